package app.novel.task2;

import androidx.annotation.IntRange;

/**
 * A novel download task of one user, run once on the novel task thread (galnofen.TaskDispatcher);
 * isFinish turns true when execute has returned or thrown.
 */
public abstract class BaseNovelTask implements Runnable {

    protected final long userId;
    private volatile boolean finish;

    protected BaseNovelTask(@IntRange(from = 0) long userId) {
        this.userId = userId;
    }

    protected abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } finally {
            finish = true;
        }
    }

    public boolean isFinish() {
        return finish;
    }
}
