package com.zaltatro.common.player.fxplayer.pusher;

import com.zaltatro.common.player.fxplayer.FxLibraryLoader;
import com.zaltatro.common.player.fxplayer.PlayerMsgCallback;

/**
 * Java peer of the native third-party (external stream) pusher that ThridPusher drives, in the
 * shape of LivePusherJNI: native code keeps its handle in mNativeContext and reports messages
 * through MsgCallback. The native methods are the ones ThridPusher calls, typed as it calls them.
 */
public class ThridPusherJNI {

    public ThridPusherJNI(PlayerMsgCallback callback) {
        mMsgCallback = callback;
        // Native state exists only when the library loads; otherwise the native methods have no
        // context to work on.
        if (FxLibraryLoader.loadLibrary()) {
            JNI_construct();
        }
    }

    /**
     * Invoked from native code, so the name and signature must not change. Messages are dropped
     * when no callback was given.
     */
    private void MsgCallback(int msg, int i1, int i2, byte[] param) {
        if (mMsgCallback != null) {
            mMsgCallback.onPlayerMsgCallback(msg, i1, i2, param);
        }
    }

    private native boolean JNI_construct();

    public native void JNI_release();

    public native void JNI_setMusicPlayer(Object player);

    public native void JNI_setAtmospherePlayer(Object player);

    public native void JNI_enableScoring(boolean enable);

    /** size gives how many entries of midsi the native side reads. */
    public native void JNI_initGetScore(int[] midsi, int size);

    public native int JNI_getAudioScore();

    public native void JNI_setScoreStatistics(int lineId, int score, int lineCountInSong, float highestRatio);

    public native long JNI_getTimeMachineUUID();

    public native int JNI_getTureSingJudge();

    public native int JNI_immediatelyDisplay();

    public native void JNI_startMixerFile(String path);

    public native void JNI_stopMixerFile();

    public native void JNI_addMixerStartTime(int type, int time);

    public native void JNI_addMixerEndTime(int time);

    public native void JNI_writeMusicInside(boolean needCopy);

    /** effectPtr is the native pointer of an AudioEffect (AudioEffect.getPtr). */
    public native void JNI_openAudioEffect(long effectPtr);

    public native void JNI_closeAudioEffect();

    public native void JNI_addAudioEffect(Object audioEffect);

    public native void JNI_removeAudioEffect(Object audioEffect);

    public native void JNI_addEarBackAudioEffect(Object audioEffect);

    public native void JNI_removeEarBackAudioEffect(Object audioEffect);

    /** recordParam is a ThirdRecordParam. */
    public native void JNI_startMixAudio(Object recordParam);

    public native void JNI_setRecordVolume(float volume);

    public native int JNI_getRecordVolumeDB();

    /** Mixes length bytes of recorded audio and returns the mixed data. */
    public native byte[] JNI_writeRecordAudioData(byte[] data, int length, int reserve1, int reserve2,
                                                  int sampleRate, long timestamp);

    public native void JNI_writeAccompanyData(byte[] data, int length, int offset);

    public native void JNI_setMixAccompanyMode(int mode);

    public native void JNI_setMixAccompanyVolume(float volume);

    public native void JNI_setVolumeBoost(float volume);

    public native void JNI_setHeadsetMode(int type);

    public native void JNI_setEarBack(int mode);

    public native void JNI_setEarBackMute(boolean mute);

    public native void JNI_setSongPlayStatus(Object status);

    public native void JNI_setArtPkStreamQuality(Object quality);

    public native void JNI_startArtPKQualityReport(Object info);

    public native void JNI_stopArtPKQualityReport(int exitReason);

    /** recordParam is a FileRecordParam. */
    public native void JNI_startRecordMicrophone(Object recordParam);

    public native void JNI_stopRecordMicrophone();

    public native void JNI_stopRecord();

    /** Native state handle, managed entirely by native code. */
    private long mNativeContext;

    private PlayerMsgCallback mMsgCallback;
}
