/*
 * Wraps a native audio visualizer. The constructor sets up the native engine, and most getters and
 * setters forward to native calls under mStateLock after checking a three-value state.
 * setDataCaptureListener starts periodic waveform or FFT capture and binds an EventHandler to a
 * looper shared by all instances. Native events and sendNotify notices travel as MessageInfo
 * through postEventFromNative to that handler, which calls the listeners. A self-rescheduling
 * background-check message stops native capture after ten seconds off the foreground and reopens
 * it through setDataCaptureListener once the app returns.
 */
package com.zaltatro.common.player.kugouplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.player.syncplayer.PartyProtocolCodec;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

/**
 * Most methods begin with a proxy hook: when the switch holder is non-null and the proxy reports
 * the call as supported, the proxy's result is returned and the rest of the method is skipped.
 */
public class KGVisualizer {

    /**
     * Set by the background check once it sees the app off the foreground and cleared when the app
     * returns; it is paired with mEntryBackgroundTimeNs.
     */
    private Boolean mBackground = false;
    /**
     * Elapsed-nanos time when the background check first saw the app leave the foreground; 0 means
     * no background period is being timed, which also makes isBackgroundExceededThreshold return
     * false.
     */
    private long mEntryBackgroundTimeNs = 0;

    /**
     * Waveform and FFT flags from the last setDataCaptureListener call, both forced false for a
     * null listener; the background check reads them to pick its delay and to decide whether
     * capture must be reopened.
     */
    private Boolean mWwaveform = false;
    private Boolean mFft = false;
    /**
     * True while capture is closed for having been in the background too long; while set,
     * EventHandler drops data and info callbacks and setDataCaptureListener skips the native
     * capture call.
     */
    private Boolean mInnerClose = false;
    /**
     * Countdown of fast 20 ms background checks. setDataCaptureListener sets it to mOpenTryMaxNum
     * when it opens in the closed state and to 0 otherwise, and each check with capture requested
     * decrements it. Example: starting at 5, the checks yield 4, 3, 2 and 1 (20 ms delays), then
     * 0, after which the delay becomes 2000 ms.
     */
    private int mOpenTryCount = 0;
    private int mOpenTryMaxNum = 5;

    private OnDataCaptureListener mCaptureListener = null;
    private OnServerDiedListener mServerDiedListener = null;

    static {
        // native_init runs only when the library loads; otherwise mLibraryLoadSuccess keeps its
        // default false and the public methods return early or report ERROR_NO_INIT.
        if (LibraryManager.loadLibrary()) {
            native_init();
            mLibraryLoadSuccess = true;
        }
    }

    /**
     * Callbacks run on the EventHandler's looper thread, except the initial onInfo calls made
     * inside setDataCaptureListener, which run on that method's calling thread.
     */
    public interface OnDataCaptureListener {
        public void onWaveFormDataCapture(KGVisualizer visualizer, byte[] waveform, int samplingRate, long timetick);
        public void onFftDataCapture(KGVisualizer visualizer, byte[] fft, int samplingRate, long timetick);
        public void onInfo(KGVisualizer visualizer, int what, int samplingRate, long timeMs);
    }

    private int mId;
    /**
     * Start time carried by the last TYPE_INFO_CAPTURE_START notice; it is replayed to a new
     * listener when bSendStart is set and cleared on stop.
     */
    private long mStartTimeUs = 0;
    /**
     * Position from the last seek, seek-update or pause notice, clamped to 0 when negative; it is
     * replayed to each new listener as a TYPE_INFO_CAPTURE_SEEK onInfo.
     */
    private long mBaseStartMs = 0;
    /**
     * Records the timing for the notice type, then posts the notice to the listener. Example:
     * sendNotify(TYPE_INFO_CAPTURE_SEEK, -30) stores mBaseStartMs = 0, while a STOP clears both
     * stored times.
     */
    public void sendNotify(int what, long timeMs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(what, timeMs, this, 442085279188010L).isSupported) {
            return;
        }

        if (what == TYPE_INFO_CAPTURE_START) {
            mStartTimeUs = timeMs;
        } else if (what == TYPE_INFO_CAPTURE_SEEK ||
                   what == TYPE_INFO_CAPTURE_SEEK_UPDATE ||
                   what == TYPE_INFO_CAPTURE_PAUSE) {
            if (timeMs >= 0) {
                mBaseStartMs = timeMs;
            } else {
                mBaseStartMs = 0;
            }
        } else if (what == TYPE_INFO_CAPTURE_STOP) {
            mStartTimeUs = 0;
            mBaseStartMs = 0;
        }

        if (DebugLog.debugEnabled) DebugLog.debug(TAG, String.format("sendNotify type:%d arg:%d mStartTimeUs:%d mBaseStartMs:%d hashCode:%d", what, timeMs, mStartTimeUs, mBaseStartMs, this.hashCode()));


        // this has static type KGVisualizer, so the overload taking a KGVisualizer is chosen
        // rather than the one that unwraps a WeakReference; the listener receives samplingRate 0.
        postEventFromNative2(this, what, 0, timeMs);
    }

    /**
     * Leaves the object uninitialized when the library did not load, so later state-checked calls
     * throw IllegalStateException and the others return fallback values. native_setup receives a
     * WeakReference so that native callbacks can reach this object without keeping it alive.
     */
    public KGVisualizer()
        throws UnsupportedOperationException, RuntimeException {
        int[] id = new int[1];

        if (!mLibraryLoadSuccess) {
            return;
        }
        synchronized (mStateLock) {
            mState = STATE_UNINITIALIZED;

            // native initialization
            int initResult = native_setup(new WeakReference<KGVisualizer>(this));
            // ALREADY_EXISTS is accepted as success. ERROR_INVALID_OPERATION becomes
            // UnsupportedOperationException, and any other failure becomes a RuntimeException
            // carrying the code.
            if (initResult != SUCCESS && initResult != ALREADY_EXISTS) {
            DebugLog.error(TAG, "Error code " + initResult + " when initializing Visualizer.");
                switch (initResult) {
                    case ERROR_INVALID_OPERATION:
                        throw(new UnsupportedOperationException("Effect library not loaded"));
                    default:
                        throw(new RuntimeException("Cannot initialize Visualizer engine, error: "
                                + initResult));
                }
            }
            mId = id[0];
            // The initial state mirrors the native engine: enabled if it already reports enabled,
            // otherwise initialized.
            if (native_getEnabled()) {
                mState = STATE_ENABLED;
            } else {
                mState = STATE_INITIALIZED;
            }
        }
    }

    /**
     * Frees native resources when the object is collected; it runs under mStateLock, so it cannot
     * overlap a state-changing call.
     */
    @Override
    public void finalize() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442089574155307L).isSupported) {
            return;
        }
        if (!mLibraryLoadSuccess) {
            return;
        }
        synchronized (mStateLock) {
            native_finalize();
        }
    }

    /**
     * Enable or disable the visualization engine.
     * @param enabled requested enable state
     */
    public int setEnabled(boolean enabled)
        throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Boolean.valueOf(enabled), this, 442093869122604L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (DebugLog.debugEnabled) {
            DebugLog.info(TAG, "====setEnabled:"+enabled + " mState:" + mState);
        }
        if (!mLibraryLoadSuccess) {
            return ERROR_NO_INIT;
        }
        int status;

        // mState changes only when native reports SUCCESS, so a failed call keeps the previous
        // state and returns the native error code.
        synchronized (mStateLock) {
            status = native_setEnabled(enabled);
            if (status == SUCCESS) {
                mState = enabled ? STATE_ENABLED : STATE_INITIALIZED;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.info(TAG, "====native_setEnabled:"+enabled + " mState:" + mState + " status:" + status);
            }
        }

        return status;
    }

    /**
     * Reports the native engine's flag rather than mState. It throws IllegalStateException while
     * uninitialized, for example after release, but returns false when the library did not load.
     */
    public boolean getEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442098164089901L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }

        if (!mLibraryLoadSuccess) {
            return false;
        }
        synchronized (mStateLock) {
            if (mState == STATE_UNINITIALIZED) {
                throw(new IllegalStateException("getEnabled() called in wrong state: "+mState));
            }
            return native_getEnabled();
        }
    }

    /**
     * Returns the capture size range.
     */
    public static native int[] getCaptureSizeRange();

    /**
     * Returns the maximum capture rate.
     */
    public static native int getMaxCaptureRate();


    /**
     * Allowed only in STATE_INITIALIZED, meaning while disabled. Calling it when enabled or
     * uninitialized throws IllegalStateException; otherwise the native status code is returned.
     */
    public int setCaptureSize(int size)
        throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 442102459057198L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (!mLibraryLoadSuccess) {
            return ERROR_NO_INIT;
        }

        synchronized (mStateLock) {
            if (mState != STATE_INITIALIZED) {
                throw(new IllegalStateException("setCaptureSize() called in wrong state: "+mState));
            }
            return native_setCaptureSize(size);
        }
    }


    /**
     * Returns ERROR_NO_INIT without the library and otherwise the native size; it throws only when
     * uninitialized.
     */
    public int getCaptureSize()
        throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442106754024495L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (!mLibraryLoadSuccess) {
            return ERROR_NO_INIT;
        }

        synchronized (mStateLock) {
            if (mState == STATE_UNINITIALIZED) {
                throw(new IllegalStateException("getCaptureSize() called in wrong state: "+mState));
            }
            return native_getCaptureSize();
        }
    }


    /**
     * Accepted in both the initialized and enabled states. The mode is passed through unchecked;
     * SCALING_MODE_NORMALIZED and SCALING_MODE_AS_PLAYED are the defined values.
     */
    public int setScalingMode(int mode)
        throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mode, this, 442111048992296L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (!mLibraryLoadSuccess) {
            return ERROR_NO_INIT;
        }


        synchronized (mStateLock) {
            if (mState == STATE_UNINITIALIZED) {
                throw(new IllegalStateException("setScalingMode() called in wrong state: "+mState));
            }
            return native_setScalingMode(mode);
        }
    }


    public int getScalingMode()
        throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442115343959593L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (!mLibraryLoadSuccess) {
            return ERROR_NO_INIT;
        }

        synchronized (mStateLock) {
            if (mState == STATE_UNINITIALIZED) {
                throw(new IllegalStateException("getScalingMode() called in wrong state: "+mState));
            }
            return native_getScalingMode();
        }
    }


    public int setMeasurementMode(int mode)
        throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(mode, this, 442119638926890L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (!mLibraryLoadSuccess) {
            return ERROR_NO_INIT;
        }

        synchronized (mStateLock) {
            if (mState == STATE_UNINITIALIZED) {
                throw(new IllegalStateException("setMeasurementMode() called in wrong state: "+mState));
            }
            return native_setMeasurementMode(mode);
        }
    }


    /**
     * Returns MEASUREMENT_MODE_NONE, not an error code, when the library did not load.
     */
    public int getMeasurementMode()
        throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442123933894187L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (!mLibraryLoadSuccess) {
            return MEASUREMENT_MODE_NONE;
        }

        synchronized (mStateLock) {
            if (mState == STATE_UNINITIALIZED) {
                throw(new IllegalStateException("getMeasurementMode() called in wrong state: "+mState));
            }
            return native_getMeasurementMode();
        }
    }


    /**
     * Returns 0 when the library did not load; otherwise it returns the native sampling rate.
     */
    public int getSamplingRate()
        throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 442128228861484L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        if (!mLibraryLoadSuccess) {
            return 0;
        }

        synchronized (mStateLock) {
            if (mState == STATE_UNINITIALIZED) {
                throw(new IllegalStateException("getSamplingRate() called in wrong state: "+mState));
            }
            return native_getSamplingRate();
        }
    }


    /**
     * Requires STATE_ENABLED and has no library-loaded check. Without the library mState stays
     * uninitialized, so the call throws IllegalStateException. Native code fills the buffer and
     * its status is returned.
     */
    public int getWaveForm(byte[] waveform)
        throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(waveform, this, 442132523828781L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }


        synchronized (mStateLock) {
            if (mState != STATE_ENABLED) {
                throw(new IllegalStateException("getWaveForm() called in wrong state: "+mState));
            }
            return native_getWaveForm(waveform);
        }
    }


    /**
     * Follows the same rules as getWaveForm but fills fft with native FFT data.
     */
    public int getFft(byte[] fft)
        throws IllegalStateException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fft, this, 442136818796078L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        synchronized (mStateLock) {
            if (mState != STATE_ENABLED) {
                throw(new IllegalStateException("getFft() called in wrong state: "+mState));
            }
            return native_getFft(fft);
        }
    }

    /**
     * Example: an entry at 5,000,000,000 ns with the current time at 16,000,000,000 ns gives
     * 11,000,000,000, which exceeds 10,000,000,000, so the result is true. An entry time of 0
     * always yields false.
     */
    private boolean isBackgroundExceededThreshold(@IntRange(from = 0) long entryBackgroundTimeNs) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entryBackgroundTimeNs, this, 442166883567661L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // in background for more than 10 seconds
        return entryBackgroundTimeNs > 0 && PartyProtocolCodec.getElapsedNanos() - entryBackgroundTimeNs > 10000000000L;
    }


    /**
     * Stores the capture request, then starts or skips native periodic capture. It installs the
     * listener and event handler, replays the stored timing through onInfo and arms the background
     * check. A null listener turns both capture kinds off. The method returns SUCCESS even when
     * capture is kept closed, and ERROR_NO_INIT when the library is missing or no looper exists.
     */
    public int setDataCaptureListener(OnDataCaptureListener listener,
                                      int rate, boolean waveform, boolean fft, boolean bSendStart) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(listener, Integer.valueOf(rate), Boolean.valueOf(waveform), Boolean.valueOf(fft), Boolean.valueOf(bSendStart), this, 442141113763375L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }


        if (listener == null) {
            waveform = false;
            fft = false;
        }

        mWwaveform = waveform;
        mFft = fft;

        if (DebugLog.debugEnabled) {
            DebugLog.debug(TAG, String.format("setDataCaptureListener listener:%s waveform:%s fft:%s mLibraryLoadSuccess:%s", listener, waveform, fft, mLibraryLoadSuccess));
        }

        // This is computed before the library check, so the closed flag is refreshed even when the
        // call returns ERROR_NO_INIT. Closing needs both a ten-second background period and the
        // app still off the foreground.
        mInnerClose = (isBackgroundExceededThreshold(mEntryBackgroundTimeNs)) && (!KGSystemUtil.isAppOnForeground());
        if (!mLibraryLoadSuccess) {
            return ERROR_NO_INIT;
        }
        int status = SUCCESS;
        synchronized (mStateLock) {
            if (DebugLog.debugEnabled) {
                DebugLog.debug(TAG, String.format("setDataCaptureListener isBackgroundExceededThreshold:%s mInnerClose:%s mEntryBackgroundTimeNs:%d difftime:%d", isBackgroundExceededThreshold(mEntryBackgroundTimeNs), mInnerClose, mEntryBackgroundTimeNs, ((PartyProtocolCodec.getElapsedNanos() - mEntryBackgroundTimeNs))));
            }

            // Example: with mInnerClose true and only FFT requested, native_setPeriodicCapture is
            // skipped and status stays SUCCESS. With both flags false, the native call still runs
            // and turns capture off.
            if ((mInnerClose && (mWwaveform || mFft))) {
                // capture stays closed while the app has been in background too long
            } else {
                status = native_setPeriodicCapture(rate, waveform, fft);
            }
            if (DebugLog.debugEnabled) {
                DebugLog.debug(TAG, String.format("setDataCaptureListener listener:%s waveform:%s fft:%s mInnerClose:%s", listener, mWwaveform, mFft, mInnerClose));
            }
        }
        // The listener and handler change only after a successful native call, so a failing rate
        // leaves the previous listener in place.
        if (status == SUCCESS) {
            synchronized (mListenerLock) {
                mCaptureListener = listener;
                // Each instance builds its handler once. The shared looper is replaced when it is
                // missing or when the count of posted but unhandled messages exceeds 2.
                if (listener != null && mNativeEventHandler == null) {
                    if (myLooper == null || myLooperEventHandlerMessageNotProcessCount > 2) {
                        Looper oldLooper = myLooper;
                        if (oldLooper != null) {
                            // myLooper is cleared before quit so that no new handler is bound to
                            // the looper being shut down.
                            myLooper = null;
                            oldLooper.quit();
                            if (DebugLog.debugEnabled) {
                                DebugLog.warn(TAG, String.format("setDataCaptureListener recreate myloopler eventcount:%d", myLooperEventHandlerMessageNotProcessCount));
                            }
                        }

                        if (myLooper == null) {
                            // Thread names cycle through 0 to 999999, and the post-increment uses
                            // the old id. Example: id 1000005 names the thread
                            // KGVisualizerChildLooper-5.
                            HandlerThread handlerThread = new HandlerThread("KGVisualizerChildLooper-" + ( myLooperId++ % 1000000 ));
                            handlerThread.start();
                            // getLooper waits until the started thread has prepared its looper, so
                            // the value is non-null here.
                            myLooper = handlerThread.getLooper();
                            // The unhandled-message count restarts with each new looper.
                            myLooperEventHandlerMessageNotProcessCount = 0;
                        }
                    }
                    // Create a handler for the event thread
                    if (myLooper != null) {
                        mNativeEventHandler = new EventHandler(this, myLooper);
                    } else {
                        // Fallbacks when no shared looper exists are the calling thread's looper,
                        // then the main looper. With neither, the call reports ERROR_NO_INIT, but
                        // the listener assigned above stays set.
                        Looper looper;
                        if ((looper = Looper.myLooper()) != null) {
                            mNativeEventHandler = new EventHandler(this, looper);
                        } else if ((looper = Looper.getMainLooper()) != null) {
                            mNativeEventHandler = new EventHandler(this, looper);
                        } else {
                            mNativeEventHandler = null;
                            status = ERROR_NO_INIT;
                        }
                    }
                }
                // The replay runs synchronously on the calling thread: first the seek position,
                // then the start time if bSendStart is set. It is skipped while capture is closed.
                if (!mInnerClose) { // send initial info to the listener
                    if (listener != null) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.debug(TAG, String.format("setDataCaptureListener what:%d mBaseStartMs:%d", TYPE_INFO_CAPTURE_SEEK, mBaseStartMs));
                        }
                        listener.onInfo(this, TYPE_INFO_CAPTURE_SEEK, 0, mBaseStartMs);
                        if (bSendStart) {
                            if (DebugLog.debugEnabled) {
                                DebugLog.debug(TAG, String.format("setDataCaptureListener what:%d mStartTimeUs:%d", TYPE_INFO_CAPTURE_START, mStartTimeUs));
                            }
                            listener.onInfo(this, TYPE_INFO_CAPTURE_START, 0, mStartTimeUs);
                        }
                    }
                }
                if (mNativeEventHandler != null) {
                    // Removing any pending check first keeps a single check chain per handler.
                    mNativeEventHandler.removeMessages(TYPE_INFO_CAPTURE_CHECK_BACKGROUND);
                    mOpenTryCount = 0; //retry count
                    long delayMs;
                    // Opening in the closed state starts the fast 20 ms retry countdown; otherwise
                    // the first check comes after 2000 ms.
                    if (mInnerClose && (mWwaveform || mFft)) {
                        mOpenTryCount = mOpenTryMaxNum;
                        delayMs = 20;
                    } else {
                        delayMs = 2000;
                    }

                    if (DebugLog.debugEnabled) {
                        DebugLog.debug(TAG, String.format("setDataCaptureListener send check background isBackgroundExceededThreshold:%s mInnerClose:%s mEntryBackgroundTimeNs:%d difftime:%d delayMillis:%d", isBackgroundExceededThreshold(mEntryBackgroundTimeNs), mInnerClose, mEntryBackgroundTimeNs, ((PartyProtocolCodec.getElapsedNanos() - mEntryBackgroundTimeNs)), delayMs));
                    }
                    // schedule the periodic background check
                    mNativeEventHandler.sendMessageDelayed(mNativeEventHandler.obtainMessage(TYPE_INFO_CAPTURE_CHECK_BACKGROUND, null), delayMs);
                }

            }
        }
        return status;
    }

    /**
     * Invoked from EventHandler when a NATIVE_EVENT_SERVER_DIED message is handled.
     */
    public interface OnServerDiedListener {
        public void onServerDied();
    }


    /**
     * Stores the listener under mListenerLock and returns 0; passing null removes the listener.
     */
    public int setServerDiedListener(OnServerDiedListener listener)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(listener, this, 442145408731176L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        synchronized (mListenerLock) {
            mServerDiedListener = listener;
            return 0;
        }
    }

    /**
     * Frees the native engine and marks the state uninitialized, after which state-checked calls
     * throw IllegalStateException. The listener and handler fields are left as they are.
     */
    public void release() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 442080984220713L).isSupported) {
            return;
        }
        if (!mLibraryLoadSuccess) {
            return;
        }
        synchronized (mStateLock) {
            native_release();
            mState = STATE_UNINITIALIZED;
        }
    }

    public static final class MeasurementPeakRms {
        public int mPeak;
        public int mRms;
    }

    /**
     * Status codes returned by native calls and by this class; SUCCESS is 0 and every error is
     * negative.
     */
    public static final int SUCCESS              = 0;
    public static final int ERROR                = -1;
    public static final int ALREADY_EXISTS       = -2;
    public static final int ERROR_NO_INIT        = -3;
    public static final int ERROR_BAD_VALUE      = -4;
    public static final int ERROR_INVALID_OPERATION    = -5;
    public static final int ERROR_NO_MEMORY      = -6;
    public static final int ERROR_DEAD_OBJECT    = -7;

    public static final int SCALING_MODE_NORMALIZED = 0;
    public static final int SCALING_MODE_AS_PLAYED = 1;

    public static final int MEASUREMENT_MODE_NONE = 0;
    public static final int MEASUREMENT_MODE_PEAK_RMS = 1;

    public static final int NATIVE_EVENT_INFO_CAPTURE_MAX = 7;

    /**
     * Notice types for sendNotify and onInfo. Values 3 to 7 equal the NATIVE_EVENT_INFO_CAPTURE
     * codes, so both sources reach the same EventHandler case. CHECK_BACKGROUND is the handler's
     * own timer message.
     */
    public static final int TYPE_INFO_CAPTURE_START = 3;
    public static final int TYPE_INFO_CAPTURE_STOP = 7;
    public static final int TYPE_INFO_CAPTURE_PAUSE = 4;
    public static final int TYPE_INFO_CAPTURE_SEEK = 5;
    public static final int TYPE_INFO_CAPTURE_SEEK_UPDATE = 6;
    public static final int TYPE_INFO_CAPTURE_CHECK_BACKGROUND = 8;
    public static final int TYPE_INFO_CAPTURE_DISPLAY_SUPPORT = 9;

    /**
     * Event codes routed through postEventFromNative: codes 0 and 1 carry captured bytes, and code
     * 2 signals a dead server.
     */
    private static final int NATIVE_EVENT_PCM_CAPTURE = 0;
    private static final int NATIVE_EVENT_FFT_CAPTURE = 1;
    private static final int NATIVE_EVENT_SERVER_DIED = 2;
    public static final int NATIVE_EVENT_INFO_CAPTURE_START = 3;
    public static final int NATIVE_EVENT_INFO_CAPTURE_PAUSE = 4;
    public static final int NATIVE_EVENT_INFO_CAPTURE_SEEK = 5;
    public static final int NATIVE_EVENT_INFO_CAPTURE_SEEK_UPDATE = 6;
    public static final int NATIVE_EVENT_INFO_CAPTURE_STOP = 7;

    /**
     * The constructor sets mState to initialized or enabled. setEnabled then switches it between
     * those two, and release returns it to uninitialized.
     */
    public static final int STATE_UNINITIALIZED = 0;
    public static final int STATE_INITIALIZED   = 1;
    public static final int STATE_ENABLED       = 2;

    private int mState = STATE_UNINITIALIZED;

    private static final String TAG = "KGVisualizer-JAVA";
    private static final boolean VERBOSE = false;

    /**
     * mListenerLock guards the listeners and mNativeEventHandler; mStateLock serializes mState
     * changes with the native calls made by the public methods.
     */
    private final Object mListenerLock = new Object();
    private final Object mStateLock = new Object();
    /**
     * Payload of every posted event message: the sampling rate, the timestamp, and the captured
     * bytes, or null for notices.
     */
    private static class MessageInfo {
        public int arg1 = 0;
        public long arg2 = 0;
        public byte [] data = null;
    }
    /**
     * These are shared by all instances. One looper thread serves every visualizer's handler. The
     * unhandled counter is raised in postEventFromNative and lowered in handleMessage.
     */
    private static volatile Looper myLooper = null;
    private static volatile int myLooperId = 0;
    private static volatile int myLooperEventHandlerMessageNotProcessCount = 0;

    /**
     * Built once by setDataCaptureListener; until then postEventFromNative drops every event.
     */
    private EventHandler mNativeEventHandler = null;

    // set by the static initializer above, so it must not be re-initialized here
    private static boolean mLibraryLoadSuccess;

    /**
     * handleMessage drops every message while this is 0.
     */
    private long mNativeVisualizer;

    private long mJniData;

    private static native final void native_init();
    private native final int native_setup(Object weak_this);
    private native final void native_release();
    private native final void native_finalize();

    private native final int native_setEnabled(boolean enabled);
    private native final boolean native_getEnabled();

    private native final int native_setCaptureSize(int size);
    private native final int native_getCaptureSize();

    private native final int native_setScalingMode(int mode);
    private native final int native_getScalingMode();

    private native final int native_setMeasurementMode(int mode);
    private native final int native_getMeasurementMode();

    private native final int native_getSamplingRate();

    private native final int native_setPeriodicCapture(int rate, boolean waveform, boolean fft);

    private native final int native_getWaveForm(byte[] waveform);

    private native final int native_getFft(byte[] fft);

    /**
     * As an inner class, the handler reads and writes this instance's mInnerClose, mOpenTryCount,
     * mWwaveform, mFft and mState directly, besides going through mVisualizer.
     */
    private class EventHandler extends SafeHandler {

        private final KGVisualizer mVisualizer;

        public EventHandler(KGVisualizer v, Looper looper) {
            super(looper);
            mVisualizer = v;
        }

        @Override
        public void handleMessage(Message msg) {
            KGVisualizer visualizer = mVisualizer;
            if (msg == null || visualizer == null || visualizer.mNativeVisualizer == 0) {
                if (DebugLog.debugEnabled) {
                    DebugLog.warn(TAG, "msg is null or visualizer went away with unhandled events");
                }
                return;
            }

            if (DebugLog.debugEnabled) {
                DebugLog.debug(TAG, String.format("postEventFromNative what:%d Background:%s Fft:%s Wwaveform:%s", msg.what, visualizer.mBackground, visualizer.mFft, visualizer.mWwaveform));
            }

            // Lowered for each message that passes the check above, balancing the increment in
            // postEventFromNative.
            --myLooperEventHandlerMessageNotProcessCount;
            switch(msg.what) {
            case NATIVE_EVENT_PCM_CAPTURE:
            case NATIVE_EVENT_FFT_CAPTURE:
            case NATIVE_EVENT_INFO_CAPTURE_START:
            case NATIVE_EVENT_INFO_CAPTURE_PAUSE:
            case NATIVE_EVENT_INFO_CAPTURE_SEEK:
            case NATIVE_EVENT_INFO_CAPTURE_SEEK_UPDATE:
            case NATIVE_EVENT_INFO_CAPTURE_STOP:
            case TYPE_INFO_CAPTURE_DISPLAY_SUPPORT: {
                OnDataCaptureListener l = null;
                synchronized (visualizer.mListenerLock) {
                    l = visualizer.mCaptureListener;
                }
                // Notices from sendNotify always carry a MessageInfo, so msg.obj is non-null. Data
                // and info callbacks are all suppressed while capture is closed.
                if (l != null && msg.obj != null) {
                    if (mInnerClose) {
                        break;
                    }
                    if (msg.obj instanceof MessageInfo) {
                        MessageInfo info = (MessageInfo)msg.obj;
                        if (msg.what == NATIVE_EVENT_PCM_CAPTURE) {
                            l.onWaveFormDataCapture(visualizer, info.data, info.arg1, info.arg2);
                        } else if (msg.what == NATIVE_EVENT_FFT_CAPTURE) {
                            l.onFftDataCapture(visualizer, info.data, info.arg1, info.arg2);
                        } else {
                            // Every non-data event, including TYPE_INFO_CAPTURE_DISPLAY_SUPPORT,
                            // goes to onInfo with the carried sampling rate and time.
                            l.onInfo(visualizer, msg.what, info.arg1, info.arg2);
                        }
                    }
                }
            }
            break;
            case NATIVE_EVENT_SERVER_DIED: {
                OnServerDiedListener l = null;
                synchronized (visualizer.mListenerLock) {
                    l = visualizer.mServerDiedListener;
                }
                if (l != null) {
                    l.onServerDied();
                }
            }
            break;
            case TYPE_INFO_CAPTURE_CHECK_BACKGROUND: {
                // The check re-arms itself before acting, so it keeps running for as long as the
                // handler's looper lives. Example: with capture requested and mOpenTryCount at 0,
                // the decrement gives -1 and the next check comes in 2000 ms; with nothing
                // requested it comes in 5000 ms.
                removeMessages(TYPE_INFO_CAPTURE_CHECK_BACKGROUND);
                long delayMs;

                if (visualizer.mFft || visualizer.mWwaveform) {
                    --mOpenTryCount;
                    if (mOpenTryCount > 0) {
                        delayMs = 20;
                    } else {
                        delayMs = 2000;
                    }
                } else {
                    delayMs = 5000;
                }

                sendMessageDelayed(mNativeEventHandler.obtainMessage(TYPE_INFO_CAPTURE_CHECK_BACKGROUND, null), delayMs);
                if (!KGSystemUtil.isAppOnForeground()) {
                    // Closing needs a background period that is already being timed. The first
                    // background check only records the entry time, so closing happens on a later
                    // check once ten seconds have passed.
                    if (visualizer.mBackground && !mInnerClose && isBackgroundExceededThreshold(visualizer.mEntryBackgroundTimeNs) && mLibraryLoadSuccess) {//10S
                        // in background for more than 10 seconds
                        mInnerClose = true; // 超过阈值，则彻底关闭数据回调，直到前台回调
                        visualizer.native_setPeriodicCapture(1000, false, false); // stop periodic capture
                    }
                    // 设置进入后台时间
                    if (!(visualizer.mBackground && visualizer.mEntryBackgroundTimeNs != 0)) {
                        // The entry time is recorded once per background period, and later checks
                        // keep it so the elapsed time grows.
                        visualizer.mEntryBackgroundTimeNs =  PartyProtocolCodec.getElapsedNanos();
                        visualizer.mBackground = true;
                    }
                } else {
                    // Returning to the foreground clears the timer. Because mEntryBackgroundTimeNs
                    // is now 0, the setDataCaptureListener call computes mInnerClose as false. It
                    // then restarts native capture at rate 1000, replays the seek and start info
                    // and re-arms the check. native_setEnabled then reasserts the enable state
                    // from mState without changing it.
                    if (visualizer.mBackground) { // back in foreground
                        visualizer.mBackground = false;
                        visualizer.mEntryBackgroundTimeNs = 0;
                        if ((mWwaveform || mFft) && mInnerClose) { // reopen the capture that was closed in background
                            visualizer.setDataCaptureListener(visualizer.mCaptureListener, 1000, mWwaveform, mFft, true);
                            visualizer.native_setEnabled(mState==STATE_ENABLED);
                        }
                    }
                }

                if (DebugLog.debugEnabled) {
                    DebugLog.debug(TAG, String.format("postEventFromNative what:%dend, Background:%s mEntryBackgroundTimeNs:%d mInnerClose:%s delayMillis:%d", msg.what, visualizer.mBackground, visualizer.mEntryBackgroundTimeNs, mInnerClose, delayMs));
                }
            }
            break;
            default:
                DebugLog.error(TAG, "Unknown native event in postEventFromNative: " + msg.what);
                break;
            }
        }

        /**
         * Delegates unchanged to SafeHandler.
         */
        @Override
        public boolean sendMessageAtTime(Message msg, @IntRange(from = 0) long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }

    /**
     * Entry point for events addressed through the WeakReference given to native_setup. The object
     * must be a WeakReference, or the cast throws ClassCastException. If the visualizer has been
     * collected, the event is dropped with an error log.
     */
    @SuppressWarnings("unused")
    private static void postEventFromNative(Object ref_visualizer, int what, int samplingRate, long timetick, byte [] waveform) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(ref_visualizer, Integer.valueOf(what), Integer.valueOf(samplingRate), Long.valueOf(timetick), waveform, null, 442153998665770L).isSupported) {
            return;
        }

        KGVisualizer visualizer = (KGVisualizer)((WeakReference)ref_visualizer).get();
        if (visualizer == null) {
            DebugLog.error(TAG, "postEventFromNative visualizer is null");
            return;
        }
        postEventFromNative(visualizer, what, samplingRate, timetick, waveform);
    }

    /**
     * Notice variant with no captured bytes, addressed through the WeakReference.
     */
    private static void postEventFromNative2(final Object ref_visualizer, final int what, int samplingRate, long timetick) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(ref_visualizer, Integer.valueOf(what), Integer.valueOf(samplingRate), Long.valueOf(timetick), null, 442149703698473L).isSupported) {
            return;
        }
        postEventFromNative(ref_visualizer, what, samplingRate, timetick, null);
    }

    /**
     * Notice variant that takes the visualizer directly; sendNotify uses it.
     */
    private static void postEventFromNative2(final KGVisualizer visualizer, final int what, int samplingRate, long timetick) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(visualizer, Integer.valueOf(what), Integer.valueOf(samplingRate), Long.valueOf(timetick), null, 442158293633067L).isSupported) {
            return;
        }

        if (DebugLog.debugEnabled) {
            DebugLog.debug(TAG, String.format("postEventFromNative2 what:%d samplingRate:%d timeMs:%d", what, samplingRate, timetick));
        }

        postEventFromNative(visualizer, what, samplingRate, timetick, null);
    }

    /**
     * Wraps the event in a MessageInfo and posts it to the instance's handler; without a handler
     * the event is dropped.
     */
    private static void postEventFromNative(KGVisualizer visualizer, int what, int samplingRate, long timetick, byte [] waveform) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy5Arg(visualizer, Integer.valueOf(what), Integer.valueOf(samplingRate), Long.valueOf(timetick), waveform, null, 442162588600364L).isSupported) {
            return;
        }

        if (visualizer == null) {
            DebugLog.error(TAG, "postEventFromNative visualizer is null");
            return;
        }

        Handler handler;
        // Read under mListenerLock because setDataCaptureListener assigns the handler under the
        // same lock.
        synchronized (visualizer.mListenerLock) {
            handler = visualizer.mNativeEventHandler;
        }
        if (handler == null) {
            DebugLog.error(TAG, "postEventFromNative handler is null");
            return;
        }
        Message m;

        MessageInfo info = new MessageInfo();
        info.arg1 = samplingRate;
        info.arg2 = timetick;
        info.data = waveform;
        ++myLooperEventHandlerMessageNotProcessCount;

        m = handler.obtainMessage(what, info);
        if (m == null) {
            return;
        }
        handler.sendMessage(m);
    }
}
