package vemusevent;

import de.greenrobot.event.EventBus;

/** Hands cylevel events (follow changes, ...) to their subscribers on the app's event bus. */
public class CylevelEventRegistry {
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void dispatch(Object event) {
        post(event);
    }
}
