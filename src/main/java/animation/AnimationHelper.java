package animation;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * The page animations' one place: makes the view animators of the page containers (and notes when
 * one last drew a frame, for isAnimating), and says whether the device runs page animations at
 * all (animators on, not a low-performance device) and whether an animation's end is better
 * taken from a posted delay than from its listener.
 */
public class AnimationHelper {
    /** A frame drawn this recently (ms) counts as an animation still running. */
    private static final long ANIMATING_WINDOW = 50L;
    /** A heap limit below this (bytes) marks a low-memory device. */
    private static final long LOW_HEAP_LIMIT = 128L * 1024 * 1024;

    private static volatile AnimationHelper instance;

    private volatile long lastFrameTime;
    private Boolean lowPerformance;

    public static AnimationHelper getInstance() {
        if (instance == null) {
            synchronized (AnimationHelper.class) {
                if (instance == null) {
                    instance = new AnimationHelper();
                }
            }
        }
        return instance;
    }

    /** The same helper as getInstance. */
    public static AnimationHelper getHelper() {
        return getInstance();
    }

    /** The view's property animator, noting each frame it draws. */
    public ViewPropertyAnimator animate(View view) {
        ViewPropertyAnimator animator = view.animate();
        animator.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lastFrameTime = SystemClock.uptimeMillis();
            }
        });
        return animator;
    }

    public ViewPropertyAnimator getAnimator(View view) {
        return animate(view);
    }

    /** True while an animator made here drew a frame a moment ago. */
    public boolean isAnimating() {
        return lastFrameTime != 0 && SystemClock.uptimeMillis() - lastFrameTime < ANIMATING_WINDOW;
    }

    /** The system runs animators (not turned off in the developer or accessibility settings). */
    public boolean isSupported() {
        return android.os.Build.VERSION.SDK_INT < 26 || ValueAnimator.areAnimatorsEnabled();
    }

    /** A device with two cores or fewer, or a heap limit under LOW_HEAP_LIMIT. */
    public boolean isLowPerformance() {
        if (lowPerformance == null) {
            Runtime runtime = Runtime.getRuntime();
            lowPerformance = runtime.availableProcessors() <= 2 || runtime.maxMemory() < LOW_HEAP_LIMIT;
        }
        return lowPerformance;
    }

    /** Page enter/exit animations run. */
    public boolean isEnabled() {
        return isSupported() && !isLowPerformance();
    }

    /** The end of a page animation is taken from a delay of its duration, not from its listener. */
    public boolean shouldPostAnimationEnd() {
        return !isEnabled();
    }

    public boolean useDelayedCallback() {
        return shouldPostAnimationEnd();
    }
}
