/*
 * Runs batches of resource downloads for generic targets through a shared file-download service
 * and passes its events to per-job objects and one state callback. Subclasses turn each target
 * into a job in onCreateJob, and started jobs are stored by job key. The listener registered in
 * the constructor finds a job by the file key of each service event, so a job's key must equal its
 * file key for events to reach it. Finished jobs leave the map, and an empty map after a state
 * event is reported as all done. Each method first offers the call to SwordProxy and returns early
 * when the proxy marks it as supported.
 */
package com.zaltatro.shortvideo.download;

import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;

import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.welvanix.syvenor.dynamicres.download.ISvDownloadStateCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SvBaseDownLoader<T> implements ISvResDownloader<T> {
    private static final String TAG = "SvBaseDownLoader";
    protected ISvDownloadStateCallback<T> mCallback;
    /**
     * Active jobs keyed by job key. Entries leave when a download finishes, on stop and on
     * release.
     */
    protected ConcurrentHashMap<String, ISvJob<T>> mJobs;
    protected String mDirFullPath;
    /**
     * Listener handed to FileManagerFacade in the constructor. It converts service events into
     * onProcess and onStateChange calls on this instance and ignores events whose info is null.
     */
    private IDownloadListener.DownloadListenerBase mStub = new IDownloadListener.DownloadListenerBase() {
        @Override
        public void onProgressChanged(long jobId, KGDownloadingInfo info) throws RemoteException {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(Long.valueOf(jobId), info, this, 309366494332453L).isSupported) {
                return;
            }
            if (info != null) {
                String key = info.getFileKey();
                // Ratio clamped to 0..1, then scaled and truncated, so 250 of 1000 bytes gives 25
                // and 999 of 1000 gives 99. An unknown or zero file size gives 0 and avoids
                // dividing by zero.
                int progress = info.getFileSize() > 0 ? (int) (Math.max(0.0f, Math.min(1.0f, ((float) info.getDownloadedSize()) / ((float) info.getFileSize()))) * 100.0f) : 0;
                SvBaseDownLoader.this.onProcess(key, progress);
            }
        }

        @Override
        public void onStateChanged(long jobId, KGDownloadingInfo info, int error) throws RemoteException {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(Long.valueOf(jobId), info, Integer.valueOf(error), this, 309370789299750L).isSupported) {
                return;
            }
            DebugLog.logDebugPair(SvBaseDownLoader.TAG, "onStateChanged() called with: jobID = [" + jobId + "], info = [" + info + "], error = [" + error + "]");
            if (info != null) {
                String key = info.getFileKey();
                // The service state becomes its enum ordinal, which onStateChange compares with 5.
                int state = SvBaseDownLoader.this.transState(info.getDownloadState2());
                SvBaseDownLoader.this.onStateChange(key, state, info.getFilePath(), error);
            }
        }
    };

    public abstract ISvJob<T> onCreateJob(T target);

    /**
     * A null or empty directory throws IllegalArgumentException before any field is set. Otherwise
     * the directory becomes the app-package task name and the listener is attached.
     */
    public SvBaseDownLoader(String dirFullPath) {
        if (!TextUtils.isEmpty(dirFullPath)) {
            this.mDirFullPath = dirFullPath;
            this.mJobs = new ConcurrentHashMap<>();
            FileHolderType fileHolderType = FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE;
            FileManagerFacade.setTaskName(fileHolderType.getType(), this.mDirFullPath);
            FileManagerFacade.startDownload(fileHolderType.getType(), this.mStub, true);
            return;
        }
        throw new IllegalArgumentException("download root dir is not exist!");
    }

    @Override
    public void startDownload(List<T> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, this, 309323544658979L).isSupported) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            for (T target : list) {
                ISvJob<T> job = onCreateJob(target);
                // Targets with no job or an empty job URL are skipped silently; the others start
                // in list order.
                if (job != null && !TextUtils.isEmpty(job.getJobUrl())) {
                    startJob(job);
                }
            }
        }
    }

    private void startJob(@NonNull ISvJob<T> job) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(job, this, 309327839626276L).isSupported) {
            return;
        }
        // Stored before start so that an early event for this key can already find the job. A
        // second job with the same key replaces the first in the map without stopping it.
        this.mJobs.put(job.getJobKey(), job);
        job.start();
    }

    @Override
    public void stopDownload(T target) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(target, this, 309336429560870L).isSupported) {
            return;
        }
        // Builds a fresh job from the target only to get its key, then stops the stored job if one
        // is still registered.
        ISvJob<T> job = this.mJobs.remove(onCreateJob(target).getJobKey());
        if (job != null) {
            job.stop();
        }
    }

    @Override
    public void stopDownloadAll() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 309332134593573L).isSupported) {
            return;
        }
        // ConcurrentHashMap iterators tolerate removal during the loop, and remove returns null if
        // another thread took the entry first.
        for (String key : this.mJobs.keySet()) {
            ISvJob<T> job = this.mJobs.remove(key);
            if (job != null) {
                job.stop();
            }
        }
    }

    private int transState(DownloadState downloadState) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(downloadState, this, 309319249691682L);
            if (proxy1Arg.isSupported) {
                return ((Integer) proxy1Arg.result).intValue();
            }
        }
        // A null state maps to 0, the same value as the first enum constant.
        if (downloadState != null) {
            return downloadState.ordinal();
        }
        return 0;
    }

    @Override
    public void onProcess(String key, int progress) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(key, Integer.valueOf(progress), this, 309345019495968L).isSupported) {
            return;
        }
        ISvJob<T> job = this.mJobs.get(key);
        if (job != null) {
            job.onProcess(progress);
        }
        // Progress for keys with no registered job is dropped.
        if (this.mCallback != null && job != null) {
            this.mCallback.onProcess(job.getJobTarget(), progress);
        }
    }

    @Override
    public void onStateChange(String key, int state, String path, int error) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(key, Integer.valueOf(state), path, Integer.valueOf(error), this, 309340724528167L).isSupported) {
            return;
        }
        ISvJob<T> job = this.mJobs.get(key);
        // State 5 means the download has finished.
        if (state == 5) {
            if (job != null) {
                job.onSuccess(path);
            }
            // The key is removed even when no job matched, so a finished job no longer counts as
            // pending.
            this.mJobs.remove(key);
        }
        if (this.mCallback != null && job != null) {
            // The job gets the bare path, while the callback gets the path with the job's
            // extension appended, for example "a/b" and "mp4" give "a/b.mp4".
            this.mCallback.onStateChange(job.getJobTarget(), state, path + "." + job.getExtname(), error);
        }
        // Checked after every state event, so any event that leaves the map empty reports all
        // done, even one for an unknown key.
        if (this.mJobs.isEmpty() && this.mCallback != null) {
            this.mCallback.onAllSuccess();
        }
    }

    @Override
    public void setCallback(ISvDownloadStateCallback<T> callback) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callback, this, 309353609430562L).isSupported) {
            return;
        }
        this.mCallback = callback;
    }

    @Override
    public ISvDownloadStateCallback<T> getCallback(ISvDownloadStateCallback<T> callback) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(callback, this, 309357904397859L);
            if (proxy1Arg.isSupported) {
                return (ISvDownloadStateCallback) proxy1Arg.result;
            }
        }
        // The argument is ignored and the stored callback is returned.
        return this.mCallback;
    }

    @Override
    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 309349314463265L).isSupported) {
            return;
        }
        // Stops every job first, then deals with the listener, then drops the map entries and the
        // callback so later events reach nothing.
        stopDownloadAll();
        FileManagerFacade.registerListener(FileHolderType.FILE_HOLDER_TYPE_APPPACKAGE.getType(), this.mStub);
        this.mJobs.clear();
        this.mCallback = null;
    }
}
