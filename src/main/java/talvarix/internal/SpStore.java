/*
 * Reads and writes preference values through an IPC call: each public method packs an action code,
 * preference name, key and value type into a request bundle and sends it through
 * EventBus2.performIpcCall. getSpValue then unpacks the response bundle with readValue, while
 * putSpValue ignores its response. The int type code picks the payload: 1 string, 2 int, 3 long, 4
 * float, 5 boolean, and on reads 11 is copied out of a nested bundle as a map.
 */
package talvarix.internal;

import android.os.Bundle;

import java.util.HashMap;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * SP存取类
 */
@SdkMark(code = 58)

public final class SpStore {


    /**
     * Returns defaultValue when the key is absent, when the stored value is null, or when the cast
     * throws, since the catch leaves result null.
     */
    private static <T> T readValue(Bundle bundle, String key, int type, Class<T> kind,
                                   T defaultValue) {
        if (!bundle.containsKey(key)) {
            return defaultValue;
        }
        Object result = null;
        try {
            if (type != 11) {
                result = kind.cast(bundle.get(key));
            } else {
                // 类型11: 把子Bundle的内容整体作为Map返回
                Bundle mapped = bundle.getBundle("key");
                if (mapped != null) {
                    // Each entry of the nested bundle is copied into a new HashMap; the unchecked
                    // cast means callers using type 11 must ask for a Map type.
                    HashMap<String, Object> collected = new HashMap<>();
                    for (String mapKey : mapped.keySet()) {
                        collected.put(mapKey, mapped.get(mapKey));
                    }
                    return (T) collected;
                }
            }
        } catch (Throwable throwable) {
            Logger2.flush();
        }
        if (result != null) {
            return (T) result;
        }
        return defaultValue;
    }

    /**
     * 读取数据
     *
     * @param SPName SP名称
     * @param key    Key名
     * @param type   类型
     */
    public static <T> T getSpValue(String SPName, String key, int type, Class<T> kind, T defaultValue) {
        Bundle request = new Bundle();
        request.putInt("act_type", 2);
        request.putString("sp_name", SPName);
        request.putInt("sp_type", type);
        // A null key becomes the literal "key" both in the request and when reading the response,
        // so the lookup uses the same key the request named.
        request.putString("sp_key", key != null ? key : "key");
        Bundle response = new Bundle();
        ServiceRegistry.getService(EventBus2.class).performIpcCall(2, 268435457, request, response);
        return readValue(response, key != null ? key : "key", type, kind, defaultValue);
    }


    /**
     * 存储数据
     *
     * @param SPName SP名称
     * @param key    Key名
     * @param type   类型
     * @param value  Value值
     */
    public static <T> void putSpValue(String SPName, String key, int type, T value) {
        Bundle request = new Bundle();
        request.putInt("act_type", 1);
        request.putString("sp_name", SPName);
        request.putString("sp_key", key);
        request.putInt("sp_type", type);
        // Only types 1 to 5 carry a payload; the value is cast to the matching wrapper, so a
        // mismatched value throws ClassCastException and a null Boolean, Float, Integer or Long
        // throws on unboxing, while a null String is passed through.
        switch (type) {
            case 5:
                request.putBoolean("sp_data", (Boolean) value);
                break;
            case 4:
                request.putFloat("sp_data", (Float) value);
                break;
            case 2:
                request.putInt("sp_data", (Integer) value);
                break;
            case 3:
                request.putLong("sp_data", (Long) value);
                break;
            case 1:
                request.putString("sp_data", (String) value);
                break;
        }
        Bundle response = new Bundle();
        // The response bundle is never read, so callers get no indication of whether the write
        // succeeded.
        ServiceRegistry.getService(EventBus2.class).performIpcCall(2, 268435457, request, response);
    }


    static {
        SdkLoadIndicator_58.trigger();
    }
}
