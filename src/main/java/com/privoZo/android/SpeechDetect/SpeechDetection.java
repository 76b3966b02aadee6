/*
 * Runs the speech-detect mode of AIInference. init registers one counter, shared by all instances,
 * under init_info.reqID, then starts the base with AIMode.MODE_OF_SPEECH_DETECT. forward counts
 * each call and passes the PCM buffer to the base in its five-argument form. getResult casts the
 * base output to SpeechDetectResult.Result. Each method first lets SwordProxy answer when
 * switches7 is non-null and the proxy reports isSupported.
 */
package com.privoZo.android.SpeechDetect;

import com.privoZo.android.aicore.AIInference;
import com.privoZo.android.aicore.AIMode;
import com.privoZo.android.aicore.AIReport;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public class SpeechDetection extends AIInference {
    private static AtomicLong counter = new AtomicLong(0);
    public SpeechDetection() {
    }

    public int init(final String model_path, final SpeechDetectResult.SpeechDetectInitInfo init_info, final AIReport.AIReporter reporter)
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(model_path, init_info, reporter, this, 629182644252220L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Runs before super.init, so the counter is registered even if the base init fails; a null
        // init_info throws NullPointerException here.
        reqCounter.put(init_info.reqID, counter);
        return super.init(model_path, AIMode.MODE_OF_SPEECH_DETECT, init_info, reporter);
    }

    @Override
    public SpeechDetectResult.Result getResult()
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 629191234186814L);
            if (proxyResult.isSupported) {
                return (SpeechDetectResult.Result) proxyResult.result;
            }
        }
        return (SpeechDetectResult.Result)super.getResult();
    }

    /**
     * Not an override: it maps its four arguments onto the base five-argument forward, with length
     * and sample rate in the second and third positions.
     */
    public int forward(byte[] pcmBuffer, int pcmBufferLength, int sampleRate, boolean push)
    {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(pcmBuffer, pcmBufferLength, sampleRate, push, this, 629186939219517L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Counted before delegation, so calls that fail in the base still count, but calls the
        // proxy takes do not.
        counter.incrementAndGet();
        // push becomes 1 when true and 0 when false, and the trailing object is always null.
        return super.forward(pcmBuffer, pcmBufferLength, sampleRate, push ? 1 : 0, null);
    }
}
