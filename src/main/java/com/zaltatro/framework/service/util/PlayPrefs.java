/*
 * Keeps two boolean flags, isPriribexPlaying and isPriribexNeedSilence, in one MMKV store opened
 * in multi-process mode, so every process using the id "playPrefers" reads the same values. Each
 * getter and setter reaches the store through getPrefs, which opens it lazily through initPrefs.
 * If opening fails, prefs stays null: getters then return false and setters drop the write. Every
 * method first hands the call to SwordProxy when SwordSwitches.switches4 is set, and returns the
 * proxy's result instead when it reports support.
 */
package com.zaltatro.framework.service.util;

import app.context2.AppState;

import com.tencent.mmkv.MMKV;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayPrefs {
    /**
     * Null until initPrefs opens the store. Once it is non-null, initPrefs skips both the opening
     * and the foreground reset of the two flags.
     */
    public static MMKV prefs;

    /**
     * Calls initPrefs on every access. After the first success that is only a synchronized null
     * check, so each read or write briefly takes the class lock.
     */
    private static MMKV getPrefs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 341634584108070L);
            if (result.isSupported) {
                return (MMKV) result.result;
            }
        }
        initPrefs();
        return prefs;
    }

    /**
     * Synchronized so only one store is opened. The foreground process clears both priribex flags
     * when it first opens the store. Those setters call back in here, but prefs is already set and
     * the lock is reentrant, so they just write.
     */
    public static synchronized void initPrefs() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 341638879075367L).isSupported) {
            return;
        }
        if (prefs == null) {
            try {
                prefs = MMKV.mmkvWithID("playPrefers", MMKV.MULTI_PROCESS_MODE);
                if (AppState.isForeProcess()) {
                    setPriribexPlaying(false);
                    setPriribexNeedSilence(false);
                }
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static boolean isPriribexNeedSilence() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 341651763977762L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        MMKV mPrefs = getPrefs();
        // A store that could not be opened reads as false, the same value as a key that was never
        // written.
        if (mPrefs == null) {
            return false;
        }
        return mPrefs.getBoolean("isPriribexNeedSilence", false);
    }

    /**
     * Writes the isPriribexNeedSilence key.
     */
    public static void setPriribexNeedSilence(boolean isPriribexPlaying) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isPriribexPlaying, null, 341656058945059L).isSupported) {
            return;
        }
        MMKV mPrefs = getPrefs();
        // The write is silently lost when the store could not be opened.
        if (mPrefs == null) {
            return;
        }
        mPrefs.putBoolean("isPriribexNeedSilence", isPriribexPlaying);
    }

    public static boolean isPriribexPlaying() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 341647469010465L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        MMKV mPrefs = getPrefs();
        if (mPrefs == null) {
            return false;
        }
        return mPrefs.getBoolean("isPriribexPlaying", false);
    }

    public static void setPriribexPlaying(boolean isPriribexPlaying) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isPriribexPlaying, null, 341643174043168L).isSupported) {
            return;
        }
        // The same null guard as the other setter: with no store, the flag is not recorded.
        MMKV mPrefs = getPrefs();
        if (mPrefs == null) {
            return;
        }
        mPrefs.putBoolean("isPriribexPlaying", isPriribexPlaying);
    }
}
