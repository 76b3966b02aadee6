/*
 * Base type for the tasks that FeeSubTaskDispatcher runs from its instruction handler.
 */
package app.task2;

public abstract class RunnableTask implements Runnable {

    /**
     *  在调度线程中执行任务
     */
    public abstract void run();

}
