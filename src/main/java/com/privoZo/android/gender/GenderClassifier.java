/*
 * Wraps one Classifier, built and initialised in the constructor, and runs it over every face
 * rectangle of a frame, keeping the per-face GenderInfo array for getResults. Each inference call
 * bumps a call counter shared by all instances. When a reporter was given, it also uploads
 * AIReport's request count once the time since the last upload exceeds the interval from
 * setTimeInterval. deinit sends a final report and releases the network.
 */
package com.privoZo.android.gender;

import android.content.ContextWrapper;
import android.graphics.Rect;

import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class GenderClassifier {

    private final String TAG = "Classifier";

    private Classifier mClassifier;
    private ContextWrapper mContextWrapper;
    private GenderInfo[] mClyResults = null;

    /**
     * Static, so it counts GenderClassifyInference calls across all instances until clearCounter;
     * getCounter returns this live object, not a snapshot.
     */
    private static AtomicLong counter = new AtomicLong(0);
    private AIReport.AIReporter mUploadSDKCount = null;
    /**
     * Milliseconds; stays 0 until setTimeInterval, so any call more than 1 ms after the last
     * upload reports again.
     */
    private long mTimeTnterval;
    private long mLastTimeTag;

    public GenderClassifier(ContextWrapper contextWrapper) {
        mContextWrapper = contextWrapper;
        mClassifier = new Classifier(contextWrapper);
        mClassifier.initNet();
    }

    public GenderClassifier(ContextWrapper contextWrapper, String modelDir) {
        mContextWrapper = contextWrapper;
        mClassifier = new Classifier(contextWrapper, modelDir);
        mClassifier.initNet();
    }

    /**
     * Constructors with a reporter also start the upload timer; the others leave mUploadSDKCount
     * null and never report.
     */
    public GenderClassifier(ContextWrapper contextWrapper, AIReport.AIReporter counterReport) {
        mContextWrapper = contextWrapper;
        mClassifier = new Classifier(contextWrapper);
        mClassifier.initNet();
        mUploadSDKCount = counterReport;
        mLastTimeTag = System.currentTimeMillis();
    }

    public GenderClassifier(ContextWrapper contextWrapper, String modelDir, AIReport.AIReporter counterReport) {
        mContextWrapper = contextWrapper;
        mClassifier = new Classifier(contextWrapper, modelDir);
        mClassifier.initNet();
        mUploadSDKCount = counterReport;
        mLastTimeTag = System.currentTimeMillis();
    }

    public static void clearCounter() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(null, 629895608834106L).isSupported) {
            return;
        }
        counter.set(0);
    }

    public static AtomicLong getCounter() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 629891313866809L);
            if (result.isSupported) {
                return (AtomicLong) result.result;
            }
        }
        return counter;
    }

    public int GenderClassifyInference(byte[] imgdata, int width, int height, Rect[] facerects) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(imgdata, width, height, facerects, this, 629904198768700L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        counter.incrementAndGet();
        if (mUploadSDKCount != null) {
            long timeTag = System.currentTimeMillis();
            // Example: interval 60000, last upload at t; a call at t+30000 sends nothing, one at
            // t+61000 uploads and moves the mark there.
            if (timeTag - mLastTimeTag > mTimeTnterval) {
                mLastTimeTag = timeTag;
                mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());
            }
        }
        int nsize = facerects.length;
        // Cleared before validation, so after a rejected call getResults returns null, not the
        // previous frame's array.
        mClyResults = null;
        if (nsize <= 0 || imgdata == null || width <= 0 || height <= 0) {
            return -1;
        }
        mClyResults = new GenderInfo[nsize];
        int i = 0;
        int nCode = 0;
        while (i < nsize) {
            mClyResults[i] = new GenderInfo();
            Classifier classifier = mClassifier;
            // forward checks the box and the init flag itself; faces it rejects keep GenderInfo
            // defaults.
            nCode = classifier.forward(imgdata, width, height, facerects[i].left, facerects[i].top, facerects[i].right, facerects[i].bottom, 0);
            mClyResults[i].faceID = i;
            if (nCode == 1) {
                mClyResults[i].gendertype = mClassifier.mClsName;
                mClyResults[i].score = mClassifier.mClsConf;
            }
            i++;
        }
        // Only the last face's code (1 or -1) is returned, so earlier faces may have failed even
        // when this is 1.
        return nCode;
    }

    public void deinit() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 629912788703294L).isSupported) {
            return;
        }
        // Flushes any count not yet uploaded before the network is released.
        if (mUploadSDKCount != null) {
            mUploadSDKCount.uploadCallback(AIReport.getReqCounterAndClear());
        }
        mClassifier.deinitNet();
    }

    public GenderInfo[] getResults() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629908493735997L);
            if (result.isSupported) {
                return (GenderInfo[]) result.result;
            }
        }
        return mClyResults;
    }

    public void setTimeInterval(long interval) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(interval, this, 629899903801403L).isSupported) {
            return;
        }
        mTimeTnterval = interval;
    }
}
