/*
 * Keeps two static registries keyed by name: component classes, and factories for module classes.
 * getComponent and getModule look them up and return null for unknown names. Registering a name
 * that is already present replaces the earlier entry.
 */
package com.zaltatro.modulekux;

import android.util.Log;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.modulekux.ui.base.BaseComponent;
import com.zaltatro.modulekux.ui.base.KuxModule;
import com.zaltatro.modulekux.ui.module.TypeModuleFactory;

import java.util.HashMap;

import javax.annotation.Nullable;

abstract public class KuxBaseEngine {

    private static final String TAG = "kugou-native";
    private static HashMap<String, Class<? extends BaseComponent>> componentMap = new HashMap<>();
    private static HashMap<String, TypeModuleFactory> moduleMap = new HashMap<>();

    public static Class<? extends BaseComponent> getComponent(String name) {
        return componentMap.get(name);
    }

    @Nullable
    public static TypeModuleFactory getModule(String name) {
        return moduleMap.get(name);
    }

    public static void registerComponent(String name, Class<? extends BaseComponent> componentClass) {
        componentMap.put(name, componentClass);
    }

    /**
     * The factory is built before it is stored. If building it throws, the error is logged, and
     * the name stays unregistered or keeps its previous factory.
     */
    public static <T extends KuxModule> void registerModule(String name, Class<T> moduleClass) {
        try {
            TypeModuleFactory factory = new TypeModuleFactory<>(moduleClass);
            moduleMap.put(name, factory);
        } catch (Exception e) {
            DebugLog.logErrorPair(TAG, "注册南海拓展模块失败" + e + Log.getStackTraceString(e));
        }

    }


}
