/*
 * Request converting songMid and uid as Strings and isPreload as a Boolean between a HippyMap and
 * Java fields. fromMap fills a new instance from the three keys, and toMap writes them back in the
 * same order.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SongDownloadReq extends BaseRequest {
    public String songMid;

    public String uid;

    public Boolean isPreload;

    @Override
    public SongDownloadReq fromMap(HippyMap map) {
        SongDownloadReq model = new SongDownloadReq();
        model.songMid = map.getString("songMid");
        model.uid = map.getString("uid");
        model.isPreload = map.getBoolean("isPreload");
        return model;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("songMid", this.songMid);
        map.pushString("uid", this.uid);
        map.pushBoolean("isPreload", this.isPreload);
        return map;
    }
}
