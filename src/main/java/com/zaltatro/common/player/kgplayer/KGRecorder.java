/*
 * Abstract recorder API. Subclasses implement the recording, mixing, ear-back and streaming
 * operations, while this base stores the five event listeners in protected fields that subclasses
 * read when they dispatch events. Each listener setter replaces the stored reference, unless
 * SwordSwitches.switches5 is non-null and SwordProxy reports the call as supported, in which case
 * nothing is stored. setListener registers a single object for all five events. Every event
 * callback receives the KGRecorder itself as its source, not the controller underneath.
 */
package com.zaltatro.common.player.kgplayer;

import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class KGRecorder {
    /**
     * One slot per event, and the last setter call wins. The fields are protected so subclasses
     * can read them at event time. KGCoreRecorder checks each one for null before calling, so
     * storing null silences that event.
     */
    protected KGRecorder.OnCompletionListener completionListener;
    protected KGRecorder.OnErrorListener errorListener;
    protected KGRecorder.OnInfoListener infoListener;
    protected KGRecorder.OnPreparedListener preparedListener;
    protected KGRecorder.OnStartRecordListener startRecordListener;

    /**
     * Replaces any earlier start listener; earlier listeners are not chained.
     */
    public void setOnStartRecordListener(KGRecorder.OnStartRecordListener listener) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(listener, this, 459153479476776L).isSupported) {
            this.startRecordListener = listener;
        }
    }

    public abstract void setPlayVolumeForMixer(int volume);

    public abstract void setRecordContextType(int type);

    /**
     * Goes through the five setters one by one, so each setter's own proxy check applies
     * separately, and it overwrites any listener set individually before.
     */
    public void setListener(KGRecorder.IKGRecorderListener listener) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(listener, this, 459170659345964L).isSupported) {
            this.setOnCompletionListener(listener);
            this.setOnStartRecordListener(listener);
            this.setOnErrorListener(listener);
            this.setOnInfoListener(listener);
            this.setOnPreparedListener(listener);
        }
    }

    public abstract void setRecordPath(Object recordParam);

    public abstract void setRecordPath(String recordPath, int format);

    public abstract void setRecordPath(String accompanyPath, long accompanyStartMs, long accompanyEndMs, String recordPath, int format);

    public abstract void setRecordPath(String accompanyPath, long accompanyStartMs, long accompanyEndMs, String recordPath, int format, long extraParam, String comment);

    public abstract void setRecordType(int type);

    public abstract void setRecordVolumeForMixer(int volume);

    public abstract void setUseSample(int useSample);

    public abstract void setVoiceMusicAlign(int align);

    public abstract void setVolume(int volumeLevel);

    public abstract void setVolumeUpExtra(int extra);

    public abstract void start();

    public abstract void stop();

    public abstract boolean addEffect(AudioEffect effect, int index);

    public abstract void enableExtendAudioTrack(boolean enable);

    public abstract int getAudioTrackCount();

    public abstract RecordController getRecordController();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getStatus();

    public abstract int getSingJudge();

    public abstract void pause();

    public abstract void prepareAsync();

    public abstract void resume();

    public abstract void sendMetaDataForRtmp(String metaData);

    public abstract void setAACCodeSwitch();

    public abstract void setAccompanyForRtmp(String accompanyPath);

    public abstract void setComment(String comment);

    public abstract void setEarBack(boolean enabled, boolean flag);

    public abstract void setEarBackVolume(int volume, boolean flag);

    public abstract void setEarbackEffectType(int type);

    public abstract void setHeadsetMode(int mode);

    public abstract void setBlueToothSpeaker(int isBlueToothSpeaker);

    public abstract void setMusicVolumeForPriribexRtmp(int volume, int extra);

    public abstract void setOEMEarBack(int mode);

    /**
     * Stores the listener, replacing any previous one; the same pattern holds for the three
     * setters below.
     */
    public void setOnCompletionListener(KGRecorder.OnCompletionListener listener) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(listener, this, 459157774444073L).isSupported) {
            this.completionListener = listener;
        }
    }

    public void setOnErrorListener(KGRecorder.OnErrorListener listener) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(listener, this, 459162069411370L).isSupported) {
            this.errorListener = listener;
        }
    }

    public void setOnInfoListener(KGRecorder.OnInfoListener listener) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(listener, this, 459166364378667L).isSupported) {
            this.infoListener = listener;
        }
    }

    public void setOnPreparedListener(KGRecorder.OnPreparedListener listener) {
        if(SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(listener, this, 459149184508975L).isSupported) {
            this.preparedListener = listener;
        }
    }

    /**
     * KGCoreRecorder fires this when its RecordController reports onStartRecord.
     */
    public interface OnStartRecordListener {
        void onStartRecord(KGRecorder recorder);
    }

    public interface OnCompletionListener {
        void onCompletion(KGRecorder recorder);
    }

    /**
     * In KGCoreRecorder, what and extra come from the controller unchanged, and the prepared flag
     * is already cleared when this runs.
     */
    public interface OnErrorListener {
        void onError(KGRecorder recorder, int what, int extra);
    }

    /**
     * what and extra are relayed unchanged from the controller's info event.
     */
    public interface OnInfoListener {
        void onInfo(KGRecorder recorder, int what, int extra);
    }

    /**
     * In KGCoreRecorder, the prepared flag is already true when this runs.
     */
    public interface OnPreparedListener {
        void onPrepared(KGRecorder recorder);
    }

    /**
     * Combines all five callbacks so a single object can be passed to setListener.
     */
    public interface IKGRecorderListener extends KGRecorder.OnInfoListener, KGRecorder.OnErrorListener, KGRecorder.OnPreparedListener, KGRecorder.OnCompletionListener, KGRecorder.OnStartRecordListener {
    }
}
