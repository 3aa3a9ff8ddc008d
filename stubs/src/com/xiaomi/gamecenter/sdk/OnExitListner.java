package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game-center SDK's exit-dialog answer; see MiCommplatform. */
public interface OnExitListner {
    void onExit(int code);
}
