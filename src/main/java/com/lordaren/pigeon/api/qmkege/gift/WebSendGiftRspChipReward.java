/*
 * Value object for the chip reward held by WebSendGiftRsp, with chipId, chipName, chipIcon and
 * chipNum moved to and from a HippyMap key by key.
 */
package com.lordaren.pigeon.api.qmkege.gift;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class WebSendGiftRspChipReward extends PigeonAbsObject {

    public Long chipId;
    public String chipName;
    public String chipIcon;
    public Long chipNum;

    @Override
    public WebSendGiftRspChipReward fromMap(HippyMap evvivoMap) {
        // WebSendGiftRsp calls this on a throwaway instance and keeps the returned object, so the
        // new instance created here is the one that gets stored.
        WebSendGiftRspChipReward obj = new WebSendGiftRspChipReward();
        // basic类型的变量，直接取值
        obj.chipId = evvivoMap.getLong("chipId");
        obj.chipName = evvivoMap.getString("chipName");
        obj.chipIcon = evvivoMap.getString("chipIcon");
        obj.chipNum = evvivoMap.getLong("chipNum");

        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("chipId", chipId);
        evvivoMap.pushString("chipName", chipName);
        evvivoMap.pushString("chipIcon", chipIcon);
        evvivoMap.pushLong("chipNum", chipNum);

        return evvivoMap;
    }
}
