package remotecallback;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import rx.functions.Action1;

/**
 * RemoteCallbackList that hands each registered callback to an action in one broadcast pass.
 * The action may unregister the callback it is given (the pass works on a snapshot).
 */
public class CallbackList<E extends IInterface> extends RemoteCallbackList<E> {

    public void broadcast(Action1<E> action) {
        int n = beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                action.call(getBroadcastItem(i));
            }
        } finally {
            finishBroadcast();
        }
    }
}
