/*
 * Returns a list of play-history entries as a raw HippyArray plus the inherited code and message.
 * The list is stored and written back unchanged, and its elements are not converted into
 * GetEvbeVikPlayHistoryItem objects.
 */
package com.lordaren.pigeon.api.qmkege.musichall;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * 批量获取播放记录
 */
public class GetEvbeVikPlayHistoryRsp extends BaseResponse {

    /**
     * 返回数组
     */
    public HippyArray list = new HippyArray();

    public GetEvbeVikPlayHistoryRsp() {
    }

    @Override
    public GetEvbeVikPlayHistoryRsp fromMap(HippyMap map) {
        GetEvbeVikPlayHistoryRsp obj;
        obj = new GetEvbeVikPlayHistoryRsp();
        // The decoded array replaces the empty default set at construction.
        obj.list = map.getArray("list");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushArray("list", list);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }
}
