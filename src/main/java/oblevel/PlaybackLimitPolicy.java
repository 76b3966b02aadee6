/*
 * Count-based policy layer that uses Integer.MAX_VALUE as a special remaining count.
 * getRemainCountLeft reports MAX_VALUE when the inherited count is used up and the player is idle,
 * and canConsumeListenCount refuses consumption only for that value.
 */
package oblevel;

import androidx.annotation.IntRange;

import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlaybackLimitPolicy extends ObleVelByCountPlayerDelegate {

    @Override
    public boolean canConsumeListenCount(@IntRange(
            from = Long.MIN_VALUE,
            to = Long.MAX_VALUE
    ) int afterPlayer) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(afterPlayer, this, 383295767500322L);
            if (proxy.isSupported) {
                return (Boolean)proxy.result;
            }
        }

        // Example: afterPlayer 3 can be consumed, but Integer.MAX_VALUE cannot.
        return afterPlayer != Integer.MAX_VALUE;
    }

    @Override
    public int getRemainCountLeft(@IntRange(
            from = Long.MIN_VALUE,
            to = Long.MAX_VALUE
    ) int afterPlayer) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(afterPlayer, this, 383291472533025L);
            if (proxy.isSupported) {
                return (Integer)proxy.result;
            }
        }

        int left = super.getRemainCountLeft(afterPlayer);
        // An exhausted count becomes Integer.MAX_VALUE only while the player is not preparing,
        // buffering, repeating or playing. During any of those four states, the real zero or
        // negative count is returned.
        if (left <= 0 && !PlaybackServiceUtil.isPreparing2() && !PlaybackServiceUtil.isBuffering3() && !PlaybackServiceUtil.isRepeatOn2() && !PlaybackServiceUtil.isPlaying3()) {
            left = Integer.MAX_VALUE;
        }

        return left;
    }
}
