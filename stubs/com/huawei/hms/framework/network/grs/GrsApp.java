// Stand-in for the Huawei GRS (global routing) SDK's GrsApp, which no registry serves: only the
// brand prefix GrsSslHelper puts before its bundled keystore name. The stand-in has no brand
// configuration, so the prefix is empty (the plain asset name).
package com.huawei.hms.framework.network.grs;

public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    private GrsApp() {
    }

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    /** The brand directory prefix ending in the given separator, or "" when no brand is set. */
    public String getBrand(String separator) {
        return "";
    }
}
