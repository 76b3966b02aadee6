/*
 * Bridges a resource download scheduler to the shared file manager so that H5 model resources can
 * be fetched, preloaded and looked up by item name. loadConfig parses one remote config string
 * into a rollout flag, limits, mobile-network rules and preload counts. In the foreground process,
 * the constructor registers a file-manager listener, a download provider and a download task, and
 * registers an IPC handler. Calls made from any other process go over ProcessBridge to that
 * handler. startDownload stores a listener and a RequestTask per file key in two shared maps, and
 * the file-manager listener removes them when a download reaches a terminal state.
 */
package com.zaltatro.android.app.flexowebview.browser.download;

import android.os.BaseBundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.callback.IFAResDownloadOuterCallback;
import com.zaltatro.fanxing.allinone.base.faresdownload.entity.FAResDownloadItem;
import com.zaltatro.fanxing.allinone.base.faresdownload.provider.IFAResDownloadProvider;
import com.zaltatro.fanxing.allinone.base.faresdownload.provider.IFAResDownloadRequestProvider;
import com.zaltatro.fanxing.allinone.base.net.service.ICallback;
import com.zaltatro.fanxing.allinone.base.process.entity.FAProcessCallback;
import com.zaltatro.fanxing.allinone.base.process.entity.ProcessCommand;
import com.zaltatro.fanxing.allinone.base.process.entity.ProcessResult;
import com.zaltatro.fanxing.allinone.base.process.ipc.IFAProcessIPCHandler;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

import model.Record;

import app.realtime.ConfigManager2;

import app.user.CommonEnvManager;

import app.download6.DownloadState;
import app.download6.FileHolderType;

import app.download.manager.FileManagerFacade;

import app.brarotro.CommonH5ModelResDownloadTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.logging.Logger2;

import netclient.NetClient;

import app.request.RequestTask;

import download.scheduler.FAResDownloadScheduler;

import response.NetResponse;

import storage2.StorageHelper;

/**
 * 基于FAResDownloadManager的h5资源下载管理，下载、网络请求由酷狗内部实现提供
 *
 */
public class FAH5ResDownloadManager {

    /**
     * Log tag; it also prefixes the error message that is sent when downloads are disabled.
     */
    private static final String TAG = "FAH5ResDownloadManager";
    /**
     * Rollout flag drawn once in loadConfig from the configured percentage. When it is false, the
     * constructor registers nothing and every public download or lookup call exits early.
     */
    private boolean enabled;
    /**
     * Size limit passed to the download task, converted from the configured megabytes into bytes.
     */
    private long maxSizeBytes;

    /**
     * Count limit passed to the download task, read from the first field of the second config
     * section.
     */
    private long maxCount;
    /**
     * The four mobile-network flags are each set true only when their config digit is exactly 1.
     * They are passed unchanged to the download task.
     */
    private boolean allowMobileData;
    private boolean allowMobileBackground;
    private boolean allowMobileUrgent;
    private boolean allowMobilePreload;

    /**
     * Number of items to preload, keyed by model name; the empty key stands for the config word
     * "all". Only entries with a positive count are stored, and only when model preload is
     * enabled.
     */
    private final Map<String, Integer> preloadCounts = new HashMap<>();
    /**
     * Drawn from its own percentage and combined with enabled, so preload is never on while
     * downloads are off.
     */
    private boolean modelPreloadEnabled;
    /**
     * Makes preloadItems act only once per instance, even when it is called again.
     */
    private boolean preloadStarted;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile FAH5ResDownloadManager instance;

    //酷狗下载状态回调，转发给对应的DownloadListener
    private IDownloadListener.Stub downloadListener = new IDownloadListener.Stub() {
        // Receives file-manager callbacks for every file of the game holder type and routes each
        // one by file key to the listener stored by startDownload. Keys without an entry are
        // ignored.
        @Override
        public void onProgressChanged(long l, KGDownloadingInfo kgDownloadingInfo) throws RemoteException {
            // When SwordSwitches.switches1 is set and the SwordProxy call reports isSupported, the
            // proxy handles the call and the body below is skipped. Most methods in this class
            // open with the same guard.
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(l, kgDownloadingInfo, this, 69067370116104L).isSupported) {
                return;
            }
            // An empty key could never match a map entry, so the callback is dropped.
            String key = kgDownloadingInfo.getFileKey();
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // Forwards total and downloaded sizes together with the RequestTask stored under the
            // same key.
            DownloadListener listener = listenerMap.get(key);
            if (listener != null) {
                listener.onProgress(itemMap.get(key), kgDownloadingInfo.getFileSize(), kgDownloadingInfo.getDownloadSize());
            }
        }

        // Translates a state change into one DownloadListener call. Succeeded, failed and stopped
        // are terminal and remove both map entries, so later callbacks for that key find no
        // listener. Downloading keeps the entries, and any other state is ignored.
        @Override
        public void onStateChanged(long l, KGDownloadingInfo kgDownloadingInfo, int i) throws RemoteException {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(l, kgDownloadingInfo, i, this, 69063075148303L).isSupported) {
                return;
            }
            String key = kgDownloadingInfo.getFileKey();
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // The map lookup runs before any state check. A key that has already been cleared, or
            // was never stored, produces no callback at all.
            DownloadListener listener = listenerMap.get(key);
            if (listener != null) {
                if (kgDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                    listener.onComplete(itemMap.get(key));
                    listenerMap.remove(key);
                    itemMap.remove(key);
                } else if (kgDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
                    listener.onStart(itemMap.get(key));
                } else if (kgDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                    listener.onError(itemMap.get(key));
                    listenerMap.remove(key);
                    itemMap.remove(key);
                } else if (kgDownloadingInfo.getDownloadState2() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                    listener.onStop(itemMap.get(key));
                    listenerMap.remove(key);
                    itemMap.remove(key);
                }
            }
        }
    };

    /**
     * Both maps are keyed by KGFile file key and are filled only in startDownload. They are
     * created only in the foreground process when enabled is true, and stay null otherwise.
     */
    private ConcurrentMap<String, DownloadListener> listenerMap;
    private ConcurrentMap<String, RequestTask> itemMap;

    /**
     * The private constructor is reached only through getInstance. Any exception during setup is
     * swallowed, which can leave a partly registered manager.
     */
    private FAH5ResDownloadManager() {
        try {
            // Must run first, because enabled, which it sets, decides whether any registration
            // happens.
            loadConfig();
            // Registration happens only in the foreground process. Other processes reach this
            // setup through the IPC handler registered below.
            if (enabled && AppState.isForeProcess()) {
                listenerMap = new ConcurrentHashMap<>();
                itemMap = new ConcurrentHashMap<>();

                registerKGDownloader();
                registerDownloadTask();

                // Lets other processes ask this process to download an item or to resolve its
                // local path.
                com.zaltatro.fanxing.allinone.base.process.ProcessBridge.getInstance().registerHandler(new IpcHandler());
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Lazily creates the single instance with double-checked locking on the class. Unless the
     * proxy supplies an instance, the constructor runs at most once.
     */
    public static FAH5ResDownloadManager getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 68938521095178L);
            if (result.isSupported) {
                return (FAH5ResDownloadManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (FAH5ResDownloadManager.class) {
                if (instance == null) {
                    instance = new FAH5ResDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queues a one-time runnable under the FileManager key. The runnable points the game holder
     * type at a private directory and starts the file manager with downloadListener.
     */
    private void registerKGDownloader() {
        //酷狗自定义下载内部实现
        ServiceBridge.addKeyedListenerOnce("@2:@manual:FileManager", new Runnable() {
            public void run() {
                // The directory is the app file named by the MD5 of "h5res"; a separate "cache"
                // app file is passed along as a second path.
                String path = StorageHelper.getAppFile(AppState.getContext(),
                        new Md5Hasher().md5("h5res")).getAbsolutePath();
                String sdCardPath = StorageHelper.getAppFile(AppState.getContext(), "cache").getAbsolutePath();
                FileManagerFacade.setTaskName(FileHolderType.FILE_HOLDER_TYPE_GAME.getType(), path);
                // Uses the same class id, 32, that registerDownloadTask sets on each KGFile.
                FileManagerFacade.updateTaskStatus(32, sdCardPath);
                FileManagerFacade.startDownload(FileHolderType.FILE_HOLDER_TYPE_GAME.getType(), downloadListener, true);
            }
        });
    }

    /**
     * Installs the provider that turns each scheduler item into a file-manager job, then submits
     * the model resource task with the limits read by loadConfig. The provider must be set before
     * the task can start any download.
     */
    private void registerDownloadTask() {
        //注册下载任务
        FAResDownloadScheduler.getInstance().setProvider(new IFAResDownloadProvider() {
            // Called by the scheduler for each item. It builds a RequestTask tagged with the item,
            // copies its fields into a KGFile, and starts the job with a listener that reports
            // back to the scheduler's callback using the original item.
            @Override
            public void download(FAResDownloadItem item, IFAResDownloadCallback callback) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(item, callback, this, 69037305344521L).isSupported) {
                    return;
                }
                RequestTask requestTask = new RequestTask(item.getDownloadUrl(), item.getDownloadFileName(), item.getDownloadPath(), item.getDownloadUrl(),
                        "zip", false, false, 0).setTag(item);
                Logger2.log(TAG, TAG + " download item:" + item);
                KGFile kgFile = new KGFile();
                kgFile.setFileUserKey(requestTask.key);
                kgFile.setUserDownloadUrl(requestTask.name);
                kgFile.setMusicName(requestTask.title);
                kgFile.setExtname(requestTask.path);
                kgFile.setTargetPath(requestTask.url);
                kgFile.setClassId(32);
                // The holder name joins the game type name, an underscore and the task key, so
                // each task key gets its own holder.
                FileHolder fileHolder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_GAME.getType(), FileHolderType.FILE_HOLDER_TYPE_GAME.getName() + "_" + requestTask.key);
                // Every relay below checks callback for null, so a provider call made without a
                // callback still runs the download.
                startDownload(kgFile, fileHolder, requestTask, new DownloadListener() {
                    @Override
                    public void onComplete(RequestTask task) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy1Arg(task, this, 69024420442126L).isSupported) {
                            return;
                        }
                        Logger2.log(TAG, TAG + " download onComplete item:" + task);
                        if (callback != null)
                            callback.onComplete(item);
                    }

                    // Passes the task's status and error message along with the original item.
                    @Override
                    public void onError(RequestTask task) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy1Arg(task, this, 69033010377224L).isSupported) {
                            return;
                        }
                        Logger2.log(TAG, TAG + " download onError item:" + task);
                        if (callback != null)
                            callback.onError(item, task.status, task.getErrorMessage());

                    }

                    @Override
                    public void onProgress(RequestTask task, long fSize, long pSize) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy3Arg(task, fSize, pSize, this, 69020125474829L).isSupported) {
                            return;
                        }
                        if (callback != null)

                            callback.onProgress(item, fSize, pSize);
                    }

                    @Override
                    public void onStart(RequestTask task) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy1Arg(task, this, 69015830507532L).isSupported) {
                            return;
                        }

                        if (callback != null)
                            callback.onStart(item);

                    }

                    // A stopped download is reported to the scheduler as a cancel.
                    @Override
                    public void onStop(RequestTask task) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy1Arg(task, this, 69028715409423L).isSupported) {
                            return;
                        }
                        Logger2.log(TAG, TAG + " download onStop item:" + task);
                        if (callback != null)
                            callback.onCancel(item);

                    }
                });
            }
        });

        // The same config limits and mobile-network flags given to the task are the values parsed
        // in loadConfig. The request provider lets the task fetch data through NetClient.
        FAResDownloadScheduler.getInstance().submitTask(new CommonH5ModelResDownloadTask(AppState.getApplication(),
                maxSizeBytes, maxCount, allowMobileData, allowMobileBackground, allowMobileUrgent, allowMobilePreload, new IFAResDownloadRequestProvider() {
            // Cached by getClient so that a single Record instance is reused across calls.
            private Record record;

            // Sends the request asynchronously. The handler later receives the response code and
            // body on success, or the code, body and error on failure.
            @Override
            public void sendRequest(String url, HttpResponseHandler httpResponseHandler) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(url, httpResponseHandler, this, 68990060703246L).isSupported) {
                    return;
                }
                NetClient.getInstance(AppState.getApplication()).newRequest().url(url).enqueue(
                        new ICallback<byte[]>() {
                            @Override
                            public void onSuccess(NetResponse<byte[]> response) {
                                if (SwordSwitches.switches1 != null
                                        && SwordProxy.proxy1Arg(response, this, 69045895279115L).isSupported) {
                                    return;
                                }
                                httpResponseHandler.onSuccess(response.code, response.data);
                            }

                            @Override
                            public void onFailure(NetResponse<byte[]> response) {
                                if (SwordSwitches.switches1 != null
                                        && SwordProxy.proxy1Arg(response, this, 69050190246412L).isSupported) {
                                    return;
                                }
                                httpResponseHandler.onFailure(response.code, response.data, response.error);
                            }
                        });
            }

            // Builds the Record on first use from the screen width and the current user id, then
            // returns that same object on every later call.
            @Override
            public Record getClient() {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 69002945605641L);
                    if (result.isSupported) {
                        return (Record) result.result;
                    }
                }
                if (record == null) {
                    record = new Record();
                    record.kind = SystemUtils.getScreenWidth(AppState.getContext());
                    record.timestamp = CommonEnvManager.getUserId();
                    record.name = "5";
                }
                return record;
            }

            // Apart from the proxy call, this method has no effect: the given handler is not
            // stored.
            @Override
            public void setDefaultHandler(HttpResponseHandler httpResponseHandler) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy1Arg(httpResponseHandler, this, 68998650638344L);
                }
            }
        }));
    }

    /**
     * Serves a download request sent from another process. A missing bundle or an empty itemName
     * fails with code -1. Otherwise the IPC callback is wrapped and the download runs in this
     * process.
     */
    private void handleDownloadRequest(ProcessCommand command) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy1Arg(command, this, 68972880834058L).isSupported) {
            return;
        }
        FAProcessCallback callback = command.getCallback();
        BaseBundle bundle = command.getBundle();
        if (bundle == null) {
            if (callback != null) {
                callback.onError(-1, "ProcessIPCHandler params is null");
            }
            return;
        }
        String itemName = bundle.getString("itemName", "");
        // Defaults to urgent when the sender omitted the flag.
        boolean isUrgent = bundle.getBoolean("isUrgent", true);

        if (TextUtils.isEmpty(itemName)) {
            if (callback != null) {
                callback.onError(-1, "ProcessIPCHandler itemName is empty");
            }
            return;
        }

        // With no IPC callback, the download still runs, but its result is not reported back.
        IFAResDownloadOuterCallback iFAResDownloadOuterCallback = callback == null ? null : new IFAResDownloadOuterCallback() {
            @Override
            public void onComplete(String path) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy1Arg(path, this, 69054485213709L).isSupported) {
                    return;
                }
                callback.onSuccess(new ProcessResult<>(path));
            }

            @Override
            public void onError(int code, String msg) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(code, msg, this, 69058780181006L).isSupported) {
                    return;
                }
                callback.onError(code, msg);
            }
        };
        // Goes through downloadByItemName, so requests that arrive over IPC are never treated as
        // preloads.
        downloadByItemName(itemName, isUrgent, iFAResDownloadOuterCallback);
    }

    /**
     * Fills the caller's ProcessResult with this process's local path. It leaves the result
     * untouched when the bundle is missing or itemName is empty.
     */
    @SuppressWarnings("unchecked")
    private void handleGetLocalPath(ProcessCommand command, ProcessResult result) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy2Arg(command, result, this, 68968585866761L).isSupported) {
            return;
        }
        BaseBundle bundle = command.getBundle();
        if (bundle == null) {
            return;
        }
        String itemName = bundle.getString("itemName", "");
        if (TextUtils.isEmpty(itemName)) {
            return;
        }
        String localPath = getLocalPath(itemName);
        result.setData(localPath);
    }

    /**
     * Parses a string made of three sections joined by "#", and falls back to a built-in default.
     * With "100#0;500;1:0;1:0#100;all:1", the checks nextInt(100) < 100 always pass, so enabled is
     * true. maxCount becomes 0 and maxSizeBytes becomes 500*1024*1024 = 524288000. allowMobileData
     * and allowMobileUrgent are true while the other two flags are false. preloadCounts becomes
     * {"": 1}.
     */
    private void loadConfig() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 68942816062475L).isSupported) {
            return;
        }
        String remoteConfig = ConfigManager2.getInstance().getString(CommonConfigKeys.h5ResDownloadConfig);
        if (TextUtils.isEmpty(remoteConfig)) {
            remoteConfig = "100#0;500;1:0;1:0#100;all:1";
        }
        try {
            //格式：开启百分比#数量上限;大小上限(MB);移动网络:后台下载;紧急下载:预加载下载#模型批量加载百分比;模型名:数量,...（all表示全部）
            String[] arr = remoteConfig.split("#");
            // A missing section or field throws ArrayIndexOutOfBounds or NumberFormatException,
            // and the outer catch then turns downloads and preload off.
            if (arr != null && arr.length > 0) {
                int h5ResDownloadEnable = Integer.parseInt(arr[0]);
                // A fresh random draw in [0,100) is compared to the configured percentage. For
                // example, 30 enables roughly 30% of draws, 0 never enables and 100 always does.
                this.enabled = new Random().nextInt(100) < h5ResDownloadEnable;

                String[] arr2 = arr[1].split(";");
                this.maxCount = Long.parseLong(arr2[0]);
                this.maxSizeBytes = Long.parseLong(arr2[1]) * 1024 * 1024;

                String[] arr3 = arr2[2].split(":");
                this.allowMobileData = Integer.parseInt(arr3[0]) == 1;
                this.allowMobileBackground = Integer.parseInt(arr3[1]) == 1;

                String[] arr4 = arr2[3].split(":");
                this.allowMobileUrgent = Integer.parseInt(arr4[0]) == 1;
                this.allowMobilePreload = Integer.parseInt(arr4[1]) == 1;

                String[] arrPreload = arr[2].split(";");
                int preloadEnable = Integer.parseInt(arrPreload[0]);
                this.modelPreloadEnabled = new Random().nextInt(100) < preloadEnable && this.enabled;
                String[] preloadItems = arrPreload[1].split(",");
                // Items are parsed one by one, so a malformed pair or a non-positive count skips
                // only that entry.
                if (modelPreloadEnabled && preloadItems.length > 0) {
                    for (String item : preloadItems) {
                        String[] kv = item.split(":");
                        if (kv == null || kv.length < 2) {
                            continue;
                        }
                        try {
                            int count = Integer.parseInt(kv[1]);
                            if (count <= 0) {
                                continue;
                            }
                            // "all" is stored under the empty string, and preloadItems passes that
                            // empty name on to the scheduler.
                            String key = "all".equals(kv[0]) ? "" : kv[0];
                            preloadCounts.put(key, count);
                        } catch (Exception ignored) {

                        }
                    }
                }
            }
        } catch (Exception ignored) {
            // Resets everything the parse may have set part-way, so a broken config disables the
            // manager entirely.
            this.enabled = false;
            this.modelPreloadEnabled = false;
            preloadCounts.clear();
        }
    }

    /**
     * Stores the listener and task under the file key before creating the job, so that callbacks
     * arriving during job creation can find them. It returns the job id, which is also stored on
     * the task.
     */
    private long startDownload(KGFile kgFile, FileHolder fileHolder, RequestTask task, DownloadListener listener) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(kgFile, fileHolder, task, listener, this, 68977175801355L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        listenerMap.put(kgFile.getFileKey(), listener);
        itemMap.put(kgFile.getFileKey(), task);
        KGDownloadJob kgDownloadJob = FileManagerFacade.createDownloadJob(kgFile, fileHolder, true);
        // A missing job is treated as id -1.
        long deadline = kgDownloadJob != null ? kgDownloadJob.getJobId() : -1;
        // A job id of 0 leads to a lookup of existing download info for the key. If that info has
        // a usable path, the listener is told the download completed and both map entries are
        // removed at once. If not, nothing is reported here.
        if (deadline == 0) {
            KGFileDownloadInfo kgDownloadInfo = FileManagerFacade.getFileDownloadInfoByPath(kgFile.getFileKey());
            if (kgDownloadInfo != null && !TextUtils.isEmpty(kgDownloadInfo.getAvailablePath())) {
                listener.onComplete(task);
                listenerMap.remove(kgFile.getFileKey());
                itemMap.remove(kgFile.getFileKey());
            }
        } else if (deadline < 0) {
            // Reports the error right away without removing the map entries.
            listener.onError(task);
        }
        task.setDeadline(deadline);
        return deadline;
    }

    /**
     * 下载模型资源
     *
     * @param itemName 模型名
     * @param isUrgent 是否为紧急下载模式，true为紧急下载，false为普通下载
     * @param listener 下载结果回调监听器
     */
    public void downloadByItemName(String itemName, boolean isUrgent, IFAResDownloadOuterCallback listener) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(itemName, isUrgent, listener, this, 68951405997069L).isSupported) {
            return;
        }
        // Always passes isPreload = false.
        downloadWithOptions(itemName, isUrgent, false, listener);
    }

    /**
     * 以指定模式下载资源项
     *
     * @param itemName  目标资源项名称
     * @param isUrgent  是否使用紧急下载模式
     * @param isPreload 是否预加载模式
     * @param listener  下载结果回调监听器
     */
    public void downloadWithOptions(String itemName, boolean isUrgent, boolean isPreload, IFAResDownloadOuterCallback listener) {
        // When downloads are disabled, it fails with code 2. In the foreground process, the
        // scheduler handles the item directly. Elsewhere, it builds an IPC request carrying only
        // itemName and isUrgent, with a callback that reports to the listener.
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(itemName, isUrgent, isPreload, listener, this, 68955700964366L).isSupported) {
            return;
        }
        if (!enabled) {
            if (listener != null) {
                listener.onError(2, TAG + " downloadByItemName mH5ResDownloadEnable is false");
            }
            return;
        }
        if (AppState.isForeProcess()) {
            FAResDownloadScheduler.getInstance().startDownload("FAH5ModelResDownloadTask", itemName, isUrgent, isPreload, listener);
        } else {
            com.zaltatro.fanxing.allinone.base.process.ProcessBridge.createRequest("H5_RES_DOWNLOAD_PROCESS_ACTION_DOWNLOAD_BY_ITEM_NAME")
                    .putString("itemName", itemName)
                    .putBoolean("isUrgent", isUrgent)
                    .setCallback(listener == null ? null : new FAProcessCallback<String>() {
                        @Override
                        public void onSuccess(ProcessResult<String> result) {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy1Arg(result, this, 69007240572938L).isSupported) {
                                return;
                            }
                            // A null result or an empty path from the main process is reported as
                            // error -1, so the listener never receives an empty path as a success.
                            if (result == null || TextUtils.isEmpty(result.getData())) {
                                listener.onError(-1, "main process return result is empty");
                                return;
                            }
                            listener.onComplete(result.getData());
                        }

                        @Override
                        public void onError(int code, String msg) {
                            if (SwordSwitches.switches1 != null
                                    && SwordProxy.proxy2Arg(code, msg, this, 69011535540235L).isSupported) {
                                return;
                            }
                            listener.onError(code, msg);
                        }
                    });
        }
    }

    /**
     * 获取模型资源的本地路径
     *
     * @param itemName 模型名
     * @return 模型资源的本地路径，不可用时为null
     */
    @Nullable
    public String getLocalPath(String itemName) {
        // Returns null when downloads are disabled. The foreground process asks the scheduler
        // directly. Other processes make a synchronous IPC call and accept the answer only when it
        // is a String.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(itemName, this, 68959995931663L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (!enabled) {
            return null;
        }
        if (AppState.isForeProcess()) {
            return FAResDownloadScheduler.getInstance().resolveLocalPath("FAH5ModelResDownloadTask", itemName);
        } else {
            ProcessResult result = com.zaltatro.fanxing.allinone.base.process.ProcessBridge.createRequest("H5_RES_DOWNLOAD_PROCESS_ACTION_GET_LOCAL_PATH")
                    .putString("itemName", itemName).execute();
            if (result != null && result.getData() instanceof String) {
                return ((String) result.getData());
            }
        }
        return null;
    }

    /**
     * Schedules each configured item with its count, once per instance. It does nothing when
     * preload is off or no counts were parsed.
     */
    public void preloadItems() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 68947111029772L).isSupported) {
            return;
        }
        if (!modelPreloadEnabled) {
            return;
        }
        if (preloadCounts.isEmpty() || preloadStarted) {
            return;
        }
        // Set before the loop, so a second call returns early even while the first is still
        // scheduling.
        preloadStarted = true;
        for (Map.Entry<String, Integer> entry : preloadCounts.entrySet()) {
            String preloadItem = entry.getKey();
            Integer count = entry.getValue();
            if (preloadItem == null || count == null) {
                continue;
            }
            FAResDownloadScheduler.getInstance().schedule("FAH5ModelResDownloadTask", preloadItem, count);
        }
    }

    /**
     * Per-download events routed by file key. Complete, error and stop are terminal and are
     * delivered at most once by the file-manager listener.
     */
    public interface DownloadListener {
        void onComplete(RequestTask task);

        void onError(RequestTask task);

        void onProgress(RequestTask task, long fSize, long pSize);

        void onStart(RequestTask task);

        void onStop(RequestTask task);
    }

    /**
     * Main-process handler for the two IPC actions. Fire-and-forget commands can only start
     * downloads, and commands with a result can only resolve local paths. Unknown actions are
     * ignored.
     */
    private class IpcHandler implements IFAProcessIPCHandler {
        @Override
        public void handle(ProcessCommand command) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy1Arg(command, this, 68981470768652L).isSupported) {
                return;
            }
            if (command == null) {
                return;
            }
            String action = command.getAction();
            switch (action) {
                case "H5_RES_DOWNLOAD_PROCESS_ACTION_DOWNLOAD_BY_ITEM_NAME":
                    handleDownloadRequest(command);
                    break;
            }
        }

        /**
         * The ProcessResult is filled in place, and the caller of execute in getLocalPath reads
         * its data afterwards.
         */
        @Override
        public void handleWithResult(ProcessCommand command, ProcessResult result) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy2Arg(command, result, this, 68985765735949L).isSupported) {
                return;
            }
            if (command == null || result == null) {
                return;
            }
            String action = command.getAction();
            switch (action) {
                case "H5_RES_DOWNLOAD_PROCESS_ACTION_GET_LOCAL_PATH":
                    handleGetLocalPath(command, result);
                    break;
            }
        }
    }

}
