/*
 * A LinkedHashMap whose put moves the written key to the end of the iteration order. This holds
 * even when the map is built with insertion order (accessOrder false), so overwriting a key also
 * refreshes its position.
 */
package com.zaltatro.android.app.miniapp.utils;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedHashMap;

public class LruMap<K, V> extends LinkedHashMap<K, V> {
    public LruMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    @Nullable
    public V put(K key, V value) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(key, value, this, 89605904031246L);
            if (proxy2Arg.isSupported) {
                return (V) proxy2Arg.result;
            }
        }
        // Removing first moves an existing key to the end of the order
        remove(key);
        // The key was just removed, so super.put sees no previous mapping and returns null even
        // when it replaces an existing value.
        return super.put(key, value);
    }
}
