/*
 * Pending-intent creator for notifications that holds the Context it was given.
 */
package ktv.notification;

import android.content.Context;

import com.zaltatro.common.notification.IPendingIntentCreator;

public class NotificationCreator implements IPendingIntentCreator {

    private Context context;

    public NotificationCreator(Context context) {
        this.context = context;
    }
}
