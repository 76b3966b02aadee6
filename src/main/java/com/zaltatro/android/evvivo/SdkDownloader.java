/*
 * Fetches a keyed batch of files into one directory with RxJava. Each map entry becomes an
 * io-scheduler task that either finds its file already at dir + key + extname or queues a
 * FileManager job. Existing files, finished jobs and zero job ids under the fb directory all go
 * through updateMap, which counts them and hands the whole map to Callback.onResult once the count
 * matches the batch size. A failed download, a zero job id elsewhere, or a stream error calls
 * onError instead. Apart from the constructor, each method body first offers the call to
 * SwordProxy and skips its own work when the proxy reports it supported.
 */
package com.zaltatro.android.evvivo;

import android.os.RemoteException;
import android.text.TextUtils;

import rx.subscriptions.CompositeSubscription;

import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;
import ixvezo.Logger2;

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

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Downloads a batch of files into one directory through the FileManager queue "evvivo_so". It
 * reports to the callback once every entry in curMap is accounted for. curSize is fixed when a
 * batch starts, and curCount counts finished entries of that batch.
 */
public class SdkDownloader {
    /**
     * Replaced on every downloadAsyncArray call, including one with a null map, so listener events
     * from an earlier batch report to the latest callback.
     */
    private Callback<LinkedHashMap<String, DownEntity>> callback;
    private static final String TAG = "SdkDownloader";
    /**
     * Current batch keyed by file key, and the map handed to onResult; once a failure clears it,
     * later completions for its keys no longer count.
     */
    private LinkedHashMap<String, DownEntity> curMap;
    /**
     * Entry count taken when the batch starts; updateMap compares curCount with this fixed target,
     * so clearing curMap later doesn't lower it.
     */
    private int curSize;
    /**
     * Reset to 0 at batch start and after each onResult; written from io-scheduler tasks and from
     * download listener callbacks, hence volatile.
     */
    private volatile int curCount;

    /**
     * Holds the running batch's stream; clearing it unsubscribes that batch, which
     * downloadAsyncArray does before starting a new one and cancelDownload does on demand.
     */
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Starts true; after a failed download it becomes SystemUtils.isSdkVersionAbove(80), and while
     * false downloadAsyncArray returns early with no callback at all.
     */
    private boolean mHasEnough = true;
    /**
     * One listener instance serves both the constructor's restart hook and cancelDownload, so
     * restarted and re-registered jobs report into this object.
     */
    private KGDownloadListener listener = new KGDownloadListener();

    public SdkDownloader() {
        // Whenever the keyed FileManager listener fires, queued "evvivo_so" downloads restart on a
        // background executor with this class's listener, so their completions still reach
        // updateMap.
        ServiceBridge.addKeyedListener("@2:@manual:FileManager", new Runnable() {

            @Override
            public void run() {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        FileManagerFacade
                                .startDownloadByPath("evvivo_so", listener, true);
                    }
                });
            }
        });
    }

    /**
     * Turns FileManager job events into batch progress: a success counts the key, a failure aborts
     * the whole batch.
     */
    private class KGDownloadListener extends IDownloadListener.DownloadListenerBase {
        @Override
        public void onProgressChanged(long jobid, KGDownloadingInfo info) throws RemoteException {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(Long.valueOf(jobid), info, this, 274980987184159L).isSupported) {
                info.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING);
            }
        }

        @Override
        public void onStateChanged(long jobid, KGDownloadingInfo info, int stateFlag) throws RemoteException {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy3Arg(Long.valueOf(jobid), info, Integer.valueOf(stateFlag), this, 274985282151960L).isSupported) {
                // Only the succeeded and failed states act here; every other state is ignored.
                if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logInfoWithStack(TAG, " job FILE_DOWNLOAD_STATE_SUCCEEDED " + info.getFileKey());
                    updateMap(info.getFileKey());
                } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logInfoWithStack(TAG, " job FILE_DOWNLOAD_STATE_FAILED " + info.getFileKey());
                    // A failure for a key outside the current batch is ignored, so a stale job
                    // from an earlier batch does not abort this one.
                    if (curMap == null)
                        return;
                    DownEntity entity = curMap.get(info.getFileKey());
                    if (entity == null)
                        return;
                    // One failed file fails the batch: the error goes out as an empty Throwable
                    // and the map is cleared, so updateMap can no longer reach curSize and no
                    // onResult follows.
                    if (callback != null)
                        callback.onError(new Throwable());
                    mHasEnough = SystemUtils.isSdkVersionAbove(80);
                    curMap.clear();
                }
            }
        }
    }

    /**
     * Unsubscribes the running batch stream and registers the shared listener for "evvivo_so"
     * again; this method removes no FileManager jobs itself.
     */
    public void cancelDownload() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 274749058947097L).isSupported) {
            compositeSubscription.clear();
            FileManagerFacade
                    .registerListenerByPath("evvivo_so", listener);
        }
    }

    /**
     * Starts a batch; each file path is dir + key + extname, so dir must end with a separator
     * (e.g. "/x/so/" + "a" + ".so" gives "/x/so/a.so"). A null map reports onError at once; an
     * empty map, or mHasEnough false, returns silently. Completion is signalled only through
     * updateMap, not through the subscriber.
     */
    public void downloadAsyncArray(final String dir, final LinkedHashMap<String, DownEntity> map, final Callback<LinkedHashMap<String, DownEntity>> callback) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy3Arg(dir, map, callback, this, 274740469011999L).isSupported) {
            this.callback = callback;
            if (map == null) {
                if (callback != null)
                    callback.onError(new Throwable());
                return;
            }
            this.curMap = map;
            this.curSize = curMap.size();
            // curMap and curSize are already replaced before this return, so a skipped batch still
            // overwrites the previous batch's state.
            if (curSize <= 0 || !mHasEnough)
                return;
            // Counter reset and old subscriptions dropped before the new stream is subscribed, so
            // no earlier batch keeps emitting into this one.
            curCount = 0;
            compositeSubscription.clear();
            CompositeSubscription sub = new CompositeSubscription();
            sub.add(Observable.from(curMap.entrySet()).flatMap(new Func1<Map.Entry<String, DownEntity>, Observable<Map.Entry<String, DownEntity>>>() {
                @Override
                public Observable<Map.Entry<String, DownEntity>> call(final Map.Entry<String, DownEntity> entry) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy3Arg(dir, callback, entry, SdkDownloader.this, 274766238816285L);
                        if (proxyResult.isSupported) {
                            return (Observable<Map.Entry<String, DownEntity>>) proxyResult.result;
                        }
                    }
                    return Observable.create(new Observable.OnSubscribe<Map.Entry<String, DownEntity>>() {
                        @Override
                        public void call(final Subscriber<? super Map.Entry<String, DownEntity>> dialogEmitter) {
                            if (SwordSwitches.switches3 == null || !SwordProxy.proxy4Arg(entry, dir, callback, dialogEmitter, SdkDownloader.this, 274770533783582L).isSupported) {
                                DownEntity entity = entry.getValue();
                                final KGFile musicFile = new KGFile();
                                musicFile.setExtname(entity.getExtname());
                                musicFile.setQueueType("evvivo_so");
                                musicFile.setFileHash(entity.getMd5());
                                musicFile.setP2pEnabled(true);
                                musicFile.setHashSource(2);
                                String filePath = dir + entry.getKey() + musicFile.getExtname();
                                DebugLog.logInfoWithStack(TAG, " path " + entity.getUrl());
                                // The path is stored on the entity before the existence check, so
                                // onResult receives a path for every entry, downloaded or found on
                                // disk.
                                entity.setPath(filePath);
                                // An existing file counts as finished without any hash check.
                                if (!FileUtil.exists(filePath)) {
                                    musicFile.setUserDownloadUrls(new String[]{entity.getUrl()});
                                    musicFile.setFileUserKey(entry.getKey());
                                    // Music name is the absolute URL hash code as text, e.g. a
                                    // hash of -42 gives "42".
                                    musicFile.setMusicName(String.valueOf(Math.abs(entity.getUrl().hashCode())));
                                    File destFolder = new PathFile(dir);
                                    if (!destFolder.exists()) {
                                        destFolder.mkdirs();
                                    }
                                    musicFile.setTargetPath(filePath);
                                    musicFile.setClassId(17);
                                    KGDownloadJob job = FileManagerFacade.createJob(musicFile, new FileHolder(
                                            FileHolderType.FILE_HOLDER_TYPE_SYSTEMCOMPONENT.getType(), "hippyso"), true, 1);
                                    DebugLog.logInfoWithStack(TAG, " job " + job.getJobId());
                                    // A zero job id is settled on the spot: under
                                    // <root>/ysaidj/fb/ the entry counts as finished, anywhere
                                    // else the stream is unsubscribed and onError is called
                                    // directly.
                                    if (job.getJobId() == 0) {
                                        if (!TextUtils.equals(dir, GlobalEnv.getRootDir() + "/ysaidj/fb/")) {
                                            compositeSubscription.clear();
                                            if (callback != null)
                                                callback.onError(new Throwable());
                                        } else
                                            updateMap(entry.getKey());
                                    }
                                } else {
                                    DebugLog.logInfoWithStack(TAG, " job exits");
                                    updateMap(entry.getKey());
                                }
                                if (DebugLog.getReportLogEnabled())
                                    DebugLog.logInfoWithStack(TAG, FileUtil.exists(filePath) + " path " + filePath);
                                // The entry is emitted whatever happened to it; since onNext below
                                // ignores it, this only completes the per-entry Observable.
                                dialogEmitter.onNext(entry);
                                dialogEmitter.onCompleted();
                            }
                        }
                    }).subscribeOn(Schedulers.io());
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map.Entry<String, DownEntity>>() {
                @Override
                public void call(Map.Entry<String, DownEntity> entry) {
                    if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entry, null, 274761943848988L).isSupported)
                        return;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    // Any exception thrown while building a job arrives here; it is passed to the
                    // callback and curMap is cleared so later completions stop counting.
                    if (SwordSwitches.switches3 == null || !SwordProxy.proxy2Arg(callback, e, SdkDownloader.this, 274757648881691L).isSupported) {
                        if (callback != null)
                            callback.onError(e);
                        if (curMap != null)
                            curMap.clear();
                    }
                }
            }));
            // Kept so the next batch or cancelDownload can unsubscribe it.
            compositeSubscription.add(sub);
        }
    }

    /**
     * Counts one finished key and delivers the map when the count reaches curSize; an unknown key
     * adds nothing but still runs the check. Example: with curSize 3, the third known key makes
     * curCount 3, which resets it and calls onResult. The same key finishing twice counts twice,
     * since finished keys are not recorded.
     */
    public void updateMap(String key) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(key, this, 274744763979800L).isSupported) {
            if (curMap == null)
                return;
            DownEntity entity = curMap.get(key);
            if (entity != null) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack(TAG, " updateMap " + entity.getPath());
                }
                curCount += 1;
            }
            if (curCount == curSize && callback != null) {
                // Reset before the callback so the same count cannot trigger a second onResult.
                curCount = 0;
                callback.onResult(curMap);
            }
        }
    }

    /**
     * Returns whether the expected md5 equals the Md5Hasher digest of the file at path, compared
     * with TextUtils.equals, so a null on one side matches only a null on the other.
     */
    private boolean checkSDKSign(String m5d, String path) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(m5d, path, this, 274753353914394L);
            if (proxyResult.isSupported)
                return (boolean) proxyResult.result;
        }
        File sdkFile = new File(path);
        String m5d2 = Md5Hasher.getFileMd5(sdkFile);
        Logger2.logForce(TAG, "checkSDKSign filePath:$filePath, m5d: " + m5d2);
        return TextUtils.equals(m5d, m5d2);
    }

    /**
     * Receives either onResult with the completed map or onError; several onError calls can arrive
     * for one batch, e.g. one per entry with a zero job id outside the fb directory.
     */
    public interface Callback<T> {
        void onResult(T map);

        void onError(Throwable e);
    }
}
