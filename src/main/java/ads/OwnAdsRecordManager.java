/*
 * Gives process-wide access to stored own-ad records. A lazily created singleton owns an
 * OwnAdsStorage bound to "special_header_ad_record.dat", and getOwnAds checks that the storage is
 * present before loading all records from it.
 */
package ads;

import androidx.annotation.WorkerThread;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;


import java.util.List;

public class OwnAdsRecordManager {
    /**
     * Public and non-final, so outside code can replace it or set it to null; isStorageReady
     * checks for null before each load.
     */
    public OwnAdsStorage storage = new OwnAdsStorage("special_header_ad_record.dat");
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile OwnAdsRecordManager instance;

    public static OwnAdsRecordManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 282265251826719L);
            if (result.isSupported) {
                return (OwnAdsRecordManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (OwnAdsRecordManager.class) {
                if (instance == null) {
                    instance = new OwnAdsRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Throws in debug builds when the storage is missing, otherwise returns false.
     */
    private boolean isStorageReady() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 282291021631005L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null storage throws only while DebugLog.anyLogEnabled is set; otherwise this returns
        // false, and getOwnAds then gives null.
        if (storage == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("BaseOwnAdsRecordManager", "adsStorage没有初始化");
                throw new IllegalStateException("adsStorage没有初始化");
            }
            return false;
        }
        return true;
    }

    /**
     * Marked for worker threads; returns null rather than an empty list when storage is missing,
     * so callers must check.
     */
    @WorkerThread
    public List<OwnAdRecord> getOwnAds() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 282269546794520L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (isStorageReady()) {
            return storage.getAll();
        }
        return null;
    }
}
