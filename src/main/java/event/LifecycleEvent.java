package event;

import com.zaltatro.page.core.KGFrameworkFragment;
import com.zaltatro.page.framework.delegate.KGFragmentLifecycleCallback;

/**
 * One change of the page stack: which page gets which lifecycle step (any slot may be null). The
 * steps run in this order: pause, stop, destroy, restart, start, first start, resume.
 */
public class LifecycleEvent {
    public KGFrameworkFragment pauseFragment;
    public KGFrameworkFragment stopFragment;
    public KGFrameworkFragment destroyFragment;
    public KGFrameworkFragment restartFragment;
    public KGFrameworkFragment startFragment;
    public KGFrameworkFragment firstStartFragment;
    public KGFrameworkFragment resumeFragment;

    /** Tells the callback of each step of this change, in the order above. */
    public void deliverTo(KGFragmentLifecycleCallback callback) {
        if (pauseFragment != null) callback.onFragmentPause(pauseFragment);
        if (stopFragment != null) callback.onFragmentStop(stopFragment);
        if (destroyFragment != null) callback.onFragmentDestroy(destroyFragment);
        if (restartFragment != null) callback.onFragmentRestart(restartFragment);
        if (startFragment != null) callback.onFragmentStart(startFragment);
        if (firstStartFragment != null) callback.onFragmentFirstStart(firstStartFragment);
        if (resumeFragment != null) callback.onFragmentResume(resumeFragment);
    }
}
