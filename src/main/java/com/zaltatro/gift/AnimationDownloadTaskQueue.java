/*
 * Holds gift animation download tasks, a shared priority queue of pending tasks, and a fixed-size
 * array of executors that drain the queue on background threads. Tasks are created from
 * AnimationDownloadItem entries and indexed by resCode. Adding the same resource again reuses its
 * task, updating platform data or re-queuing it instead of making a duplicate. Callers must set
 * the callback before adding, because no task is created without it, and must then start the
 * executors; stopping them leaves queued tasks in place. transferToDownload can bypass the queue
 * for immediate downloads, and other methods drop, switch or reset tasks by platform.
 */
package com.zaltatro.gift;

import com.zaltatro.fanxing.allinone.watch.gift.service.download.entity.AnimationDownloadItem;
import com.zaltatro.fanxing.allinone.watch.gift.service.download.task.AnimationDownloadPriority;
import com.zaltatro.gift.download.task.GiftDownloadTask;
import com.zaltatro.gift.download.task.GiftDownloadTaskExecutor;
import com.zaltatro.gift.download.task.IGiftDownloadTask;
import com.zaltatro.gift.entity.GiftDownloadPlatformInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import task.runner.TaskRunner;
import logger.Logger2;

public class AnimationDownloadTaskQueue {

    private AtomicInteger mAtomicInteger = new AtomicInteger();
    private boolean isCdnQueueRuning = false;

    /**
     * No comparator is given, so order comes from the tasks' natural ordering; contains and remove
     * scan the queue using equals.
     */
    private BlockingQueue<IGiftDownloadTask> mCDNTaskQueue;
    /**
     * This index holds every task ever created, keyed by resCode. Removing a task from the queue
     * leaves it here, and only clearAllTask empties it, so later calls find and reuse the same
     * task.
     */
    private HashMap<String, IGiftDownloadTask> mAllIndexDownloadTasks;
    /**
     * These slots stay null until startTaskExecutor fills them, and stopTaskExecutor sets them
     * back to null.
     */
    private GiftDownloadTaskExecutor[] mCDNTaskExecutors;
    private GiftDownloadTask.AnimationDownloadTaskCallBack mCallBack = null;
    private boolean mNeedQPSFromConfig = true;
    public static final String TAG = "AniDownloadQueue";


    /**
     * 构造方法
     */
    public AnimationDownloadTaskQueue(int mCdnTaskEecutorCount, boolean mNeedQPSFromConfig) {
        mAllIndexDownloadTasks = new HashMap<>();
        mCDNTaskQueue = new PriorityBlockingQueue<>();
        // The array length fixes how many workers share the queue; with zero, tasks are queued but
        // no executor is ever started.
        mCDNTaskExecutors = new GiftDownloadTaskExecutor[mCdnTaskEecutorCount];
        this.mNeedQPSFromConfig = mNeedQPSFromConfig;
    }

    /**
     * 添加未存在队列中的任务, 存在队列中的不添加
     */
    public void add(List<AnimationDownloadItem> easyItems, GiftDownloadPlatformInfo platformInfo) {
        // A null list is ignored; each item goes through the single-item add, which skips items
        // when no callback or platform info is set.
        if (easyItems == null) return;
        Logger2.log("TestAnimDownload", "add() totalNum=" + easyItems.size());
        for (AnimationDownloadItem easyItem : easyItems) {
            Logger2.log("TestAnimDownload", "add id=" + easyItem.giftId + ", name=" + easyItem.giftName + ", url=" + easyItem.giftUrl);
            add(easyItem, platformInfo);
        }
    }

    /**
     * 添加任务到运行队列中
     */
    public void runningAdd(List<AnimationDownloadItem> easyItems, GiftDownloadPlatformInfo platformInfo) {
        if (easyItems == null) return;
        Logger2.log("TestAnimDownload", "runningAdd() totalNum=" + easyItems.size());
        for (AnimationDownloadItem easyItem : easyItems) {
            Logger2.log("TestAnimDownload", "runningAdd id=" + easyItem.giftId + ", name=" + easyItem.giftName + ", url=" + easyItem.giftUrl);
            runningAdd(easyItem, platformInfo);
        }
    }

    public void add(AnimationDownloadItem easyItem, GiftDownloadPlatformInfo platformInfo) {
        IGiftDownloadTask easyTask = mAllIndexDownloadTasks.get(easyItem.resCode);

        // Nothing changes unless both a callback and a platform are present, so setCallBack must
        // be called before any add.
        if (mCallBack == null || platformInfo == null) {
            return;
        }

        // An existing task is reused. Its download info is updated only when the platform differs,
        // and it is queued only if it is not already waiting, so repeated adds never create
        // duplicate entries.
        if (easyTask != null) {
            if (easyTask.getPlatformInfo().platformId != platformInfo.platformId) {
                //存在任务不更新，只更新字段
                easyTask.setBackGiftDownloadInfo(easyItem, platformInfo);
            }

            if ((mCDNTaskQueue != null) && (!mCDNTaskQueue.contains(easyTask))) {
                mCDNTaskQueue.add(easyTask);
            }
            return;
        }

        Logger2.log("TestAnimDownload", "AnimationDownloadTaskQueue add giftId:" + easyItem.giftId);

        // A new task starts at DEFAULT priority, with the item's order as its sequence, and is
        // indexed so later calls for the same resCode reuse it.
        easyTask = new GiftDownloadTask(easyItem, mNeedQPSFromConfig, mCallBack, platformInfo);
        easyTask.setPriority(AnimationDownloadPriority.DEFAULT);
        easyTask.setSequence(easyItem.order);
        mAllIndexDownloadTasks.put(easyItem.resCode, easyTask);

        if ((mCDNTaskQueue != null) && (mCDNTaskQueue.contains(easyTask))) {
            return;
        }
        if (mCDNTaskQueue != null) {
            mCDNTaskQueue.add(easyTask);
        }
    }

    /**
     * 添加一个任务到 CDN 队列运行
     */
    public void runningAdd(AnimationDownloadItem easyItem, GiftDownloadPlatformInfo platformInfo) {
        // Follows the same steps as the single-item add: the same callback and platform gate, the
        // same reuse of an indexed task, and the same defaults for a new one.
        IGiftDownloadTask easyTask = mAllIndexDownloadTasks.get(easyItem.resCode);

        if (mCallBack == null || platformInfo == null) {
            return;
        }

        if (easyTask != null) {
            if (easyTask.getPlatformInfo().platformId != platformInfo.platformId) {
                //存在任务不更新，只更新字段
                easyTask.setBackGiftDownloadInfo(easyItem, platformInfo);
            }

            if ((mCDNTaskQueue != null) && (!mCDNTaskQueue.contains(easyTask))) {
                mCDNTaskQueue.add(easyTask);
            }
            return;
        }
        Logger2.log("TestAnimDownload", "AnimationDownloadTaskQueue runningAdd giftId:" + easyItem.giftId);
        easyTask = new GiftDownloadTask(easyItem, mNeedQPSFromConfig, mCallBack, platformInfo);
        easyTask.setPriority(AnimationDownloadPriority.DEFAULT);
        easyTask.setSequence(easyItem.order);
        mAllIndexDownloadTasks.put(easyItem.resCode, easyTask);

        if ((mCDNTaskQueue != null) && (!mCDNTaskQueue.contains(easyTask))) {
            mCDNTaskQueue.add(easyTask);
        }
    }

    public static void MyDebugLog(String log) {
    }

    public void clearAllTask() {
        // Both the index and the queue are cleared, so later adds build new tasks; the executors
        // themselves keep running.
        mAllIndexDownloadTasks.clear();
        stopAllTask();
    }

    public boolean isCdnQueueRuning() {
        return isCdnQueueRuning;
    }

    public void removeAllTaskByBussId(int bussId) {
        // This walks the index, not the queue, and touches only idle tasks of bussId. A task whose
        // hasOherNeedDown is false is removed from the queue; otherwise switchPlatformInfo is
        // called and the task stays queued. Index entries are kept.
        if (mAllIndexDownloadTasks != null && mAllIndexDownloadTasks.size() > 0) {
            if (mCDNTaskQueue != null) {
                for (String key : mAllIndexDownloadTasks.keySet()) {
                    IGiftDownloadTask easyItem = mAllIndexDownloadTasks.get(key);
                    if (easyItem != null && !easyItem.isRunning() &&
                            easyItem.getPlatformInfo() != null && easyItem.getPlatformInfo().platformId == bussId) {

                        if (!easyItem.hasOherNeedDown()) {
                            mCDNTaskQueue.remove(easyItem);
                        } else {
                            easyItem.switchPlatformInfo();
                        }
                    }
                }
            }
        }
    }

    /**
     * 将任务恢复成未下载完成的状态
     */
    public void resetDownloadTaskToUnfinish(AnimationDownloadItem item, boolean createTaskIfNotExist, GiftDownloadPlatformInfo platformInfo) {

        Logger2.log("TestAnimDownload", "AnimationDownloadTaskQueue resetDownloadTaskToUnfinish giftId:" + item.giftId);

        IGiftDownloadTask easyTask = mAllIndexDownloadTasks.get(item.resCode);

        // A missing task is created only when createTaskIfNotExist is true and a callback is set;
        // it is indexed here but not queued.
        if (easyTask == null) {
            if (createTaskIfNotExist && mCallBack != null) {
                easyTask = new GiftDownloadTask(item, mNeedQPSFromConfig, mCallBack, platformInfo);
                easyTask.setPriority(AnimationDownloadPriority.DEFAULT);
                easyTask.setSequence(item.order);
                mAllIndexDownloadTasks.put(item.resCode, easyTask);
            } else
                return;
        }

        // A running task is left untouched, so an in-progress download keeps its URL and state.
        if (easyTask.isRunning()) {
            MyDebugLog("-----return resetDownloadTaskToUnfinish giftName=" + item.giftName + ", url=" + item.giftUrl);
            MyDebugLog("        isRunning=" + easyTask.isRunning() + ", isFinish=" + easyTask.isFinish());
            return;
        }

        MyDebugLog("resetDownloadTaskToUnfinish giftId= " + item.giftId + ", giftName=" + item.giftName + ", newUrl=" + item.giftUrl);

        // Clears the finished state, sets priority back to DEFAULT and points the task at the
        // item's URL. The task is not queued here, so add or transferToDownload is still needed to
        // run it.
        easyTask.resetFinish();
        easyTask.setPriority(AnimationDownloadPriority.DEFAULT);
        easyTask.setSuffixDownloadUrl(item.giftUrl);
    }

    public void setCallBack(GiftDownloadTask.AnimationDownloadTaskCallBack callBack) {
        // Only the first non-null callback is kept and later calls are ignored; tasks keep the
        // callback they were created with.
        if (mCallBack == null)
            this.mCallBack = callBack;
    }

    public void startAllExecutor() {
        //开启CDN
        startTaskExecutor(1);
    }


    public void startTaskExecutor(int executorType) {

        GiftDownloadTaskExecutor[] tExecutors = null;
        BlockingQueue<IGiftDownloadTask> tTaskQueue = null;
        tExecutors = mCDNTaskExecutors;
        tTaskQueue = mCDNTaskQueue;

        boolean isQueueRuning = isCdnQueueRuning;

        // The running flag makes a repeated start return at once, so workers are never submitted
        // twice before a stop.
        if (isQueueRuning) {
            return;
        }
        isCdnQueueRuning = true;

        MyDebugLog("startTaskExecutor(" + executorType + ")");

        if (tExecutors != null) {
            for (int i = 0, len = tExecutors.length; i < len; i++) {
                // New executors are created only for executorType 1, which is what
                // startAllExecutor passes. Each executor gets the shared queue, so a count of 3
                // gives three background workers taking from one queue.
                if (executorType == 1) {
                    tExecutors[i] = new GiftDownloadTaskExecutor(tTaskQueue);
                }
                TaskRunner.submitBackground(tExecutors[i]);
            }
        }

        MyDebugLog(">>>>>isCdnQueueRuning=" + isCdnQueueRuning);
    }

    public void stopAllExecutor() {
        stopTaskExecutor(1);
    }


    public void stopAllTask() {
        Logger2.log("TestAnimDownload", "AnimationDownloadTaskQueue stopAllTask");
        if (mCDNTaskQueue != null) {
            mCDNTaskQueue.clear();
        }
    }


    /**
     * Selects tasks the same way as removeAllTaskByBussId but scans the queue itself, skipping
     * null tasks and tasks without platform info. Matches are collected and removed with one
     * removeAll after the scan.
     */
    public void stopTaskByBussinessId(int bussId) {
        if (mCDNTaskQueue != null) {
            Iterator<IGiftDownloadTask> iterator = mCDNTaskQueue.iterator();

            List<IGiftDownloadTask> tList = new ArrayList<>();

            while (iterator.hasNext()) {
                IGiftDownloadTask easyItem = iterator.next();
                if (easyItem == null) continue;
                GiftDownloadPlatformInfo easyInfo = easyItem.getPlatformInfo();
                if (easyInfo == null) continue;

                if (easyInfo.platformId == bussId && !easyItem.isRunning()) {
                    if (!easyItem.hasOherNeedDown()) {
                        tList.add(easyItem);
                    } else {
                        easyItem.switchPlatformInfo();
                    }
                }
            }
            mCDNTaskQueue.removeAll(tList);
        }
    }

    public void stopTaskExecutor(int executorType) {
        GiftDownloadTaskExecutor[] tExecutors;
        tExecutors = mCDNTaskExecutors;
        boolean isQueueRuning = isCdnQueueRuning;

        // A stop while not running does nothing. Otherwise each executor is quit and its slot is
        // cleared so the next start builds new ones; queued tasks stay for that start.
        if (!isQueueRuning) {
            return;
        }
        isCdnQueueRuning = false;

        MyDebugLog("stopTaskExecutor(" + executorType + ")");

        if (tExecutors != null) {
            for (int i = 0, len = tExecutors.length; i < len; i++) {
                GiftDownloadTaskExecutor easyTaskRunner = tExecutors[i];
                if (easyTaskRunner != null) {
                    easyTaskRunner.quit();
                    tExecutors[i] = null;
                }
            }
        }
        MyDebugLog(">>>>>isCdnQueueRuning=" + isCdnQueueRuning);
    }

    public void transferToDownload(AnimationDownloadItem item, AnimationDownloadPriority priority, GiftDownloadPlatformInfo platformInfo, String logTag) {

        Logger2.log("TestAnimDownload", "AnimationDownloadTaskQueue transferToDownload giftId:" + item.giftId + "   priority:" + priority.name());

        IGiftDownloadTask easyTask = mAllIndexDownloadTasks.get(item.resCode);

        Logger2.log("TestAnimDownload", "AnimationDownloadTaskQueue task == null?" + (easyTask == null));

        // A missing task is created at DEFAULT priority only when a callback is set; the caller's
        // priority is applied further down.
        if (easyTask == null) {
            if (mCallBack != null) {
                easyTask = new GiftDownloadTask(item, mNeedQPSFromConfig, mCallBack, platformInfo);
                easyTask.setPriority(AnimationDownloadPriority.DEFAULT);
                easyTask.setSequence(item.order);
                mAllIndexDownloadTasks.put(item.resCode, easyTask);
            } else
                return;
        } else {
            // For an existing task, a platform change is handled first; the item is swapped only
            // when the platform matches and the stored item has a different giftId.
            if (easyTask.getPlatformInfo().platformId != platformInfo.platformId) {
                //存在任务不更新，只更新字段
                easyTask.setBackGiftDownloadInfo(item, platformInfo);
            } else if (easyTask.getItem() != null && easyTask.getItem().giftId != item.giftId) {
                easyTask.updateAnimItem(item);
            }

            // A finished task that is not running is reset so it can download again.
            if (easyTask.isRunning() == false && easyTask.isFinish())
                easyTask.resetFinish();
        }

        // A task still running or finished here only has its QPS flag set (off for Immediately, on
        // otherwise), plus a report for Immediately; it is not queued or submitted again.
        if (easyTask.isRunning() || easyTask.isFinish()) {
            Logger2.log("TestAnimDownload", "-----return transferToDownload priority=" + priority + ", giftName=" + item.giftName + ", url=" + item.giftUrl);
            if (priority == AnimationDownloadPriority.Immediately) {
                easyTask.setNeedQPS(false);
            } else {
                easyTask.setNeedQPS(true);
            }
            Logger2.log("TestAnimDownload", "        isRunning=" + easyTask.isRunning() + ", isFinish=" + easyTask.isFinish());

            if (priority == AnimationDownloadPriority.Immediately) {
                GiftDownloadController.getInstance().report(logTag, item.giftId + ":transferToDownload task.isRunning() =" + easyTask.isRunning() + " or task.isFinish() =" + easyTask.isFinish() + " return", System.currentTimeMillis() + "");
            }
            return;
        }
        Logger2.log("TestAnimDownload", "do transferToDownload priority=" + priority + ", giftName=" + item.giftName + ", url=" + item.giftUrl);

        // Priority and sequence are set before the task is queued or submitted, so it enters with
        // the caller's values.
        easyTask.setPriority(priority);
        easyTask.setSequence(item.order);

        // Immediately skips the shared queue: the task goes straight to TaskRunner with QPS off
        // and is tagged with logTag. Other priorities join the queue with QPS on, and only if the
        // task is not already there.
        if (priority == AnimationDownloadPriority.Immediately) {
            GiftDownloadController.getInstance().report(logTag, item.giftId + ":executeIOTask start", System.currentTimeMillis() + "");
            Logger2.log("TestAnimDownload", "transferToDownload in new thread");
            easyTask.setNeedQPS(false);
            easyTask.setIsImmediatelyDown(logTag);
            TaskRunner.submitWithType(4, easyTask);
        } else {
            Logger2.log("TestAnimDownload", "transferToDownload add task");
            easyTask.setNeedQPS(true);
            if ((mCDNTaskQueue != null) && (!mCDNTaskQueue.contains(easyTask))) {
                mCDNTaskQueue.add(easyTask);
            }
        }

        Logger2.log("TestAnimDownload", "AnimationDownloadTaskQueue transferToDownload  mCDNTaskQueue size:" + (mCDNTaskQueue != null ? mCDNTaskQueue.size() : 0));
    }
}
