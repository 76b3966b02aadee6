/*
 * Downloads a map of patches into one folder and reports back once every entry is on disk.
 * downloadAsyncArray works through the entries on the io scheduler, reuses files that already
 * exist and creates download jobs for the rest. KGDownloadListener then reports finished jobs by
 * file key. updateMap counts each finished entry and calls Callback.onResult with the whole map
 * when the count reaches the map size, while a failed job clears the map and calls onError.
 */
package com.zaltatro.android.sword.patch;

import android.os.RemoteException;
import android.text.TextUtils;

import rx.subscriptions.CompositeSubscription;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;

public class SwordDownloader {
    private static final String TAG = "SwordDownloader";
    /**
     * Holds the subscription of the current round; clearing it cancels the per-entry work.
     */
    private CompositeSubscription compositeSubscription;
    private KGDownloadListener listener;
    private LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches> curMap;
    /**
     * curCount counts the entries finished in this round and curSize is the map size at its start;
     * onResult fires when the two meet.
     */
    private int curCount;
    private int curSize;
    /**
     * Static, so a failure in one instance stops new rounds in all of them; see onStateChanged.
     */
    private static boolean hasEnough = true;
    private Callback<LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches>> callback;
    /**
     * A value of 1 makes the map key the file key of the download; any other value, including the
     * 0 left by the no-argument constructor, uses the patch md5.
     */
    private int type;

    public SwordDownloader() {
        compositeSubscription = new CompositeSubscription();
        listener = new KGDownloadListener();
        // When the keyed event fires, the runnable moves to TaskExecutor and starts downloads for
        // the same queue name the jobs below use, with this downloader's listener.
        ServiceBridge.addKeyedListener("@2:@manual:FileManager", new Runnable() {
            @Override
            public void run() {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        FileManagerFacade.startDownloadByPath("evvivo_so", listener, true);
                    }
                });
            }
        });
    }

    /**
     * Same setup as the no-argument constructor, but it also stores type, which picks the file key
     * in downloadAsyncArray.
     */
    public SwordDownloader(int type) {
        compositeSubscription = new CompositeSubscription();
        this.type = type;
        listener = new KGDownloadListener();
        ServiceBridge.addKeyedListener("@2:@manual:FileManager", new Runnable() {
            @Override
            public void run() {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        FileManagerFacade.startDownloadByPath("evvivo_so", listener, true);
                    }
                });
            }
        });
    }

    /**
     * Only unsubscribes; curMap and the counters keep their values.
     */
    public void cancelDownload() {
        compositeSubscription.clear();
    }

    public void downloadAsyncArray(final String folder,
                                   final LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches> curMap, Callback<LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches>> callback) {
        this.callback = callback;
        // A null or empty map is reported to the caller as onError(null).
        if (curMap == null || curMap.size() <= 0) {
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        // Keeps the caller's map itself, so the later clear calls also empty the caller's map.
        this.curMap = curMap;
        curSize = curMap.size();
        // Once a failure has set hasEnough to false, rounds end here with no callback.
        if (curSize <= 0 || !hasEnough) {
            return;
        }

        curCount = 0;
        //如果之前有订阅，则先取消上一个订阅，重新请求下载。
        compositeSubscription.clear();
        // flatMap gives each entry its own observable on the io scheduler, so entries can run in
        // parallel.
        CompositeSubscription sub = new CompositeSubscription();
        sub.add(Observable.from(curMap.entrySet()).flatMap(lhm -> Observable.create(action -> {
            final SwordPatchProtocol.DataResult.DataEntity.patches value = lhm.getValue();
            KGFile file = new KGFile();
            file.setExtname(value.extname);
            file.setQueueType("evvivo_so");
            // Example: folder ".../id/" with key "205" and extname ".jar" gives ".../id/205.jar";
            // the path is stored on the entity for the later CmdManager registration.
            String downloadPath = folder + lhm.getKey() + file.getExtname();
            DebugLog.logInfoWithStack(TAG, downloadPath + " path " + value.url);
            value.setDownloadPath(downloadPath);
            // An existing file counts as already downloaded and needs no job.
            if (!FileUtil.isExist(downloadPath)) {
                file.setUserDownloadUrls(new String[]{value.url});
                file.setFileUserKey(type == 1 ? lhm.getKey() : value.md5);
                file.setMusicName(String.valueOf(Math.abs(value.url.hashCode())));
                File par = new PathFile(folder);
                if (!par.exists()) {
                    par.mkdirs();
                }

                final String path = downloadPath;
                file.setTargetPath(path);

                file.setClassId(17);
                final KGDownloadJob job = FileManagerFacade.createJob(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_SYSTEMCOMPONENT.getType(), "hippyso"), true, 1);
                DebugLog.logInfoWithStack(TAG, " job " + job.getJobId());
                // A job id of 0 means no job was created. For most folders this ends the whole
                // round with onError(null), but for the one fixed folder the entry counts as done.
                if (job.getJobId() == 0) {
                    if (!TextUtils.equals(folder, GlobalEnv.getRootDir() + "/ysaidj/fb/")) {
                        compositeSubscription.clear();
                        if (callback != null) {
                            callback.onError(null);
                        }
                    } else {
                        updateMap(lhm.getKey());
                    }
                }
            } else {
                DebugLog.logInfoWithStack(TAG, " job exits");
                updateMap(lhm.getKey());

            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, FileUtil.isExist(downloadPath) + " path " + downloadPath);
            }
            // Each entry emits itself, but the subscriber ignores these events; completion is
            // reported only through updateMap.
            action.onNext(lhm);
            action.onCompleted();
        }).subscribeOn(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).subscribe((entry) -> {

        }, e -> {
            // An exception in any entry reports the error and empties the map, so later updateMap
            // calls stop counting.
            if (callback != null) {
                callback.onError(e);
            }
            if (this.curMap != null) {
                this.curMap.clear();
            }
        }));
        compositeSubscription.add(sub);
    }

    /**
     * Counts a key only if it is still in curMap, so unknown keys and keys arriving after a clear
     * are ignored. Example: with three entries, one already on disk and two downloaded, the third
     * call brings curCount to 3, resets the count and delivers curMap.
     */
    public void updateMap(String key) {
        if (curMap == null) {
            return;
        }
        SwordPatchProtocol.DataResult.DataEntity.patches d = curMap.get(key);
        if (DebugLog.getReportLogEnabled() && d != null) {
            DebugLog.logInfoWithStack(TAG, " updateMap " + d.url);
        }
        if (d != null) {
            curCount++;
        }
        if (curCount == curSize) {
            if (callback != null) {
                // The count is reset before the callback so the next round starts from zero.
                curCount = 0;
                callback.onResult(curMap);
            }
        }
    }

    public LinkedHashMap<String, SwordPatchProtocol.DataResult.DataEntity.patches> getCurMap() {
        return curMap;
    }

    private class KGDownloadListener extends IDownloadListener.DownloadListenerBase {

        @Override
        public void onProgressChanged(long l, KGDownloadingInfo kgDownloadingInfo) throws RemoteException {
            // Only marks the info as downloading; the progress value is not used.
            kgDownloadingInfo.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING);
        }

        @Override
        public void onStateChanged(long l, KGDownloadingInfo kgDownloadingInfo, int i) throws RemoteException {
            // A success counts the job's file key through updateMap; a failure matters only for
            // keys in the current map.
            if (kgDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(TAG, " job FILE_DOWNLOAD_STATE_SUCCEEDED " + kgDownloadingInfo.getFileKey());
                }
                updateMap(kgDownloadingInfo.getFileKey());
            } else if (kgDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(TAG, " job FILE_DOWNLOAD_STATE_FAILED " + kgDownloadingInfo.getFileKey());
                }
                if (curMap == null) return;
                if (curMap.get(kgDownloadingInfo.getFileKey()) != null) {
                    if (callback != null) {
                        callback.onError(null);
                    }
                    // After a failure, later rounds are allowed only when
                    // SystemUtils.isSdkVersionAbove(80) returns true.
                    hasEnough = SystemUtils.isSdkVersionAbove(80);
                    // Clearing the map stops further counting in this round.
                    curMap.clear();
                }
            }
        }

    }

    /**
     * onResult receives the downloader's map once every entry is done; onError may receive null
     * when no exception caused the failure.
     */
    public interface Callback<T> {
        void onResult(T list);

        void onError(Throwable error);
    }
}
