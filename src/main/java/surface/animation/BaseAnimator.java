/*
 * Holds the timing values that android.animation.Animator asks subclasses for. Duration defaults
 * to 300 ms and the start delay to 0, and negative values of either are clamped to 0. The
 * interpolator is a shared AccelerateDecelerateInterpolator until a non-null one is set. Static
 * helpers send start, end and cancel events to a listener list. start and cancel do nothing here
 * beyond the proxy check, so subclasses such as SurfaceAnimator supply the real lifecycle.
 */
package surface.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAnimator extends Animator {

    /**
     * AccelerateDecelerateInterpolator only maps input to output, so one static instance serves
     * every animator that keeps the default.
     */
    private static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private TimeInterpolator interpolator = DEFAULT_INTERPOLATOR;

    private long duration = 300L;

    private long startDelay;

    /**
     * Loops over a snapshot, so a listener that removes itself or others from the live list during
     * its callback does not disturb the loop; a null list sends nothing.
     */
    public static void dispatchCancel(BaseAnimator animator, List<AnimatorListener> listeners) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(animator, listeners, null, 110861695960083L).isSupported) {
            return;
        }
        if (listeners != null) {
            ArrayList<AnimatorListener> copy = new ArrayList<>(listeners);
            for (int i = 0, size = copy.size(); i < size; i++) {
                copy.get(i).onAnimationCancel(animator);
            }
        }
    }

    /**
     * Same snapshot rule as dispatchCancel, sending onAnimationEnd.
     */
    public static void dispatchEnd(BaseAnimator animator, List<AnimatorListener> listeners) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(animator, listeners, null, 110857400992786L).isSupported) {
            return;
        }
        if (listeners != null) {
            ArrayList<AnimatorListener> copy = new ArrayList<>(listeners);
            for (int i = 0, size = copy.size(); i < size; i++) {
                copy.get(i).onAnimationEnd(animator);
            }
        }
    }

    /**
     * Same snapshot rule as dispatchCancel, sending onAnimationStart.
     */
    public static void dispatchStart(BaseAnimator animator, List<AnimatorListener> listeners) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(animator, listeners, null, 110853106025489L).isSupported) {
            return;
        }
        if (listeners != null) {
            ArrayList<AnimatorListener> copy = new ArrayList<>(listeners);
            for (int i = 0, size = copy.size(); i < size; i++) {
                copy.get(i).onAnimationStart(animator);
            }
        }
    }

    /**
     * No behavior beyond the proxy check; SurfaceAnimator calls it first and then does its own
     * teardown.
     */
    @Override
    public void cancel() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 110848811058192L).isSupported) {
            return;
        }
    }

    @Override
    public long getDuration() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 110831631188500L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        return this.duration;
    }

    @Override
    public TimeInterpolator getInterpolator() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 110840221123094L);
            if (swordProxyResult.isSupported) {
                return (TimeInterpolator) swordProxyResult.result;
            }
        }
        return this.interpolator;
    }

    @Override
    public long getStartDelay() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 110823041253906L);
            if (swordProxyResult.isSupported) {
                return ((Long) swordProxyResult.result).longValue();
            }
        }
        return this.startDelay;
    }

    /**
     * setDuration(-50) stores 0, which SurfaceAnimator treats as a run that finishes on its first
     * frame; this animator is returned for chaining.
     */
    @Override
    public Animator setDuration(@IntRange(from = 0) long duration) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(duration, this, 110827336221203L);
            if (swordProxyResult.isSupported) {
                return (Animator) swordProxyResult.result;
            }
        }
        this.duration = Math.max(duration, 0L);
        return this;
    }

    /**
     * A null argument is ignored and the previous interpolator stays, so the body never stores
     * null.
     */
    @Override
    public void setInterpolator(TimeInterpolator timeInterpolator) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(timeInterpolator, this, 110835926155797L).isSupported) {
            return;
        }
        if (timeInterpolator != null) {
            this.interpolator = timeInterpolator;
        }
    }

    /**
     * Clamped like duration; a delay of 0 makes SurfaceAnimator.start announce the start at once
     * instead of on the first frame.
     */
    @Override
    public void setStartDelay(@IntRange(from = 0) long startDelay) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(startDelay, this, 110818746286609L).isSupported) {
            return;
        }
        this.startDelay = Math.max(startDelay, 0L);
    }

    /**
     * No behavior beyond the proxy check; SurfaceAnimator.start calls it before setting its own
     * flags.
     */
    @Override
    public void start() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 110844516090391L).isSupported) {
            return;
        }
    }
}
