/*
 * Request with a join flag and a numeric game id, copied field by field between the object and a
 * HippyMap keyed by the field names.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class JoinGameReq extends BaseRequest {
    public Boolean isJoin;
    public Long gameId;

    @Override
    public JoinGameReq fromMap(HippyMap dataObject) {
        JoinGameReq realObject = new JoinGameReq();
        realObject.isJoin = dataObject.getBoolean("isJoin");
        // gameId travels as a Long here, while JoinInGameReq carries its gameId as a String under
        // the same key name.
        realObject.gameId = dataObject.getLong("gameId");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushBoolean("isJoin", this.isJoin);
        dataObject.pushLong("gameId", this.gameId);
        return dataObject;
    }
}
