/*
 * Holds the inputs for preloading an ad: the experiment ids, the ad placement mapping string and
 * the isTMESdk flag as a Long. It matches the ad id request except that it has no needPreload, and
 * fromMap and toMap use the same three keys in both directions.
 */
package com.lordaren.pigeon.api.qmkege.ad;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 预加载广告 输入参数
 */
public class PreloadAdReq extends BaseRequest {
    /**
     * 实验组id
     */
    public String experimentIds;
    /**
     * masd广告融合后台位置 映射表
     */
    public String masADReward;
    /**
     * 是否使用天美sdk
     */
    public Long isTMESdk;
    @Override
    public PreloadAdReq fromMap(HippyMap map) {
        PreloadAdReq obj = new PreloadAdReq();
        obj.masADReward = map.getString("masADReward");
        obj.experimentIds = map.getString("experimentIds");
        obj.isTMESdk = map.getLong("isTMESdk");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("masADReward", masADReward);
        map.pushString("experimentIds", experimentIds);
        map.pushLong("isTMESdk", isTMESdk);
        return map;
    }

}
