/*
 * Describes the request that opens a VIP panel: source, box type, activity, copy text, payment
 * identifiers, song details and two flags. fromMap reads sixteen keys into a new instance, and
 * toMap writes the same sixteen back. Each field goes through the long, string or boolean accessor
 * that matches its boxed type.
 */
package com.lordaren.pigeon.api.qmkege.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class OpenVipPanelReq extends BaseRequest {
    /**
     * 打开来源
     * number类型
     */
    public Long uRefer;
    /**
     * 弹框的类型
     * number类型
     */
    public Long iBoxType;
    /**
     * 活动ID
     * number类型
     */
    public Long uActivityId;
    /**
     * 网络请求
     * number类型
     */
    public Long uWebReq;
    /**
     * 标题
     * string类型
     */
    public String title;
    /**
     * 描述
     * string类型
     */
    public String desc;
    /**
     * 提示
     * string类型
     */
    public String tip;
    /**
     * 支付来源
     * string类型
     */
    public String topSource;
    /**
     * 支付id
     * string类型
     */
    public String rightid;
    /**
     * 来源id前缀
     * string类型
     */
    public String posIdPrefix;
    /**
     * number类型
     */
    public Long isRightLink;
    /**
     * 歌曲的mid
     * string类型
     */
    public String songMid;
    /**
     * 歌曲名字
     * string类型
     */
    public String songName;
    /**
     * 强制拉起弹出框
     * bool类型
     */
    public Boolean forcePop;
    /**
     * 是否付费内容
     * bool类型
     */
    public Boolean payForContent;
    /**
     * 统计归因标识
     * string类型
     */
    public String _actTag;

    /**
     * A key left out of this list is never copied, so a field added to the class must also be
     * added here and in toMap.
     */
    @Override
    public OpenVipPanelReq fromMap(HippyMap map) {
        OpenVipPanelReq obj = new OpenVipPanelReq();
        obj.uRefer = map.getLong("uRefer");
        obj.iBoxType = map.getLong("iBoxType");
        obj.uActivityId = map.getLong("uActivityId");
        obj.uWebReq = map.getLong("uWebReq");
        obj.title = map.getString("title");
        obj.desc = map.getString("desc");
        obj.tip = map.getString("tip");
        obj.topSource = map.getString("topSource");
        obj.rightid = map.getString("rightid");
        // This key is spelled posIdPrefix with a capital I, unlike the posidPrefix key in
        // OpenLevelUpgradePopReq, and each class must keep its own spelling.
        obj.posIdPrefix = map.getString("posIdPrefix");
        // isRightLink is a number, not a boolean, so it goes through getLong like the other
        // numeric fields.
        obj.isRightLink = map.getLong("isRightLink");
        obj.songMid = map.getString("songMid");
        obj.songName = map.getString("songName");
        // forcePop and payForContent are the only two boolean fields, and they use getBoolean here
        // and pushBoolean in toMap.
        obj.forcePop = map.getBoolean("forcePop");
        obj.payForContent = map.getBoolean("payForContent");
        obj._actTag = map.getString("_actTag");
        return obj;
    }

    /**
     * Builds a new map on every call, so later changes to that map do not reach this object's
     * fields.
     */
    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("uRefer", uRefer);
        evvivoMap.pushLong("iBoxType", iBoxType);
        evvivoMap.pushLong("uActivityId", uActivityId);
        evvivoMap.pushLong("uWebReq", uWebReq);
        evvivoMap.pushString("title", title);
        evvivoMap.pushString("desc", desc);
        evvivoMap.pushString("tip", tip);
        evvivoMap.pushString("topSource", topSource);
        evvivoMap.pushString("rightid", rightid);
        evvivoMap.pushString("posIdPrefix", posIdPrefix);
        evvivoMap.pushLong("isRightLink", isRightLink);
        evvivoMap.pushString("songMid", songMid);
        evvivoMap.pushString("songName", songName);
        evvivoMap.pushBoolean("forcePop", forcePop);
        evvivoMap.pushBoolean("payForContent", payForContent);
        evvivoMap.pushString("_actTag", _actTag);
         return evvivoMap;
    }
}
