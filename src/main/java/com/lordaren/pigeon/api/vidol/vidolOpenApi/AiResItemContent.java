/*
 * Holds a format number and a text string, each mapped to a Hippy map key with the same name;
 * AiResItem embeds it under content.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class AiResItemContent extends PigeonAbsObject{
    /**
     * 格式
     */
    public Long uContentFormat;
    /**
     * 描述内容
     */
    public String strContent;
    

    @Override
    public AiResItemContent fromMap(HippyMap evvivoMap) {
        AiResItemContent data = new AiResItemContent();
        // Keys are read with the exact field spelling, including the u and str prefixes, and toMap
        // writes them back the same way.
        data.uContentFormat = evvivoMap.getLong("uContentFormat");
        data.strContent = evvivoMap.getString("strContent");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("uContentFormat", uContentFormat);
        map.pushString("strContent", strContent);
        return map;
    }
}
