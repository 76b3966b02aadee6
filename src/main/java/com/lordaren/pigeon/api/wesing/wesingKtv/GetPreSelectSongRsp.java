/*
 * Response describing one song (cover, name and mid) plus the code and message inherited from
 * BaseResponse, passed through a HippyMap with the same keys in fromMap and toMap.
 */
package com.lordaren.pigeon.api.wesing.wesingKtv;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetPreSelectSongRsp extends BaseResponse {
    public String cover;
    public String songName;
    public String songMid;

    @Override
    public GetPreSelectSongRsp fromMap(HippyMap data) {
        GetPreSelectSongRsp rsp_data = new GetPreSelectSongRsp();
        rsp_data.cover = data.getString("cover");
        rsp_data.songName = data.getString("songName");
        rsp_data.songMid = data.getString("songMid");
        // code and message are not declared here; they come from BaseResponse and are read after
        // the song fields.
        rsp_data.code = data.getLong("code");
        rsp_data.message = data.getString("message");
        return rsp_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("cover", cover);
        data.pushString("songName", songName);
        data.pushString("songMid", songMid);
        data.pushLong("code", code);
        data.pushString("message", message);
        return data;
    }
}
