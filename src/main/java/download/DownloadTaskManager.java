/*
 * Keeps one DownloadTask2 per key and hands the shared callback to each; the key is the decimal
 * string of the RuntimeFileInfo's start time. Map access and each task's start or cancel all
 * happen while holding the tasks lock, so adds and cancels from different threads do not
 * interleave.
 */
package download;

import com.zaltatro.common.filemanager.downloadengine.Engine;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import app.download6.RuntimeFileInfo;

public class DownloadTaskManager {
    private Engine.IDownloadCallback callback;
    private final HashMap<String, DownloadTask2> tasks = new HashMap<>();

    public DownloadTaskManager(Engine.IDownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * A key already present restarts the existing task with the new info instead of creating a
     * second one. The result is whatever start() returns.
     */
    public boolean addTask(RuntimeFileInfo runtimeFileInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(runtimeFileInfo, this, 513059614811695L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        DownloadTask2 downloadTask2;
        String key = String.valueOf(runtimeFileInfo.getStartTime());
        boolean start;
        synchronized (this.tasks) {
            if (this.tasks.containsKey(key)) {
                downloadTask2 = this.tasks.get(key);
            } else {
                downloadTask2 = new DownloadTask2(key, runtimeFileInfo.getTempFilePath(), runtimeFileInfo.isStreamable(), this.callback);
                this.tasks.put(key, downloadTask2);
            }
            start = downloadTask2.start(runtimeFileInfo);
        }
        return start;
    }

    /**
     * Cancels each task before emptying the map, so no task is left running without an entry.
     */
    public void cancelAll() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 513068204746793L).isSupported) {
            return;
        }
        synchronized (this.tasks) {
            for (DownloadTask2 task : this.tasks.values()) {
                task.cancel();
            }
            this.tasks.clear();
        }
    }

    /**
     * taskKey is turned into the string form addTask uses, so start time 1700 maps to "1700".
     * Unknown keys are ignored.
     */
    public void cancelTask(long taskKey) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(taskKey, this, 513063909779496L).isSupported) {
            return;
        }
        String key = String.valueOf(taskKey);
        synchronized (this.tasks) {
            if (this.tasks.containsKey(key)) {
                this.tasks.get(key).cancel();
                this.tasks.remove(key);
            }
        }
    }
}
