/*
 * Extends ThreadPoolExecutor so that one optional listener sees each task on its worker thread
 * just before the task runs. It also offers a submit call that reports failure as false instead of
 * throwing.
 */
package talvarix.internal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 可跟踪任务执行前事件的线程池封装。
 *
 * <p>基于 {@code ThreadPoolExecutor} 扩展，提供 {@link BeforeExecuteListener} 扩展点，
 * 并封装不抛异常的提交逻辑。
 */
@SdkMark(code = 58)
public final class TrackingThreadPool extends ThreadPoolExecutor {

    /**
     * 任务执行前监听器。
     */
    @SdkMark(code = 58)
    public interface BeforeExecuteListener {
        void onBeforeExecute(Thread thread, Runnable task);
    }

    public BeforeExecuteListener listener = null;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public TrackingThreadPool(int corePoolSize, int maxPoolSize, TimeUnit unit,
                              BlockingQueue<Runnable> queue, RejectedExecutionHandler rejectedHandler) {
        // Keep-alive is fixed at 3 in the caller's time unit, so threads beyond corePoolSize end
        // after 3 idle units, for example 3 seconds with TimeUnit.SECONDS.
        super(corePoolSize, maxPoolSize, 3, unit, queue, rejectedHandler);
    }

    /**
     * 提交任务到线程池。
     *
     * @return 成功返回 true，抛出异常时返回 false
     */
    public final boolean tryExecute(Runnable task) {
        try {
            // Any Throwable is caught, including whatever the rejection handler throws and the
            // NullPointerException ThreadPoolExecutor raises for a null task.
            super.execute(task);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    protected final void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
    }

    @Override
    protected final void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        // Reading the field once into a local means a listener cleared by another thread between
        // the check and the call cannot cause a NullPointerException here. An exception from the
        // listener propagates out of beforeExecute, and the task then does not run.
        BeforeExecuteListener l = listener;
        if (l != null) {
            l.onBeforeExecute(t, r);
        }
    }
}
