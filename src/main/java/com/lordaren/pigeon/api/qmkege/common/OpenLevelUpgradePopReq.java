/*
 * Maps the request for a level-upgrade popup between a HippyMap and eight public fields. fromMap
 * and toMap use the same key literals, so a key renamed in one method must be renamed in the
 * other, or that field drops out of the round trip.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenLevelUpgradePopReq extends BaseRequest {
    /**
     * string类型
     */
    public String rightid;
    /**
     * string类型
     */
    public String topSource;
    /**
     * number类型
     */
    public Long vipTargetLevel;
    /**
     * string类型
     */
    public String posidPrefix;
    /**
     * string类型
     */
    public String title;
    /**
     * string类型
     */
    public String subTitle;
    /**
     * string类型
     */
    public String _actTag;
    /**
     * string类型
     */
    public String vip_pay_rmb;

    /**
     * Returns a new instance built from the map and leaves the receiver untouched, so any
     * instance, even an empty one, can serve as the factory.
     */
    @Override
    public OpenLevelUpgradePopReq fromMap(HippyMap map) {
        OpenLevelUpgradePopReq obj = new OpenLevelUpgradePopReq();
        obj.rightid = map.getString("rightid");
        obj.topSource = map.getString("topSource");
        // vipTargetLevel is the only field read with getLong; the other seven are strings.
        obj.vipTargetLevel = map.getLong("vipTargetLevel");
        obj.posidPrefix = map.getString("posidPrefix");
        obj.title = map.getString("title");
        obj.subTitle = map.getString("subTitle");
        obj._actTag = map.getString("_actTag");
        obj.vip_pay_rmb = map.getString("vip_pay_rmb");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("rightid", rightid);
        evvivoMap.pushString("topSource", topSource);
        evvivoMap.pushLong("vipTargetLevel", vipTargetLevel);
        evvivoMap.pushString("posidPrefix", posidPrefix);
        evvivoMap.pushString("title", title);
        evvivoMap.pushString("subTitle", subTitle);
        evvivoMap.pushString("_actTag", _actTag);
        evvivoMap.pushString("vip_pay_rmb", vip_pay_rmb);
         return evvivoMap;
    }
}
