/*
 * Holds a task type and an atomically updated state, where state 3 counts as finished.
 */
package talvarix.internal;

import java.util.concurrent.atomic.AtomicInteger;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)

public final class TaskState {

    private int type;

    /**
     * The AtomicInteger lets setState and isFinished run on different threads without a lock; it
     * starts at 0, so a new task is not finished.
     */
    private AtomicInteger state = new AtomicInteger();

    public TaskState(int type) {
        this.type = type;
    }

    public final void setState(int state) {
        this.state.set(state);
    }

    public final boolean isFinished() {
        return state.get() == 3;
    }

    static {
        SdkLoadIndicator_58.trigger();
    }

}
