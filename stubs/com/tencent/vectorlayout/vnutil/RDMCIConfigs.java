// Stand-in for the VectorLayout SDK's CI-generated build config (not shipped with the vendored sources; its version numbers are not known here).
// getCIVersionCode answers 0 and getCIVersionName an empty name: no build stamped them.
package com.tencent.vectorlayout.vnutil;

public final class RDMCIConfigs {
    private RDMCIConfigs() {
    }

    public static int getCIVersionCode() {
        return 0;
    }

    public static String getCIVersionName() {
        return "";
    }
}
