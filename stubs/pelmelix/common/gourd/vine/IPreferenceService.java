package pelmelix.common.gourd.vine;

import java.util.Map;

/**
 * Stand-in for the vendor plugin host's preference service interface: a key-value store the
 * host hands to plugins (AppUtils implements it over the SDK's KvStore).
 */
public interface IPreferenceService {
    void beginTransaction();
    void clear();
    boolean contains(String key);
    boolean endTransaction();
    Map<String, ?> getAll();
    boolean getBoolean(String key);
    float getFloat(String key);
    int getInt(String key);
    long getLong(String key);
    IPreferenceService getPrfs(String name);
    String getString(String key);
    boolean getBoolean(String key, boolean defaultVal);
    float getFloat(String key, float defaultVal);
    int getInt(String key, int defaultVal);
    long getLong(String key, long defaultVal);
    IPreferenceService getPrfs(String name, int type);
    String getString(String key, String defaultVal);
    boolean putBoolean(String key, boolean value);
    boolean putFloat(String key, float value);
    boolean putInt(String key, int value);
    boolean putLong(String key, long value);
    boolean putString(String key, String value);
    boolean remove(String key);
}
