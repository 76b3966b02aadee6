// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// SDKStatus: the version string of this stand-in.
package com.qq.e.comm.managers.status;

public final class SDKStatus {
    private SDKStatus() {
    }

    public static String getIntegrationSDKVersion() {
        return "0.0.0-standin";
    }
}
