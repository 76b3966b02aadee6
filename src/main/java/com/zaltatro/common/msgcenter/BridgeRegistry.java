/*
 * Keeps one process-wide registry that maps each module id to its IBridge; register fills it and
 * getBridge reads it, and the map is created only on the first registration.
 */
package com.zaltatro.common.msgcenter;

import android.util.SparseArray;

/**
 * 桥接注册器
 */
public class BridgeRegistry {

    private static volatile BridgeRegistry instance = null;

    private SparseArray<IBridge> bridges;

    private BridgeRegistry() {

    }

    public static BridgeRegistry getInstance() {
        // Double-checked locking: once the volatile field is set, later calls return without
        // taking the lock.
        if (instance == null) {
            synchronized (BridgeRegistry.class) {
                if (instance == null) {
                    instance = new BridgeRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 注册桥接类
     */
    public void register(IBridge bridge) {
        if (bridges == null) {
            bridges = new SparseArray<>();
        }
        // A second bridge with the same module id replaces the first one.
        bridges.put(bridge.getModuleId(), bridge);
    }

    /**
     * 获取桥接类
     */
    public IBridge getBridge(int moduleId) {
        // Before any registration, every lookup returns null.
        if (bridges == null) {
            return null;
        }
        return bridges.get(moduleId);
    }
}
