/*
 * Runs the enhance mode of AIInference: init adjusts the model path, registers one counter shared
 * by every AIEnhance instance under the caller's request ID, and starts the base with
 * AIMode.MODE_OF_ENHANCE. forward adds one to that counter before delegating, and getResult casts
 * the base output to AIEnhanceAttribute.result. Each method first asks SwordProxy, and when
 * switches7 is non-null and the proxy reports isSupported, it returns the proxy's result without
 * running its own body.
 */
package com.privoZo.android.AIEnhance;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class AIEnhance extends AIInference {
    private final static String TAG = "AIEnhance";

    /**
     * Static, so all instances add to one count; nothing here resets it.
     */
    private static AtomicLong counter = new AtomicLong(0);

    public AIEnhance() {
    }


    public int init(final String modelPath, final AIEnhanceAttribute.EnhanceInitInfo info, final AIReport.AIReporter reporter) {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(modelPath, info, reporter, this, 629122514709054L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // model files are used as-is, anything else is treated as a directory
        String mod_path = modelPath;
        // For example "m/enh.mnn" stays unchanged while "m/enh" becomes "m/enh/", and "m/enh/"
        // becomes "m/enh//". A null modelPath throws NullPointerException here.
        if (!modelPath.endsWith(".mnn") && !modelPath.endsWith(".KGmodel"))
            mod_path += '/';

        // Runs before super.init, so the counter is registered even when the base init fails.
        reqCounter.put(info.reqID, counter);

        return super.init(mod_path, AIMode.MODE_OF_ENHANCE, info, reporter);
    }

    @Override
    public AIEnhanceAttribute.result getResult()
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 629131104644152L);
            if (proxyResult.isSupported) {
                return (AIEnhanceAttribute.result) proxyResult.result;
            }
        }
        // A base result of another type throws ClassCastException here, while null passes through
        // unchanged.
        AIEnhanceAttribute.result result = (AIEnhanceAttribute.result) super.getResult();
        return result;
    }

    @Override
    public int forward(byte[] data, int width, int height, int orient, Object obj)
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(data, width, height, orient, obj, this, 629126809676351L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Counted before delegation, so calls that fail in the base still count, but calls the
        // proxy takes do not.
        counter.incrementAndGet();
        return super.forward(data, width, height, orient, obj);
    }
}
