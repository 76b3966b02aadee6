package com.tencent.tme.security.finerprint;

/**
 * Adds the device's private identifiers and system properties to the emua provider: phone ids
 * (IMEI, IMSI, MEID, Android id, OAIDs), network (MAC, Bluetooth, local ip, Wi-Fi bssid/ssid,
 * operator), model and ro.* properties, input methods, host uuid and channel id. EmuaFetcher copies
 * them into the emua result.
 */
public interface TMEEmuaPrivateProvider extends TMEEmuaProvider {
    String getImei();

    String getImsi();

    String getMeid();

    String getAndroidId();

    String getOaid();

    String getOaidSecondary();

    String getMacAddress();

    String getBluetoothAddress();

    String getLocalIp();

    String getBssid();

    String getSsid();

    String getNetworkOperator();

    String getModel();

    String getRoCpu();

    String getRoCpuList();

    String getRoHardware();

    String getRoProduct();

    String getInputMethodList();

    String getHostUuid();

    String getChannelId();
}
