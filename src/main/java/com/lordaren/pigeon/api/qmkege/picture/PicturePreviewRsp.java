/*
 * Holds the result of a picture preview, a subcode next to the inherited code and message, and
 * converts it to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.picture;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class PicturePreviewRsp extends BaseResponse {
    public Long subcode;

    /**
     * Fills a new response from the subcode, code and message keys.
     */
    @Override
    public PicturePreviewRsp fromMap(HippyMap evvivoMap) {
        PicturePreviewRsp object = new PicturePreviewRsp();
        object.subcode = evvivoMap.getLong("subcode");
        object.code = evvivoMap.getLong("code");
        object.message = evvivoMap.getString("message");
        return object;
    }

    /**
     * Writes the same three keys that fromMap reads.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("subcode", subcode);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
