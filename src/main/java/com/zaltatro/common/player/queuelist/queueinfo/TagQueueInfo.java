/*
 * Queue info for a tag-based queue, with extraTag and sourceType preset by an instance initializer
 * and one extra field, tagSongId. fillFromWrapper runs the base fill, then reads tag_song_id,
 * tag_id, tag_title and tag_pic from the wrapper's music-link ext info into tagSongId, songId,
 * title and imgUrl. parseExtInfo and getExtInfoOrEmpty round-trip only tagSongId.
 * getQueueSignOrEmpty writes all four tag keys, using the same names that parseTagJson reads.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class TagQueueInfo extends QueueInfoEntity {


    public int tagSongId;

    {
        // The initializer runs after the QueueInfoEntity constructor, so these two values replace
        // whatever it set for those fields.
        extraTag = "分类";
        sourceType = 5;
    }

    private void parseTagJson(String tagJson) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(tagJson, this, 459492781897775L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(tagJson);
            // Missing keys give 0 from optInt and an empty string from optString, e.g.
            // {"tag_id":12} sets songId 12, tagSongId 0 and an empty title. Invalid JSON is only
            // logged and leaves all four fields unchanged.
            this.tagSongId = jsonObject.optInt("tag_song_id");

            this.songId = jsonObject.optInt("tag_id");
            this.title = jsonObject.optString("tag_title");
            this.imgUrl = jsonObject.optString("tag_pic");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseExtInfo(String info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(info, this, 459501371832873L).isSupported) {
            return;
        }
        super.parseExtInfo(info);
        try {
            JSONObject jsonObject = new JSONObject(info);
            // Only tagSongId is read here; songId, title and imgUrl come from the base parse or
            // from fillFromWrapper.
            this.tagSongId = jsonObject.optInt("tag_song_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getExtInfoOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459505666800170L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // tagSongId 7 yields {"tag_song_id":7}. The empty string is returned only if building the
        // JSON fails.
        String jsonStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tag_song_id", tagSongId);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    public void fillFromWrapper(KGTalleRel talleRel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(talleRel, this, 459484191963181L).isSupported) {
            return;
        }
        super.fillFromWrapper(talleRel);
        // Runs after the base fill, so when the tag JSON parses, its id, title and picture replace
        // any songId, title and imgUrl the base set.
        parseTagJson(talleRel.getMusicLinkExtInfo());
    }

    @Override
    public String getQueueSignOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459488486930478L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Unlike getExtInfoOrEmpty, the sign carries all four tag values under the keys
        // parseTagJson reads.
        String jsonStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tag_song_id", tagSongId);
            jsonObject.put("tag_id", songId);
            jsonObject.put("tag_pic", imgUrl);
            jsonObject.put("tag_title", title);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }
}
