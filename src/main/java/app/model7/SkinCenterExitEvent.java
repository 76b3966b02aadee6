package app.model7;

/**
 * Posted on the EventBus when the user leaves the skin center (and gray mode may have been
 * reloaded), so pages can refresh their look.
 */
public class SkinCenterExitEvent {
}
