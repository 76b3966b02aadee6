/*
 * Reveals and hides each lyric line with a clip value instead of moving it. Both steps read only
 * the unshuffled raw progress, so lines wipe in index order even though the base also computes a
 * shuffled progress.
 */
package app.lyrics.effect;

import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class WipeEffect extends ShuffledEffectBase {

    @Nullable
    public PathInterpolator enterInterpolator = new PathInterpolator(0.180f, 0.930f, 0.490f, 1.340f);
    public PathInterpolator exitInterpolator = new PathInterpolator(0.360f, -0.29f, 0.73f, 0.04f);

    public WipeEffect() {
    }

    @Override
    EffectFrame enterStep(float rawProgress,float progress, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(rawProgress, progress, index, size, this, 100085624389646L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }

        EffectFrame frame = new EffectFrame();
        // The enter curve overshoots, so clipProgress can briefly exceed 1 near the end before
        // settling at 1.
        frame.clipProgress=enterInterpolator.getInterpolation(rawProgress);
        return frame;
    }

    @Override
    EffectFrame exitStep(float rawProgress,float progress, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(rawProgress, progress, index, size, this, 100089919356943L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }

        EffectFrame frame = new EffectFrame();
        // Inverted so the clip falls from 1 toward 0; because the exit curve first dips below 0,
        // the value can start slightly above 1.
        frame.clipProgress=1.0f - exitInterpolator.getInterpolation(rawProgress);

        return frame;
    }
}
