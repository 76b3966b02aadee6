/*
 * Java side of the native live pusher. It declares the native methods for recording, audio
 * effects, scoring, mixing, encoded data and statistics, and it holds the two Java callbacks it
 * forwards to. Messages arrive through MsgCallback and go to the PlayerMsgCallback given at
 * construction. Encoder header requests go through getHwEncoderHeader to a HwEncoderInfoCallback
 * installed later. Both paths first let SwordProxy handle the call when SwordSwitches.switches6 is
 * set.
 */
package com.zaltatro.common.player.fxplayer.pusher;

import com.zaltatro.common.player.fxplayer.FxLibraryLoader;
import com.zaltatro.common.player.fxplayer.PlayerMsgCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LivePusherJNI {

    /**
     * JNI_construct runs only when the library loads; the callback is kept either way.
     */
    public LivePusherJNI(PlayerMsgCallback callback) {
        mMsgCallback = callback;
        if (FxLibraryLoader.loadLibrary()) {
            JNI_construct();
        }
    }

    /**
     * Forwards all four values unchanged and drops them when no callback was given.
     */
    private void MsgCallback(int msg, int i1, int i2, byte[] param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(msg, i1, i2, param, this, 583445538371635L).isSupported) {
            return;
        }
        if (mMsgCallback != null) {
            mMsgCallback.onPlayerMsgCallback(msg, i1, i2, param);
        }
    }

    /**
     * Implementations receive the same two byte arrays passed to getHwEncoderHeader, and their
     * long result is returned from it untouched.
     */
    public interface HwEncoderInfoCallback {
        long getHwEncoderHeader(byte[] buf, byte[] bufLength);
    }

    /**
     * Package-private, so only classes in this package can install the callback; a later call
     * replaces the earlier one, and passing null removes it.
     */
    void setmHwEncoderInfoCallback(HwEncoderInfoCallback callback) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy1Arg(callback, this, 583449833338932L).isSupported) {
            return;
        }
        mHwEncoderInfoCallback = callback;
    }

    /**
     * Returns the callback's value as is, or 0 when none is set or it was cleared with null; the
     * proxy path unboxes its result as a Long.
     */
    public long getHwEncoderHeader(byte[] buf, byte[] bufLength) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(buf, bufLength, this, 583454128306229L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (mHwEncoderInfoCallback != null) {
            return mHwEncoderInfoCallback.getHwEncoderHeader(buf, bufLength);
        }
        return 0;
    }

    /**
     * Private and called only from the constructor, so each instance is constructed natively at
     * most once.
     */
    private native boolean JNI_construct();

    public native int JNI_getRecordStatus();

    public native int JNI_getRecordVolumeDB();

    public native int JNI_getTureSingJudge();

    public native int JNI_immediatelyDisplay();

    public native void JNI_startRecord();

    public native void JNI_stopRecord(boolean syncStop);

    public native void JNI_enableScoring(boolean enable);

    public native void JNI_setDenoiserModel(String path);

    public native void JNI_setVolumeBoost(float value);

    public native void JNI_setRecordVolume(float value);

    public native void JNI_setEarBack(int mode);

    public native void JNI_muteAudioData(boolean isMute);

    public native void JNI_addAudioEffect(Object audioEffect);

    public native void JNI_removeAudioEffect(Object audioEffect);

    public native void JNI_addEarBackAudioEffect(Object audioEffect);

    public native void JNI_removeEarBackAudioEffect(Object audioEffect);

    public native void JNI_setHeadsetMode(int type);

    public native void JNI_setMusicPlayer(Object player);

    public native void JNI_setAtmospherePlayer(Object player);

    public native void JNI_setRecordSource(Object object);

    public native boolean JNI_calEncodeInfo(Object object);

    /**
     * Takes a slice of buf given by offset and length, together with the encType, key-frame flag
     * and pts, and returns an int from native code.
     */
    public native int JNI_writeEncodeVideoData(byte[] buf, int offset, int length, int encType,
                                               boolean isKeyFrame, long pts);

    public native void JNI_syncAudio();

    public native void JNI_setScoreStatistics(int standardPitchScoreWeight,
                                              int singScoreWeight,
                                              int cumulativeSuccessScoreWeight,
                                              float slideEnergyAverage);

    public native void JNI_initGetScore(int[] midsi, int size);

    public native void JNI_setSongPlayStatus(Object object);

    public native void JNI_dataCollectOnPushError(int errorCode, int errorType);

    public native void JNI_dataCollectOnQualityEvent(int event, int errorType);

    public native void JNI_setDenoiserLevel(int denoiserLevel);

    public native int[] JNI_getEncodeAndSendFrameCount();

    public native int JNI_getAudioScore();

    public native void JNI_initDataCollect();

    public native void JNI_release();

    public native void JNI_addMixerStartTime(int index, int time);

    public native void JNI_addMixerEndTime(int time);

    public native void JNI_startMixerFile(String path);

    public native void JNI_stopMixerFile();

    public native void JNI_setMixAccompanyMode(int mode);

    public native void JNI_startRecordMicrophone(Object object);

    public native void JNI_stopRecordMicrophone();

    /**
     * Takes both a size and a length, while writeSeiData below takes only a length; both carry a
     * pts and return an int from native code.
     */
    public native int JNI_writeCustomData(byte[] data, int size, int length,
                                          long pts);

    public native int JNI_writeSeiData(byte[] data, int length,
                                       long pts);

    public native long JNI_getTimeMachineUUID();


    /**
     * Not read or written by any Java code in this class.
     */
    private long mNativeContext;

    private PlayerMsgCallback mMsgCallback;
    /**
     * Null until setmHwEncoderInfoCallback is called, and getHwEncoderHeader returns 0 while it is
     * null.
     */
    private HwEncoderInfoCallback mHwEncoderInfoCallback;
}
