package com.zaltatro.common.player.kugouplayer.effect;

import com.zaltatro.common.player.kugouplayer.LibraryManager;

/**
 * Loads what an effect type needs before it is enabled. The effects run inside the core player
 * library, so loading means loading that library; false when it is not there.
 */
public class EffectInstanceCreator {
    public static boolean loadLibrary(int effectType) {
        return LibraryManager.loadLibrary();
    }
}
