/*
 * Carries a String uid and a numeric isOfficial, each mapped to a HippyMap key of the same name in
 * both directions.
 */
package com.lordaren.pigeon.api.qmkege.eden;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class JumpToMsgReq extends BaseRequest{

    public String uid;
    /**
     * isOfficial is typed Long rather than Boolean, so it is read with getLong and pushed with
     * pushLong.
     */
    public Long isOfficial;

    @Override
    public JumpToMsgReq fromMap(HippyMap params) {
        JumpToMsgReq data = new JumpToMsgReq();
        data.uid = params.getString("uid");
        data.isOfficial = params.getLong("isOfficial");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("uid", this.uid);
        data.pushLong("isOfficial", this.isOfficial);
        return data;
    }

}
