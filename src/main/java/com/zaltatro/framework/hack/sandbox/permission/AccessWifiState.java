/*
 * Gates Wi-Fi connection info and scan results: SandBoxStrategy answers when checkArrowed() is
 * true, otherwise null comes back.
 */
package com.zaltatro.framework.hack.sandbox.permission;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.zaltatro.framework.hack.sandbox.SandBoxStrategy;

import java.util.List;

/**
 * wifi权限
 */
public final class AccessWifiState extends AbsPermissionTarget {

    AccessWifiState(Object obj) {
        super(obj);
    }

    @Override
    protected String getDesc() {
        return "ACCESS_WIFI_STATE";
    }

    public WifiInfo getConnectionInfo() {

        if (checkArrowed()) {

            return SandBoxStrategy.get().getWifiConnectionInfo();
        }
        // Callers get null, not an empty WifiInfo, when the check fails.
        return null;
    }

    public List<ScanResult> getScanResults() {

        if (checkArrowed()) {

            return SandBoxStrategy.get().getScanResults();
        }
        // Null, not an empty list, when the check fails.
        return null;
    }
}
