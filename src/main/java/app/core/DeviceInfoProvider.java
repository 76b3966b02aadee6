package app.core;

import android.content.Context;

import com.zaltatro.svapm.common.utils.DeviceUtils;

public class DeviceInfoProvider {
    public static String getDeviceId(Context context) {
        // Passes the context straight through and returns whatever DeviceUtils gives back.
        return DeviceUtils.getDeviceId(context);
    }
}
