/*
 * Request describing one resource to fetch: URL, response type, file name, timeout, an md5 string
 * and a length. Each field is converted to and from the HippyMap key of the same name.
 */
package com.lordaren.pigeon.api.tme.magicBrush;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class MagicBrushReq extends BaseRequest {
    public String url;

    public Long responseType;

    public String fileName;

    public Long timeout;

    public String md5;

    /**
     * Travels as a string rather than a number, so a length is pushed as "2048", not 2048.
     * Changing its Java type would change the value type in the map.
     */
    public String length;

    @Override
    public MagicBrushReq fromMap(HippyMap map) {
        MagicBrushReq instance = new MagicBrushReq();
        instance.url = map.getString("url");
        instance.responseType = map.getLong("responseType");
        instance.fileName = map.getString("fileName");
        instance.timeout = map.getLong("timeout");
        instance.md5 = map.getString("md5");
        instance.length = map.getString("length");
        return instance;
    }

    /**
     * Keys match fromMap one for one; a key renamed in only one of the two methods stops that
     * field from surviving a round trip.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("url", this.url);
        map.pushLong("responseType", this.responseType);
        map.pushString("fileName", this.fileName);
        map.pushLong("timeout", this.timeout);
        map.pushString("md5", this.md5);
        map.pushString("length", this.length);
        return map;
    }
}
