/*
 * Binds one Java object to a native music player: construction stores the message callback, then
 * calls JNI_construct. The remaining native methods are called by FxMusicPlayer, with native
 * messages returning through the private MsgCallback. No Java code here reads or writes
 * mNativeContext. The native library must already be loaded before construction, otherwise
 * JNI_construct throws UnsatisfiedLinkError. The boolean that JNI_construct returns is discarded.
 */
package com.zaltatro.common.player.fxplayer.player.music;

import com.zaltatro.common.player.fxplayer.PlayerMsgCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * JNI接口封装类
 */
public class FxMusicPlayerJNI {
    //音频播放器JNI对象
    @SuppressWarnings("unused")
    private long mNativeContext;
    //播放器消息回调
    private PlayerMsgCallback mMsgCallback;

    /**
     * 构造函数
     *
     * @param callback 回调接口
     */
    public FxMusicPlayerJNI(PlayerMsgCallback callback) {
        // Assigned before JNI_construct, so any message native sends during construction already
        // finds the callback.
        mMsgCallback = callback;
        JNI_construct();
    }

    /**
     * JNI构造函数
     *
     * @return 构造是否成功 true-成功 false-失败
     */
    private native boolean JNI_construct();

    /**
     * JNI接口，开始播放
     */
    public native void JNI_startPlay();

    public native void JNI_setPlayVolume(float fVolume);

    /**
     * JNI接口，暂停播放
     */
    public native void JNI_pausePlay();

    /**
     * JNI接口，停止播放
     */
    public native void JNI_stopPlay();

    public native void JNI_seekTo(int second);

    public native long JNI_getPlayPositionMs();

    public native long JNI_getPlayDurationMs();

    /**
     * JNI接口，释放音频播放器
     */
    public native void JNI_release();

    public native void JNI_playAccompany(Object object);

    public native void JNI_enableExtendAudioTrack(boolean param);

    public native boolean JNI_isExtendAudioTrackEnabled();

    public native void JNI_playAtmosphere(String acAutionUrl);

    public native void JNI_stopAtmosphere();

    public native void JNI_setAtmosphereVolume(float vol);

    public native void JNI_setDoubleMixMode(int mode);

    /**
     * JNI接口，获取音轨数量
     *
     * @return 音轨数量
     */
    public native int JNI_getAudioTrackCount();

    public native void JNI_addAudioEffect(Object obj);

    public native void JNI_removeAudioEffect(Object obj);

    /**
     * EXT add and remove form a separate pair from JNI_addAudioEffect and JNI_removeAudioEffect;
     * an object added through one pair is removed through the same pair.
     */
    public native void JNI_addAudioEffectEXT(Object obj);

    public native void JNI_removeAudioEffectEXT(Object obj);

    /**
     * 播放器当前状态
     *
     * @return 播放状态
     */
    public native int JNI_getPlayerStatus();

    /**
     * 播放器消息回调函数，自动由JNI回调调用
     *
     * @param nMsgType 消息类型
     * @param nArg1    参数1
     * @param nArg2    参数2
     * @param objUser  用户数据
     */
    @SuppressWarnings("unused")
    private void MsgCallback(final int nMsgType, final int nArg1, final int nArg2, byte[] objUser) {
        // When the proxy handles the message, it is not passed to mMsgCallback.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(nMsgType, nArg1, nArg2, objUser, this, 583020336603184L).isSupported) {
            return;
        }

        // A null callback makes native messages silently dropped.
        if (mMsgCallback != null) {
            mMsgCallback.onPlayerMsgCallback(nMsgType, nArg1, nArg2, objUser);
        }
    }
}
