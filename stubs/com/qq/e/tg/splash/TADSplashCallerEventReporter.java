// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TADSplashCallerEventReporter: the caller's splash events; no report server, so nothing is sent.
package com.qq.e.tg.splash;

public final class TADSplashCallerEventReporter {
    private TADSplashCallerEventReporter() {
    }

    public static void reportSplashSelectNotCall(String posId, boolean isHotStart, String error) {
    }
}
