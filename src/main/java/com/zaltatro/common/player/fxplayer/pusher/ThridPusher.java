/*
 * Wraps a native audio pusher, reached through ThridPusherJNI, together with an accompaniment
 * player and an atmosphere player. It exposes controls for scoring, mixing, effects, recording and
 * playback. Messages reported to onPlayerMsgCallback are posted to an EventHandler on the main
 * looper, or on the player looper if there is none, and handed to the OnFxPusherListener by
 * message kind. Every public method except the constructors first offers the call to SwordProxy,
 * then forwards to the JNI object or a player. Most JNI calls run inside synchronized(this), the
 * same lock release holds while it releases and nulls the JNI object; after release, forwarders do
 * nothing or return 0, false or their input.
 */
package com.zaltatro.common.player.fxplayer.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.player.fxplayer.AudioEffect;
import com.zaltatro.common.player.fxplayer.FXAudioEffect.FXAudioEffect;
import com.zaltatro.common.player.fxplayer.PlayerMsgCallback;
import com.zaltatro.common.player.fxplayer.player.FxPlayer;
import com.zaltatro.common.player.fxplayer.player.FxPlayerLooper;
import com.zaltatro.common.player.fxplayer.player.music.AudioExtParam;
import com.zaltatro.common.player.fxplayer.player.music.FxMusicPlayer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ThridPusher  implements PlayerMsgCallback {
    /**
     * The accompaniment player. It stays null when the pusher is built with copy false, which
     * turns every accompaniment and playback method below into a no-op that returns 0 or false.
     */
    private FxMusicPlayer mPlayer;
    /**
     * True only when the second constructor received the player from the caller. release then
     * drops the reference without releasing the player, because this pusher does not own it.
     */
    boolean initPlayerByExtern = false;

    /**
     * Always created here, so this pusher owns the atmosphere player and release always releases
     * it, however mPlayer was obtained.
     */
    private FxMusicPlayer mAtmospherePlayer = new FxMusicPlayer();
    /**
     * Receives this pusher as its PlayerMsgCallback. release sets it to null, and every JNI
     * forwarder checks for null before calling it.
     */
    private ThridPusherJNI mThridPusherJNI = new ThridPusherJNI(this);

    /**
     * The effect created by openAudioEffect, kept so closeAudioEffect can release it. At most one
     * is held, because openAudioEffect closes the previous one first.
     */
    private AudioEffect mAudioEffect = null;


    public interface OnFxPusherListener {
        void onError(ThridPusher pusher, int what, int arg);

        void onEvent(ThridPusher pusher, int what, int arg);

        void onInfo(ThridPusher pusher, int what, int arg);

        void onData(ThridPusher pusher, int what, int arg, byte[] data);
    }

    /**
     * Null when neither looper was available at construction; postMsg then drops every message.
     */
    private EventHandler mEventHandler;
    /**
     * Read when each message is handled, not when it is posted, so the listener present at
     * dispatch time decides whether a queued message is delivered.
     */
    private OnFxPusherListener mOnListener;

    /**
     * Runs on the looper chosen in the constructor, so listener methods execute on that thread,
     * not on the thread that reported the message.
     */
    private class EventHandler extends Handler {
        private ThridPusher mPusher;

        private EventHandler(ThridPusher pusher, Looper looper) {
            super(looper);
            this.mPusher = pusher;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages handled while no listener is set are discarded, not kept for a later
            // listener.
            if (mOnListener == null) {
                return;
            }

            // 1: event, 2: error, 3: info, 4: data
            switch (msg.what) {
                case 2:
                    mOnListener.onError(mPusher, msg.arg1, msg.arg2);
                    break;
                case 1:
                    mOnListener.onEvent(mPusher, msg.arg1, msg.arg2);
                    break;
                case 3:
                    mOnListener.onInfo(mPusher, msg.arg1, msg.arg2);
                    break;
                // Only data messages carry a payload: msg.obj is the byte array given to postMsg
                // and may be null.
                case 4:
                    byte[] data = (byte[])msg.obj;
                    mOnListener.onData(mPusher, msg.arg1, msg.arg2, data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a pooled Message whose what selects the listener method and whose arg1 and arg2 pass
     * through unchanged. For example, msgID 2 with arg1 5 ends up as onError(pusher, 5, arg2).
     */
    private void postMsg(int msgID, int arg1, int arg2, byte[] data) {
        // When the switch object exists, SwordProxy sees the call first. If it reports
        // isSupported, the method returns here and the code below is skipped. Every public method
        // starts with this same pattern.
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy4Arg(msgID, arg1, arg2, data, this, 583763365956149L);
            if(result.isSupported) return;
        }
        if (mEventHandler != null) {
            Message m = mEventHandler.obtainMessage(msgID, arg1, arg2, data);
            mEventHandler.sendMessage(m);
        }
    }

    /**
     * Entry point of the PlayerMsgCallback interface given to ThridPusherJNI. It only forwards to
     * postMsg, so listener code never runs on the reporting thread.
     */
    @Override
    public void onPlayerMsgCallback(int msgID, int arg1, int arg2, byte[] data) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy4Arg(msgID, arg1, arg2, data, this, 583759070988852L);
            if(result.isSupported) return;
        }
        postMsg(msgID, arg1, arg2, data);
    }

    /**
     * With copy true, the pusher creates and owns its own accompaniment player and passes its
     * native handle to the JNI side. With copy false, no music player is set anywhere and mPlayer
     * stays null.
     */
    public ThridPusher(Context context, boolean copy) {
        if (copy == true) {
            mPlayer = new FxMusicPlayer();
            mThridPusherJNI.JNI_setMusicPlayer(mPlayer.getNativePlayer());
        }
        // Both constructors pass the atmosphere player's native handle, so the JNI side always has
        // it.
        mThridPusherJNI.JNI_setAtmospherePlayer(mAtmospherePlayer.getNativePlayer());

        // Prefer the main looper; fall back to the player's own looper.
        // Without any looper no event handler is created.
        Looper looper = Looper.getMainLooper();
        if (looper == null) {
            looper = FxPlayerLooper.getInstance().getLooper();
        }

        if (looper != null) {
            mEventHandler = new EventHandler(this, looper);
        }
    }

    /**
     * Uses a player owned by the caller; the flag set next keeps release from releasing it. The
     * player must be non-null, because its native handle is read at once.
     */
    public ThridPusher(Context context, FxMusicPlayer player) {
        mPlayer = player;
        initPlayerByExtern = true;
        mThridPusherJNI.JNI_setMusicPlayer(mPlayer.getNativePlayer());
        mThridPusherJNI.JNI_setAtmospherePlayer(mAtmospherePlayer.getNativePlayer());

        // Prefer the main looper; fall back to the player's own looper.
        // Without any looper no event handler is created.
        Looper looper = Looper.getMainLooper();
        if (looper == null) {
            looper = FxPlayerLooper.getInstance().getLooper();
        }

        if (looper != null) {
            mEventHandler = new EventHandler(this, looper);
        }
    }

    /**
     * The JNI object is released and nulled under the lock first, so any locked forwarder that
     * runs afterwards sees null and does nothing; the players are released after that. A second
     * call finds every field null and does nothing. mEventHandler and mOnListener stay set, so
     * messages already queued can still reach the listener.
     */
    public void release() {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583514257849395L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_release();
                mThridPusherJNI = null;
            }
        }
        if (mPlayer != null) {
            // An external player is only dropped, never released.
            if (initPlayerByExtern == false) {
                mPlayer.release();
            }
            mPlayer = null;
        }
        if (mAtmospherePlayer != null) {
            mAtmospherePlayer.release();
            mAtmospherePlayer = null;
        }
    }

    /**
     * Not synchronized. The handler reads the field per message, so the new listener also receives
     * messages that are already queued.
     */
    public void setListener(OnFxPusherListener listener) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listener, this, 583767660923446L);
            if(result.isSupported) return;
        }
        mOnListener = listener;
    }

    //-----------Audio: Scoring-----------
    public void enableScoring(boolean enable) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enable, this, 583621632033332L);
            if(result.isSupported) return;
        }
        // This is the lock release holds while nulling mThridPusherJNI, so the null check and the
        // native call cannot be split by a concurrent release. After release, the call does
        // nothing.
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_enableScoring(enable);
            }
        }
    }

    /**
     * The caller supplies the int buffer and its size; both reach JNI_initGetScore unchanged.
     */
    public void initGetScore(int[] buffer, int bufferSize) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy2Arg(buffer, bufferSize, this, 583608747131441L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_initGetScore(buffer, bufferSize);
            }
        }
    }

    public int getAudioScore() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583617337066035L);
            // When the proxy handles the call, the return value comes from result.result, unboxed
            // here as an Integer.
            if(result.isSupported) return ((Integer)result.result).intValue();
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                return mThridPusherJNI.JNI_getAudioScore();
            }
        }
        // Reached only after release; callers cannot tell this 0 from a real score of 0.
        return 0;
    }

    public void setScoreStatistics(int lineID, int score, int line_count_in_song, float highestRatio) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy4Arg(lineID, score, line_count_in_song, highestRatio, this, 583634516935223L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_setScoreStatistics(lineID, score, line_count_in_song, highestRatio);
            }
        }
    }

    public long getTimeMachineUUID() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583630221967926L);
            if(result.isSupported) return ((Long)result.result).longValue();
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                return mThridPusherJNI.JNI_getTimeMachineUUID();
            }
        }
        // After release, this returns 0 in place of an id.
        return 0;
    }

    public int getTureSingJudge() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583625927000629L);
            if(result.isSupported) return ((Integer)result.result).intValue();
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                return mThridPusherJNI.JNI_getTureSingJudge();
            }
        }
        // Same fallback as getAudioScore: 0 once the JNI object is gone.
        return 0;
    }

    public int immediatelyDisplay() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583613042098738L);
            if(result.isSupported) return ((Integer)result.result).intValue();
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                return mThridPusherJNI.JNI_immediatelyDisplay();
            }
        }
        // After release this returns 0 without reaching the native side.
        return 0;
    }

    //-------------Mixer--------------

    public void startMixerFile(String path) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 583638811903024L);
            if(result.isSupported) return;
        }
        // The path is forwarded as given; nothing here checks whether it exists.
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_startMixerFile(path);
            }
        }
    }

    public void stopMixerFile() {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583643106870321L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_stopMixerFile();
            }
        }
    }

    /**
     * Both type and time reach JNI_addMixerStartTime unchanged; addMixerEndTime takes only a time.
     */
    public void addMixerStartTime(int type, int time) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy2Arg(type, time, this, 583647401837618L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_addMixerStartTime(type, time);
            }
        }
    }

    public void addMixerEndTime(int time) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(time, this, 583651696804915L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_addMixerEndTime(time);
            }
        }

    }

    /**
     * The needCopy flag is passed straight to JNI_writeMusicInside.
     */
    public void writeMusicInside(boolean needCopy) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(needCopy, this, 583655991772212L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_writeMusicInside(needCopy);
            }
        }
    }


    //------------AudioEffects----------
    public void openAudioEffect(int type) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 583750481054258L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            // Closing first makes a second open replace the previous effect. closeAudioEffect
            // takes the same monitor again, which Java allows for the thread that already holds
            // it, and it runs its own proxy check.
            closeAudioEffect();
            if (mThridPusherJNI != null) {
                // A negative type only closes the current effect. After release, no new effect is
                // created, but the previous one is still closed.
                if (type >= 0) {
                    mAudioEffect = new AudioEffect(type);
                    // A zero pointer means no native effect was created. The AudioEffect object is
                    // still kept in mAudioEffect and is released by the next close.
                    if (mAudioEffect.getPtr() != 0) {
                        mThridPusherJNI.JNI_openAudioEffect(mAudioEffect.getPtr());
                    }
                }
            }
        }
    }

    public void closeAudioEffect() {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583754776021555L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_closeAudioEffect();
            }
            // Runs even after release has nulled the JNI object, so an effect opened earlier is
            // still released.
            if (mAudioEffect != null) {
                mAudioEffect.release();
                mAudioEffect = null;
            }
        }
    }

    /**
     * Unlike openAudioEffect, the FXAudioEffect here belongs to the caller: this class keeps no
     * reference to it and never releases it.
     */
    public void addAudioEffect(FXAudioEffect effect) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(effect, this, 583591567261749L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_addAudioEffect(effect);
            }
        }
    }

    public void removeAudioEffect(FXAudioEffect effect) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(effect, this, 583595862229046L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_removeAudioEffect(effect);
            }
        }
    }

    /**
     * Mirrors addAudioEffect and removeAudioEffect, but calls the JNI ear-back methods; the caller
     * again keeps ownership of the effect.
     */
    public void addEarBackAudioEffect(FXAudioEffect effect) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(effect, this, 583600157196343L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_addEarBackAudioEffect(effect);
            }
        }
    }

    public void removeEarBackAudioEffect(FXAudioEffect effect) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(effect, this, 583604452164144L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_removeEarBackAudioEffect(effect);
            }
        }
    }

    //-------------Source--------------
    public void startRecord(ThirdRecordParam record_param) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(record_param, this, 583527142751286L);
            if(result.isSupported) return;
        }
        // The parameter object goes to JNI_startMixAudio as it is; this class neither copies nor
        // keeps it.
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_startMixAudio(record_param);
            }
        }
    }

    /**
     * Builds a ThirdRecordParam from the arguments and passes it to startRecord, so the recording
     * goes through startRecord's own proxy check and lock.
     */
    public void setRecordByZego(int sampleRate, int channels,
                                int earBackEnable, boolean enable_native_music_player,
                                boolean enableRecordAudioCallback, boolean enableAudioRecorder) {

        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy6Arg(sampleRate, channels, earBackEnable, enable_native_music_player, enableRecordAudioCallback, enableAudioRecorder, this, 583522847783989L);
            if(result.isSupported) return;
        }

        ThirdRecordParam record_param = new ThirdRecordParam();
        record_param.sample_rate = sampleRate;
        record_param.channels = channels;
        record_param.earBackEnable = earBackEnable;
        record_param.enable_native_music_player = enable_native_music_player;
        record_param.enableRecordAudioCallback = enableRecordAudioCallback;
        // These two fields are fixed here: the mix-audio callback is always off and
        // useOpenslRecorder is always on. Other values need a param built by hand and passed to
        // startRecord.
        record_param.enableMixAudioCallback = false;
        record_param.enableAudioRecorder = enableAudioRecorder;
        record_param.useOpenslRecorder = true;

        startRecord(record_param);
    }

    /**
     * Makes the same native call as setRecordVolume.
     */
    public void setZegoAudioVolume(float volume) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(volume, this, 583535732686384L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_setRecordVolume(volume);
            }
        }
    }

    /**
     * Delegates with sampleRate 0 and timestamp -1. For example, writeZegoRecordData(buf, 960, 0,
     * 0) becomes writeZegoRecordData(buf, 960, 0, 0, 0, -1).
     */
    public byte[] writeZegoRecordData(byte[] data, int length, int reserve1, int reserve2) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy4Arg(data, length, reserve1, reserve2, this, 583552912555572L);
            if(result.isSupported) return (byte[]) result.result;
        }
        return writeZegoRecordData(data, length, reserve1, reserve2, 0, -1);
    }

    /**
     * Returns whatever array JNI_writeRecordAudioData produces.
     */
    public byte[] writeZegoRecordData(byte[] data, int length, int reserve1, int reserve2, int sampleRate, long timestamp) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy6Arg(data, length, reserve1, reserve2, sampleRate, timestamp, this, 583557207522869L);
            if(result.isSupported) return (byte[]) result.result;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                return mThridPusherJNI.JNI_writeRecordAudioData(data, length, reserve1, reserve2, sampleRate, timestamp);
            }
        }
        // After release, the input array comes back unchanged, so callers still get their own
        // data.
        return data;
    }

    /**
     * Forwards the buffer, length and offset to JNI_writeAccompanyData.
     */
    public void writeRecordAudioData(byte[] data, int length, int offset) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy3Arg(data, length, offset, this, 583561502490166L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_writeAccompanyData(data, length, offset);
            }
        }
    }

    public void setMixAccompanyMode(int mode) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mode, this, 583587272294452L);
            if(result.isSupported) return;
        }

        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_setMixAccompanyMode(mode);
            }
        }
    }

    public void setMixAccompanyVolume(float volume) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(volume, this, 583660286739509L);
            if(result.isSupported) return;
        }

        if (mThridPusherJNI != null) {
            mThridPusherJNI.JNI_setMixAccompanyVolume(volume);
        }
    }

    public void setVolumeBoost(float volume) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(volume, this, 583578682359858L);
            if(result.isSupported) return;
        }
        if (mThridPusherJNI != null) {
            mThridPusherJNI.JNI_setVolumeBoost(volume);
        }
    }

    public void setRecordVolume(float volume) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(volume, this, 583574387392561L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_setRecordVolume(volume);
            }
        }
    }

    public int getRecordVolumeDB() {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583582977327155L);
            if(result.isSupported) return ((Integer)result.result).intValue();
        }
        if (mThridPusherJNI != null) {
            return mThridPusherJNI.JNI_getRecordVolumeDB();
        }
        // Reached only after release; 0 here does not come from a measurement.
        return 0;
    }

    public void setHeadsetMode(int type) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 583570092425264L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_setHeadsetMode(type);
            }
        }
    }

    /**
     * The int onOff value is forwarded without being checked against any range.
     */
    public void setEarBack(int onOff) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(onOff, this, 583664581706806L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_setEarBack(onOff);
            }
        }
    }

    public void setEarBackMute(boolean on) {
        if (SwordSwitches.switches6 != null ) {
            // The explicit Boolean.valueOf boxes the flag as autoboxing would; the result is the
            // same.
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(on), this, 583668876674103L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_setEarBackMute(on);
            }
        }
    }

    /**
     * Typed as Object and forwarded without any check; the JNI side receives it as given.
     */
    public void setSongPlayStatus(Object status) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(status, this, 583565797457463L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_setSongPlayStatus(status);
            }
        }
    }

    public void setArtPkStreamQuality(Object quality) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(quality, this, 583548617588275L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_setArtPkStreamQuality(quality);
            }
        }
    }

    /**
     * Pairs with stopArtPKQualityReport, whose exitReason goes to the native side unchanged.
     */
    public void startArtPKQualityReport(Object info) {

        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, this, 583540027653681L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_startArtPKQualityReport(info);
            }
        }

    }

    public void stopArtPKQualityReport(int exitReason) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(exitReason, this, 583544322620978L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_stopArtPKQualityReport(exitReason);
            }
        }
    }

    //---------------------
    public void startRecordMicrophone(FileRecordParam fileRecordParam) {

        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileRecordParam, this, 583673171641904L);
            if(result.isSupported) return;
        }
        // Like the other recording methods, this does nothing after release.
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_startRecordMicrophone(fileRecordParam);
            }
        }
    }

    public void stopRecordMicrophone() {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583677466609201L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_stopRecordMicrophone();
            }
        }
    }

    /**
     * Stops the recording started by startRecord or setRecordByZego.
     */
    public void stopRecord() {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583531437718583L);
            if(result.isSupported) return;
        }
        synchronized (this) {
            if (mThridPusherJNI != null) {
                mThridPusherJNI.JNI_stopRecord();
            }
        }
    }

    //--------------Accompany----------------
    public void playAccompany(AudioExtParam params) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 583681761576498L);
            if(result.isSupported) return;
        }
        // The player methods check mPlayer without the lock. They do nothing both after release
        // and when the pusher was built with copy false.
        if (mPlayer != null) {
            mPlayer.playAccompany(params);
        }
    }

    public void startPlay() {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583690351511092L);
            if(result.isSupported) return;
        }
        if (mPlayer != null) {
            mPlayer.startPlay();
        }
    }

    public void pausePlay() {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583686056543795L);
            if(result.isSupported) return;
        }
        if (mPlayer != null) {
            mPlayer.pausePlay();
        }
    }

    public void stopPlay() {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583733301184566L);
            if(result.isSupported) return;
        }
        if (mPlayer != null) {
            mPlayer.stopPlay();
        }
    }

    public long getPlayDurationMs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583729006217269L);
            if(result.isSupported) return ((Long)result.result).longValue();
        }
        if (mPlayer != null) {
            return mPlayer.getPlayDurationMs();
        }
        // 0 here means there is no player, not an empty track.
        return 0;
    }

    public long getPlayPositionMs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583707531380784L);
            if(result.isSupported) return ((Long)result.result).longValue();
        }
        if (mPlayer != null) {
            return mPlayer.getPlayPositionMs();
        }
        return 0;
    }

    public void setPlayVolume(float volume) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(volume, this, 583711826348081L);
            if(result.isSupported) return;
        }
        if (mPlayer != null) {
            mPlayer.setPlayVolume(volume);
        }
    }

    /**
     * The msec value is handed to the player unchanged.
     */
    public void seekTo(int msec) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(msec, this, 583694646478389L);
            if(result.isSupported) return;
        }
        if (mPlayer != null) {
            mPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result =  SwordProxy.proxy0Arg(this, 583741891119664L);
            if(result.isSupported) return ((Boolean)result.result).booleanValue();
        }
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        // False when there is no player, the same as a player that is not playing.
        return false;
    }

    public boolean isPausing() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result =  SwordProxy.proxy0Arg(this, 583746186086961L);
            if(result.isSupported) return ((Boolean)result.result).booleanValue();
        }
        if (mPlayer != null) {
            return mPlayer.isPausing();
        }
        return false;
    }

    public int getAudioTrackCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result =  SwordProxy.proxy0Arg(this, 583737596151863L);
            if(result.isSupported) return ((Integer)result.result).intValue();
        }
        if (mPlayer != null) {
            return mPlayer.getAudioTrackCount();
        }
        return 0;
    }

    /**
     * Sets the listener on the music player itself, separate from OnFxPusherListener. Without
     * mPlayer the listener is dropped and is not stored for later.
     */
    public void setMusicListener(FxPlayer.OnFxPlayerListener listener) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listener, this, 583518552816692L);
            if(result.isSupported) return;
        }
        if (mPlayer != null) {
            mPlayer.setFxPlayerListener(listener);
        }
    }

    public void playAtmosphere(String path) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, this, 583698941445686L);
            if(result.isSupported) return;
        }
        // The atmosphere player exists from construction until release, whichever constructor was
        // used.
        if (mAtmospherePlayer != null) {
            mAtmospherePlayer.playAtmosphere(path);
        }
    }

    public void stopAtmosphere() {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583703236412983L);
            if(result.isSupported) return;
        }
        if (mAtmospherePlayer != null) {
            mAtmospherePlayer.stopAtmosphere();
        }
    }

    /**
     * Uses the atmosphere player's setPlayVolume, so this volume is independent of setPlayVolume
     * on mPlayer.
     */
    public void setAtmosphereVolume(float volume) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(volume, this, 583716121315378L);
            if(result.isSupported) return;
        }
        if (mAtmospherePlayer != null) {
            mAtmospherePlayer.setPlayVolume(volume);
        }
    }

    /**
     * Does nothing when there is no accompaniment player.
     */
    public void enableExtendAudioTrack(boolean enable) {
        if (SwordSwitches.switches6 != null ) {
            SwordProxyResult result = SwordProxy.proxy1Arg(enable, this, 583720416282675L);
            if(result.isSupported) return;
        }
        if (mPlayer != null) {
            mPlayer.enableExtendAudioTrack(enable);
        }
    }

    /**
     * Returns false both when the player reports false and when there is no player.
     */
    public boolean isExtendAudioTrackEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result =  SwordProxy.proxy0Arg(this, 583724711249972L);
            if(result.isSupported) return ((Boolean)result.result).booleanValue();
        }
        if (mPlayer != null) {
            return mPlayer.isExtendAudioTrackEnabled();
        }
        return false;
    }
}
