/*
 * Holds the single numeric result of a custom dialog, read from and written to the "result" key of
 * the nested map that ShowCustomDialogRsp passes in.
 */
package com.lordaren.pigeon.api.tme.info;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class ShowCustomDialogRspData extends PigeonAbsObject {
    public Long result;

    @Override
    public ShowCustomDialogRspData fromMap(HippyMap evvivoMap) {
        // Returns a new object, which ShowCustomDialogRsp relies on when it calls new
        // ShowCustomDialogRspData().fromMap on the nested map.
        ShowCustomDialogRspData target = new ShowCustomDialogRspData();
        target.result = evvivoMap.getLong("result");
        return target;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("result", result);
        return map;
    }
}
