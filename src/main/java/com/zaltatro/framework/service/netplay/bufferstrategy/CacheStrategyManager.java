/*
 * Looks up cache strategy plugins by key through one process-wide module plugin controller.
 * Callers fetch the single lazily created instance with getInstance, then ask getStrategy for the
 * plugin registered under a key.
 */
package com.zaltatro.framework.service.netplay.bufferstrategy;

import com.zaltatro.common.utils.moduleplugin.ModulePluginController;
import com.zaltatro.framework.service.netplay.bufferstrategy.base.BaseCacheStrategy;

/**
 * 描述: 缓存策略管理
 */
public class CacheStrategyManager {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile CacheStrategyManager instance;
    private final ModulePluginController<BaseCacheStrategy> pluginController;

    private CacheStrategyManager() {
        pluginController = new ModulePluginController<>("MODULE_PLUGIN_NAME_CACHE_STRATEGY");
        pluginController.registerFinder("com.zaltatro.common.processor.build.KGModulePluginCommonFinder");
    }

    public static CacheStrategyManager getInstance() {
        if (instance == null) {
            synchronized (CacheStrategyManager.class) {
                if (instance == null) {
                    instance = new CacheStrategyManager();
                }
            }
        }
        return instance;
    }

    public BaseCacheStrategy getStrategy(String number) {
        return pluginController.getPlugin(number);
    }
}
