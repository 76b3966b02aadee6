// Stand-in for the RAFT service hub of the RDelivery/ResHub SDK (not served by any registry; the app names it galderel.ResourceHub): the main hub keeps the task service the app registers (its task starter); there is no SDK here that runs tasks through it.
package galderel;

import com.tencent.raft.standard.task.IRTask;

public class ResourceHub {
    public static final ResourceHub main = new ResourceHub();

    private volatile IRTask taskService;

    public void register(IRTask task) {
        taskService = task;
    }
}
