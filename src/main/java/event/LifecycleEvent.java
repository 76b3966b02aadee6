package event;

import com.zaltatro.page.core.KGFrameworkFragment;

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
}
