/*
 * Process-wide in-memory collection of strings that keeps insertion order and stores each distinct
 * value once. add is its only entry point, and the single instance is created lazily on the first
 * getInstance call.
 */
package com.zaltatro.common.msgcenter.utils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UniqueStringCache {
    /**
     * The synchronized wrapper locks the list for each single call.
     */
    private List<String> items = Collections.synchronizedList(new ArrayList<>());
    private static UniqueStringCache instance;

    public static UniqueStringCache getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 521164216684086L);
            if (result.isSupported) {
                return (UniqueStringCache) result.result;
            }
        }
        if (instance == null) {
            instance = new UniqueStringCache();
        }
        return instance;
    }

    /**
     * Recreates the list if it is null, so add never dereferences null.
     */
    private void ensureItems() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 521159921716789L).isSupported) {
            return;
        }
        if (items == null) items = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * contains compares with equals, so equal strings are stored once; a null argument is also
     * accepted and stored once.
     */
    public void add(String str) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(str, this, 521181396553778L).isSupported) {
            return;
        }
        ensureItems();
        if (!items.contains(str)) {
            items.add(str);
        }
    }
}
