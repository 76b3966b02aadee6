package fragmentlifecycle;

import com.zaltatro.page.core.KGFrameworkFragment;
import com.zaltatro.page.framework.delegate.KGFragmentLifecycleCallback;

/**
 * A KGFragmentLifecycleCallback that hears only the steps it overrides: each step left alone is
 * ignored, and it never takes the back press.
 */
public abstract class FragmentStateListener implements KGFragmentLifecycleCallback {
    @Override
    public void onFragmentFirstStart(KGFrameworkFragment fragment) {
        // not heard unless overridden
    }

    @Override
    public void onFragmentStart(KGFrameworkFragment fragment) {
        // not heard unless overridden
    }

    @Override
    public void onFragmentRestart(KGFrameworkFragment fragment) {
        // not heard unless overridden
    }

    @Override
    public void onFragmentResume(KGFrameworkFragment fragment) {
        // not heard unless overridden
    }

    @Override
    public void onFragmentPause(KGFrameworkFragment fragment) {
        // not heard unless overridden
    }

    @Override
    public void onFragmentStop(KGFrameworkFragment fragment) {
        // not heard unless overridden
    }

    @Override
    public void onFragmentDestroy(KGFrameworkFragment fragment) {
        // not heard unless overridden
    }

    @Override
    public boolean interceptBackPressed() {
        return false;
    }
}
