/*
 * Carries the outcome of showing a rewarded ad. It holds the subcode and message, whether a reward
 * was earned, whether the reward dialog is shown, whether a click went to an H5 landing page, a
 * reserved token, an extra reward type code and the inherited code. Both methods map each field to
 * a key of the same name.
 */
package com.lordaren.pigeon.api.qmkege.ad;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 显示激励广告 输出参数
 */
public class ShowAdRsp extends BaseResponse {
    /**
     * 返回码
     */
    public Long subcode;
    /**
     * 返回描述
     */
    public String message;
    /**
     * 是否能获取到奖励
     */
    public Boolean isReward;
    /**
     * 是否展示奖励弹窗
     */
    public Boolean isShowRewardVC;
    /**
     * 点击跳转结果，跳转h5返回true
     */
    public Boolean isClickLandingH5;
    /**
     * 预留字段
     */
    public String token;
    /**
     * 额外的奖励任务:1.领取宝箱3.领取宝箱和唱币 4.唱币轰炸
     */
    public Long extraRewardType;
    /**
     * Builds and returns a new ShowAdRsp from map, leaving the receiver untouched.
     */
    @Override
    public ShowAdRsp fromMap(HippyMap map) {
        ShowAdRsp obj = new ShowAdRsp();
        obj.subcode = map.getLong("subcode");
        obj.message = map.getString("message");
        obj.isReward = map.getBoolean("isReward");
        obj.isShowRewardVC = map.getBoolean("isShowRewardVC");
        obj.isClickLandingH5 = map.getBoolean("isClickLandingH5");
        obj.token = map.getString("token");
        obj.extraRewardType = map.getLong("extraRewardType");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    /**
     * Pushes each field with no null check, under keys that fromMap reads back.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("subcode", subcode);
        map.pushString("message", message);
        map.pushBoolean("isReward", isReward);
        map.pushBoolean("isShowRewardVC", isShowRewardVC);
        map.pushBoolean("isClickLandingH5", isClickLandingH5);
        map.pushString("token", token);
        map.pushLong("extraRewardType", extraRewardType);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
