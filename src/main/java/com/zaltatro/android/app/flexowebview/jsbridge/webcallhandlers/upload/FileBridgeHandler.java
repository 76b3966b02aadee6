/*
 * Serves web-page bridge commands for downloading files from http or https URLs, and hands file
 * selection, upload, upload cancellation and media opening to a FileUploadJsHandler delegate built
 * in the constructor and released in onDestroy. A download request arrives as JSON and is split
 * into one or more items. Each item is checked, turned into DownloadParams, optionally held behind
 * a storage-permission request, and then sent either to a direct image save or to the managed
 * downloader. The two listener classes report progress and final status back to the page by
 * loading javascript: URLs that call KgWebMobileCall functions, holding the web callback only
 * weakly. After a managed video download saved to the album finishes, the MediaStore is polled on
 * the main thread until the file shows up or the retries run out.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.upload;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.file.ui.FileSelectFragment;
import com.zaltatro.android.app.file.utils.DownloadUtil;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.download.WebDownloadManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.lang.ref.WeakReference;

import app.device.WebViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.alarm.store.AdConfig;
import app.context2.AppState;
import download.DownloadParams;

@WebBridgeSupport
public class FileBridgeHandler extends JsBridgeHandler {
    /**
     * Main-looper handler used by the MediaStore polling, so every retry runs on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * With QUERY_DELAY_MS before the first retry and 500 ms before each later one, the 20 retries
     * span 100 + 19 × 500 = 9600 ms.
     */
    private static final int QUERY_MAX_RETRY_COUNT = 20;
    private static final int QUERY_DELAY_MS = 100;

    /**
     * Receives managed-download callbacks and forwards progress to the page. On status 16 or 8 it
     * also sends the final status and an optional toast.
     */
    private static class DownloadProgressListener implements WebDownloadManager.OnProgressListener {
        /**
         * Weak, so a pending download does not keep the page's callback reachable. Every use calls
         * get() and skips the call when the reference has been cleared.
         */
        private final WeakReference<IKugouBaseWebCallback> callbackRef;
        private final String url;
        private final boolean showToast;
        private final boolean saveToAlbum;
        private final int fileType;
        /**
         * realDownloadFile fills this with the request's videoId. It is only passed on to
         * resolveAlbumPathAndCache, where an empty value stops the polling.
         */
        private final String localPath;

        public DownloadProgressListener(IKugouBaseWebCallback callback, String url,
                boolean showToast, boolean saveToAlbum, int fileType, String localPath) {
            this.callbackRef = new WeakReference<>(callback);
            this.url = url;
            this.showToast = showToast;
            this.saveToAlbum = saveToAlbum;
            this.fileType = fileType;
            this.localPath = localPath;
        }

        @Override
        public void onProgress(@IntRange(from = Long.MIN_VALUE) long id,
                @IntRange(from = Integer.MIN_VALUE) int currentSize,
                @IntRange(from = Integer.MIN_VALUE) int totalSize,
                @IntRange(from = Integer.MIN_VALUE) int status) {
            // When the switch is set and the proxy marks the call as supported, the method ends
            // here without reporting anything. Most methods in this file open with the same guard,
            // and those that return a value return the proxy's result instead.
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy4Arg(id, currentSize, totalSize, status, this, 73358042508303L).isSupported) {
                return;
            }
            if (DebugLog.getReportLogEnabled())
                DebugLog.logDebugPair("DownloadUtil", "onProgress: currentSize = " + currentSize + ",totalSize = " + totalSize + ",status = " + status);
            // 进度回调
            JSONObject progressInfo = new JSONObject();
            // A put failure is only printed, so the page still receives whatever fields were added
            // before it.
            try {
                progressInfo.put("url", url);
                progressInfo.put("current_size", currentSize);
                progressInfo.put("total_size", totalSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callbackRef.get() != null) {
                // Progress is sent on every callback whatever the status, so the page gets a
                // progress event just before the status event of the same call.
                String url = "javascript:KgWebMobileCall.onDownloadFileProgress(" + progressInfo.toString() + ")";
                callbackRef.get().loadUrl(url);
            }

            // 16: download failed, 8: download finished
            if (status == 16 || status == 8) {
                // 下载状态回调
                JSONObject statusInfo = new JSONObject();
                try {
                    statusInfo.put("url", url);
                    // Only statuses 16 and 8 reach this block, so 16 maps to 0 and 8 maps to 1.
                    statusInfo.put("status", status != 16 ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callbackRef.get() != null) {
                    String url = "javascript:KgWebMobileCall.onDownloadFileStatus (" + statusInfo.toString() + ")";
                    callbackRef.get().loadUrl(url);
                }

                // The toast text depends on saveToAlbum only for a success. With showToast false,
                // the page events are the only feedback.
                if (showToast) {
                    if (status == 8) {
                        ToastUtil.show(saveToAlbum ? "已保存至相册" : "下载成功");
                    } else {
                        ToastUtil.show("下载失败");
                    }
                }
            }
        }

        /**
         * Only a finished status (8) starts album-path polling, with a retry count of 0 and the
         * reported path as the first candidate.
         */
        @Override
        public void onDownloadFinished(long id, int status, String path) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(id, status, path, this, 73362337476104L).isSupported) {
                return;
            }
            if (status != 8) {
                return;
            }
            resolveAlbumPathAndCache(localPath, url, fileType, saveToAlbum, 0, path);
        }
    }

    /**
     * Completion callback for the direct image-save path. It has no progress events, only a toast
     * and one status event through onDownloadStatusCallback.
     */
    private static class DownloadCompletionCallback implements DownloadUtil.IDownloadCallback {
        private final WeakReference<IKugouBaseWebCallback> callbackRef;
        private final boolean showToast;

        public DownloadCompletionCallback(IKugouBaseWebCallback callback, boolean showToast) {
            this.callbackRef = new WeakReference<>(callback);
            this.showToast = showToast;
        }

        @Override
        public void onFailure(String url) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 73250668324366L).isSupported) {
                return;
            }
            if (callbackRef != null) {
                if (showToast) {
                    ToastUtil.show("下载失败");
                }
                // callbackRef.get() may be null here; onDownloadStatusCallback then builds the
                // JSON but sends nothing.
                onDownloadStatusCallback(callbackRef.get(), url, false);
            }
        }

        @Override
        public void onSuccess(String url) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 73246373357069L).isSupported) {
                return;
            }
            if (callbackRef != null) {
                if (showToast) {
                    // Success is announced as saved to the album, matching the image-only path
                    // that uses this callback.
                    ToastUtil.show("已保存至相册");
                }
                onDownloadStatusCallback(callbackRef.get(), url, true);
            }
        }
    }

    /**
     * Created once per handler and released in onDestroy. Every command other than download goes
     * through it.
     */
    private FileUploadJsHandler mFileBridgeDelegate;

    public FileBridgeHandler(int i, String str, IKugouBaseWebCallback iKugouBaseWebCallback,
            DelegateFragment delegateFragment, WebBridgeManager.HandlerConfig config) {
        super(i, str, iKugouBaseWebCallback, delegateFragment, config);
        // The anonymous subclass binds the delegate to this page. Its events become
        // KgWebMobileCall calls evaluated in the callback's WebView, and file selection opens
        // FileSelectFragment from the hosting fragment.
        mFileBridgeDelegate = new FileUploadJsHandler(delegateFragment.getActivity()) {
            @Override
            public void dispatchEvent(String name, JSONObject json) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy2Arg(name, json, this, 73319387802126L).isSupported) {
                    return;
                }
                // Example: name "onX" with {"p":1} becomes
                // javascript:KgWebMobileCall.onX({"p":1}).
                String url = "javascript:KgWebMobileCall." + name + "(" + json.toString() + ")";
                WebViewUtils.evaluateJs(iKugouBaseWebCallback.getWebView(), url);
            }

            @Override
            public void launchFileSelector(Bundle bundle) {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bundle, this, 73315092834829L).isSupported) {
                    return;
                }
                FileBridgeHandler.this.mDelegateFragment.startFragment(FileSelectFragment.class, bundle);
            }
        };
    }

    /**
     * Accepts either one download object or {"file_list":[...]}. Each list item goes through the
     * single-item overload in order, and the command always returns an empty string.
     */
    @WebCallCmd(cmdCode = 1185)
    public String downloadFile(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 73375222377995L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            JSONObject json = new JSONObject(params);
            if (json.has("file_list")) {
                JSONArray array = json.optJSONArray("file_list");
                // A file_list that is present but empty or not an array downloads nothing and does
                // not fall back to the top-level object. A non-object item reaches the overload as
                // null, whose own catch logs the resulting exception, and the loop goes on.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemJson = array.optJSONObject(i);
                        downloadFile(itemJson);
                    }
                }
            } else {
                downloadFile(json);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged; the page gets the same empty string as on success.
            DebugLog.logException("file_upload", e);
        }
        return "";
    }

    /**
     * Validates one download request and starts it. Every outcome, including rejection, returns an
     * empty string, so the page learns the result only from progress and status events.
     */
    public String downloadFile(JSONObject json) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 73379517345292L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            DownloadParams downloadParams = new DownloadParams();
            downloadParams.url = json.optString("url");
            downloadParams.fileName = json.optString("fileName");
            downloadParams.folderName = json.optString("folderName");
            downloadParams.useCustomDownload = json.optInt("use_custom_download");
            downloadParams.fileType = json.optInt("fileType");
            // needWatermark defaults to 0 and showToast to 1 when absent; the other numeric fields
            // fall back to optInt's default of 0.
            downloadParams.watermarkType = json.optInt("needWatermark", 0);
            final String videoId = json.optString("videoId");
            final int saveToAlbumFlag = json.optInt("saveToAlbum");
            final int showToastFlag = json.optInt("showToast", 1);

            // Only http or https URLs are accepted; anything else returns without a toast.
            if (StringUtils2.isEmpty(downloadParams.url) || !(URLUtil.isHttpUrl(downloadParams.url) || URLUtil.isHttpsUrl(downloadParams.url))) {
                return "";
            }

            // Two gates run before any download. A failing device check shows the no-network
            // toast, and a user who is not ad-free gets the default dialog instead.
            if (!SystemUtils.isLegacySpecialDevice(mContext)) {
                ToastUtil.showToastRes(mContext, R.string.no_network);
                return "";
            } else if (!AdConfig.isAdFreeUser()) {
                SystemUtils.showDefaultDialog(mContext);
                return "";
            }

            final DownloadParams params = downloadParams;
            // Album saving applies only to file types 1 and 3 with saveToAlbum equal to 1. For
            // example, fileType 2 with saveToAlbum 1 still downloads, but saveToAlbum ends up
            // false.
            params.saveToAlbum = (downloadParams.fileType == 1 || downloadParams.fileType == 3) && saveToAlbumFlag == 1;
            params.showToast = showToastFlag == 1;
            // Type 1 with use_custom_download 1 bypasses the managed downloader and goes through
            // DownloadUtil.saveImageFromUrl in realDownloadFile.
            params.saveImageDirectly = downloadParams.fileType == 1
                    && downloadParams.useCustomDownload == 1;
            // For a type 3 album save without a name, the name is taken from the URL's last path
            // segment, the same value queryDownloadedVideoPath later searches for.
            if (downloadParams.fileType == 3 && params.saveToAlbum && TextUtils.isEmpty(params.fileName)) {
                params.fileName = extractFileNameFromUrl(params.url);
            }
            // Rejects a file name containing a slash or backslash, or equal to "." or "..", and a
            // folder path with any ".." segment. This runs after the URL-derived name is filled
            // in, so that name is checked too.
            if (!isPlainFileName(params.fileName) || hasParentReference(params.folderName)) {
                return "";
            }
            if (params.saveToAlbum) {
                // Below Android 10 (API 29), an album save first asks for storage permission and
                // downloads inside the Runnable. From that level on, and for any non-album
                // download, the download starts at once.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    checkPermission(new Runnable() {
                        @Override
                        public void run() {
                            realDownloadFile(params, videoId);
                        }
                    });
                } else {
                    realDownloadFile(params, videoId);
                }
            } else {
                realDownloadFile(params, videoId);
            }
        } catch (Exception e) {
            DebugLog.logException("file_upload", e);
        }
        return "";
    }

    /**
     * An empty name counts as plain, so a missing fileName passes this check.
     */
    private static boolean isPlainFileName(String name) {
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && !".".equals(name) && !"..".equals(name);
    }

    private static boolean hasParentReference(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Splits on both separators, so "a/../b" and "a\..\b" are rejected while "a..b" or "..a"
        // pass.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    private static String extractFileNameFromUrl(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 73422467018766L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int lastSlash = url.lastIndexOf('/');
        if (lastSlash < 0 || lastSlash >= url.length() - 1) {
            return null;
        }
        // Because the search starts at the last slash, queryIndex, when found, is above lastSlash
        // and therefore above 0.
        int queryIndex = url.indexOf('?', lastSlash);
        if (queryIndex > 0) {
            return url.substring(lastSlash + 1, queryIndex);
        }
        return url.substring(lastSlash + 1);
    }

    /**
     * Logs the script only when DebugLog.isDebug is set, then passes it to the page callback.
     */
    private void loadUrl(String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(url, this, 73405287149578L).isSupported) {
            return;
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("file_upload", url);
        }
        mWebCallback.loadUrl(url);
    }

    /**
     * Shows the start toast when enabled, then takes the path fixed in downloadFile: a direct
     * image save, or the managed download with progress events.
     */
    private void realDownloadFile(DownloadParams params, final String videoId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(params, videoId, this, 73383812312589L).isSupported) {
            return;
        }
        if (params.showToast) {
            ToastUtil.show("开始下载");
        }
        if (params.saveImageDirectly) {
            DownloadUtil.saveImageFromUrl(params.url,
                    new DownloadCompletionCallback(mWebCallback, params.showToast));
        } else {
            // 否则使用download管理的下载方式
            DownloadUtil.download(params,
                    new DownloadProgressListener(mWebCallback, params.url, params.showToast, params.saveToAlbum,
                            params.fileType, videoId));
        }
    }

    /**
     * Polls for a finished album video. Each call stops when the file is found at albumPath or
     * through the MediaStore, or once QUERY_MAX_RETRY_COUNT is reached; otherwise it reposts
     * itself with retryCount + 1.
     */
    private static void resolveAlbumPathAndCache(String localPath, String url, int fileType,
            boolean saveToAlbum, int retryCount, String albumPath) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy6Arg(localPath, url, fileType, saveToAlbum, retryCount, albumPath, null,
                        73413877084172L).isSupported) {
            return;
        }
        // Only a type 3 album save with both a videoId and a URL is polled; everything else
        // returns on the first call.
        if (fileType != 3
                || !saveToAlbum
                || TextUtils.isEmpty(localPath)
                || TextUtils.isEmpty(url)) {
            return;
        }
        // albumPath is only set on the first call, since retries pass null, so later calls depend
        // on the MediaStore query alone.
        if (!TextUtils.isEmpty(albumPath) && new File(albumPath).exists()) {
            return;
        }
        String queriedPath = queryDownloadedVideoPath(url);
        if (!TextUtils.isEmpty(queriedPath)) {
            return;
        }
        if (retryCount >= QUERY_MAX_RETRY_COUNT) {
            return;
        }

        // Example: retry counts 0 through 19 post 20 retries, the first after 100 ms and each of
        // the others after 500 ms; the call at count 20 returns.
        long delay = retryCount == 0 ? QUERY_DELAY_MS : 500;
        MAIN_HANDLER.postDelayed(() ->
                resolveAlbumPathAndCache(localPath, url, fileType, saveToAlbum, retryCount + 1, null),
                delay);
    }

    /**
     * Looks up MediaStore videos whose display name equals the URL's file name. It returns the
     * first row's DATA path only when that file exists on disk, and null otherwise.
     */
    private static String queryDownloadedVideoPath(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 73418172051469L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String fileName = extractFileNameFromUrl(url);
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        ContentResolver resolver = AppState.getContext().getContentResolver();
        String[] projection = new String[]{MediaStore.Video.Media.DATA};
        String selection = MediaStore.Video.Media.DISPLAY_NAME + " = ?";
        String[] selectionArgs = new String[]{fileName};
        // Newest first, so when names repeat, only the most recently added entry is checked.
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            DebugLog.logException("file_upload", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Sends the final status to the page as 1 for success and 0 for failure. A null callback
     * builds the JSON but loads nothing.
     */
    private static void onDownloadStatusCallback(IKugouBaseWebCallback callback, String downloadUrl,
            boolean success) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(callback, downloadUrl, success, null, 73409582116875L).isSupported) {
            return;
        }
        JSONObject statusInfo = new JSONObject();
        try {
            statusInfo.put("url", downloadUrl);
            statusInfo.put("status", success ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            String url = "javascript:KgWebMobileCall.onDownloadFileStatus (" + statusInfo.toString() + ")";
            callback.loadUrl(url);
        }
    }

    /**
     * The Runnable is handed to the delegate's requestStoragePermission, which decides whether and
     * when it runs.
     */
    public void checkPermission(Runnable runnable) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(runnable, this, 73370927410698L).isSupported) {
            return;
        }
        mFileBridgeDelegate.requestStoragePermission(runnable);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 73366632443401L).isSupported) {
            return;
        }
        super.onDestroy();
        // Frees the delegate created in the constructor once the base cleanup has run.
        mFileBridgeDelegate.release();
    }

    /**
     * This command and the three after it pass their raw JSON string to the delegate and return
     * the delegate's string result to the page unchanged.
     */
    @WebCallCmd(cmdCode = 1380)
    public String playMedia(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 73400992182281L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mFileBridgeDelegate.openFileFromJson(params);
    }

    @WebCallCmd(cmdCode = 1181)
    public String selectFile(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 73392402247183L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mFileBridgeDelegate.startFileSelectJson(params);
    }

    @WebCallCmd(cmdCode = 1182)
    public String uploadFile(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 73396697214984L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mFileBridgeDelegate.handleUploadActionJson(params);
    }

    @WebCallCmd(cmdCode = 1183)
    public String uploadFileCancel(String params) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 73388107279886L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mFileBridgeDelegate.cancelUploadJson(params);
    }
}
