/*
 * Holds queue info for an artist source, sourceType 4, identified by a title and a numeric id.
 * fillFromWrapper reads both from the wrapper's music link ext info through parseJson6 and falls
 * back to the music's artist id and name when either is missing. getQueueSignOrEmpty writes the
 * same two keys, so a signature it produces can be read back by parseJson6.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import android.text.TextUtils;

import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistQueueInfo extends QueueInfoEntity {
    public ArtistQueueInfo() {
        extraTag = "歌手";
        sourceType = 4;
    }

    @Override
    public String getQueueSignOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 459196429150250L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("id", songId);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Missing keys give an empty title or id 0, which fillFromWrapper then treats as absent;
     * malformed JSON is printed and leaves both fields unchanged.
     */
    private void parseJson6(String jsonStringFromCustomData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jsonStringFromCustomData, this, 459200724117547L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStringFromCustomData);
            title = jsonObject.optString("title");
            songId = jsonObject.optInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillFromWrapper(KGTalleRel talleRel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(talleRel, this, 459187839215656L).isSupported) {
            return;
        }
        super.fillFromWrapper(talleRel);
        if (!TextUtils.isEmpty(talleRel.getMusicLinkExtInfo())) {
            parseJson6(talleRel.getMusicLinkExtInfo());
        }
        // An empty title or a zero id replaces both values together. For example, ext info holding
        // only a title still gives id 0, so the parsed title is swapped for the artist name.
        if (TextUtils.isEmpty(title) || songId == 0) {
            songId = (int) talleRel.getMusic().getArtistID();
            title = talleRel.getMusic().getArtistName();
        }
    }
}
