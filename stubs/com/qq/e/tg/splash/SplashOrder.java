// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// SplashOrder: a splash ad order and the data it passes through to the app.
package com.qq.e.tg.splash;

import org.json.JSONObject;

public class SplashOrder {
    private final JSONObject passThroughData;

    public SplashOrder(JSONObject passThroughData) {
        this.passThroughData = passThroughData;
    }

    public JSONObject getPassThroughData() {
        return passThroughData;
    }
}
