/*
 * Holds one process-wide loaded flag in a single instance that getInstance creates lazily, using
 * double-checked locking on sLock. Callers write the flag with setLoaded and read it with
 * getLoaded. In each method, a supported SwordProxy result replaces the normal body.
 */
package com.zaltatro.common.player.fxplayerAdapters;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class YSAudioEffectPluginManager {
    private static YSAudioEffectPluginManager sInstance;
    private static Object sLock = new Object();

    public static YSAudioEffectPluginManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Result = SwordProxy.proxy0Arg(null, 457456967369261L);
            if (proxy0Result.isSupported) {
                return (YSAudioEffectPluginManager) proxy0Result.result;
            }
        }
        // The second null check inside the lock keeps two threads that both saw null from each
        // creating an instance.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new YSAudioEffectPluginManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Starts false and changes only through setLoaded.
     */
    private boolean mLoaded = false;


    public boolean getLoaded() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy0Result = SwordProxy.proxy0Arg(this, 457465557303855L);
            if (proxy0Result.isSupported) {
                return (Boolean) proxy0Result.result;
            }
        }
        return this.mLoaded;
    }

    public void setLoaded(boolean loaded) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(loaded, this, 457461262336558L).isSupported) {
            return;
        }
        this.mLoaded = loaded;
    }
}
