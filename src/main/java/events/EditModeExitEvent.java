package events;

/** Posted on the EventBus to leave a list's edit (multi-select) mode. */
public class EditModeExitEvent {
}
