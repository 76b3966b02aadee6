/*
 * Runs the mobile multimodal real-singing mode of AIInference. init registers a counter shared by
 * all instances under init_info.reqID and starts the base with
 * AIMode.MODE_OF_MOBILE_MULTI_MODAL_REALSING. forward counts each call before passing its five
 * arguments through unchanged. getResult casts the base output to MultiModalRealsingResultInfo.
 * When SwordSwitches.switches7 is non-null and SwordProxy reports isSupported, each method returns
 * the proxy's result instead.
 */
package com.privoZo.android.MultiModalRealSing;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class MultiModalRealSingDetection extends AIInference {
    /**
     * Static, so every instance shares and adds to one count.
     */
    private static AtomicLong counter = new AtomicLong(0);
    public MultiModalRealSingDetection(){}

    public int init(final String model_path, final MultiModalRealSingArr.MultiModalRealSingInitInfo init_info, final AIReport.AIReporter reporter) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(model_path, init_info, reporter, this, 629169759350329L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Runs before super.init, so the counter is registered even if the base init fails; a null
        // init_info throws NullPointerException here.
        reqCounter.put(init_info.reqID, counter);
        return super.init(model_path, AIMode.MODE_OF_MOBILE_MULTI_MODAL_REALSING, init_info, reporter);
    }

    @Override
    public MultiModalRealSingArr.MultiModalRealsingResultInfo getResult()
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 629178349284923L);
            if (proxyResult.isSupported) {
                return (MultiModalRealSingArr.MultiModalRealsingResultInfo) proxyResult.result;
            }
        }
        // Any other base result type throws ClassCastException; null passes through.
        return (MultiModalRealSingArr.MultiModalRealsingResultInfo)super.getResult();
    }

    @Override
    public int forward(byte[] data, int width, int height, int orient, Object obj)
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(data, width, height, orient, obj, this, 629174054317626L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Counted before delegation, so calls that fail in the base still count, but calls taken
        // by the proxy do not.
        counter.incrementAndGet();
        return super.forward(data, width, height, orient, obj);
    }
}
