/*
 * Tests what TrackUtils writes to the log, run under Robolectric. setUp installs a package with
 * versionCode 2024 and wraps the application in a context that reports that package's name. Each
 * test then checks the newest entry under a log tag through last(). Tracked actions appear under
 * the "Analytics" tag. Refusals and stack traces appear under the tag passed in by the caller.
 */
package com.xiaomi.ad.internal.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;

import com.xiaomi.ad.common.SdkConfig;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackUtilsTest {

    private static final String PKG = "com.miui.systemAdSolution";
    private Application app;
    private Context adSolution;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // The params expected below carry 2024 from here: sm=2024_300, ea=2024 and msg_v=2024.
        info.versionCode = 2024;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Only getPackageName is overridden, so the package manager still comes from app. Passing
        // app itself gives its own package name, which the second test expects to be refused.
        adSolution = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PKG;
            }
        };
    }

    @Test
    public void upgradeStartAndEndAreTracked() {
        // The flag is static, so it is set back to false at the end of the test.
        SdkConfig.DEBUG = true;
        TrackUtils.trackUpgradeStart(adSolution, "tag", "module", "300");
        assertEquals("systemadsolution_monitor track " + PKG + " {sa=300, ss=35_300, sm=2024_300}", last("Analytics"));
        assertTrue(last("tag").startsWith("start upgrade pkg:" + PKG + ", module:module"));
        TrackUtils.trackUpgradeEnd(adSolution, "tag", "module", null);
        // A null value shows up as "null" in em, while ea and es are built from 2024 alone.
        assertEquals("systemadsolution_monitor track " + PKG + " {ea=2024, es=35_2024, em=null_2024}", last("Analytics"));
        SdkConfig.DEBUG = false;
    }

    @Test
    public void otherPackageOrNoContextIsNotTracked() {
        TrackUtils.trackUpgradeStart(app, "tag", "module", "300");
        assertEquals("Utils.track not support package " + app.getPackageName(), last("tag"));
        // A null context is logged under the caller's tag and does not throw.
        TrackUtils.trackUpgradeEnd(null, "tag", "module", "100");
        assertEquals("context is not initialized", last("tag"));
        assertTrue(ShadowLog.getLogsForTag("Analytics").isEmpty());
    }

    @Test
    public void errorLogsStackTraceAndIsTracked() {
        TrackUtils.trackError(adSolution, "tag", new IllegalStateException("boom"));
        assertTrue(last("tag").startsWith("java.lang.IllegalStateException: boom\n\tat "));
        assertTrue(last("Analytics").endsWith(", msg_v=2024}"));
    }

    /**
     * Returns null when the tag has no entries, so assertEquals then fails and startsWith throws.
     */
    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }
}
