package event;

/** The lifecycle events of an activity, in the order an activity goes through them. */
public enum ActivityLifecycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
