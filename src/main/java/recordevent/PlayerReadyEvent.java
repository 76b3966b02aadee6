package recordevent;

/**
 * Posted when the record preview player is prepared. A subscriber that applies the template
 * itself marks it handled, so the poster does not apply it again.
 */
public class PlayerReadyEvent {
    private boolean handled;

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
