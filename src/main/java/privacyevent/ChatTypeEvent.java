package privacyevent;

/**
 * Posted on the EventBus when a chat/privacy list option is chosen; type tells which setting
 * (chat, group, fans list, follow list) and value is the chosen option id.
 */
public class ChatTypeEvent {
    public static final int TYPE_CHAT = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_FANS_LIST = 2;
    public static final int TYPE_FOLLOW_LIST = 3;

    public String value;
    public int type;

    public ChatTypeEvent(String value, int type) {
        this.value = value;
        this.type = type;
    }
}
