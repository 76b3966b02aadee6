/*
 * Represents one cached remote file whose URL, expiry time and downloaded bytes are serialized
 * with Java object streams to a per-URL file under the persist cache directory. fromUrl maps the
 * URL to that path, reloads a saved item if the file exists and otherwise starts an empty one;
 * getResponse then serves the bytes as a WebResourceResponse. An item with no bytes downloads on
 * the calling thread before answering, while an expired item answers from its old bytes and
 * re-downloads on a scheduler thread. A successful download sets expireTime from Cache-Control
 * max-age and writes the object back with save.
 */
package app.webcache;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.web.persistcache.FileDownloader;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Only url, expireTime and bytes are serialized; filePath is transient, so every item read from
 * disk comes back without a path.
 */
public class CachedFileItem implements Serializable {
    // 文件url
    private String url = "";
    // 过期时间
    private long expireTime = 0;

    // url返回的数据
    private byte[] bytes = null;

    // 本地保存的路径
    private transient String filePath = null;

    /**
     * Prefers the passed array when it is non-empty and otherwise falls back to the bytes field;
     * returns null when both are null or empty.
     */
    private WebResourceResponse buildResponse(byte[] b) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(b, this, 400608780928545L);
            if (result.isSupported) {
                return (WebResourceResponse) result.result;
            }
        }
        byte[] body;
        if (b != null && b.length != 0) {
            body = b;
        } else {
            body = bytes;
        }

        if (body == null || body.length == 0) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("psc:CachedFileItem", "bytesCache为空");
            }
            return null;
        }

        // The MIME type comes only from the URL's extension, so a URL ending in "app.js" uses the
        // mapping for "js"; an unmapped or missing extension gives a null mime.
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

        WebResourceResponse resourceResponse;
        try {
            // The charset is always UTF-8, whatever the downloaded content is.
            resourceResponse = new WebResourceResponse(mime, "UTF-8", new ByteArrayInputStream(body));
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("psc:CachedFileItem", "生成WebResourceResponse成功 ->" + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("psc:CachedFileItem", "生成WebResourceResponse失败 ->" + e.getMessage() + " ->");
            }
            return null;
        }
        return resourceResponse;
    }

    public static CachedFileItem fromUrl(String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 400583011124259L);
            if (result.isSupported) {
                return (CachedFileItem) result.result;
            }
        }
        String path = (GlobalEnv.PERSIST_CACHE_DIR + "files/" + UrlUtils.encodeUrl(url));
        FileUtil.preparePath(path);
        CachedFileItem item = null;
        if (FileUtil.isFileExist(path)) {
            // A failed deserialization returns null and falls through to a fresh item, so an
            // unreadable file is handled like no file.
            item = loadFromFile(path);
        }
        if (item == null) {
            item = new CachedFileItem();
            item.url = url;
        }
        // Set on both branches because filePath is transient; save writes to this path.
        item.filePath = path;
        return item;
    }

    /**
     * Background refreshes run one at a time on this item's monitor; the first download in
     * getResponse calls download directly without taking this lock.
     */
    private void downloadSync() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 400613075895842L).isSupported) {
            return;
        }
        synchronized(this) {
            download();
        }
    }

    /**
     * Fills bytes only when the item has none, so a present body is never overwritten; getResponse
     * clears bytes before a background refresh so this check lets the new body in. A read failure
     * leaves bytes unchanged.
     */
    private void storeBody(ResponseBody responseBody) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(responseBody, this, 400604485961248L).isSupported) {
            return;
        }
        if (bytes == null || bytes.length <= 0) {
            if (responseBody != null) {
                try {
                    bytes = responseBody.bytes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Locks on the class rather than an item; returns null on any open, read or cast failure,
     * including a missing file.
     */
    public static synchronized CachedFileItem loadFromFile(String filePath) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filePath, null, 400591601058853L);
            if (result.isSupported) {
                return (CachedFileItem) result.result;
            }
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(filePath));
            return (CachedFileItem) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null response returns early and leaves bytes and expireTime as they were.
     */
    private void download() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 400595896026150L).isSupported) {
            return;
        }
        long t = System.currentTimeMillis();
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("psc:CachedFileItem", "download pos 0, time -> " + (0) + "ms");
        }
        FileDownloader downloader = new FileDownloader();
        Response<ResponseBody> response = downloader.downloadAsset(url);
        if (response == null) {
            return;
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("psc:CachedFileItem", "download pos 1, time -> " + (System.currentTimeMillis() - t));
        }

        storeBody(response.body());
        if (bytes != null && bytes.length > 0) {
            // Defaults to 60 seconds when the header is missing or does not begin exactly with
            // "max-age=". "max-age=300" gives expireTime = now + 300000 ms; the whole remainder
            // must parse as an integer, so "max-age=300, public" makes Integer.parseInt throw
            // NumberFormatException.
            String maxAge = "60";
            String cacheControl = response.headers().get("Cache-Control");
            if (cacheControl != null && cacheControl.startsWith("max-age=")) {
                maxAge = cacheControl.substring("max-age=".length());
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("psc:CachedFileItem", "max-age::" + maxAge);
                }
            }

            // 下载成功
            expireTime = System.currentTimeMillis() + Integer.parseInt(maxAge) * 1000L;
            // On this path the file is written only after a non-empty body, so a failed download
            // leaves the saved copy untouched.
            save();
        }

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("psc:CachedFileItem", "download pos 2, time -> " + (System.currentTimeMillis() - t));
        }
    }

    public WebResourceResponse getResponse() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400600190993447L);
            if (result.isSupported) {
                return (WebResourceResponse) result.result;
            }
        }
        // The field is read once into a local so the expired branch can clear the field and still
        // serve the old bytes.
        byte[] current = bytes;
        if (current == null || current.length <= 0) {
            // Cold miss: download on the calling thread, then build from the field, which stays
            // null if the download failed, giving a null response.
            download();
            return buildResponse(null);
        }

        if (isExpired()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("psc:CachedFileItem", "对应缓存已过期 ->" + url);
            }
            // Until the refresh stores a body, other callers see no bytes and take the synchronous
            // download branch themselves.
            bytes = null;
            ThreadUtils2.executeOnScheduler(
                    () -> {
                        downloadSync();
                    }
            );
        }
        // 过期时仍先返回旧数据，后台重新下载
        return buildResponse(current);
    }

    /**
     * A new item has expireTime 0, so it counts as expired at once; an item read from disk keeps
     * its saved expiry.
     */
    public boolean isExpired() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400578716156962L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return System.currentTimeMillis() > expireTime;
    }

    public synchronized boolean save() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 400587306091556L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Serializes the whole object, bytes included; the stream closes on both paths, and any
        // failure, such as a null filePath, returns false.
        try (ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(this.filePath))) {
            stream.writeObject(this);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
