/*
 * Declares the native entry points of the MV player and holds the per-instance state around them:
 * the message callback and a long field that no Java code in this class reads or writes.
 * Construction keeps the callback and calls JNI_construct only when the library loaded. Messages
 * then flow from MsgCallback to that callback.
 */
package com.zaltatro.common.player.fxplayer.player.mv;

import android.view.Surface;

import com.zaltatro.common.player.fxplayer.FxLibraryLoader;
import com.zaltatro.common.player.fxplayer.PlayerMsgCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FxMvPlayerJNI {

    public static native boolean JNI_native_init();

    /**
     * The callback is kept even when the library fails to load; JNI_construct runs only when it
     * loads.
     */
    public FxMvPlayerJNI(PlayerMsgCallback callback) {
        mMsgCallback = callback;
        if (FxLibraryLoader.loadLibrary()) {
            JNI_construct();
        }
    }

    /**
     * Forwards msg, i1, i2 and param unchanged to the callback, drops the message when no callback
     * was given, and skips both when the proxy handles it.
     */
    private void MsgCallback(int msg, int i1, int i2, byte[] param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(msg, i1, i2, param, this, 583119120852023L).isSupported) {
            return;
        }
        if (mMsgCallback != null) {
            mMsgCallback.onPlayerMsgCallback(msg, i1, i2, param);
        }
    }

    public native boolean JNI_construct();

    public native long JNI_getPlayPositionMs();

    public native long JNI_getDuration();

    public native int JNI_getVideoWidth();

    public native int JNI_getVideoHeight();

    public native int JNI_getVideoRotation();

    public native int JNI_getPlayStatus();

    public native int JNI_getDecWidth();

    public native int JNI_getDecHeight();

    public native void JNI_setDataSource(Object o);

    public native void JNI_setSpeed(int speedTimes100);

    public native void JNI_seek(int positionMs);

    public native void JNI_pause();

    public native void JNI_setDrawMode(int mode);

    public native void JNI_setMute(boolean mute);

    public native void JNI_setPlayVolume(int percent);

    public native void JNI_startPlay();

    public native void JNI_stopPlay();

    public native void JNI_release();

    public native boolean JNI_initNewRender(Surface surface, int surfaceWidth, int surfaceHeight);

    public native void JNI_releaseNewRender();

    /**
     * releaseOld comes from FxMvPlayer.surfaceChange and is true when the surface differs from the
     * one last given to initNewRender.
     */
    public native boolean JNI_surfaceChange(Surface surface, int surfaceWidth, int surfaceHeight, boolean releaseOld);

    public native void JNI_addPreLoadSource(String url);

    private PlayerMsgCallback mMsgCallback;
    private long mNativeContext;

}
