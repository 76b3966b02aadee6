/*
 * Slides and scales each lyric line in, then shrinks and lifts it away on exit, with the shuffled
 * stagger. Both steps read the shuffled progress, so lines move in a random order rather than in
 * index order.
 */
package app.lyrics.effect;

import android.util.Log;
import android.view.animation.PathInterpolator;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SlideEffect extends ShuffledEffectBase {

    @Nullable
    public PathInterpolator enterInterpolator = new PathInterpolator(0.180f, 0.930f, 0.490f, 1.340f);
    public PathInterpolator exitInterpolator = new PathInterpolator(0.360f, -0.29f, 0.73f, 0.04f);

    public SlideEffect() {
    }

    @Override
    EffectFrame enterStep(float rawProgress, float progress, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(rawProgress, progress, index, size, this, 100158638834703L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }

        EffectFrame frame = new EffectFrame();

        // Scale follows the overshooting curve and the offset is its complement, so both settle
        // together at scale 1 and offset 0. While the curve is above 1, the offset goes slightly
        // negative.
        frame.scale=enterInterpolator.getInterpolation(progress);
        frame.translationY=1.0f - frame.scale;
        if(DebugLog.debugEnabled){Log.d("Effect2","onEnterEffect: transY"+frame.translationY);}
        return frame;
    }

    @Override
    EffectFrame exitStep(float rawProgress,float progress, int index, int size) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(rawProgress, progress, index, size, this, 100162933802504L);
            if (proxyResult.isSupported) {
                return (EffectFrame) proxyResult.result;
            }
        }

        EffectFrame frame = new EffectFrame();

        float p = exitInterpolator.getInterpolation(progress);
        // Scale and offset both come from one curve value, so a p near -0.07 early in the exit
        // briefly enlarges the line before it shrinks.
        frame.scale = 1.0f - p;
        frame.translationY = -p;
        Log.d("Effect2","onExitEffect: transY"+frame.translationY);
        return frame;
    }
}
