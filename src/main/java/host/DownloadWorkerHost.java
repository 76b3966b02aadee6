package host;

import com.zaltatro.common.utils.DebugLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Per-task trace of the download manager: a task's record is opened with its download type,
 * lines are appended while it runs, and it ends when the task is removed, fails, stops or misses
 * its file. A line appended with upload set hands the record so far to the debug log. reset()
 * drops every record (the manager calls it once a day).
 */
public class DownloadWorkerHost {

    private static final String TAG = "DownloadWorkerHost";

    private final Map<String, StringBuilder> records = new HashMap<>();
    private final Set<String> checksums = new HashSet<>();

    public synchronized boolean contains(String key) {
        return records.containsKey(key);
    }

    public synchronized void open(String key, int downloadType) {
        StringBuilder record = new StringBuilder();
        record.append("open downloadType:").append(downloadType).append('\n');
        records.put(key, record);
    }

    public synchronized void append(String key, String message, boolean upload) {
        StringBuilder record = records.get(key);
        if (record == null) {
            return;
        }
        record.append(message).append('\n');
        if (upload) {
            upload(key, record);
        }
    }

    public void appendLog(String key, String message, boolean upload) {
        append(key, message, upload);
    }

    public synchronized void removeRecord(String key, String desc, boolean upload) {
        append(key, desc, upload);
        records.remove(key);
    }

    public synchronized void removeChecksum(String key) {
        checksums.remove(key);
    }

    public void onFileMissing(String key, String detail, boolean upload) {
        removeRecord(key, "file missing " + detail, upload);
    }

    public void onTaskRemoved(String key) {
        removeRecord(key, "task removed", false);
    }

    public void onTaskFailed(String key) {
        removeRecord(key, "task failed", false);
    }

    public void onTaskStopped(String key) {
        removeRecord(key, "task stopped", false);
    }

    public synchronized void reset() {
        records.clear();
        checksums.clear();
    }

    private void upload(String key, StringBuilder record) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, key + "\n" + record);
        }
    }
}
