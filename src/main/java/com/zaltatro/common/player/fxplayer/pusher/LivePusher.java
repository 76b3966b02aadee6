/*
 * Drives a live push session: it forwards recording, audio-effect, scoring, mixer and denoiser
 * calls to a LivePusherJNI instance, and owns an accompaniment player and an atmosphere player
 * whose native handles it gives to that instance. Camera textures go through disponseCameraData
 * into an optional hardware VideoEncoder, and the encoded frames are written back to native
 * through the encoder callback. Messages from native code and encoder errors are posted to an
 * EventHandler and delivered to the OnFxPusherListener on that handler's looper. mLock guards the
 * native pusher against release while data is written, and mHardEncoderLock guards the encoder's
 * lifecycle. The expected order is setRecordSource to build the encoder, camera frames, event 1 to
 * start it, then stopRecord or onGLDestroy, and release last.
 */
package com.zaltatro.common.player.fxplayer.pusher;

import android.content.Context;
import android.opengl.EGL14;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.player.fxplayer.FXAudioEffect.FXAudioEffect;
import com.zaltatro.common.player.fxplayer.PlayerMsgCallback;
import com.zaltatro.common.player.fxplayer.RecordParamer;
import com.zaltatro.common.player.fxplayer.hardware.Faces;
import com.zaltatro.common.player.fxplayer.hardware.UseSense;
import com.zaltatro.common.player.fxplayer.hardware.VideoEncoder;
import com.zaltatro.common.player.fxplayer.hardware.VideoEncoderCore;
import com.zaltatro.common.player.fxplayer.player.FxPlayer;
import com.zaltatro.common.player.fxplayer.player.FxPlayerLooper;
import com.zaltatro.common.player.fxplayer.player.music.AudioExtParam;
import com.zaltatro.common.player.fxplayer.player.music.FxMusicPlayer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Implements PlayerMsgCallback so native messages arrive in onPlayerMsgCallback, and
 * HwEncoderInfoCallback so native code can read the hardware encoder's header through
 * getHwEncoderHeader.
 */
public class LivePusher implements PlayerMsgCallback,
        LivePusherJNI.HwEncoderInfoCallback {

    static String TAG = "FxPlayer/LivePusher";

    /**
     * Stays null when no looper could be found; postMsg then drops every message.
     */
    private EventHandler mEventHandler;
    /**
     * Set to null by release; the data writers check it under mLock, while the other methods check
     * it without locking and do nothing once it is null.
     */
    private LivePusherJNI mLivePusherJNI;
    /**
     * Accompaniment player; it may come from the caller, in which case release does not release
     * it.
     */
    private FxMusicPlayer mPlayer;
    /**
     * Always created here and always released by release.
     */
    private FxMusicPlayer mAtmospherePlayer;
    /**
     * Last denoiser level requested, starting at 1; event 1 applies it again, so a level set
     * before that event is not lost.
     */
    private int mNSLevel = 1;

    private OnFxPusherListener mOnListener;
    /**
     * Guards mLivePusherJNI so release cannot null it between a writer's null check and its native
     * call.
     */
    private final Object mLock = new Object();

    /**
     * True when the music player came from the caller; release then only drops the reference
     * instead of releasing the player.
     */
    boolean initPlayerByExtern = false;

    /**
     * Builds its own accompaniment and atmosphere players, starts native data collection and hands
     * both native player handles to the native pusher. Messages go to the main looper, or to
     * FxPlayerLooper's looper if there is no main looper; with neither there is no handler and
     * listener callbacks are lost.
     */
    public LivePusher(Context context) {
        mPlayer = new FxMusicPlayer();
        mAtmospherePlayer = new FxMusicPlayer();
        mLivePusherJNI = new LivePusherJNI(this);
        mLivePusherJNI.JNI_initDataCollect();
        mLivePusherJNI.JNI_setMusicPlayer(mPlayer.getNativePlayer());
        mLivePusherJNI.JNI_setAtmospherePlayer(mAtmospherePlayer.getNativePlayer());
        Looper looper = Looper.getMainLooper();
        if (looper == null) {
            looper = FxPlayerLooper.getInstance().getLooper();
        }
        if (looper != null) {
            mEventHandler = new EventHandler(this, looper);
        }
    }

    /**
     * Same setup as the other constructor but reuses the given player, which must be non-null
     * because its native handle is read at once.
     */
    public LivePusher(Context context, FxMusicPlayer player) {
        mPlayer = player;
        this.initPlayerByExtern = true;
        mAtmospherePlayer = new FxMusicPlayer();
        mLivePusherJNI = new LivePusherJNI(this);
        mLivePusherJNI.JNI_initDataCollect();
        mLivePusherJNI.JNI_setMusicPlayer(mPlayer.getNativePlayer());
        mLivePusherJNI.JNI_setAtmospherePlayer(mAtmospherePlayer.getNativePlayer());
        Looper looper = Looper.getMainLooper();
        if (looper == null) {
            looper = FxPlayerLooper.getInstance().getLooper();
        }
        if (looper != null) {
            mEventHandler = new EventHandler(this, looper);
        }
    }

    public void setMusicListener(FxPlayer.OnFxPlayerListener listener) {
        // Most methods here open with this guard: when SwordSwitches.switches6 is non-null and
        // SwordProxy reports the call as supported, the method returns at once, using the proxy's
        // result if it returns a value.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 583157775558704L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.setFxPlayerListener(listener);
        }
    }

    /**
     * The listener is read on the handler thread when each message is handled, so a new listener
     * applies to messages still queued, and null silences all callbacks.
     */
    public void setListener(OnFxPusherListener listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(listener, this, 583153480590903L).isSupported) {
            return;
        }
        mOnListener = listener;
    }

    /**
     * Created only by setRecordSource when hardware encoding is requested, and cleared by
     * stopRecord and onGLDestroy; every create, stop and clear happens under mHardEncoderLock.
     */
    private VideoEncoder mHardEncoder = null;
    private final Object mHardEncoderLock = new Object();

    /**
     * Receives the hardware encoder's output frames and its errors.
     */
    private final VideoEncoderCore.onEncoderDataCallback mEncoderCallback = new VideoEncoderCore.onEncoderDataCallback() {
        @Override
        public void encoderDataCallback(byte[] data, int len, int frameType, int rotation, boolean sei, long pts) {
            if (SwordSwitches.switches6 != null
                    && SwordProxy.proxy6Arg(data, len, frameType, rotation, sei, pts, this, 583144890656309L).isSupported) {
                return;
            }
            // Passes each encoded frame, with its type, rotation, SEI flag and timestamp, to the
            // native pusher.
            writeEncodeVideoData(data, len, frameType, rotation, sei, pts);
        }

        @Override
        public void onError(int msg) {
            // The error is recorded under mLock, so release cannot null the native pusher between
            // the check and the call.
            synchronized (LivePusher.this.mLock) {
                if (LivePusher.this.mLivePusherJNI != null) {
                    LivePusher.this.mLivePusherJNI.JNI_dataCollectOnPushError(5, msg);
                }
            }
            // The listener then gets the error as what 2, arg1 5 and arg2 the encoder's code, on
            // the handler thread.
            postMsg(2, 5, msg, null);
        }
    };

    /**
     * Called once for each camera texture frame. It returns true whenever a hardware encoder
     * exists, even on the frame that only creates it, and false when there is none. Creation uses
     * the EGL context current on the calling thread, so this must run on the GL thread that owns
     * the texture.
     */
    public boolean disponseCameraData(int textId, float[] mtx, long timestamp, byte[] modeData, Faces faces) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(textId, mtx, timestamp, modeData, faces, this, 583187840329783L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean flag = false;
        // Quality event 10006 counts every incoming frame, before any encoder check.
        onQualityEvent(10006, 0);
        // A last_pts of 0 means no earlier frame, so the first frame's gap is 0 and never warns.
        if (last_pts == 0) {
            last_pts = timestamp;
        }
        // Warns when two frames are more than 200 timestamp units apart; for example, last 1000
        // and current 1250 give a diff of 250 and a warning.
        if (timestamp - last_pts > 200) {
            Log.w(TAG, "disponseCameraData Frame stuck!!! last:" + last_pts + " curPts:" + timestamp + " diff:" + (timestamp - last_pts));
        }
        last_pts = timestamp;
        synchronized (mHardEncoderLock) {
            if (mHardEncoder != null) {
                if (mHardEncoder.isReady()) {
                    // Native code fills mEncodeInfo with the target bitrate and whether this frame
                    // should be encoded; a false return means that info is not usable.
                    boolean encodeValid = calEncodeInfo(mEncodeInfo);
                    if (encodeValid) {
                        mHardEncoder.changeVideoBitrate(mEncodeInfo.nBitrate);
                    }
                    // An invalid result never drops frames: the frame is then always encoded, and
                    // only a valid result with bEncode false skips it.
                    if (!encodeValid || mEncodeInfo.bEncode) {
                        mHardEncoder.encode(textId, mtx, timestamp, modeData, faces);
                    } else {
                        // Each skipped frame is counted and reported as quality event 10008.
                        mLostFrameCout++;
                        onQualityEvent(10008, 0);
                        // A value of -1 means no window is open, so the first drop only starts the
                        // 30-second window. When the window closes, drops are divided by the
                        // frames expected in 30 seconds: at 25 fps, 75 drops give 75 / (25 * 30) =
                        // 0.1.
                        if (mLogTm == -1) {
                            mLogTm = SystemClock.elapsedRealtime();
                        } else {
                            long now = SystemClock.elapsedRealtime();
                            if (now - mLogTm > 30000) {
                                Log.w(TAG, "frame rate: " + mFps + " lost video frame rate:" + mLostFrameCout * 1.0f / (mFps * 30));
                                mLostFrameCout = 0;
                                mLogTm = now;
                            }
                        }
                    }
                } else {
                    // The encoder is not ready yet, so it is bound to the current EGL context;
                    // this frame is not encoded, and encoding begins on a later frame once isReady
                    // returns true.
                    mHardEncoder.create(EGL14.eglGetCurrentContext(), UseSense.SENSE_LIVE, true, true);
                    Log.i(TAG, "bindHardwareEncoder!!");
                }
                flag = true;
            }
        }
        return flag;
    }

    public void setRecordVolume(float volume) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(volume, this, 583260854775344L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_setRecordVolume(volume);
        }
    }

    public void setVolumeBoost(float gain) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(gain, this, 583265149742641L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_setVolumeBoost(gain);
        }
    }

    /**
     * Returns 0 after release; otherwise it returns the native result, written under mLock like
     * the other writers.
     */
    public int writeCustomData(byte[] data, int data_len, int frameType, long pts) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(data, data_len, frameType, pts, this, 583213610134069L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        synchronized (mLock) {
            if (mLivePusherJNI == null) {
                return 0;
            }

            return mLivePusherJNI.JNI_writeCustomData(data, data_len, frameType, pts);
        }
    }

    /**
     * Called from the encoder callback. The byte length is reported as quality event 10007 before
     * the data is handed over, and both happen under mLock.
     */
    private int writeEncodeVideoData(byte[] data, int data_len, int frameType, int rotation, boolean sei, long pts) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(data, data_len, frameType, rotation, sei, pts, this, 583205020199475L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        synchronized (mLock) {
            if (null == mLivePusherJNI) {
                return 0;
            }
            onQualityEvent(10007, data_len);
            return mLivePusherJNI.JNI_writeEncodeVideoData(data, data_len, frameType, rotation, sei, pts);
        }
    }

    /**
     * Follows the same mLock rule as the other writers and returns 0 once released.
     */
    public int writeSeiData(byte[] data, int data_len, long pts) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(data, data_len, pts, this, 583209315166772L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        synchronized (mLock) {
            if (mLivePusherJNI == null) {
                return 0;
            }

            return mLivePusherJNI.JNI_writeSeiData(data, data_len, pts);
        }
    }

    /**
     * Applies to the accompaniment player only, and does nothing after release because mPlayer is
     * then null.
     */
    public void enableExtendAudioTrack(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 583406883665458L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.enableExtendAudioTrack(enable);
        }
    }

    /**
     * 是否启用扩展音轨
     */
    public boolean isExtendAudioTrackEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583411178632755L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.isExtendAudioTrackEnabled();
        }
        return false;
    }

    /**
     * Reports 0 once the player has been released.
     */
    public int getAudioTrackCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583424063534646L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.getAudioTrackCount();
        }
        return 0;
    }

    /**
     * Scoring calls go straight to native; after release they do nothing, and the scoring getters
     * below return 0.
     */
    public void enableScoring(boolean isEnable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isEnable, this, 583308099416115L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_enableScoring(isEnable);
        }
    }

    public int getAudioScore() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583303804448818L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mLivePusherJNI != null) {
            return mLivePusherJNI.JNI_getAudioScore();
        }
        return 0;
    }

    public int getTureSingJudge() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583312394383412L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mLivePusherJNI != null) {
            return mLivePusherJNI.JNI_getTureSingJudge();
        }
        return 0;
    }

    public long getTimeMachineUUID() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583316689350709L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (mLivePusherJNI != null) {
            return mLivePusherJNI.JNI_getTimeMachineUUID();
        }
        return 0;
    }

    /**
     * Returns null, not an empty array, after release, so callers must check the result.
     */
    public int[] getEncodeAndSendFrameCount() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583247969872949L);
            if (result.isSupported) {
                return (int[]) result.result;
            }
        }
        if (mLivePusherJNI != null) {
            return mLivePusherJNI.JNI_getEncodeAndSendFrameCount();
        }
        return null;
    }

    public int getRecordVolumeDB() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583269444709938L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mLivePusherJNI != null) {
            return mLivePusherJNI.JNI_getRecordVolumeDB();
        }
        return 0;
    }

    public int getRecordStatus() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583243674905652L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mLivePusherJNI != null) {
            return mLivePusherJNI.JNI_getRecordStatus();
        }
        return 0;
    }

    /**
     * Must come before hardware encoding, because this is the only place mHardEncoder is created.
     */
    public void setRecordSource(RecordParamer info) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(info, this, 583174955427892L).isSupported) {
            return;
        }
        Log.i(TAG, "mAudioEncoderType: " + info.mAudioEncoderType);
        if (info.useHardwareEncoder) {
            // Registers this object so native code can pull the encoder's header through
            // getHwEncoderHeader.
            mLivePusherJNI.setmHwEncoderInfoCallback(this);
            synchronized (mHardEncoderLock) {
                //根据编码引擎的设置，选择是否使用此方式编码
                mHardEncoder = new VideoEncoder(info.width, info.height, info.v_fps, info.v_bit_rate,
                        info.gopSize, info.profile_level, info.isH265, info.useRoi, info.roiQP,
                        mEncoderCallback);
                // An encoder that failed to initialize is discarded, so disponseCameraData returns
                // false and sends nothing.
                if (!mHardEncoder.getInitState()) {
                    mHardEncoder = null;
                }
            }
        }
        // Stored for the lost-frame rate log in disponseCameraData.
        mFps = info.v_fps;
        if (mLivePusherJNI != null) {
            // The full parameters go to native whether or not a hardware encoder was built.
            mLivePusherJNI.JNI_setRecordSource(info);
        }
    }

    public void muteAudioData(boolean mute) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mute, this, 583230790003761L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_muteAudioData(mute);
        }
    }

    public void setEarBack(int delayMs) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(delayMs, this, 583342459154995L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_setEarBack(delayMs);
        }
    }

    public void setSongPlayStatus(Object status) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(status, this, 583252264840246L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_setSongPlayStatus(status);
        }
    }

    public void setScoreStatistics(int notCount, int flawLessCount, int flawCount, float soneDuration) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy4Arg(notCount, flawLessCount, flawCount, soneDuration, this, 583320984318006L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_setScoreStatistics(notCount, flawLessCount, flawCount, soneDuration);
        }
    }

    public void initGetScore(int[] standardValue, int duration) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(standardValue, duration, this, 583295214514224L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_initGetScore(standardValue, duration);
        }
    }

    /**
     * Plain stop, the same as stopRecord(false).
     */
    public void stopRecord() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583235084971058L).isSupported) {
            return;
        }
        stopRecord(false);
    }

    /**
     * The header callback is removed first, then the encoder is stopped and dropped, and only then
     * is native recording stopped, so native code loses its path to the encoder before the encoder
     * goes away.
     */
    public void stopRecord(boolean cancel) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(cancel, this, 583239379938355L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.setmHwEncoderInfoCallback(null);
        }
        synchronized (mHardEncoderLock) {
            if (mHardEncoder != null) {
                mHardEncoder.stop();
                mHardEncoder = null;
            }
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_stopRecord(cancel);
        }
    }

    public void startRecord() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583179250395189L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_startRecord();
        }
    }

    /**
     * Synchronized on the pusher itself, which serializes microphone start and stop against each
     * other but not against code holding mLock.
     */
    public void startRecordMicrophone(FileRecordParam info) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(info, this, 583346754122292L).isSupported) {
            return;
        }
        synchronized (this) {
            if (mLivePusherJNI != null) {
                mLivePusherJNI.JNI_startRecordMicrophone(info);
            }
        }
    }

    public void stopRecordMicrophone() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583351049089589L).isSupported) {
            return;
        }
        synchronized (this) {
            if (mLivePusherJNI != null) {
                mLivePusherJNI.JNI_stopRecordMicrophone();
            }
        }
    }

    public void setHeadsetMode(int headsetMode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(headsetMode, this, 583256559807543L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_setHeadsetMode(headsetMode);
        }
    }

    public void addAudioEffect(FXAudioEffect effect) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(effect, this, 583278034644532L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_addAudioEffect(effect);
        }
    }

    public void removeAudioEffect(FXAudioEffect effect) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(effect, this, 583282329611829L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_removeAudioEffect(effect);
        }
    }

    public void addEarBackAudioEffect(FXAudioEffect effect) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(effect, this, 583286624579126L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_addEarBackAudioEffect(effect);
        }
    }

    public void removeEarBackAudioEffec(FXAudioEffect effect) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(effect, this, 583290919546423L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_removeEarBackAudioEffect(effect);
        }
    }

    /**
     * Mixer calls pass straight to native and do nothing after release.
     */
    public void startMixerFile(String strFile) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(strFile, this, 583325279285303L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_startMixerFile(strFile);
        }
    }

    public void stopMixerFile() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583329574253104L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_stopMixerFile();
        }
    }

    public void addMixerStartTime(int index, int startTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(index, startTime, this, 583333869220401L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_addMixerStartTime(index, startTime);
        }
    }

    public void addMixerEndTime(int endTime) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(endTime, this, 583338164187698L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_addMixerEndTime(endTime);
        }
    }

    /**
     * A null or empty directory is ignored.
     */
    public void setDenoiserModelDir(String modelDir) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(modelDir, this, 583436948437041L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null && !TextUtils.isEmpty(modelDir)) {
            mLivePusherJNI.JNI_setDenoiserModel(modelDir);
        }
    }

    /**
     * The level is stored even when native is gone, so event 1 can apply it again.
     */
    public void setDenoiserLevel(int level) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(level, this, 583441243404338L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_setDenoiserLevel(level);
        }
        mNSLevel = level;
    }

    public void onGLInit() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583192135297584L).isSupported) {
            return;
        }
        Log.i(TAG, "onGLInit");
    }

    /**
     * Stops and drops the encoder, which was bound to the GL context that is going away;
     * disponseCameraData then returns false until setRecordSource creates a new encoder.
     */
    public void onGLDestroy() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583196430264881L).isSupported) {
            return;
        }
        Log.i(TAG, "onGLDestroy");
        synchronized (mHardEncoderLock) {
            if (mHardEncoder != null) {
                mHardEncoder.stop();
                mHardEncoder = null;
            }
        }
    }

    /**
     * Forwards an event id and a parameter to native data collection; inside this class it is
     * called with ids 10006, 10007 and 10008.
     */
    public void onQualityEvent(int eventId, int param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(eventId, param, this, 583183545362486L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_dataCollectOnQualityEvent(eventId, param);
        }
    }

    /**
     * The music controls below act on the accompaniment player and do nothing once release has
     * cleared it.
     */
    public void playAccompany(AudioExtParam param) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(param, this, 583355344056886L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.playAccompany(param);
        }
    }

    public void seekTo(int pos) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(pos, this, 583368228959281L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.seekTo(pos);
        }
    }


    public void pausePlay() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583359639024183L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.pausePlay();
        }
    }



    public boolean isPausing() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583432653469744L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.isPausing();
        }
        return false;
    }



    public boolean isPlaying() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583428358501943L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }



    public void startPlay() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583363933991984L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.startPlay();
        }
    }



    public void stopPlay() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583419768567349L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.stopPlay();
        }
    }



    /**
     * Atmosphere controls use the separate atmosphere player, not the accompaniment player.
     */
    public void stopAtmosphere() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583376818893875L).isSupported) {
            return;
        }
        if (mAtmospherePlayer != null) {
            mAtmospherePlayer.stopAtmosphere();
        }
    }



    public void playAtmosphere(String file) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(file, this, 583372523926578L).isSupported) {
            return;
        }
        if (mAtmospherePlayer != null) {
            mAtmospherePlayer.playAtmosphere(file);
        }
    }

    /**
     * Sets the atmosphere volume through the same setPlayVolume call used for the accompaniment,
     * but on the other player.
     */
    public void setAtmosphereVolume(float volume) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(volume, this, 583402588698161L).isSupported) {
            return;
        }
        if (mAtmospherePlayer != null) {
            mAtmospherePlayer.setPlayVolume(volume);
        }
    }

    public void setPlayVolume(float volume) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(volume, this, 583385408828469L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.setPlayVolume(volume);
        }
    }



    public long getPlayDurationMs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583415473600052L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.getPlayDurationMs();
        }
        return 0;
    }



    public long getPlayPositionMs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583381113861172L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (mPlayer != null) {
            return mPlayer.getPlayPositionMs();
        }
        return 0;
    }

    public int immediatelyDisplay() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583299509481521L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (mLivePusherJNI != null) {
            return mLivePusherJNI.JNI_immediatelyDisplay();
        }
        return 0;
    }

    public void setDoubleMixMode(int mode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mode, this, 583398293730864L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.setDoubleMixMode(mode);
        }
    }

    /**
     * Called by native code while this callback is registered; it fills the given buffers from the
     * encoder's format info and returns that result, or 0 when there is no encoder.
     */
    @Override
    public long getHwEncoderHeader(byte[] pVideoEncoderSpecInfo, byte[] UnUsed) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(pVideoEncoderSpecInfo, UnUsed, this, 583166365493298L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        if (mHardEncoder != null) {
            return mHardEncoder.getFormatInfo(pVideoEncoderSpecInfo, UnUsed);
        }
        return 0;
    }

    public void setMixAccompanyMode(int mode) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mode, this, 583273739677235L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_setMixAccompanyMode(mode);
        }
    }

    /**
     * Used both for encoder errors and for native messages; with no handler the message is
     * silently dropped.
     */
    private void postMsg(int what, int arg1, int arg2, byte[] data) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(what, arg1, arg2, data, this, 583170660460595L).isSupported) {
            return;
        }
        if (mEventHandler != null) {
            Message message = mEventHandler.obtainMessage(what, arg1, arg2, data);
            mEventHandler.sendMessage(message);
        }
    }

    /**
     * Dispatches on the looper given at construction, so listener callbacks run on that looper and
     * not on native or encoder threads.
     */
    private class EventHandler extends Handler {
        private LivePusher mPusher;

        private EventHandler(LivePusher pusher, Looper looper) {
            super(looper);
            this.mPusher = pusher;
        }

        @Override
        public void handleMessage(Message msg) {
            // With no listener every message is dropped, including event 1, so the encoder start
            // and audio sync in that branch also depend on a listener being set.
            if (mOnListener == null) {
                return;
            }
            // what values: 1 event, 2 error, 3 info, and 4 data carrying a byte array in obj; any
            // other value is ignored.
            switch (msg.what) {
                case 2: // error
                    mOnListener.onError(mPusher, msg.arg1, msg.arg2);
                    break;
                case 3: // info
                    mOnListener.onInfo(mPusher, msg.arg1, msg.arg2);
                    break;
                case 4: // data
                    byte data[] = (byte[]) msg.obj;
                    mOnListener.onData(mPusher, msg.arg1, msg.arg2, data);
                    break;
                case 1: // event
                    // event 1 triggers audio/video sync and reapplies the denoiser level
                    if (msg.arg1 == 1) {
                        // Event 1 is handled here and is not passed on to the listener.
                        syncAudioVideo();
                        setDenoiserLevel(mNSLevel);
                    } else {
                        mOnListener.onEvent(mPusher, msg.arg1, msg.arg2);
                    }
                    break;

            }
        }
    }

    /**
     * Entry point for native messages, which may arrive on any thread; they are re-posted so
     * listeners receive them on the handler's looper.
     */
    @Override
    public void onPlayerMsgCallback(int msgType, int param1, int param2, byte[] param3) {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy4Arg(msgType, param1, param2, param3, this, 583162070526001L).isSupported) {
            return;
        }
        postMsg(msgType, param1, param2, param3);
    }

    /**
     * The native side is released under mLock, so a writer already inside the lock finishes first,
     * and later writers see null and return 0.
     */
    public void release() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583149185623606L).isSupported) {
            return;
        }
        synchronized (mLock) {
            if (mLivePusherJNI != null) {
                mLivePusherJNI.JNI_release();
                mLivePusherJNI = null;
            }
            mLivePusherJNI = null;
        }
        // A player supplied by the caller is only dropped, not released, since it was created
        // outside this class.
        if (mPlayer != null ) {
            if(!initPlayerByExtern){
                mPlayer.release();
            }
            mPlayer = null;
        }
        // The atmosphere player is always created here, so it is always released here.
        if (mAtmospherePlayer != null ) {
            mAtmospherePlayer.release();
        }
    }

    /**
     * One instance is refilled by native code on every frame in calEncodeInfo.
     */
    private EncodeInfo mEncodeInfo = new EncodeInfo(false, 0);

    /**
     * Returns false once released, which makes disponseCameraData encode every frame without
     * throttling.
     */
    private boolean calEncodeInfo(EncodeInfo ret) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(ret, this, 583200725232178L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (mLivePusherJNI != null) {
            return mLivePusherJNI.JNI_calEncodeInfo(ret);
        } else {
            return false;
        }
    }

    //用于统计硬编编码丢帧率
    private int mFps;
    /**
     * Frames dropped in the current logging window; reset each time the rate is logged.
     */
    private int mLostFrameCout = 0;
    /**
     * Start of the logging window in elapsedRealtime milliseconds, or -1 before the first drop.
     */
    private long mLogTm = -1;

    /**
     * Video first: the encoder is started under its lock, then native code is asked to sync audio.
     */
    private void syncAudioVideo() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583217905101366L).isSupported) {
            return;
        }
        syncVideo();
        syncAudio();
    }

    private void syncVideo() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583222200068663L).isSupported) {
            return;
        }
        synchronized (mHardEncoderLock) {
            if (mHardEncoder != null) {
                mHardEncoder.start();
            }
        }
    }

    private void syncAudio() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583226495036464L).isSupported) {
            return;
        }
        if (mLivePusherJNI != null) {
            mLivePusherJNI.JNI_syncAudio();
        }
    }

    /**
     * Timestamp of the previous camera frame; 0 means no frame has been seen yet.
     */
    private long last_pts = 0;

    /**
     * Pitch settings go to the accompaniment player.
     */
    public void setTonality(int tonality) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tonality, this, 583393998763063L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.setTonality(tonality);
        }
    }

    public void enableTonalityEffect(boolean enable) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(enable, this, 583389703795766L).isSupported) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.enableTonalityEffect(enable);
        }
    }

    /**
     * Callbacks arrive on EventHandler's looper with the pusher and the message's two integer
     * arguments; onData also gets the byte array carried by the message.
     */
    public interface OnFxPusherListener {
        void onData(LivePusher pusher, int arg1, int arg2, byte[] data);

        void onError(LivePusher pusher, int arg1, int arg2);

        void onEvent(LivePusher pusher, int arg1, int arg2);

        void onInfo(LivePusher pusher, int arg1, int arg2);
    }
}
