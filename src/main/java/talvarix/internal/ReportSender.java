/*
 * Holds the current ReportState and a list of Runnable listeners. The state starts as a NullState
 * whose name and description are null, and notifyListeners runs the listeners in insertion order
 * on the calling thread.
 */
package talvarix.internal;

import java.util.ArrayList;
import java.util.List;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class ReportSender implements ReportService {
    /**
     * volatile, so a state set on one thread is seen by getState on another without locking.
     */
    private volatile ReportState state = new NullState();
    private List<Runnable> listeners = new ArrayList<>();

    static {
        SdkLoadIndicator_58.trigger();
    }

    @SdkMark(code = 58)
    final class NullState implements ReportState {
        @Override
        public final String getName() {
            return null;
        }

        @Override
        public final String getDescription() {
            return null;
        }
    }

    @Override
    public final void addListener(Runnable runnable) {
        synchronized (this.listeners) {
            // The contains check ignores a Runnable that is already registered, so each listener
            // runs once per notification.
            if (!this.listeners.contains(runnable)) {
                this.listeners.add(runnable);
            }
        }
    }

    @Override
    public final void setState(ReportState reportState) {
        this.state = reportState;
    }

    @Override
    public final void notifyListeners() {
        synchronized (this.listeners) {
            if (this.listeners == null || this.listeners.size() == 0) {
                return;
            }
            try {
                // Listeners run while the list lock is held. A listener that throws stops the
                // loop, so the listeners after it miss that notification.
                for (Runnable run : this.listeners) {
                    run.run();
                }
            } catch (Throwable e) {
                Logger2.flush();
            }
        }
    }

    @Override
    public final ReportState getState() {
        return this.state;
    }
}
