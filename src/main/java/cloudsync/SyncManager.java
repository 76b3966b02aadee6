package cloudsync;

import app.context2.AppState;
import app.stats.EasyTraceReporter;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

/**
 * Reports cloud-disk sync records as the cloud operation result trace: svar1 names the operation
 * (sync_list for a list sync, upload for a song upload), ivar1 its status, the record's fields go
 * in the custom json. Callers hand records over on a worker thread.
 */
public class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public void report(SyncReporter reporter) {
        if (reporter == null) {
            return;
        }
        send("sync_list", reporter.getStatus(), reporter.toJson().toString());
    }

    public void submit(SyncSession session) {
        if (session == null) {
            return;
        }
        send("upload", session.getStatus(), session.toJson().toString());
    }

    private void send(String operation, int status, String fields) {
        FunctionTraceTask task = new FunctionTraceTask(AppState.getContext(), FunctionPart1.CLOUD_OPERATE_RESULT);
        task.setSvar1(operation).setIvar1(String.valueOf(status));
        task.setCustom("", fields);
        EasyTraceReporter.reportDefault(task);
    }
}
