/*
 * Keeps album cover files in a directory cache built on ACache, whose cacheManager maps a string
 * key to a file and enforces the size and count limits. A caller can ask for a fresh file for a
 * key and write into it, or hand over an existing file to be copied in. Later it looks up the key
 * to get an absolute path back. All public methods synchronize on the instance, so resolving a
 * key, creating directories and registering a file do not interleave.
 */
package com.zaltatro.framework.download.albumcover;

import android.text.TextUtils;

import app.context2.AppState;

import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ToastUtil;

import java.io.File;

/**
 * 专辑封面本地缓存
 **/
public class AlbumCoverCache extends ACache {

    /**
     * The limits go straight to ACache; AlbumCoverLoader passes 200 MB and 1500 files.
     */
    protected AlbumCoverCache(File cacheDir, long maxSize, int maxCount) {
        super(cacheDir, maxSize, maxCount);
    }

    private synchronized File getCacheFile(String key) {
        return cacheManager.getFile(key);
    }

    /**
     * 为指定Key创建缓存文件，并确保其所在目录存在
     *
     * @return File
     */
    public synchronized File createFileForKey(String key) {
        File file = cacheManager.newFile(key);
        // The parent directory is created here so that the caller can write to the returned file
        // straight away.
        ensureDir(file.getParentFile());
        return file;
    }

    /**
     * 添加文件
     *
     * @param key  存储文件Key
     * @param file 存储的文件
     */
    public synchronized void putFile(String key, File file) {
        // An empty key or a missing source file is logged and ignored. The toast only shows in
        // debug builds with report logging on.
        if (TextUtils.isEmpty(key) || !FileUtil.isExist(file)) {
            if (DebugLog.getReportLogEnabled() && AppState.debugBuild) {
                ToastUtil.show("putFile: key is empty or value is not exist");
            }
            DebugLog.logError("putFile: key is empty or value is not exist");
            return;
        }
        // 先在存储目录下创建文件夹
        File file1 = cacheManager.newFile(key);
        ensureDir(file1.getParentFile());
        FileUtil.copyFile(file, file1, true);
        // The file is registered with cacheManager only after the copy, so the cache holds an
        // entry only once its file is in place.
        cacheManager.put(file1);
    }

    /**
     * 获取文件路径
     *
     * @param key 存储文件Key
     * @return String
     */
    public synchronized String getFilePath(String key) {
        // A null result means either an empty key or no cached file for the key, and callers treat
        // both as a cache miss.
        if (TextUtils.isEmpty(key)) {
            if (DebugLog.getReportLogEnabled() && AppState.debugBuild) {
                ToastUtil.show("getFilePath: key is empty");
            }
            DebugLog.logError("getFilePath: key is empty");
            return null;
        }
        File file = getCacheFile(key);
        if (FileUtil.isExist(file)) {
            return file.getAbsolutePath();
        }
        return null;
    }
}
