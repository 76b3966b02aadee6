/*
 * Disk cache of whole files keyed by string, built on ACache and its cacheManager. putFile copies
 * a source file into the slot for a key and registers it. getFilePath returns the absolute path
 * only when that slot's file exists, and getFile hands out a writable slot whose directory is
 * already created. Every public method is synchronized on the cache and first offers the call to a
 * SwordProxy hook; if the hook reports support, its result is returned and the body is skipped.
 */
package app.cache2;

import android.text.TextUtils;

import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import java.io.File;

public class DiskFileCache extends ACache {
    public DiskFileCache(File directory, long sizeLimit, int countLimit) {
        super(directory, sizeLimit, countLimit);
    }

    /**
     * Looks up the existing file for a key through cacheManager.getFile, whereas getFile asks for
     * a new one. Callers must check whether the file exists.
     */
    private synchronized File resolveFile(String key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(key, this, 257070973293085L);
            if (proxy1Arg.isSupported) {
                return (File) proxy1Arg.result;
            }
        }
        return cacheManager.getFile(key);
    }

    public synchronized File getFile(String key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(key, this, 257066678325788L);
            if (proxy1Arg.isSupported) {
                return (File) proxy1Arg.result;
            }
        }
        // The parent directory is created here so a caller can write straight to the returned
        // file.
        File fileForKey = cacheManager.newFile(key);
        ACache.ensureDir(fileForKey.getParentFile());
        return fileForKey;
    }

    public synchronized void putFile(String key, File file) {
        if (SwordSwitches.switches3 != null) {
            if (SwordProxy.proxy2Arg(key, file, this, 257062383358491L).isSupported) {
                return;
            }
        }
        // An empty key or a missing source file leaves the cache unchanged and logs an error.
        // Debug builds with report logging also show a toast.
        if (!TextUtils.isEmpty(key) && FileUtil.isExist(file)) {
            File fileForKey = cacheManager.newFile(key);
            ACache.ensureDir(fileForKey.getParentFile());
            FileUtil.copyFile(file, fileForKey, Boolean.TRUE);
            // The copy is registered with cacheManager only after it has been written.
            cacheManager.put(fileForKey);
        } else {
            if (DebugLog.getReportLogEnabled() && AppState.debugBuild) {
                ToastUtil.showToast("putFile: key is empty or value is not exist");
            }
            DebugLog.logError("putFile: key is empty or value is not exist");
        }
    }

    public synchronized String getFilePath(String key) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(key, this, 257079563227679L);
            if (proxy1Arg.isSupported) {
                return (String) proxy1Arg.result;
            }
        }
        if (TextUtils.isEmpty(key)) {
            if (DebugLog.getReportLogEnabled() && AppState.debugBuild) {
                ToastUtil.showToast("getFilePath: key is empty");
            }
            DebugLog.logError("getFilePath: key is empty");
            return null;
        }
        // resolveFile takes the same monitor, and Java monitors are reentrant, so this nested call
        // does not block.
        File resolveFile = resolveFile(key);
        if (FileUtil.isExist(resolveFile)) {
            return resolveFile.getAbsolutePath();
        }
        return null;
    }
}
