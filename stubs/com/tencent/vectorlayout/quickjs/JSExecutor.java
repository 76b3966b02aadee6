// Stand-in for a part of the VectorLayout SDK's QuickJS binding (no registry serves it): runs work on the runtime's
// looper thread. execute(sync) waits for the result when sync (at once when already on that thread), else posts the
// task and returns null; executeNextTick always posts.
package com.tencent.vectorlayout.quickjs;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

final class JSExecutor {
    private final Looper mLooper;
    private final Handler mHandler;

    JSExecutor(Looper looper) {
        mLooper = looper;
        mHandler = new Handler(looper);
    }

    <T> T execute(boolean sync, Callable<T> callable) {
        if (Looper.myLooper() == mLooper) {
            if (sync) {
                return call(callable);
            }
            mHandler.post(() -> call(callable));
            return null;
        }
        FutureTask<T> task = new FutureTask<>(callable);
        mHandler.post(task);
        if (!sync) {
            return null;
        }
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new JSException("interrupted while waiting for the script thread");
        } catch (java.util.concurrent.ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new JSException(String.valueOf(cause));
        }
    }

    void executeNextTick(Runnable runnable) {
        mHandler.post(runnable);
    }

    private static <T> T call(Callable<T> callable) {
        try {
            return callable.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new JSException(String.valueOf(e));
        }
    }
}
