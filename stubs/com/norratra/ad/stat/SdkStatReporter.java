// Stand-in for the SDK's usage-stat reporter (the ad SDK's link to its ad server; no server here): sends nothing.
package com.norratra.ad.stat;

public final class SdkStatReporter {

    private SdkStatReporter() {
    }

    /** No stat server here: nothing is sent. */
    public static void report(String event, String appId, String appVersion) {
    }
}
