/*
 * Maps linear animation progress to a sine-shaped ease-in-out curve through easeInOutSine, cast to
 * float by getInterpolation. SwordProxy may answer first when SwordSwitches.switches5 is set.
 */
package app.anim.easing;

import android.view.animation.Interpolator;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EaseInOutSineInterpolator implements Interpolator {

    private double easeInOutSine(float x) {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy1Arg(x, this,418720656749610L);
 if (_result.isSupported) return (java.lang.Double)_result.result ;
}

        // No branch is needed, because the cosine already flattens at both ends: x = 0 gives 0, x
        // = 0.5 gives (0 + 1)/2 = 0.5 and x = 1 gives (1 + 1)/2 = 1.
        return -(Math.cos(Math.PI * x) - 1) / 2;
    }

    @Override
    public float getInterpolation(float input) {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy1Arg(input, this,418716361782313L);
 if (_result.isSupported) return (java.lang.Float)_result.result ;
}

        return (float) easeInOutSine(input);
    }
}
