/*
 * Cat-face detection on top of AIInference. init registers a class-wide call counter under the
 * request id and then initializes the base in cat-face mode. forward bumps that counter before
 * delegating to the base. getResult returns the base result array as detection results. Each
 * method first offers the call to SwordProxy and returns its result when it is supported.
 */
package com.privoZo.android.catDetectSegment;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class CatFaceDetect extends AIInference {

    private static final String TAG = "CatFaceDetection";

    /**
     * Static, so one count covers forward calls on every instance.
     */
    private static AtomicLong counter = new AtomicLong(0);


    @Override
    public CatFaceAttribute.CatFaceDetResult[] getResult() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629367327848511L);
            if (result.isSupported) {
                return (CatFaceAttribute.CatFaceDetResult[])result.result;
            }
        }

        // The cast works only if the base array's runtime type is CatFaceDetResult[].
        return (CatFaceAttribute.CatFaceDetResult[]) super.getResultArray();
    }


    @Override
    public int forward(byte[] input, int imageWidth, int imageHeight, int rotateDegree, Object o) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(input, imageWidth, imageHeight, rotateDegree, o, this, 629363032881214L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        // Counted before the base call, so failed forwards are included.
        counter.incrementAndGet();
        return super.forward(input, imageWidth, imageHeight, rotateDegree, o);
    }


    public int init(String modelDir, CatFaceAttribute.CatFaceInitInfo_ initInfo, AIReport.AIReporter AIReporter) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(modelDir, initInfo, AIReporter, this, 629358737913917L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        // initInfo must be non-null. The counter is registered before the base init runs.
        reqCounter.put(initInfo.reqID, counter);
        return super.init(modelDir, AIMode.MODE_OF_CAT_FACE, initInfo, AIReporter);
    }
}
