package com.zaltatro.svplayer;

/** Debug switch of the player's decoders: their extra debug logging is on in a debuggable build. */
public class DebugConfig {

    public static boolean isEnabled() {
        return SVPlayerEntry.isDebug();
    }
}
