/*
 * Wraps a native audio resampler. The constructor creates native state, initConfig sets the input
 * format, the input and output channel counts and the output samples per channel, and data then
 * goes in through writeAudioData and comes out through readAudioData. resample joins those two
 * steps into one call, and checkConfig asks native code whether a format and channel count are
 * accepted. Each public method except the constructor first offers the call to SwordProxy and
 * returns the proxy's result when it reports isSupported. release frees the native side.
 */
package com.zaltatro.common.player.fxplayer.service;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioResampleService {
    /**
     * Left for native code to fill and read; Java never touches it after this initialiser.
     */
    private long mNativeContext = 0;
    public AudioResampleService(){
        JNI_construct();
    }

    public void initConfig(int format, int inChannels, int outChannels, int outSamplesPerChannel) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(format, inChannels, outChannels, outSamplesPerChannel, this, 583832085433909L).isSupported) {
            return;
        }
        JNI_initConfig(format, inChannels, outChannels, outSamplesPerChannel);
    }

    public void writeAudioData(byte[] buffer) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(buffer, this, 583840675368503L).isSupported) {
            return;
        }
        JNI_writeAudioData(buffer);
    }

    /**
     * Writes the whole buffer into the native resampler and immediately reads back, so the result
     * depends on how much output the native side has ready.
     */
    public byte[] resample(byte[] buffer) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(buffer, this, 583849265303601L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        JNI_writeAudioData(buffer);
        // Requests at most 40960 bytes with outputFlag true; callers that need a different size or
        // flag must pair writeAudioData with readAudioData themselves.
        return JNI_readAudioData(40960, true);
    }

    public boolean checkConfig(int format, int channles) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(format, channles, this, 583836380401206L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The answer comes straight from native code; Java keeps no copy of the accepted
        // configuration.
        return JNI_checkConfig(format, channles);
    }

    public byte[] readAudioData(int size, boolean outputFlag) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(size, outputFlag, this, 583844970336304L);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        // size and outputFlag pass through unchanged, so their meaning is set entirely by the
        // native reader.
        return JNI_readAudioData(size, outputFlag);
    }

    public void release(){
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 583853560270898L).isSupported) {
            return;
        }
        JNI_release();
    }
    private native void JNI_construct();
    private native void JNI_initConfig(int format, int inChannels, int outChannels, int outSamplesPerChannel);
    private native void JNI_writeAudioData(byte[] buffer);
    private native boolean JNI_checkConfig(int format, int channles);
    private native byte[] JNI_readAudioData(int size, boolean outputFlag);
    private native void JNI_release();

}
