// Stand-in: AsyncTaskCompat, which the support library had and androidx.core dropped. Runs the task
// on AsyncTask's thread pool, in parallel with other tasks.
package androidx.core.os;

import android.os.AsyncTask;

public final class AsyncTaskCompat {
    private AsyncTaskCompat() {
    }

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeParallel(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        if (task == null) {
            throw new IllegalArgumentException("task can not be null");
        }
        return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
