/*
 * Maps linear animation progress to an ease-in-out cubic curve: getInterpolation casts the double
 * from easeInOutCubic to float. Each method first offers its call to SwordProxy when
 * SwordSwitches.switches5 is set and returns that result if it is supported.
 */
package app.anim.easing;

import android.view.animation.Interpolator;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

//easeInOutCubic
public class EaseInOutCubicInterpolator implements Interpolator {

    private double easeInOutCubic(float x) {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy1Arg(x, this,418763606423084L);
 if (_result.isSupported) return (java.lang.Double)_result.result ;
}

        // x = 0.25 gives 4·0.015625 = 0.0625 and x = 0.75 gives 1 − 0.5³/2 = 0.9375, while both
        // branches give 0.5 at x = 0.5, so the halves join smoothly.
        return x < 0.5 ? (4 * x * x * x) : (1 - Math.pow(-2 * x + 2, 3) / 2);
    }

    @Override
    public float getInterpolation(float input) {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy1Arg(input, this,418759311455787L);
 if (_result.isSupported) return (java.lang.Float)_result.result ;
}

        return (float) easeInOutCubic(input);
    }
}
