/*
 * Event payload holding a HippyArray of volumes, passed to and from a HippyMap under the players
 * key.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class LocalAudioVolumeUpdateEvent extends BaseResponse {

    /**
     * 音量数组
     */
    public HippyArray players;

    /**
     * Starts players as an empty array, so a freshly constructed event has a non-null array;
     * fromMap then replaces it with whatever getArray returns.
     */
    public LocalAudioVolumeUpdateEvent() {
        players = new HippyArray();
    }

    @Override
    public LocalAudioVolumeUpdateEvent fromMap(HippyMap data) {
        LocalAudioVolumeUpdateEvent rsp = new LocalAudioVolumeUpdateEvent();
        rsp.players = data.getArray("players");
        return rsp;
    }

    @Override
    public HippyMap toMap(){
        HippyMap map = new HippyMap();
        map.pushArray("players", this.players);
        return map;
    }
}
