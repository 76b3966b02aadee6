/*
 * Request holding one game id as text: fromMap reads the "gameId" key into a new instance, and
 * toMap writes it back under that key.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class JoinInGameReq extends BaseRequest {
    public String gameId;

    @Override
    public JoinInGameReq fromMap(HippyMap dataObject) {
        JoinInGameReq realObject = new JoinInGameReq();
        realObject.gameId = dataObject.getString("gameId");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        dataObject.pushString("gameId", this.gameId);
        return dataObject;
    }
}
