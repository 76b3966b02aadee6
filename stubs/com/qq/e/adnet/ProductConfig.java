// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// ProductConfig: the SDK's debug switches, kept as flags only.
package com.qq.e.adnet;

public final class ProductConfig {
    private static volatile boolean gdtDebugMode;
    private static volatile boolean gdtWujiDebugMode;

    private ProductConfig() {
    }

    public static void setGDTDebugMode(boolean on) {
        gdtDebugMode = on;
    }

    public static void setGDTWujiDebugMode(boolean on) {
        gdtWujiDebugMode = on;
    }
}
