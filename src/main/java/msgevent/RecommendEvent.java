package msgevent;

/**
 * Posted on the EventBus when the content recommendation message switch changes; value is the
 * shown state ("开启"/"关闭"), reported by SettingMsgFragment.
 */
public class RecommendEvent {
    private final String value;

    public RecommendEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
