/*
 * Slides and scales each lyric line with the index-order stagger of the timed base. On enter, the
 * offset follows an overshooting curve while scale follows raw progress. Exit mirrors this with a
 * curve that first dips below 0.
 */
package app.lyrics.effect;

import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OvershootSlideEffect extends TimedEffectBase {
    @Nullable
    public PathInterpolator enterInterpolator = new PathInterpolator(0.180f, 0.930f, 0.490f, 1.340f);
    /**
     * First control point below 0, so early output is negative: an input near 0.11 gives about
     * -0.07.
     */
    public PathInterpolator exitInterpolator = new PathInterpolator(0.360f, -0.29f, 0.73f, 0.04f);

    public OvershootSlideEffect() {
    }

    @Override
    EffectFrame enterStep(float progress, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(progress, index, size, this, 100167228769801L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }

        float p = enterInterpolator.getInterpolation(progress);
        EffectFrame frame = new EffectFrame();
        // Scale stays linear while the offset overshoots, so the offset turns slightly negative
        // before scale reaches 1.
        frame.scale=progress;
        frame.translationY = 1.0f - p;

        return frame;
    }

    @Override
    EffectFrame exitStep(float progress, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(progress, index, size, this, 100171523737098L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }

        EffectFrame frame = new EffectFrame();

        float p = exitInterpolator.getInterpolation(progress);
        frame.scale = 1.0f - progress;
        frame.translationY = -p;

        return frame;
    }
}
