/*
 * Wraps a Handler as an Executor, so every command passed to execute is posted to that handler.
 * TaskManager builds it on the main looper.
 */
package app.novel.task;

import android.os.Handler;

import java.util.concurrent.Executor;

public class MainThreadDispatcher {
    private final TaskManager manager;
    private final Executor mainExecutor;

    public MainThreadDispatcher(TaskManager current, Handler uiHandler) {
        this.manager = current;
        this.mainExecutor = new Executor(){

            @Override
            public void execute(Runnable command) {
                uiHandler.post(command);
            }
        };
    }
}
