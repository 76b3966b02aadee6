package com.zaltatro.framework.mymusic.cloudtool;

import app.user.CommonEnvManager;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the cloud sync tasks one after another on one worker thread. A task is queued with its kind
 * (2 add songs, 4 add list, 9 cover, 12 favourite level, ...) and the list it is for; when a task
 * has run, CloudSyncTask.run asks for the next one (runNext).
 */
public class CloudSyncDispatcher {

    private static final CloudSyncDispatcher INSTANCE = new CloudSyncDispatcher();

    private final LinkedList<CloudSyncTask> queue = new LinkedList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** True while a task is running or handed to the worker and its runNext has not come yet. */
    private boolean busy;

    public static CloudSyncDispatcher getInstance() {
        return INSTANCE;
    }

    /** Cloud sync is off while no user is signed in. */
    public static boolean isSyncDisabled() {
        return CommonEnvManager.getUserId() <= 0;
    }

    public void addTask(int type, CloudSyncTask task) {
        addTask(type, 0, task);
    }

    public void addTask(int type, int listId, CloudSyncTask task) {
        if (task == null) {
            return;
        }
        boolean start;
        synchronized (this) {
            queue.add(task);
            start = !busy;
        }
        if (start) {
            runNext();
        }
    }

    public void enqueue(int type, int listId, CloudSyncTask task) {
        addTask(type, listId, task);
    }

    /** Hands the next queued task to the worker; with none left the dispatcher is idle. */
    public synchronized void runNext() {
        CloudSyncTask next = queue.poll();
        busy = next != null;
        if (next != null) {
            worker.execute(next);
        }
    }

    /** Drops the queued tasks (the user signs out). */
    public synchronized void reset() {
        queue.clear();
        busy = false;
    }
}
