// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// TGDynamicAd: a script-rendered ad; no script engine runs here, so a sent event has no receiver.
package com.qq.e.tg.tangram.dynamic;

import org.json.JSONObject;

public class TGDynamicAd {
    public static final String TAG = "TGDynamicAd";

    public void sendEvent(String name, JSONObject params) {
    }
}
