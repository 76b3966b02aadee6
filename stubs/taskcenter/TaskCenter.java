// Stand-in for the RAFT thread-service task center (shrunk package taskcenter; no registry serves it): one
// instance whose taskManager runs each started task once on a shared cached pool of background threads,
// whatever its kind (simple or network).
package taskcenter;

import com.tencent.raft.standard.task.IRTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskCenter {
    public static final TaskCenter instance = new TaskCenter();

    private final ExecutorService pool = Executors.newCachedThreadPool();

    public final IRTask taskManager = new IRTask() {
        @Override
        public void startTask(TaskType taskType, final Task task) {
            if (task == null) {
                return;
            }
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
        }
    };

    private TaskCenter() {
    }
}
