/*
 * Carries lyrics data back to the caller: an array of lyric entries, a second lyrics string, the
 * song title and mid, and an offset time. It also carries the inherited code and message. Every
 * field maps to a same-named HippyMap key in both directions, so the two methods must be kept in
 * step when a field is added.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

public class OcrGetMidiLyricsRsp extends BaseResponse {
    /**
     * The empty default holds only for instances built with new. fromMap replaces it with whatever
     * data.getArray returns for lyricsText.
     */
    public HippyArray lyricsText = new HippyArray();

    public String qrcLyricsText;
    public String songTitle;
    public String songMid;
    public Long offsetTime;

    @Override
    public OcrGetMidiLyricsRsp fromMap(HippyMap data) {
        OcrGetMidiLyricsRsp instance = new OcrGetMidiLyricsRsp();
        instance.lyricsText = (HippyArray) data.getArray("lyricsText");
        instance.qrcLyricsText = (String) data.getString("qrcLyricsText");
        instance.songTitle = (String) data.getString("songTitle");
        instance.songMid = (String) data.getString("songMid");
        instance.offsetTime = (Long) data.getLong("offsetTime");
        // code and message are read after the lyrics fields, but they belong to the inherited
        // status and not to the lyrics payload.
        instance.code = (Long) data.getLong("code");
        instance.message = (String) data.getString("message");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushArray("lyricsText", lyricsText);
        evvivoMap.pushString("qrcLyricsText", qrcLyricsText);
        evvivoMap.pushString("songTitle", songTitle);
        evvivoMap.pushString("songMid", songMid);
        evvivoMap.pushLong("offsetTime", offsetTime);
        evvivoMap.pushLong("code", code);
        evvivoMap.pushString("message", message);
        return evvivoMap;
    }

}
