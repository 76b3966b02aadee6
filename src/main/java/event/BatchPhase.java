package event;

import com.zaltatro.page.framework.delegate.KGFragmentLifecycleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the page stack's lifecycle events (LifecycleEvent) on to the registered
 * KGFragmentLifecycleCallbacks. An event sent while another is being handed on waits, and is handed
 * on right after it (or by dispatchPending).
 */
public class BatchPhase {
    private final List<KGFragmentLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    private final List<LifecycleEvent> pending = new ArrayList<>();
    private boolean dispatching;

    public void addCallback(KGFragmentLifecycleCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(KGFragmentLifecycleCallback callback) {
        callbacks.remove(callback);
    }

    /** True when a callback consumes the back press. */
    public boolean interceptBackPressed() {
        for (KGFragmentLifecycleCallback callback : callbacks) {
            if (callback.interceptBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public void dispatch(LifecycleEvent event) {
        if (event == null) {
            return;
        }
        pending.add(event);
        if (!dispatching) {
            dispatchPending();
        }
    }

    public void dispatchPending() {
        if (dispatching) {
            return;
        }
        dispatching = true;
        try {
            while (!pending.isEmpty()) {
                deliver(pending.remove(0));
            }
        } finally {
            dispatching = false;
        }
    }

    private void deliver(LifecycleEvent event) {
        for (KGFragmentLifecycleCallback callback : callbacks) {
            event.deliverTo(callback);
        }
    }
}
