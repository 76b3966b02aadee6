/*
 * Reports the song now playing as a nested SongInfo plus a duration, next to the inherited code
 * and message, and converts them to and from a HippyMap.
 */
package com.lordaren.pigeon.api.qmkege.player;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class GetPlayingSongInfoRsp extends BaseResponse {
    public SongInfo songInfo;
    public Long duration;

    @Override
    public GetPlayingSongInfoRsp fromMap(HippyMap evvivoMap) {
        GetPlayingSongInfoRsp object = new GetPlayingSongInfoRsp();
        // songInfo is optional on input: when getMap returns null, the field stays null and no
        // empty SongInfo is built.
        HippyMap map = evvivoMap.getMap("songInfo");
        if(map !=null) {
            object.songInfo = new SongInfo().fromMap(map);
        }
        object.duration = (evvivoMap.getLong("duration"));
        object.code = (evvivoMap.getLong("code"));
        object.message = (evvivoMap.getString("message"));
        return object;
    }

    /**
     * Nests songInfo as its own map through SongInfo.toMap, then adds duration, code and message.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushMap("songInfo",songInfo.toMap());
        map.pushLong("duration",duration);
        map.pushLong("code",code);
        map.pushString("message",message);
        return map;
    }
}
