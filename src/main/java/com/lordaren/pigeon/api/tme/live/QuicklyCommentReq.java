/*
 * Defines a request that carries one comment string. fromMap reads the key comment from a HippyMap
 * into a new instance, and toMap writes it back under that key.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class QuicklyCommentReq extends BaseRequest {
    public String comment;

    @Override
    public QuicklyCommentReq fromMap(HippyMap evvivoMap) {
        QuicklyCommentReq result = new QuicklyCommentReq();
        result.comment = evvivoMap.getString("comment");
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushString("comment", comment);
        return result;
    }

}
