package worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * A worker thread with its own message queue: the thread (named by threadName()) starts when the
 * object is made, and every message sent to handler is handled on it by handleMessage. GLTextureView
 * runs its render and control threads on it.
 */
public abstract class BatchPhase implements Handler.Callback {
    private final HandlerThread thread;
    protected final Handler handler;

    protected BatchPhase() {
        thread = new HandlerThread(threadName());
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    /** The worker thread's name. Called from the constructor, so it may not read instance state. */
    protected abstract String threadName();

    @Override
    public abstract boolean handleMessage(Message msg);

    /** Queues the command (the message's what) behind the ones already sent. */
    public void sendCommand(int command) {
        handler.sendEmptyMessage(command);
    }

    /** Ends the thread; messages still queued are dropped. */
    public void quit() {
        thread.quit();
    }
}
