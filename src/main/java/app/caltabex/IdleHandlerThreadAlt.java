/*
 * A HandlerThread that registers the IdleHandler passed to setIdleHandler on its queue when its
 * Looper is prepared; call setIdleHandler before start().
 */
package app.caltabex;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;

public class IdleHandlerThreadAlt extends HandlerThread {
    private MessageQueue.IdleHandler idleHandler;

    public IdleHandlerThreadAlt(String name) {
        super(name);
    }

    public void setIdleHandler(MessageQueue.IdleHandler handler) {
        this.idleHandler = handler;
    }

    @Override
    protected void onLooperPrepared() {
        Looper.myQueue().addIdleHandler(this.idleHandler);
    }
}
