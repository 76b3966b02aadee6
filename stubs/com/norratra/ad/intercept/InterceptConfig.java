// Stand-in for the ad report's sign keys (the ad SDK's link to its ad server; no server here, so no sign key: empty): an empty key only gives a report sign no server checks.
package com.norratra.ad.intercept;

public final class InterceptConfig {

    /** Sign key of the release reports (hidden in the original; not rebuilt). */
    public static final String eM = "";

    /** Sign key of the demo reports (hidden in the original; not rebuilt). */
    public static final String eMD = "";

    private InterceptConfig() {
    }
}
