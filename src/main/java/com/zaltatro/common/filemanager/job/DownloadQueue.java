/*
 * Two job lists kept under one lock limit how many DownloadJobs in this queue run at once:
 * waitingJobs is kept sorted with DownloadJob.JobComparator, and downloadingJobs holds the jobs
 * that have been started. pushJob only enqueues; a job actually starts when schedule moves the
 * head of waitingJobs into downloadingJobs through pollNextJob, or when forceStartJob places it at
 * the front of downloadingJobs and ignores maxCount. The offline flag, maxCount and autoNext
 * decide whether schedule may start anything. An optional IQueueSwitch listener is told when the
 * queue goes from empty to busy and back, and every such callback runs while the lock is held.
 */
package com.zaltatro.common.filemanager.job;

import android.text.TextUtils;

import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlayerLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.download6.FileHolderType;

public class DownloadQueue {
    /** 通知队列开始或空闲 */
    interface IQueueSwitch {
        /**
         * Called with the queue's holderType when a job enters a queue whose two lists were both
         * empty; onQueueEmpty is called when a removal or stop leaves the queue without jobs.
         */
        void onQueueStart(int holderType);
        void onQueueEmpty(int holderType);
    }

    private static final String TAG = DownloadQueue.class.getSimpleName();
    /**
     * Upper bound on downloadingJobs used by isReachLimit; with the default of 1, schedule starts
     * a job only when nothing is downloading.
     */
    private int maxCount = 1;
    /**
     * Monitor for both job lists; synchronized is reentrant, so methods holding it can call
     * getWaitingSize, isReachLimit or pushJob without deadlocking.
     */
    private byte[] lock = new byte[0];
    private int holderType;
    private String queueType;

    /**
     * When true, isReachLimit reports the limit as reached whatever the list sizes, so schedule
     * starts nothing.
     */
    private boolean offline;
    private IQueueSwitch switchListener;
    /**
     * Cleared only through setAutoNext; pushJob sets it back to true on every enqueue, so a new
     * job re-enables scheduling.
     */
    private boolean autoNext = true;
    private ArrayList<DownloadJob> waitingJobs = new ArrayList<DownloadJob>();
    private ArrayList<DownloadJob> downloadingJobs = new ArrayList<DownloadJob>();

    /**
     * queueTypeName may be empty, and getQueueTypeName then falls back to the holder type for log
     * text.
     */
    public DownloadQueue(int holderType, String queueTypeName, IQueueSwitch switchListener) {
        this.holderType = holderType;
        this.queueType = queueTypeName; /** 队列类型描述：用来区分不同的队列 */
        this.switchListener = switchListener;
        if(!TextUtils.isEmpty(queueTypeName)&& DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "created download virtual queue queueType = " + queueTypeName);
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Equivalent to stopAllJobs(107, true).
     */
    public boolean stopAll() {
        return stopAllWithCode(107);
    }

    public boolean stopAllWithCode(int code) {
        return stopAllJobs(code, true);
    }

    /**
     * Stops every job in both lists with the given code and empties them, always returning true.
     * onQueueEmpty fires only when downloadingJobs was non-empty; if only waiting jobs existed,
     * the lists are cleared without any empty notification.
     */
    public boolean stopAllJobs(int code, boolean notifyStatusChanged) {
        synchronized (lock) {
            if (!CollectionUtils.isEmpty(waitingJobs)) {
                for (DownloadJob waitingJob : waitingJobs) {
                    waitingJob.stopInternal(code, notifyStatusChanged);
                    if (DebugLog.anyLogEnabled) {
						PlayerLogger.logSimple(TAG, "stop all waiting queue queueType = " + getQueueTypeName()
								+ " jobID = " + waitingJob.getFileId() + " music = " + waitingJob.getFileClass().getMusicName()
								+ " filekey = " + waitingJob.getHost().getFileKey());
                    }
                }
                waitingJobs.clear();
            }
            if (!CollectionUtils.isEmpty(downloadingJobs)) {
                for (DownloadJob downloadingJob : downloadingJobs) {
                    downloadingJob.stopInternal(code, notifyStatusChanged);
                    if (DebugLog.anyLogEnabled) {
						PlayerLogger.logSimple(TAG,
								"stop all downloading queue queueType = " + getQueueTypeName()
										+ " jobID = " + downloadingJob.getFileId() + " music = " + downloadingJob.getFileClass().getMusicName()
										+ " filekey = " + downloadingJob.getHost().getFileKey());
                    }
                }
                downloadingJobs.clear();
                notifyQueueEmpty();
            }
        }
        return true;
    }

    /** 
     * 入队操作
     * 
     */
    public void pushJob(DownloadJob job) {
        synchronized (lock) {
            if (job == null) {
                return;
            }
            // Checking before the add means onQueueStart fires only on the transition from zero
            // jobs to one.
            if (downloadingJobs.isEmpty() && waitingJobs.isEmpty()) {
                notifyQueueStart();
            }
            setAutoNext(true);
            // No duplicate check is made, so pushing the same job twice leaves two entries;
            // nothing is started here, and schedule must be called to run it.
            waitingJobs.add(job);
            // Re-sorting after each add keeps index 0 as the job pollNextJob hands out next.
            sortWaitingJobs();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "push to queue queueType = " + getQueueTypeName() + " jobID = " + job.getFileId()
                        + " downloadings size = " + downloadingJobs.size()
                        + " waitings size = " + waitingJobs.size() + " music = " + job.getFileClass().getMusicName()
                        + " filekey = " + job.getHost().getFileKey());
            }
        }
    }

    /**
     * 从待下载队列和正在下载队列移除Job
     * 
     * @param job
     */
    public void removeJob(DownloadJob job) {
        synchronized (lock) {
            if (job == null) {
                return;
            }
            // Only the first entry equal to job is removed, waiting list first; returning straight
            // after remove ends the for-each before its iterator is used again.
            for (DownloadJob waitingJob : waitingJobs) {
                if (waitingJob.equals(job)) {
                    waitingJobs.remove(waitingJob);
                    // Checked after removal, so taking out the last remaining job reports the
                    // queue as empty.
                    if (downloadingJobs.isEmpty() && waitingJobs.isEmpty()) {
                        notifyQueueEmpty();
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "remove waiting job from queueType = " + getQueueTypeName() + " jobID = " + waitingJob.getFileId()
                                + " music = " + waitingJob.getFileClass().getMusicName() + " filekey = " + waitingJob.getHost().getFileKey());
                    }
                    return;
                }
            }
            for (DownloadJob downloadingJob : downloadingJobs) {
                if (downloadingJob.equals(job)) {
                        downloadingJobs.remove(downloadingJob);
                    if (downloadingJobs.isEmpty() && waitingJobs.isEmpty()) {
                        notifyQueueEmpty();
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "remove downloading job from queueType = " + getQueueTypeName() + " jobID = " + downloadingJob.getFileId()
                                + " music = " + downloadingJob.getFileClass().getMusicName() + " filekey = " + downloadingJob.getHost().getFileKey());
                    }
                    return;
                }
            }

        }
    }

    /**
     * 判断是否包含DownloadJob
     * 
     * @param job
     * @return true 包含job 反之
     */
    public boolean containsJob(DownloadJob job) {
        // Membership uses DownloadJob.equals, not identity, in both lists.
        synchronized (lock) {
            if (job != null) {
                for (DownloadJob waitingJob : waitingJobs) {
                    if (waitingJob.equals(job)) {
                        return true;
                    }
                }
                for (DownloadJob downloadingJob : downloadingJobs) {
                    if (downloadingJob.equals(job)) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
    }

    /**
     * 判断是否是正在下载的任务
     * 
     * @param job
     * @return true 表示job在downloadingJobs中
     */
    public boolean isDownloading(DownloadJob job) {
        synchronized (lock) {
            if (job != null) {
                for (DownloadJob downloadingJob : downloadingJobs) {
                    if (downloadingJob.equals(job)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * 获取所有任务列表
     * 
     * @return
     */
    public ArrayList<DownloadJob> getAllJobs() {
        // The returned list is new, so callers may change it without touching the queue;
        // downloading jobs come before waiting ones.
        synchronized (lock) {
            ArrayList<DownloadJob> jobs = new ArrayList<DownloadJob>();
            jobs.addAll(downloadingJobs);
            jobs.addAll(waitingJobs);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "getAllJobs by queueType = " + getQueueTypeName() + " count = " + jobs.size());
            }
            return jobs;
        }
    }
    
    /**
     * 鉴权错误丢掉鉴权错误的任务
     * 
     * @return
     */
    public ArrayList<DownloadJob> getAllJobsWithoutAuthError() {
    	synchronized (lock) {
    		ArrayList<DownloadJob> jobs = new ArrayList<DownloadJob>();
    		for (DownloadJob downloadingJob: downloadingJobs) {
    			// A job is kept only when both its auth error code and its VIP purchase error code
    			// are zero or negative; any positive code excludes it.
    			if (downloadingJob.getAuthErrorCode() <= 0 && downloadingJob.getBuyVipErrorCode() <= 0) {
    				jobs.add(downloadingJob);
    			}
    		}
    		for (DownloadJob waitingJob : waitingJobs) {
    			if (waitingJob.getAuthErrorCode() <= 0 && waitingJob.getBuyVipErrorCode() <= 0) {
    				jobs.add(waitingJob);
    			}
    		}
    		if (DebugLog.anyLogEnabled) {
    			DebugLog.logDebugPair(TAG, "getAllJobsWithOutAuthError by queueType = " + getQueueTypeName() + " count = " + jobs.size());
    		}
    		return jobs;
    	}
    }

    public ArrayList<DownloadJob> getDownloadingJobs() {
    	synchronized (lock) {
    		ArrayList<DownloadJob> jobs = new ArrayList<DownloadJob>();
    		jobs.addAll(downloadingJobs);
    		// Logging happens only for the queue whose type name equals the literal shown, which
    		// keeps other queues out of the log.
    		if (DebugLog.anyLogEnabled && getQueueTypeName() != null && TextUtils.equals(getQueueTypeName(), "下载")) {
    			DebugLog.logDebugPair(TAG, "getDownloadingJobs by queueType = " + getQueueTypeName() + " count = " + jobs.size());
    		}
    		return jobs;
    	}
    }

    /** 下载队列类型名 */
    private String getQueueTypeName() {
    	// Order of preference is the explicit queue name, then the FileHolderType name for
    	// holderType, then holderType as a decimal string.
    	if (!TextUtils.isEmpty(queueType)) {
    		return queueType;
    	} else {
    		FileHolderType holderTypeEnum = FileHolderType.fromType(holderType);
    		if (holderTypeEnum != null) {
    			return holderTypeEnum.getName();
    		} else {
    			return String.valueOf(holderType);
    		}
    	}
    }

    /**
     * Callers that change a job's ordering fields can call this to re-sort the jobs that are
     * already waiting.
     */
    public void sortWaitingJobs() {
        synchronized (lock) {
            Collections.sort(waitingJobs, new DownloadJob.JobComparator());
        }

    }

    /**
     * 从waitingJob中取出下一个任务放入downloadingJob并开始下载
     * 
     */
    public boolean schedule() {
        // The limit and waiting size are read under separate lock acquisitions and not together
        // with pollNextJob, so the checks and the poll are not one atomic step.
        if (isReachLimit() || getWaitingSize() == 0) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "schedule waitingSize:" + getWaitingSize() + ",isReachLimit:"
                        + isReachLimit() + ", mAutoNext: " + autoNext);
            }
            return false;
        }
        if (!autoNext) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair(TAG, "schedule mAutoNext false return...");
            }
            return false;
        }
        // pollNextJob moves the job into downloadingJobs before it is started, so isReachLimit
        // already counts it.
        DownloadJob job = pollNextJob();
        if (job != null) {
            // A job that was started before resumes through the batch path; a fresh job starts
            // with false, which forceStartJob passes as true.
            if(job.isStarted()){
                job.startDownloadForBatch();
            }else{
                job.startDownload(false);
            }

            return true;
        }
        return false;
    }

    /** 跳过队列的机制，直接放入下载队列，必要时移出最后一个下载任务，下载插队 */
    public boolean forceStartJob(DownloadJob job, boolean pauseLast) {
        // A job already downloading is only restarted when its host is a pre-cache job; otherwise
        // nothing happens, and true is still returned.
        if (isDownloading(job)) {
        	/** 已在下载中的预缓存任务重新启动 */
        	if (job.getHost().isPreCache()) {
        		job.startDownload(false);
        		if (DebugLog.anyLogEnabled) {
        			DebugLog.logDebugPair(TAG, "force pre cache start job from queueType = " + getQueueTypeName()
        					+ " jobID = " + job.getFileId() + " music = " + job.getFileClass().getMusicName()
        					+ " filekey = " + job.getHost().getFileKey());
        		}
        	}
            return true;
        } else {
            synchronized (lock) {
                if (downloadingJobs.isEmpty() && waitingJobs.isEmpty()) {
                    notifyQueueStart();
                }
                // The job may also be in waitingJobs, and it is taken out so one job never sits in
                // both lists.
                waitingJobs.remove(job);
                if (pauseLast) {
                    // Only when pauseLast is set and the limit is reached is the newest
                    // downloading job taken out to make room; resume is called on it, and it is
                    // not put back into either list here.
                    if (isReachLimit()) {
                        if (!downloadingJobs.isEmpty()) {
                            DownloadJob lastJob = downloadingJobs.remove(downloadingJobs.size() - 1);
                            lastJob.resume();
                            if (DebugLog.anyLogEnabled) {
								PlayerLogger.logSimple(TAG, "pause downloading job from queueType = " + getQueueTypeName()
                                        + " jobID = " + lastJob.getFileId() + " music = " + lastJob.getFileClass().getMusicName()
                                        + " filekey = " + lastJob.getHost().getFileKey());
                            }
                        }
                    }
                }
               /** 强行下载队列，不受maxCount的限制 */
                downloadingJobs.add(0, job);
                job.startDownload(true);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "force start job from queueType = " + getQueueTypeName()
                            + " jobID = " + job.getFileId() + " music = " + job.getFileClass().getMusicName()
                            + " filekey = " + job.getHost().getFileKey());
                }
            }
        }

        return true;
    }

    /** 移除队列中其他的预缓存任务 */
    public void removeOtherPreCacheJobs(DownloadJob newPreJob) {
        // Nothing happens unless the new job itself reports a pending file class.
        if (newPreJob != null && newPreJob.isFileClassPending()) {
            synchronized (lock) {
                Iterator<DownloadJob> it = waitingJobs.iterator();
                while (it.hasNext()) {
                    DownloadJob job = it.next();
                    // Identity comparison keeps newPreJob in place even if another entry is equal
                    // to it.
                    if (job == newPreJob) {
                        continue;
                    }
                    if (job.isFileClassPending() && job.isFileClassPending()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebug(
                                    "pre cache <<< remove other wait >>>" + job.getFileClass().getDisplayName()
                                            + " by "
                                            + newPreJob.getFileClass().getDisplayName());
                        }
                        // Iterator.remove is needed because the list is being iterated; each
                        // removed job is paused, and no empty notification is sent even if both
                        // lists end up empty.
                        it.remove();
                        job.pause();
                        if (DebugLog.anyLogEnabled) {
							PlayerLogger.logSimple(TAG, "pre cache stop waiting job from queueType = " + getQueueTypeName()
                                    + " jobID = " + job.getFileId() + " music = " + job.getFileClass().getMusicName()
                                    + " filekey = " + job.getHost().getFileKey());
                        }
                    }
                }
                it = downloadingJobs.iterator();
                while (it.hasNext()) {
                    DownloadJob job = it.next();
                    if (job == newPreJob) {
                        continue;
                    }
                    if (job.isFileClassPending() && job.isFileClassPending()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebug(
                                    "pre cache <<< remove other down >>>" +job.getFileClass().getDisplayName()
                                            + " by "
                                            + newPreJob.getFileClass().getDisplayName());
                        }
                        it.remove();
                        job.pause();
                        if (DebugLog.anyLogEnabled) {
							PlayerLogger.logSimple(TAG, "pre cache stop downloading job from queueType = " + getQueueTypeName()
                                    + " jobID = " + job.getFileId() + " music = " + job.getFileClass().getMusicName()
                                    + " filekey = " + job.getHost().getFileKey());
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns null when nothing is waiting; it does not check maxCount or offline, which schedule
     * does before calling it.
     */
    public DownloadJob pollNextJob() {
        DownloadJob nextJob = null;
        synchronized (lock) {
            if (waitingJobs.size() > 0) {
                if (waitingJobs.size() > 0) {
                    // Index 0 is the first job in JobComparator order because pushJob sorts after
                    // every add.
                    nextJob = waitingJobs.get(0);
                    downloadingJobs.add(nextJob);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair(TAG, "next job from queueType = " + getQueueTypeName() + " jobID = " + nextJob.getFileId()
                                + " music = " + nextJob.getFileClass().getMusicName() + " filekey = " + nextJob.getHost().getFileKey());
                    }
                }
            } else {
                return null;
            }
            // Removal happens after the job has been added to downloadingJobs, inside the same
            // lock, so other threads never see it in neither list.
            waitingJobs.remove(0);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "JwhNext ######## job from queueType = " + getQueueTypeName() + " jobID = " + nextJob.getFileId()
    					+ " batchInfo = " + " music = " + nextJob.getFileClass().getMusicName() + " filekey = " + nextJob.getHost().getFileKey());
            }
        }
        return nextJob;
    }

    /**
     * Calls schedule only once, so at most one waiting job starts here even when maxCount allows
     * more.
     */
    public void allowDownloading() {
        if (offline && DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("filemanager", "allowDownloading offline");
        }
        offline = false;
        schedule();
    }

    public void disallowDownloading() {
        if (!offline && DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("filemanager", "disallowDownloading offline");
        }
        // Setting offline first makes any schedule call from now on stop at isReachLimit.
        offline = true;
        synchronized (lock) {
            if (getDownloadingSize() > 0) {
                // Each running job is paused, gets a new sequence and goes back into waitingJobs
                // through pushJob, which re-sorts it and sets autoNext to true; pushJob sees
                // downloadingJobs still non-empty, so no start notification fires.
                for (DownloadJob t : downloadingJobs) {
                    t.pause();
                    t.refreshSequence();
                    pushJob(t);
                }
                // Cleared after the loop because clearing during the for-each would break the
                // iteration.
                downloadingJobs.clear();
                // Every job from the loop has been pushed into waitingJobs, so the empty
                // notification only fires if none were added there.
                if (waitingJobs.isEmpty()) {
                    notifyQueueEmpty();
                }
            }
        }
    }

    public boolean isReachLimit() {
        synchronized (lock) {
            // With maxCount 2, for example, one downloading job returns false and two return true;
            // a non-positive maxCount always returns true.
            return offline || downloadingJobs.size() >= maxCount;
        }
    }

    public int getHolderType() {
        return holderType;
    }

    /**
     * Only affects schedule; forceStartJob and pollNextJob ignore this flag.
     */
    public void setAutoNext(boolean autoNext) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG,"setAutoNext: " + autoNext + ", holderType:" + holderType);
        }
        this.autoNext = autoNext;
    }

    public int getWaitingSize() {
        synchronized (lock) {
            return waitingJobs.size();
        }
    }

    public int getDownloadingSize() {
        synchronized (lock) {
            return downloadingJobs.size();
        }
    }

    public int getTotalSize() {
        synchronized (lock) {
            // Both getters take the same lock again, which is allowed because the monitor is
            // reentrant, so the sum is consistent.
            return getWaitingSize() + getDownloadingSize();
        }
    }

    /**
     * Gives the same count as getTotalSize but reads the lists directly under one lock
     * acquisition.
     */
    public int getJobCount() {
        synchronized (lock) {
            int count = 0;
            if (downloadingJobs != null) {
                count = downloadingJobs.size();
            }
            if (waitingJobs != null) {
                count = count + waitingJobs.size();
            }
            return count;
        }
    }
    /**
     * Callers invoke this while holding lock, so a listener that calls back into this queue on
     * another thread would block until the caller finishes.
     */
    private void notifyQueueEmpty() {
        if (switchListener != null)
            switchListener.onQueueEmpty(holderType);
    }

    private void notifyQueueStart() {
        if (switchListener != null)
            switchListener.onQueueStart(holderType);
    }

}
