// Stand-in for the TME security SDK's ProcessInfo collector (com.tencent.tme.security.finerprint; the SDK's other collectors stand in the tree, this one no registry serves): nothing is collected here, every value answers "SE", the SDK's own mark for a value not obtained.
package com.tencent.tme.security.finerprint;

import android.content.Context;

public class ProcessInfo {

    private static final String NOT_OBTAINED = "SE";

    public ProcessInfo(Context context) {
    }

    public String getAccessibilityEnabled() {
        return NOT_OBTAINED;
    }

    public String getAccessibilityPkg() {
        return NOT_OBTAINED;
    }

    public String getCurrentWifi(String bssid, String ssid) {
        return NOT_OBTAINED;
    }

    public String getLocation() {
        return NOT_OBTAINED;
    }

    public String getCellInfo() {
        return NOT_OBTAINED;
    }

    public String getWallpaper() {
        return NOT_OBTAINED;
    }

    public String getTouch() {
        return NOT_OBTAINED;
    }
}
