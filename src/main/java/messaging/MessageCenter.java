package messaging;

import android.content.Context;
import android.util.SparseArray;

import com.zaltatro.common.notification.IPendingIntentCreator;

/**
 * The app's message center for notifications: keeps, under a service id, the maker of the pending
 * intents that service's notification actions fire (KtvService registers its NotificationCreator
 * as id 1 when it is created). One center for the process, whatever context reaches it; a later
 * registration under the same id replaces the earlier one.
 */
public class MessageCenter {

    private static volatile MessageCenter instance;

    private final SparseArray<IPendingIntentCreator> creators = new SparseArray<>();

    private MessageCenter() {
    }

    public static MessageCenter forContext(Context context) {
        if (instance == null) {
            synchronized (MessageCenter.class) {
                if (instance == null) {
                    instance = new MessageCenter();
                }
            }
        }
        return instance;
    }

    public void register(int id, IPendingIntentCreator creator) {
        synchronized (creators) {
            creators.put(id, creator);
        }
    }
}
