/*
 * Identifies H.264 and H.265 video by MIME type. Both checks compare the exact string, case
 * included, and a null mime gives false. SwordProxy supplies the answer instead when
 * SwordSwitches.switches6 is set and the call is supported.
 */
package com.zaltatro.svplayer.media.utils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MineUtils {
    /**
     * These are the MIME strings that Android's MediaFormat and MediaCodec use for AVC and HEVC.
     */
    public static final String MINE_H264 = "video/avc";
    public static final String MINE_H265 = "video/hevc";

    public static boolean isH264(String mime) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 == null || !(swordProxyResult = SwordProxy.proxy1Arg(mime, null, 589149255025715L)).isSupported) {
            return MINE_H264.equals(mime);
        }
        return ((Boolean) swordProxyResult.result).booleanValue();
    }

    public static boolean isH265(String mime) {
        SwordProxyResult swordProxyResult;
        if (SwordSwitches.switches6 == null || !(swordProxyResult = SwordProxy.proxy1Arg(mime, null, 589144960058418L)).isSupported) {
            return MINE_H265.equals(mime);
        }
        return ((Boolean) swordProxyResult.result).booleanValue();
    }
}
