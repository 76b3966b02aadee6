/*
 * Defines a request that carries no data. fromMap ignores its HippyMap argument and returns a new
 * empty instance, and toMap returns an empty HippyMap, so converting in either direction moves no
 * fields.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CommentKeywordReq extends BaseRequest {
    @Override
    public CommentKeywordReq fromMap(HippyMap evvivoMap) {
        CommentKeywordReq result = new CommentKeywordReq();
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        return result;
    }

}
