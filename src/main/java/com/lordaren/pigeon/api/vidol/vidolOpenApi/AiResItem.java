/*
 * Wraps one nested AiResItemContent and converts it to and from a Hippy map under the key content.
 */
package com.lordaren.pigeon.api.vidol.vidolOpenApi;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class AiResItem extends PigeonAbsObject{
    /**
     * 内容对象
     */
    public AiResItemContent content;
    

    @Override
    public AiResItem fromMap(HippyMap evvivoMap) {
        AiResItem data = new AiResItem();
        // AiResItemContent.fromMap parses the nested map; when getMap yields null, content stays
        // null on the returned item.
        HippyMap contentMap = evvivoMap.getMap("content");
        if (null != contentMap) {
        data.content = new AiResItemContent().fromMap(contentMap);
        }
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushMap("content", content.toMap());
        return map;
    }
}
