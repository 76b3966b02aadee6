/*
 * Defines a response with a numeric pattern, a comment string, and the inherited code and message.
 * fromMap copies the keys pattern, comment, code and message from a HippyMap into a new instance,
 * and toMap writes the same four keys back under the same names.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class CommentKeywordRsp extends BaseResponse {
    public Long pattern;
    public String comment;

    @Override
    public CommentKeywordRsp fromMap(HippyMap evvivoMap) {
        CommentKeywordRsp result = new CommentKeywordRsp();
        result.pattern = evvivoMap.getLong("pattern");
        result.comment = evvivoMap.getString("comment");
        result.code = evvivoMap.getLong("code");
        result.message = evvivoMap.getString("message");
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushLong("pattern", pattern);
        result.pushString("comment", comment);
        result.pushLong("code", code);
        result.pushString("message", message);
        return result;
    }

}
