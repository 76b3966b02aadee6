/*
 * Request with songmid, albumid and cover strings plus a songstatus Long, converted between typed
 * fields and a HippyMap under identical keys.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class JumpToGreateMasterSingReq extends BaseRequest{
    public String songmid ;
    public String albumid ;
    public Long songstatus ;
    public String cover ;
    @Override
    public JumpToGreateMasterSingReq fromMap(HippyMap map) {
        JumpToGreateMasterSingReq o = new JumpToGreateMasterSingReq();
        o.songmid = map.getString("songmid");
        o.albumid = map.getString("albumid");
        // songstatus is the only numeric field, so it alone uses getLong here and pushLong in
        // toMap, and changing its type means changing both calls.
        o.songstatus = map.getLong("songstatus");
        o.cover = map.getString("cover");
        return o;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("songmid", songmid);
        map.pushString("albumid", albumid);
        map.pushLong("songstatus", songstatus);
        map.pushString("cover", cover);
        return map;
    }

}
