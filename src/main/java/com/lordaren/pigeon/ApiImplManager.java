/*
 * Keeps a process-wide registry of UniversalCallback objects keyed by an int. A ConcurrentHashMap
 * lets register, lookup and unregister run on different threads. Registering a key again replaces
 * the earlier callback, and a lookup of an unregistered key returns null.
 */
package com.lordaren.pigeon;

import com.lordaren.pigeon.v2.UniversalCallback;

import java.util.concurrent.ConcurrentHashMap;

public class ApiImplManager {
    private static ConcurrentHashMap<Integer, UniversalCallback> mProxyMap = new ConcurrentHashMap<>();

    public static UniversalCallback getUniversalCallback(int apiHashCode) {
        return mProxyMap.get(apiHashCode);
    }

    public static void registerUniversalCallback(int apiHashCode, UniversalCallback callback) {
        mProxyMap.put(apiHashCode, callback);
    }

    public static void unregisterUniversalCallback(int apiHashCode) {
        mProxyMap.remove(apiHashCode);
    }
}
