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
     * A null base becomes "null", and the suffix is appended after "_" only when it is non-empty.
     * For example, ("28", "120") gives "28_120" and ("28", "") gives "28".
     */
    private static String appendVersion(String str, String str2) {
        if (str == null) {
            str = "null";
        }
        if (!TextUtils.isEmpty(str2)) {
            str = str + "_" + str2;
        }
        return str;
    }

    /**
     * str is the log tag, str2 the module, which is logged only in debug builds, and str3 the new
     * version. Only com.miui.systemAdSolution is tracked; other packages get a warning. Exceptions
     * are logged, never thrown.
     */
    public static void trackUpgradeStart(Context context, String str, String str2, String str3) {
        if (context == null) {
            Logger.error(str, "context is not initialized");
            return;
        }
        try {
            String packageName = context.getPackageName();
            if ("com.miui.systemAdSolution".equals(packageName)) {
                String valueOf = String.valueOf(AppInfo.getAppVersionCode(context, packageName));
                String valueOf2 = String.valueOf(Build.VERSION.SDK_INT);
                CustomAction newCustomAction = Actions.newCustomAction();
                newCustomAction.addParam("sa", str3);
                // With SDK 30 and new version 200, ss is "30_200". sm pairs the current version
                // code with the new version the same way.
                newCustomAction.addParam("ss", appendVersion(valueOf2, str3));
                newCustomAction.addParam("sm", appendVersion(valueOf, str3));
                if (SdkConfig.DEBUG) {
                    Logger.info(str, "start upgrade pkg:" + packageName + ", module:" + str2 + ", currentVersion:" + valueOf + ", androidVersion:" + valueOf2 + ", newVersion:" + str3);
                }
                Analytics.getInstance(context).getTracker("systemadsolution_monitor").track(packageName, newCustomAction);
                return;
            }
            Logger.warn(str, "Utils.track not support package " + packageName);
        } catch (Exception e) {
            Logger.error(str, StringUtils.getStackTraceString(e));
        }
    }

    /**
     * The stack trace is logged for every caller, before the package check.
     */
    public static void trackError(Context context, String str, Throwable th) {
        try {
            String stackTraceString = StringUtils.getStackTraceString(th);
            Logger.error(str, stackTraceString);
            String packageName = context.getPackageName();
            if ("com.miui.systemAdSolution".equals(packageName)) {
                int appVersionCode = AppInfo.getAppVersionCode(context, packageName);
                CustomAction newCustomAction = Actions.newCustomAction();
                newCustomAction.addParam("msg", stackTraceString);
                newCustomAction.addParam("msg_v", String.valueOf(appVersionCode));
                Analytics.getInstance(context).getTracker("systemadsolution_monitor").track(packageName, newCustomAction);
                return;
            }
            Logger.warn(str, "Utils.track not support package " + packageName);
        } catch (Exception e) {
            Logger.error(str, StringUtils.getStackTraceString(e));
        }
    }

    /**
     * Counterpart of trackUpgradeStart. Here str3 is the old version, and the current version code
     * is the suffix.
     */
    public static void trackUpgradeEnd(Context context, String str, String str2, String str3) {
        if (context == null) {
            Logger.error(str, "context is not initialized");
            return;
        }
        try {
            String packageName = context.getPackageName();
            if ("com.miui.systemAdSolution".equals(packageName)) {
                String valueOf = String.valueOf(AppInfo.getAppVersionCode(context, packageName));
                String valueOf2 = String.valueOf(Build.VERSION.SDK_INT);
                CustomAction newCustomAction = Actions.newCustomAction();
                newCustomAction.addParam("ea", valueOf);
                newCustomAction.addParam("es", appendVersion(valueOf2, valueOf));
                // The old version comes first: old "100" with current "200" gives "100_200", and a
                // null old version gives "null_200".
                newCustomAction.addParam("em", appendVersion(str3, valueOf));
                if (SdkConfig.DEBUG) {
                    Logger.info(str, "End upgrade pkg:" + packageName + ", module:" + str2 + ", currentVersion:" + valueOf + ", androidVersion:" + valueOf2 + ", oldVersion:" + str3);
                }
                Analytics.getInstance(context).getTracker("systemadsolution_monitor").track(packageName, newCustomAction);
                return;
            }
            Logger.warn(str, "Utils.track not support package " + packageName);
        } catch (Exception e) {
            Logger.error(str, StringUtils.getStackTraceString(e));
        }
    }
}
