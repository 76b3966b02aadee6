package com.tencent.tme.security.finerprint;

/**
 * Extends TMEBasicProvider with five string getters: hardware, system, app version, root and
 * Wi-Fi.
 */
public interface TMEEmuaProvider extends TMEBasicProvider {
    String getHardwareInfo();

    String getSystemInfo();

    String getAppVersion();

    String getRootInfo();

    String getWifiInfo();
}
