package com.zaltatro.android.iotdevice.entity;

import com.zaltatro.common.base.INoProguard;

import java.util.List;

/**
 * The user's own smart (IoT) devices as IotDeviceUtil caches them (Gson text): the device list,
 * each device with its id and name. A queue played from device N carries music link source
 * 10000 + N (RecentQueueManager), and the play history keeps one record map per device id.
 */
public class IotDeviceDataRes implements INoProguard {
    private List<IotDevice> iotDeviceList;

    public List<IotDevice> getIotDeviceList() {
        return iotDeviceList;
    }

    /** The name of the device with this id; empty when the list has no such device or it has no name. */
    public String getDeviceName(int id) {
        if (iotDeviceList != null) {
            for (IotDevice device : iotDeviceList) {
                if (device != null && device.id == id && device.name != null) {
                    return device.name;
                }
            }
        }
        return "";
    }

    public static class IotDevice implements INoProguard {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
