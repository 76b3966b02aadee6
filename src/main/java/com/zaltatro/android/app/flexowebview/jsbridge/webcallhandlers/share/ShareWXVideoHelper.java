/*
 * Downloads a video from a URL into the album, then hands the saved file to the WeChat share
 * helper, reporting progress back to the web page through JavaScript calls. shareWxVideo checks
 * its input and claims a per-video key in the static inFlightKeys set, so duplicate requests are
 * dropped. It then starts DownloadUtil with an anonymous listener. When the finish event carries
 * an existing file path, the share is posted straight to the UI thread. Otherwise the helper polls
 * MediaStore on the main-thread handler until the file appears or the retries run out. The key is
 * removed when status 16 arrives, when a path is shared, or when polling gives up.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zaltatro.android.app.file.utils.DownloadUtil;
import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.download.WebDownloadManager;
import com.zaltatro.android.wxapi.WXEntryActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.share.wechat.WeiXinShareHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import download.DownloadParams;

/**
 * 微信分享视频的下载与分享辅助类
 */
public class ShareWXVideoHelper {

    /**
     * Bound to the main looper, so the delayed retries and the MediaStore queries they trigger run
     * on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keys of shares whose download is still running. The synchronized set makes the add in
     * tryMarkInFlight atomic, so two concurrent requests for the same key cannot both proceed.
     */
    private static final Set<String> inFlightKeys = Collections.synchronizedSet(new HashSet<String>());

    /**
     * 微信分享视频分享入口。
     *
     * @param activity      当前 Activity
     * @param iWebCallback  H5 回调接口
     * @param videoId       视频id
     * @param url           视频地址
     * @param downType      下载类型
     */
    public static void shareWxVideo(Activity activity, IKugouBaseWebCallback iWebCallback, String videoId, String url,
                             int downType, int scheme) {
        // When the switch table exists and the proxy reports the call as supported, the proxy
        // handles it and the body is skipped. Most methods here start with this same guard.
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy6Arg(activity, iWebCallback, videoId, url, downType, scheme, null, 75728864491023L).isSupported) {
            return;
        }
        // When isLegacySpecialDevice returns false, the user sees the no_network toast and no
        // download starts.
        if (!SystemUtils.isLegacySpecialDevice(activity)) {
            ToastUtil.show(activity, R.string.no_network);
            return;
        }
        if (activity == null || iWebCallback == null) {
            return;
        }
        // An empty url leaves nothing to download, and nothing to key on when videoId is also
        // empty.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String shareKey = buildShareKey(videoId, url);
        // A false result means the key is empty or already claimed by a running share, so this
        // request is dropped without any callback to the page.
        if (!tryMarkInFlight(shareKey)) {
            return;
        }

        DownloadParams downloadParams = new DownloadParams();
        downloadParams.url = url;
        // The file name comes from the url's last path segment, which is the same name
        // queryDownloadedVideoPath later looks for in MediaStore.
        downloadParams.fileName = extractFileName(url);
        downloadParams.taskType = 3;
        downloadParams.saveToAlbum = true;
        // Only downType 1 sets supportWifi; any other value, including 0, leaves it false.
        boolean suportWifi = downType == 1;
        downloadParams.supportWifi = suportWifi;
        downloadParams.autoOpen = false;
        downloadParams.scheme = scheme;
        // The anonymous listener captures shareKey, so whichever event ends the share releases the
        // same key that was claimed above.
        DownloadUtil.download(downloadParams, new ProgressCallbackAdapter(iWebCallback, url, suportWifi, true) {
            @Override
            public void onProgressEvent(long downloadId, int status, String filePath) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy3Arg(downloadId, status, filePath, this, 75793289001486L).isSupported) {
                    return;
                }
                // Status 16 ends the share without sharing; only the key is released.
                if (status == 16) {
                    releaseInFlight(shareKey);
                } else if (status == 8) {
                    // If the reported path names an existing file, it is shared directly.
                    // Otherwise, after 100 ms, the path is looked up in MediaStore by file name,
                    // and the key stays claimed until that lookup shares or gives up.
                    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        releaseInFlight(shareKey);
                        postShareOnUiThread(activity, iWebCallback, filePath);
                    } else {
                        mainHandler.postDelayed(() -> shareDownloadedFile(activity, iWebCallback, videoId, url, shareKey), 100);
                    }
                }
            }

            @Override
            public void onProgress(long downloadId, int currentSize, int totalSize, int status) {
                if (SwordSwitches.switches1 != null
                        && SwordProxy.proxy4Arg(downloadId, currentSize, totalSize, status, this, 75797583968783L).isSupported) {
                    return;
                }
                if (DebugLog.isLogEnabled()) {
                    DebugLog.logDebugPair("DownloadUtil",
                            "onProgress: currentSize = " + currentSize + ",totalSize = " + totalSize + ",status = " + status);
                }
                // A progress JSON holding url, current_size and total_size is pushed to
                // KgWebMobileCall.onDownloadFileProgress on every call, whatever the status.
                JSONObject progressJson = new JSONObject();
                try {
                    progressJson.put("url", url);
                    progressJson.put("current_size", currentSize);
                    progressJson.put("total_size", totalSize);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (iWebCallback != null) {
                    iWebCallback.loadUrl("javascript:KgWebMobileCall.onDownloadFileProgress(" + progressJson.toString() + ")");
                }
                // For statuses 16 and 8 the page also receives onDownloadFileStatus, with status 0
                // for 16 and 1 for 8. This runs separately from the releasing and sharing done in
                // onProgressEvent.
                if (status == 16 || status == 8) {
                    JSONObject statusJson = new JSONObject();
                    try {
                        statusJson.put("url", url);
                        statusJson.put("status", status == 16 ? 0 : 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (iWebCallback != null) {
                        iWebCallback.loadUrl("javascript:KgWebMobileCall.onDownloadFileStatus (" + statusJson.toString()
                                + ")");
                    }
                }
            }
        });
    }

    /**
     * Adapts WebDownloadManager.OnProgressListener so the finish callback is forwarded to
     * onProgressEvent, which the anonymous subclass implements along with onProgress.
     */
    private abstract static class ProgressCallbackAdapter implements WebDownloadManager.OnProgressListener {
        private final WeakReference<IKugouBaseWebCallback> callbackRef;
        private final String url;
        private final boolean useWechat;
        private final boolean notifyOnFinish;

        ProgressCallbackAdapter(IKugouBaseWebCallback iWebCallback, String url, boolean useWechat, boolean notifyOnFinish) {
            this.callbackRef = new WeakReference<>(iWebCallback);
            this.url = url;
            this.useWechat = useWechat;
            this.notifyOnFinish = notifyOnFinish;
        }

        @Override
        public void onDownloadFinished(long downloadId, int status, String filePath) {
            if (SwordSwitches.switches1 != null
                    && SwordProxy.proxy3Arg(downloadId, status, filePath, this, 75810468871178L).isSupported) {
                return;
            }
            // Any finish status is forwarded unchanged; onProgressEvent decides whether to
            // release, share or poll.
            onProgressEvent(downloadId, status, filePath);

        }

        public abstract void onProgressEvent(long downloadId, int status, String filePath);

    }

    private static void shareDownloadedFile(Activity activity, IKugouBaseWebCallback iWebCallback, String videoId, String url, String shareKey) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy5Arg(activity, iWebCallback, videoId, url, shareKey, null, 75801878936584L).isSupported) {
            return;
        }
        // Starts the MediaStore polling at retry count 0.
        resolveAlbumPathAndShare(activity, iWebCallback, videoId, url, shareKey, 0);
    }

    private static void retryResolveAlbumPath(Activity activity, IKugouBaseWebCallback iWebCallback, String videoId, String url, String shareKey, int currentRetry) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy6Arg(activity, iWebCallback, videoId, url, shareKey, currentRetry, null, 75767519197704L).isSupported) {
            return;
        }
        // Each scheduled retry raises the count by one, which is what eventually ends the polling.
        resolveAlbumPathAndShare(activity, iWebCallback, videoId, url, shareKey, currentRetry + 1);
    }

    /**
     * A hit releases the key and posts the share. A miss schedules another attempt 500 ms later
     * until retryCount exceeds 20. Counts 0 through 21 give 22 queries, about 10.5 s of waiting
     * after the first 100 ms delay, before the key is released with only an error log.
     */
    private static void resolveAlbumPathAndShare(Activity activity, IKugouBaseWebCallback iWebCallback, String videoId, String url, String shareKey, int retryCount) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy6Arg(activity, iWebCallback, videoId, url, shareKey, retryCount, null, 75737454426121L).isSupported) {
            return;
        }
        String albumPath = queryDownloadedVideoPath(url);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ShareWXVideoHelper", "resolveAlbumPathAndShare, retryCount=" + retryCount
                    + ", videoId=" + videoId + ", fileName=" + extractFileName(url)
                    + ", localPath=" + albumPath);
        }
        if (!TextUtils.isEmpty(albumPath)) {
            releaseInFlight(shareKey);
            postShareOnUiThread(activity, iWebCallback, albumPath);
            return;
        }

        if (retryCount > 20) {
            releaseInFlight(shareKey);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("ShareWXVideoHelper", "下载完成但未查到相册路径 url=" + url);
            }
            return;
        }

        mainHandler.postDelayed(
                () -> retryResolveAlbumPath(activity, iWebCallback, videoId, url, shareKey, retryCount),
                500L
        );
    }

    /**
     * 生成 shareKey：videoId 为空则回退到 url。
     */
    private static String buildShareKey(String videoId, String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(videoId, url, null, 75746044360715L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Example: videoId "42" gives "videoId:42", while an empty videoId with url "a/b.mp4"
        // gives "url:a/b.mp4". The prefixes keep an id key from matching a url key with the same
        // text.
        return TextUtils.isEmpty(videoId) ? "url:" + url : "videoId:" + videoId;
    }

    /**
     * 原子尝试标记某个视频的分享任务为"进行中"。
     * 返回 true 表示调用方抢到锁、可继续下载；返回 false 表示 key 为空或已有重复任务、应丢弃。
     */
    private static boolean tryMarkInFlight(String shareKey) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(shareKey, null, 75750339328012L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(shareKey)) {
            return false;
        }
        // Set.add returns false when the key is already present, which serves as the duplicate
        // test.
        return inFlightKeys.add(shareKey);
    }

    /**
     * 释放某个视频的"进行中"标记。
     */
    private static void releaseInFlight(String shareKey) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(shareKey, null, 75754634295309L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(shareKey)) {
            return;
        }
        inFlightKeys.remove(shareKey);
    }

    private static void postShareOnUiThread(Activity activity, IKugouBaseWebCallback iWebCallback, String videoPath) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy3Arg(activity, iWebCallback, videoPath, null, 75733159458824L).isSupported) {
            return;
        }
        // Callers release the key before this point, so a missing or finishing activity silently
        // drops the share.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> sendWxVideoShare(activity, videoPath));
    }

    private static void sendWxVideoShare(Activity activity, String videoPath) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(activity, videoPath, null, 75771814165001L).isSupported) {
            return;
        }
        // Checked again because the activity may start finishing between posting and running.
        if (activity.isFinishing()) {
            return;
        }
        // Registered before the request is sent, so the WeChat result for this share reaches
        // onWxShareResult, which only logs errCode.
        WXEntryActivity.setWxShareResultListener(errCode -> onWxShareResult(videoPath, errCode));

        String cmd = "KUGOU_H5_channel_video";
        WeiXinShareHelper weiXinShareHelper = new WeiXinShareHelper(activity);
        boolean result = weiXinShareHelper.shareByUrl(activity, cmd, videoPath);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ShareWXVideoHelper", "wx share sendReq result=" + result + ", videoPath=" + videoPath);
        }
    }

    private static void onWxShareResult(String videoPath, int errCode) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(videoPath, errCode, null, 75776109132298L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ShareWXVideoHelper", "wx share callback, errCode=" + errCode + ", videoPath=" + videoPath);
        }
    }

    /**
     * Finds the newest MediaStore video whose display name equals the file name taken from url,
     * and returns its DATA path only if that file exists. No name, no row, a missing file or any
     * exception gives null, and the cursor is closed in the finally block.
     */
    private static String queryDownloadedVideoPath(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 75741749393418L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String displayName = extractFileName(url);
        if (TextUtils.isEmpty(displayName)) {
            return null;
        }
        ContentResolver resolver = AppState.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            String[] projection = new String[]{MediaStore.Video.Media.DATA};
            String selection = MediaStore.Video.Media.DISPLAY_NAME + " = ?";
            String[] selectionArgs = new String[]{displayName};
            String sortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("ShareWXVideoHelper", "queryDownloadedVideoPath hit, fileName=" + displayName + ", path=" + path);
                }
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
            return null;
        } catch (Exception t) {
            DebugLog.reportException(t);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Takes the text after the last slash and before the first following '?'. Example:
     * "a/b/clip.mp4?t=1" gives lastSlash 3 and qIndex 12, so the result is "clip.mp4". A url
     * ending in '/' or containing no slash gives null.
     */
    private static String extractFileName(String url) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 75758929262606L);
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
        int qIndex = url.indexOf('?', lastSlash);
        // The search for '?' starts at lastSlash, so a found index is always greater than
        // lastSlash; the > 0 test only separates found from -1.
        return qIndex > 0 ? url.substring(lastSlash + 1, qIndex) : url.substring(lastSlash + 1);
    }
}
