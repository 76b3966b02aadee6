/*
 * Converts one item made of a url and a key string to and from a HippyMap. It extends
 * PigeonAbsObject rather than BaseResponse and reads and writes no code or message keys.
 */
package com.lordaren.pigeon.api.vidol.vidolEvent;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class TapeFinishEventRspFileItem extends PigeonAbsObject {
    public String key;
    public String url;

    /**
     * Returns a new item; a map holding "url" and "key" entries gives back both strings on the
     * returned object.
     */
    @Override
    public TapeFinishEventRspFileItem fromMap(HippyMap evvivoMap) {
        TapeFinishEventRspFileItem tapeFinishEventRspFileItem = new TapeFinishEventRspFileItem();
        tapeFinishEventRspFileItem.url = evvivoMap.getString("url");
        tapeFinishEventRspFileItem.key = evvivoMap.getString("key");
        return tapeFinishEventRspFileItem;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("url", this.url);
        evvivoMap.pushString("key", this.key);
        return evvivoMap;
    }
}
