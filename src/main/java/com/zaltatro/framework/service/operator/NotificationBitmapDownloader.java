/*
 * Fetches a bitmap for a notification and keeps a disk cache so that a URL is downloaded once.
 * downloadNotificationBitmap hands the work to TaskExecutor. downloadBitmap then looks in
 * NOTIFICATION_IMAGE_DIR for a file named after the URL's hash code. If the file's header reads as
 * an image, it is decoded and reported; otherwise it is deleted and fetchBitmap issues a GET
 * through NetworkManager. The response stream goes to BitmapStreamHandler, which writes a
 * temporary file, renames it into place and reports the decoded bitmap. Most methods first offer
 * the call to SwordProxy, whose result replaces the body when it is supported.
 */
package com.zaltatro.framework.service.operator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import app.context2.AppState;

/**
 * 通知栏，下载图片
 */
public class NotificationBitmapDownloader {

    /**
     * onFail receives a short reason text such as "Stream is null", not a URL.
     */
    public interface RequestListener {
        void onSuccess(Bitmap bitmap);
        void onFail(String invalidURL);
    }

    /**
     * Returns at once; the lookup and download run as a TaskExecutor task, and an exception thrown
     * there is only reported through DebugLog, with no callback.
     */
    public static void downloadNotificationBitmap(final String url, final RequestListener listener) {
        // When the proxy hook handles the call, nothing is scheduled.
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(url, listener, null, 347935301225505L).isSupported) {
            TaskExecutor.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    // A null or empty url fails here, before any file or network work.
                    if (url == null || url.isEmpty()) {
                        listener.onFail("url is non-existent");
                        return;
                    }
                    try {
                        downloadBitmap(url, listener);
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                }

            });
        }
    }

    /**
     * Returns true when a network fetch was started, and false when a cached file was served or
     * the url was empty.
     */
    private static boolean downloadBitmap(String url, RequestListener listener) throws Exception {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(url, listener, null, 347939596192802L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (TextUtils.isEmpty(url)) {
            listener.onFail("url is non-existent");
            return false;
        }
        // Locking on the class serialises the existence check, the deletion and the start of a
        // fetch among concurrent callers.
        synchronized (NotificationBitmapDownloader.class) {
            File file = null;

            // The cache name is the url's decimal hash code, so the same url always maps to the
            // same file; a negative hash gives a name such as "-123".
            final String filename = String.valueOf(url.hashCode());
            file = new PathFile(GlobalEnv.NOTIFICATION_IMAGE_DIR, filename);
            if (file.exists()) {
                // A cached file whose header does not decode as an image is removed and downloaded
                // again.
                if (!isValidBitmapFile(file.getAbsolutePath())) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGNotification", url + " can not be decoded");
                    }
                    FileUtil.deleteFile(file); // 删除这个不合法文件
                    fetchBitmap(url, file, listener);// 重新下载
                    return true;
                } else {
                    // Cache hit: the file is decoded with the notification image size as both
                    // bounds and reported with no network request.
                    int size = SystemUtils.getNotificationImageSize(AppState.getContext());
                    Bitmap bitmap = ImageUtil.decodeSampledBitmap(file.getAbsolutePath(), size, size);
                    listener.onSuccess(bitmap);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("KGNotification", url + " exists");
                    }
                    return false;
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGNotification", url + " does not exist");
                }
                fetchBitmap(url, file, listener);
                return true;
            }
        }
    }

    /**
     * Builds a GET request for the url and passes the response stream to a BitmapStreamHandler
     * that writes into dest.
     */
    private static void fetchBitmap(final String url, File dest, RequestListener listener) throws Exception {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(url, dest, listener, null, 347948186127396L).isSupported) {
            // Anonymous request describing a GET to the url with no POST entity, no extra headers
            // and the module name "notification image"; each getter also defers to the proxy hook
            // first.
            RequestPackage request = new RequestPackage() {

                @Override
                public String getUrl() {
                    SwordProxyResult proxyResult;
                    if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy0Arg(this, 347909531421219L)).isSupported) {
                        return (String) proxyResult.result;
                    }
                    return url;
                }

                @Override
                public String getRequestType() {
                    SwordProxyResult proxyResult;
                    if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy0Arg(this, 347900941486625L)).isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "GET";
                }

                @Override
                public HttpEntity getPostRequestEntity() {
                    SwordProxyResult proxyResult;
                    if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy0Arg(this, 347896646519328L)).isSupported) {
                        return (HttpEntity) proxyResult.result;
                    }
                    return null;
                }

                @Override
                public String getGetRequestParams() {
                    SwordProxyResult proxyResult;
                    if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy0Arg(this, 347892351551527L)).isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "";
                }

                @Override
                public Header[] getHttpHeaders() {
                    SwordProxyResult proxyResult;
                    if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy0Arg(this, 347913826388516L)).isSupported) {
                        return (Header[]) proxyResult.result;
                    }
                    return null;
                }

                @Override
                public String getRequestModuleName() {
                    SwordProxyResult proxyResult;
                    if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy0Arg(this, 347905236453922L)).isSupported) {
                        return (String) proxyResult.result;
                    }
                    return "notification image";
                }

            };

            // The listener travels inside the handler, so success is reported only after the body
            // has been saved and decoded.
            NetworkManager.getInstance().requestStream(request, new BitmapStreamHandler(dest, listener));
        }
    }

    /**
     * Accepts any status code and headers but only image content types, and saves the body to
     * targetFile.
     */
    static class BitmapStreamHandler implements AbsHttpClient.IStreamHandler, AbsHttpClient.IHttpProperty {

        /**
         * Final cache path, the one downloadBitmap checks for on later calls.
         */
        private final File targetFile;
        private RequestListener listener;

        public BitmapStreamHandler(File targetFile, RequestListener listener) {
            this.targetFile = targetFile;
            this.listener = listener;
        }

        @Override
        public boolean acceptsValue(String contentType) {
            SwordProxyResult proxyResult;
            if (SwordSwitches.switches4 == null || !(proxyResult = SwordProxy.proxy1Arg(contentType, this, 347922416323110L)).isSupported) {
                // Case-insensitive substring test: "image/png" and "Image/JPEG" pass, "text/html"
                // does not.
                return contentType.toLowerCase().indexOf("image") != -1;
            }
            return (Boolean) proxyResult.result;
        }

        @Override
        public boolean acceptsHeaders(Header[] headers) {
            SwordProxyResult proxyResult;
            if (SwordSwitches.switches4 == null || !(proxyResult = SwordProxy.proxy1Arg(headers, this, 347931006258208L)).isSupported) {
                return true;
            }
            return (Boolean) proxyResult.result;
        }

        @Override
        public boolean acceptsStatusCode(int statusCode) {
            SwordProxyResult proxyResult;
            if (SwordSwitches.switches4 == null || !(proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(statusCode), this, 347926711290407L)).isSupported) {
                return true;
            }
            return (Boolean) proxyResult.result;
        }

        @Override
        public void handlerStream(InputStream stream, long contentLength, AbsHttpClient.IContentBytes contentBytes) throws Exception {
            if (SwordSwitches.switches4 == null || !SwordProxy.proxy3Arg(stream, Long.valueOf(contentLength), contentBytes, this, 347918121355813L).isSupported) {
                // A null stream is reported as a failure and nothing is written.
                if (stream == null) {
                    listener.onFail("Stream is null");
                    return;
                }
                // The cache directory is created when the path is missing or is not a directory,
                // so the write below has a parent.
                String directory = GlobalEnv.NOTIFICATION_IMAGE_DIR;
                if (!FileUtil.exists(directory)) {
                    FileUtil.createDirectory(directory, 1);
                } else if (!FileUtil.isDirectory(directory)) {
                    FileUtil.createDirectory(directory, 1);
                }
                // The body goes to a ".tmp" sibling first and is renamed afterwards, so the final
                // name never holds a half-written file for a later cache check to find.
                File cacheFile = new PathFile(targetFile.getAbsolutePath() + ".tmp");
                // A leftover temporary file from an earlier attempt is removed before writing.
                if (cacheFile.exists())
                    FileUtil.deleteFile(cacheFile);
                // If saving fails, neither callback runs here.
                if (ImageUtil.saveStreamToFile(cacheFile, stream)) {
                    boolean success = cacheFile.renameTo(targetFile);
                    DebugLog.logDebugPair("KGNotification", "picture is downloaded : " + success + ", " + targetFile.getName());

                    // The new file is decoded at the same notification size used for cache hits.
                    int size = SystemUtils.getNotificationImageSize(AppState.getContext());
                    Bitmap bitmap = ImageUtil.decodeSampledBitmap(targetFile.getAbsolutePath(), size, size);
                    listener.onSuccess(bitmap);
                }
            }
        }

    }

    /**
     * Checks only the image header: with inJustDecodeBounds set, decodeFile fills outWidth and
     * outHeight without allocating pixels, and both stay -1 when the file cannot be decoded.
     */
    private static boolean isValidBitmapFile(String file) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(file, null, 347943891160099L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file, options);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("splash", "cancel : " + options.mCancel + " outWidth : " + options.outWidth + " options.outHeight : " + options.outHeight);
            }
            // The file counts as valid only if decoding was not cancelled and both dimensions were
            // read.
            return !options.mCancel && options.outWidth != -1 && options.outHeight != -1;
        } catch (OutOfMemoryError e) {
            return false;
        }
    }
}
