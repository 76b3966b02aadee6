/*
 * Keeps one shared list of running file uploads and uses the file path as the key. startUpload
 * looks the path up with findTask. If a task for that path already exists, it reports an
 * "uploading" error to the callback. Otherwise it builds an UploadFileTask and hands it to
 * addTask, which stores the task and runs it on the shared TaskExecutor. When a task reports it is
 * over, its listener calls removeTask. cancelTask and cancelAll only set the cancelled flag, and
 * cancelAll also empties the list. The public methods that change the list are synchronized on the
 * instance from getInstance.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.upload;

import android.text.TextUtils;

import com.zaltatro.android.app.file.UploadFileTask;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传任务管理类
 */
public class UploadTaskManager2 {
    /**
     * Holds tasks that have been started and have not yet reported over or been cleared by
     * cancelAll; it is read and changed under this instance's lock.
     */
    private final List<UploadFileTask> tasks = new ArrayList<>();

    private UploadTaskManager2() {
    }

    /**
     * When the switch is set and the proxy reports isSupported, the proxy's result replaces the
     * scan. Otherwise this is a linear scan using TextUtils.equals, so a null filePath matches a
     * task whose path is null; it returns null when nothing matches. Both callers, cancelTask and
     * startUpload, hold the instance lock while it runs.
     */
    private UploadFileTask findTask(String filePath) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(filePath, this, 73349452573709L);
            if (proxy.isSupported) {
                return (UploadFileTask) proxy.result;
            }
        }

        for (UploadFileTask task : tasks) {
            if (TextUtils.equals(task.getFilePath(), filePath)) {
                return task;
            }
        }
        return null;
    }

    /**
     * volatile, so a thread that reads a non-null instance outside the lock in getInstance also
     * sees it fully constructed.
     */
    private static volatile UploadTaskManager2 instance;

    public static UploadTaskManager2 getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 73323682769423L);
            if (proxy.isSupported) {
                return (UploadTaskManager2) proxy.result;
            }
        }

        // 双重检查锁定的单例
        if (instance == null) {
            synchronized (UploadTaskManager2.class) {
                if (instance == null) {
                    instance = new UploadTaskManager2();
                }
            }
        }
        return instance;
    }

    /**
     * A null task is ignored. The task enters the list before execute, so a second startUpload for
     * the same path finds it straight away. Only startUpload calls this, and it already holds the
     * lock.
     */
    private void addTask(UploadFileTask task) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(task, this, 73336567671818L).isSupported) {
            return;
        }

        if (task == null) {
            return;
        }
        tasks.add(task);

        TaskExecutor.getInstance().execute(task);
        task.setOverListener(new UploadFileTask.UploadFileOverListener() {
            @Override
            public void onOver() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 73254963291663L).isSupported) {
                    return;
                }

                // removeTask is synchronized, so this callback waits for any manager call in
                // progress before it removes the finished task, whatever thread it runs on.
                removeTask(task);
            }
        });
    }

    /**
     * Only flags the task as cancelled; it stays in the list until its over listener removes it.
     * An unknown path does nothing.
     */
    public synchronized void cancelTask(String filePath) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(filePath, this, 73345157606412L).isSupported) {
            return;
        }

        UploadFileTask task = findTask(filePath);
        if (task != null) {
            task.setCancelled(true);
        }
    }

    public synchronized void cancelAll() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 73353747541006L).isSupported) {
            return;
        }

        for (UploadFileTask task : tasks) {
            if (task != null) {
                task.setCancelled(true);
            }
        }
        // After the clear, later onOver callbacks from these tasks find nothing to remove, and
        // startUpload accepts their paths again at once.
        tasks.clear();
    }

    public synchronized void removeTask(UploadFileTask task) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(task, this, 73340862639115L).isSupported) {
            return;
        }

        if (task != null) {
            tasks.remove(task);
        }
    }

    /**
     * tag and callback are set on the new task; uploadType, uploadCategory and filePath go to its
     * constructor.
     */
    public synchronized void startUpload(String tag, String uploadType, String uploadCategory, String filePath, UploadFileTask.UploadFileTaskListener callback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy5Arg(tag, uploadType, uploadCategory, filePath, callback, this, 73327977737224L).isSupported) {
            return;
        }

        UploadFileTask task = findTask(filePath);
        if (task != null) {
            // The existing task is passed to onError with code 0 and message "uploading"; the new
            // callback is not attached to the task that is already running.
            if (callback != null)
                callback.onError(task, filePath, 0, "uploading");
            return;
        }
        task = new UploadFileTask(uploadType, uploadCategory, filePath);
        task.setTag(tag);
        task.setTaskListener(callback);
        addTask(task);
    }
}
