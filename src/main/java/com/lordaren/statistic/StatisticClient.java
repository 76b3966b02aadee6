/*
 * Single process-wide client, reached through getInstance, that keeps the context, a debug flag,
 * the set of device keys to exclude and one lazily built DeviceInfo. The first getDeviceInfo call
 * seeds that object from the cached string, collects every attribute and saves it back if anything
 * changed. Later calls only refresh the network name and Android id and do not save.
 */
package com.lordaren.statistic;

import android.content.Context;

import com.lordaren.statistic.internal.util.ContextHolder;

import java.util.HashSet;
import java.util.Set;

import app.statistic.storage.CacheManager;

public class StatisticClient {

    private boolean enabled;
    private DeviceInfo deviceInfo = null;
    private final HashSet<String> deviceKeys = new HashSet<>();

    private StatisticClient() {
    }

    private static class SingletonHolder {
        /**
         * Created when the holder class is first used, which the JVM does once, so every
         * getInstance call returns this same object.
         */
        private static final StatisticClient instance = new StatisticClient();
    }

    public static void flushIfChanged(DeviceInfo info) {
        if (info.consumeChanged()) {
            CacheManager.getInstance().saveDeviceInfo(info.toString());
        }
    }

    public static StatisticClient getInstance(){
       return SingletonHolder.instance;
    }

    public void init(Context context, boolean isDebug) {
        ContextHolder.setContext(context);
        enabled=isDebug;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getVersion(){
        return "0.2.3";
    }


    public void setCustomData(String data) {
       CacheManager.getInstance().saveUdid(data);

    }

    public DeviceInfo getDeviceInfo() {
        if (this.deviceInfo == null) {
            this.deviceInfo = new DeviceInfo(CacheManager.getInstance().getDeviceInfo());
            // The excluded keys are applied before collectAll, so an excluded "mac" is never read
            // from the device.
            this.deviceInfo.setIgnoredKeys(deviceKeys);
            this.deviceInfo.collectAll();
            flushIfChanged(this.deviceInfo);

        } else{
            this.deviceInfo.setIgnoredKeys(deviceKeys);
            this.deviceInfo.collectNetworkName();
            this.deviceInfo.collectAndroidId();
            }


        return this.deviceInfo;

    }

    // Only the "mac" key may currently be excluded from collection.
    public StatisticClient setDeviceKeys(Set<String> keys) {
        if (keys != null) {
            // Example: a set holding only "mac" passes, an empty set passes and clears the
            // exclusions, while {"x"} or {"mac", "x"} throw.
            if (keys.size() > 1 || keys.size() == 1 && !keys.contains("mac")) {
                throw new RuntimeException("now only support DefaultDeviceKey.MAC");
            }

            this.deviceKeys.clear();
            this.deviceKeys.addAll(keys);

        } else{
            this.deviceKeys.clear();
        }

        return this;
    }

    public String getStoredDeviceInfo() {
        return CacheManager.getInstance().getUdid();
    }
}
