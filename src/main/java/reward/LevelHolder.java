package reward;

/**
 * EventBus event: the level task (35 or 1149) with this id got a new result.
 */
public class LevelHolder {
    private final int taskId;

    public LevelHolder(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }
}
