package pelmelix.common.gourd.vine;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the vendor plugin host's broadcast hub interface: plugins register receivers for
 * broadcast actions through it (MessageCenter implements it over one system receiver per
 * action).
 */
public interface IMessageCenter {
    /** Registers receiver for action; true when the action already had receivers. */
    boolean regMsg(String action, AbsMessageReceiver receiver);

    void unRegMsg(String action, AbsMessageReceiver receiver);

    void unRegMsg(AbsMessageReceiver receiver);

    /** A plugin's receiver of one broadcast action. */
    abstract class AbsMessageReceiver {
        /** Whether onReceive should run on the main looper rather than on the broadcast's thread. */
        public abstract boolean postInMainThread(Context context, String action);

        public abstract void onReceive(Context context, String action, Intent intent);
    }
}
