/*
 * Downloads one avatar image for the task passed in through setListener, which must be called
 * before download or requestAvatar dereferences a null task. download runs requestAvatar on the
 * calling thread and returns the completed flag. When is720Avatar and task.n() are both true, it
 * first tries a P2P transfer into the subclass's cache file, and it falls back to an HTTP GET when
 * that attempt does not report 0. The HTTP stream goes to an HttpAvatarCallback, whose handler
 * calls the subclass's saveStream and writes the outcome back into completed and errorCode through
 * the static setters. Subclasses supply the request headers, the cache file and the stream writer.
 */
package app.avatar.download;

import android.text.TextUtils;

import avatar3.AvatarDownEntity;
import com.zaltatro.common.apm.AvatarFullScreenApm;
import com.zaltatro.common.filemanager.p2phelper.P2POfURL;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.avatar.download.downloader.base.IAvatarDownloader;
import image.download.AvatarP2PDownloader;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public abstract class AbstractAvatarDownloader implements IAvatarDownloader {

    protected AvatarDownEntity task;   // 任务

    /**
     * Created only inside tryElriTor, so it stays null until a P2P attempt is made; setRunning and
     * stopDownload skip it while null.
     */
    private AvatarP2PDownloader p2pDownloader = null;

    /**
     * Obtained when the downloader is constructed; stopDownload releases this instance.
     */
    private NetworkManager httpClient = NetworkManager.HttpClientFactory();

    /**
     * Starts as true, so a task with an empty URL makes download return true while errorCode stays
     * at its default 0.
     */
    private boolean completed = true;    // 下载结果

    private int errorCode;  // 下载错误码

    /**
     * Package-level static setters let HttpAvatarCallback, a separate class in this package,
     * record the HTTP outcome on the downloader that created it.
     */
    static void setCompleted(AbstractAvatarDownloader downloader, boolean completed) {
        downloader.completed = completed;
    }

    static void setErrorCode(AbstractAvatarDownloader downloader, int errorCode) {
        downloader.errorCode = errorCode;
    }

    protected abstract Header[] buildHeaders();

    @Override
    public void setRunning(boolean isRunning) {
        if (this.p2pDownloader != null) {
            // Passes the flag through unchanged; nothing happens when no P2P attempt has been
            // made.
            this.p2pDownloader.setDownloadPaused(isRunning);
        }
    }

    @Override
    public boolean download() {
        requestAvatar(task);

        return completed;
    }

    @Override
    public void setListener(AvatarDownEntity task) {
        this.task = task;
    }

    private void requestAvatar(AvatarDownEntity task) {
        int userId = task.c();
        String url = task.f();
        boolean is720Avatar = task.l();

        // A null or empty URL returns without touching completed or errorCode.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (is720Avatar && task.n()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("FullAvatarDownload", "720P 写真全部走下载引擎");
            }

            boolean successed = tryElriTor(url,
                    task.h(),
                    task.o(),
                    task.m(), String.valueOf(task.c()));

            // True means the P2P downloader reported code 0, so the HTTP request is skipped
            // entirely; false falls through to HTTP.
            if (successed) {
                return;
            }
        }

        if (!is720Avatar) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("FullAvatarDownload", "没有 720P 写真");
            }
        }

        // Anonymous GET request with no query parameters and no body; headers come from the
        // subclass each time getHttpHeaders is called.
        RequestPackage requestPackage = new RequestPackage() {

            @Override
            public String getGetRequestParams() {
                return "";
            }

            @Override
            public Header[] getHttpHeaders() {
                return buildHeaders();
            }

            @Override
            public HttpEntity getPostRequestEntity() {
                return null;
            }

            @Override
            public String getRequestModuleName() {
                return "Avatar";
            }

            @Override
            public String getRequestType() {
                return "GET";
            }

            @Override
            public String getUrl() {
                return url;
            }
        };

        // The callback keeps this downloader so its handler can call saveStream and then set
        // completed and errorCode.
        HttpAvatarCallback callback = new HttpAvatarCallback(this, url, userId);

        try {
            // An exception thrown here marks the download failed with keyAvatarS, while a failure
            // reported through the handler uses keyAvatarL instead.
            NetworkManager.HttpClientFactory().requestStream(requestPackage, callback);
        } catch (Exception e) {
            errorCode = AvatarFullScreenApm.keyAvatarS;
            completed = false;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("FullAvatarDownload", String.format(
                        "头像下载网络异常:\nurl:%s", url));
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Returns true only when the P2P downloader reports 0. A positive code means the transfer
     * failed and a negative one means it could not start; both return false so the caller
     * continues with HTTP. For example, code 5 logs "failed with error 5" and returns false. A
     * null cache file also returns false without creating a downloader.
     */
    private boolean tryElriTor(String url, String hash,
            boolean isPriorityCdn, boolean isCacheTask, String userId) {
        PathFile cacheFile = getCacheFile();

        // Any existing cache file is deleted first so the P2P transfer starts from an empty
        // target.
        if (cacheFile != null) {
            if (cacheFile.exists()) {
                // 先删除文件
                cacheFile.delete();
            }
        }

        if (cacheFile != null) {
            // 先尝试 p2p下载
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                        P2POfURL.TAG, "P2P download avatar " + url + " to " + cacheFile.getAbsolutePath());
            }

            // 开始下载
            p2pDownloader = new AvatarP2PDownloader("720avatar");
            // This local errorCode shadows the field, so P2P codes never reach getErrorCode.
            int errorCode = p2pDownloader.downloadAvatar(
                    url, hash, isPriorityCdn, isCacheTask, cacheFile, userId);

            if (errorCode > 0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(P2POfURL.TAG, "P2P download avatar "
                            + url + " failed with error " + errorCode + ", continue http");
                }
            } else {
                if (errorCode == 0) {
                    return true;
                } else if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(P2POfURL.TAG,
                            "Can't start download avatar file of " + url + ", continue http");
                }
            }
        }
        return false;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void stopDownload() {
        if (httpClient != null) {
            httpClient.release();
        }

        if (p2pDownloader != null) {
            p2pDownloader.isReady();
        }
    }

    public abstract PathFile getCacheFile();

    public abstract boolean saveStream(InputStream is, long len,
            AbsHttpClient.IContentBytes bytes);

    /**
     * Inner, non-static class so each handler is bound to an enclosing downloader and can call its
     * saveStream; subclasses are created with a qualified super call.
     */
    abstract class AvatarStreamHandler implements AbsHttpClient.IStreamHandler, AbsHttpClient.IHttpProperty {

        @Override
        public boolean acceptsValue(String type) {
            // Case-insensitive substring test: "Image/JPEG" and "image/png" pass, "text/html" does
            // not; type must be non-null or toLowerCase throws.
            if (type.toLowerCase().contains("image")) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean acceptsHeaders(Header[] headers) {
            // Headers and status codes are accepted unconditionally, so only the content type
            // filters a response before its stream is read.
            return true;
        }

        public abstract void onFailure();

        public abstract void onSuccess();

        @Override
        public boolean acceptsStatusCode(int statuscode) {
            return true;
        }

        @Override
        public void handlerStream(InputStream inputStream, long contentlen,
                AbsHttpClient.IContentBytes contentBytesInterface) throws Exception {
            // The boolean returned by the subclass's saveStream alone chooses between onSuccess
            // and onFailure.
            if (saveStream(inputStream, contentlen, contentBytesInterface)) {
                onSuccess();
            } else {
                onFailure();
            }
        }
    }

}
