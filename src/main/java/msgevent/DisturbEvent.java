package msgevent;

/**
 * Posted on the EventBus when the system message do-not-disturb switch changes; value is the
 * shown state ("开启"/"关闭"), reported by SettingMsgFragment.
 */
public class DisturbEvent {
    private final String value;

    public DisturbEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
