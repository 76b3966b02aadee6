/*
 * Request pairing an accept-or-not number with a profile record, given both as a plain string and
 * as a nested AnswerMikeApplyRicherInfoReq. fromMap decodes the nested profile through that class,
 * and toMap re-encodes it as a sub-map under "richerInfo".
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AnswerMikeOldAnchorPkReq extends BaseRequest {
    public Long acceptOrNot;

    public String richerInfoToString;

    public AnswerMikeApplyRicherInfoReq richerInfo;

    @Override
    public AnswerMikeOldAnchorPkReq fromMap(HippyMap map) {
        AnswerMikeOldAnchorPkReq instance = new AnswerMikeOldAnchorPkReq();
        instance.acceptOrNot = map.getLong("acceptOrNot");
        instance.richerInfoToString = map.getString("richerInfoToString");
        // richerInfo is built only when a "richerInfo" sub-map is present. The string form is read
        // separately, so the two can differ or one can be missing.
        HippyMap richerInfoMap = map.getMap("richerInfo");
        if (richerInfoMap != null) {
            instance.richerInfo = new AnswerMikeApplyRicherInfoReq().fromMap(richerInfoMap);
        }
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("acceptOrNot", this.acceptOrNot);
        map.pushString("richerInfoToString", this.richerInfoToString);
        map.pushMap("richerInfo", this.richerInfo.toMap());
        return map;
    }
}
