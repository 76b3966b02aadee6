/*
 * Maps a boss-progress response to and from a HippyMap. Activity and chest status are Long values;
 * total and remaining blood and a boss URL are strings; the instance ID and the inherited code and
 * message complete it.
 */
package com.lordaren.pigeon.api.wesing.message;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/** @noinspection ALL*/
public class OnUpdateBossProgressRsp extends BaseResponse {
    public Long activityStatus;
    /**
     * totalBlood and remainingBlood are strings, not numbers, so any arithmetic on them needs
     * parsing by the caller; this class copies them unchanged.
     */
    public String totalBlood;
    public String remainingBlood;
    public String bossUrl;
    public Long chestStatus;
    public String instanceId;

    @Override
    public OnUpdateBossProgressRsp fromMap(HippyMap map) {
        OnUpdateBossProgressRsp tmp = new OnUpdateBossProgressRsp();

        tmp.activityStatus = map.getLong("activityStatus");

        tmp.totalBlood = map.getString("totalBlood");

        tmp.remainingBlood = map.getString("remainingBlood");

        tmp.bossUrl = map.getString("bossUrl");

        tmp.chestStatus = map.getLong("chestStatus");

        tmp.instanceId = map.getString("instanceId");

        tmp.code = map.getLong("code");

        tmp.message = map.getString("message");

        return tmp;
    }

    @Override
    public HippyMap toMap() {
        HippyMap out = new HippyMap();

        out.pushLong("activityStatus", this.activityStatus);

        out.pushString("totalBlood", this.totalBlood);

        out.pushString("remainingBlood", this.remainingBlood);

        out.pushString("bossUrl", this.bossUrl);

        out.pushLong("chestStatus", this.chestStatus);

        // Keys and order match fromMap, so toMap emits exactly the eight entries that fromMap
        // consumes.
        out.pushString("instanceId", this.instanceId);

        out.pushLong("code", this.code);

        out.pushString("message", this.message);

        return out;
    }
}
