/*
 * Entry point for album cover downloads. It checks that the URL is a network address and answers
 * from the local AlbumCoverCache when the file is already there. Otherwise it hands an
 * AlbumCoverDownloadStrategy to AlbumCoverDownloadManager. On a cache hit for a host that
 * CacheControl marks as cacheable, it also checks whether the cached file has expired and, if so,
 * starts a background refresh carrying the stored eTag. The singleton owns the one cache instance,
 * rooted at GlobalEnv.ALBUM_COVER_CACHE_DIR.
 */
package com.zaltatro.framework.download.albumcover;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import app.albumcover.AlbumCoverDownloadStrategy;
import app.imagecache.ImageExpireUtil;
import app.network2.CacheControl;

import com.zaltatro.android.app.player.ralrario.core.loader.ImageLoadStrategy;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;

import java.io.File;

public class AlbumCoverLoader {
    /**
     * 最大缓存200M
     */
    private final long maxCacheSize = 200 * 1024 * 1024;

    /**
     * 专辑封面缓存
     */
    private final AlbumCoverCache cache;

    private static volatile AlbumCoverLoader instance;

    public static AlbumCoverLoader getInstance() {
        if (instance == null) {
            synchronized (AlbumCoverLoader.class) {
                if (instance == null) {
                    instance = new AlbumCoverLoader();
                }
            }
        }
        return instance;
    }

    private boolean cacheEnabled = false;

    private AlbumCoverLoader() {
        File dir = new File(GlobalEnv.ALBUM_COVER_CACHE_DIR);
        // The cache is bounded both by 200 MB and by 1500 files.
        cache = new AlbumCoverCache(dir, maxCacheSize, 1500);
    }

    /**
     * 检查是否为过期缓存，过期则重新下载
     */
    private void updateExpiredCache(String url, String cacheFile) {
        // Nothing is refreshed unless ImageExpireUtil returns a result that marks the file as
        // expired and whose second value passes the check below. That second value is then sent as
        // the eTag.
        final Pair<Boolean, String> pair = ImageExpireUtil.isExpired(cacheFile);
        if (pair == null || !pair.first || !com.bumptech.glide.load.engine.b_2.e(pair.second)) {
            return;
        }
        final String eTag = pair.second;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("AlbumCoverLoader", "updateImageCache 缓存已经过期:" + url + ",eTag:" + eTag);
        }
        // The refresh goes through the download manager like any other load, so it joins a running
        // download of the same URL. Its listener only logs, because the caller has already been
        // given the old file.
        final ImageLoadStrategy strategy = new AlbumCoverDownloadStrategy(url, cache, eTag);
        AlbumCoverDownloadManager.getInstance().loadImage(strategy, new OnLoadImageListener() {
            @Override
            public void onLoadFailed(String key, Throwable e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("AlbumCoverLoader", "updateImageCache 缓存更新失败:" + key + ",eTag:" + eTag + ",error:" + e.getMessage());
                }
            }

            @Override
            public void onLoadImage(String key, String filePath) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("AlbumCoverLoader", "updateImageCache 更新成功:" + key + ",eTag:" + eTag);
                }
            }
        });
    }

    /**
     * 是否存在缓存
     *
     * @param key 下载地址
     * @return 文件路径
     */
    public String getCachedPath(String key) {
        // An empty key returns null without touching the cache.
        if (!TextUtils.isEmpty(key) && cache != null) {
            return cache.getFilePath(key);
        }
        return null;
    }

    /**
     * Same as loadImage with a null configurationUrlHost.
     */
    public void loadImageToCache(String url, @Nullable OnLoadImageListener listener) {
        loadImage(url, null, listener);
    }

    /**
     * 加载网络图片并缓存到本地缓存
     *
     * @param url                  下载地址
     * @param listener             下载回调
     */
    public void loadImage(String url, String configurationUrlHost, @Nullable OnLoadImageListener listener) {
        if (!URLUtil.isNetworkUrl(url)) {
            if (listener != null) {
                listener.onLoadFailed(url, new Exception("不是网络地址"));
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("AlbumCoverLoader", "loadImageToCache: 不是网络地址 " + url);
            }
            return;
        }
        // On a hit the caller gets the cached path at once. The expiry check runs afterwards, so a
        // stale file is still served this time, and a refresh is only requested for later calls.
        String filePath = getCachedPath(url);
        if (filePath != null) {
            if (listener != null) {
                listener.onLoadImage(url, filePath);
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("AlbumCoverLoader", "loadImageToCache: 已经存在 " + url);
            }
            if (CacheControl.isHostCacheable(url)) {
                updateExpiredCache(url, filePath);
            }
            return;
        }
        // On a cache miss the download goes through the manager, which reports the result to the
        // listener, or fails at once with code 901 when offline.
        ImageLoadStrategy strategy = new AlbumCoverDownloadStrategy(url, cache);
        AlbumCoverDownloadManager.getInstance().loadImage(strategy, listener);
    }

    /**
     * AlbumCoverDownloadManager calls this on the main thread. The early failures and the cache
     * hits in loadImage call it on the caller's thread.
     */
    public interface OnLoadImageListener {
        void onLoadFailed(String key, Throwable e);

        void onLoadImage(String key, String filePath);
    }
}
