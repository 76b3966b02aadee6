/*
 * Keeps a registry mapping service names to ISvDataProvider instances, reached through a lazily
 * created singleton. Callers register a provider under a name, fetch it later cast to the type
 * they expect, and remove it by name. Each public method is first offered to SwordProxy when
 * SwordSwitches.switches4 is set, and skips its own body if the proxy reports isSupported.
 */
package com.zaltatro.shortvideo.provider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class SvDataProvider {

    /**
     * Static, so every registration is shared across the whole process, whatever SvDataProvider
     * reference is used.
     */
    private static final HashMap<String, ISvDataProvider> mRouteProviderMap = new HashMap<>();

    private SvDataProvider() {
    }

    //静态内部内部
    private static class SvDataProviderInstance {
        /**
         * Holder idiom: the JVM initializes this nested class on first access, creating INSTANCE
         * exactly once, lazily and thread-safely.
         */
        private static final SvDataProvider INSTANCE = new SvDataProvider();

        static SvDataProvider getInstance() {
            return INSTANCE;
        }
    }

    public static SvDataProvider getInstance() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 309259120148516L);
            if (swordProxyResult.isSupported) {
                return (SvDataProvider) swordProxyResult.result;
            }
        }
        return  SvDataProviderInstance.getInstance();
    }


    /**
     * Returns null for an unknown name; the cast to T is unchecked, so a wrong type only fails
     * with ClassCastException where the caller assigns the result.
     */
    public <T extends ISvDataProvider> T getProvider(String serviceName) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(serviceName, this,
                    309272005050407L);
            if (swordProxyResult.isSupported) {
                return (T) swordProxyResult.result;
            }
        }
        ISvDataProvider serviceProvider = mRouteProviderMap.get(serviceName);
        return serviceProvider == null ? null : (T) serviceProvider;
    }


    /**
     * Registering a name again replaces the earlier provider; a null provider is stored and later
     * looked up as null.
     */
    public void registeredProvider(String serviceName, ISvDataProvider roadProvider) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(serviceName, roadProvider,
                    this, 309263415115813L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        mRouteProviderMap.put(serviceName, roadProvider);
    }

    /**
     * Removing a name that was never registered does nothing.
     */
    public void unregisteredProvider(String serviceName) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(serviceName, this,
                    309267710083110L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }

        mRouteProviderMap.remove(serviceName);
    }
}
