package event;

/**
 * EventBus event: an ad id was selected (added) or unselected (removed) in AdConfig, or all
 * selections were cleared (no id).
 */
public class AdStateEvent {
    public final Integer id;
    public final boolean added;
    public final boolean cleared;

    public AdStateEvent(Integer id, boolean added) {
        this.id = id;
        this.added = added;
        this.cleared = false;
    }

    public AdStateEvent(boolean cleared) {
        this.id = null;
        this.added = false;
        this.cleared = cleared;
    }
}
