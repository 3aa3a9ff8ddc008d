/*
 * Sends upgrade and error events to an analytics tracker, but only when the running package
 * matches one hard-coded package name; any other package gets a warning log instead. Each public
 * method builds a CustomAction with short parameter keys and tracks it under the same tracker
 * name, with the package name as the event. The two upgrade methods fill version fields through
 * appendVersion. Failures inside each method's try block are caught and logged rather than thrown.
 * trackUpgradeStart and trackUpgradeEnd form a pair, each recording the version on its own side of
 * an upgrade.
 */
package com.xiaomi.ad.internal.common.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.ad.common.SdkConfig;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.CustomAction;

public class TrackUtils {
    /**
     * Joins base and suffix with an underscore, so "28" and "105" give "28_105". A null base
     * becomes the text "null", and a null or empty suffix leaves the base unchanged, so null and
     * "" give "null".
     */
    private static String appendVersion(String base, String suffix) {
        if (base == null) {
            base = "null";
        }
        if (!TextUtils.isEmpty(suffix)) {
            base = base + "_" + suffix;
        }
        return base;
    }

    /**
     * The module is logged only in debug builds. Only com.miui.systemAdSolution is tracked; other
     * packages get a warning. Exceptions are logged, never thrown.
     */
    public static void trackUpgradeStart(Context context, String tag, String module, String newVersion) {
        // A null context is reported and returns early instead of reaching the package lookup.
        if (context == null) {
            Logger.error(tag, "context is not initialized");
            return;
        }
        try {
            String packageName = context.getPackageName();
            if ("com.miui.systemAdSolution".equals(packageName)) {
                // Converted to text so appendVersion can join it with newVersion.
                String currentVersion = String.valueOf(AppInfo.getAppVersionCode(context, packageName));
                String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
                CustomAction action = Actions.newCustomAction();
                action.addParam("sa", newVersion);
                // Both keys carry newVersion as a suffix. With API 28 and new version "105", ss is
                // "28_105"; with current version "100", sm is "100_105".
                action.addParam("ss", appendVersion(androidVersion, newVersion));
                action.addParam("sm", appendVersion(currentVersion, newVersion));
                if (SdkConfig.DEBUG) {
                    Logger.info(tag, "start upgrade pkg:" + packageName + ", module:" + module + ", currentVersion:" + currentVersion + ", androidVersion:" + androidVersion + ", newVersion:" + newVersion);
                }
                Analytics.getInstance(context).getTracker("systemadsolution_monitor").track(packageName, action);
                return;
            }
            Logger.warn(tag, "Utils.track not support package " + packageName);
        } catch (Exception e) {
            Logger.error(tag, StringUtils.getStackTraceString(e));
        }
    }

    public static void trackError(Context context, String tag, Throwable throwable) {
        try {
            // There is no null check on context here. A null context fails at getPackageName
            // inside the try and is only logged, after the original stack trace has already been
            // logged.
            String stackTraceString = StringUtils.getStackTraceString(throwable);
            Logger.error(tag, stackTraceString);
            String packageName = context.getPackageName();
            if ("com.miui.systemAdSolution".equals(packageName)) {
                int appVersionCode = AppInfo.getAppVersionCode(context, packageName);
                CustomAction action = Actions.newCustomAction();
                // The whole stack trace text is sent as the message, with the app version code as
                // text beside it.
                action.addParam("msg", stackTraceString);
                action.addParam("msg_v", String.valueOf(appVersionCode));
                Analytics.getInstance(context).getTracker("systemadsolution_monitor").track(packageName, action);
                return;
            }
            Logger.warn(tag, "Utils.track not support package " + packageName);
        } catch (Exception e) {
            Logger.error(tag, StringUtils.getStackTraceString(e));
        }
    }

    /**
     * Counterpart of trackUpgradeStart: the old version comes first, and the current version code
     * is the suffix.
     */
    public static void trackUpgradeEnd(Context context, String tag, String module, String oldVersion) {
        // As in trackUpgradeStart, a null context is logged and returns before any lookup.
        if (context == null) {
            Logger.error(tag, "context is not initialized");
            return;
        }
        try {
            String packageName = context.getPackageName();
            if ("com.miui.systemAdSolution".equals(packageName)) {
                String currentVersion = String.valueOf(AppInfo.getAppVersionCode(context, packageName));
                String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
                CustomAction action = Actions.newCustomAction();
                action.addParam("ea", currentVersion);
                action.addParam("es", appendVersion(androidVersion, currentVersion));
                // Mirrors the start keys. With old version "100" and current "105", em is
                // "100_105", matching the sm of a start that ran at version 100 with new version
                // "105".
                action.addParam("em", appendVersion(oldVersion, currentVersion));
                if (SdkConfig.DEBUG) {
                    Logger.info(tag, "End upgrade pkg:" + packageName + ", module:" + module + ", currentVersion:" + currentVersion + ", androidVersion:" + androidVersion + ", oldVersion:" + oldVersion);
                }
                Analytics.getInstance(context).getTracker("systemadsolution_monitor").track(packageName, action);
                return;
            }
            Logger.warn(tag, "Utils.track not support package " + packageName);
        } catch (Exception e) {
            Logger.error(tag, StringUtils.getStackTraceString(e));
        }
    }
}
