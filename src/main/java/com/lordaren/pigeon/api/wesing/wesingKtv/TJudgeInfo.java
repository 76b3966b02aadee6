/*
 * Plain object nested inside SuperShowConfigRsp, holding a user id, an accepted flag, a head
 * timestamp and a nick; it extends PigeonAbsObject rather than a request or response base and
 * reads or writes no code or message keys.
 */
package com.lordaren.pigeon.api.wesing.wesingKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class TJudgeInfo extends PigeonAbsObject {
    public Long uid;
    public Boolean accepted;
    public Long headTimeStamp;
    public String nick;

    @Override
    public TJudgeInfo fromMap(HippyMap data) {
        // Returns a new instance.
        TJudgeInfo obj_data = new TJudgeInfo();
        obj_data.uid = data.getLong("uid");
        obj_data.accepted = data.getBoolean("accepted");
        obj_data.headTimeStamp = data.getLong("headTimeStamp");
        obj_data.nick = data.getString("nick");
        return obj_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("uid", uid);
        data.pushBoolean("accepted", accepted);
        data.pushLong("headTimeStamp", headTimeStamp);
        data.pushString("nick", nick);
        return data;
    }
}
