package com.zaltatro.framework.tasksys;

/**
 * EventBus event: the task system's task records changed (TaskMetricsDb wrote them).
 */
public class TaskChangedEvent {
}
