/*
 * Wraps the shared inference base for face-type classification. init registers the class-wide
 * counter under the request ID from the init info and starts the base in the face-type classifier
 * mode. forward bumps that counter and passes the frame on unchanged, and getResultArray casts the
 * base's array to FaceTypeClsResult.Result. Each method first offers the call to SwordProxy when
 * SwordSwitches.switches7 is set, and a supported result replaces the rest of the body.
 */
package com.privoZo.android.faceTypeClassifier;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class FaceTypeClassifier extends AIInference {
    /**
     * Static, so every instance of this class shares one count; it rises once per forward that
     * reaches the local body.
     */
    private static AtomicLong counter = new AtomicLong(0);

    public int init(String model_root, FaceTypeClsResult.FaceTypeClsInitInfo info, AIReport.AIReporter reporter) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(model_root, info, reporter, this, 629680860466232L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Ties the shared counter to info.reqID, which defaults to the face-type classifier
        // request ID; a null info throws here.
        reqCounter.put(info.reqID, counter);
        return super.init(model_root, AIMode.REQ_OF_FACE_TYPE_CLASSIFIER, info, reporter);
    }

    @Override
    public int forward(byte[] data, int width, int height, int imgType, Object rawData) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(data, width, height, imgType, rawData, this, 629685155433529L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        counter.incrementAndGet();
        // The counter is bumped before the base runs, so a forward that then fails is still
        // counted.
        return super.forward(data, width, height, imgType, rawData);
    }


    @Override
    public FaceTypeClsResult.Result[] getResultArray(){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629689450400826L);
            if (result.isSupported) {
                return (FaceTypeClsResult.Result[]) result.result;
            }
        }
        // A base array of any other type throws ClassCastException; a null result passes through
        // as null.
        return (FaceTypeClsResult.Result[])super.getResultArray();
    }
}
