/*
 * Zooms each lyric line in and out with the shuffled stagger, setting offset, scale and a frame
 * time from the two progress values. The curved shuffled progress drives motion, while the raw
 * index-order progress only sets the time.
 */
package app.lyrics.effect;

import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ZoomEffect extends ShuffledEffectBase {

    @Nullable
    public PathInterpolator enterInterpolator = new PathInterpolator(0.180f, 0.930f, 0.490f, 1.340f);
    public PathInterpolator exitInterpolator = new PathInterpolator(0.360f, -0.29f, 0.73f, 0.04f);

    public ZoomEffect() {
    }

    @Override
    EffectFrame enterStep(float rawProgress,float progress, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(rawProgress, progress, index, size, this, 100145753932812L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }

        EffectFrame frame = new EffectFrame();

        float p;
        p = enterInterpolator.getInterpolation(progress);
        // The offset runs from -1 to 0 while scale runs from 0 to 1, and both briefly pass their
        // end values as the curve overshoots.
        frame.translationY= p-1.0f;
        frame.scale=p;
        frame.time = rawProgress*1000;
        return frame;
    }

    @Override
    EffectFrame exitStep(float rawProgress,float progress, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(rawProgress, progress, index, size, this, 100150048900109L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }

        EffectFrame frame = new EffectFrame();

        float p = exitInterpolator.getInterpolation(progress);
        // Exit keeps the negative offset direction, going from 0 toward -1 as scale falls to 0, so
        // enter and exit move the same way.
        frame.translationY = -p;
        frame.scale = 1.0f - p;
        frame.time = rawProgress*1000;
        return frame;
    }
}
