/*
 * Wraps an ExecutorService so that each Runnable passed to execute or either submit(Runnable) form
 * carries the stack of the thread that submitted it. That stack is pushed on StackTraceTool just
 * before the task runs and popped right after. wrap returns null for a null executor and returns
 * the executor itself when StackTraceTool is disabled. Callables and the invokeAll and invokeAny
 * calls go straight to the wrapped executor with nothing captured, as do the shutdown and status
 * calls.
 */
package com.zaltatro.framework.common.utils.stacktrace;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 通过此工具类获取到的ExecutorService会支持/屏蔽Task堆栈追踪能力
 */
public class StackTraceExecutors {

    /**
     * StackTraceTool.isEnabled is read once, here; an executor returned unwrapped stays unwrapped
     * even if tracing is turned on later.
     */
    public static ExecutorService wrap(ExecutorService executor) {
        if (executor == null) {
            return null;
        }
        if (!StackTraceTool.isEnabled()) {
            return executor;
        }
        return new StackTraceExecutorService(executor);
    }

    /**
     * Every call is forwarded to delegate, and the wrapped executor owns the threads and
     * lifecycle; this class only swaps Runnables for StackTraceRunnable on the way in.
     */
    static class StackTraceExecutorService implements ExecutorService {
        private final ExecutorService delegate;

        private StackTraceExecutorService(ExecutorService delegate) {
            this.delegate = delegate;
        }

        @NonNull
        @Override
        public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks) throws InterruptedException {
            return delegate.invokeAll(tasks);
        }

        @NonNull
        @Override
        public <T> List<Future<T>> invokeAll(@NonNull Collection<? extends Callable<T>> tasks, long timeout, @NonNull TimeUnit unit) throws InterruptedException {
            return delegate.invokeAll(tasks, timeout, unit);
        }

        @NonNull
        @Override
        public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
            return delegate.invokeAny(tasks);
        }

        @Override
        public <T> T invokeAny(@NonNull Collection<? extends Callable<T>> tasks, long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.invokeAny(tasks, timeout, unit);
        }

        @NonNull
        @Override
        public <T> Future<T> submit(@NonNull Runnable task, T result) {
            // The Runnable is wrapped but result is handed on as is, so the Future still yields
            // result after the task ends.
            return delegate.submit(new StackTraceRunnable(task), result);
        }

        @NonNull
        @Override
        public <T> Future<T> submit(@NonNull Callable<T> task) {
            // Callables are passed on unwrapped, so a Callable task runs with no submitter stack
            // pushed.
            return delegate.submit(task);
        }

        @NonNull
        @Override
        public Future<?> submit(@NonNull Runnable task) {
            return delegate.submit(new StackTraceRunnable(task));
        }

        @Override
        public boolean awaitTermination(long timeout, @NonNull TimeUnit unit) throws InterruptedException {
            return delegate.awaitTermination(timeout, unit);
        }

        @Override
        public void execute(@NonNull Runnable command) {
            // The wrapper is built here on the calling thread, so the stack it records is the
            // submitter's and not the worker's.
            delegate.execute(new StackTraceRunnable(command));
        }

        @Override
        public boolean isShutdown() {
            return delegate.isShutdown();
        }

        @Override
        public boolean isTerminated() {
            return delegate.isTerminated();
        }

        @Override
        public void shutdown() {
            delegate.shutdown();
        }

        @NonNull
        @Override
        public List<Runnable> shutdownNow() {
            return delegate.shutdownNow();
        }


        /**
         * 创建时记录提交方的调用栈，执行期间将其设为当前任务的堆栈
         */
        static class StackTraceRunnable implements Runnable {
            /**
             * The task stays null when a null Runnable is submitted.
             */
            private Runnable task;
            private StackTraceHolder stackTrace;

            private StackTraceRunnable(Runnable task) {
                this.task = task;
                // Runs in the constructor, on the submitting thread, which is what ties the
                // recorded stack to the caller.
                this.stackTrace = StackTraceTool.getInstance().captureStackTrace(2, 6);
            }

            @Override
            public void run() {
                // A null task does nothing, and nothing is pushed, so no pop is needed either.
                if (task != null) {
                    StackTraceTool.getInstance().pushStackTrace(stackTrace);
                    // The pop sits in finally so each push is matched even when the task throws;
                    // otherwise the pushed stack would stay on StackTraceTool after this task.
                    try {
                        task.run();
                    } finally {
                        StackTraceTool.getInstance().popStackTrace();
                    }
                }
            }
        }
    }
}
