/*
 * Nested value, not a request or response, pairing a load result number with a data string and a
 * URL. fromMap and toMap map each field to the key of the same name.
 */
package com.lordaren.pigeon.api.tme.magicBrush;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class MbData extends PigeonAbsObject {
    public Long loadResult;

    public String data;

    public String loadUrl;

    /**
     * Builds and returns a new MbData; the receiver's own fields are never read.
     */
    @Override
    public MbData fromMap(HippyMap map) {
        MbData instance = new MbData();
        instance.loadResult = map.getLong("loadResult");
        instance.data = map.getString("data");
        instance.loadUrl = map.getString("loadUrl");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("loadResult", this.loadResult);
        map.pushString("data", this.data);
        map.pushString("loadUrl", this.loadUrl);
        return map;
    }
}
