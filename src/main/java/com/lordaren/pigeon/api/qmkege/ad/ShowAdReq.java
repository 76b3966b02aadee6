/*
 * Describes a request to show a rewarded ad. It carries the placement mapping, the reward ad id
 * obtained from the ad id request, the experiment ids, whether to notify on close, an opaque
 * pass-through value, the isTMESdk flag and tips text. fromMap and toMap use matching keys.
 * passThroughMap is the one field carried untyped: it is read with get and written with
 * pushObject.
 */
package com.lordaren.pigeon.api.qmkege.ad;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 显示激励广告 输入参数
 */
public class ShowAdReq extends BaseRequest {
    /**
     * masd广告跑后台位置 映射表
     */
    public String masADReward;
    /**
     * 该参数和具体的位置绑定。可以使用 GetAdId 接口获取对应的值
     */
    public String rewardAdid;
    /**
     * 实验组id
     */
    public String experimentIds;
    /**
     * 必传，不需要通知则任意传，如广告取消展示(广告关闭或本地广告播放也被用户关闭), 广告跳转，广告播放出错，用户奖励，回调onClose
     */
    public Boolean notifyWhenClose;
    /**
     * notifyMsg中需要透传的消息,上报需要
     */
    public Object passThroughMap;
    /**
     * 是否使用天美sdk
     */
    public Long isTMESdk;
    /**
     * 插屏广告temps
     */
    public String oneMoreAdTips;
    /**
     * Returns a new object built from map rather than updating this instance.
     */
    @Override
    public ShowAdReq fromMap(HippyMap map) {
        ShowAdReq obj = new ShowAdReq();
        obj.masADReward = map.getString("masADReward");
        obj.rewardAdid = map.getString("rewardAdid");
        obj.experimentIds = map.getString("experimentIds");
        obj.notifyWhenClose = map.getBoolean("notifyWhenClose");
        // Read untyped with get, so passThroughMap holds whatever value the Evvivo side sent,
        // whether a nested map or something else.
        obj.passThroughMap = map.get("passThroughMap");
        obj.isTMESdk = map.getLong("isTMESdk");
        obj.oneMoreAdTips = map.getString("oneMoreAdTips");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("masADReward", masADReward);
        map.pushString("rewardAdid", rewardAdid);
        map.pushString("experimentIds", experimentIds);
        map.pushBoolean("notifyWhenClose", notifyWhenClose);
        // pushObject is the untyped counterpart of the get used in fromMap, which lets
        // passThroughMap hold any value rather than only a HippyMap.
        map.pushObject("passThroughMap", passThroughMap);
        map.pushLong("isTMESdk", isTMESdk);
        map.pushString("oneMoreAdTips", oneMoreAdTips);
        return map;
    }

}
