/*
 * Keeps one process-wide list of upload tasks and relays their callbacks to any number of
 * listeners. startUpload either replays progress for a task already listed for the same bucket and
 * file path, or creates a task with this manager as its listener. The new task is then added to
 * the list and run on TaskExecutor, and its over callback removes it again. Listeners receive
 * every task's progress, start, error and success calls, with no filtering by source. cancelTask
 * only flags a matching task, leaving removal to that over callback.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.upload;

import android.text.TextUtils;

import com.zaltatro.android.app.file.UploadFileTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Description: 用于管理上传任务的队列。
 */
public class UploadTaskManager implements UploadFileTask.UploadFileTaskListener {
    /**
     * The live task list. addTask, removeTask and cancelTask lock on the manager while using it,
     * and readers get copies through getTasks.
     */
    private final List<UploadFileTask> tasks = new ArrayList<>();
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile UploadTaskManager instance;
    /**
     * A HashSet, so adding the same listener twice keeps one entry, and a single removal drops it.
     */
    private Set<UploadFileTask.UploadFileTaskListener> listeners = new HashSet<>();

    private UploadTaskManager() {
    }

    public static UploadTaskManager getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(null, 73259258259464L);
            if (res.isSupported) {
                return (UploadTaskManager) res.result;
            }
        }
        if (instance == null) {
            synchronized (UploadTaskManager.class) {
                if (instance == null) {
                    instance = new UploadTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static bridge that the Runnable in startUpload uses to reach the private addTask.
     */
    static private void enqueueTask(UploadTaskManager manager, UploadFileTask task) {
        manager.addTask(task);
    }

    /**
     * FileUploadJsHandler passes bucket, authorization and file path in the path, objectKey and
     * nodeId slots, and those values build the task below.
     */
    public void startUpload(String source, String path, String objectKey, String nodeId) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy4Arg(source, path, objectKey, nodeId, this, 73267848194058L);
            if (res.isSupported) {
                return;
            }
        }
        // Example: a second request for bucket "b" and "/x.mp4" while the first task is listed
        // only reports that task's current sizes to listeners. No new task is made, and the
        // repeat's source and authorization are not used.
        UploadFileTask task = findTask(path, nodeId);
        if (task != null) {
            onProgress(task, nodeId, task.getFileSize(), task.getUploadedSize());
        } else {
            final UploadFileTask task1 = new UploadFileTask(path, objectKey, nodeId);
            task1.setTag(source);
            task1.setTaskListener(this);
            // Adding to the list happens on TaskExecutor, so findTask and getTasks do not see the
            // task until this Runnable has run.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    enqueueTask(UploadTaskManager.this, task1);
                }
            });
        }
    }

    /**
     * 添加上传任务
     */
    private synchronized void addTask(UploadFileTask task) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(task, this, 73272143161355L);
            if (res.isSupported) {
                return;
            }
        }
        if (task == null) {
            return;
        }
        tasks.add(task);
        // The task runs on TaskExecutor, and the over listener set next removes it from the list
        // when it ends.
        TaskExecutor.getInstance().execute(task);
        task.setOverListener(new UploadFileTask.UploadFileOverListener() {
            @Override
            public void onOver() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult res = SwordProxy.proxy0Arg(this, 73435351921161L);
                    if (res.isSupported) {
                        return;
                    }
                }

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("file_upload", "onOver: ");
                }
                removeTask(task);
            }
        });
    }

    /**
     * 删除上传任务
     */
    public synchronized void removeTask(UploadFileTask task) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(task, this, 73276438128652L);
            if (res.isSupported) {
                return;
            }
        }
        if (task != null) {
            tasks.remove(task);
        }
    }

    /**
     * 获取所有上传任务
     */
    public List<UploadFileTask> getTasks() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 73263553226761L);
            if (res.isSupported) {
                return (List) res.result;
            }
        }
        // Returns a copy, so callers can iterate while tasks are added or removed.
        return new ArrayList<>(tasks);
    }

    /**
     * 查找任务
     */
    private UploadFileTask findTask(String path, String objectKey) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy2Arg(path, objectKey, this, 73285028063246L);
            if (res.isSupported) {
                return (UploadFileTask) res.result;
            }
        }
        List<UploadFileTask> tasks1 = getTasks();
        for (UploadFileTask task : tasks1) {
            // Matches by bucket and file path, which cancelTask receives in its path and objectKey
            // parameters.
            if (TextUtils.equals(task.getBucket(), path) && TextUtils.equals(task.getFilePath(), objectKey)) {
                return task;
            }
        }
        return null;
    }

    public synchronized boolean cancelTask(String path, String objectKey) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy2Arg(path, objectKey, this, 73280733095949L);
            if (res.isSupported) {
                return (Boolean) res.result;
            }
        }
        // An empty bucket or file path returns false without searching.
        if (!StringUtils2.isEmpty(path) && !StringUtils2.isEmpty(objectKey)) {
            UploadFileTask task = findTask(path, objectKey);
            if (task != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("file_upload", "取消任务: " + path + " : " + objectKey);
                }
                // Only the cancel flag is set here. The task stays listed until its over callback
                // removes it.
                task.setCancelled(true);
                return true;
            }
        }
        return false;
    }

    /**
     * 添加任务管理监听器。
     */
    public void addListener(UploadFileTask.UploadFileTaskListener listener) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(listener, this, 73289323030543L);
            if (res.isSupported) {
                return;
            }
        }
        listeners.add(listener);
    }

    /**
     * 删除任务管理监听器。
     */
    public void removeListener(UploadFileTask.UploadFileTaskListener listener) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(listener, this, 73293617998344L);
            if (res.isSupported) {
                return;
            }
        }
        listeners.remove(listener);
    }


    @Override
    public void onProgress(UploadFileTask task, String path, long total, long upload) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy4Arg(task, path, total, upload, this, 73306502900235L);
            if (res.isSupported) {
                return;
            }
        }
        // Each callback loops over the same listener set and skips null entries.
        for (UploadFileTask.UploadFileTaskListener listener : listeners) {
            if (listener != null) {
                listener.onProgress(task, path, total, upload);
            }
        }
    }

    @Override
    public void onStart(UploadFileTask task, String path) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy2Arg(task, path, this, 73310797867532L);
            if (res.isSupported) {
                return;
            }
        }
        for (UploadFileTask.UploadFileTaskListener listener : listeners) {
            if (listener != null) {
                listener.onStart(task, path);
            }
        }
    }

    @Override
    public void onError(UploadFileTask task, String path, int code, String message) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy4Arg(task, path, code, message, this, 73302207932938L);
            if (res.isSupported) {
                return;
            }
        }
        for (UploadFileTask.UploadFileTaskListener listener : listeners) {
            if (listener != null) {
                listener.onError(task, path, code, message);
            }
        }
    }

    @Override
    public void onSuccess2(UploadFileTask task, String path, String key) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult res = SwordProxy.proxy3Arg(task, path, key, this, 73297912965641L);
            if (res.isSupported) {
                return;
            }
        }
        for (UploadFileTask.UploadFileTaskListener listener : listeners) {
            if (listener != null) {
                listener.onSuccess2(task, path, key);
            }
        }
    }
}
