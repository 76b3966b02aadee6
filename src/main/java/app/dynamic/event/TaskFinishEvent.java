package app.dynamic.event;

import app.event5.BaseEvent2;

/**
 * A KTV task pushed as finished: whether it succeeded (value), its id and the page url to open.
 */
public class TaskFinishEvent extends BaseEvent2 {
    private final Boolean value;
    private final String taskId;
    private final String url;

    public TaskFinishEvent(boolean value, String taskId, String url) {
        this.value = Boolean.valueOf(value);
        this.taskId = taskId;
        this.url = url;
    }

    public Boolean getValue() {
        return value;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }
}
