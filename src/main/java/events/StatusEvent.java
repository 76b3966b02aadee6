/*
 * Event pairing an id with a status code. The three static helpers post on the default EventBus
 * with fixed statuses: postNormal 100, postLowPriority 200, postHighPriority 300.
 */
package events;

import de.greenrobot.event.EventBus;

public class StatusEvent {

    public int id;
    public int status;

    public StatusEvent(int id, int status) {
        this.id = id;
        this.status = status;
    }

    public static void postNormal(int id) {
        EventBus.getDefault().post(new StatusEvent(id, 100));
    }

    public static void postHighPriority(int id) {
        EventBus.getDefault().post(new StatusEvent(id, 300));
    }

    public static void postLowPriority(int id) {
        EventBus.getDefault().post(new StatusEvent(id, 200));
    }
}
