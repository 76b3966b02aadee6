/*
 * Singleton subclass of StorageScanner. It inherits the root list and probing, and adds two
 * helpers that build the default cache and download directory paths under a scanned volume's root.
 */
package app.storage2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class StorageCacheManager extends StorageScanner {
    private static volatile StorageCacheManager instance = null;

    private StorageCacheManager() {
    }

    public static StorageCacheManager getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 541445052558384L);
            if (result.isSupported) {
                return (StorageCacheManager) result.result;
            }
        }
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new StorageCacheManager();
        }
        return instance;
    }

    /**
     * Example: rootPath "/storage/emulated/0" plus a defaultDir of "/kugou/down_c/default/" gives
     * "/storage/emulated/0/kugou/down_c/default/". A null info returns null.
     */
    public static String getDefaultCacheDir(StorageInfo info) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, null, 541453642492978L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (info != null) {
            return info.rootPath + CachePaths.defaultDir;
        }
        return null;
    }

    /**
     * Uses a fixed subfolder that does not depend on CachePaths.root; a null info returns null.
     */
    public static String getDownloadDir(StorageInfo info) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(info, null, 541457937460275L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (info != null) {
            return info.rootPath + "/Download/kgmusic/";
        }
        return null;
    }
}
