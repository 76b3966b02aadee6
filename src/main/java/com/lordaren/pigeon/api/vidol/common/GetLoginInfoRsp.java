/*
 * Moves login details between a HippyMap and an object: Long, String and Boolean fields, plus the
 * code and message inherited from BaseResponse. fromMap and toMap use the same key for each field,
 * so a map produced by one is read back completely by the other.
 */
package com.lordaren.pigeon.api.vidol.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetLoginInfoRsp extends BaseResponse {
    public Long lUid;
    public String strOpenid;
    public String strKey;
    public Long uiExpireTime;
    /**
     * The two flags are boxed Boolean fields that use getBoolean and pushBoolean, so they can be
     * null on an instance where they were never assigned.
     */
    public Boolean bAppReview;
    public Boolean isVerify;
    public Long accountSource;

    /**
     * Reads seven login keys and then code and message into a new instance, leaving the receiver
     * as it was.
     */
    @Override
    public GetLoginInfoRsp fromMap(HippyMap data) {
        GetLoginInfoRsp getLoginInfoRsp = new GetLoginInfoRsp();
        getLoginInfoRsp.lUid = data.getLong("lUid");
        getLoginInfoRsp.strOpenid = data.getString("strOpenid");
        getLoginInfoRsp.strKey = data.getString("strKey");
        getLoginInfoRsp.uiExpireTime = data.getLong("uiExpireTime");
        getLoginInfoRsp.bAppReview = data.getBoolean("bAppReview");
        getLoginInfoRsp.isVerify = data.getBoolean("isVerify");
        getLoginInfoRsp.accountSource = data.getLong("accountSource");
        getLoginInfoRsp.code = data.getLong("code");
        getLoginInfoRsp.message = data.getString("message");
        return getLoginInfoRsp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushLong("lUid", this.lUid);
        data.pushString("strOpenid", this.strOpenid);
        data.pushString("strKey", this.strKey);
        data.pushLong("uiExpireTime", this.uiExpireTime);
        data.pushBoolean("bAppReview", this.bAppReview);
        data.pushBoolean("isVerify", this.isVerify);
        data.pushLong("accountSource", this.accountSource);
        data.pushLong("code", this.code);
        data.pushString("message", this.message);
        return data;
    }
}
