package app.voice;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.voicehelper.api.model.DeviceInfo;
import com.zaltatro.android.voicehelper.api.model.DeviceVoiceInfo;
import com.zaltatro.common.utils.DebugLog;

import app.realtime.ConfigManager2;

/**
 * Finds the voice settings of a known old-protocol headset by its Bluetooth name. The list of
 * known headsets is the online config listen.utilmodule.bluetooth.list (a JSON array of
 * DeviceVoiceInfo); a name not in it is handled by the new protocol.
 */
public class VoiceDeviceLookup {

    private VoiceDeviceLookup() {
    }

    /**
     * Returns null for an empty name, a name not in the list, or an unreadable list.
     */
    public static DeviceVoiceInfo findDeviceVoiceInfo(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return null;
        }
        String json = ConfigManager2.getInstance().getConfig(KGConfigKeys.listenUtilmoduleBluetoothList);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            DeviceVoiceInfo[] infos = new Gson().fromJson(json, DeviceVoiceInfo[].class);
            if (infos != null) {
                for (DeviceVoiceInfo info : infos) {
                    if (info != null && deviceName.equals(info.getName())) {
                        return info;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return null;
    }

    /**
     * True when the connected device's product is one of the known old-protocol headsets.
     */
    public static boolean isSupportedDevice(DeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getProduct() != null
                && findDeviceVoiceInfo(deviceInfo.getProduct().getName()) != null;
    }
}
