/*
 * Maps linear animation progress to an ease-in-out quadratic curve through easeInOutQuad, cast to
 * float by getInterpolation. Each method first lets SwordProxy answer when SwordSwitches.switches5
 * is set and the result is supported.
 */
package app.anim.easing;

import android.view.animation.Interpolator;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

//easeInOutQuad
public class EaseInOutQuadInterpolator implements Interpolator {

    private double easeInOutQuad(float x) {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy1Arg(x, this,418737836618798L);
 if (_result.isSupported) return (java.lang.Double)_result.result ;
}

        // x = 0.25 gives 2·0.0625 = 0.125 and x = 0.75 gives 1 − 0.25/2 = 0.875, with both
        // branches giving 0.5 at x = 0.5.
        return x < 0.5 ? (2 * x * x) : (1 - Math.pow(-2 * x + 2, 2) / 2);
    }

    @Override
    public float getInterpolation(float input) {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy1Arg(input, this,418733541651501L);
 if (_result.isSupported) return (java.lang.Float)_result.result ;
}

        return (float) easeInOutQuad(input);
    }
}
