/*
 * Holds queue info that carries a SongRecEntity describing a recommendation tab. toJsonObject
 * stores the entity under song_rec_entity through toSongRecJson, and parseJson restores it through
 * parseSongRec, both using five keys: tabName, tabID, subTab, sign and date. fillFromWrapper takes
 * the entity from the wrapper's ExtraInfo and builds the title from a fixed prefix plus the tab
 * name. Any change to a key must be made in both helpers for stored queues to read back.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.recommend.songrec.SongRecEntity;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class SongRecQueueInfo extends QueueInfoEntity {
    public SongRecEntity songRecEntity;

    @Override
    public void parseJson(String jsonStringFromCustomData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jsonStringFromCustomData, this, 459454127191598L).isSupported) {
            return;
        }
        super.parseJson(jsonStringFromCustomData);
        try {
            JSONObject jsonObject = new JSONObject(jsonStringFromCustomData);
            // When the key is absent, songRecEntity keeps its prior value, so a base-only JSON
            // does not clear it.
            if (jsonObject.has("song_rec_entity")) {
                songRecEntity = parseSongRec(jsonObject.optJSONObject("song_rec_entity"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new entity from the five keys; missing string keys become empty strings, and a
     * missing date becomes 0.
     */
    private static SongRecEntity parseSongRec(JSONObject jsonObject) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult invoke = SwordProxy.proxy1Arg(jsonObject, null, 459462717126696L);
            if (invoke.isSupported) {
                return (SongRecEntity) invoke.result;
            }
        }
        SongRecEntity songRecEntity = new SongRecEntity();
        songRecEntity.setTabName(jsonObject.optString("tabName"));
        songRecEntity.setTabID(jsonObject.optString("tabID"));
        songRecEntity.setSubTab(jsonObject.optString("subTab"));
        songRecEntity.setSign(jsonObject.optString("sign"));
        songRecEntity.setDate(jsonObject.optLong("date"));
        return songRecEntity;

    }

    @Override
    public void fillFromWrapper(KGTalleRel talleRel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(talleRel, this, 459445537257004L).isSupported) {
            return;
        }
        super.fillFromWrapper(talleRel);
        // When ExtraInfo is null nothing changes here, and the title stays as the base class set
        // it. Otherwise songRecEntity is replaced, even when the new value is null.
        ExtraInfo info = talleRel.getExtraInfo();
        if (info != null) {
            songRecEntity = info.songRecEntity;
            if (songRecEntity != null) {
                // The prefix keeps its full-width colon with the tab name right after it; with no
                // entity, the colon becomes a space, leaving the prefix word with one trailing
                // space.
                title = "歌曲推荐：".concat(songRecEntity.getTabName());
            } else {
                title = "歌曲推荐：".replace("：", " ");
            }
        }
    }

    @Override
    public JSONObject toJsonObject() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459449832224301L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        // Adds the entity only when present, so a null entity writes no key, and a later parseJson
        // then keeps whatever songRecEntity already holds.
        JSONObject jsonObject = super.toJsonObject();
        try {
            if (songRecEntity != null) {
                jsonObject.put("song_rec_entity", toSongRecJson(songRecEntity));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Mirror of parseSongRec using the same keys; put drops null string values, and parseSongRec
     * reads those back as empty strings.
     */
    private static JSONObject toSongRecJson(SongRecEntity songRecEntity) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songRecEntity, null, 459458422158895L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tabName", songRecEntity.getTabName());
            jsonObject.put("tabID", songRecEntity.getTabID());
            jsonObject.put("subTab", songRecEntity.getSubTab());
            jsonObject.put("sign", songRecEntity.getSign());
            jsonObject.put("date", songRecEntity.getDate());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
