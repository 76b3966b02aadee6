package msgevent;

/**
 * Posted on the EventBus when the live notice (followed anchors going live) switch changes; value
 * is the shown state ("开启"/"关闭"), reported by SettingMsgFragment.
 */
public class LiveNoticeEvent {
    private final String value;

    public LiveNoticeEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
