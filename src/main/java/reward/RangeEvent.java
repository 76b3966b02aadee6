package reward;

/**
 * EventBus event: the musical-note task with this id changed, with its status when known (2 =
 * done; -1 when the poster gave none).
 */
public class RangeEvent {
    private final int taskId;
    private final int status;

    public RangeEvent(int taskId) {
        this(taskId, -1);
    }

    public RangeEvent(int taskId, int status) {
        this.taskId = taskId;
        this.status = status;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getStatus() {
        return status;
    }
}
