/*
 * Lazily created single preference store named "h5_storage_preference" that keeps string values
 * under keys joined as group_key.
 */
package app.h5;

import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class H5StoragePreference extends CachedSharedPreferences {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile H5StoragePreference instance;

    private H5StoragePreference(String name) {
        super(name);
    }

    /**
     * Joins group and key with an underscore, so group "page" and key "theme" give "page_theme";
     * readString and writeString both use it and therefore address the same entry.
     */
    private String buildKey(String group, String key) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(group, key, this, 73229193487881L);
            if (proxy2Arg.isSupported) {
                return (String) proxy2Arg.result;
            }
        }
        return group + "_" + key;
    }

    public static H5StoragePreference getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 73216308585486L);
            if (proxy0Arg.isSupported) {
                return (H5StoragePreference) proxy0Arg.result;
            }
        }
        // The outer null check skips the lock once the instance exists; the inner one stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (H5StoragePreference.class) {
                if (instance == null) {
                    instance = new H5StoragePreference("h5_storage_preference");
                }
            }
        }
        return instance;
    }

    public String readString(String group, String key, String defValue) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(group, key, defValue, this, 73220603552783L);
            if (proxy3Arg.isSupported) {
                return (String) proxy3Arg.result;
            }
        }
        // defValue is passed through to getString for the joined key.
        return getString(buildKey(group, key), defValue);
    }

    public void writeString(String group, String key, String value) {
        // Stores the value unless the proxy reports that it handled the call.
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy3Arg(group, key, value, this, 73224898520584L).isSupported) {
            putString(buildKey(group, key), value);
        }
    }
}
