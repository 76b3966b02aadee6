/*
 * Caps a LinkedHashMap at 200 entries by evicting the earliest-inserted key before any put that
 * finds the map already full.
 */
package talvarix.internal;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * 一个简单的有容量上限的缓存
 */
@SdkMark(code = 58)
public final class KeyedCache<K, V> {
    public LinkedHashMap<K, V> map = new LinkedHashMap();

    private int maxSize = -1;

    static {
        SdkLoadIndicator_58.trigger();
    }

    public KeyedCache() {
        this.maxSize = 200;
    }

    public final V get(K key) {
        return this.map.get(key);
    }

    public final V put(K key, V value) {
        // The check runs before every put, even when the key is already present; for example, the
        // 201st distinct put removes the first key that was inserted.
        if (this.map.size() >= this.maxSize) {
            // 移除最早插入的条目
            Set keys = this.map.keySet();
            if (keys != null) {
                Iterator<K> iterator = keys.iterator();
                K curKey = iterator.next();
                this.map.remove(curKey);
            }
        }
        return this.map.put(key, value);
    }
}
