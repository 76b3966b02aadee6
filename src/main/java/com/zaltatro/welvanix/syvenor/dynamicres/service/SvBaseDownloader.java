/*
 * Runs a batch of download targets through one task queue and turns the queue listener's events
 * into job and callback updates. startDownload asks the subclass's createJob for a job per target,
 * stores it in the jobs map under its key and queues its task; the listener reads each task's tag
 * back as that key to find the job. Progress goes through notifyProgress and every state change
 * through onJobStateChange, which removes a job only on success and calls onAllSuccess whenever
 * the map is left empty. release detaches the listener and drops the jobs and the callback.
 */
package com.zaltatro.welvanix.syvenor.dynamicres.service;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.download2.DownloadJob;
import app.download2.SvBaseDownloadListener;

import com.zaltatro.welvanix.filedownloader.BaseDownloadTask;
import com.zaltatro.welvanix.filedownloader.g_2;
import com.zaltatro.welvanix.filedownloader.j_2;
import com.zaltatro.welvanix.filedownloader.o_2;
import com.zaltatro.welvanix.syvenor.dynamicres.download.ISvDownloadStateCallback;
import com.zaltatro.welvanix.syvenor.dynamicres.download.ISvJob;
import com.zaltatro.welvanix.syvenor.dynamicres.download.ISvResDownloader;

import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SvBaseDownloader<T> implements ISvResDownloader<T> {
    protected String rootDir;
    /**
     * Jobs in flight keyed by job key; an entry is removed only on success or release, so stopped
     * and failed jobs stay and block a restart with the same key.
     */
    protected ConcurrentHashMap<String, ISvJob<T>> jobs;

    protected j_2 taskQueue;
    /**
     * May be null; every use checks it, and release sets it back to null.
     */
    protected ISvDownloadStateCallback<T> callback;

    /**
     * Throws for a null or empty root dir; taskListener is a field initializer, so it is already
     * assigned when the constructor body passes it to the queue.
     */
    public SvBaseDownloader(String rootDir) {
        if (TextUtils.isEmpty(rootDir)) {
            throw new IllegalArgumentException("download root dir is not exist!");
        }
        this.rootDir = rootDir;
        jobs = new ConcurrentHashMap<>();

        taskQueue = new j_2(taskListener);
        taskQueue.e(this.rootDir);
        taskQueue.f(true);
        taskQueue.b();
        taskQueue.c(2);
    }

    /**
     * Stores the job before starting it, so callbacks fired during start can already look it up by
     * key.
     */
    private void startJob(@NonNull ISvJob<T> job) {
        String lastCountKey = job.getJobKey();

        jobs.put(lastCountKey, job);
        job.start();
    }


    /**
     * May return null or a job with an empty URL; startDownload reports both as FAILED.
     */
    public abstract ISvJob<T> createJob(T target);

    /**
     * Unknown keys are ignored, and the callback gets the job's target rather than the key.
     */
    public void notifyProgress(String jobKey, int process) {
        ISvJob<T> job = jobs.get(jobKey);

        if (job != null) {
            job.onProcess(process);
        }

        if (callback != null && job != null) {
            callback.onProcess(job.getJobTarget(), process);
        }
    }

    /**
     * The callback is deferred through a runnable so a successful job can finish its own file
     * handling first and report SUCCEEDED only afterwards.
     */
    public void onJobStateChange(final String jobKey, int state, String localPath, int resultCode) {
        DebugLog.log("SvBaseDownLoader", "onStateChange: yyb-jobKey" + jobKey + " state=" + state
                + " pathForSuccess=" + localPath + " err=" + resultCode);
        final int finalState = state;
        final String pathForSuccess = localPath;
        final int errCode = resultCode;
        ISvJob<T> job = jobs.get(jobKey);
        // Reads callback when it runs, not when it is built, so a release before a deferred run
        // silences that report.
        Runnable callbackRunnable = new Runnable() {
            @Override
            public void run() {
                if (callback != null && job != null) {
                    callback.onStateChange(job.getJobTarget(), finalState, pathForSuccess,
                            errCode);
                }
            }
        };
        // Only SUCCEEDED removes the job; the runnable is handed to the job and fires whenever the
        // job runs it.
        if (state == ISvResDownloader.State.SUCCEEDED) {
            if (job != null) {
                job.onDownloadSuccess(pathForSuccess, callbackRunnable);
            }
            // Removal happens right away, before the job's deferred handling ends, so the
            // empty-map check below can fire while the success callback is still pending.
            jobs.remove(jobKey);
        } else {
            callbackRunnable.run();
        }

        // Runs after every state change, not just success: a failure report that leaves the map
        // empty also triggers onAllSuccess.
        if (jobs.isEmpty() && callback != null) {
            callback.onAllSuccess();
        }
    }

    /**
     * Each handler reads the task tag as the job key, so every task must have been tagged with its
     * job's key.
     */
    private g_2 taskListener = new SvBaseDownloadListener() {

        @Override
        protected void d(BaseDownloadTask task, Throwable ex) {
            super.d(task, ex);
            ex.printStackTrace();
            if (task != null) {
                String key = (String) task.getTag();
                // This handler gets a Throwable and reports state STOP with FAILED as the result
                // code, which keeps the job in the map.
                onJobStateChange(key, State.STOP, task.M(), State.FAILED);
            }
        }

        @Override
        protected void h(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.h(task, soFarBytes, totalBytes);
            if (task != null) {
                String key = (String) task.getTag();
                // Byte counts become a clamped percent, e.g. 512 of 2048 gives 0.25 and so 25; a
                // zero total with bytes already read gives Infinity, which clamps to 100.
                int progress = (int) (100 * Math.max(0, Math.min(1, soFarBytes * 1.0f /
                        totalBytes)));
                notifyProgress(key, progress);
            }
        }

        @Override
        protected void b(BaseDownloadTask task) {
            super.b(task);
            if (task != null) {
                String key = (String) task.getTag();
                // Passes SUCCEEDED as both state and result code, which starts the job's success
                // handling through onJobStateChange.
                onJobStateChange(key, State.SUCCEEDED, task.M(), State.SUCCEEDED);
            }
        }

        @Override
        protected void f(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.f(task, soFarBytes, totalBytes);

            if (task != null) {
                String key = (String) task.getTag();
                // Reports STOP with STOP as result code; the job stays in the map.
                onJobStateChange(key, State.STOP, task.M(), State.STOP);
            }
        }

        @Override
        protected void g(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.g(task, soFarBytes, totalBytes);
            if (task != null) {
                String key = (String) task.getTag();
                // Reports WAITING; like every non-success state it goes straight to the callback.
                onJobStateChange(key, State.WAITING, task.M(), State.WAITING);
            }
        }
    };

    /**
     * Checks the result of o_2.d().g() before calling h with the listener on it; the jobs map and
     * callback are cleared either way.
     */
    public void release() {
        final boolean b = o_2.d().g();
        Log.d("SvBaseDownLoader", "release serviceConnected= " + b);
        if (b) {
            o_2.d().h(taskListener);
            final boolean d = o_2.d().m();
            Log.d("SvBaseDownLoader", "release serviceConnected= " + d);
        }
        // Clearing the map lets the same keys be started again by a later startDownload.
        jobs.clear();
        callback = null;
    }

    public void setCallback(ISvDownloadStateCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * A null or empty list returns at once without touching the queue or the callback.
     */
    public void startDownload(List<T> downloadTargets) {
        if (downloadTargets == null || downloadTargets.isEmpty()) {
            return;
        }

        // A live view of the jobs map: because startJob stores each job before the next target, a
        // second target with the same key in one list is also rejected.
        Set<String> keys = jobs.keySet();

        List<BaseDownloadTask> tasks = null;

        for (T target : downloadTargets) {
            ISvJob<T> job = createJob(target);

            //没有创建Job的，直接为失败
            if (job == null || TextUtils.isEmpty(job.getJobUrl()) || keys.contains(job.getJobKey())) {
                // A null job is reported under the empty key, which matches no stored job, so the
                // callback is skipped and only the empty-map check can fire.
                onJobStateChange(job != null ? job.getJobKey() : "", State.FAILED, "", State.FAILED);
                continue;
            } else {
                if (job instanceof DownloadJob) {
                    if (tasks == null) {
                        tasks = new ArrayList<>();
                    }
                    // Only DownloadJob instances bring a queue task; any other job is stored and
                    // started without one.
                    BaseDownloadTask task = ((DownloadJob) job).task;
                    tasks.add(task);

                }
                // Stored before the queue is started below, so listener events for this task
                // always find the job.
                startJob(job);
            }

        }

        // The queue is given tasks and started only when at least one DownloadJob was accepted.
        if (!CollectionUtils.isEmpty(tasks)) {
            taskQueue.a(tasks);
            taskQueue.g();
        }
        DebugLog.log("SvBaseDownLoader", "startDownload: " + ((tasks == null) ? 0 : tasks.size()));
    }


}
