/*
 * Gender recognition through the shared AIInference base. This subclass selects the gender mode in
 * init, counts forward calls and returns a typed result array. One static counter is registered in
 * the inherited reqCounter map under both the gender request ID and the face-type classifier
 * request ID, so calls under either are tallied together.
 */
package com.privoZo.android.gender;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.privoZo.android.aicore.AIReqID;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class GenderRecognition extends AIInference {

    private static AtomicLong counter = new AtomicLong(0);

    @Override
    public GenderResult.Result[] getResultArray() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 629938558507580L);
            if (result.isSupported) {
                return (GenderResult.Result[]) result.result;
            }
        }
        return (GenderResult.Result[]) super.getResultArray();
    }

    @Override
    public int forward(byte[] imgData, int imgWidth, int imgHeight, int imgFmt, Object param) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(imgData, imgWidth, imgHeight, imgFmt, param, this, 629934263540283L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Counted before delegating, so calls the base class then rejects are counted too.
        counter.incrementAndGet();
        return super.forward(imgData, imgWidth, imgHeight, imgFmt, param);
    }

    public int init(String modelDir, GenderResult.GenderInitInfo genderInitInfo, AIReport.AIReporter counterReport) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(modelDir, genderInitInfo, counterReport, this, 629929968572986L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Both IDs map to the same AtomicLong, shared by every instance because the field is
        // static; the first entry uses whatever reqID the caller left in genderInitInfo.
        reqCounter.put(Integer.valueOf(genderInitInfo.reqID), counter);
        reqCounter.put(Integer.valueOf(AIReqID.REQ_OF_FACE_TYPE_CLASSIFIER.reqID), counter);
        return super.init(modelDir, AIMode.MODE_OF_GENDER_RECOGNITION, genderInitInfo, counterReport);
    }
}
