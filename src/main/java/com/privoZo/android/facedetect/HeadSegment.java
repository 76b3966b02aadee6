/*
 * Wraps the shared inference base for head segmentation, following the same pattern as
 * FaceSegment. init forces head pose on in the caller's FaceAttr, registers the class-wide counter
 * under its request ID and starts the base in head segment mode. forward counts each frame and
 * passes data through, and getResult returns the base result cast to FaceSegment.Result. Each
 * method is synchronized on the instance and first offers the call to SwordProxy when switches7 is
 * set.
 */
package com.privoZo.android.facedetect;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIInstance;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class HeadSegment extends AIInference {
    private AIInstance mNetInstance = null;
    private static AtomicLong counter = new AtomicLong(0);

    public synchronized int init(String model_root, FaceAttribute.FaceAttr faceAttr, AIReport.AIReporter reporter) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(model_root, faceAttr, reporter, this, 629844069225534L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Writes to the caller's FaceAttr, so the flag stays true on that object after init
        // returns, including if it is later passed to FaceDetection.init.
        faceAttr.mIsHeadPose = true;
        reqCounter.put(faceAttr.reqID, counter);
        return super.init(model_root, AIMode.MODE_OF_HEAD_SEGMENT, faceAttr, reporter);
    }

    @Override
    public synchronized int forward(byte[] data, int width, int height, int imgType, Object rawData) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(data, width, height, imgType, rawData, this, 629848364192831L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Counted before the base runs, whether or not the forward then succeeds.
        counter.incrementAndGet();
        return super.forward(data, width, height, imgType, rawData);
    }

    public static class Result {
        public int mErrCode = 0;
        public int mWidth = 0;
        public int mHeight = 0;
        public byte[] mSegImgData = null;

    }

    /**
     * The base result is cast to FaceSegment.Result, so callers read head masks through that
     * type's fields; a result of another type throws ClassCastException.
     */
    @Override
    public synchronized FaceSegment.Result getResult(){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629852659160632L);
            if (result.isSupported) {
                return (FaceSegment.Result) result.result;
            }
        }
        return (FaceSegment.Result)super.getResult();
    }

}
