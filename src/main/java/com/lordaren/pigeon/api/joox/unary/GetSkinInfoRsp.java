/*
 * Maps a skin info response between an object and a HippyMap. It carries three strings, bgMain,
 * colorPrimary and textPrimary, plus the inherited code and message.
 */
package com.lordaren.pigeon.api.joox.unary;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetSkinInfoRsp extends BaseResponse {
    public String bgMain;
    public String colorPrimary;
    public String textPrimary;

    @Override
    public GetSkinInfoRsp fromMap(HippyMap map) {
        GetSkinInfoRsp rsp = new GetSkinInfoRsp();
        // Each string is read with getString under a key that equals the field name, the same keys
        // toMap writes.
        rsp.bgMain = map.getString("bgMain");
        rsp.colorPrimary = map.getString("colorPrimary");
        rsp.textPrimary = map.getString("textPrimary");
        rsp.code = map.getLong("code");
        rsp.message = map.getString("message");
        return rsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        // The three skin strings are pushed first and code and message last, each under the key
        // fromMap reads.
        map.pushString("bgMain", bgMain);
        map.pushString("colorPrimary", colorPrimary);
        map.pushString("textPrimary", textPrimary);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
