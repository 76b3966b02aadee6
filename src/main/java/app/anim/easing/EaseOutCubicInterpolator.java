/*
 * Maps linear animation progress to an ease-out cubic curve that starts fast and slows toward the
 * end. getInterpolation casts the double from easeOutCubic to float, and SwordProxy may answer
 * first when SwordSwitches.switches5 is set.
 */
package app.anim.easing;

import android.view.animation.Interpolator;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

//easeOutCubic
public class EaseOutCubicInterpolator implements Interpolator {

    private double easeOutCubic(float x) {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy1Arg(x, this,418802261129261L);
 if (_result.isSupported) return (java.lang.Double)_result.result ;
}

        // x = 0.5 gives 1 − 0.125 = 0.875, so most of the motion happens early, and x = 1 gives
        // exactly 1.
        return 1 - Math.pow(1 - x, 3);
    }

    @Override
    public float getInterpolation(float input) {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy1Arg(input, this,418797966161964L);
 if (_result.isSupported) return (java.lang.Float)_result.result ;
}

        return (float) easeOutCubic(input);
    }
}
