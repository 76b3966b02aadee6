/*
 * Returns the stored device ID, reading the store a second time when the first read comes back
 * empty.
 */
package app.timer;

import android.text.TextUtils;

import crypto.DeviceIdStore;

public class DeviceIdHelper {
    public static String getDeviceId() {
        String read = DeviceIdStore.read();
        if (TextUtils.isEmpty(read)) {
            return DeviceIdStore.read();
        }
        return read;
    }
}
