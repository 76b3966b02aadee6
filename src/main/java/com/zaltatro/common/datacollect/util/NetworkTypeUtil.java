/*
 * Maps platform values to numeric codes. getSystemNetworkType passes ROM types 1 to 3 through and
 * gives -1 for any other. getNetworkType turns the network type name into 1 for wifi, 2 to 4 for
 * 2G to 4G, and -1 otherwise.
 */
package com.zaltatro.common.datacollect.util;

import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;
public class NetworkTypeUtil {
    public static long getSystemNetworkType() {
        int romType = SystemUtils.getRomType();
        if (romType == 1) {
            return 1L;
        }
        if (romType == 2) {
            return 2L;
        }
        if (romType == 3) {
            return 3L;
        }
        return -1L;
    }

    public static long getNetworkType() {
        long lNetType = -1;
        String sNetType = NetworkUtils.getNetworkTypeName(AppState.getContext());
        // Matches are case-sensitive and null-safe, so "WIFI", null or any other name stays -1.
        if ("wifi".equals(sNetType)) {
            lNetType = 1;
        } else if ("2G".equals(sNetType)) {
            lNetType = 2;
        } else if ("3G".equals(sNetType)) {
            lNetType = 3;
        } else if ("4G".equals(sNetType)) {
            lNetType = 4;
        }
        return lNetType;
    }
}
