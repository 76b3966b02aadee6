/*
 * Wraps a native karaoke recording and playback engine behind a Java API that instances only get
 * from create, which loads the native library first. Most public methods forward to native calls.
 * The Java side chooses stream or file inputs, packs typed parameters into byte arrays for
 * _setParam, and drives ear return through KTVAudioManager. Events from postEventFromNative, and
 * volume levels from calculateVolume, are posted to an EventHandler on the creating thread's
 * looper (or the main looper), so listener callbacks run there. In OpenSL mode, start also runs a
 * background loop that pulls recorded PCM through _setParam under mLock and regroups it into
 * fixed-size blocks for AudioRecordListenerHolder.
 */
package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.common.filemanager.LocalStreamFactory;
import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.download6.StreamUrlInfo;
import latency.LowLatencyChecker;
import app.util8.AudioRecordListenerHolder;
import app.user.GlobalVariableAccess;

import java.lang.ref.WeakReference;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import report.ServerReporter;

/**
 * Also acts as the CameraRender.RenderInterface for the camera pipeline, so filter, frame,
 * rotation and display-area calls from the renderer are forwarded to native methods on this
 * engine.
 */
public class RecordController implements CameraRender.RenderInterface {
    private static final String TAG = "KugouPlayer";
    /**
     * Native handle that the engine manages; EventHandler treats a value of 0 as a released engine
     * and drops any pending events instead of calling listeners.
     */
    private long mNativeContext;
    private OnPreparedListener mOnPreparedListener;
    private OnStartRecordListener mOnStartRecordListener;
    private OnErrorListener mOnErrorListener;
    private OnCompletionListener mOnCompletionListener;
    private OnInfoListener mOnInfoListener;

    /**
     * Stays null only when neither the current thread nor the process has a looper;
     * postEventFromNative and calculateVolume then silently drop their events.
     */
    private EventHandler mEventHandler;
    /**
     * When true, the "record has started" info event (arg1 0) is not forwarded to the
     * OnStartRecordListener, while other info events still reach OnInfoListener.
     */
    public boolean isStopRecord = false;

    /**
     * Remembers the last setHardEarback choice so pause and stop can switch hardware ear return
     * off and resume can switch it back on again.
     */
    private boolean openHardEarback = false;
    private boolean mHaveSendFailToSrv = false;
    /**
     * 0 selects the OpenSL path, where runRecordCollect starts a Java polling thread; 1 is the
     * native mode. The value is also passed to the native record-path setup and checked by
     * prepareAsync for low-latency handling.
     */
    private int recordType = 0;

//  KRecorder的状态值
    public static final int KRECORDER_STATUS_ERROR = 7;
    /**
     * Recorder states as returned by getStatus; the Java code compares against the raw values 5
     * (RECORDING) and 6 (PAUSE) rather than these names.
     */
    public static final int KRECORDER_STATUS_IDLE = 0;
    public static final int KRECORDER_STATUS_INITIALIZED = 2;
    public static final int KRECORDER_STATUS_INITIALIZING = 1;
    public static final int KRECORDER_STATUS_PAUSE = 6;
    public static final int KRECORDER_STATUS_PREPARED = 4;
    public static final int KRECORDER_STATUS_PREPARING = 3;
    public static final int KRECORDER_STATUS_RECORDING = 5;
    public static final int KRECORDER_STATUS_STOP = 8;
    /**
     * Container format codes passed through as the formattype argument of the setRecordPath
     * overloads and RecordParam.formattype.
     */
    public static final int KPLAYER_FORMAT_AUTO = 0;
    public static final int KPLAYER_FORMAT_M4A = 1;
    public static final int KPLAYER_FORMAT_FLV = 2;
    public static final int KPLAYER_FORMAT_WAV = 3;
    public static final int KPLAYER_FORMAT_AMR = 4;
    public static final int KPLAYER_FORMAT_MP4 = 5;
    public static final int KPLAYER_FORMAT_WAV_NORMAL = 6;
    public static final int KPLAYER_FORMAT_M4A_1TRACK = 7;
    public static final int KPLAYER_FORMAT_PCM = 8;
    public static final int KPLAYER_FORMAT_MP3 = 9;
    public static final int KPLAYER_FORMAT_MKV = 10;
// OpenSL模式
    public static final int KAUDIO_RECORD_TYPE_OPENSL = 0;
// Native模式
    public static final int KAUDIO_RECORD_TYPE_NATIVE = 1;
    public static final int SPEED_NORMAL = 0;

    public static final int	SPEED_QUARTER = 1;

    public static final int	SPEED_HALF = 2;

    public static final int	SPEED_DOUBLE = 3;

    public static final int	SPEED_FOUR_TIMES = 4;
    // video
    public static final int V_PROFILE_BASELINE = 0;
    public static final int V_PROFILE_NONE = 1;
    public static final int V_PROFILE_MAIN = 2;
    public static final int V_PROFILE_HIGH = 3;

    /**
     * Info codes arrive as arg1 of KRECORDER_INFO messages; code 0 goes to the start-record
     * listener, and all others go to OnInfoListener. KRECORDER_INFO_RECORD_VOLUME_CALCULATE is
     * produced on the Java side by calculateVolume.
     */
    public static final int KPLAYER_INFO_RECORD_HAS_STARTED = 2;
    public static final int KRECORDER_INFO_RECORD_HAS_STARTED = 0;
    public static final int KRECORDER_INFO_RESUMEPARTRECORD_SUCCESS = 1;

    public static final int KRECORDER_INFO_PRIRIBEX_RTMP_BLOCKED = 2;
    public static final int KRECORDER_INFO_ACCOMPANY_COMPLETION = 4;

    public static final int KRECORDER_INFO_ACCOMPANY_PREPARED = 5;

    public static final int KRECORDER_INFO_WRITE_BLOCKED = 6;

    public static final int KRECORDER_INFO_WRITE_UNBLOCKED = 7;

    public static final int KRECORDER_INFO_INNER_PLAYER_BUFFER_START = 8;

    public static final int KRECORDER_INFO_INNER_PLAYER_BUFFER_END = 9;

    public static final int KRECORDER_INFO_RECORDER_COMPLETION = 10;

    public static final int KRECORDER_INFO_WRITE_FRAME_FAILED = 12;

    public static final int KRECORDER_INFO_PUSH_STREAM_SUCCESS = 13;

    public static final int KRECORDER_INFO_PUSH_STREAM_FAILED = 14;

    public static final int KRECORDER_INFO_OPUS_FILE_SAVE_COMPLETE = 17;

    /** 当前环境音量计算完毕 */
    public static final int KRECORDER_INFO_RECORD_VOLUME_CALCULATE = 18;

    public static final int KRECORDER_INFO_RECORD_STARTED_STOPED = 16;

    public static final int KRECORDER_ERROR_WRITE_FRAME = 20;

    public static final int KRECORDER_ERROR_CONNECT_SERVER = 21;

    public static final int KRECORDER_ERROR_INNER_PLAYER_ERROR = 22;

    public static final int KRECORDER_ERROR_INIT_WRITER = 23;

    public static final int KRECORDER_ERROR_CANNOT_WORK = 24;

    /**
     * Keys for the generic _setParam channel; each is turned into a 4-byte native-order array by
     * intToByteArray before being sent, and the value array's layout depends on the key.
     */
    public static final int PARAM_T_TYPE_KTV_USE_DAFEN_VERSION = 0;
    public static final int PARAM_T_TYPE_KTV_ENABLE_AUTO_VOLUME = 1870029157;
    public static final int PARAM_T_TYPE_KTV_ENABLE_AUTO_VOLUME_FOR_JAVA = 1786143077;
    public static final int PARAM_T_TYPE_KTV_GET_ORIGIN_SCORE = 0x04;
    public static final int PARAM_T_TYPE_KTV_GET_DENOISE_SCORE = 0x06;
    public static final int PARAM_T_TYPE_KTV_ENABLE_DENOISE_SCORE = 0x07;
    public static final int PARAM_T_TYPE_KTV_GET_DENOISE_LOCAL_SCORE = 0x08;
    public static final int PARAM_T_TYPE_KTV_SET_SCORE_SCALE = 0x09;
    public static final int PARAM_T_TYPE_KTV_SET_OBLEREX_RTMPURL = 0x0B;
    public static final int PARAM_T_TYPE_KTV_SET_OBLEREX_STARTRTMP = 0x0C;
    public static final int PARAM_T_TYPE_KTV_SET_OBLEREX_STOPRTMP = 0x0D;
    public static final int PARAM_T_TYPE_KTV_SET_OBLEREX_RTMPDATA = 0x0E;
    public static final int PARAM_T_TYPE_KTV_GET_RECORD_DATA = 1685219179; //获取录音数据
    public static final int PARAM_T_TYPE_KTV_SET_MXHC_MIXVOICE = 1986885741; //明星合唱混音开关
    public static final int PARAM_T_TYPE_KTV_SET_MXHC_INTERVALS = 1986623597; //设置静音区间
    public static final int PARAM_T_TYPE_KTV_SET_MINGXINGHECHANG = 1667790957; // 设置明星合唱模式
    public static final int PARAM_T_TYPE_KTV_STOP_SAVE_OPUSFILE = 1718580083;
    public static final int PARAM_T_TYPE_KTV_SET_AUTO_VOLUME_LEVEL = 1819697523;
    /**
     * Same value that RecordParam uses as the default for recordVolumeDB and recordChannels, so
     * those fields carry this marker until a caller assigns them.
     */
    public static final int VALUE_NO_INIT = -1414090574;


    // 大分版本选择
    public static final int DAFEN_VERSION_OLD = 0;
    public static final int DAFEN_VERSION_NEW = 1;

    /**
     * Context types handed to setRecordContextType, for example by the three-argument
     * setRecordPath(String, int, int).
     */
    public static final int RECORD_CONTEXT_TYPE_KTV_LIVE = 1;
    public static final int RECORD_CONTEXT_TYPE_KTV_LOCAL = 2;
    public static final int RECORD_CONTEXT_TYPE_KTV_OBLEREX = 3;
    public static final int RECORD_CONTEXT_TYPE_KTV_KING = 4;

    /**
     * Computes a 0..100 loudness level from one block of 16-bit PCM and posts it as an info event,
     * at most once every 250 ms.
     */
    private void calculateVolume(byte[] audioData)
    {
        // Same guard as throughout the class: when SwordSwitches.switches5 is set and SwordProxy
        // reports the call as supported, the proxy handles it and this method returns early (with
        // the proxy's result where there is a return value).
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(audioData, this, 443262100244524L).isSupported) {
            return;
        }
        if (audioData == null)
            return;
        // Throttle: blocks arriving within 250 ms of the last computed level are ignored, so
        // listeners get at most about four volume events per second.
        if ((System.currentTimeMillis() - this.lastCalculateVolume) < 250L)
        return;
        this.lastCalculateVolume = System.currentTimeMillis();
        int volume = 0;
        int val = 0;
        long sum = 0L;
        int groups = 0;
        int count = 0;

        int len = audioData.length;
        // 取每个采样的高字节，每44个为一组记录峰值
        for (int index = 1; index < len; index += 2)
        {
            // Reads the byte as unsigned 0..255; values 128 and above are the negative half, so
            // 256 - v turns them into a magnitude of 1..128 (for example 0xF0 = 240 becomes 16).
            int v = audioData[index] & 0xff;
            if (v >= 128) {
                v = 256 - v;
            }

            if (v > val) {
                val = v;
            }
            // A group closes after 44 sampled bytes or at the last odd index, so a trailing
            // partial group still contributes its peak; the peak is squared before it is summed.
            if (++count == 44 || index + 1 == len) {
                sum += (long) (val * val);
                groups++;
                val = 0;
                count = 0;
            }
        }
        if ((sum > 0L) && (groups > 0))
        {
            // Log-scales the mean squared peak against the largest possible value, 128 squared.
            // Example: every group peaks at 64, so the mean is 4096 and log1p(4096)/log1p(16384) ≈
            // 8.318/9.704 ≈ 0.857, which gives 85. Silence leaves sum 0 and volume 0.
            volume = (int)(Math.log1p(sum * 1.0D / groups) / Math.log1p(Math.pow(128.0D, 2.0D)) * 100.0D);
        }
        if (this.mEventHandler != null) {
            // what 4 is KRECORDER_INFO and arg1 18 is KRECORDER_INFO_RECORD_VOLUME_CALCULATE, so
            // the level is delivered through OnInfoListener.onInfo as the extra argument.
            Message m = this.mEventHandler.obtainMessage(4, 18, volume);
            this.mEventHandler.sendMessage(m);
        }
    }

    /**
     * Callback interfaces; EventHandler invokes them on its looper thread, and each one is
     * replaced or cleared through its setOn...Listener method.
     */
    public interface OnStartRecordListener
    {
        public abstract void onStartRecord(RecordController recordController);
    }

    public static abstract interface OnPreparedListener
    {
        public abstract void onPrepared(RecordController recordController);
    }

    public static abstract interface OnCompletionListener
    {
        public abstract void onCompletion(RecordController recordController);
    }

    public static abstract interface OnInfoListener
    {
        public abstract void onInfo(RecordController recordController, int what, int extra);
    }

    public static abstract interface OnErrorListener
    {
        public abstract void onError(RecordController recordController, int what, int extra);
    }

    /**
     * Dispatches engine events on the looper chosen in the constructor. It holds a strong
     * reference to the controller and reads its listener fields at dispatch time, so a listener
     * set after an event was posted can still receive it.
     */
    private class EventHandler extends SafeHandler
    {
        /**
         * Message what codes used by postEventFromNative and calculateVolume; arg1 and arg2 carry
         * the event's detail codes.
         */
        private static final int KRECORDER_COMPLETION = 2;
        private static final int KRECORDER_ERROR = 3;
        private static final int KRECORDER_INFO = 4;
        private static final int KRECORDER_PREPARED = 1;
        private RecordController mRecordController = null;

        public EventHandler(RecordController mediaplayer, Looper looper)
        {
            super(looper);
            this.mRecordController = mediaplayer;
        }

        @Override
        public void handleMessage(Message msg) {
            // Events queued before the native engine was torn down are discarded here, so
            // listeners are never called for a released engine.
            if (this.mRecordController.mNativeContext == 0L) {
                Log.w("KugouPlayer", "player went away with unhandled events");
                return;
            }
			if (DebugLog.anyLogEnabled){
				DebugLog.logInfoAndFile("RecordController", "KugouPlayer msg.what = " + msg.what
						+ ", msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
			}
            switch (msg.what)
            {
                case KRECORDER_PREPARED:
                    if (RecordController.this.mOnPreparedListener != null) {
                        RecordController.this.mOnPreparedListener.onPrepared(this.mRecordController);
                    } else {
                        // With no prepared listener the recorder starts itself as soon as
                        // preparation finishes; setting a listener hands that decision to the
                        // caller.
                        RecordController.this.start();
                    }
                    break;
                case KRECORDER_COMPLETION:
                    if (RecordController.this.mOnCompletionListener != null) {
                        RecordController.this.mOnCompletionListener.onCompletion(this.mRecordController);
                    } else {
                        // Likewise, completion without a listener stops recording automatically,
                        // which also ends the OpenSL collection thread.
                        RecordController.this.stop();
                    }
                    break;
                case KRECORDER_ERROR:
                    Log.e("KugouPlayer", "Error (" + msg.arg1 + "," + Integer.toHexString(msg.arg2) + ")");
                    // The native engine is stopped before the error listener runs, so the listener
                    // sees an already-stopped recorder. Unlike stop(), the collection-thread flags
                    // and ear return are not touched here.
                    RecordController.this._stop();
                    if (RecordController.this.mOnErrorListener != null)
                        RecordController.this.mOnErrorListener.onError(this.mRecordController, msg.arg1, msg.arg2);
                    break;
                case KRECORDER_INFO:
                    Log.w("KugouPlayer", "Info (" + msg.arg1 + "," + Integer.toHexString(msg.arg2) + ")");
                    // arg1 0 is KRECORDER_INFO_RECORD_HAS_STARTED; it is routed to the
                    // start-record listener, subject to isStopRecord, instead of OnInfoListener.
                    if (msg.arg1 == 0) {
                        if ((!RecordController.this.isStopRecord) && (RecordController.this.mOnStartRecordListener != null)) {
                            RecordController.this.mOnStartRecordListener.onStartRecord(this.mRecordController);
                        }
                    }
                    else if (RecordController.this.mOnInfoListener != null) {
                        RecordController.this.mOnInfoListener.onInfo(this.mRecordController, msg.arg1, msg.arg2);
                    }
                    break;
                default:
                    Log.e("KugouPlayer", "Unknown message type " + msg.what);
                    break;
            }
        }
    }

    /**
     * Private: only create calls this, after the native library has loaded. It picks the event
     * looper, registers with native code, builds KTVAudioManager and passes device audio details
     * to the engine.
     */
    private RecordController(Context context)
    {
        this.mEventHandler = null;
        // Uses the calling thread's looper when it has one, so callbacks return to the thread that
        // created the controller; otherwise the main looper is used.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            this.mEventHandler = new EventHandler(this, looper);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null)
                this.mEventHandler = new EventHandler(this, looper);
            else {
                this.mEventHandler = null;
            }
        }
        // The engine gets only a weak reference, which postEventFromNative unwraps, so native
        // callbacks do not keep this controller reachable.
        native_setup(new WeakReference<>(this));

        String error = "";

        // A failure here is tolerated: mKtvAudioManager stays null and every later use checks for
        // null, so recording works without ear-return control.
        try {
            this.mKtvAudioManager = new KTVAudioManager(context);
        } catch (Exception e){
            this.mKtvAudioManager = null;
            DebugLog.reportException(e);
            error = "new KaraokeMediaHelper exception" + e.getMessage();
        }

		// Reports the construction failure to the server with the exception message, and only when
		// an exception actually produced an error text.
		if (this.mKtvAudioManager == null && !mHaveSendFailToSrv) {
			if (!error.equals("")){
				ServerReporter.report("RecordController " + error, true);//构造失败向服务器发送一次失败数据
				this.mHaveSendFailToSrv = true;
			}
		}

        try {
            String thisDevice = android.os.Build.MODEL;
            // Models matching these strings skip the low-latency hint entirely, so the engine
            // keeps its own defaults on them.
            boolean isUnsupportedDevice = thisDevice.contains("NTH-AN00")
                    || thisDevice.contains("RNA-AN00")
                    || thisDevice.contains("RNA-TN00");

            if (!isUnsupportedDevice) {
                AudioManager am = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
                // Output sample rate and frames per buffer come from AudioManager as strings; a
                // missing or unparsable value becomes 0.
                int sampleRate = StringUtils2.parseInt(am
                        .getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE), 0);
                int framesPerBuffer = StringUtils2.parseInt(am
                        .getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER), 0);
                // recordType still holds its initial 0 during construction, so on models not
                // excluded above the device's output values are passed on; prepareAsync may later
                // reset them to 0, 0 for native mode.
                if (!LowLatencyChecker.isSupported()
                        || this.recordType != 1)
                    setLowLatancyInfo(sampleRate, framesPerBuffer);
            }
        }
        catch (Exception ignored)
        {        }

        // Tells the engine whether hardware ear return is available, using false when
        // KTVAudioManager could not be built.
        boolean vivoflag = false;
        if (this.mKtvAudioManager != null)
            vivoflag = this.mKtvAudioManager.isVivoEarReturn();
        setVivoHardwareEarbackFlag(vivoflag);
    }

    /**
     * Returns null when the native library cannot be loaded, so callers must check the result
     * before use; otherwise it returns a controller flagged as usable, with vivo handling
     * configured.
     */
    public static RecordController create(Context context)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 443210560636456L);
            if (result.isSupported) {
                return (RecordController) result.result;
            }
        }
        if (LibraryManager.loadLibrary()) {
            RecordController r = new RecordController(context);

            // Enables prepareAsync, start, pause, resume and stop, which all do nothing while this
            // flag is false.
            r.mLibraryLoadSuccess = true;

            // Brand matching is a case-sensitive substring test on SystemUtils.getBrand().
            if (SystemUtils.getBrand().contains("vivo"))
                r.setVivoFlag(true);
            else {
                r.setVivoFlag(false);
            }

            String model = Build.MODEL;
            // Models whose name contains "vivo Y75" are switched to the AudioTrack-based player.
            if (model.contains("vivo Y75")) {
                r.setUseAudioTrackPlayer(true);
            }

            return r;
        }

        Log.e("KugouPlayer", "load library failed!!!");
        return null;
    }

    private boolean mLibraryLoadSuccess = false;

    /**
     * Null when its constructor threw; ear-return and vivo effect calls are then skipped.
     */
    private KTVAudioManager mKtvAudioManager = null;
    /******************************录音线程相关参数*******************************/
    boolean mThreadFlag = false;
    /**
     * Gates data pulling inside the loop without ending it; it is set and cleared together with
     * mThreadFlag.
     */
    boolean mStartFlag = false;
    /**
     * Held by the collection thread around each pull from the engine; getLock exposes it to
     * package code that needs to serialise with that pull.
     */
    private final Lock mLock = new ReentrantLock();
    /**
     * Time of the last computed volume level in milliseconds, used by calculateVolume's 250 ms
     * throttle.
     */
    private long lastCalculateVolume = 0L;

    // 首次录音时设置录音路径，否则走续录
    public boolean isFirstStartRecord = true;
    public boolean isLastStopRecord = true;


    /**
     * Registers this object with the engine; the weak reference passed here is the one
     * postEventFromNative later unwraps.
     */
    private native void native_setup(Object weakThis);

    public native void _initOnekeyFix(Object fixInfo);

    public native void _setAudioPipe(Object audioPipe);

    public native void _setRecordPath(Object recordParam);

    public native void _setRecordPath(String input1, long seek, long seek2, long seek3, String fmode, int fformattype, int frecordtype, String fPrivateParams);

    public native void _setRecordPathByStream(long long_input1, long seek, long seek2, long seek3, String fmode, int fformattype, int frecordtype, String fPrivateParams);

    public native void enableScoring(boolean enable);

    public native void enableExtendAudioTrack(boolean enable);

    public native void initGetScore(int[] scoreData, int length, int type);

    public void initOnekeyFix(OnekeyFixInfo fixInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fixInfo, this, 443244920375336L).isSupported) {
            return;
        }

        _initOnekeyFix(fixInfo);
    }

    public native boolean isExtendAudioTrackEnabled();

    public native int getAudioTrackCount();

    public native void sendMetaDataForRtmp(String metaData);

    public native int getTureSingJudge();

    public native double getVolumeRatio();

    private native void _changeFilterType(int filterType, int args);

    /**
     * Adds the effect at index 0 by delegating to the native two-argument overload.
     */
    public boolean addEffect(AudioEffect effect) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(effect, this, 443305049917998L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return addEffect(effect, 0);
    }

    public native void setOnekeyAsrFunc(long func1, long func2, long func3, long func4);

    public native void setRecordByZEGO(int sampleRate, int channels, boolean flag1, boolean flag2);

    /**
     * Convenience form that passes false for both extra flags.
     */
    public void setRecordByZEGO(int sampleRate, int channels) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(sampleRate, channels, this, 443296459983404L).isSupported) {
            return;
        }
        setRecordByZEGO(sampleRate, channels, false, false);
    }

    public native byte[] writeZegoRecordData(byte[] data, int length);

    public native int writeZegoRecordData2(byte[] datums, int a, int b, int c);

    public native byte[] getReRecordStartTime(String path, long startMs, long endMs);

    public native void setEndTime(long endTime);

    /**
     * Public entry to the generic key/value channel; most internal callers use _setParam directly
     * and so bypass the proxy check made here.
     */
    public byte[] setParam(byte[] key, byte[] value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(key, value, this, 443502618416684L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }

        return _setParam(key, value);
    }

    public void setMingXingHeChangMode(boolean enable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(enable, this, 443476848612398L).isSupported) {
            return;
        }
        // Key and value are both 4-byte native-order ints, with the mode encoded as 1 or 0.
        byte[] flag = intToByteArray(PARAM_T_TYPE_KTV_SET_MINGXINGHECHANG);
        byte[] value = intToByteArray(enable?1:0);

        _setParam(flag, value);
    }

    public void setMingXingHeChangMuteIntervals(Interval[] intervals) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(intervals, this, 443481143579695L).isSupported) {
            return;
        }
        int intervalsNum = 0;
        // Layout: a 4-byte count followed by 16 bytes per interval (two longs, startMs then
        // endMs). Two intervals give 4 + 32 = 36 bytes; null sends only a count of 0 in 4 bytes.
        int byteNum = 4;
        if (intervals != null) {
            intervalsNum = intervals.length;
            byteNum += intervals.length * 128 / 8;
        }

        // Native byte order is used so the engine can read the ints and longs directly; the
        // intervals are written in array order without sorting or merging.
        ByteBuffer bb = ByteBuffer.allocate(byteNum).order(ByteOrder.nativeOrder());
        bb.putInt(intervalsNum);
        if (intervals != null) {
            for (Interval i : intervals) {
                bb.putLong(i.startMs).putLong(i.endMs);
            }
        }
        byte[] flag = intToByteArray(PARAM_T_TYPE_KTV_SET_MXHC_INTERVALS);
        byte[] value = bb.array();

        _setParam(flag, value);
    }

    public void setMingXingHeChangMixVoice(boolean enable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(enable, this, 443485438547496L).isSupported) {
            return;
        }
        byte[] flag = intToByteArray(PARAM_T_TYPE_KTV_SET_MXHC_MIXVOICE);
        byte[] value = intToByteArray(enable?1:0);

        _setParam(flag, value);
    }

    public void useDafenVersion(int version) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(version, this, 443463963710507L).isSupported) {
            return;
        }
        // Sends the version as a 4-byte native-order int under key 0, matching DAFEN_VERSION_OLD
        // or DAFEN_VERSION_NEW.
        _setParam(intToByteArray(PARAM_T_TYPE_KTV_USE_DAFEN_VERSION), intToByteArray(version));
    }

    public void setVolumeFloatDb(@FloatRange(from = -3.4028234663852886E38) float db, @IntRange(from = 0L) int type) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(db, type, this, 443472553645101L).isSupported) {
            return;
        }
        // 8-byte value: the int type first and then the float dB, both in native order, sent
        // through the public setParam.
        ByteBuffer bb = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
        bb.putInt(type).putFloat(db);
        setParam(intToByteArray(1650882163), bb.array());
    }

    /**
     * Package-level bridge that lets the collection thread's anonymous Runnable reach the private
     * converter.
     */
    static byte[] intToBytes(int value)
    {
        return intToByteArray(value);
    }

    /**
     * 转int为字节数组
     * @param value 需要转的值
     * @return 字节数组
     */
    private static byte[] intToByteArray(int value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, null, 443494028482090L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // Uses native byte order, unlike floatToByteArray, which always writes little-endian.
        ByteBuffer lValue = ByteBuffer.allocate(4);
        lValue.order(ByteOrder.nativeOrder());
        lValue.putInt(value);
        return lValue.array();
    }

    /*
    *float转字节数组
    */
    private static byte[] floatToByteArray(float value) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, null, 443498323449387L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        ByteBuffer lValue = ByteBuffer.allocate(4);
        // Always little-endian regardless of platform; start uses it to send the score-scale
        // float.
        lValue.order(ByteOrder.LITTLE_ENDIAN);
        lValue.putFloat(value);
        return lValue.array();
    }

    /**
     * Bridge used by the collection thread to call the private native _setParam.
     */
    static byte[] invokeSetParam(RecordController recordController, byte[] key, byte[] value)
    {
        return recordController._setParam(key, value);
    }

    /**
     * 解析 [播放数据长度][录音数据长度] 头并跳过播放数据，返回定位到录音数据处的 ByteBuffer，校验失败返回 null
     */
    public static ByteBuffer byteArrayToBB(byte[] buffer, int audioFormatLen) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(buffer, audioFormatLen, null, 443489733514793L);
            if (result.isSupported) {
                return (ByteBuffer) result.result;
            }
        }
        ByteBuffer bb = null;
        if (buffer != null) {
            // Native engine responses start with two native-order ints: the playback-section
            // length and then the record-section length.
            bb = ByteBuffer.wrap(buffer).order(ByteOrder.nativeOrder());
            try {
                int playLength = bb.getInt();
                int recordLength = bb.getInt();
                // Rejects negative lengths, a total that is not playLength + recordLength + 8, and
                // a record section shorter than the caller's minimum. Example: a 20-byte buffer
                // with lengths 4 and 8 passes, since 4 + 8 + 8 = 20.
                if (playLength < 0 || recordLength < 0 || buffer.length != (playLength + recordLength + 8) || recordLength < audioFormatLen)
                    return null;

                // Skips the playback bytes by reading them into a scratch array, leaving the
                // position at the start of the record section (offset 12 in the example above).
                if (playLength > 0) {
                    byte[] tempBuffer = new byte[playLength];
                    bb.get(tempBuffer);
                }
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
                return null;
            }
        }
        // A null input also returns null, so callers treat null as "no usable data" in every case.
        return bb;
    }

    private native void setVivoFlag(boolean isVivo);

    public native long getLastPlayPosition();

    public native void setUseAudioTrackPlayer(boolean use);


    /**
     * 得到每个channel里的时长，返回毫秒
     */
    private int byteSizeToTimeMillis(@IntRange(from=Integer.MIN_VALUE) int buffSize, @IntRange(from=Integer.MIN_VALUE) int sampleRate) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(buffSize, sampleRate, this, 443266395211821L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Assumes 2 bytes per sample per channel: duration = bytes / 2 / sampleRate × 1000,
        // truncated. Example: 4096 bytes at 44100 Hz gives 2048 samples, about 46.4 ms, returned
        // as 46.
        return (int)((float)(1.0F * buffSize / 1.0F) / 2.0F / sampleRate * 1000.0F);
    }

    /**
     * Bridges for the collection Runnable to reach the private helpers.
     */
    static int callByteSizeToTimeMillis(RecordController recordController, int buffSize, int sampleRate)
    {
        return recordController.byteSizeToTimeMillis(buffSize, sampleRate);
    }

    static void callCalculateVolume(RecordController recordController, byte[] audioData)
    {
        recordController.calculateVolume(audioData);
    }

    /**
     * Unwraps the weak reference from native_setup; if the controller has been collected or has no
     * handler, the event is dropped, otherwise it is queued for EventHandler on its looper.
     */
    private static void postEventFromNative(Object o, int what, int arg1, int arg2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(o, what, arg1, arg2, null, 443433898938924L).isSupported) {
            return;
        }

        RecordController recordController = (RecordController)((WeakReference)o).get();
        if (recordController == null)
            return;
        if (recordController.mEventHandler != null) {
            Message m = recordController.mEventHandler.obtainMessage(what, arg1, arg2);
            recordController.mEventHandler.sendMessage(m);
        }
    }

    public native int immediatelyDisplay();

    private native void _stop();

    /**
     * Package accessor for the native handle, which is 0 once EventHandler considers the engine
     * gone.
     */
    static long getNativeContext(RecordController recordController) {
        return recordController.mNativeContext;
    }

    /**
     * Does nothing until the library has loaded. For native record type 1 on devices where
     * LowLatencyChecker reports support, the low-latency hint is cleared to 0, 0 before the
     * asynchronous prepare, and completion arrives as KRECORDER_PREPARED.
     */
    public void prepareAsync()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443253510309930L).isSupported) {
            return;
        }
        if (this.mLibraryLoadSuccess) {
            boolean isSupportLowLatency = (LowLatencyChecker.isSupported()) && (this.recordType == 1);

            if (isSupportLowLatency)
                setLowLatancyInfo(0, 0);
            _prepareAsync();
        }
    }

    private native void _prepareAsync();

    public native void setLowLatancyInfo(int sampleRate, int framesPerBuffer);

    static Lock getLock(RecordController recordController) {
        return recordController.mLock;
    }

    /**
     * Sends the score scale first, then starts native recording, then launches the OpenSL
     * collection thread when recordType is 0; nothing happens if the library did not load.
     */
    public void start() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443270690179118L).isSupported) {
            return;
        }
        if (this.mLibraryLoadSuccess) {
            boolean isVivoEarReturn = false;
            if (this.mKtvAudioManager != null)
                isVivoEarReturn = this.mKtvAudioManager.isVivoEarReturn();

            // Key 0x9 is PARAM_T_TYPE_KTV_SET_SCORE_SCALE; the value is the configured
            // scaleForOrigin float, 1.0 by default, as 4 little-endian bytes.
            _setParam(intToByteArray(0x9), floatToByteArray(ConfigManager2.getInstance().getFloat(KtvConfigKeys.scaleForOrigin,
                    1.0F)));

            // The vivo ear-return capability is read fresh on each start, defaulting to false when
            // KTVAudioManager is unavailable.
            _start(isVivoEarReturn);
            //启动本地录音线程
            runRecordCollect();
        }
    }

    /**
     * Only for recordType 0. Each call starts a new pooled task that polls the engine every 10 ms
     * until stop clears mThreadFlag, emitting fixed blocks of nlength bytes to
     * AudioRecordListenerHolder.
     */
    public void runRecordCollect()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443257805277227L).isSupported) {
            return;
        }
        // OpenSL 模式下由 Java 线程从内核拉取录音数据
        if (this.recordType == 0) {
            this.mThreadFlag = true;
            this.mStartFlag = true;
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    long linetime = 0L;
                    // Block size comes from AudioRecord.getMinBufferSize with 44100 Hz, channel
                    // config 16 and encoding 2, which are AudioFormat's mono-input and 16-bit PCM
                    // constants.
                    int srate = 44100;
                    int v = 2;

                    int nlength = AudioRecord.getMinBufferSize(
                            srate, v * 8, v);
                    // xValue accumulates incoming bytes until it holds a full block; sbyte
                    // receives each completed block and is reused for every dispatch.
                    ByteBuffer xValue = ByteBuffer.allocate(nlength);
                    byte[] sbyte = new byte[nlength];
                    while (RecordController.this.mThreadFlag) {
                        RecordController.getLock(RecordController.this).lock();
                        // Data is pulled only while the gate flag is set and getStatus reports 5
                        // (RECORDING); the lock is still taken and released on every iteration.
                        if ((RecordController.this.mStartFlag) && (RecordController.this.getStatus() == 5)) {
                            int byteSize = 5;
                            // Asks the engine for up to a quarter of a block per poll; the
                            // response is validated by byteArrayToBB with a minimum record-section
                            // length of 5 bytes.
                            int size = nlength / 4;
                            ByteBuffer bb = RecordController.byteArrayToBB(
                                    RecordController.invokeSetParam(RecordController.this,
                                    RecordController.intToBytes(PARAM_T_TYPE_KTV_GET_RECORD_DATA),
                                            RecordController.intToBytes(size)), byteSize);
                            if (bb != null) {
                                try {
                                    // The record section holds the sample rate, the channel count
                                    // and the byte count, followed by that many PCM bytes.
                                    int st = bb.getInt();

                                    int channelCount = bb.getInt();
                                    int rcount = bb.getInt();
                                    if (rcount > 0) {
                                        byte[] mdata = new byte[rcount];
                                        bb.get(mdata, 0, rcount);

                                        // linetime counts the bytes already buffered. Example with
                                        // nlength 4096, 3000 buffered and 1500 new: rb = 1096
                                        // bytes fill the buffer, the full 4096-byte block is
                                        // copied out, and the remaining 404 bytes start the next
                                        // block.
                                        if (rcount + linetime > nlength) {
                                            int rb = xValue.remaining();
                                            xValue.put(mdata, 0, rb);

                                            // clear() resets the position so get(sbyte) copies the
                                            // whole buffer from the start; the second clear()
                                            // empties it for the leftover bytes.
                                            xValue.clear();
                                            xValue.get(sbyte);
                                            xValue.clear();
                                            linetime = rcount - rb;
                                            if (linetime != 0)
                                                xValue.put(mdata, rb, (int) linetime);
                                            // Duration is computed from the block size and the
                                            // sample rate the engine reported, using the
                                            // 2-bytes-per-sample rule of byteSizeToTimeMillis.
                                            int realDuration = RecordController
                                                    .callByteSizeToTimeMillis(RecordController.this,
                                                            nlength, st);
                                            AudioRecordListenerHolder.getInstance().dispatchAudioData(sbyte,
                                                    nlength, realDuration,
                                                    st, channelCount);

                                            // The same block also feeds the throttled volume
                                            // calculation, which can post an info event.
                                            RecordController.callCalculateVolume(RecordController.this, sbyte);
                                        } else {
                                            // Not enough for a full block yet, so the chunk is
                                            // only buffered; an exact fill waits for the next
                                            // chunk before it is dispatched.
                                            xValue.put(mdata);
                                            linetime += rcount;
                                        }
                                    }
                                } catch (Exception e) {
                                    DebugLog.logErrorPair(
                                            "RecordController::",
                                            "thread Exception " + e);
                                }
                            }
                        }
                        // Released on every loop pass, including when no data was read, so other
                        // holders of mLock get a chance every 10 ms.
                        RecordController.getLock(RecordController.this).unlock();
                        try
                        {
                            // Sets the polling rate; an interrupt is logged and the loop continues
                            // while mThreadFlag stays true.
                            Thread.sleep(10L);
                        }
                        catch (InterruptedException e) {
                            DebugLog.logErrorPair(
                                    "RecordController::",
                                    "thread e " + e);
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private native void _start(boolean isVivoEarReturn);

    private native void _prepareAsyncPlay();

    /**
     * setDataSource calls this after choosing the source; the result comes back asynchronously
     * from the engine.
     */
    public void prepareAsyncPlay()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443378064363055L).isSupported) {
            return;
        }
        _prepareAsyncPlay();
    }

    public native float getRecordVolumeRate();

    public native float getPlayVolumeRate();

    private native void _resumePlay();

    public void resumePlay()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443386654298153L).isSupported) {
            return;
        }
        _resumePlay();
    }

    private native void _startPlay();

    /**
     * 开始播放
     */
    public void startPlay()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443382359330856L).isSupported) {
            return;
        }
        _startPlay();
    }

    private native void _stopPlay();

    /**
     * 停止播放
     */
    public void stopPlay()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443408129134638L).isSupported) {
            return;
        }
        _stopPlay();
    }

    private native int _getStatusPlay();

    public int getStatusPlay()
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 443395244232747L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return _getStatusPlay();
    }

    /**
     * 设置打开硬件耳返
     *
     * @param openHardEarback true 打开硬件耳返，false 关闭硬件耳返
     */
    public void setHardEarback(boolean openHardEarback) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(openHardEarback, this, 443206265668655L).isSupported) {
            return;
        }

        // The choice is stored even without KTVAudioManager so pause, resume and stop later act on
        // it consistently.
        this.openHardEarback = openHardEarback;
        if (this.mKtvAudioManager != null)
            if (openHardEarback)
                this.mKtvAudioManager.enableEarReturn();
            else
                this.mKtvAudioManager.disableEarReturn();
    }

    /**
     * Hardware ear-return volume; it has no effect when KTVAudioManager failed to construct.
     */
    public void setHardEarbackVolumn(int volume)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volume, this, 443421014037033L).isSupported) {
            return;
        }
        if (this.mKtvAudioManager != null)
            this.mKtvAudioManager.setEarbackVolumn(volume);
    }

    /**
     * Takes effect for the next record-path setup, prepareAsync and start; changing it after start
     * does not stop an already running collection thread.
     */
    public void setRecordType(int recordType)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(recordType, this, 443201970701358L).isSupported) {
            return;
        }
        this.recordType = recordType;
    }

    private native void _setDisplayRecordVideo(boolean display);

    private native byte[] _setParam(byte[] key, byte[] value);

    private native void _render(byte[] data, int width, int height);

    private native void _zegoFlush();

    public native void setLyricTimes(int[] lyricTimes, int length);

    public native void setDenoisyType(int type);

    public native void setRecordContextType(int contextType);

    private native void _setRecodeDisplayArea(int x, int y, int width, int height);

    /**
     * Both seek forms forward to the engine; the NoFlush variant uses a separate native call.
     */
    public void seekToPlay(long position)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(position, this, 443399539200044L).isSupported) {
            return;
        }
        _seekToPlay(position);
    }

    public void seekToPlayNoFlush(long position)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(position, this, 443403834167341L).isSupported) {
            return;
        }
        _seekToPlayNoFlush(position);
    }

    public native void setComment(String comment);

    public native void setVolumeRatio(double ratio);

    /**
     * Each setter replaces the single stored listener; passing null restores the default behaviour
     * in EventHandler where there is one (auto start on prepared, auto stop on completion).
     */
    public void setOnPreparedListener(OnPreparedListener listener)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 443438193906221L).isSupported) {
            return;
        }

        this.mOnPreparedListener = listener;
    }

    public void setOnStartRecordListener(OnStartRecordListener listener)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 443442488873518L).isSupported) {
            return;
        }

        this.mOnStartRecordListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 443451078808616L).isSupported) {
            return;
        }

        this.mOnErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 443446783840815L).isSupported) {
            return;
        }

        this.mOnCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(listener, this, 443455373775913L).isSupported) {
            return;
        }

        this.mOnInfoListener = listener;
    }

    /**
     * Hands the pipe object straight to the engine through _setAudioPipe.
     */
    public void setAudioSender(AudioPipe audioPipe)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(audioPipe, this, 443425309004330L).isSupported) {
            return;
        }

        _setAudioPipe(audioPipe);
    }

    public void setAACCodeSwitch()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443459668743210L).isSupported) {
            return;
        }
        // Reads two global integer settings, defaulting to 0 when they are absent, and forwards
        // them as the AAC usage and decoder choice.
        int canUseAAC = GlobalVariableAccess.getInstance().getInt(30002, 0);
        int whichDecoder = GlobalVariableAccess.getInstance().getInt(30003, 0);
        setCanUseAAC(canUseAAC);
        setWhichAACDecoder(whichDecoder);
    }

    public native void setMicMute(boolean mute);

    public native void setEarBack(boolean enable);

    public native void setRealPause(boolean flag1, boolean flag2);

    public native boolean addAudioEffectForMixer(AudioEffect effect, int index);

    private native void _setDataSource(String path, long startMs, long endMs);

    private native void _setDataSource(long stream, long startMs, long endMs);

    /**
     * Stream paths or URIs are opened through LocalStreamFactory, and the engine receives the long
     * from getFileSize instead of the path. If the stream lacks a size, no source is set, yet
     * preparation for playback is still started.
     */
    public void setDataSource(String path, long startMs, long endMs)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(path, startMs, endMs, this, 443373769395758L).isSupported) {
            return;
        }
        if ((FileUtil.isStreamPath(path)) || (FileUtil.isStreamUri(path))) {
            StreamUrlInfo localStreamUrlInfo = LocalStreamFactory.makeStream(path);
            StreamUrlInfo udo = localStreamUrlInfo.hasFileSize() ? localStreamUrlInfo : null;
            if (udo != null) {
                _setDataSource(udo.getFileSize(), startMs, endMs);
            }
        } else {
            _setDataSource(path, startMs, endMs);
        }
        prepareAsyncPlay();
    }

    public native void setPlaySpeed(int speed);
    public native void setVoiceMusicAlignLocal(int align);
    public native void setVoiceMusicAlign(int align);

    public native void setMusicVolumeForPriribexRtmp(int musicVolume, int voiceVolume);

    public native void setOEMEarBack(int oemEarBack);

    public native int getAudioScore();

    private native void _release();

    /**
     * Synchronized so explicit calls and the finalizer do not run native release at the same time
     * on this object.
     */
    public synchronized void release()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443309344885295L).isSupported) {
            return;
        }
        _release();
    }

    /**
     * Releases the engine if the object is collected without an explicit release; exceptions are
     * reported and never block super.finalize().
     */
    @Override
    public void finalize() throws Throwable
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443313639853096L).isSupported) {
            return;
        }
        try {
            release();
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            super.finalize();
        }
    }

    /**
     * Package accessors give package code access to the private listener fields.
     */
    static OnPreparedListener getOnPreparedListener(RecordController recordController)
    {
        return recordController.mOnPreparedListener;
    }

    public native void setIsBlueToothSpeaker(int isBlueToothSpeaker);

    public native int getStatus();

    /**
     * Returns the engine's original score, or 0 when the response is missing, malformed or shorter
     * than 4 bytes in its record section.
     */
    public int getOriginAudioScore() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 443468258677804L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int result = 0;
        // The query sends a null value; the reply uses the same play/record header format that
        // byteArrayToBB parses.
        byte[] temp = _setParam(intToByteArray(PARAM_T_TYPE_KTV_GET_ORIGIN_SCORE), null);
        ByteBuffer buffer = byteArrayToBB(temp, 4);
        if (buffer != null) {
            try {
                result = buffer.getInt();
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public native void setAccompanyForRtmp(String accompany);

    /**
     * When recording with KTVAudioManager present, it pauses, waits 200 ms on the calling thread,
     * then turns hardware ear return off if it was enabled; otherwise it only pauses. Nothing
     * happens without the library.
     */
    public void pause()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443279280114216L).isSupported) {
            return;
        }

        if (this.mLibraryLoadSuccess)
        {
            if ((this.mKtvAudioManager != null) && (getStatus() == 5)) {
                _pause();
                try
                {
                    // This blocks the caller for 200 ms, so calling pause on the main thread
                    // stalls the UI for that long.
                    Thread.sleep(200L);
                }
                catch (InterruptedException e)
                {
                    DebugLog.reportException(e);
                }
                if (this.openHardEarback) {
                    this.mKtvAudioManager.disableEarReturn();
                }
            }
            else {
                _pause();
            }
        }
    }

    private native void _resume(boolean isVivoEarReturn);

    public void resume()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443283575081513L).isSupported) {
            return;
        }

        if (this.mLibraryLoadSuccess) {
            // vivo ear return is requested only when the recorder is in state 6 (PAUSE) and
            // KTVAudioManager exists; otherwise false is passed.
            boolean isVivoEarReturn = (this.mKtvAudioManager != null && getStatus() == 6)
                    ? this.mKtvAudioManager.isVivoEarReturn() : false;
            _resume(isVivoEarReturn);
            try
            {
                // Blocks the caller for 200 ms after resuming before ear return is re-enabled.
                Thread.sleep(200L);
            }
            catch (Exception e)
            {
                DebugLog.reportException(e);
            }
            // Restores hardware ear return only if setHardEarback last enabled it.
            if (this.openHardEarback && this.mKtvAudioManager != null) {
                this.mKtvAudioManager.enableEarReturn();
            }
        }
    }

    public native void resumePartRecord(long startMs, long recordMs, String recordPath, boolean isVivoEarReturn);

    public native void pausePartRecord();

    public void pausePlay()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443390949265450L).isSupported) {
            return;
        }
        _pausePlay();
    }

    public native void playEffectFile(String path);

    public native long getDuration();

    public native long getCurrentPosition();

    /**
     * Clears both collection flags before stopping the engine so the OpenSL thread stops pulling
     * data; the flags are cleared even when the library failed to load.
     */
    public void stop()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443274985146415L).isSupported) {
            return;
        }

        this.mStartFlag = false;
        this.mThreadFlag = false;

        if (this.mLibraryLoadSuccess) {
            // Both branches stop the engine; the manager branch also turns hardware ear return off
            // when it had been enabled.
            if (this.mKtvAudioManager != null) {
                _stop();
                if (this.openHardEarback)
                    this.mKtvAudioManager.disableEarReturn();
            }
            else {
                _stop();
            }
        }
    }

    public native void setLiveLocalPath(String sPath, String sLocalPath, String sParam);

    public native void setWhichAACDecoder(int decoder);

    /**
     * Forwards a vivo effect mode to KTVAudioManager; ignored when the manager is unavailable.
     */
    public void setVivoEffect(int mode)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(mode, this, 443429603971627L).isSupported) {
            return;
        }
        if (this.mKtvAudioManager != null)
            this.mKtvAudioManager.setPreModeParam(mode);
    }

    /**
     * Passes all five values unchanged to the matching native overload.
     */
    public void setRecordPath(int recordPathType, int contextType, String filePath, int param1, Object object)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(recordPathType, contextType, filePath, param1, object, this, 443343704624175L).isSupported) {
            return;
        }

        _setRecordPath(recordPathType, contextType, filePath, param1, object);
    }

    private native void _setRecordPath(int recordPathType, int contextType, String filePath, int param1, Object object);

    /**
     * Only RecordParam instances are used; any other type or null is ignored without error.
     */
    public void setRecordPath(Object recordParam)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(recordParam, this, 443317934820393L).isSupported) {
            return;
        }
        RecordParam pr = null;

        if ((recordParam != null) && ((recordParam instanceof RecordParam)))
            pr = (RecordParam)recordParam;
        if (pr != null) {
            String filePath = pr.accompany;

            StreamUrlInfo inputStream = null;


            // Stream accompaniments are opened through LocalStreamFactory; the accompaniment is
            // switched to stream form only when the stream reports a size.
            if ((FileUtil.isStreamPath(filePath))
                    || (FileUtil.isStreamUri(filePath))) {
                StreamUrlInfo localStreamUrlInfo = LocalStreamFactory.makeStream(filePath);
                inputStream = localStreamUrlInfo.hasFileSize() ? localStreamUrlInfo : null;
            }
            if (inputStream != null) {
                // Mutates the caller's RecordParam: the path is cleared and streambaseAccompany
                // receives the getFileSize value, so the engine uses the stream and not the file.
                pr.accompany = null;
                pr.streambaseAccompany = inputStream.getFileSize();
            }
            // The same object, possibly modified, is handed to the engine.
            _setRecordPath(recordParam);
        }
    }
    public native void setVivoHardwareEarbackFlag(boolean isVivoEarReturn);

    private native void _pause();

    private native void _pausePlay();

    private native void _seekToPlay(long position);

    private native void _seekToPlayNoFlush(long position);

    static OnErrorListener getOnErrorListener(RecordController recordController)
    {
        return recordController.mOnErrorListener;
    }

    static OnCompletionListener getOnCompletionListener(RecordController recordController)
    {
        return recordController.mOnCompletionListener;
    }

    /**
     * Bridge that stops the native engine without clearing the collection flags or touching ear
     * return.
     */
    static void invokeStop(RecordController recordController)
    {
        recordController._stop();
    }

    static OnInfoListener getOnInfoListener(RecordController recordController)
    {
        return recordController.mOnInfoListener;
    }

    static OnStartRecordListener getOnStartRecordListener(RecordController recordController)
    {
        return recordController.mOnStartRecordListener;
    }

    private int mPriviewWidth = 0;
    private int mPriviewHeight = 0;
    private CameraView mCameraView = null;
    private CameraHelper mCameraHelper = null;
    private CameraLoader mCameraLoader = null;

    /**
     * Sets up the camera preview on a GLSurfaceView; CameraView gets this controller as its render
     * target and true selects the GL surface variant.
     */
    public void initRecordVideo(Activity activity, GLSurfaceView previewSurface, int previewWidth,int previewHeight)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(activity, previewSurface, previewWidth, previewHeight, this,
                443360884493867L).isSupported) {
            return;
        }

        mCameraView = new CameraView(activity, this, true);
        mCameraView.setGLSurfaceView(previewSurface);
        mCameraHelper = new CameraHelper(activity);
        int cameraId = mCameraHelper.hasFrontCamera();
        // hasFrontCamera returning -1 means no front camera, so camera id 0 is used instead.
        cameraId = (cameraId == -1) ? 0 : cameraId;

        mPriviewWidth = previewWidth;
        mPriviewHeight = previewHeight;
        mCameraLoader = new CameraLoader(cameraId, activity, mCameraHelper, mCameraView);
        mCameraLoader.setPreviewSize(mPriviewWidth, mPriviewHeight);
        mCameraLoader.setUpCamera();
    }

    /**
     * Same camera setup as above for a plain SurfaceView, with false passed to CameraView.
     */
    public void initRecordVideo(Activity activity, SurfaceView previewSurface, int previewWidth,int previewHeight)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(activity, previewSurface, previewWidth, previewHeight, this,
                443365179461164L).isSupported) {
            return;
        }

        mCameraView = new CameraView(activity, this, false);
        mCameraView.setSurfaceView(previewSurface);
        mCameraHelper = new CameraHelper(activity);
        int cameraId = mCameraHelper.hasFrontCamera();
        cameraId = (cameraId == -1) ? 0 : cameraId;
        mPriviewWidth = previewWidth;
        mPriviewHeight = previewHeight;
        mCameraLoader = new CameraLoader(cameraId, activity, mCameraHelper, mCameraView);
        mCameraLoader.setPreviewSize(mPriviewWidth, mPriviewHeight);
        mCameraLoader.setUpCamera();
    }

    /**
     * Stops the native engine directly, so the OpenSL collection flags and ear return are left as
     * they are.
     */
    public void stopRecordVideo()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443356589526570L).isSupported) {
            return;
        }
        _stop();
    }

    /**
     * Pauses rendering before the camera is released; each step is skipped if video setup never
     * ran.
     */
    public void releaseCameraResources()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443347999591976L).isSupported) {
            return;
        }

        if (this.mCameraView != null)
            this.mCameraView.pauseRender();
        if (this.mCameraLoader != null)
            this.mCameraLoader.releaseCamera();
    }

    /**
     * Requires initRecordVideo first; without both view and loader it does nothing.
     */
    public void startPreview()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443352294559273L).isSupported) {
            return;
        }
        if ((this.mCameraView != null) && (this.mCameraLoader != null)) {
            this.mCameraView.requestRender();
            this.mCameraLoader.startPreview();
        }
    }

    /**
     * RenderInterface callbacks from the camera pipeline; each one forwards to its native
     * counterpart.
     */
    @Override
    public void changeFilterType(int filterType, int args)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(filterType, args, this, 443326524754987L).isSupported) {
            return;
        }

        _changeFilterType(filterType, args);
    }

    @Override
    public void render(byte[] data, int width, int height)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(data, width, height, this, 443330819722284L).isSupported) {
            return;
        }

        _render(data, width, height);
    }

    public void switchCamera()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443369474428461L).isSupported) {
            return;
        }

        if (this.mCameraLoader != null)
            this.mCameraLoader.switchCamera();
    }

    public void zegoFlush()
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 443300754950701L).isSupported) {
            return;
        }
        _zegoFlush();
    }

    @Override
    public void setRecodeDisplayArea(int x, int y, int width, int height)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(x, y, width, height, this, 443335114689581L).isSupported) {
            return;
        }
        _setRecodeDisplayArea(x, y, width, height);
    }

    @Override
    public void setRotation(int rotation, int width, int height)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(rotation, width, height, this, 443322229787690L).isSupported) {
            return;
        }
        _setRotation(rotation, width, height);
    }

    @Override
    public void setDisplayRecordVideo(boolean display)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(display, this, 443339409656878L).isSupported) {
            return;
        }
        _setDisplayRecordVideo(display);
    }

    private native void _setRotation(int rotation, int width, int height);

    /**
     * Record-only form: passes a null accompaniment and format 0 (KPLAYER_FORMAT_AUTO).
     */
    public void setRecordPath(String path)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(path, this, 443214855603753L).isSupported) {
            return;
        }
        setRecordPath(null, path, 0);
    }

    public void setRecordPath(String path, int formattype)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(path, formattype, this, 443219150571050L).isSupported) {
            return;
        }
        setRecordPath(null, path, formattype);
    }

    /**
     * Sets the context type before the path so the engine has it when the path is configured.
     */
    public void setRecordPath(String path, int formattype, int contextType)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(path, formattype, contextType, this, 443223445538347L).isSupported) {
            return;
        }
        setRecordContextType(contextType);
        setRecordPath(null, path, formattype);
    }

    /**
     * Defaults both accompaniment times and the record time to 0 and the format to 0.
     */
    public void setRecordPath(String accompanypath, String recordpath)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(accompanypath, recordpath, this, 443227740505644L).isSupported) {
            return;
        }
        setRecordPath(accompanypath, 0L, 0L, recordpath, 0, 0L);
    }

    public void setRecordPath(String accompanypath, String recordpath, int formattype)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(accompanypath, recordpath, formattype, this, 443232035472941L).isSupported)
            return;
        setRecordPath(accompanypath, 0L, 0L, recordpath, formattype, 0L);
    }
    public native void setCanUseAAC(int canUseAAC);

    /**
     * Adds an empty string for the private parameter string and continues in the full overload.
     */
    public void setRecordPath(String accompanypath, long acctime, long acctime2, String recordpath, int formattype, long recordtime)
    {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(accompanypath, acctime, acctime2, recordpath, formattype, recordtime, this, 443236330440238L).isSupported) {
            return;
        }
        setRecordPath(accompanypath, acctime, acctime2, recordpath, formattype, recordtime, "");
    }

    /**
     * 设置伴奏与录音路径：伴奏能以流方式打开时按流设置，首次录音时设置录音路径，否则续录
     * @param accompanypath 伴奏地址
     * @param recordpath 录音文件地址
     */
    public void setRecordPath(String accompanypath, long acctime, long acctime2, String recordpath, int formattype, long recordtime, String strdata)
    {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy7Arg(accompanypath, acctime, acctime2, recordpath, formattype, recordtime, strdata, this, 443240625407535L).isSupported) {
            return;
        }

        // Same stream detection as setDataSource: only a stream that reports a size switches to
        // the stream-based path.
        StreamUrlInfo sturl = null;
        if ((FileUtil.isStreamPath(accompanypath)) || (FileUtil.isStreamUri(accompanypath))) {
            StreamUrlInfo localStreamUrlInfo = LocalStreamFactory.makeStream(accompanypath);
            sturl = localStreamUrlInfo.hasFileSize() ? localStreamUrlInfo : null;
        }
        if (sturl != null) {
            setRecordPathByStream(sturl.getFileSize(), acctime, acctime2, recordpath,
                    formattype, recordtime, strdata);
        }
        else {
            boolean isVivoEarReturn = false;
            if (this.mKtvAudioManager != null)
                isVivoEarReturn = this.mKtvAudioManager.isVivoEarReturn();
            // The first recording sets the paths natively; later calls resume a partial recording
            // from acctime with recordtime instead.
            if (this.isFirstStartRecord)
                _setRecordPath(accompanypath, acctime, recordtime, acctime2, recordpath, formattype, this.recordType, strdata);
            else
                resumePartRecord(acctime, recordtime, recordpath, isVivoEarReturn);
        }
    }

    /**
     * 以流方式设置伴奏，首次录音时设置录音路径，否则续录
     * @param recordpath 录音文件地址
     */
    public void setRecordPathByStream(long streamSize, long acctime, long acctime2, String recordpath, int formattype, long recordtime, String strdata)
    {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy7Arg(streamSize, acctime, acctime2, recordpath, formattype, recordtime, strdata, this, 443249215342633L).isSupported) {
            return;
        }

        boolean isVivoEarReturn = false;
        if (this.mKtvAudioManager != null)
            isVivoEarReturn = this.mKtvAudioManager.isVivoEarReturn();
        // Mirrors the file-path branch: a fresh setup on the first recording, otherwise a
        // partial-record resume with the current vivo ear-return capability.
        if (this.isFirstStartRecord)
            _setRecordPathByStream(streamSize, acctime, recordtime, acctime2, recordpath, formattype, this.recordType, strdata);
        else
            resumePartRecord(acctime, recordtime, recordpath, isVivoEarReturn);
    }

    private native void _setPlayVolumeForMixer(int volume);

    private native void _setRecordVolumeForMixer(int volume);

    /**
     * Mixer volume setters forward the value directly; no range is checked in Java.
     */
    public void setPlayVolumeForMixer(int volume)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volume, this, 443287870048810L).isSupported) {
            return;
        }
        _setPlayVolumeForMixer(volume);
    }

    public void setRecordVolumeForMixer(int volume)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volume, this, 443292165016107L).isSupported) {
            return;
        }
        _setRecordVolumeForMixer(volume);
    }

    public native void setVolume(int volume);

    public native void setVolumeUpExtra(int extra);

    public native void setUseSample(int useSample);

    public native void setEarbackEffectType(int effectType);

    public native void setHeadsetMode(int mode);

    public native void setEarBackVolume(int volume);

    public void setEarBackVolumn(int volume, boolean isQuality)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(volume, isQuality, this, 443416719069736L).isSupported) {
            return;
        }

        if (isQuality) {
            // Software ear-return volume maps 0..100 to -5..5 with integer arithmetic: 100 gives
            // 10 - 5 = 5, 50 gives 0, and 55 gives 550/100 = 5 then 0.
            float f = volume * 10 / 100 - 5;
            setEarBackVolume((int)f);
        } else {
            setHardEarbackVolumn(volume);
        }
    }

    /**
     * isQuality selects the engine's software ear return; otherwise the hardware path through
     * KTVAudioManager is used.
     */
    public void setEarBack(boolean enable, boolean isQuality)
    {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(enable, isQuality, this, 443412424101935L).isSupported) {
            return;
        }

        if (isQuality)
            setEarBack(enable);
        else
            setHardEarback(enable);
    }



    public native boolean addEffect(AudioEffect effect, int index);

    public native void setSmartAccompany(boolean on);

    public native void rePushStream(String baseUrl);

    public native void startSaveToLocal(String localPath);

    public native void stopSaveToLocal();

    /**
     * Paths handed as one object to the native one-key-fix initialisation.
     */
    public static class OnekeyFixInfo {
        public String configPath;
        public String featurePath;
        public String wordPath;
        public String fstPath;
    }

    /**
     * Parameter object for setRecordPath(Object); accompany and streambaseAccompany are mutually
     * adjusted there when the accompaniment is a sized stream.
     */
    public static class RecordParam {
        public int formattype = 0;
        public int recordtype = 0;
        public String accompany = null;
        public long streambaseAccompany = 0L;
        public long startMs = 0L;
        public long endMs = 0L;
        public long startRecordMs = 0L;
        public String accompany2 = null;
        /**
         * The default equals VALUE_NO_INIT, marking the value as not set by the caller;
         * recordChannels uses the same default.
         */
        public int recordVolumeDB = -1414090574;
        public boolean needDenoise = true;
        public int recordChannels = -1414090574;
        public List<RecordController.Interval> accompany2MuteIntervals;
        public String destpath;
        public List<RecordController.Interval> recordMuteIntervals;
    }

    /**
     * Video recording options; v_profile takes the V_PROFILE_ constants, and v_crf defaults to -1.
     */
    public static class VideoRecordParam {
        public int v_bit_rate = 0;
        public boolean v_cut_pic_to_fill_target = true;
        public boolean v_use_open_gl = false;
        public int v_profile = 0;
        public int v_fps = 0;
        public int v_crf = -1;
        public boolean r_record_audio = true;
        public String accompany = null;
        public long startMs = 0L;
        public long endMs = 0L;
    }

    /**
     * Time range in milliseconds; setMingXingHeChangMuteIntervals serialises it as two
     * native-order longs, start first.
     */
    public static class Interval {
        public long startMs;
        public long endMs;
    }
}
