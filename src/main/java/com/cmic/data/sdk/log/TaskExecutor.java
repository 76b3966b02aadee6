/*
 * Runs SDK tasks on one shared thread pool. Each task installs its own uncaught-exception handler
 * on the worker thread while runTask executes. The pool has no core threads and at most 30
 * threads, and idle threads end after 60 seconds. A SynchronousQueue holds no tasks, so a
 * submission made while 30 tasks are busy is rejected with RejectedExecutionException thrown from
 * runTask.
 */
package com.cmic.data.sdk.log;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

@SdkMark(code = 108)
public class TaskExecutor {

    private static ExecutorService executor;

    static {
        SdkLoadIndicator_108.trigger();
        executor = new ThreadPoolExecutor(0, 30, 60L, TimeUnit.SECONDS, new SynchronousQueue());
    }

    public static void runTask(ExceptionHandlingTask task) {
        executor.execute(task);
    }

    @SdkMark(code = 108)
    public static abstract class ExceptionHandlingTask implements Runnable {

        private Thread.UncaughtExceptionHandler exceptionHandler;

        /**
         * With this handler an uncaught error is only printed and logged.
         */
        protected ExceptionHandlingTask() {
            exceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    e.printStackTrace();
                    SdkLogger.logError("TYRZDataAgent", e.getMessage());
                }
            };
        }


        /**
         * With this handler an uncaught error also submits a log report with code 200025, the
         * crash and the captured extras.
         */
        protected ExceptionHandlingTask(final Context context, final Bundle extras) {
            exceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    e.printStackTrace();
                    TaskExecutor.runTask(LogReporter.createTask(context, "200025", extras, e));
                    SdkLogger.logError("TYRZDataAgent", e.getMessage());
                }
            };
        }

        protected abstract void runTask();

        @Override
        public void run() {
            Thread.currentThread().setUncaughtExceptionHandler(exceptionHandler);
            runTask();
            // If runTask throws, this reset is skipped and the exception leaves run, where the
            // handler set above receives it.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }

    }
}
