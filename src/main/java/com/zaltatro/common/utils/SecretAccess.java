package com.zaltatro.common.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.context2.AppState;
import com.zaltatro.framework.hack.pandoraex.NoASMReplace;
import debug.DebugConfig;
import device.info.DeviceInfo2;

/**
 * Reads of privacy-sensitive device data. Each read gives null until the user has agreed to the
 * privacy terms (DebugConfig.isDeviceInfoEnabled), and null when the read fails.
 */
public class SecretAccess {

    /** The Android id, through the cached privacy replacement. */
    public static String getAndroidId() {
        if (!DebugConfig.isDeviceInfoEnabled()) {
            return null;
        }
        return NoASMReplace.getAndroidId(AppState.getContext());
    }

    /** The current Wi-Fi connection. */
    public static WifiInfo getWifiConnectionInfo() {
        if (!DebugConfig.isDeviceInfoEnabled()) {
            return null;
        }
        try {
            WifiManager wm = (WifiManager) AppState.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /** The device IMEI as DeviceInfo2 reads it (read by reflection from ImeiReader). */
    public String getImei() {
        if (!DebugConfig.isDeviceInfoEnabled()) {
            return null;
        }
        return DeviceInfo2.getImeiSafe(AppState.getContext());
    }
}
