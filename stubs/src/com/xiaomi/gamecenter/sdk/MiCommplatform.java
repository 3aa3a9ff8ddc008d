package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.util.UUID;

/**
 * Stand-in for Xiaomi's game-center SDK (sign-in, billing, exit dialog), which no registry serves.
 * It logs what it is asked and answers later on the main thread, as the SDK's own screens do:
 * sign-in with a new account, billing unpaid (-18003), the exit dialog 10001 (exit).
 * Only a test's own call sets another answer through the codes below.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    public static int loginCode = 0;
    public static int payCode = -18003;
    public static int exitCode = 10001;

    private static MiCommplatform instance;
    private static long lastUid = 10000;

    public static void Init(Context context, MiAppInfo appInfo) {
        Log.i(TAG, "Init " + appInfo);
        instance = new MiCommplatform();
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = loginCode;
        final MiAccountInfo account = code == 0 ? new MiAccountInfo(++lastUid, UUID.randomUUID().toString()) : null;
        Log.i(TAG, "miLogin code " + code + " " + account);
        answer(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(code, account);
            }
        });
    }

    public void miUniPayOnline(Activity activity, MiBuyInfoOnline buyInfo, Bundle bundle, final OnPayProcessListener listener) {
        final int code = payCode;
        Log.i(TAG, "miUniPayOnline " + buyInfo + " code " + code);
        answer(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        final int code = exitCode;
        Log.i(TAG, "miAppExit code " + code);
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onExit(code);
            }
        });
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
