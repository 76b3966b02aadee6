/*
 * Resolves an album-cover URL to a local file path. Glide downloads the image into its disk cache,
 * optionally under an override key, and expiry info is refreshed when the host is cacheable. The
 * file is then stored in the supplied cover cache. When Glide fails or yields an invalid file,
 * fallbackToCache may return an already-cached path instead. Otherwise, if the retry switch is on,
 * the image is fetched again with a direct OkHttp call into a temporary cache file. The Glide
 * request and the HTTP call are both kept in fields, so cancel() can stop whichever one was
 * started.
 */
package app.albumcover;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.engine.b_2;
import com.bumptech.glide.request.FutureTarget;
import com.zaltatro.android.common.protocol.CodedProtocolException;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.download.albumcover.AlbumCoverCache;

import app.context2.AppState;
import app.imagecache.ImageExpireUtil;
import app.net.okhttp.HttpStatusException;
import app.network2.CacheControl;
import app.realtime.ConfigManager2;
import app.singer.AbstractImageLoadStrategy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.KGOKHttpClientExt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AlbumCoverDownloadStrategy extends AbstractImageLoadStrategy {

    /**
     * Read once, when the class loads, from a remote config switch that defaults to true. When
     * false, a failed Glide download is thrown to the caller instead of being retried over HTTP.
     */
    private static boolean retryEnabled;

    static {
        AlbumCoverDownloadStrategy.retryEnabled = ConfigManager2.getInstance().getBoolean(new ConfigKey("listen.switchparam.album_cover_download_retry"), true);
    }

    /**
     * HTTP call of the retry path, kept so cancel() can abort it; it stays null until
     * downloadToFile runs.
     */
    private Call activeCall;
    /**
     * Pending Glide download, kept so cancel() can abort it.
     */
    private FutureTarget<File> glideTarget;
    private final String url;
    private final AlbumCoverCache cacheStore;
    /**
     * Optional Glide cache-key override, left null by the two-argument constructor. It is also
     * what fallbackToCache passes to b_2.e.
     */
    private String cacheKey;

    public AlbumCoverDownloadStrategy(String url, AlbumCoverCache cacheStore) {
        this.url = url;
        this.cacheStore = cacheStore;
    }

    public AlbumCoverDownloadStrategy(final String url, final AlbumCoverCache coverCache, final String cacheKey) {
        this.url = url;
        this.cacheStore = coverCache;
        this.cacheKey = cacheKey;
    }

    /**
     * Returns a local path for imageUrl, or throws ExecutionException with code 1000032 when no
     * valid file results. The steps run in order: Glide download, optional cache fallback,
     * optional HTTP retry, then putFile. The returned path is the cover cache's own path for the
     * url when that file exists, and otherwise the downloaded file's path.
     */
    @Nullable
    private String downloadAndCache(String imageUrl) throws ExecutionException, InterruptedException {
        long startMs = System.currentTimeMillis();
        DebugLog.logDebugPair("AlbumNormalDownloadStrategy", "download start : " + imageUrl);
        File cachedFile = null;
        ExecutionException downloadError = null;
        // Computed once up front. It decides both whether expiry info is refreshed after download
        // and whether the cache fallback is allowed.
        final boolean hostCacheable = CacheControl.isHostCacheable(imageUrl);
        try {
            // The url is loaded under the given cache key (the url's own key when there is none).
            final String key = cacheKey;
            // Both sizes are Integer.MIN_VALUE, the value Glide uses for original size, so the
            // source file is downloaded without resizing.
            this.glideTarget = Glide.with(AppState.getContext()).load(new GlideUrl(imageUrl) {
                @Override
                public String getCacheKey() {
                    return TextUtils.isEmpty(key) ? super.getCacheKey() : key;
                }
            }).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
            // get() blocks until Glide finishes. A failure is held rather than thrown so the
            // fallback and retry steps can still run; InterruptedException propagates directly.
            cachedFile = this.glideTarget.get();
            cacheDownloadedFile(imageUrl, cachedFile, hostCacheable);
        }
        catch (ExecutionException ex) {
            downloadError = ex;
            downloadError.printStackTrace();
        }
        // A null or invalid file counts as failure even when Glide raised nothing. In that case
        // the error is replaced with the coded 1000032 exception before the cache fallback is
        // tried.
        if (cachedFile == null || !FileUtil.isValidFile(cachedFile.getAbsolutePath())) {
            FileUtil.deleteFile(cachedFile);
            downloadError = new ExecutionException(new CodedProtocolException("download fail", 1000032));
            final String fallback = this.fallbackToCache(imageUrl, hostCacheable);
            if (fallback != null) {
                return fallback;
            }
        }
        // An error reaches this point only when the fallback returned null, because a Glide
        // exception always leaves cachedFile null.
        if (downloadError != null) {
            if (!AlbumCoverDownloadStrategy.retryEnabled) {
                throw downloadError;
            }
            // Glide failed: retry with a direct HTTP download into a temporary cache file
            DebugLog.logErrorPair("AlbumNormalDownloadStrategy", "download fail : " + imageUrl + " retry");
            FileUtil.deleteFile(cachedFile);
            // The temp file is keyed by the url plus "tmp", so it does not collide with the url's
            // own cache entry. downloadToFile throws on an HTTP or write failure, which skips
            // everything below.
            cachedFile = this.cacheStore.createFileForKey(imageUrl + "tmp");
            this.downloadToFile(imageUrl, cachedFile.getAbsolutePath());
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("AlbumNormalDownloadStrategy", "Glide download end : " + imageUrl + " costTime:" + (System.currentTimeMillis() - startMs) + " fileSize = " + FileUtil.getFileSize(cachedFile.getAbsolutePath()));
        }
        // Re-validates after the retry, and also covers the path where Glide succeeded.
        if (cachedFile == null || !FileUtil.isValidFile(cachedFile.getAbsolutePath())) {
            FileUtil.deleteFile(cachedFile);
            throw new ExecutionException(new CodedProtocolException("download fail", 1000032));
        }
        long putFileStartMs = System.currentTimeMillis();
        // The file is handed to the cover cache under the url. The cache's own path for the url is
        // then preferred, with the downloaded file's path used when that cache path does not
        // exist.
        this.cacheStore.putFile(imageUrl, cachedFile);
        String resultPath = this.getCachedPath(imageUrl);
        if (!FileUtil.fileExists(resultPath)) {
            resultPath = cachedFile.getAbsolutePath();
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("AlbumNormalDownloadStrategy", "download putFile end : " + imageUrl + " costTime:" + (System.currentTimeMillis() - putFileStartMs) + " fileSize = " + FileUtil.getFileSize(cachedFile.getAbsolutePath()));
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("AlbumNormalDownloadStrategy", "download end : " + imageUrl + " costTime:" + (System.currentTimeMillis() - startMs) + " fileSize = " + FileUtil.getFileSize(resultPath));
        }
        return resultPath;
    }

    /**
     * Used only after a failed download. It returns the cover cache's path for the url, refreshing
     * its expiry info, when the host is cacheable and b_2.e(cacheKey) holds. Otherwise it returns
     * null, so the caller moves on to the retry or the error.
     */
    private String fallbackToCache(final String imageUrl, final boolean hostCacheable) {
        if (b_2.e(this.cacheKey) && hostCacheable) {
            final String path = this.getCachedPath(imageUrl);
            ImageExpireUtil.updateFileExpireInfo(imageUrl, path);
            return path;
        }
        return null;
    }

    /**
     * Only records expiry info, and only for a non-empty file from a cacheable host. Storing the
     * file happens later through putFile.
     */
    private void cacheDownloadedFile(final String imageUrl, final File file, final boolean hostCacheable) {
        if (file != null && file.length() > 0L && hostCacheable) {
            ImageExpireUtil.updateFileExpireInfo(imageUrl, file.getAbsolutePath());
        }
    }

    /**
     * Streams body to filePath in 64 KiB chunks, creating the file if needed and overwriting any
     * existing content. A null body, a file that cannot be created, and any IOException all
     * surface as ExecutionException. Both streams are closed in finally whatever happens.
     */
    public static void writeBodyToFile(final String filePath, @Nullable final ResponseBody body) throws ExecutionException {
        if (body == null) {
            throw new ExecutionException(new CodedProtocolException("WriteResponseBodyToDisk body == null"));
        }
        File responseFile = new File(filePath);
        InputStream dataStream = null;
        OutputStream fileStream = null;
        try {
            if (responseFile.exists() || responseFile.createNewFile()) {
                byte[] buffer = new byte[65536];
                int bytesRead = 0;
                dataStream = body.byteStream();
                fileStream = new BufferedOutputStream(new FileOutputStream(responseFile));
                while ((bytesRead = dataStream.read(buffer)) != -1) {
                    fileStream.write(buffer, 0, bytesRead);
                }
                fileStream.flush();
            }
            else {
                throw new ExecutionException(new IllegalStateException(String.format("cannot create new file %s", filePath)));
            }
        }
        catch (IOException ex) {
            throw new ExecutionException(ex);
        }
        finally {
            IoCloseUtils.closeStream(dataStream);
            IoCloseUtils.closeStream(fileStream);
        }
    }

    /**
     * Entry point: runs downloadAndCache for the url given at construction.
     */
    @Override
    public String load() throws ExecutionException, InterruptedException {
        DebugLog.logInfoWithStack("AlbumNormalDownloadStrategy", "loadImageToCache: 开始下载 " + this.url);
        return this.downloadAndCache(this.url);
    }

    /**
     * Either field may be null when its stage never started. Passing true to Glide's cancel allows
     * a running download to be interrupted.
     */
    @Override
    public void cancel() {
        if (this.glideTarget != null) {
            this.glideTarget.cancel(true);
        }
        if (this.activeCall != null) {
            this.activeCall.cancel();
        }
    }

    /**
     * Synchronous fetch with a new client built on each call, using retry on connection failure
     * and 15 s connect and read timeouts. The call is stored before execute so cancel() on another
     * thread can abort it. I/O errors, a non-2xx status and a missing body each become
     * ExecutionException.
     */
    public void downloadToFile(final String imageUrl, final String filePath) throws ExecutionException {
        Request request = new Request.Builder().url(imageUrl).build();
        OkHttpClient httpClient = KGOKHttpClientExt.onlyCallByKGHttpClient2().retryOnConnectionFailure(true).connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).build();
        Response httpResponse = null;
        ResponseBody responseBody = null;
        try {
            this.activeCall = httpClient.newCall(request);
            httpResponse = this.activeCall.execute();
            responseBody = httpResponse.body();
        }
        catch (IOException ex) {
            throw new ExecutionException(ex);
        }
        if (!httpResponse.isSuccessful() || responseBody == null) {
            throw new ExecutionException(new HttpStatusException(httpResponse));
        }
        AlbumCoverDownloadStrategy.writeBodyToFile(filePath, responseBody);
    }

    /**
     * Returns null for a null or empty url; otherwise it returns whatever path the cover cache
     * maps the url to, which may not exist yet.
     */
    public String getCachedPath(String imageUrl) {
        return TextUtils.isEmpty(imageUrl) ? null : cacheStore.getFilePath(imageUrl);
    }

    @Override
    public String getUrl() {
        return url;
    }
}
