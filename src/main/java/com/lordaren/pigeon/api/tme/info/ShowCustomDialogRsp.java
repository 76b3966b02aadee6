/*
 * Converts a dialog result to and from a HippyMap, nesting a ShowCustomDialogRspData under the
 * "data" key alongside code and message. fromMap hands the nested map to
 * ShowCustomDialogRspData.fromMap, and toMap calls its toMap in turn.
 */
package com.lordaren.pigeon.api.tme.info;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class ShowCustomDialogRsp extends BaseResponse {
    public Long code;
    public ShowCustomDialogRspData data;

    @Override
    public ShowCustomDialogRsp fromMap(HippyMap evvivoMap) {
        ShowCustomDialogRsp target = new ShowCustomDialogRsp();
        target.code = evvivoMap.getLong("code");
        HippyMap dataEvvivoMap = evvivoMap.getMap("data");
        // When the map has no nested "data" map, data stays null rather than becoming an empty
        // object.
        if (dataEvvivoMap != null) {
            target.data = new ShowCustomDialogRspData().fromMap(dataEvvivoMap);
        }
        target.code = evvivoMap.getLong("code");
        target.message = evvivoMap.getString("message");
        return target;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", code);
        // A null data leaves the "data" key out entirely, so a later fromMap on this map again
        // leaves data null.
        if (data != null) {
            map.pushMap("data", data.toMap());
        }
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
