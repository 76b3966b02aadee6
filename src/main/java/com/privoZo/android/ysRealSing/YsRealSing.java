/*
 * Runs real-sing detection on the shared inference base. init registers a request counter and
 * starts the base in MODE_OF_YS_REALSING. forward passes audio byte ranges to the base and counts
 * each call, and getResult returns the base result cast to YsRealSingResult.Result. Each method
 * first asks the proxy hook; when the switch table is non-null and the hook reports the call
 * supported, the hook's value is returned instead.
 */
package com.privoZo.android.ysRealSing;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class YsRealSing extends AIInference {
    /**
     * Static, so one count is shared by every instance, and it is the same object init registers
     * under the request ID.
     */
    private static AtomicLong counter = new AtomicLong(0);

    @Override
    public YsRealSingResult.Result getResult() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 630458249558077L);
            if (result.isSupported) {
                return (YsRealSingResult.Result)result.result;
            }
        }
        return (YsRealSingResult.Result)super.getResult();
    }

    public int forward(byte[] data, int start, int length, boolean isEnd){
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy4Arg(data,start,length,isEnd,this,630453954590780L);
                if (result.isSupported) {
                    return ((Integer)result.result).intValue();
                }
            }
            counter.incrementAndGet();
            // The base takes the end flag as an int: 1 when isEnd is true, else 0.
            return super.forward(data, start, length, isEnd ? 1:0, null);
    }

    public int init(String modelPath, YsRealSingResult.YsRealSingInitInfo params, AIReport.AIReporter reporter) {
            if (SwordSwitches.switches7 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(modelPath, params, reporter, this,630449659623483L);
                if (result.isSupported) {
                    return ((Integer)result.result).intValue();
                }
            }
            // params must be non-null here, since its reqID is read to key the shared counter.
            AIInference.reqCounter.put(params.reqID, counter);
            return super.init(modelPath, AIMode.MODE_OF_YS_REALSING, params, reporter);

    }
}
