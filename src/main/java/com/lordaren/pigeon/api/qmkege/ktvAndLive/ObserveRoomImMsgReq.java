/*
 * Carries a list of message types between a HippyMap and a request object. fromMap reads the list
 * into a new instance, and toMap writes it back under the same key.
 */
package com.lordaren.pigeon.api.qmkege.ktvAndLive;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ObserveRoomImMsgReq extends BaseRequest {

    /**
     * Starts as an empty HippyArray, so toMap on a freshly constructed instance pushes an empty
     * list. fromMap replaces it with the array read from the map.
     */
    public HippyArray emMsgTypeList = new HippyArray();

    @Override
    public ObserveRoomImMsgReq fromMap(HippyMap evvivoMap) {
        ObserveRoomImMsgReq req = new ObserveRoomImMsgReq();
        req.emMsgTypeList = evvivoMap.getArray("emMsgTypeList");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushArray("emMsgTypeList", this.emMsgTypeList);
        return evvivoMap;
    }
}
