/*
 * Wraps the native MV player in a Java object whose methods all follow the same two steps. When
 * SwordSwitches.switches6 is set and SwordProxy reports the call as supported, the proxy's result
 * is returned, or the call simply ends. Otherwise the call goes to the FxMvPlayerJNI instance, or
 * returns a default when there is none. That instance exists only if the native library loaded at
 * construction, and only until release() drops it. The render calls initNewRender, surfaceChange
 * and releaseNewRender, plus release, run under one lock and share the last rendered Surface,
 * which surfaceChange uses to tell the native side whether the surface was replaced.
 */
package com.zaltatro.common.player.fxplayer.player.mv;

import android.view.Surface;

import com.zaltatro.common.player.fxplayer.FxLibraryLoader;
import com.zaltatro.common.player.fxplayer.player.FxPlayer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FxMvPlayer extends FxPlayer {

    private static String TAG = "FxPlayer/FxMvPlayerJNI";
    /**
     * Serialises the render calls and release so that mSurface and mPlayer do not change between
     * the null check and the native call; the getters and playback controls do not take it.
     */
    private final Object mLock = new Object();

    /**
     * Null when the native library failed to load or after release(); every method checks it, so
     * calls then fall back to their defaults or do nothing.
     */
    private FxMvPlayerJNI mPlayer;

    /**
     * Surface last handed to initNewRender, cleared by releaseNewRender and read only by
     * surfaceChange.
     */
    private Surface mSurface = null;

    /**
     * Creates the JNI wrapper only when FxLibraryLoader reports the library loaded, and passes
     * this player as the callback that receives native messages.
     */
    public FxMvPlayer() {
        if (FxLibraryLoader.loadLibrary()) {
            mPlayer = new FxMvPlayerJNI(this);
        }
    }

    /**
     * The proxy result is unboxed as a Long, so a proxy handler must supply that type or the cast
     * throws; without a player the position is 0.
     */
    public long getPlayPositionMs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583071876211252L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.JNI_getPlayPositionMs();
        }
        return 0;
    }

    public long getDuration() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583076171178549L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.JNI_getDuration();
        }
        return 0;
    }

    public int getVideoWidth() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583080466145846L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.JNI_getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583084761113143L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.JNI_getVideoHeight();
        }
        return 0;
    }

    public int getVideoRotation() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583089056080944L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.JNI_getVideoRotation();
        }
        return 0;
    }

    public int getPlayStatus() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583093351048241L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.JNI_getPlayStatus();
        }
        return 0;
    }

    /**
     * Unlike the other getters, which fall back to 0, the decoded width and height fall back to -1
     * when there is no player, so callers can tell that case apart from a reported size of 0.
     */
    public int getDecWidth() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583106235950132L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.JNI_getDecWidth();
        }
        return -1;
    }

    public int getDecHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583110530917429L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.JNI_getDecHeight();
        }
        return -1;
    }

    public void setDataSource(Object stream) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(stream, this, 583024631570481L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_setDataSource(stream);
        }
    }

    public void setSpeed(int speedTimes100) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(speedTimes100, this, 583041811439669L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_setSpeed(speedTimes100);
        }
    }

    public void seek(int positionMs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(positionMs, this, 583033221505075L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_seek(positionMs);
        }
    }

    public void pause() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583037516472372L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_pause();
        }
    }

    public void setDrawMode(int mode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mode, this, 583101940982835L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_setDrawMode(mode);
        }
    }

    public void setMute(boolean mute) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mute, this, 583063286276658L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_setMute(mute);
        }
    }

    public void setPlayVolume(int percent) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(percent, this, 583067581243955L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_setPlayVolume(percent);
        }
    }

    public void startPlay() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583058991309361L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_startPlay();
        }
    }

    public void stopPlay() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583097646015538L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_stopPlay();
        }
    }

    /**
     * Stores the surface before the native call, so even if JNI_initNewRender returns false the
     * stored surface is the new one, and a later surfaceChange with it passes false for
     * releaseOld. Returns false without touching mSurface when there is no player.
     */
    public boolean initNewRender(Surface surface, int width, int height) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(surface, width, height, this, 583046106406966L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        synchronized (mLock) {
            if (mPlayer == null) {
                return false;
            }
            mSurface = surface;
            return mPlayer.JNI_initNewRender(surface, width, height);
        }
    }

    /**
     * Clears the stored surface, so any later surfaceChange with a non-null surface reports it as
     * a different one.
     */
    public void releaseNewRender() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583054696342064L).isSupported) {
            return;
        }
        synchronized (mLock) {
            if (mPlayer != null) {
                mSurface = null;
                mPlayer.JNI_releaseNewRender();
            }
        }
    }

    /**
     * The last argument compares references: after initNewRender(A), surfaceChange(A, ...) passes
     * false and surfaceChange(B, ...) passes true. mSurface is not updated here, so repeated
     * changes with B keep passing true until initNewRender is called with B.
     */
    public void surfaceChange(Surface surface, int width, int height) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(surface, width, height, this, 583050401374263L).isSupported) {
            return;
        }
        synchronized (mLock) {
            if (mPlayer != null) {
                mPlayer.JNI_surfaceChange(surface, width, height, mSurface != surface);
            }
        }
    }

    /**
     * Releases the native player and drops the reference under the lock, so a second release, or
     * any later call, finds mPlayer null and does nothing.
     */
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583114825884726L).isSupported) {
            return;
        }
        synchronized (mLock) {
            if (mPlayer != null) {
                mPlayer.JNI_release();
                mPlayer = null;
            }
        }
    }

    public void addPreLoadSource(String source) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(source, this, 583028926537778L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.JNI_addPreLoadSource(source);
        }
    }

}
