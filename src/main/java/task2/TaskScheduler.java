package task2;

import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.valrenix.ValreNixInterface;

/**
 * Starts the fee flow of the task the FeeTaskDispatcher took: the task's delegate is created on
 * the main thread (its UI lives there) while the dispatcher thread waits for the payment. A task
 * that needs the user's confirmation has the delegate show its fee dialog first.
 */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(final ValreNixInterface valreNix, final boolean needsConfirm) {
        if (valreNix == null) {
            return;
        }
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                valreNix.onCreate();
                if (needsConfirm) {
                    valreNix.showFeeDialog(null);
                }
            }
        });
    }
}
