/*
 * Maps entrance and channel codes to trace values. Two predicates classify an entrance as single-
 * or dual-channel, and two resolvers turn a page number and a channel into an origin code and a
 * category code. Code 3 counts as both single and dual channel. Every method defers to SwordProxy
 * when switches4 is set and the proxy reports support.
 */
package app.trace2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 渠道类型之间的映射
 */
public class ChannelMapper {

    public static boolean isSingleChannel(int entrance) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entrance, null, 369345713515042L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Entrance 3 is true here and also in isDualChannel.
        return entrance == 1 || entrance == 3;
    }


    public static boolean isDualChannel(int entrance) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(entrance, null, 369341418547745L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return entrance == 2 || entrance == 3;
    }

    /**
     * channel 为 2 或 3 时返回 6，否则按 pagenum 映射，未知为 -1
     */
    public static int resolveOrigin(int pagenum, int channel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(pagenum, channel, null, 369354303449636L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        int v = -1;
        // The channel takes precedence over the page: channel 2 or 3 gives 6 for any page. For
        // example, (pagenum 6, channel 1) gives 2, and (pagenum 5, channel 0) stays -1.
        if (channel == 2 || channel == 3) {
            v = 6;
        } else if (pagenum == 1 || pagenum == 2 || pagenum == 3 || pagenum == 4) {
            v = 1;
        } else if (pagenum == 6) {
            v = 2;
        }

        return v;
    }

    /**
     * channel 为 1 或 3 时返回 5，否则按 pagenum 映射，未知为 -2
     */
    public static int resolveCategory(int pagenum, int channel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(pagenum, channel, null, 369358598416933L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        int v = -2;
        // Channel 1 or 3 wins first. Otherwise pages 1-2 give 3 and pages 3-4 give 4. Any other
        // page, including 6, stays -2; for example, (4, 2) gives 4.
        if (channel == 1 || channel == 3) {
            v = 5;
        } else if (pagenum == 1 || pagenum == 2) {
            v = 3;
        } else if (pagenum == 3 || pagenum == 4) {
            v = 4;
        }

        return v;
    }
}
