package com.zaltatro.common.datacollect.senter;

import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;

/**
 * This device's identity for the data-collect packets: the device id, and the machine id (from
 * the mid, the MD5 of the Android id) and the app uuid as numbers: the first 15 hex digits of
 * each, so the value is positive and stable for the install.
 */
public class MachineInfo {
    private static final MachineInfo INSTANCE = new MachineInfo();

    public static MachineInfo getInstance() {
        return INSTANCE;
    }

    public String getDeviceId() {
        return SystemUtils.getDeviceIdString();
    }

    public long getMachineId() {
        return hexPrefix(SystemUtils.getMid(AppState.getContext()));
    }

    public long getUuid() {
        return hexPrefix(SystemUtils.getAppUuid());
    }

    private static long hexPrefix(String hex) {
        if (hex == null || hex.isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(hex.length() > 15 ? hex.substring(0, 15) : hex, 16);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
