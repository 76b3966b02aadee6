/*
 * Holds device attributes as string pairs, seeded from a serialized "key=value&key=value" string
 * and refreshed by the collect methods, and writes them back in the same form in toString. A put
 * raises the changed flag only when the value differs from the stored one. consumeChanged reads
 * and clears that flag, so a caller can persist the map only after real changes. Keys in the
 * ignored set are skipped by the lazy put, so their getter is never called.
 */
package com.lordaren.statistic;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lordaren.statistic.internal.util.ContextHolder;
import com.lordaren.statistic.internal.util.CpuUtil;
import com.lordaren.statistic.internal.util.DeviceInfoUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import app.network.NetworkHelper;

public class DeviceInfo {
    /**
     * Never holds empty keys or values, because both the constructor and putIfChanged reject them.
     */
    private final HashMap<String, String> values;
    private final HashSet<String> ignoredKeys;
    private volatile boolean changed;
    private volatile boolean androidCollected;

    // Parses a "key=value&key=value" string; malformed or empty pairs are skipped.
    public DeviceInfo(String source) {
        this.values = new HashMap();
        this.ignoredKeys = new HashSet();
        this.changed = false;
        this.androidCollected = false;
        if (!TextUtils.isEmpty(source)) {
            String[] pairs = source.split("&");
            if (pairs.length != 0) {
                for(int i = 0; i < pairs.length; ++i) {
                    String pair = pairs[i];
                    if (!TextUtils.isEmpty(pair)) {
                        // A value that itself contains '=' splits into more than two parts and the
                        // pair is dropped: "p=1080*1920" is kept, while "x=a=b" is not.
                        String[] parts = pair.split("=");
                        if (parts.length == 2 && !TextUtils.isEmpty(parts[0]) && !TextUtils.isEmpty(parts[1])) {
                            this.values.put(parts[0], parts[1]);
                        }
                    }
                }

            }
        }
    }

    public void putLazyIfNotIgnored(String key, StringGetter getter) {
        // The getter runs only for keys that are not ignored, so the value of an ignored key is
        // never read from the device.
        if (!this.ignoredKeys.contains(key)) {
            this.put(key, getter.get());
        }
    }

    public String get(String key) {
        return this.values.get(key);
    }

    public boolean putIfChanged(String key, String value) {
        // With m=Pixel already stored, putIfChanged("m", "Pixel") returns false and leaves the map
        // and the changed flag untouched.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && !value.equals(this.values.get(key))) {
            this.values.put(key, value);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true once per batch of changes: the flag is cleared here, so a second call with no
     * new puts in between returns false.
     */
    boolean consumeChanged() {
        boolean wasChanged = this.changed;
        if (wasChanged) {
            this.changed = false;
        }

        return wasChanged;
    }

    public void put(String key, String value) {
        this.putWithChangeFlag(key, value, true);
    }

    public void putWithChangeFlag(String key, String value, boolean markChanged) {
        // The value is stored whenever it differs; markChanged only decides whether that store
        // counts as a change to persist.
        if (this.putIfChanged(key, value) && markChanged) {
            this.changed = true;
        }

    }

    void collectAll() {
        this.collectDeviceInfo();
        this.collectNetworkName();
        this.collectAndroidId();
    }

    public void collectDeviceInfo() {
        Context context = ContextHolder.getContext();
        DisplayMetrics metrics = DeviceInfoUtil.getDisplayMetrics(context);
        this.put("i", DeviceInfoUtil.getDeviceId("N/A"));
        this.put("m", DeviceInfoUtil.getModel());
        this.put("o", Build.VERSION.RELEASE);
        this.put("a", Build.VERSION.SDK_INT + "");
        this.put("sc", DeviceInfoUtil.isExternalStorageMounted() ? "1" : "0");
        this.put("sd", "0");
        this.put("p", metrics.widthPixels + "*" + metrics.heightPixels);
        this.put("f", Build.MANUFACTURER);
        this.put("d", metrics.density + "");
        this.put("pid", context.getPackageName());
        this.put("rom", DeviceInfoUtil.getBuildDescription());
        this.put("sig", DeviceInfoUtil.getSignatureHash(context));
        this.putLazyIfNotIgnored("mac", new StringGetter() {
            @Override
            public String get() {
                return DeviceInfoUtil.getMacAddress();
            }
        });
        this.put("sdk", StatisticClient.getInstance().getVersion());
        this.put("cn", CpuUtil.getCpuCount() + "");
        this.put("cf", CpuUtil.getDefaultFrequency() + "");
        this.put("mem", DeviceInfoUtil.getTotalMemory() + "");
        this.put("ca", Build.CPU_ABI);
        String[] cpuInfo = DeviceInfoUtil.getCpuInfo();
        // A shorter CPU info array leaves any previously stored pc and hd values in place.
        if (cpuInfo.length >= 2) {
            this.put("pc", cpuInfo[0]);
            this.put("hd", cpuInfo[1]);
        }

        this.put("opgl", DeviceInfoUtil.getGlEsVersion() + "");
        this.put("voice", DeviceInfoUtil.getTalkBackStatus());
    }

    public void setIgnoredKeys(HashSet<String> keys) {
        this.ignoredKeys.clear();
        this.ignoredKeys.addAll(keys);
    }

    public void collectNetworkName() {
        String networkName = NetworkHelper.getNetworkTypeName();
        // The network name is stored without raising the changed flag, so a network switch alone
        // does not make consumeChanged return true.
        this.putWithChangeFlag("n", networkName, false);
    }

    public void collectAndroidId() {
        // After one successful read the id is not read again; a read that throws leaves the flag
        // false, so a later call tries again.
        if (!this.androidCollected) {
            try {
                this.put("android", DeviceInfoUtil.getAndroidId());
                this.androidCollected = true;
            } catch (Throwable e) {
            }

        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = this.values.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            builder.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        if (builder.length() > 0) {
            // Drops the trailing '&' so the output parses back through the constructor; HashMap
            // order means the order of the pairs is not fixed.
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    private interface StringGetter {
        String get();
    }
}
