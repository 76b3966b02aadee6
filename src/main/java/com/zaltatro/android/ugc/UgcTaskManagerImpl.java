/*
 * Keeps the in-memory list of upload tasks for the current user, loads it from UgcTaskStore once
 * per login, and runs each added task on a single background thread. tasks keeps creation order
 * and tasksById indexes the same objects by local id; every change happens under taskLock so the
 * two collections stay in step. A local broadcast receiver clears tasks after a user switch and
 * cancels waiting or running tasks when the network becomes unusable. While a task runs, a
 * WorkScheduler instruction loop periodically advances its displayed progress until the task
 * leaves state 2.
 */
package com.zaltatro.android.ugc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import com.zaltatro.android.ugc.setting.UgcSettingPrfs;
import com.zaltatro.android.ugc.task.UgcTask;
import com.zaltatro.android.ugc.task.UgcTaskType;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.Singleton;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import app.ugc.UgcTaskStore;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UgcTaskManagerImpl implements IUgcTaskManager{
    private static Singleton<UgcTaskManagerImpl> instance = new Singleton<>(new Singleton.Creator<UgcTaskManagerImpl>() {
        @Override
        public UgcTaskManagerImpl create() {
            return new UgcTaskManagerImpl();
        }
    });

    private final String logTag = "UgcManager";
    private Object taskLock = new Object();
    /**
     * tasks and tasksById hold the same objects, so any add or remove must update both; otherwise
     * lookups by id and listings by type disagree.
     */
    private List<UgcTask> tasks = new ArrayList<>();
    private HashMap<Long,UgcTask> tasksById = new HashMap<>();
    /**
     * Stays false until loadTasks has merged the stored tasks, and is set back to false after a
     * login so the next load reads the store for the new user.
     */
    private boolean loaded = false;
    private IUgcTaskStatsDispatcher statsDispatcher = UgcTaskStatsDispatcherImpl.getInstance();
    /**
     * There is one worker thread, so uploads queued by addTask run strictly one after another in
     * submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.zaltatro.android.user_login_success")) {
                //已经切换过用户了
                UgcTaskManagerImpl.this.resetTasksOnUserChange();
                UgcTaskManagerImpl.this.loaded = false;
            }else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                //网络状态变化了
                UgcTaskManagerImpl.this.pauseTasksIfOffline();
            }
        }
    };

    private UgcTaskScheduler scheduler = new UgcTaskScheduler(logTag);

    private UgcTaskManagerImpl(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zaltatro.android.user_login_success");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        BroadcastUtils.registerLocalReceiver(receiver,filter);
    }
    private void pauseTasksIfOffline(){
        synchronized (taskLock){
            // The app counts as offline when either its own network-mode check fails or the system
            // reports no connection. Only then are tasks in state 1 or 2 cancelled; tasks in any
            // other state are left alone.
            if (!CommonEnvManager.checkNetMode()
                    || !NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                for (UgcTask task : tasks) {
                    // states 1 and 2: waiting or running
                    if (task.getState() == 1 || task.getState() == 2) {
                        task.cancel();
                    }
                }
            }
        }
    }
    private void resetTasksOnUserChange(){
        synchronized (taskLock){
            String userId = CommonEnvManager.getUserId() +"";
            // The first task's user stands for the whole list. If it differs from the logged-in
            // user id, compared as a string, active tasks are cancelled and both collections are
            // emptied; an empty list is left as is.
            if (tasks.size() > 0 && !userId.equals(tasks.get(0).getUser())){
                for (UgcTask task : tasks) {
                    if (task.getState() == 2 || task.getState() == 1){
                        task.cancel();
                    }
                }
                tasks.clear();
                tasksById.clear();
            }
        }
    }
    public static UgcTaskManagerImpl getInstance(){
        return instance.get();
    }

    public void registerTaskChangeListener(IOnUgcTaskChangeListener listener) {
        statsDispatcher.registerListener(listener);
    }

    /**
     * Drops finished tasks from memory only when they also have a server id above zero; the stored
     * rows are not touched here.
     */
    public void removeCompletedTasks() {
        synchronized (taskLock){
            if (tasks.size() == 0){
                return;
            }
            Iterator<UgcTask> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                UgcTask task = iterator.next();
                // state 5: completed
                if (task.getState() == 5 && task.getServerId() > 0){
                    tasksById.remove(task.getId());
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // the loop walks tasks.
                    iterator.remove();
                }
            }
        }
    }

    /**
     * For each server id, finds a finished task with that server id and removes it from both
     * collections.
     */
    public void removeCompletedTasksByIds(long[] serverIds) {
        synchronized (taskLock){
            if (tasks.size() == 0){
                return;
            }
            UgcTask found = null;
            for (long id : serverIds) {
                for (UgcTask task : tasks) {
                    if (task != null && task.getServerId() > 0 &&
                            task.getServerId() == id && task.getState() == 5){
                        found = task;
                        break;
                    }
                }
                if (found != null){
                    tasks.remove(found);
                    tasksById.remove(found.getId());
                }
            }
        }
    }

    /**
     * Removes the task by local id from both collections and deletes its stored row. Setting state
     * 6 makes any UploadRunnable still queued for this task return without running.
     */
    public void removeTask(long id) {
        synchronized (taskLock){
            UgcTask task = tasksById.remove(id);
            if (task != null){
                // state 6: removed
                task.setState(6);
                tasks.remove(task);
                UgcTaskStore.deleteTask(task.getId());
            }
        }
    }

    /**
     * Merges only stored tasks whose id is not already in memory, so tasks added before the load
     * are kept. A null result from the store is treated as empty.
     */
    public void loadTasks() {
        synchronized (taskLock) {
            if (!loaded) {
                List<UgcTask> stored = UgcTaskStore.queryTasks();
                if (stored == null) {
                    stored = new ArrayList<UgcTask>();
                }
                resetTasksOnUserChange();
                for (UgcTask task : stored) {
                    if (!tasksById.containsKey(task.getId())) {
                        // a task left running is restored as paused (state 3)
                        if (task.getState() == 2){
                            task.setState(3);
                        }
                        tasks.add(task);
                        tasksById.put(task.getId(), task);
                    }
                }
                Collections.sort(tasks, new Comparator<UgcTask>() {
                    @Override
                    public int compare(UgcTask from, UgcTask to) {
                        // Sorts ascending by create time: a task created at 1000 sorts before one
                        // created at 1500, because 1000 - 1500 is negative.
                        return (int)(from.getCreateTime() - to.getCreateTime());
                    }
                });
                loaded = true;
            }
        }
    }

    /**
     * Calls cancel only when isActive() returns false; otherwise nothing changes, and debug builds
     * log the failure. Unknown ids are ignored.
     */
    public void pauseTask(long id) {
        synchronized (taskLock){
            UgcTask task = tasksById.get(id);
            if (task != null && !task.isActive()){
                task.cancel();
            }else if (task != null && DebugLog.isDebug){
                DebugLog.logDebugPair("UGC-TAG", "pauseTask-fail" + task.getId());
            }
        }
    }

    public List<UgcTask> getTasksByType(UgcTaskType type) {
        synchronized (taskLock){
            // Calls loadTasks first, so the first query after start or after a login reads the
            // store. The method returns a new list, so callers can iterate it without holding
            // taskLock.
            loadTasks();
            List<UgcTask> result = new ArrayList<UgcTask>();
            for (UgcTask task : tasks) {
                if (task.getType() == type){
                    result.add(task);
                }
            }
            return result;
        }
    }

    public void unregisterTaskChangeListener(IOnUgcTaskChangeListener listener) {
        statsDispatcher.unregisterListener(listener);
    }

    public void addTask(UgcTask task) {
        synchronized (taskLock){
            // An id of -1 means the task has never been stored. It is inserted, takes the row id
            // as its id, and bumps the per-type upload counter; for example, a third song list
            // raises the SongList count from 2 to 3.
            if (task.getId() == -1){
                long rowId = UgcTaskStore.insertTask(task);
                task.setId(rowId);
                if (task.getType() == UgcTaskType.SingleMusic) {
                    int count = UgcSettingPrfs.getInstance().getUploadSingleMusicCount();
                    UgcSettingPrfs.getInstance().setUploadSingleMusicCount(count + 1);
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair("UGC-TAG", "SingleMusic.count:" + (count + 1));
                    }
                }else if (task.getType() == UgcTaskType.SongList) {
                    int count = UgcSettingPrfs.getInstance().getUploadSongListCount();
                    UgcSettingPrfs.getInstance().setUploadSongListCount(count + 1);
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair("UGC-TAG", "SongList.count:" + (count + 1));
                    }
                }else if (task.getType() == UgcTaskType.Album) {
                    int count = UgcSettingPrfs.getInstance().getUploadAlbumCount();
                    UgcSettingPrfs.getInstance().setUploadAlbumCount(count + 1);
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair("UGC-TAG", "Album.count:" + (count + 1));
                    }
                }
            }
            if (!tasksById.containsKey(task.getId())){
                tasks.add(task);
                tasksById.put(task.getId(), task);
            }else {
                // If a task with this id is already known, the known instance is reused, so the
                // runnable and the listeners act on the same object that the collections hold.
                task = tasksById.get(task.getId());
            }
            // The task is marked waiting (state 1) before it is queued. It is queued again even if
            // an earlier runnable for it is still pending.
            task.updateState(1);
            executor.execute(new UploadRunnable(task));
        }
    }

    /**
     * Constructed on the caller's thread, so nextAction is taken when the task is queued; run
     * later restores that value on the executor thread through setActionId.
     */
    class UploadRunnable implements Runnable{

        private UgcTask task;
        private int startProgress;
        public UploadRunnable(UgcTask task){
            this.task = task;
            this.startProgress = this.task.nextAction();
        }

        @Override
        public void run() {
            // Skips tasks that are already complete, or that were removed by removeTask while they
            // waited in the queue.
            if (task.isCompleted() || task.getState() == 6){
                return;
            }
            // Starts the progress loop 50 ms after run begins; UgcTaskScheduler then re-posts it
            // every 500 ms while the task stays in state 2.
            WorkInstruction ins = scheduler.obtainInstruction(UgcTaskScheduler.MSG_DO_PROCESS, task);
            scheduler.sendInstructionDelayed(ins, 50L);
            task.setActionId(this.startProgress);
            // task.run blocks this worker thread until the upload finishes, and the scheduler is
            // passed along to it.
            boolean result = task.run(scheduler);
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("UGC-TAG", "upload result=" + result);
            }
            // On success, the stored row is deleted and the task is set to 100 and state 5. On
            // failure, only a task still in state 2 becomes failed, so a task whose state changed
            // meanwhile, for instance through cancel, keeps that state.
            if (result){
                UgcTaskStore.deleteTask(task.getId());
                task.setProgress(100);
                task.updateState(5);
            }else if (task.getState() == 2){
                // state 4: failed
                task.updateState(4);
            }
            // Clears any pending progress ticks so the loop stops once this upload is over.
            scheduler.removeInstructions(UgcTaskScheduler.MSG_DO_PROCESS);
        }
    }

    /**
     * Each tick for a task in state 2 advances its progress and schedules the next tick 500 ms
     * later, so a task running for about 3 s gets about six ticks.
     */
    private class UgcTaskScheduler extends WorkScheduler {

        public static final int MSG_DO_PROCESS = 1;

        public UgcTaskScheduler(String name) {
            super(name);
        }

        @Override
        public void handleInstruction(WorkInstruction instruction) {
            super.handleInstruction(instruction);
            switch (instruction.what) {
                case MSG_DO_PROCESS:{
                    UgcTask task = (UgcTask)instruction.obj;
                    if (task != null && task.getState() == 2) {
                        task.advanceProgress();
                        WorkInstruction ins = obtainInstruction(MSG_DO_PROCESS, task);
                        sendInstructionDelayed(ins, 500L);
                    }
                    break;
                }
            }
        }
    };
}
