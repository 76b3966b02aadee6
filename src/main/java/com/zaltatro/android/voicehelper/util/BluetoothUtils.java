/*
 * Reports whether the default Bluetooth adapter is switched on and whether its A2DP audio profile
 * has a connected device. The two nested listener interfaces declare no methods.
 */
package com.zaltatro.android.voicehelper.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

import com.zaltatro.common.utils.DebugLog;

public class BluetoothUtils {
    public interface BluetoothProfileServiceListener {
    }

    public interface BluetoothDeviceConnectCallback {
    }

    public static boolean isProfileConnected() {
        if (!isBluetoothEnabled())
            return false;
        // isBluetoothEnabled has just confirmed the adapter is non-null and on.
        int status = BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.A2DP);
        if(DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("voice-bluetooth", "getProfileConnectionState(0 断开；1 连接中；2 连接；3 断开中)： " + status);
        // Only STATE_CONNECTED counts; connecting or disconnecting states return false.
        return status == BluetoothProfile.STATE_CONNECTED;
    }


    /**
     * 手机蓝牙是否打开
     */
    public static boolean isBluetoothEnabled() {
        boolean b = false;
        // Any exception while reading the adapter leaves the result false.
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            b = adapter != null && adapter.isEnabled();
        } catch (Exception ignored) {
        }
        return b;
    }

}
