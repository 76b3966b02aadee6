package msgevent;

/**
 * EventBus event: BusyCounter's count went back to 0 (nothing holds the busy state any more).
 */
public class IdleEvent {
}
