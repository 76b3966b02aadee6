/*
 * Carries the family pet upgrade notice across the Hippy bridge. fromMap builds a new request from
 * a HippyMap, and toMap writes the same five keys back. The key strings in the two methods must
 * match for a round trip to keep every value.
 */
package com.lordaren.pigeon.api.wesing.wSFamilyPet;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 小家族宠物升级通知
 */
public class WsNotifyPetUpgradeReq extends BaseRequest {
    /**
     * 升级前等级
     */
    public Long currentLevel;
    /**
     * 升级后等级
     */
    public Long nextLevel;
    /**
     * 家族ID
     */
    public Long familyId;
    /**
     * 用户钻石余额
     */
    public Long diamondsBalance;
    /**
     * 动画视频url
     */
    public String animationUrl;

    @Override
    public WsNotifyPetUpgradeReq fromMap(HippyMap args) {
        // fromMap ignores the receiver's own fields and returns a fresh instance, so callers must
        // use the returned object rather than the one they called it on.
        WsNotifyPetUpgradeReq req = new WsNotifyPetUpgradeReq();
        req.animationUrl = args.getString("animationUrl");
        req.currentLevel = args.getLong("currentLevel");
        req.nextLevel = args.getLong("nextLevel");
        req.familyId = args.getLong("familyId");
        req.diamondsBalance = args.getLong("diamondsBalance");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("animationUrl", animationUrl);
        // Each key here mirrors a getter in fromMap, so renaming only one side would drop that
        // value the next time the map is read.
        map.pushLong("currentLevel", currentLevel);
        map.pushLong("nextLevel", nextLevel);
        map.pushLong("familyId", familyId);
        map.pushLong("diamondsBalance", diamondsBalance);
        return map;
    }
}
