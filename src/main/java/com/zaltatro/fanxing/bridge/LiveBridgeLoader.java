/*
 * Fills LiveBridgeRegistry with lazy providers when the class is first initialized and hands out
 * bridge instances by contract name. Each provider builds its instance by reflection on first
 * lookup, so a missing or unloadable class yields null rather than an exception.
 */
package com.zaltatro.fanxing.bridge;

import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.kuiklybridge.IKGJalderelBridge;
import com.zaltatro.kuiklybridge.IKGJalderelViewBridge;

public class LiveBridgeLoader {

    static {
        // Runs once at class initialization, so registration is finished before any fetchBridge
        // call can reach the registry.
        registerBridges();
    }

    /**
     * 获取桥接实例
     *
     * @param contractName 桥接契约名称
     * @param <T>          桥接实例类型
     * @return 桥接实例
     */
    public static <T> T fetchBridge(String contractName) {
        T instance = null;
        try {
            // The cast to T is unchecked and erased, so a type mismatch throws at the caller's
            // assignment, outside this try block.
            instance = (T) LiveBridgeRegistry.lookup(contractName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * 注册桥接实现
     */
    private static void registerBridges() {

        LiveBridgeRegistry.register("", new LiveBridgeRegistry.LazyBridgeProvider<IKGJalderelBridge>() {
            @Override
            public IKGJalderelBridge create() {
                return (IKGJalderelBridge) createInstance("", "");
            }
        });

        // jalderel view
        LiveBridgeRegistry.register(LiveBridge.KG_JALDEREL_VIEW_MODULE, new LiveBridgeRegistry.LazyBridgeProvider<IKGJalderelViewBridge>() {
            @Override
            public IKGJalderelViewBridge create() {
                return (IKGJalderelViewBridge) createInstance(LiveBridge.KG_JALDEREL_VIEW_MODULE, LiveBridge.KG_JALDEREL_VIEW_MODULE);
            }
        });
    }

    /**
     * 实例化类
     *
     * @param className 类名
     */
    static Object createInstance(String contractName, String className) {
        return instantiate(contractName, className);
    }

    /**
     * 通过类名反射创建实例，失败返回null
     *
     * @param className 类名
     */
    private static <T> T instantiate(String contractName, String className) {
        T instance = null;
        try {
            Class<?> clazz = Class.forName(className);
            // Needs an accessible no-argument constructor; any Throwable, including linkage
            // errors, is caught and null is returned, with the crash reported only on gray
            // channels.
            instance = (T) clazz.newInstance();
        } catch (Throwable e) {
            if (SystemUtils.isGrayChannel()) {
                KGUncaughtHandler.sendCrashToBugTree(e);
            }
        }
        return instance;
    }
}
