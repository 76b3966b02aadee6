/*
 * Carries the parameters of a level-upgrade payment popup across the bridge. There are eight
 * scalar fields and one array, vecProductInfo. fromMap reads every key into a new request, and
 * toMap pushes the same keys back in the same order.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenIosLevelUpgradePayPopReq extends BaseRequest {
    /**
     * upgradeMouth is the only Long field; every other scalar field is a string.
     */
    public Long upgradeMouth;

    public String recLevel;

    public String jumpUrl;

    public String rightid;

    public String topSource;

    public String posidPrefix;

    /**
     * Starts as an empty array, so toMap on a freshly constructed request has an array to push.
     * fromMap replaces it with whatever getArray returns for vecProductInfo.
     */
    public HippyArray vecProductInfo = new HippyArray();

    public String _actTag;

    public String vip_pay_rmb;


    @Override
    public OpenIosLevelUpgradePayPopReq fromMap(HippyMap map) {
        OpenIosLevelUpgradePayPopReq req = new OpenIosLevelUpgradePayPopReq();
        req.upgradeMouth = map.getLong("upgradeMouth");
        req.recLevel = map.getString("recLevel");
        req.jumpUrl = map.getString("jumpUrl");
        req.rightid = map.getString("rightid");
        req.topSource = map.getString("topSource");
        req.posidPrefix = map.getString("posidPrefix");
        req.vecProductInfo = map.getArray("vecProductInfo");
        req._actTag = map.getString("_actTag");
        req.vip_pay_rmb = map.getString("vip_pay_rmb");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("upgradeMouth", upgradeMouth);
        map.pushString("recLevel", recLevel);
        map.pushString("jumpUrl", jumpUrl);
        map.pushString("rightid", rightid);
        map.pushString("topSource", topSource);
        map.pushString("posidPrefix", posidPrefix);
        map.pushArray("vecProductInfo", vecProductInfo);
        map.pushString("_actTag", _actTag);
        map.pushString("vip_pay_rmb", vip_pay_rmb);
        return map;
    }
}
