/*
 * Loads bitmaps off the main thread and hands each one to the callback registered for its image
 * URL on the main thread. A request first checks an in-memory LRU of weak bitmap references keyed
 * by local path. On a miss it submits a LoadImageTask to a small thread pool. The task registers
 * its callback in loadingTasks, then reads the local file or downloads into it. Results pass
 * through deliverBitmap, which caches the bitmap and posts a message; mainHandler turns that
 * message into onImageLoaded and clears the pending entry. Avatar requests first resolve their
 * image URL from a mark.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.avatar3.AvatarRequestHandler;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.LruBitmapCache;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import app.alarm.store.AdConfig;
import headers.HeaderFactory;
import app.context2.AppState;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class AsyncImageLoader {
    private Handler mainHandler;
    /**
     * Maps an avatar mark to the image URL resolved for it; in the sized branch the key is the
     * mark followed by the requested size.
     */
    protected LruBitmapCache<String, String> diskCache;
    protected Context context;
    private ThreadPoolExecutor executor;

    public AsyncImageLoader(Context context) {
        this.loadingTasks = new ConcurrentHashMap(0);
        // Handles one message per delivered bitmap: it finds the callback by the "imageurl" bundle
        // entry and calls it if present. It removes the pending entry unconditionally, so the same
        // URL can be requested again afterwards.
        this.mainHandler = new SafeHandler() {
            @Override
            public void handleMessage(Message message) {
                Bitmap bitmap = message.obj == null ? null : (Bitmap) message.obj;
                String imageurl = message.getData().getString("imageurl");
                ImageCallback imageCallback = (ImageCallback) AsyncImageLoader.this.loadingTasks.get(imageurl);
                if (imageCallback != null) {
                    imageCallback.onImageLoaded(bitmap, imageurl);
                }

                AsyncImageLoader.this.loadingTasks.remove(imageurl);
            }
        };
        this.context = context;
        // Two core threads and up to five in total, with extra threads ending after three idle
        // seconds. The queue holds three tasks; when it is full, the oldest queued task is dropped
        // and never runs, so its callback is never called. Because loadingTasks is only filled
        // inside run, a dropped task leaves no stale entry.
        this.executor = new ThreadPoolExecutor(2, 5, 3L, TimeUnit.SECONDS, new ArrayBlockingQueue(3), new ThreadPoolExecutor.DiscardOldestPolicy());
        // Values are weak references, so a bitmap can be collected while its entry stays;
        // getCachedBitmap then yields null and the caller schedules a reload.
        this.memoryCache = new LruBitmapCache(15);
    }

    /**
     * Keyed by local path, not by URL, so two URLs saved to the same path share one entry.
     */
    private LruBitmapCache<String, WeakReference<Bitmap>> memoryCache;
    /**
     * Maps image URL to the callback of a load in progress. run adds the entry; the handler or a
     * failed load removes it. ConcurrentHashMap rejects null keys and values.
     */
    private ConcurrentHashMap<String, ImageCallback> loadingTasks;

    /**
     * Catches OutOfMemoryError raised while creating or queuing the task, reporting it instead of
     * crashing the caller.
     */
    private synchronized void submitLoadTask(String imageUrl, String localPath, ImageCallback imageCallback, String avatarMark, boolean fromNetwork) {
        try {
            AsyncImageLoader.LoadImageTask task = new AsyncImageLoader.LoadImageTask(imageUrl, localPath, imageCallback, avatarMark, fromNetwork);
            this.executor.execute(task);
        } catch (OutOfMemoryError e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Returns the small avatar URL of the first entity found for the mark and author type. Returns
     * null on an empty or null list, or when the lookup throws.
     */
    private String queryAvatarPathByType(String mark, int authorType, boolean fromNetwork) {
        try {
            AvatarRequestHandler avatarRequestHandler = new AvatarRequestHandler();
            List<AvatarPathEntity> list = avatarRequestHandler.getAuthorAvatarsByName(authorType, mark);
            return list != null && list.size() >= 1 ? ((AvatarPathEntity) list.get(0)).getSmallAvatarUrl() : null;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return null;
    }

    /**
     * Same lookup as queryAvatarPathByType with type -1.
     */
    private String queryDefaultAvatarPath(String mark, boolean fromNetwork) {
        try {
            AvatarRequestHandler avatarRequestHandler = new AvatarRequestHandler();
            List<AvatarPathEntity> list = avatarRequestHandler.getAuthorAvatarsByName(-1, mark);
            return list != null && list.size() >= 1 ? ((AvatarPathEntity) list.get(0)).getSmallAvatarUrl() : null;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return null;
    }

    public static Bitmap loadBitmap(String url, String localPath) {
        // Integer.MIN_VALUE is not positive, so downloadBitmap sets no timeout.
        return loadBitmapScaled(url, localPath, Integer.MIN_VALUE);
    }

    public static Bitmap loadBitmapScaled(String url, String localPath, int scaled) {
        // Width and height of -1 make downloadBitmap decode at full size.
        return downloadBitmap(url, localPath, scaled, -1, -1);
    }

    /**
     * Performs a GET, writes the body to localPath and decodes it. If writing fails, it decodes
     * the bytes held in memory instead. Returns null for an empty url or path, a request that
     * throws, or a body judged an error. For example, scaled 5000 sets both timeouts on the
     * NetworkManager instance to 5000 before the request.
     */
    public static Bitmap downloadBitmap(String url, String localPath, int scaled, int reqWidth, int reqHeight) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(localPath)) {
            Bitmap bitmap = null;
            ImageRequest imageRequest = new ImageRequest(url);
            ImageResponseHandler imageResponseHandler = new ImageResponseHandler();
            AsyncImageLoader.ImageResult imageResult = new ImageResult();

            try {
                NetworkManager networkManager = NetworkManager.getInstance();
                if (scaled > 0) {
                    networkManager.setTimeout(scaled, scaled);
                }

                networkManager.request(imageRequest, imageResponseHandler);
            } catch (Exception e) {
                DebugLog.reportException(e);
                return null;
            }

            // Fills imageResult.stream only for a non-empty body that does not contain "status";
            // otherwise the stream stays null and null is returned.
            imageResponseHandler.getResponseData(imageResult);
            if (imageResult.stream != null) {

                // Creates the parent directory first; "/a/b/c.jpg" gives "/a/b". A path without a
                // slash skips this step.
                if (localPath.lastIndexOf("/") != -1) {
                    String outImagePath = localPath.substring(0, localPath.lastIndexOf("/"));
                    PathFile pathFile = new PathFile(outImagePath);
                    if (!pathFile.exists()) {
                        pathFile.mkdirs();
                    }
                }

                if (ImageUtil.saveStreamToFile(new PathFile(localPath), imageResult.stream)) {
                    // The file is recompressed in place: JPEG only for a ".jpg" suffix, so ".jpeg"
                    // or ".JPG" are written as PNG.
                    bitmap = BitmapUtil.decodeBitmap(ImageUtil.compressImage(localPath, localPath,
                            localPath.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG));
                } else {

                    try {
                        // Rewinds the ByteArrayInputStream to its start, so bytes consumed by the
                        // failed save are decoded again.
                        imageResult.stream.reset();
                    } catch (IOException e) {
                        DebugLog.reportException(e);
                    }

                    // Sampled decoding needs both sizes positive; -1 from loadBitmapScaled selects
                    // a full decode.
                    if (reqWidth > 0 && reqHeight > 0) {
                        bitmap = BitmapUtil.decodeSampledStream(imageResult.stream, reqWidth, reqHeight, true);
                    } else {
                        bitmap = BitmapUtil.decodeStream(imageResult.stream);
                    }

                    try {
                        imageResult.stream.close();
                    } catch (IOException e) {
                        DebugLog.reportException(e);
                    }
                }
            }

            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * Returns null when the key is absent or its bitmap has been collected.
     */
    protected Bitmap getCachedBitmap(String localPath) {
        if (this.memoryCache != null) {
            WeakReference<Bitmap> bitmapRef = (WeakReference) this.memoryCache.get(localPath);
            if (bitmapRef != null) {
                return (Bitmap) bitmapRef.get();
            }
        }

        return null;
    }

    /**
     * Returns the cached bitmap at once, or null after scheduling a load whose result arrives
     * through imageCallback. imageCallback must not be null, since run stores it in loadingTasks.
     * The containsKey check only sees tasks that have started running, because run adds the entry.
     */
    public Bitmap requestBitmap(String imageUrl, String localPath, ImageCallback imageCallback) {
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(localPath)) {
            Bitmap bitmap = getCachedBitmap(localPath);
            if (bitmap != null) {
                return bitmap;
            } else {
                if (!this.loadingTasks.containsKey(imageUrl)) {
                    submitLoadTask(imageUrl, localPath, imageCallback, null, false);
                }

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Unlike requestBitmap, there is no duplicate check here. run checks after it has resolved the
     * mark to a URL.
     */
    public Bitmap requestAvatarBitmap(String mark, String localPath, ImageCallback imageCallback, boolean fromNetwork) {
        if (!TextUtils.isEmpty(mark) && !TextUtils.isEmpty(localPath)) {
            Bitmap bitmap = getCachedBitmap(localPath);
            if (bitmap != null) {
                return bitmap;
            } else {
                submitLoadTask(null, localPath, imageCallback, mark, fromNetwork);
                return null;
            }
        } else {
            return null;
        }
    }

    public abstract static class ImageCallback {
        /**
         * Free slot for the caller; the loader never reads it.
         */
        public Object tag;

        public abstract void onImageLoaded(Bitmap bitmap, String imageUrl);
    }

    /**
     * Receives the raw response bytes. A body whose UTF-8 text contains "status" is treated as an
     * error reply and yields no stream.
     */
    static class ImageResponseHandler extends BaseProtocolResponse<Object> {
        private String responseText;
        private byte[] responseBytes;

        ImageResponseHandler() {
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.BYTES;
        }

        @Override
        public void setContext(byte[] context) {
            this.responseBytes = context;
        }

        @Override
        public void getResponseData(Object t) {
            if (this.responseBytes != null && this.responseBytes.length > 0) {
                try {
                    this.responseText = new String(this.responseBytes, "utf-8");
                    if (this.responseText.contains("status")) {
                        return;
                    }
                } catch (Exception e) {
                    // Decoding failure or running out of memory leaves the result empty.
                    return;
                } catch (OutOfMemoryError e) {
                    return;
                }

                if (t instanceof AsyncImageLoader.ImageResult) {
                    AsyncImageLoader.ImageResult result = (AsyncImageLoader.ImageResult) t;
                    result.stream = new ByteArrayInputStream(this.responseBytes);
                }

            }
        }
    }

    static class ImageResult {
        InputStream stream;

        ImageResult() {
        }
    }

    /**
     * A parameterless GET to the given URL, with headers built by HeaderFactory.
     */
    static class ImageRequest implements RequestPackage {
        private String url;

        public ImageRequest(String src) {
            this.url = src;
        }

        public String getUrl() {
            return this.url;
        }

        public String getGetRequestParams() {
            return "";
        }

        public String getRequestType() {
            return "GET";
        }

        public HttpEntity getPostRequestEntity() {
            return null;
        }

        public Header[] getHttpHeaders() {
            return HeaderFactory.createHeaders(10029);
        }

        public String getRequestModuleName() {
            return "AsyncImage";
        }
    }

    private class LoadImageTask implements Runnable, Serializable {
        private String imageUrl;
        private String localPath;
        private ImageCallback callback;
        private String avatarKey;
        private boolean fromNetwork;
        private boolean isSized;
        private int requestSize;

        public LoadImageTask(String url, String localPath, ImageCallback callback, String avatarKey, boolean fromNetwork) {
            this.imageUrl = url;
            this.localPath = localPath;
            this.callback = callback;
            this.avatarKey = avatarKey;
            this.fromNetwork = fromNetwork;
        }

        /**
         * Caches the bitmap under the local path, then posts it to mainHandler. The handler finds
         * the callback by imageUrl, so imageUrl must already hold the resolved URL.
         */
        private void deliverBitmap(Bitmap bitmap) {
            AsyncImageLoader.this.memoryCache.put(this.localPath, new WeakReference(bitmap));
            AsyncImageLoader.this.memoryCache.trimToSize();
            Message msg = new Message();
            msg.obj = bitmap;
            Bundle data = new Bundle();
            data.putString("imageurl", this.imageUrl);
            msg.setData(data);
            AsyncImageLoader.this.mainHandler.sendMessage(msg);
        }

        public void run() {
            // With an avatar key the image url is looked up first; otherwise the given url is loaded
            if (this.isSized) {
                if (!TextUtils.isEmpty(this.avatarKey) && this.requestSize > 0) {
                    this.imageUrl = AsyncImageLoader.this.queryAvatarPathByType(this.avatarKey, this.requestSize, this.fromNetwork);
                    if (TextUtils.isEmpty(this.imageUrl)) {
                        return;
                    }

                    // Key is the mark plus size; mark "x" with size 2 gives "x2".
                    AsyncImageLoader.this.diskCache.put(this.avatarKey + this.requestSize, this.imageUrl);
                    AsyncImageLoader.this.diskCache.trimToSize();
                    // Another task is already loading this URL, so this task ends and its own
                    // callback is not called.
                    if (AsyncImageLoader.this.loadingTasks.containsKey(this.imageUrl)) {
                        return;
                    }
                }
            } else if (!TextUtils.isEmpty(this.avatarKey)) {
                this.imageUrl = AsyncImageLoader.this.queryDefaultAvatarPath(this.avatarKey, this.fromNetwork);
                if (TextUtils.isEmpty(this.imageUrl)) {
                    return;
                }

                AsyncImageLoader.this.diskCache.put(this.avatarKey, this.imageUrl);
                AsyncImageLoader.this.diskCache.trimToSize();
                if (AsyncImageLoader.this.loadingTasks.containsKey(this.imageUrl)) {
                    return;
                }
            }

            // Registering before any I/O lets requestBitmap and avatar tasks see the load as in
            // progress.
            AsyncImageLoader.this.loadingTasks.put(this.imageUrl, this.callback);
            AsyncImageLoader.this.memoryCache.trimToSize();
            PathFile file = new PathFile(this.localPath);
            // A non-empty local file is decoded first; a successful decode skips the network.
            if (file.exists() && file.length() > 0L) {
                Bitmap localBitmap = ImageUtil.loadLocalBitmap(this.localPath, true);
                if (localBitmap != null) {
                    this.deliverBitmap(localBitmap);
                    return;
                }

                // A file that exists but does not decode is reported; in debug builds in process 0
                // a message is also shown.
                if (DebugLog.getReportLogEnabled() && AppState.processIndex == 0) {
                    ErrorReporter.showMessage("请检查是否在无存储权限下，使用了外部路径。");
                }

                ERM.getInstance().report(11293284, "asyncImageLoader path : " + this.localPath);
            }

            // The download runs only when AdConfig.isAdFreeUser() returns true. Otherwise the
            // pending entry is cleared and no callback is made.
            if (!AdConfig.isAdFreeUser()) {
                AsyncImageLoader.this.loadingTasks.remove(this.imageUrl);
            } else {
                Bitmap bitmap = AsyncImageLoader.loadBitmap(this.imageUrl, this.localPath);
                if (bitmap != null) {
                    this.deliverBitmap(bitmap);
                } else {
                    // Clearing the entry on failure lets a later request retry the URL.
                    AsyncImageLoader.this.loadingTasks.remove(this.imageUrl);
                }
            }
        }
    }
}
