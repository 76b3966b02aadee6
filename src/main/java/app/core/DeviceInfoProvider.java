/*
 * Returns a device ID by passing the given Context straight to SystemUtils.getDeviceId.
 */
package app.core;

import android.content.Context;

import com.zaltatro.common.utils.SystemUtils;

public class DeviceInfoProvider {
    public static String getDeviceId(Context context) {
        return SystemUtils.getDeviceId(context);
    }
}
