package skinevent;

/**
 * Posted on the EventBus after the skin in use has changed (applied, restored or removed), so the
 * skin center's lists refresh their selection.
 */
public class SkinChangedEvent {
}
