package events;

/** Posted on the EventBus to leave a list's edit mode even if entering it was not finished. */
public class EditModeForceExitEvent {
}
