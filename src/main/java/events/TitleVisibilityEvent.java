package events;

/**
 * Posted by a web page's bridge to show or hide the title bar of the web fragment it belongs to:
 * effectApplied is the status the page sent (View.VISIBLE asks for the full page without title
 * bar), targetId the hashCode of the fragment meant.
 */
public class TitleVisibilityEvent {
    public final int effectApplied;
    private final int targetId;

    public TitleVisibilityEvent(int effectApplied, int targetId) {
        this.effectApplied = effectApplied;
        this.targetId = targetId;
    }

    public int getTargetId() {
        return targetId;
    }
}
