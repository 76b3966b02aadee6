/*
 * Buffers waveform and FFT frames pushed in through an IKGVisualizerListener stub and replays them
 * to registered OnDataCaptureListener objects, each at the moment it is due on the
 * SyncPlayerClock. The stub's capture callbacks enqueue frames under mLock and signal mCondition,
 * and its onInfo callback updates the play state, the media base position and the clock start
 * time. A pooled worker started by StartVisualizerThread runs VisualizerThread. It waits for
 * playing state and data, pairs wave and FFT frames with equal timestamps, copies them into
 * fixed-size capture buffers, sleeps until their display time and then hands them to listeners.
 * Registering the first capture listener attaches the stub to the playback service, and removing
 * the last one stops the worker and detaches it. Most methods begin with a
 * SwordSwitches/SwordProxy guard whose result, when supported, replaces the body.
 */
package com.zaltatro.common.player.kugouplayer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.RemoteException;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.AvatarUtils;
import com.zaltatro.audiovisualizerlib.view.visualizerview.IVisualizerManager;
import com.zaltatro.common.player.syncplayer.SyncPlayerClock;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadPoolManager;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import process.ProcessChecker;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class KGVisualizerManager implements IVisualizerManager {
    private static final String tag = "KGVisualizerManager";
    /**
     * Starts as the plain tag; the constructor turns it into tag plus hashCode, so log lines from
     * separate instances can be told apart.
     */
    private String TAG = "KGVisualizerManager";

    /**
     * Status codes for callers; the registration and setter methods below return SUCCESS (0).
     */
    public static final int ERROR = -1;
    public static final int SUCCESS = 0;
    public static final int ERROR_INVALID_OPERATION = -5;
    public static final int ERROR_BAD_VALUE = -4;
    public static final int ALREADY_EXISTS = -2;
    public static final int ERROR_NO_INIT = -3;
    public static final int ERROR_DEAD_OBJECT = -7;
    public static final int ERROR_NO_MEMORY = -6;
    /**
     * Lazily created by getInstance; the constructor is public, so other instances can also be
     * built and each starts its own worker.
     */
    private static KGVisualizerManager mInstance;

    public static final int MEASUREMENT_MODE_NONE = 0x00000000;
    public static final int MEASUREMENT_MODE_PEAK_RMS = 0x00000001;
    /**
     * getScalingMode reports 0, which is SCALING_MODE_NORMALIZED, whenever it is neither
     * intercepted nor called in the uninitialized state.
     */
    public static final int SCALING_MODE_NORMALIZED = 0;
    public static final int SCALING_MODE_AS_PLAYED = 1;

    /**
     * The constructor sets STATE_INITIALIZED and setEnabled only moves between INITIALIZED and
     * ENABLED; getEnabled is true only in ENABLED, and the worker delivers frames only then.
     */
    public static final int STATE_UNINITIALIZED = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_ENABLED = 2;

    /**
     * mThreadIsRun keeps a second runnable from entering the loop while one is active; mStop ends
     * the loop and makes the capture callbacks drop incoming frames.
     */
    private boolean mThreadIsRun = false;
    private boolean mStop = false;
    /**
     * Fair lock over both queues, the timeline fields and mIsSeek; mCondition wakes the worker
     * when a frame arrives, a playback event comes in or a stop is requested.
     */
    private final Lock mLock = new ReentrantLock(true);
    private final Condition mCondition = mLock.newCondition();
    /**
     * Filled by the stub's capture callbacks and drained by the worker in arrival order; each is
     * cleared when timestamps go backwards, on a seek, on event 7 and when the loop exits.
     */
    private final Queue<VFrame> mWaveQueue = new LinkedList<VFrame>();
    private final Queue<VFrame> mFftQueue = new LinkedList<VFrame>();

    /**
     * Indicates the state of Visualizer:
     */
    private int mState = STATE_UNINITIALIZED;

    /**
     * mStateLock guards mState; mListenerLock guards mServerDiedListener.
     */
    private final Object mStateLock = new Object();
    private final Object mListenerLock = new Object();
    private final Handler mNativeEventHandler = null;

    /**
     * Its size drives registration: reaching one listener attaches the stub to the service, and
     * dropping to zero stops the worker and detaches it.
     */
    private List<OnDataCaptureListener> mCaptureListenerList = new ArrayList<OnDataCaptureListener>();
    private OnDataCaptureListener mCaptureListener = null;
    /**
     * Both flags are turned on whenever a listener is added; while a kind is open, the worker
     * waits for data of that kind and clears its queue only when it is closed.
     */
    private boolean mOpenWave = false;
    private boolean mOpenFft = false;
    /**
     * Length in bytes of each capture buffer handed to listeners; the worker reads it once when
     * its loop starts and uses 1024 for zero or negative values.
     */
    private int mCaptureSize = 1024;

    /***
     * 采集显示,true表示支持,false表示不支持
     */
    private boolean mCaptureIsSupport = true;
    /**
     * Set by onInfo event 9 only when the support value changes; the worker clears it and tells
     * every OnEventListener the new value once.
     */
    private boolean mCaptureDisplaySupportIsUpdate = false;
    /**
     * Wall-clock milliseconds of the last delivery pass; isProcessingData compares against it.
     */
    private long mLastRenderTime = 0;

    private OnServerDiedListener mServerDiedListener = null;

    private static final boolean VERBOSE = false;
    /**
     * Guards mCaptureIsSupport, mCaptureDisplaySupportIsUpdate and mOnEventListenerList,
     * separately from mLock so event listeners are called without holding the frame lock.
     */
    private final Lock mEventLock = new ReentrantLock(true);

    /**
     * Event type passed to OnEventListener.onInfo; its value matches the onInfo code 9 that
     * reports a change in capture display support.
     */
    public static int EVENT_INFO_TYPE_CAPTURE_DISPLAY_SUPPORT = 9;
    private List<OnEventListener> mOnEventListenerList = new ArrayList<OnEventListener>();

    public static int getMaxCaptureRate() {
        // When SwordSwitches.switches5 is set and SwordProxy reports the call supported, the
        // proxy's result replaces the body; without it the method returns 20000.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 463749094551598L);
            if (proxy.isSupported)
                return ((Integer) proxy.result).intValue();
        }
        return 20000;
    }

    public static KGVisualizerManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 463663195204650L);
            if (proxy.isSupported)
                return (KGVisualizerManager) proxy.result;
        }
        // Checks for null twice, so the class lock is only taken while the instance is still
        // unset.
        if (mInstance == null) {
            synchronized (KGVisualizerManager.class) {
                if (mInstance == null) {
                    mInstance = new KGVisualizerManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Runs under mStateLock so the state change and getStatus are seen together; since the state
     * is INITIALIZED, not ENABLED, getStatus removes flag 4 here.
     */
    public KGVisualizerManager() {
        synchronized (mStateLock) {
            mState = STATE_INITIALIZED;
            getStatus();
            if (DebugLog.DEBUG)
                DebugLog.debug(TAG, "====setEnabled: mState:" + mState);
        }

        TAG = tag + hashCode();

        // Starts the worker at once, with no listener yet; the loop waits because mPlayState is 0
        // until an onInfo event 3 arrives.
        StartVisualizerThread();
    }

    /**
     * Submits one runnable to ThreadPoolManager; it runs VisualizerThread until the loop returns
     * and then clears mThreadIsRun, so addKGDataCaptureListener can start a new one later.
     */
    private void StartVisualizerThread() {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy0Arg(this, 463766274421290L).isSupported)
            return;
        if (DebugLog.DEBUG)
            DebugLog.debug(TAG, "====StartVisualizerThread entry");

        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (DebugLog.DEBUG)
                    DebugLog.debug(TAG, "====run: VisualizerThread start");
                // A second runnable submitted while a loop is active returns here, leaving the
                // running loop alone.
                if (mThreadIsRun) {
                    if (DebugLog.DEBUG)
                        DebugLog
                                .info(TAG,
                                        "run:VisualizerThread start faile,already started");
                    return;
                }

                mThreadIsRun = true;
                try {
                    if (DebugLog.DEBUG)
                        DebugLog.debug(TAG, "====call VisualizerThread");
                    // Clears mStop before entering the loop, so a runnable submitted after a stop
                    // begins a fresh capture run.
                    mStop = false;
                    getStatus();
                    VisualizerThread();
                    if (DebugLog.DEBUG)
                        DebugLog.debug(TAG, "====call VisualizerThread end");
                } catch (Exception e) {
                    if (DebugLog.DEBUG)
                        DebugLog.warn(TAG, "VisualizerThread Exception:" + e);
                    DebugLog.printStackTrace(e);
                } finally {
                    // Cleared in finally, so even a loop that ended with an exception lets the
                    // next first listener restart the worker.
                    mThreadIsRun = false;
                    if (DebugLog.DEBUG)
                        DebugLog.debug(TAG, "VisualizerThread finally");
                }
            }
        };
        ThreadPoolManager.getInstance().execute(run);
        if (DebugLog.DEBUG)
            DebugLog.debug(TAG, "====StartVisualizerThread end");
    }

    /**
     * Timeline state set by onInfo: a frame stamped timeMs is due at (mStartTimeUs + (timeMs -
     * mBaseStartMs) * 1000) * 1000 on the nanosecond SyncPlayerClock; mPre*FrameTimeMs hold the
     * last enqueued timestamps to detect backward jumps; mPlayState must equal 3 for delivery;
     * mIsSeek asks the worker to drop partial frames.
     */
    private long mBaseStartMs = 0;
    private long mPreWaveFrameTimeMs = 0;
    private long mPreFftFrameTimeMs = 0;
    private long mStartTimeUs = 0;
    private long mPauseTimeUs = 0;
    private int mPlayState = 0;
    private boolean mIsSeek = false;

    /**
     * mPreCaptureSysTime is the SyncPlayerClock time of play start or of the last delivery, and 0
     * turns off stuck detection; mStuckRecord means a stuck report was already sent since then;
     * mFirstRecord means the first-delivery latency was reported.
     */
    private long mPreCaptureSysTime = 0;
    private boolean mStuckRecord = false;
    private boolean mFirstRecord = false;

/*采集数据*/
    private final IKGVisualizerListener mIKGVisualizerListener = new IKGVisualizerListener.Stub() {
        @Override
        public void onWaveFormDataCapture(byte wavBuffer[], int samplingRate,
                                          long timeMs) throws RemoteException {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(wavBuffer, samplingRate, timeMs, this,
                    467661809816621L).isSupported)
                return;
            if (VERBOSE || DebugLog.DEBUG)
                DebugLog.debug(TAG, "onWaveFormDataCapture  waveform.length:" + wavBuffer.length + " timeMs："
                        + timeMs + " samplingRate：" + samplingRate + " mFftQueue size："+mWaveQueue.size());

            // Empty buffers and frames that arrive after a stop are dropped before any locking.
            if (wavBuffer == null || wavBuffer.length <= 0 || mStop) {
                return;
            }

            VFrame waveframe = new VFrame();
            waveframe.buffer = wavBuffer;
            waveframe.timeMs = timeMs;
            waveframe.samplingRate = samplingRate;

            mLock.lock();
            try {
                // A timestamp earlier than the previous wave frame, or earlier than the base
                // position, marks queued frames as stale. Example: last frame 5000 ms, new frame
                // 1200 ms, so the queue is cleared and holds only the 1200 ms frame.
                if (mPreWaveFrameTimeMs > waveframe.timeMs
                        || waveframe.timeMs < mBaseStartMs) {
                    mWaveQueue.clear();
                }
                mPreWaveFrameTimeMs = waveframe.timeMs;
                mWaveQueue.offer(waveframe);
                // Wakes the worker if it is waiting for wave data.
                mCondition.signalAll();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.unlock();
            }
        }

        @Override
        public void onFftDataCapture(byte fft[], int samplingRate, long timeMs)
                throws RemoteException {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(fft, samplingRate, timeMs, this,
                    467666104783918L).isSupported)
                return;
            if (VERBOSE || DebugLog.DEBUG)
                DebugLog.debug(TAG, "onFftDataCapture  fft.length:" + fft.length + " timeMs："
                        + timeMs + " samplingRate：" + samplingRate + " mFftQueue size："+mFftQueue.size());
            if (fft == null || fft.length <= 0 || mStop) {
                return;
            }

            VFrame fftframe = new VFrame();
            fftframe.buffer = fft;
            fftframe.timeMs = timeMs;
            fftframe.samplingRate = samplingRate;

            mLock.lock();
            try {
                // Same staleness rule as the wave queue, applied to FFT frames and their own
                // previous timestamp.
                if (mPreFftFrameTimeMs > fftframe.timeMs || fftframe.timeMs < mBaseStartMs) {
                    mFftQueue.clear();
                }
                mPreFftFrameTimeMs = fftframe.timeMs;
                mFftQueue.offer(fftframe);
                mCondition.signalAll();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.unlock();
            }
        }

        @Override
        public void onInfo(int what, int arg1, long arg2)
                throws RemoteException {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(what, arg1, arg2, this,
                    467670399751215L).isSupported)
                return;
            if (DebugLog.DEBUG)
                DebugLog.debug(TAG, "onInfo  type:" + what + " arg1："
                        + arg1 + " arg2：" + arg2);
            // 9: 采集显示支持状态变化
            if (9 == what) {
                // Code 9 reports capture display support, with arg2 > 0 meaning supported; it is
                // handled under mEventLock, and it still falls through to the mLock block below,
                // which only signals.
                mEventLock.lock();
                boolean isSupport = false;
                if (arg2 > 0) {
                    isSupport = true;
                }
                if (mCaptureIsSupport != isSupport) {
                    mCaptureDisplaySupportIsUpdate = true;
                }
                mCaptureIsSupport = isSupport;
                mEventLock.unlock();
            }

            mLock.lock();
            try {
                if (5 == what || 6 == what) {
                    // 5: seek完成
                    if (5 == what) {
                        // A seek drops all queued frames and resets the previous timestamps, so
                        // post-seek frames are not treated as going backwards; mIsSeek makes the
                        // worker discard its partial frames and capture buffers.
                        mIsSeek = true;
                        mPreFftFrameTimeMs = 0;
                        mPreWaveFrameTimeMs = 0;
                        mPreCaptureSysTime = 0;
                        mWaveQueue.clear();
                        mFftQueue.clear();
                    }
                    // Codes 5 and 6 both set the media position (ms) that the timeline is measured
                    // from.
                    mBaseStartMs = arg2;
                } else if (4 == what) {
                    // Code 4 rebases the position and leaves state 3, so delivery stops; zeroing
                    // mPreCaptureSysTime turns off stuck detection while in this state.
                    mBaseStartMs = arg2;
                    mPlayState = what;
                    mPreCaptureSysTime = 0;
                } else if (3 == what) {
                    // 3: 开始播放
                    mStartTimeUs = arg2;
                    // Code 3 is the only state in which frames are delivered; arg2 becomes the
                    // clock start in microseconds, and stuck timing restarts from now with both
                    // report flags cleared.
                    mPlayState = what;
                    mPauseTimeUs = 0;
                    mPreCaptureSysTime = SyncPlayerClock.nanoTime();
                    mStuckRecord = false;
                    mFirstRecord = false;
                } else if (7 == what) {
                    // Code 7 zeroes the whole timeline and empties both queues; with mStartTimeUs
                    // at 0 the worker waits until a new code 3 arrives.
                    mBaseStartMs = 0;
                    mPlayState = what;
                    mStartTimeUs = 0;
                    mPauseTimeUs = 0;
                    mPreCaptureSysTime = 0;
                    mWaveQueue.clear();
                    mFftQueue.clear();

                }

                // Signals after every event so a worker waiting on state or on a display time
                // re-checks its conditions at once.
                mCondition.signalAll();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.unlock();
            }


        }

    };

    @Override
    public int addKGDataCaptureListener(OnDataCaptureListener listener,
                                        @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int rate,
                                        boolean waveform, boolean fft) {
        // The rate argument plays no part in the body below, and both capture kinds are turned on
        // whatever waveform and fft say.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy4Arg(listener, rate, waveform, fft,
                    this, 463753389518895L);
            if (proxy.isSupported)
                return ((Integer) proxy.result).intValue();
        }
        if (DebugLog.DEBUG)
            DebugLog.verbose(TAG, "setDataCaptureListener listener:" + listener + "  mIKGVisualizerListener:" + mIKGVisualizerListener);
        if (listener != null) {

            // Adding a listener already present changes nothing in the list, and because the size
            // then stays above one it does not trigger another registration.
            if(!mCaptureListenerList.contains(listener)){
                mCaptureListenerList.add(listener);
                DebugLog.verbose("KGVisualizerManager","add listener:" + listener + "  mCaptureListenerList:" + mCaptureListenerList.size()+" listenername："+listener.getClass().getName());
            }
            mOpenWave = true;
            mOpenFft = true;
            if (ProcessChecker.isForeProcess()) {
                // Only the first listener registers the stub; in the fore process the worker is
                // also restarted if its loop had ended, and registration goes through
                // PlaybackServiceUtil.
                if (mCaptureListenerList.size() == 1) {
                    mStop = false;
                    getStatus();
                    if (!mThreadIsRun) {
                        StartVisualizerThread();
                    }
                    setKGVisualizerListenerInternal(false,
                            mIKGVisualizerListener, hashCode(), true, true);
                }
                if (DebugLog.DEBUG)
                    DebugLog.info(TAG,
                            "setDataCaptureListener listener:ForeProcess");
            } else {
                if (ProcessChecker.isSupportProcess()) {
                    // In the support process the first listener registers through KGPlayerManager;
                    // this path does not restart the worker loop.
                    if (mCaptureListenerList.size() == 1) {
                        mStop = false;
                        getStatus();
                        setKGVisualizerListenerInternal(true,
                                mIKGVisualizerListener, hashCode(), mOpenWave,
                                mOpenFft);
                    }
                    if (DebugLog.DEBUG)
                        DebugLog.info(TAG,
                                "setDataCaptureListener listener:SupportProcess");
                }
            }
        } else {
            // A null listener detaches capture only when no listeners remain; with listeners
            // present it returns SUCCESS without changes.
            if (mCaptureListenerList != null
                    && mCaptureListenerList.size() != 0)
                return SUCCESS;
            if (ProcessChecker.isForeProcess())
                setKGVisualizerListenerInternal(false,
                        mIKGVisualizerListener, hashCode(), false, false);
            else if (ProcessChecker.isSupportProcess())
                setKGVisualizerListenerInternal(true, null, hashCode(), false,
                        false);
        }

        return SUCCESS;
    }

    @Override
    public void release() {
        // release does nothing beyond this guard; stopping and detaching happen in
        // removeKGDataCaptureListener.
        if (SwordSwitches.switches5 != null)
            SwordProxy.proxy0Arg(this, 463667490171947L);

    }

    /**
     * Worker loop. Each pass it notifies event listeners of support changes, waits for playing
     * state and data, takes and pairs wave and FFT frames, fills the capture buffers, drops frames
     * that are too late, sleeps until the display time and then delivers full buffers. It repeats
     * until mStop is set.
     */
    @SuppressLint("代码格式")
    private void VisualizerThread() {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy0Arg(this, 463770569388587L).isSupported)
            return;
        if (DebugLog.DEBUG) {
            DebugLog.info(TAG, "VisualizerThread start:");
        }
        // mCaptureSize is read once, so a later setCaptureSize only takes effect when the loop is
        // started again.
        int captureSize = mCaptureSize;
        if (captureSize <= 0) {
            captureSize = 1024;
        }

        if (DebugLog.DEBUG)
            DebugLog.info(TAG, "VisualizerThread");
        // Two capture buffers of captureSize bytes each; offset is how far a buffer is filled and
        // timeMs is the media time of its first byte, so one source frame can fill several buffers
        // or one buffer can span several frames.
        VFrame captureWaveFrame = new VFrame();
        VFrame captureFftFrame = new VFrame();
        captureWaveFrame.buffer = new byte[captureSize];
        captureFftFrame.buffer = new byte[captureSize];
        VFrame waveframe = null;
        VFrame fftframe = null;

        // SyncPlayerClock time of the last position drift log, used to write that log at most once
        // every 10 seconds.
        long preCaptureCompletedTime = 0;
        while (mStop == false) {
            try{

                // Support-change events are sent from the worker thread, under mEventLock, before
                // mLock is taken.
                if(mCaptureDisplaySupportIsUpdate){
                    mEventLock.lock();
                    mCaptureDisplaySupportIsUpdate = false;
                    boolean isSupport = mCaptureIsSupport;
                    try {
                        for (int i = 0; i < mOnEventListenerList.size(); i++) {
                            OnEventListener listener = mOnEventListenerList
                                    .get(i);
                            if (listener != null) {
                                listener.onInfo(KGVisualizerManager.this,
                                        EVENT_INFO_TYPE_CAPTURE_DISPLAY_SUPPORT,
                                        isSupport ? 1 : 0, 0);
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.printStackTrace(e);
                    } finally {
                        mEventLock.unlock();
                    }
                }

                mLock.lock();
                // After a seek the frames being consumed and the partly filled buffers belong to
                // the old position, so they are discarded.
                if (mIsSeek) {
                    waveframe = null;
                    captureWaveFrame.offset = 0;
                    captureFftFrame.offset = 0;
                    mIsSeek = false;
                    fftframe = null;
                }
                // Sleeps in slices of at most 0.5 s while not in state 3, while the clock start is
                // 0, or while an open kind has no unfinished frame and an empty queue; the timeout
                // makes the loop re-check mStop even without a signal.
                while (mStop == false
                        && (mPlayState != 3 || mStartTimeUs == 0
                        || (mOpenWave
                        && (waveframe == null
                        || waveframe.buffer == null
                        || waveframe.offset >= waveframe.buffer.length) && mWaveQueue
                        .size() == 0)
                        ||
                        (mOpenFft
                                && (fftframe == null
                                || fftframe.buffer == null
                                || fftframe.offset >= fftframe.buffer.length) && mFftQueue
                                .size() == 0))) {
                    mCondition.awaitNanos(500000000);
                }
                // Queues for closed kinds are emptied so they do not grow without limit.
                if (mOpenWave == false) {
                    mWaveQueue.clear();
                }
                if (mOpenFft == false) {
                    mFftQueue.clear();
                }

                // 采集卡顿上报
                if (mPlayState == 3
                        && !mStuckRecord && mCaptureIsSupport) {
                    // While playing with capture supported, a gap of more than 3 s since play
                    // start or the last delivery is reported once as type 1. Before the first
                    // delivery the gap must exceed 5 s. Example: at 4 s with no delivery nothing
                    // is sent; at 5.2 s, 5200 ms is reported.
                    if (mOpenWave || mOpenFft) {
                        if (mPreCaptureSysTime > 0) {
                            if (SyncPlayerClock.nanoTime()
                                    - mPreCaptureSysTime > 3000000000L) {
                                long stuckCaptureTime = (SyncPlayerClock
                                        .nanoTime() - mPreCaptureSysTime) / 1000000;
                                if (mFirstRecord
                                        || (!mFirstRecord && stuckCaptureTime > 5 * 1000)) {
                                    PlaybackLog.warn(TAG, "VisualizerThread stuck:"
                                            + stuckCaptureTime
                                            + " ms mPreCaptureSysTime:" + mPreCaptureSysTime);
                                    recordKGVisualizerInfoApmInternal(
                                            mIKGVisualizerListener, hashCode(),
                                            1, stuckCaptureTime);
                                    mStuckRecord = true;
                                }
                            }
                        }
                    }
                }
                // Takes the next wave frame when the current one is used up; if FFT is open and
                // the current FFT frame is newer, older wave frames are skipped until one catches
                // up or the queue empties.
                while ((waveframe == null
                        || waveframe.buffer == null
                        || waveframe.offset >= waveframe.buffer.length)
                        && mWaveQueue.size() > 0) {
                    waveframe = mWaveQueue.poll();

                    // 减少对同步的影响,缓存多一些,保证和fft同步
                    if (mOpenFft && fftframe != null && waveframe != null
                            && waveframe.timeMs < fftframe.timeMs) {
                        waveframe = null;
                    } else {
                        break;
                    }
                }

                // Mirror of the wave step: FFT frames older than the current wave frame are
                // skipped so both streams move toward the same timestamp.
                while ((fftframe == null
                        || fftframe.buffer == null
                        || fftframe.offset >= fftframe.buffer.length)
                        && mFftQueue.size() > 0) {
                    fftframe = mFftQueue.poll();
                    // 减少对同步的影响,缓存多一些,保证和waveframe同步
                    if (mOpenWave && fftframe != null && waveframe != null
                            && fftframe.timeMs < waveframe.timeMs) {
                        fftframe = null;
                    } else {
                        break;
                    }

                }
            } catch (Exception e) {
                DebugLog.printStackTrace(e);
            } finally {
                mLock.unlock();
            }

            // Runs after the lock is released; if an open kind still has no frame, the pass
            // restarts and waits at the top.
            if (mOpenFft == true && fftframe == null) {
                continue;
            }
            if (mOpenWave == true && waveframe == null) {
                continue;
            }

            // With both kinds open, the frames must carry the exact same timestamp; the older one
            // is dropped and the pass retries. Example: FFT 1000 ms and wave 980 ms, so the wave
            // frame is dropped and the next one is polled.
            if (mOpenFft == true && mOpenWave == true) {
                long diff = fftframe.timeMs - waveframe.timeMs;
                if (diff != 0) {
                    if (fftframe.timeMs > waveframe.timeMs) {
                        waveframe = null;
                    } else {
                        fftframe = null;
                    }
                    continue;
                }
            }

            // fft、wave同步等待
            long compareTimeServer = 0;
            // compareTimeServer becomes the SyncPlayerClock time in ns at which the current
            // capture buffers are due; compareTimeNs is the clock reading it is compared with.
            long compareTimeNs = 0;
            try {
                // waveframe固定adjust系数
                if (waveframe != null && waveframe.buffer != null
                        && waveframe.offset < waveframe.buffer.length) {
                    // Copies min(bytes left in the frame, space left in the buffer). Example: a
                    // 2048-byte frame into an empty 1024-byte buffer copies 1024 bytes, leaving
                    // frame offset 1024 for the next pass.
                    int count = waveframe.buffer.length - waveframe.offset;
                    if (count > captureWaveFrame.buffer.length
                            - captureWaveFrame.offset) {
                        count = captureWaveFrame.buffer.length
                                - captureWaveFrame.offset;
                    } else {
                        count = waveframe.buffer.length - waveframe.offset;
                    }
                    if (count > 0) {
                        System.arraycopy(waveframe.buffer, waveframe.offset,
                                captureWaveFrame.buffer, captureWaveFrame.offset,
                                count);
                        // The first byte's time is the frame time plus offset * 1000 / 22050 ms,
                        // treating each byte as one sample at 22050 Hz. Example: offset 1024 gives
                        // 1024000 / 22050 = 46 ms after the frame time.
                        if (captureWaveFrame.offset == 0)
                            captureWaveFrame.timeMs = waveframe.timeMs+ waveframe.offset
                                    * 1000L / 22050L;
                        waveframe.offset += count;
                        captureWaveFrame.offset += count;
                        // A fully copied frame is released so the next pass polls the queue.
                        if (waveframe.offset >= waveframe.buffer.length) {
                            waveframe = null;
                        }
                    }
                }
                // fft 固定adjust系数
                if (fftframe != null && fftframe.buffer != null
                        && fftframe.offset < fftframe.buffer.length) {
                    int count = fftframe.buffer.length - fftframe.offset;
                    if (count > captureFftFrame.buffer.length
                            - captureFftFrame.offset) {
                        count = captureFftFrame.buffer.length
                                - captureFftFrame.offset;
                    } else {
                        count = fftframe.buffer.length - fftframe.offset;
                    }
                    if (count > 0) {
                        System.arraycopy(fftframe.buffer, fftframe.offset,
                                captureFftFrame.buffer, captureFftFrame.offset,
                                count);
                        // Same timestamp rule as the wave buffer, applied to the FFT bytes.
                        if (captureFftFrame.offset == 0)
                            captureFftFrame.timeMs = fftframe.timeMs + fftframe.offset
                                    * 1000L / 22050L;
                        fftframe.offset += count;
                        captureFftFrame.offset += count;
                        if (fftframe.offset >= fftframe.buffer.length) {
                            fftframe = null;
                        }
                    }
                }

                compareTimeNs = SyncPlayerClock.nanoTime();
                // Uses the earlier of the two buffer times when the FFT time is set, otherwise the
                // wave time.
                long timeMs = captureWaveFrame.timeMs > captureFftFrame.timeMs && captureFftFrame.timeMs > 0 ? captureFftFrame.timeMs
                        : captureWaveFrame.timeMs;
                // Example: mStartTimeUs 2,000,000, mBaseStartMs 10,000 and timeMs 10,500 give
                // (2,000,000 + 500 * 1000) * 1000 = 2,500,000,000 ns.
                compareTimeServer = (mStartTimeUs + (timeMs - mBaseStartMs) * 1000L) * 1000L;
                // At most every 10 s, logs the player position next to the buffer time, corrected
                // by the remaining wait; this only logs and changes nothing.
                if (preCaptureCompletedTime == 0 || compareTimeNs - preCaptureCompletedTime > 10 * 1000L * 1000L *1000L) {// 10s检测
                    long foreStartPlayTime;
                    if (ProcessChecker.isForeProcess()) {
                        foreStartPlayTime = getPlayPositionInternal(false);
                    } else if (ProcessChecker.isSupportProcess()) {
                        foreStartPlayTime = getPlayPositionInternal(true);
                    } else {
                        foreStartPlayTime = 0;
                    }
                    long waitTimeNs = compareTimeServer - compareTimeNs;
                    DebugLog.info(TAG, "VisualizerThread check difftime:" + (foreStartPlayTime - (timeMs - waitTimeNs / 1000000)) + "ms, wait time:" + waitTimeNs / 1000000 + " ms+ time:" + timeMs + "ms ==? position:" + foreStartPlayTime
                            + "ms, captureWaveFramets:" + captureWaveFrame.timeMs + "or captureFftFramets:" + captureFftFrame.timeMs);

                    preCaptureCompletedTime = compareTimeNs;
                }

                if(DebugLog.isDebuggable()){
                    DebugLog.info(TAG,"VisualizerThread 2 wait " + (compareTimeServer - compareTimeNs) + " ns mStartTimeUs:" + mStartTimeUs + " mBaseStartMs:"
                            + mBaseStartMs + " nowTimeNs:" + compareTimeNs + " timeMs:" + timeMs
                            + " captureWaveFramets:" + captureWaveFrame.timeMs + " captureFftFramets:" + captureFftFrame.timeMs);
                }

                // 已过显示时间,超过阈值则丢弃当前帧重新对齐
                if (compareTimeNs > compareTimeServer
                        && (captureFftFrame.offset >= captureFftFrame.buffer.length || captureWaveFrame.offset >= captureWaveFrame.buffer.length)
                        && mStop == false && mIsSeek == false
                        && mPlayState == 3
                        && mStartTimeUs > 0) {
                    // Reached when the display time has already passed, at least one buffer is
                    // full and playback is running. The time and length of the frame being
                    // consumed, FFT first, estimate where the source frame ends.
                    long frameTimeMs;
                    if (fftframe != null) {
                        frameTimeMs = fftframe.timeMs;
                    } else if (waveframe == null) {
                        frameTimeMs = 0;
                    } else {
                        frameTimeMs = waveframe.timeMs;
                    }
                    long frameLength;
                    if (fftframe != null && fftframe.buffer != null) {
                        frameLength = fftframe.buffer.length;
                    } else if (waveframe != null && waveframe.buffer != null) {
                        frameLength = waveframe.buffer.length;
                    } else {
                        frameLength = 0;
                    }
                    // A late buffer is tolerated by 100 ms for frames under 4096 bytes and 50 ms
                    // for larger ones. Example: a 2048-byte frame that is 120 ms late is over its
                    // 100 ms threshold and is dropped.
                    long threshold = frameLength < 4096L ? 100000000L : 50000000L;
                    if (DebugLog.isDebuggable()) {
                        long playPosition;
                        if (ProcessChecker.isForeProcess()) {
                            playPosition = getPlayPositionInternal(false);
                        } else if (ProcessChecker.isSupportProcess()) {
                            playPosition = getPlayPositionInternal(true);
                        } else {
                            playPosition = 0;
                        }
                        DebugLog.info(TAG, "VisualizerThread check continue, wait time " + (compareTimeServer - compareTimeNs) / 1000L
                                + " us, threshold:" + threshold + " + postion:" + playPosition
                                + " captureWaveFramets:" + captureWaveFrame.timeMs + "or captureFftFramets:" + captureFftFrame.timeMs);
                    }
                    if (compareTimeNs > threshold + compareTimeServer) {
                        // Past the threshold both capture buffers restart; the source frames are
                        // also dropped when their end is already past. Example: frame at 1000 ms
                        // with 2048 bytes ends 92 ms later, at 1092 ms on the timeline.
                        if ((mStartTimeUs + (frameTimeMs + frameLength * 1000L / 22050L
                                - mBaseStartMs) * 1000L) * 1000L < compareTimeNs) {
                            waveframe = null;
                            fftframe = null;
                        }
                        captureWaveFrame.offset = 0;
                        captureWaveFrame.timeMs = 0;
                        captureFftFrame.offset = 0;
                        captureFftFrame.timeMs = 0;
                        continue;
                    }
                }
            } catch (Exception e) {
                DebugLog.printStackTrace(e);
            }
            try {
                mLock.lock();
                // Sleeps until the display time in slices of at most 500 ms, re-reading the clock
                // after each; a signal from a seek, stop or state event ends the wait early
                // because the conditions are checked again.
                while (compareTimeNs < compareTimeServer
                        && (captureFftFrame.offset >= captureFftFrame.buffer.length || captureWaveFrame.offset >= captureWaveFrame.buffer.length)
                        && mStop == false && mIsSeek == false
                        && mPlayState == 3
                        && mStartTimeUs > 0) {
                    long nsTimeOut = compareTimeServer - compareTimeNs;
                    if (nsTimeOut > 500 * 1000L * 1000L) {
                        nsTimeOut = 500 * 1000L * 1000L;
                    }
                    mCondition.awaitNanos(nsTimeOut);
                    compareTimeNs = SyncPlayerClock.nanoTime();
                }
            } catch (Exception e) {
                DebugLog.printStackTrace(e);
            } finally {
                mLock.unlock();
            }
            // Delivery happens only while playing, not seeking, and with a clock start; otherwise
            // the buffers are kept and the loop continues.
            if (!mIsSeek && mPlayState == 3
                    && mStartTimeUs != 0) {
                boolean captured = false;
                if (DebugLog.DEBUG)
                    DebugLog.debug(
                            TAG,
                            "VisualizerThread: mStop="
                                    + mStop
                                    + " getEnabled()="
                                    + getEnabled()
                                    + " mState="
                                    + mState);

                try {
                    // While disabled, partial buffers are thrown away and flag 4 is removed, so no
                    // stale audio is sent once capture is enabled again.
                    if (mStop == false && getEnabled()) {
                        // Set before listeners run, even if no buffer is full, so isProcessingData
                        // reflects delivery passes rather than actual deliveries.
                        mLastRenderTime = System.currentTimeMillis();

                        // Each listener receives the same buffer arrays, reported as 22050 Hz, for
                        // every kind that is full; the worker refills these arrays in later
                        // passes.
                        for (int i = 0; i < mCaptureListenerList.size(); i++) {
                            OnDataCaptureListener listener = mCaptureListenerList
                                    .get(i);
                            if (captureWaveFrame.offset >= captureWaveFrame.buffer.length
                                    && listener != null && mOpenWave) {
                                listener.onWaveFormDataCapture(
                                        KGVisualizerManager.this,
                                        captureWaveFrame.buffer, 22050);
                                captured = true;

                            }
                            if (captureFftFrame.offset >= captureFftFrame.buffer.length
                                    && listener != null && mOpenFft) {
                                listener.onFftDataCapture(
                                        KGVisualizerManager.this,
                                        captureFftFrame.buffer, 22050);
                                captured = true;

                            }
                        }
                        long timeNow = SyncPlayerClock.nanoTime();
                        // Milliseconds since play start or the previous delivery; gaps over 1 s
                        // are only logged.
                        long captureduration = (timeNow - mPreCaptureSysTime) / 1000000;
                        if (captureduration > 1000 && mPreCaptureSysTime > 0) {
                            DebugLog.info(TAG, "VisualizerThread debug stuck time:" + captureduration + " iscapture:" + captured);
                        }
                        // The first delivery after play start reports its delay once as type 0;
                        // every delivery restarts stuck timing and allows a new stuck report.
                        if (captured) {
                            if (!mFirstRecord && mPreCaptureSysTime > 0) {
                                DebugLog.info(TAG, "VisualizerThread first time:" + captureduration);
                                recordKGVisualizerInfoApmInternal(
                                        mIKGVisualizerListener, hashCode(), 0,
                                        captureduration);
                                mFirstRecord = true;
                            }
                            mPreCaptureSysTime = SyncPlayerClock.nanoTime();
                            mStuckRecord = false;
                        }

                        // Only full buffers are reset; a partly filled one keeps its bytes and its
                        // first-byte time for the next pass.
                        if (captureWaveFrame.offset >= captureWaveFrame.buffer.length) {
                            captureWaveFrame.offset = 0;
                            captureWaveFrame.timeMs = 0;
                        }

                        if (captureFftFrame.offset >= captureFftFrame.buffer.length) {
                            captureFftFrame.offset = 0;
                            captureFftFrame.timeMs = 0;
                        }
                    } else {
                        PlayerCachePool.getFlags().removeFlag(4);
                        captureWaveFrame.offset = 0;
                        captureWaveFrame.timeMs = 0;
                        captureFftFrame.offset = 0;
                        captureFftFrame.timeMs = 0;
                    }
                } catch (Exception e) {
                    if (DebugLog.DEBUG)
                        DebugLog.warn(TAG, "VisualizerThread Exception:" + e);
                    DebugLog.printStackTrace(e);
                }

                // Exits at once after a delivery pass if a stop arrived meanwhile, instead of
                // taking another frame.
                if (mStop) {
                    break;
                }
            }
        }
        // On exit the capture buffers are released and both queues emptied, so a restarted loop
        // begins with fresh buffers and no old frames.
        captureWaveFrame.buffer = null;
        captureFftFrame.buffer = null;
        mWaveQueue.clear();
        mFftQueue.clear();
    }

    /**
     * 用于设置按波形回调时的分辨率
     *
     * @param buffer 以byte为单位的大小
     * @return {@link #SUCCESS}
     */
    @Override
    public int setCaptureSize(int buffer) throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(buffer, this, 463714734812718L);
            if (proxy.isSupported)
                return ((Integer) proxy.result).intValue();
        }
        // Stored without checks; it takes effect the next time VisualizerThread starts, and zero
        // or negative values fall back to 1024 there.
        mCaptureSize = buffer;
        return SUCCESS;
    }

    public int getCaptureSize() throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 463719029780015L);
            if (proxy.isSupported)
                return ((Integer) proxy.result).intValue();
        }
        return mCaptureSize;
    }

    public int setScalingMode(int buffer) throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(buffer, this, 463740504617004L);
            if (proxy.isSupported)
                return ((Integer) proxy.result).intValue();
        }
        // Only checks the state and then returns its argument; no scaling mode is stored.
        synchronized (mStateLock) {
            if (mState == STATE_UNINITIALIZED) {
                throw (new IllegalStateException(
                        "setScalingMode() called in wrong state: " + mState));
            }
        }
        return buffer;
    }

    /**
     * Returns the current scaling mode used by the Visualizer.
     *
     * @return the scaling mode.
     * @throws IllegalStateException
     * @see #setScalingMode(int)
     */
    public int getScalingMode() throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 463744799584301L);
            if (proxy.isSupported)
                return ((Integer) proxy.result).intValue();
        }
        synchronized (mStateLock) {
            if (mState == STATE_UNINITIALIZED) {
                throw (new IllegalStateException(
                        "getScalingMode() called in wrong state: " + mState));
            }
        }
        return 0;
    }

    public int getSamplingRate() throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 463723324747816L);
            if (proxy.isSupported)
                return ((Integer) proxy.result).intValue();
        }
        // Returns 0 even though delivered buffers are reported to listeners as 22050 Hz.
        return 0;
    }

    public int getWaveForm(byte[] waveform) throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(waveform, this, 463727619715113L);
            if (proxy.isSupported)
                return ((Integer) proxy.result).intValue();
        }
        // Returns SUCCESS without writing into the array; data is only available through capture
        // listeners.
        return SUCCESS;
    }

    public int getFft(byte[] fft) throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(fft, this, 463731914682410L);
            if (proxy.isSupported)
                return ((Integer) proxy.result).intValue();
        }
        return SUCCESS;
    }

    /**
     * Specifies the status of the audio visualization capture.
     *
     * @param enabled true 表示 enable capture, false 表示 disable capture
     * @return {@link #SUCCESS}
     * @throws IllegalStateException
     */
    @Override
    public int setEnabled(boolean enabled) throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(enabled, this, 463706144878124L);
            if (proxy.isSupported)
                return ((Integer) proxy.result).intValue();
        }
        if (DebugLog.DEBUG)
            DebugLog.debug(TAG, "====setEnabled:" + enabled + " mState:"
                    + mState);
        // A disable request while capture listeners exist only refreshes flag 4 and keeps the
        // state, so capture continues; removeKGDataCaptureListener calls this after emptying the
        // list.
        if (!enabled) {
            // 如果有采集回调,后面没有关闭采集调
            if (mCaptureListenerList != null
                    && mCaptureListenerList.size() > 0) {
                getStatus();
                return 0;
            }
        }
        synchronized (mStateLock) {
            // Only INITIALIZED to ENABLED and back are allowed; repeated calls and the
            // UNINITIALIZED state leave mState unchanged, and getStatus recomputes flag 4 either
            // way.
            if ((enabled == true && mState == STATE_INITIALIZED)
                    || (enabled == false && mState == STATE_ENABLED)) {
                mState = enabled ? STATE_ENABLED : STATE_INITIALIZED;
                getStatus();
                ProcessChecker.isForeProcess();
            }
            if (DebugLog.DEBUG)
                DebugLog.debug(TAG, "====setEnabled:" + enabled + " mState:"
                        + mState);
            getStatus();
        }
        return 0;
    }

    @Override
    public boolean getEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 463710439845421L);
            if (proxy.isSupported)
                return ((Boolean) proxy.result).booleanValue();
        }
        synchronized (mStateLock) {
            // Read under mStateLock; the worker calls this once per delivery pass.
            return mState == STATE_ENABLED;
        }
    }

    /***
     * 事件通知,如采集显示支持状态变化
     */
    public interface OnEventListener {
        /**
         * Method called when an event occurs.
         *
         * @param visualizer     Visualizer on which the event occurred.
         */
        public void onInfo(IVisualizerManager visualizer, int eventType, int volumePercent,
                           long volumePosition);
    }

    public void addEventListener(OnEventListener captureListener) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(captureListener, this, 463688965008936L).isSupported)
            return;

        // A duplicate listener is not added twice, but every call, new or duplicate, gets the
        // current support value at once, under mEventLock so it cannot interleave with the
        // worker's dispatch.
        if (captureListener != null) {
            try {
                mEventLock.lock();
                boolean isSupport = false;
                isSupport = mCaptureIsSupport;
                if (!mOnEventListenerList.contains(captureListener)) {
                    mOnEventListenerList.add(captureListener);
                    DebugLog.verbose("KGVisualizerManager","add event listener:" + captureListener + "  mOnEventListenerList:" + mOnEventListenerList.size());
                }
                captureListener.onInfo(this,
                        EVENT_INFO_TYPE_CAPTURE_DISPLAY_SUPPORT,
                        isSupport ? 1 : 0, 0);
            } catch (Exception e) {
                DebugLog.printStackTrace(e);
            } finally {
                mEventLock.unlock();
            }
        }
    }

    public void removeEventListener(OnEventListener captureListener) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(captureListener, this, 463693259976233L).isSupported)
            return;

        try {
            mEventLock.lock();
            // Removing a listener that is not present changes nothing.
            if (mOnEventListenerList != null
                    && mOnEventListenerList.contains(captureListener)) {
                mOnEventListenerList.remove(captureListener);
            }

            if (mOnEventListenerList != null
                    && mOnEventListenerList.size() == 0) {
                mOnEventListenerList.clear();
            }
        } catch (Exception e) {
            DebugLog.printStackTrace(e);
        } finally {
            mEventLock.unlock();
        }


    }

    /**
     * Class defining the method called when the Visualizer object is no longer valid.
     */
    public interface OnServerDiedListener {
        /**
         * Method called when the native Visualizer service running in the media server process has died.
         */
        public void onServerDied();
    }

    /**
     * Registers a callback for the audio server process dead event.
     *
     * @param listener 接口实现
     * @return {@link #SUCCESS}
     */
    public int setServerDiedListener(OnServerDiedListener listener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(listener, this, 463757684486696L);
            if (proxy.isSupported)
                return ((Integer) proxy.result).intValue();
        }
        synchronized (mListenerLock) {
            // Stored under mListenerLock; the methods here only keep the reference.
            mServerDiedListener = listener;
        }
        return SUCCESS;
    }

    public long getPlayPositionInternal(boolean forSupport) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(forSupport, this, 463684670041135L);
            if (proxy.isSupported)
                return ((Long) proxy.result).longValue();
        }
        long playPosition;
        // The support process reads the position from KGPlayerManager and the fore process from
        // PlaybackServiceUtil; the worker uses the value only in log lines.
        if (forSupport) {
            playPosition = KGPlayerManager.getInstance().getCurrentPosition();
        } else {
            playPosition = PlaybackServiceUtil.getPlayPosition();
        }
        return playPosition;
    }

    public void recordKGVisualizerInfoApmInternal(IKGVisualizerListener listener,
                                                  int id, int what, long rawTime) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy4Arg(listener, id, what, rawTime, this,
                463680375073838L).isSupported)
            return;

        DebugLog.info("KGVisualizerManager", "recordKGVisualizerInfoApmInternal type:" + what
                + "  timeMs:" + rawTime);
        // Type 0 carries the first-delivery delay and type 1 the stuck gap, both in ms; a process
        // that is neither fore nor support records nothing.
        if (ProcessChecker.isForeProcess()) {
            PlaybackServiceUtil.recordKGVisualizerInfoApm(listener,
                    id, what, rawTime);
        } else {
            if (ProcessChecker.isSupportProcess()) {
                KGPlayerManager.getInstance().recordKGVisualizerInfoApm(
                        listener, id, what, rawTime);
            }
        }
    }

    public void setKGVisualizerListenerInternal(boolean forSupport,
            IKGVisualizerListener listener, int id,
            boolean capturceisForeWave, boolean captureisForFft) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy5Arg(forSupport, listener, id,
                capturceisForeWave, captureisForFft, this, 463676080106541L).isSupported)
            return;

        // Routes registration to KGPlayerManager for the support process and to
        // PlaybackServiceUtil otherwise; each call site here passes hashCode() as the id.
        if (forSupport)
            KGPlayerManager.getInstance().setKGVisualizerListener(listener,
                    id, capturceisForeWave, capturceisForeWave);
        else
            PlaybackServiceUtil.setKGVisualizerListener(listener,
                    id, capturceisForeWave, capturceisForeWave);
    }

    public IKGVisualizerListener getIKGVisualizerListener() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 463701849910827L);
            if (proxy.isSupported)
                return (IKGVisualizerListener) proxy.result;
        }
        return mIKGVisualizerListener;
    }

    private void getStatus() {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy0Arg(this, 463761979453993L).isSupported)
            return;

        // Flag 4 in PlayerCachePool is removed when stopped or disabled. Otherwise it is added if
        // playback is suspended or not playing (unless capture is kept when stopped), or if the
        // current or last avatar type is Album_CD, and removed in every other case.
        if (mStop || !getEnabled()) {
            PlayerCachePool.getFlags().removeFlag(4);
        } else {
            boolean mediaStop = PlayerCachePool.isPlaybackSuspended()
                    || !PlaybackServiceUtil.isPlaying();
            boolean isNoiseStop = false;

            if (PlayerCachePool.getAvatarType() == AvatarUtils.AvatarType.Album_CD
                    || PlayerCachePool.getLastAvatarType() == AvatarUtils.AvatarType.Album_CD) {
                isNoiseStop = true;
            }
            if ((mediaStop && !PlayerCachePool.isKeepCaptureWhenStopped()) || isNoiseStop) {
                PlayerCachePool.getFlags().addFlag(4);
            } else {
                PlayerCachePool.getFlags().removeFlag(4);

            }
        }
    }

    public boolean isProcessingData() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 463736209649707L);
            if (proxy.isSupported)
                return ((Boolean) proxy.result).booleanValue();
        }
        long currentTime = System.currentTimeMillis();
        // True within 200 ms of the last delivery pass. Example: last pass at 10,000 ms and now
        // 10,150 ms gives true; at 10,250 ms it gives false.
        if (currentTime - mLastRenderTime < 200) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Used both for incoming frames and for the worker's capture buffers. offset counts bytes
     * consumed from a source frame or filled into a buffer, and timeMs is the media time of its
     * first byte.
     */
    public class VFrame {
        VFrame() {
        }

        public byte buffer[] = null;
        public int offset = 0;
        public long timeMs = 0;
        /**
         * samplingRate is stored from the callback, but the worker's timing and delivery use
         * 22050.
         */
        public int samplingRate = 0;
        public int type = 0;
    }


    @Override
    public void finalize() {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy0Arg(this, 463697554943530L).isSupported)
            return;
        // Only logs; cleanup is done by removeKGDataCaptureListener and by the worker's exit code.
        if (DebugLog.DEBUG)
            DebugLog.debug(TAG, "finalize");
    }

    @Override
    public void removeKGDataCaptureListener(OnDataCaptureListener listener) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy1Arg(listener, this, 463671785139244L).isSupported)
            return;

        // Removing a listener that is not registered leaves the list unchanged; if the list is
        // already empty, the stop-and-detach steps below run again.
        if (mCaptureListenerList != null
                && mCaptureListenerList.contains(listener)) {
            mCaptureListenerList.remove(listener);
        }
        if (mCaptureListenerList != null
                && mCaptureListenerList.size() == 0) {

            // Sets mStop under mLock and signals, so a worker waiting for data or a display time
            // wakes and leaves its loop without the timeout.
            mLock.lock();
            try {
                mStop = true;
                getStatus();
                mCondition.signalAll();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mLock.unlock();
            }

            // With the list now empty, setEnabled(false) passes its listener check and moves the
            // state from ENABLED to INITIALIZED.
            setEnabled(false);
            // Detaches the stub with both capture kinds off, using the same process routing as
            // registration.
            if (ProcessChecker.isForeProcess())
                setKGVisualizerListenerInternal(false,
                        mIKGVisualizerListener, hashCode(), false, false);
            else {
                if (ProcessChecker.isSupportProcess())
                    setKGVisualizerListenerInternal(true, null, hashCode(),
                            false, false);
            }

            mCaptureListenerList.clear();
        }
    }


}
