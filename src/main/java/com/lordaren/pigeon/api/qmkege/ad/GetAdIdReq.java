package com.lordaren.pigeon.api.qmkege.ad;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 获取Adid 输入参数
 */
public class GetAdIdReq extends BaseRequest {
    /**
     * 是否需要预加载
     */
    public Boolean needPreload;
    /**
     * 实验组id
     */
    public String experimentIds;
    /**
     * masd广告茹合后台位置 映射表
     */
    public String masADReward;
    /**
     * 是否使用天美sdk
     */
    public Long isTMESdk;
    /**
     * Returns a new request built from the map and leaves the receiver unchanged, so callers must
     * use the returned value.
     */
    @Override
    public GetAdIdReq fromMap(HippyMap map) {
        GetAdIdReq obj = new GetAdIdReq();
        obj.masADReward = map.getString("masADReward");
        obj.needPreload = map.getBoolean("needPreload");
        obj.experimentIds = map.getString("experimentIds");
        obj.isTMESdk = map.getLong("isTMESdk");
        return obj;
    }

    /**
     * The key strings are the contract with the Evvivo side and must match the keys read in
     * fromMap.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("masADReward", masADReward);
        map.pushBoolean("needPreload", needPreload);
        map.pushString("experimentIds", experimentIds);
        map.pushLong("isTMESdk", isTMESdk);
        return map;
    }

}
