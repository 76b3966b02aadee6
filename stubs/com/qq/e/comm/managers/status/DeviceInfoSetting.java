// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// DeviceInfoSetting: device values by key, set by the app (e.g. key 701).
package com.qq.e.comm.managers.status;

import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfoSetting {
    private final ConcurrentHashMap<Integer, Object> values = new ConcurrentHashMap<>();

    public void setDeviceInfoValue(int key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
