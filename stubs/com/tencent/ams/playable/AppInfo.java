// Stand-in for the ad SDK (com.tencent.ams, not served by any registry): no ad server or script engine, so an ad shows nothing.
// AppInfo: the app an playable ad promotes, read from its JSON text (null when the text is no JSON object).
package com.tencent.ams.playable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    private final JSONObject json;

    private AppInfo(JSONObject json) {
        this.json = json;
    }

    public static AppInfo fromJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new AppInfo(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }
}
