package events;

/**
 * Posted on the EventBus when an operation is done on a user's work (mix song). type tells the
 * operation; mixId is the work's mix id as a decimal string.
 */
public class WorkOperateEvent {

    public int type;
    public String mixId;

    public WorkOperateEvent(int type, String mixId) {
        this.type = type;
        this.mixId = mixId;
    }
}
