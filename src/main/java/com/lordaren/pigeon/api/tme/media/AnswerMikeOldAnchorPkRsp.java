/*
 * Response with its own numeric result and message text plus the inherited code and message. All
 * four are moved to and from a HippyMap under keys named after the fields.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class AnswerMikeOldAnchorPkRsp extends BaseResponse {
    public Long res;

    public String msg;

    /**
     * Fills code and message, inherited from BaseResponse, alongside res and msg, so one map
     * carries both result pairs.
     */
    @Override
    public AnswerMikeOldAnchorPkRsp fromMap(HippyMap map) {
        AnswerMikeOldAnchorPkRsp instance = new AnswerMikeOldAnchorPkRsp();
        instance.res = map.getLong("res");
        instance.msg = map.getString("msg");
        instance.code = map.getLong("code");
        instance.message = map.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("res", this.res);
        map.pushString("msg", this.msg);
        map.pushLong("code", this.code);
        map.pushString("message", this.message);
        return map;
    }
}
