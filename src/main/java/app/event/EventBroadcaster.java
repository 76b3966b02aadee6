/*
 * Posts a new, data-free instance of itself on EventBus's default bus.
 */
package app.event;

import de.greenrobot.event.EventBus;

public class EventBroadcaster {

    private EventBroadcaster() {}

    public static void post2() {
        EventBus.getDefault().post(new EventBroadcaster());
    }

}
