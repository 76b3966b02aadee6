package com.lordaren.lib_webcontain_evvivo.core.util;

import com.tencent.mtt.hippy.common.HippyMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON to Hippy values for the Evvivo (Hippy) container: replies and event arguments arrive as
 * JSON strings and go to the page as HippyMaps. Used through INSTANCE, as a Kotlin object would be.
 */
public final class EvvivoJsonUtil {
    public static final EvvivoJsonUtil INSTANCE = new EvvivoJsonUtil();

    private EvvivoJsonUtil() {
    }

    /** The JSON object's keys and values as a HippyMap; text that is not a JSON object throws. */
    public HippyMap json2hippyMap(String json) {
        HippyMap map = new HippyMap();
        try {
            map.pushJSONObject(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return map;
    }
}
