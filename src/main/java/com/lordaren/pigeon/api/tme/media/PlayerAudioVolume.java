/*
 * Pairs a String uid with a Long volume and converts both to and from a HippyMap under their own
 * names. It extends PigeonAbsObject directly rather than BaseRequest or BaseResponse.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

/**
 * 用户语音音量
 */
public class PlayerAudioVolume extends PigeonAbsObject {
    public String uid;
    public Long volume;

    @Override
    public PlayerAudioVolume fromMap(HippyMap data) {
        // Returns a new instance. uid stays a String here, unlike the Long singerUid in the OCR
        // requests.
        PlayerAudioVolume instance = new PlayerAudioVolume();
        instance.uid = (String) data.getString("uid");
        instance.volume = (Long) data.getLong("volume");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("uid", uid);
        evvivoMap.pushLong("volume", volume);
        return evvivoMap;
    }

}
