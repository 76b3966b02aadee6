/*
 * Downloads skin files over HTTP to a temporary path, records progress in a shared DownloadChecker
 * keyed by save path, and moves finished files into place. startDownload checks storage, network
 * and URLs, registers the save path, then runs a SkinDownloadTask on a CancellableRequestThread
 * that retries once with the backup URL after a failure. The task's stream handler writes the
 * body, updates the percent and chooses success or error, and every outcome reaches the registered
 * ISkinBgDownloadProgress observers under one lock. cancelAll sets a shared flag that the stream
 * loop checks, and cancels each tracked thread.
 */
package com.zaltatro.android.skin.base;

import android.text.TextUtils;

import app.download8.CancellableRequestThread;
import app.download8.DownloadChecker;

import app.skin.SkinThemeManager;

import app.theme.ThemeDownTask;

import app.user.CommonEnvManager;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.IoCloseUtils;

import exception.report.ErrorCodeHelper;

import stream.StreamWriteMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Hashtable;

import app.skin2.SkinFileManager;

import app.context2.AppState;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 皮肤背景 下载器
 */
public class SkinBgDownloader {
    /**
     * Progress per save path: register marks a download in progress, setValue stores its percent
     * and remove ends it; startDownload skips any path already present.
     */
    private DownloadChecker skinStore;
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private volatile static SkinBgDownloader skinDownloader;
    /**
     * Guards the observer list for adding, removing and every dispatch.
     */
    private byte[] lock = new byte[0];
    /**
     * Set by cancelAll and read on download threads, hence volatile; once set, the stream loop
     * deletes its file and stops, and the stream and request-failure paths send no success or
     * error.
     */
    private volatile boolean cancelled;

    /**
     * Request threads by save path, used by cancelAll; the stream handler removes an entry when
     * its loop ends normally.
     */
    private Hashtable<String, CancellableRequestThread> downloadThreads = new Hashtable<String, CancellableRequestThread>();

    // 多个观察者
    private ArrayList<ISkinBgDownloadProgress> observers = new ArrayList<ISkinBgDownloadProgress>(
            0);

    /**
     * Callbacks run on the dispatching thread while the observer lock is held: the caller of
     * startDownload for start and the early checks, the download thread afterwards. Code is 1 for
     * network or request failure, 2 for unavailable storage, 3 for bad URLs or an incomplete body
     * and 5 for a size mismatch; reason is the ErrorCodeHelper code for request failures and 0
     * otherwise.
     */
    public interface ISkinBgDownloadProgress {
        /**
         * 下载开始
         *
         * @param skin 皮肤
         */
        void onDownloadStart(ThemeDownTask skin);

        /**
         * 通知刷新
         */
        void refresh();

        /**
         * 下载完毕
         *
         * @param skin 皮肤
         */
        void onDownloadSuccess(ThemeDownTask skin);

        /**
         * 下载错误
         *
         * @param skin 皮肤
         */
        void onDownloadError(ThemeDownTask skin, int code, int reason);

    }

    public SkinBgDownloader(DownloadChecker skinStore) {
        super();
        this.skinStore = skinStore;
    }

    /**
     * Only drops the singleton reference; threads and observers of the old instance carry on, and
     * the next getInstance builds a new instance with a new DownloadChecker.
     */
    public static void reset() {
        if (skinDownloader != null) {
            skinDownloader = null;
        }
    }

    /**
     * Each dispatch walks the observers in insertion order under the lock, skipping null entries;
     * callbacks run inside the lock, so other threads adding, removing or dispatching wait until
     * they return.
     */
    private void dispatchStart(ThemeDownTask skin) {
        synchronized (lock) {
            for (int i = 0; i < observers.size(); i++) {
                if (observers.get(i) != null) {
                    observers.get(i).onDownloadStart(skin);
                }
            }
        }
    }

    private void dispatchSuccess(ThemeDownTask skin) {
        synchronized (lock) {
            for (int i = 0; i < observers.size(); i++) {
                if (observers.get(i) != null) {
                    observers.get(i).onDownloadSuccess(skin);
                }
            }
        }
    }

    private void dispatchRefresh() {
        synchronized (lock) {
            for (int i = 0; i < observers.size(); i++) {
                if (observers.get(i) != null) {
                    observers.get(i).refresh();
                }
            }
        }
    }

    private void dispatchError(ThemeDownTask skin, int code, int reason) {
        synchronized (lock) {
            for (int i = 0; i < observers.size(); i++) {
                if (observers.get(i) != null) {
                    observers.get(i).onDownloadError(skin, code, reason);
                }
            }
        }
    }

    public static SkinBgDownloader getInstance() {
        if (skinDownloader == null) {
            synchronized (SkinBgDownloader.class) {
                if (skinDownloader == null) {
                    // The second null test under the class lock stops two threads that both saw
                    // null from each building an instance.
                    skinDownloader = new SkinBgDownloader(new DownloadChecker());
                }
            }
        }
        return skinDownloader;
    }

    /**
     * A URL passes only when it is non-empty and ends in .ks, so one ending in .zip is rejected.
     */
    private boolean isInvalidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        } else {
            return !url.endsWith(".ks");
        }
    }

    /**
     * 下载
     *
     * @param skinItem 皮肤
     */
    public void startDownload(final ThemeDownTask skinItem) {

        // A save path already registered means a download is running, so a repeat call returns
        // without any callback.
        if (skinStore.contains(skinItem.getSavePath())) {
            return;
        }

        // 分发开始
        dispatchStart(skinItem);

        // Start is dispatched before these checks, so observers can get onDownloadStart followed
        // at once by an error with code 2 for storage or 1 for network.
        if (!SystemUtils.isSdCardAvailable()) {
            SkinFileManager.logSkinMessage("sd卡无效--" + CommonEnvManager.getEnvInfo() + "--皮肤信息：" + skinItem.toString(), "皮肤下载", false);
            ERM.getInstance().report(11165944, 1, "sd卡无效--" + CommonEnvManager.getEnvInfo());
            dispatchError(skinItem, 2, 0);
            return;
        }

        if (!SystemUtils.isNetworkAvailable(AppState.getContext())) {
            SkinFileManager.logSkinMessage("网络无效--" + CommonEnvManager.getEnvInfo() + "--皮肤信息：" + skinItem.toString(), "皮肤下载", false);
            ERM.getInstance().report(11165944, 2, "网络无效--" + CommonEnvManager.getEnvInfo());
            dispatchError(skinItem, 1, 0);
            return;
        }

        // The backup URL is checked only when the primary fails; if both fail the error is code 3,
        // otherwise the backup replaces the primary on the task for every later step.
        if (isInvalidUrl(skinItem.getDownUrl())) {
            SkinFileManager.logSkinMessage("地址1非法--" + CommonEnvManager.getEnvInfo() + "--皮肤信息：" + skinItem.toString(), "皮肤下载", false);
            ERM.getInstance().report(11165944, 3, "非1--"
                    + skinItem.getThemeId() + "--"
                    + SkinThemeManager.getFileName(skinItem.getDownUrl()));

            if (isInvalidUrl(skinItem.getBackupDownUrl())) {
                SkinFileManager.logSkinMessage("地址2非法--" + CommonEnvManager.getEnvInfo() + "--皮肤信息：" + skinItem.toString(), "皮肤下载", false);

                ERM.getInstance().report(11165944, 4, "非2--"
                        + skinItem.getThemeId() + "--"
                        + SkinThemeManager.getFileName(skinItem.getBackupDownUrl()));
                dispatchError(skinItem, 3, 0);

                return;
            } else {
                skinItem.setDownUrl(skinItem.getBackupDownUrl());
            }
        }

        FileUtil.createFile(skinItem.getTempPath(), 1);

        final NetworkManager kgNetWorkManager = NetworkManager.getInstance();
        // The save path is registered before the thread starts, so a second startDownload for the
        // same path returns early even before any bytes arrive.
        skinStore.register(skinItem.getSavePath());
        CancellableRequestThread cancellableRequestThread = new CancellableRequestThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The task is passed as both request and stream handler, so handlerStream
                        // does the writing and any exception it throws reaches the catch below.
                        SkinDownloadTask skinRequestBase = new SkinDownloadTask(skinItem);
                        SkinDownloadTask skinRequestBase2 = null;

                        try {
                            kgNetWorkManager.requestStream(skinRequestBase, skinRequestBase);
                        } catch (Exception e) {
                            DebugLog.reportException(e);
                            int nE = ErrorCodeHelper.getErrorCode(e);
                            // After a failure, a non-empty backup URL leads to exactly one retry
                            // with a new task; without one, the store entry and temp file are
                            // dropped and, unless cancelled, tasks flagged to refresh send code 1
                            // with the ErrorCodeHelper code.
                            if (!TextUtils.isEmpty(skinItem.getBackupDownUrl())) {
                                skinItem.setDownUrl(skinItem.getBackupDownUrl());
                                skinRequestBase2 = new SkinDownloadTask(skinItem);
                            } else {
                                SkinFileManager.logSkinMessage("双地址都非法，且抛了异常--" + CommonEnvManager.getEnvInfo()
                                        + "e1--"
                                        + ("id:" + skinItem.getThemeId() + "-") + "nE:-" + nE
                                        + ("--皮肤信息：" + skinItem.toString()), "皮肤下载", false);

                                ERM.getInstance().report(11165944, 6, "e1--"
                                        + ("id:" + skinItem.getThemeId() + "-") + "nE:-" + nE
                                        + "--"
                                        + SkinThemeManager.getFileName(skinItem.getDownUrl()));

                                skinStore.remove(skinRequestBase
                                        .getSkinKey());

                                FileUtil.deletePath(skinItem.getTempPath());

                                if (skinItem.isToRefresh()) {
                                    if (!cancelled) {
                                        dispatchError(skinItem, 1, nE);
                                    }
                                }

                                return;
                            }
                        }
                        if (skinRequestBase2 != null) {
                            try {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logInfoWithStack(
                                            "SkinBgDownloader",
                                            "retry to download skin file!");
                                }
                                FileUtil.createFile(skinItem.getTempPath(),
                                        1);
                                kgNetWorkManager.requestStream(skinRequestBase2, skinRequestBase2);
                            } catch (Exception e) {
                                DebugLog.reportException(e);
                                int nE = ErrorCodeHelper.getErrorCode(e);
                                SkinFileManager.logSkinMessage("重试皮肤下载产生了异常--" + CommonEnvManager.getEnvInfo() + "e1--"
                                        + ("id:" + skinItem.getThemeId() + "-") + "nE:-" + nE + "--皮肤信息：" + skinItem.toString(),
                                        "皮肤下载", false);
                                ERM.getInstance().report(11165944, 7, "e2--"
                                        + ("id:" + skinItem.getThemeId() + "-") + "nE:-" + nE
                                        + "--"
                                        + SkinThemeManager.getFileName(skinItem.getDownUrl()));

                                // A failed retry ends the download with the same cleanup and error
                                // as a first failure with no backup.
                                skinStore.remove(skinRequestBase
                                        .getSkinKey());

                                FileUtil.deletePath(skinItem.getTempPath());

                                if (skinItem.isToRefresh()) {
                                    if (!cancelled) {
                                        dispatchError(skinItem, 1, nE);
                                    }
                                }

                                return;
                            }
                        }

                    }

                }, kgNetWorkManager);

        // Tracked by save path so cancelAll can find the thread; a later download to the same path
        // replaces the entry.
        downloadThreads.put(skinItem.getSavePath(), cancellableRequestThread);
        cancellableRequestThread.start();

    }

    public DownloadChecker getSkinStore() {
        return skinStore;
    }

    public void resetState() {
    }

    public void addProgressListener(ISkinBgDownloadProgress onSkinProgressListener) {
        synchronized (lock) {
            if (!observers.contains(onSkinProgressListener)) {
                observers.add(onSkinProgressListener);
            }
        }
    }

    /**
     * Clears the progress store but leaves threads, observers and the cancel flag as they are.
     */
    public void releaseResources() {
        if (skinStore != null) {
            skinStore.clearAll();
        }
    }

    /**
     * Cleanup for each tracked path runs on TaskExecutor: it deletes the path with .tmp appended,
     * drops the store entry and cancels the request. The map is iterated without a lock, so a
     * download finishing meanwhile can raise ConcurrentModificationException, which is logged and
     * ends the loop.
     */
    public void cancelAll() {
        cancelled = true;
        if (!downloadThreads.isEmpty()) {
            try {
                for (final String key : downloadThreads.keySet())

                {
                    final CancellableRequestThread thread = downloadThreads
                            .get(key);
                    TaskExecutor.getInstance().execute(
                            new Runnable() {
                                @Override
                                public void run() {
                                    FileUtil.deletePath(key + ".tmp");
                                    skinStore.remove(key);
                                    SkinFileManager.logSkinMessage("取消皮肤线程的下载：" + key, "皮肤下载", false);
                                    thread.cancelRequest();
                                }
                            });
                }
            } catch (ConcurrentModificationException e) {
                SkinFileManager.logSkinMessage("取消皮肤线程的下载异常：" + e.getMessage(), "皮肤下载", false);
                DebugLog.reportException(e);

            }
        }
    }

    public void removeProgressListener(ISkinBgDownloadProgress progressListener) {
        synchronized (lock) {
            observers.remove(progressListener);
        }
    }

    /**
     * 皮肤下载任务
     */
    class SkinDownloadTask extends RequestBase implements
            AbsHttpClient.IStreamHandler, AbsHttpClient.IHttpProperty {

        /**
         * The URL is read from this task on every call, so a backup URL set on it before the task
         * was built is the one requested, and getSkinKey's save path is the key for both the store
         * and the thread map.
         */
        private ThemeDownTask skin;

        public SkinDownloadTask(ThemeDownTask skin) {
            this.skin = skin;
        }

        public String getSkinKey() {
            return skin.getSavePath();
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getGetRequestParams() {
            // Returns the query part including the leading ?, for example ?v=2 for a URL ending in
            // a.ks?v=2, or an empty string when there is none or the URL is empty.
            String url = skin.getDownUrl();
            // 取 URL 中 ? 及其后的参数部分
            if (!TextUtils.isEmpty(url)) {
                int pos = url.indexOf("?");
                if (pos >= 0) {
                    return url.substring(pos);
                }
            }
            return "";
        }

        @Override
        public boolean acceptsValue(String response) {
            return true;
        }

        @Override
        public boolean acceptsHeaders(Header[] headers) {
            return true;
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public String getRequestModuleName() {
            return "Skin";
        }

        @Override
        public String getUrl() {
            return skin.getDownUrl();
        }

        @Override
        public boolean acceptsStatusCode(int responseCode) {
            return true;
        }

        @Override
        public void handlerStream(InputStream inputStream, long fileSize, AbsHttpClient.IContentBytes statistics)
                throws Exception {

            // 未知长度时按 30K 估算进度
            long tempSize;
            // An unknown length is estimated at 30 KB so progress still moves: after 15 KB the
            // percent is 50, and it is capped at 100 once the estimate is passed.
            if (fileSize <= 0) {
                tempSize = 30 * 1024;
            } else {
                tempSize = fileSize;
            }

            File file = new PathFile(skin.getTempPath());
            int length = -1;
            byte[] b = new byte[1024 * 4];
            int haveRead = 0;
            FileOutputStream out = null;

            try {
                out = new FileOutputStream(file, false);

                while ((length = inputStream.read(b)) != -1) {
                    haveRead += length;
                    if (statistics != null) {
                        statistics.addBytes(length);
                    }
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("PanBC-handlerStream", "haveRead:" + haveRead + ",tempSize:" + tempSize);
                    }
                    // Each chunk is written only while the temp file still exists; once cancelled,
                    // the temp file is deleted and reading stops.
                    if (file.exists()) {
                        if (cancelled) {
                            FileUtil.deleteFile(file);
                            break;
                        }

                        out.write(b, 0, length);
                        int percent = (int) Math.min(haveRead * 100 / tempSize,
                                100);
                        StreamWriteMode.onWrite(length);

                        // The percent goes into the shared store under the save path, and
                        // observers are told to refresh only for tasks flagged to refresh.
                        skinStore.setValue(skin.getSavePath(), percent);

                        if (skin.isToRefresh()) {
                            dispatchRefresh();
                        }
                    }
                }

                out.flush();

                // 下载不完整处理
                if (fileSize > 0 && haveRead != tempSize) {
                    // A known length that differs from the bytes read, for example 4096 of 5000,
                    // is reported as code 3; with an unknown length this check is skipped and the
                    // download is treated as complete.
                    if (skin.isToRefresh()) {
                        if (!cancelled) {
                            SkinFileManager.logSkinMessage("皮肤存储异常。"
                                    + "dme--" + skin.getThemeId() + "--" + "hR:" + haveRead +
                                    "--" + "fS:" + fileSize + "--" + "tS:" + tempSize + "--皮肤信息：" + skin.toString(), "皮肤下载", false);

                            ERM.getInstance().report(11165944, 5, "dme--"
                                    + skin.getThemeId() + "--" + "hR:" + haveRead +
                                    "--" + "fS:" + fileSize + "--" + "tS:" + tempSize
                                    + "--"
                                    + SkinThemeManager.getFileName(skin.getDownUrl()));
                            dispatchError(skin, 3, 0);
                        }
                    }
                } else {
                    // Finishing, renaming and success happen only for tasks flagged to refresh and
                    // not cancelled; otherwise the temp file stays where it is.
                    if (skin.isToRefresh()) {
                        if (!cancelled) {
                            dispatchRefresh();

                            // A declared size that differs from the temp file by 1000 bytes or
                            // more discards the file with code 5, for example 198500 bytes against
                            // 200000; otherwise the old saved file is replaced by the temp file
                            // and the info JSON is written before success is sent.
                            if (skin.getFileSize() > 0
                                    && Math.abs(FileUtil.getFileLength(skin.getTempPath())
                                    - skin.getFileSize()) >= 1000) {

                                FileUtil.deletePath(skin.getTempPath());
                                dispatchError(skin, 5, 0);
                            } else {
                                FileUtil.deletePath(skin.getSavePath());
                                FileUtil.renameFile(skin.getTempPath(), skin.getSavePath());
                                SkinThemeManager.writeStringToFile(
                                        skin.getInfoJson(),
                                        skin.getInfoCachePath());
                                dispatchSuccess(skin);
                            }
                        }
                    }
                }

                // Reached whenever the loop ends without an exception, whatever the outcome, so
                // the path leaves both the store and the thread map; an exception skips this and
                // is rethrown to the request thread's catch.
                skinStore.remove(skin.getSavePath());
                downloadThreads.remove(skin.getSavePath());
            } catch (Exception e) {
                SkinFileManager.logSkinMessage("皮肤下载线程抛出异常："
                        + e.getMessage() + "-皮肤信息：" + skin.toString(), "皮肤下载", false);
                throw e;
            } finally {
                // Both streams are closed on every path, including the rethrown exception.
                IoCloseUtils.closeStream(inputStream);
                IoCloseUtils.closeStream(out);
            }

        }
    }

}
