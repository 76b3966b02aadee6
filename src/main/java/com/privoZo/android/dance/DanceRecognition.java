/*
 * Deprecated dance recognizer on top of AIInference. init stores the static counter in reqCounter
 * under danceInitInfo.reqID, then initializes the base in dance mode. forward increments the
 * counter and delegates, and getResult casts the base result to DanceResult.result. Every method
 * lets SwordProxy return first when switches7 is set and the call is supported.
 */
package com.privoZo.android.dance;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

@Deprecated
public class DanceRecognition extends AIInference {
    /**
     * Static, so all instances add to one count of forward calls.
     */
    private static AtomicLong counter = new AtomicLong(0);


    @Override
    public DanceResult.result getResult() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 629397392620094L);
            if (proxyResult.isSupported) {
                return (DanceResult.result)proxyResult.result;
            }
        }

        // The cast fails unless the base result is a DanceResult.result.
        return (DanceResult.result) super.getResult();
    }


    @Override
    public int forward(byte[] input, int imageWidth, int imageHeight, int rotateDegree, Object o) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(input, imageWidth, imageHeight, rotateDegree, o, this, 629393097652797L);
            if (proxyResult.isSupported) {
                return (Integer)proxyResult.result;
            }
        }

        // The increment happens before delegation, so it counts attempts, not successes.
        counter.incrementAndGet();
        return super.forward(input, imageWidth, imageHeight, rotateDegree, o);
    }


    public int init(String modelDir, DanceResult.DanceInitInfo danceInitInfo, AIReport.AIReporter AIReporter) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(modelDir, danceInitInfo, AIReporter, this, 629388802685500L);
            if (proxyResult.isSupported) {
                return (Integer)proxyResult.result;
            }
        }

        // danceInitInfo must be non-null. Its package-private reqID is the registration key.
        reqCounter.put(danceInitInfo.reqID, counter);
        return super.init(modelDir, AIMode.MODE_OF_DANCE_RECOGNITION, danceInitInfo, AIReporter);
    }
}
