package privacy;

/** Posted on the EventBus when the visibility of my follows/fans lists is chosen: the chosen entry text and which list. */
public class FollowsVisibilityEvent {
    public static final int TYPE_FOLLOWS_AND_FANS = 1;

    private final CharSequence value;
    private final int type;

    public FollowsVisibilityEvent(CharSequence value, int type) {
        this.value = value;
        this.type = type;
    }

    public CharSequence getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
