/*
 * Mutable report of progress on a named task, with public fields and a toString that lists all
 * four.
 */
package app.usertask;

import java.util.Set;

public class UserTaskReportEvent {

    public String task;
    public long progress;
    public Object uniqKey;
    public Set<Long> mixIdList;

    public UserTaskReportEvent(String task) {
        this.task = task;
        // Progress starts at 1; uniqKey and mixIdList stay null until they are set.
        progress = 1;
    }

    public UserTaskReportEvent setMixIdList(Set<Long> mixIdList) {
        this.mixIdList = mixIdList;
        // Returns this so the call can chain after construction.
        return this;
    }

    @Override
    public String toString() {
        return "NewUserTaskReportEvent{" +
                "task='" + task + '\'' +
                ", progress=" + progress +
                ", uniqKey=" + uniqKey +
                ", mixIdList=" + mixIdList +
                '}';
    }
}
