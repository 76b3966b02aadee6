package privacy;

/**
 * Posted on the EventBus when "who can send me private messages" is chosen (KGListPreference);
 * value is the chosen entry value, reported by SettingMsgFragment.
 */
public class WhisperEvent {
    private final String value;

    public WhisperEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
