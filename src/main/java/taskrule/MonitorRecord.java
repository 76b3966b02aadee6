/*
 * Plain mutable holder: each setter stores its argument unchanged with no checks, and until set
 * the int fields are 0 and the strings null.
 */
package taskrule;

/** A metric of a task that an event matched, with the value to add to its count. */
public class MonitorRecord {
    private int taskId;
    private int seriesType;
    /**
     * Kept as text; nothing here parses or compares it, so its format is whatever the caller sets.
     */
    private String endTime;
    private String taskType;
    private String metricsName;
    /**
     * Stored as given; zero or negative amounts are not rejected here.
     */
    private int value;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getSeriesType() {
        return seriesType;
    }

    public void setSeriesType(int seriesType) {
        this.seriesType = seriesType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getMetricsName() {
        return metricsName;
    }

    public void setMetricsName(String metricsName) {
        this.metricsName = metricsName;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
