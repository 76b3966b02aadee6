/*
 * Cat segmentation on top of AIInference, following the same pattern as the detector. init
 * registers this class's static counter under the init info's request id and starts the base in
 * segmentation mode. forward counts each call and then delegates. getResult casts the base's
 * single result object to a mask holder. SwordProxy may answer any of these calls first.
 */
package com.privoZo.android.catDetectSegment;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class CatFaceSegment extends AIInference {

    private static final String TAG = "CatFaceSegmentation";

    /**
     * Shared by all segmenter instances and separate from the detector's counter.
     */
    private static AtomicLong counter = new AtomicLong(0);


    @Override
    public CatFaceAttribute.resultSeg getResult() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629380212750906L);
            if (result.isSupported) {
                return (CatFaceAttribute.resultSeg)result.result;
            }
        }

        // Uses the single-object getResult, not the array form the detector uses.
        return (CatFaceAttribute.resultSeg) super.getResult();
    }


    @Override
    public int forward(byte[] input, int imageWidth, int imageHeight, int rotateDegree, Object o) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(input, imageWidth, imageHeight, rotateDegree, o, this, 629375917783609L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        // Incremented whether or not the base forward succeeds.
        counter.incrementAndGet();
        return super.forward(input, imageWidth, imageHeight, rotateDegree, o);
    }


    public int init(String modelDir, CatFaceAttribute.CatSegInitInfo_ initInfo, AIReport.AIReporter AIReporter) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(modelDir, initInfo, AIReporter, this, 629371622816312L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        // The request id defaults to the detector's, so both classes register under the same key
        // unless it is changed.
        reqCounter.put(initInfo.reqID, counter);
        return super.init(modelDir, AIMode.MODE_OF_CAT_SEGMENTATION, initInfo, AIReporter);
    }
}
