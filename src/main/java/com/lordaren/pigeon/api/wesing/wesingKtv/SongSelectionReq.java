/*
 * Request carrying a song mid, a user id, a frompage value and a chorus flag, each copied
 * one-to-one between a HippyMap and a new instance.
 */
package com.lordaren.pigeon.api.wesing.wesingKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SongSelectionReq extends BaseRequest {
    /**
     * Stored under the all-lowercase key "songmid"; fromMap and toMap both use that spelling, so
     * the two stay consistent.
     */
    public String songmid;
    public Long uid;
    public Long frompage;
    public Boolean isChorusMode;

    @Override
    public SongSelectionReq fromMap(HippyMap data) {
        SongSelectionReq req_data = new SongSelectionReq();
        req_data.songmid = data.getString("songmid");
        req_data.uid = data.getLong("uid");
        req_data.frompage = data.getLong("frompage");
        req_data.isChorusMode = data.getBoolean("isChorusMode");
        return req_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("songmid", songmid);
        data.pushLong("uid", uid);
        data.pushLong("frompage", frompage);
        data.pushBoolean("isChorusMode", isChorusMode);
        return data;
    }
}
