/*
 * Runs the China-style mode of AIInference. init registers one counter, shared by all instances,
 * under info.reqID and starts the base with AIMode.MODE_OF_CHINA_STYLE. forward counts each call
 * and passes its five arguments through in the same order. getResult casts the base output to
 * ChinaStyleAttribute.result. Every method first defers to SwordProxy when switches7 is non-null
 * and the proxy reports isSupported.
 */
package com.privoZo.android.ChinaStyle;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class ChinaStyle extends AIInference {
    private static AtomicLong counter = new AtomicLong(0);

    public ChinaStyle() {
    }

    public int init(final String model_path, final ChinaStyleAttribute.ChinaStyleInitInfo info, final AIReport.AIReporter reporter){
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(model_path, info, reporter, this, 629135399611449L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Runs before super.init, so the counter is registered even if the base init fails; a null
        // info throws NullPointerException here.
        reqCounter.put(info.reqID, counter);
        return super.init(model_path, AIMode.MODE_OF_CHINA_STYLE, info, reporter);
    }


    @Override
    public ChinaStyleAttribute.result getResult()
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 629143989546043L);
            if (proxyResult.isSupported) {
                return (ChinaStyleAttribute.result) proxyResult.result;
            }
        }
        // Any other result type from the base throws ClassCastException, and null is returned as
        // null.
        return (ChinaStyleAttribute.result)super.getResult();
    };

    @Override
    public int forward(byte[] pcmData, int length, int sampleRate, int channel, Object obj)
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(pcmData, length, sampleRate, channel, obj, this, 629139694578746L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Incremented before delegation, so calls that fail in the base are still counted, but
        // calls taken by the proxy are not.
        counter.incrementAndGet();
        return super.forward(pcmData, length, sampleRate, channel, obj);
    }
}
