package privacy;

/** Posted on the EventBus when "who can see my user info" is chosen; value is the chosen entry text. */
public class UserInfoVisibilityEvent {
    private final CharSequence value;

    public UserInfoVisibilityEvent(CharSequence value) {
        this.value = value;
    }

    public CharSequence getValue() {
        return value;
    }
}
