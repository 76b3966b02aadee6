/*
 * Rotates and scales each lyric line in or out with the shuffled stagger, turning the two halves
 * of the block in opposite directions. Either interpolator may be null, and then the step uses
 * progress linearly.
 */
package app.lyrics.effect;

import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpinEffect extends ShuffledEffectBase {

    @Nullable
    public PathInterpolator enterInterpolator = new PathInterpolator(0.180f, 0.930f, 0.490f, 1.340f);
    @Nullable
    public PathInterpolator exitInterpolator = new PathInterpolator(0.360f, -0.29f, 0.73f, 0.04f);

    public SpinEffect() {
    }

    @Override
    EffectFrame enterStep(float rawProgress,float progress, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(rawProgress, progress, index, size, this, 100137163998218L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }

        EffectFrame frame = new EffectFrame();
        float p;
        if (enterInterpolator != null) {
            p = enterInterpolator.getInterpolation(progress);
        } else {
            p = progress;
        }
        // First half of the items turns one way, the second half the other way
        if (index < size / 2) {
            frame.rotation=-(1.0f - p);
        } else {
            frame.rotation=1.0f - p;
        }
        frame.scale = p;
        // Time comes from the unshuffled progress, so it follows index order rather than the
        // shuffled order; for example, rawProgress 0.3 gives 300.
        frame.time = rawProgress*1000;
        return frame;
    }

    @Override
    EffectFrame exitStep(float rawProgress,float progress, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(rawProgress, progress, index, size, this, 100141458965515L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }

        EffectFrame frame = new EffectFrame();
        float p;
        if (exitInterpolator != null) {
            p = exitInterpolator.getInterpolation(progress);
        } else {
            p = progress;
        }
        if (index < size / 2) {
            // Exit starts at zero rotation and turns by the curve value, the reverse of the enter
            // path, which ends at zero.
            frame.rotation=-p;
        } else {
            frame.rotation=p;
        }
        frame.scale = 1.0f - p;
        frame.time = rawProgress*1000;
        return frame;
    }
}
