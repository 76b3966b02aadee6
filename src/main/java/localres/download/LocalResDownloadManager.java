/*
 * Starts resource downloads through FileManagerFacade and sends the facade's job events back to
 * registered callbacks. startDownload builds a KGFile from a ResDownloadInfoEntity, gets a job
 * from the facade and records the job id against the file user key in keyMap.
 * DownloadStateListener receives events by job id, turns the id into a file user key through
 * keyMap, and finds the callback whose name equals that key. It is registered once by the
 * singleton's constructor and again on each startDownload. A success event is passed on only after
 * getLocalPath confirms the finished file.
 */
package localres.download;

import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.increase.download.ResDownloadInfoEntity;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;

import app.download.manager.FileManagerFacade;
import app.download6.DownloadState;
import app.download6.FileHolderType;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocalResDownloadManager {

    /**
     * Shared holder for every resource job: its status is used to register the listener, and it is
     * the holder passed to createOrGetJob.
     */
    public static final FileHolder resHolder = new FileHolder(
            FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType(),
            FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getName());
    /**
     * Created once in the constructor, and this same instance is registered with the facade on
     * every startDownload.
     */
    private DownloadStateListener stateListener;

    /**
     * findCallback searches this list before callbacks; this class only reads it and never adds to
     * it.
     */
    private static WeakReference<List<LocalResDownloadCallback>> callbackRef = new WeakReference<>(new ArrayList<>());

    /**
     * Filled by registerCallback. Because a callback is found by comparing its name with a job's
     * file user key, two callbacks with the same name resolve to the earlier one in the list.
     */
    private static List<LocalResDownloadCallback> callbacks = Collections.synchronizedList(new ArrayList<LocalResDownloadCallback>());

    /**
     * 下载任务Key与下载资源的对应列表，下载任务的key为对应的数值，下载资源为字符串
     */
    private static final Map<Long, String> keyMap = new HashMap<>();

    /**
     * Names the resource task in the facade and registers stateListener for resource jobs; this
     * runs once, when InstanceHolder is first loaded.
     */
    private LocalResDownloadManager() {
        FileManagerFacade.setTaskName(FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType(), GlobalEnv.RESOURCE_TASK_NAME);
        stateListener = new DownloadStateListener();
        boolean initCallback = FileManagerFacade.startDownload(resHolder.getStatus(), stateListener, true);

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("LocalResDownloadManager", "LocalResDownloadManager: initCallback=" + initCallback);
        }
    }

    /**
     * Returned as a raw Map, so the nested listener has to cast each value to String.
     */
    static Map getKeyMap() {
        return keyMap;
    }

    static LocalResDownloadCallback getCallback(long key) {
        return findCallback(key);
    }

    /**
     * Returns a path only when all three checks pass: a file record exists for fileKey, its file
     * is on disk, and the facade's download info for the same key reports state 1. Any other case
     * returns null.
     */
    public static String getLocalPath(String fileKey) {

        String result = null;
        KGFile kgFile = KGFileDao.findByUserKey(fileKey, null);
        //查询是否存在本地文件
        if (kgFile != null && FileUtil.isFileExist(kgFile.getFilePath())) {
            KGFileDownloadInfo downloadInfo = FileManagerFacade.getFileDownloadInfoByPath(fileKey);
            //是否已经下载过
            if (downloadInfo != null && downloadInfo.getDownloadState() == 1) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("LocalResDownloadManager", "资源已经下载");
                }
                result = kgFile.getFilePath();
            }
        }

        return result;
    }

    /** The text of the downloaded file for fileKey; null when getLocalPath finds no finished file. */
    public static String getCachedContent(String fileKey) {
        String path = getLocalPath(fileKey);
        return path == null ? null : FileUtil.readFileText(path);
    }

    /**
     * The holder class creates the instance on first use, and class loading makes sure that
     * happens only once.
     */
    public static LocalResDownloadManager getInstance() {
        return LocalResDownloadManager.InstanceHolder.getInstance();
    }

    /**
     * Turns the job id into a file user key through keyMap, then returns the first non-null
     * callback whose name equals it, searching callbackRef's list before callbacks. An id missing
     * from keyMap gives a null name, which TextUtils.equals matches only with a callback whose
     * name is also null.
     */
    private static LocalResDownloadCallback findCallback(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) long key) {
        // Uses the same lock as registerCallback and unregisterCallback, so the callbacks list is
        // not changed while it is being iterated.
        synchronized (LocalResDownloadManager.class) {
            String name = keyMap.get(key);
            if (callbackRef != null && callbackRef.get() != null) {
                List<LocalResDownloadCallback> list = callbackRef.get();
                Iterator<LocalResDownloadCallback> iterator = list.iterator();

                while (iterator.hasNext()) {
                    LocalResDownloadCallback callback = iterator.next();
                    if (callback != null && TextUtils.equals(callback.getName(), name)) {
                        return callback;
                    }
                }
            }

            if (callbacks != null) {
                for (LocalResDownloadCallback callback : callbacks) {
                    if (callback != null && TextUtils.equals(callback.getName(), name)) {
                        return callback;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Adds the callback once: a null callback does nothing and one already present by equals is
     * ignored. The list is created again if it is null.
     */
    public void registerCallback(LocalResDownloadCallback callback) {
        synchronized (LocalResDownloadManager.class) {
            if (callback != null) {
                if (callbacks == null) {
                    callbacks = Collections.synchronizedList(new ArrayList<LocalResDownloadCallback>());
                }

                if (!callbacks.contains(callback)) {
                    callbacks.add(callback);
                }
            }
        }
    }

    /**
     * A null callback, or one not in the list, leaves the list unchanged.
     */
    public void unregisterCallback(LocalResDownloadCallback callback) {
        synchronized (LocalResDownloadManager.class) {
            if (callback != null && callbacks != null) {
                callbacks.remove(callback);
            }
        }
    }

    /**
     * Ignores a null entity. Otherwise it builds a KGFile from the primary and backup URLs, file
     * user key, name, extension and class id, and asks the facade for a new or existing job with
     * the download-now and stop-other flags.
     */
    public void startDownload(ResDownloadInfoEntity resDownloadInfoEntity) {
        if (resDownloadInfoEntity == null) {
            return;
        }

        FileHolder resHolder = LocalResDownloadManager.resHolder;
        FileManagerFacade.startDownload(resHolder.getStatus(), stateListener, true);
        KGFile kgFile = new KGFile();
        kgFile.setUserDownloadUrls(
                new String[]{
                        resDownloadInfoEntity.getDownloadUrl(),
                        resDownloadInfoEntity.getDownloadBackupUrl()
                }
        );
        kgFile.setFileUserKey(resDownloadInfoEntity.getFileUserKey());
        kgFile.setMusicName(resDownloadInfoEntity.getFileName());
        kgFile.setExtname(resDownloadInfoEntity.getExtName());
        kgFile.setClassId(resDownloadInfoEntity.getClassId());
        KGDownloadJob job = FileManagerFacade.createOrGetJob(
                kgFile,
                LocalResDownloadManager.resHolder,
                resDownloadInfoEntity.isDownloadNow(),
                resDownloadInfoEntity.isStopOther());

        // Only a nonzero job id is recorded, so its later events can reach the callback named by
        // the file user key; a null job leaves keyMap unchanged.
        if (job != null && job.getJobId() != 0) {
            keyMap.put(job.getJobId(), resDownloadInfoEntity.getFileUserKey());
        }

        if (job != null && job.getJobId() == 0) {
            keyMap.remove(job.getJobId());
        }
    }

    /**
     * Forwards facade events to the callback that findCallback resolves for the job id; events for
     * ids without a matching callback are dropped.
     */
    private static class DownloadStateListener extends IDownloadListener.DownloadListenerBase {
        @Override
        public void onProgressChanged(long key, KGDownloadingInfo info) throws RemoteException {
            LocalResDownloadCallback callback = LocalResDownloadManager.getCallback(key);
            if (callback != null) {
                callback.onProgress(key, info);
            }
        }

        @Override
        public void onStateChanged(long key, KGDownloadingInfo info, int errorCode) throws RemoteException {
            LocalResDownloadCallback callback = LocalResDownloadManager.getCallback(key);
            if (callback == null) {
                return;
            }
            callback.onStateChanged(key, info, errorCode);

            // After the raw state event is passed on, the state becomes one outcome call. Success
            // must be confirmed by getLocalPath, so a finished job whose record, file or state
            // check fails is reported as onFailed with 4044.
            if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                String fileName = LocalResDownloadManager.getLocalPath((String) LocalResDownloadManager.getKeyMap().get(key));
                if (!TextUtils.isEmpty(fileName)) {
                    callback.onSucceeded(fileName);
                    return;
                }
                //默认文件不存在 找不到
                callback.onFailed(4044);
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED
                    || info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                callback.onFailed(errorCode);
            } else if (info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_WAITING
                    || info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_MOCK_WAITING
                    || info.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                // Waiting, mock waiting and downloading all become onDownloading; any other state
                // gets only the onStateChanged call above.
                callback.onDownloading();
            }

        }
    }

    /**
     * 单例模式持有器
     */
    private static class InstanceHolder {
        /**
         * Set in the static initializer the first time getInstance touches this class, which runs
         * the constructor's listener registration.
         */
        private static final LocalResDownloadManager instance;

        static {
            instance = new LocalResDownloadManager();
        }

        static LocalResDownloadManager getInstance() {
            return instance;
        }

    }
}
