/*
 * Response returning the entered text under "content", with code and message. fromMap fills a new
 * instance from those three keys, and toMap writes them back under the same names.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AtumShowKeyboardRsp extends BaseResponse {
    /**
     * content
     */
    public String content;

    @Override
    public AtumShowKeyboardRsp fromMap(HippyMap map) {
        AtumShowKeyboardRsp data = new AtumShowKeyboardRsp();
        data.content = map.getString("content");
        data.code = map.getLong("code");
        data.message = map.getString("message");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("content", content);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
