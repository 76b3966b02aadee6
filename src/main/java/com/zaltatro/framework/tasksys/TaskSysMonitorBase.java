package com.zaltatro.framework.tasksys;

/**
 * A monitor that checks an event against the metrics of the current tasks (matchTasks) and writes
 * a metrics row for each match (report). TaskDispatcher runs it through RecordMonitorRunnable.
 */
public abstract class TaskSysMonitorBase {

    public abstract boolean matchTasks();

    public abstract void report();

    /** Matches the tasks; true when there is something to report. */
    public boolean shouldRecord() {
        return matchTasks();
    }

    public void record() {
        report();
    }
}
