// Stand-in for the RAFT standard interfaces (com.tencent.raft.standard, the service interfaces the
// RDelivery SDK is handed; no registry serves them): a runner of tasks, each of a kind
// (simple or network), as the app's task runners implement it.
package com.tencent.raft.standard.task;

public interface IRTask {
    enum TaskType {
        SIMPLE_TASK,
        NETWORK_TASK
    }

    interface Task {
        void run();
    }

    void startTask(TaskType taskType, Task task);
}
