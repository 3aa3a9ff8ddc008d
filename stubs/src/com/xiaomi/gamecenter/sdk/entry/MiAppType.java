package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the game-center SDK's kind of game; see MiCommplatform. */
public enum MiAppType {
    online
}
