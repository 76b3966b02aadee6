/*
 * Request holding five Long fields, each keyed by its field name. fromMap reads them into a new
 * instance and toMap writes them back out. Both methods list the keys in the same order, so adding
 * or renaming a field means editing one line in each.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SendRandomMatchInfoReq extends BaseRequest {
    public Long firstApplyTs;

    public Long seasonId;

    public Long pkType;

    public Long extraMask;

    public Long actionType;

    @Override
    public SendRandomMatchInfoReq fromMap(HippyMap map) {
        SendRandomMatchInfoReq model = new SendRandomMatchInfoReq();
        model.firstApplyTs = map.getLong("firstApplyTs");
        model.seasonId = map.getLong("seasonId");
        model.pkType = map.getLong("pkType");
        model.extraMask = map.getLong("extraMask");
        model.actionType = map.getLong("actionType");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("firstApplyTs", this.firstApplyTs);
        map.pushLong("seasonId", this.seasonId);
        map.pushLong("pkType", this.pkType);
        map.pushLong("extraMask", this.extraMask);
        map.pushLong("actionType", this.actionType);
        return map;
    }
}
