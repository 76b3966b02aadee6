/*
 * Maps a request holding a single volume value to and from a HippyMap. fromMap builds a new
 * instance instead of filling this one, and toMap writes the value back under the same "volume"
 * key.
 */
package com.lordaren.pigeon.api.qmkege.king;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class SetBgMusicVolumeReq extends BaseRequest {

    public Long volume;

    @Override
    public SetBgMusicVolumeReq fromMap(HippyMap evvivoMap) {
        SetBgMusicVolumeReq req = new SetBgMusicVolumeReq();
        req.volume = evvivoMap.getLong("volume");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("volume", this.volume);
        return evvivoMap;
    }
}
