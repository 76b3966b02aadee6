package talvarix.internal;

import android.os.Handler;
import android.os.Looper;

import sdk.SdkMark;

/**
 * The SDK's worker service: named background tasks and the looper/handler its components post to.
 * Implemented by ThreadPoolManager.
 */
@SdkMark(code = 58)
public interface AccountService {
    /** A handler on looper (the main looper when null), or null if it cannot be made. */
    Handler createHandler(Looper looper);

    Looper getLooper();

    /** Each execute* returns whether the task was accepted; name becomes the worker thread name. */
    boolean executeHigh(Runnable runnable, String name);

    boolean executeLow(Runnable runnable, String name);

    boolean executeSpec(Runnable runnable, String name);

    boolean execute(Runnable runnable, String name);

    /** What ThreadPoolManager keeps about a queued task: thread name, type, priority, the task and when it was queued. */
    final class TaskInfo2 {
        public String name;
        public int type;
        public int priority;
        public Runnable runnable;
        public long createTime;
    }
}
