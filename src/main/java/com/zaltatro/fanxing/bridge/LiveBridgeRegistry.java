/*
 * Maps contract names to providers in a concurrent map; lookup delegates to the provider, and the
 * lazy variant builds its bridge once and caches it.
 */
package com.zaltatro.fanxing.bridge;

import java.util.concurrent.ConcurrentHashMap;

public class LiveBridgeRegistry {

    private static final ConcurrentHashMap<String, BridgeProvider<?>> providers = new ConcurrentHashMap<>();

    /**
     * 注册桥接服务提供者
     * 
     * @param contractName 桥接服务契约名称
     * @param provider 提供者
     */
    static <T> void register(String contractName, BridgeProvider<T> provider) {
        // A second registration under the same name replaces the earlier provider.
        providers.put(contractName, provider);
    }

    /**
     * 查找桥接实例
     * 
     * @param contractName 桥接服务契约名称
     * @return 桥接实例，未找到返回null
     */
    static Object lookup(String contractName) {
        BridgeProvider<?> provider = providers.get(contractName);
        return provider != null ? provider.getBridge() : null;
    }

    /**
     * 桥接实例提供者
     */
    public interface BridgeProvider<T> {
        T getBridge();
    }

    /**
     * 懒加载提供者（双重检查锁），只生成一次实例
     */
    abstract static class LazyBridgeProvider<T> implements BridgeProvider<T> {
        /**
         * Volatile so the double-checked read outside the lock sees a fully published instance.
         */
        private volatile T bridge;

        abstract public T create();

        @Override
        public final T getBridge() {
            if (bridge == null) {
                synchronized (this) {
                    if (bridge == null) {
                        // If create returns null, nothing is cached and the next call tries again.
                        bridge = create();
                    }
                }
            }
            return bridge;
        }
    }
}
