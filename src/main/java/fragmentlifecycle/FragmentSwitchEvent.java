package fragmentlifecycle;

import com.zaltatro.page.core.KGFrameworkFragment;
import com.zaltatro.page.framework.delegate.KGFragmentLifecycleCallback;

import event.LifecycleEvent;

/**
 * A page stack change of the main delegate besides the ordinary steps: a kept page brought back
 * to the top with new arguments (fragment: resumed), or the top page taken off (removedFragment:
 * destroyed).
 */
public class FragmentSwitchEvent extends LifecycleEvent {
    public KGFrameworkFragment fragment;
    public KGFrameworkFragment removedFragment;

    @Override
    public void deliverTo(KGFragmentLifecycleCallback callback) {
        super.deliverTo(callback);
        if (removedFragment != null) {
            callback.onFragmentDestroy(removedFragment);
        }
        if (fragment != null) {
            callback.onFragmentResume(fragment);
        }
    }
}
