/*
 * Request carrying a count of open spots and a room status code, each read from and written to a
 * HippyMap under its field's own name.
 */
package com.lordaren.pigeon.api.qmkege.warOrder;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class UpdateKtvBattleAvailableNumReq extends BaseRequest {
    //可抢位置数
    public Long availableNum;
    //房间状态： 1-表示空闲中。 2-表示已结束（无人来抢）。 3-表示战斗中（被人抢了）。

    public Long battleStatus;

    @Override
    public UpdateKtvBattleAvailableNumReq fromMap(HippyMap map) {
        // Both values are boxed Longs stored as read, with no check that the status is one of the
        // codes listed on the field.
        UpdateKtvBattleAvailableNumReq success = new UpdateKtvBattleAvailableNumReq();
        success.availableNum = map.getLong("availableNum");
        success.battleStatus = map.getLong("battleStatus");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("availableNum", availableNum);
        map.pushLong("battleStatus", battleStatus);
        return map;
    }
}
