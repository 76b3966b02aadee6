/*
 * Stores each entry as a file whose full path is the key, beneath a root directory. Before every
 * write, put trims the directory, first by file count when maxCount is positive and then by total
 * bytes so the incoming data fits. Each trimming round deletes the file with the oldest
 * modification time. After writing, touchPath stamps the file and its parent directories up to the
 * root with the current time. Eviction order therefore follows the last write, since get never
 * touches files.
 */
package com.zaltatro.android.cache;

import androidx.annotation.IntRange;

import app.util4.FileUtils2;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.android.cache.mapper.IByteMapper;

import java.io.File;
import java.util.Iterator;
import java.util.List;

class DiskCache2 implements ICache {

    private String rootPath;

    private long maxBytes;
    private int maxCount;
    private long maxAgeMillis;

    /**
     * mb is scaled by 1048576 to get bytes and day by 86400000 to get milliseconds; for example,
     * mb 10 gives 10485760 bytes.
     */
    protected DiskCache2(String path, long mb, int count, long day) {
        this.rootPath = path;
        this.maxBytes = mb * 1048576L;
        this.maxAgeMillis = day * 86400000L;
        this.maxCount = count;
    }

    /**
     * Keys are already full paths, so no further mapping is applied.
     */
    private File toFile(String key) {
        final File file = new File(key);
        return file;
    }

    private void ensureParentDir(File file) {
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Deletes one oldest file per round until the count is within maxCount: with maxCount 100 and
     * 102 files, two files are removed before the write.
     */
    private void trimToCount() {
        File dir = new File(rootPath);
        int count = FileUtils2.countFiles(dir);
        while (count > 0 && count > maxCount) {
            removeOldest(dir);
            count -= 1;
            DebugLog.logDebug("KGCacheManger", "ensureTotalCount count:" + count);
        }
    }

    /**
     * Evicts until the existing size plus the incoming buffer fits. With maxBytes 10485760,
     * 10000000 bytes stored and 600000 incoming, the sum 10600000 is over the limit, so the oldest
     * files go until the sum fits or the tracked size reaches 0.
     */
    private void trimToSize(byte[] buff) {
        int accepttedSize = buff.length;

        File dir = new File(rootPath);
        long cacheSize = FileUtils2.sizeOf(dir);
        while (cacheSize > 0 && accepttedSize + cacheSize > maxBytes) {
            cacheSize -= removeOldest(dir);
            DebugLog.logDebug("KGCacheManger", "ensureTotalSpace cacheSize:" + cacheSize);
        }
    }

    /**
     * Scans every file below parent, deletes the one with the smallest lastModified and returns
     * its length so trimToSize can subtract it. An empty tree returns 0 and deletes nothing. On
     * ties, the first file listed is the one removed.
     */
    private long removeOldest(File parent) {
        List<File> list = FileUtils2.listFilesRecursive(parent);
        long position = 0;
        File lastModifiedFile = null;

        if (list.isEmpty()) {
            return position;
        }

        Iterator<File> iter = list.iterator();
        if (iter.hasNext()) {
            lastModifiedFile = iter.next();
            position = lastModifiedFile.length();
            while (iter.hasNext()) {
                File temp = iter.next();
                if (temp.lastModified() < lastModifiedFile.lastModified()) {
                    position = temp.length();
                    lastModifiedFile = temp;
                }
            }
        }

        DebugLog.logWarn("KGCacheManger", "removeLastModifiedFile:" + lastModifiedFile.getName());
        lastModifiedFile.delete();

        return position;
    }

    /**
     * 更新到根目录的连带父目录
     *
     * @param file
     * @param now
     */
    private void touchPath(File file, @IntRange(from = 0) long now) {
        // Recursion stops at the root, so the root directory itself is never restamped.
        if (file.getPath().equals(rootPath)) {
            return;
        }
        file.setLastModified(now);
        touchPath(file.getParentFile(), now);
    }

    /////////////////////////////////////////
    @Override
    public boolean contains(String key) {
        File file = toFile(key);
        // A zero-byte file counts as absent.
        return file.exists() && FileUtils2.sizeOf(file) != 0;
    }

    @Override
    public <T> void put(String key, T obj, IByteMapper<T> mapper) {
        DebugLog.logDebug("KGCacheManger", "DiskCache put start..." + key);
        // Encoding comes before trimming because trimToSize needs the new data's length.
        byte[] buff = mapper.encode(obj);

        if (maxCount > 0) {
            trimToCount();
        }

        trimToSize(buff);
        //put to disk
        File file = toFile(key);
        ensureParentDir(file);
        FileUtils2.writeBytes(file, buff);
        touchPath(file, System.currentTimeMillis());
        DebugLog.logDebug("KGCacheManger", "DiskCache put end..." + key);
    }

    @Override
    public <T> T get(String key, IByteMapper<T> mapper) {
        File file = toFile(key);
        if (file.exists()) {
            byte[] buff = FileUtils2.readBytes(file);
            return mapper.decode(buff);
        }
        // A missing file gives null, which CacheManager treats as a miss.
        return null;
    }

    @Override
    public void clear() {
        FileUtils2.deleteRecursively(new File(rootPath));
    }

}
