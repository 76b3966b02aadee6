package event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.zaltatro.page.core.KGFrameworkFragment;
import com.zaltatro.page.framework.delegate.FragmentStackDelegate;

/**
 * The page stack's main-thread handler. Message 1 opens the page of a BackgroundHandler request;
 * message 4 removes the page whose hashCode is the message object (a delayed remove); message 5
 * destroys the persistent page of the key in the message object.
 */
public class BiPageSn extends Handler {
    public static final int MSG_OPEN = 1;
    public static final int MSG_REMOVE = 4;
    public static final int MSG_DESTROY_PERSISTENT = 5;
    /** Opens closer together than this count as one repeated tap. */
    public static final long CONTINUOUS_OPEN_INTERVAL = 500L;

    @SuppressWarnings("rawtypes")
    private final FragmentStackDelegate delegate;
    private long lastOpenTime;

    public BiPageSn(FragmentStackDelegate<?> delegate) {
        super(Looper.getMainLooper());
        this.delegate = delegate;
    }

    /** True while an open is still queued or the last one ran a moment ago. */
    public boolean isContinuousOpen() {
        return hasMessages(MSG_OPEN) || (lastOpenTime != 0 && SystemClock.elapsedRealtime() - lastOpenTime < CONTINUOUS_OPEN_INTERVAL);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_OPEN:
                if (msg.obj instanceof BackgroundHandler) {
                    BackgroundHandler request = (BackgroundHandler) msg.obj;
                    lastOpenTime = SystemClock.elapsedRealtime();
                    delegate.openFragmentNow(request.target, request.cls, request.args, request.selector, request.replaceMode, request.liveMode, request.fromRestore);
                }
                break;
            case MSG_REMOVE:
                if (msg.obj instanceof Integer) {
                    KGFrameworkFragment fragment = delegate.getFragmentById(Math.abs((Integer) msg.obj));
                    if (fragment != null && fragment.hashCode() == (Integer) msg.obj) {
                        delegate.removeFragment(fragment);
                    }
                }
                break;
            case MSG_DESTROY_PERSISTENT:
                if (msg.obj instanceof String) {
                    delegate.destroyPersistentFragment((String) msg.obj);
                }
                break;
            default:
                break;
        }
    }
}
