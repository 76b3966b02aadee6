/*
 * Decides whether H.264 ("video/avc") hardware decoding may be used. Decoder presence is probed
 * once, when the class loads. decodeError counts failures, and after the third one
 * canUseHwH264Decoder returns false.
 */
package com.zaltatro.common.player.fxplayer.hardware;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 硬件解码能力计算封装
 */
public class HwDecodeSupport {
    private static boolean mHwH264Support = HardwareSupportCheck.isSupport("video/avc", false);

    /**
     * No method resets the counter or the flag, so once the decoder is disabled it stays off for
     * the life of the process.
     */
    private static int mHwH264ErrorCount = 0;
    private static boolean mCanUseH264HwDecoder = true;

    public static boolean supportHwH264Decoder() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 582401861303344L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        return mHwH264Support;
    }

    /**
     * 能否使用硬件解码
     * 不支持硬解，或解码出错达到3次，都不能使用硬件解码
     */
    public static boolean canUseHwH264Decoder() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 582397566335543L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        return mHwH264Support && mCanUseH264HwDecoder;
    }

    public static void decodeError() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(null, 582406156270641L).isSupported) {
            int count = mHwH264ErrorCount + 1;
            mHwH264ErrorCount = count;
            // The test is for exactly 3, so the flag flips once; later errors keep counting but
            // change nothing.
            if (count == 3) {
                mCanUseH264HwDecoder = false;
            }
        }
    }
}
