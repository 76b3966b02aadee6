package talvarix.internal;

import java.util.Map;

import sdk.SdkMark;

/**
 * 本地键值存储接口。
 */
@SdkMark(code = 58)
public interface KvStore {

    /** 读取字符串 */
    String getString(String key);

    /** 读取字符串，带默认值 */
    String getString(String key, String defaultValue);

    /** 读取 int */
    int getInt(String key, int defaultValue);

    /** 读取 float */
    float getFloat(String key, float defaultValue);

    /** 读取 long */
    long getLong(String key, long defaultValue);

    /** 读取 boolean */
    boolean getBoolean(String key, boolean defaultValue);

    /** 读取 int */
    int getInt(String key);

    /** 读取 float */
    float getFloat(String key);

    /** 读取 long */
    long getLong(String key);

    /** 读取 boolean */
    boolean getBoolean(String key);

    /** 写入字符串 */
    boolean putString(String key, String value);

    /** 写入 int */
    boolean putInt(String key, int value);

    /** 写入 float */
    boolean putFloat(String key, float value);

    /** 写入 long */
    boolean putLong(String key, long value);

    /** 写入 boolean */
    boolean putBoolean(String key, boolean value);

    /** 删除 */
    boolean remove(String key);

    /** 清空 */
    void clear();

    /** 获取所有键值 */
    Map<String, ?> getAll();

    /** 是否包含 */
    boolean contains(String key);

    /** 提交修改 */
    void apply();

    /** 提交修改并返回结果 */
    boolean commit();
}
