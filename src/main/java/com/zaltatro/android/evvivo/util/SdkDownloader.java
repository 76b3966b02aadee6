/*
 * Downloads a batch of files, described by a map of DownEntity keyed by name, into one directory
 * and reports once every entry is present. downloadAsyncArray stores the map and callback, then
 * processes each entry on an io thread: a file that already exists is counted at once through
 * updateMap, otherwise a download job is created through FileManagerFacade. KGDownloadListener
 * later calls updateMap when a job succeeds, or reports an error and empties the map when one
 * fails. updateMap counts known keys in curCount and calls onResult when the count reaches
 * curSize. The fields curMap, curSize, curCount, callback and mHasEnough are shared across these
 * paths.
 */
package com.zaltatro.android.evvivo.util;

import android.os.RemoteException;
import android.text.TextUtils;

import rx.subscriptions.CompositeSubscription;

import com.zaltatro.android.evvivo.DownEntity;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.logging.Logger2;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 下载SDK
 */
public class SdkDownloader {
    private static final String TAG = "SdkDownloader";

    /**
     * onResult can run on the io worker that found a file, or from the download listener; onError
     * can also run on the main thread from the subscriber's error handler.
     */
    public interface Callback<T> {
        void onResult(T t);

        void onError(Throwable throwable);
    }

    /**
     * Number of entries of the current batch confirmed present; it is reset to 0 when a batch
     * starts and after onResult fires.
     */
    private volatile int curCount;
    /**
     * Holds the running batch; it is cleared when a new batch starts, in cancelDownload, and when
     * a job cannot be created.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * The caller's map itself is stored, not a copy; each entry's path is written into it, and it
     * is cleared on failure so later events for its keys no longer count.
     */
    private LinkedHashMap<String, DownEntity> curMap;
    /**
     * Size of curMap captured when the batch starts; updateMap compares curCount against it.
     */
    private int curSize;
    /**
     * Starts true; after a job failure it becomes SystemUtils.isSdkVersionAbove(80), and while it
     * is false downloadAsyncArray still stores its inputs but starts nothing and calls no
     * callback.
     */
    private boolean mHasEnough = true;

    /**
     * Always the callback of the latest downloadAsyncArray call, even when that callback is null.
     */
    private Callback<LinkedHashMap<String, DownEntity>> callback;

    /**
     * Registers a keyed listener with ServiceBridge; whenever it fires, downloads for module
     * "evvivo_so" are restarted with this instance's listener.
     */
    public SdkDownloader() {
        ServiceBridge.addKeyedListener("@2:@manual:FileManager", new Runnable() {
            @Override
            public void run() {
                // The restart is handed to TaskExecutor instead of running on the thread that
                // fired the keyed listener.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        FileManagerFacade.startDownloadByPath("evvivo_so", listener, true);
                    }
                });
            }
        });
    }

    public void cancelDownload() {
        // As in every method of this class, a non-null switches3 with a supported proxy result
        // makes the method return before its own body runs.
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy0Arg(this, 274783418685977L).isSupported) {
            return;
        }
        // Disposing the batch stops entries not yet processed. The listener stays registered for
        // "evvivo_so", so state changes of jobs already created still reach updateMap.
        compositeSubscription.clear();
        FileManagerFacade.registerListenerByPath("evvivo_so", listener);
    }

    /**
     * One instance, passed for module "evvivo_so" in the constructor's restart and in
     * cancelDownload; its state callbacks drive updateMap and the failure path.
     */
    private KGDownloadListener listener = new KGDownloadListener();

    private class KGDownloadListener extends IDownloadListener.DownloadListenerBase {
        @Override
        public void onProgressChanged(long jobId, KGDownloadingInfo info) throws RemoteException {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(
                    Long.valueOf(jobId), info, this, 274938037510685L)
                            .isSupported)
                return;
            // Progress only marks the info as downloading; entries are counted only in
            // onStateChanged.
            info.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING);
        }

        @Override
        public void onStateChanged(long jobId, KGDownloadingInfo info, int action) throws RemoteException {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(
                    Long.valueOf(jobId), info, Integer.valueOf(action), this, 274942332477982L)
                            .isSupported)
                return;
            if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(TAG,
                            " job FILE_DOWNLOAD_STATE_SUCCEEDED " + info
                                    .getFileKey());
                }
                // A success counts through updateMap, which ignores keys that are not in curMap.
                updateMap(info.getFileKey());
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {

                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(TAG,
                            " job FILE_DOWNLOAD_STATE_FAILED " + info
                                    .getFileKey());
                }
                // A failure matters only when its key belongs to the current batch; then onError
                // fires once, mHasEnough is recomputed, and clearing the map stops further success
                // events from counting.
                if (curMap == null) {
                    return;
                }
                DownEntity entity = curMap.get(info.getFileKey());
                if (entity != null) {
                    if (callback != null)
                        callback.onError(new Throwable());
                    mHasEnough = SystemUtils.isSdkVersionAbove(80);
                    curMap.clear();
                }
            }
        }
    }

    private boolean checkSDKSign(String sdk, String filePath) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(
                    sdk, filePath, this, 274787713653274L);
            if (proxyResult.isSupported)
                return (Boolean) proxyResult.result;
        }
        // Returns true only when the file's MD5 equals the expected string; TextUtils.equals also
        // gives true when both are null.
        String m5d = Md5Hasher.getFileMd5(new File(filePath));
        Logger2.logForce(TAG, "checkSDKSign filePath:$filePath, m5d: " + m5d);
        return TextUtils.equals(sdk, m5d);
    }

    /**
     * dir must end with a separator, because paths are built as dir + key + extension: with dir
     * "/a/b/", key "libx" and extname ".so" the path is "/a/b/libx.so". An empty map starts
     * nothing and never calls the callback.
     */
    public void downloadAsyncArray(final String dir, LinkedHashMap<String, DownEntity> map,
                                   final Callback<LinkedHashMap<String, DownEntity>> callback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(dir, map, callback, this,
                274774828750879L).isSupported) {
            return;
        }
        SdkDownloader.this.callback = callback;
        // A null map ends the call with onError and leaves curMap and curSize as they were.
        if (map == null) {
            if (callback != null)
                callback.onError(new Throwable());
            return;
        }
        curMap = map;
        curSize = curMap.size();
        if (curSize > 0 && mHasEnough) {
            // The count restarts and the previous batch is disposed, so entries of an earlier call
            // that were not yet processed stop.
            curCount = 0;
            compositeSubscription.clear();
            CompositeSubscription subscription = new CompositeSubscription();
            // flatMap gives each entry its own Observable subscribed on Schedulers.io(), so
            // entries are processed concurrently and may finish in any order.
            subscription.add(
                    Observable.from(curMap.entrySet()).flatMap(
                            (Map.Entry<String, DownEntity> entry) -> {
                                if (SwordSwitches.switches3 != null) {
                                    SwordProxyResult proxyResult = SwordProxy.proxy3Arg(
                                            dir, callback, entry, this, 274800598555165L);
                                    if (proxyResult.isSupported)
                                        return (Observable<Map.Entry<String, DownEntity>>) proxyResult.result;
                                }
                                return Observable.<Map.Entry<String, DownEntity>>create(emitter -> {
                                    if (SwordSwitches.switches3 != null
                                            && SwordProxy.proxy4Arg(entry, dir, callback, emitter, this,
                                            274804893522462L).isSupported) {
                                        return;
                                    }
                                    DownEntity entity = entry.getValue();
                                    KGFile kgFileInfo = new KGFile();
                                    kgFileInfo.setExtName(entity.getExtname());
                                    kgFileInfo.setModule("evvivo_so");
                                    kgFileInfo.setFileHash(entity.getMd5());
                                    kgFileInfo.setP2pEnabled(true);
                                    kgFileInfo.setFileType(2);
                                    String path = dir + entry.getKey() + kgFileInfo.getExtName();
                                    DebugLog.logInfoWithStack(TAG, " path " + entity.getUrl());
                                    // The path is set before the existence check, so the map
                                    // handed to onResult carries a path for every entry.
                                    entity.setPath(path);
                                    // An existing file counts as done through updateMap without
                                    // creating a download job.
                                    if (!FileUtil.isFileExist(path)) {
                                        kgFileInfo.setUserDownloadUrls(new String[]{entity.getUrl()});
                                        kgFileInfo.setFileKey(entry.getKey());
                                        // The name is the absolute value of the URL's hashCode:
                                        // hash -5 gives "5"; for Integer.MIN_VALUE, Math.abs stays
                                        // negative, so the name keeps its minus sign.
                                        kgFileInfo
                                                .setMusicName(String
                                                        .valueOf(Math
                                                                .abs(entity.getUrl().hashCode())));
                                        File file = new PathFile(dir);
                                        if (!file.exists()) {
                                            file.mkdirs();
                                        }
                                        kgFileInfo.setFilePath(path);
                                        kgFileInfo
                                                .setClassId(17);
                                        // A created job is not counted here; it counts later, when
                                        // the listener sees FILE_DOWNLOAD_STATE_SUCCEEDED for this
                                        // file key.
                                        KGDownloadJob job = FileManagerFacade
                                                .createJob(kgFileInfo,
                                                        new FileHolder(
                                                                FileHolderType.FILE_HOLDER_TYPE_SYSTEMCOMPONENT
                                                                        .getType(),
                                                                "hippyso"), true, 1);
                                        DebugLog.logInfoWithStack(TAG, " job " + job.getJobId());
                                        // A job id of 0 is handled by directory: for any dir other
                                        // than the root path plus "/ysaidj/fb/", the whole batch
                                        // is disposed and onError fires; for that dir the entry is
                                        // counted as done.
                                        if (job.getJobId() == 0L) {
                                            if (!TextUtils.equals(dir, GlobalEnv.getRootPath() + "/ysaidj/fb/")) {
                                                compositeSubscription.clear();
                                                if (callback != null)
                                                    callback.onError(new Throwable());
                                            } else {
                                                updateMap(entry.getKey());
                                            }
                                        }
                                    } else {
                                        DebugLog.logInfoWithStack(TAG, " job exits");
                                        updateMap(entry.getKey());
                                    }
                                    if (DebugLog.getReportLogEnabled())
                                        DebugLog.logInfoWithStack(TAG,
                                                FileUtil.isFileExist(path) + " path " + path);
                                    // The entry is emitted whatever the outcome, and the
                                    // subscriber's onNext does nothing beyond the proxy check.
                                    emitter.onNext(entry);
                                    emitter.onCompleted();
                                }).subscribeOn(Schedulers.io());
                            }
                    )
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(o -> {
                                if (SwordSwitches.switches3 != null
                                        && SwordProxy.proxy1Arg(o, null,
                                        274796303587868L).isSupported) {

                                }
                            }, throwable -> {
                                if (SwordSwitches.switches3 != null
                                        && SwordProxy.proxy2Arg(callback, throwable, this,
                                        274792008620571L).isSupported) {
                                    return;
                                }
                                if (callback != null)
                                    callback.onError(throwable);
                                if (curMap != null)
                                    curMap.clear();
                            })
            );
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Public, and called from the io workers and from the listener. Only keys present in curMap
     * increment the count, and a key reported twice counts twice. Example: with curSize 3, two
     * existing files and one job success bring curCount to 1, 2 and 3, then onResult receives
     * curMap and curCount returns to 0.
     */
    public void updateMap(String key) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(key, this, 274779123718680L).isSupported) {
            return;
        }
        if (curMap == null) {
            return;
        }
        DownEntity entity = curMap.get(key);

        if (entity != null) {
            if (DebugLog.getReportLogEnabled())
                DebugLog.logInfoWithStack(TAG, " updateMap " + entity.getPath());
            curCount++;
        }
        // The completion check runs even for unknown keys; with a null callback the count is not
        // reset and onResult never fires.
        if (curCount == curSize && callback != null) {
            curCount = 0;
            callback.onResult(curMap);
        }

    }
}
