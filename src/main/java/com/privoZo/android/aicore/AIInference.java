/*
 * Wraps one native network handle behind synchronized methods. init loads the native libraries,
 * creates an AIInstance and initializes it from a model path and AIMode; forward runs it on a
 * pixel buffer; getResult or getResultArray read its output; releaseNet frees it. Every public
 * method first lets the proxy hook take the call and returns the proxy's result when it reports
 * the call supported. A reporter given to init receives the counts gathered by AIReport, at most
 * once per interval during forward and once more on release. A null mNetInstance marks the object
 * as not initialized or already released.
 */
package com.privoZo.android.aicore;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AIInference {
    private static final String TAG = "AIInference";
    /**
     * Shared by all instances and maps a request ID to its running count. clearReqCounter zeroes
     * the values but keeps the keys, and AIReport.getReqCount copies them out.
     */
    protected final static ConcurrentHashMap<Integer, AtomicLong> reqCounter = new ConcurrentHashMap<>();
    protected AIInstance mNetInstance;

    public static synchronized void clearReqCounter() {
        // If the switch table exists and the proxy reports the call supported, the proxy has
        // handled it and the local reset is skipped; the same guard opens every method here.
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(null,629225593925694L).isSupported) {
            return;
        }
        // Sets each existing counter to 0 in place rather than removing entries, so the AtomicLong
        // objects stay in the map.
        Set<Integer> keys = reqCounter.keySet();
        for (Integer key : keys) {
            reqCounter.get(key).set(0);
        }
    }

    /**
     * Returns the live shared map, not a copy, so callers read and can change the same counters.
     */
    public static ConcurrentHashMap<Integer, AtomicLong> getReqCounter() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 629221298958397L);
            if (proxy0Arg.isSupported) {
                return (ConcurrentHashMap<Integer, AtomicLong>) proxy0Arg.result;
            }
        }
        return reqCounter;
    }

    private AIReport.AIReporter mUploadSDKCount = null;
    /**
     * Minimum milliseconds between count uploads in forward. It defaults to 1000 and is changed by
     * setTimeInterval.
     */
    private long mTimeTnterval = 1000;
    /**
     * Time of the last upload, or of init. forward measures the interval from this value.
     */
    private long mLastTimeTag;

    /**
     * Returns 0 on success. It returns ERR_OF_LOAD_SO_FAILED when the native create call throws
     * UnsatisfiedLinkError. Otherwise it returns the nonzero code from initNetInstance, and in
     * that case the partly built instance is released and cleared.
     */
    public synchronized int init(String fpath, AIMode aimode, Object arg, AIReport.AIReporter uploadSDKCount) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy4Arg = SwordProxy.proxy4Arg(fpath, aimode, arg, uploadSDKCount, this, 629195529154111L);
            if (proxy4Arg.isSupported) {
                return (int) proxy4Arg.result;
            }
        }
        // The boolean result of loadLibrary is not checked here. The createNetInstance call below
        // is where a link error becomes ERR_OF_LOAD_SO_FAILED.
        try {
            Log.d(TAG, "AIInference: load libs OK");
            LoadLibs.loadLibrary();
        } catch (UnsatisfiedLinkError e) {
            Log.w(TAG, "AIInference: load libs error" + e.toString());
        }
        mUploadSDKCount = uploadSDKCount;
        // Starts the upload timer at init, so the first report from forward comes at least one
        // interval later.
        mLastTimeTag = System.currentTimeMillis();
        try{
            mNetInstance = AIInstance.createNetInstance();
        }catch (UnsatisfiedLinkError unsatisfiedLinkError){
            Log.e(TAG, "init failed "+unsatisfiedLinkError.toString());
            return ErrCode.ERR_OF_LOAD_SO_FAILED.code;
        }
        // On a nonzero result the native net is freed and the field is nulled. Later calls then
        // return ERR_OF_HAS_BEEN_RELEASED or null, and isInstanceNull reports true.
        int result = mNetInstance.initNetInstance(fpath, aimode, arg);
        if (0 != result) {
            mNetInstance.releaseNetInstance();
            mNetInstance = null;
        }

        return result;
    }


    /**
     * Runs one inference on a buffer of width w, height h and the given channel count, and returns
     * the native code. With the default 1000 ms interval, a call 1500 ms after the last tag
     * uploads the counts and moves the tag, while a call after 800 ms does not. The uploaded map
     * is null when no counter is positive.
     */
    public synchronized int forward(byte[] rgb, int w, int h, int channel, Object arg) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy5Arg = SwordProxy.proxy5Arg(rgb, w, h, channel, arg, this, 629204119089209L);
            if (proxy5Arg.isSupported) {
                return (int) proxy5Arg.result;
            }
        }
        if (mUploadSDKCount != null) {
            long cTime = System.currentTimeMillis();
            if (cTime - mLastTimeTag > mTimeTnterval) {
                mLastTimeTag = cTime;
                mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());
            }
        }
        // Reached after releaseNet or a failed init.
        if (mNetInstance == null) {
            return ErrCode.ERR_OF_HAS_BEEN_RELEASED.code;
        }
        return mNetInstance.runNetForward(rgb, w, h, channel, arg);

    }

    /**
     * Returns the native result for the current mode, or null when no net is held.
     */
    public synchronized Object getResult() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 629208414056506L);
            if (proxy0Arg.isSupported) {
                return proxy0Arg.result;
            }
        }
        if (mNetInstance == null) {
            return null;
        }
        return mNetInstance.getNetForWardResult();
    }

    /**
     * Returns the same native result cast to Object[]; the cast throws ClassCastException if that
     * mode's result is not an array.
     */
    public synchronized Object[] getResultArray() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 629212709023803L);
            if (proxy0Arg.isSupported) {
                return (Object[]) proxy0Arg.result;
            }
        }
        if (mNetInstance == null) {
            return null;
        } else {
            return (Object[])mNetInstance.getNetForWardResult();
        }
    }

    /**
     * Sends a final count report before freeing the native net. A later init can create a fresh
     * one.
     */
    public synchronized void releaseNet() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 629217003991100L).isSupported) {
            return;
        }
        if (mUploadSDKCount != null) {
            mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());
        }
        if (mNetInstance != null) {
            mNetInstance.releaseNetInstance();
            mNetInstance = null;
        }
    }

    /**
     * True before a successful init and after releaseNet.
     */
    public synchronized boolean isInstanceNull() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 629229888892991L);
            if (proxy0Arg.isSupported) {
                return (boolean) proxy0Arg.result;
            }
        }
        return mNetInstance == null;
    }

    /**
     * Sets the minimum milliseconds between uploads in forward. With 0, every call uploads once
     * the clock has advanced past the last tag.
     */
    public synchronized void setTimeInterval(long tTimeTnterval) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(tTimeTnterval, this, 629199824121912L).isSupported) {
            return;
        }
        mTimeTnterval = tTimeTnterval;
    }
}
