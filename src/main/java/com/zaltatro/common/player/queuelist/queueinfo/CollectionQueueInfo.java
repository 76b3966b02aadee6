/*
 * Holds a playlist-style queue entry with its collection ids, author, free-trial auth and
 * sound-effect and magic settings. Fields are filled either from a KGTalleRel's music object
 * through fillFromWrapper or from a JSON string through parseExtInfo. getExtInfoOrEmpty writes the
 * same fields back under the same keys, so saving and parsing form a round trip. Equality adds the
 * global collection id to the base check. Each overriding method first asks SwordProxy when its
 * switch array is set, and skips its own body if the proxy reports the call as supported.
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

public class CollectionQueueInfo extends QueueInfoEntity{

    public String globalCollectionId;
    public String duplicateGlobalCollectionId;
    public int duplicateType;
    public long authorId;
    public String freeTrailAuth;
    /*音效id*/
    public String soundEffectId;
    /*音效type*/
    public int soundEffectType;
    /*音效参数*/
    public String soundEffectArgs;

    public String playListMagicType;
    public String playListMagicData;

    /**
     * Every new instance starts with the playlist tag and source type 1, before any fill or parse
     * runs.
     */
    public CollectionQueueInfo(){
        extraTag = "歌单";
        sourceType = 1;
    }

    @Override
    public String getExtInfoOrEmpty(){
        // When the proxy handles the call, its result is returned as-is and no JSON is built.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 459565796343336L);
            if (swordProxyResult.isSupported) return (String) swordProxyResult.result;
        }

        // Stays empty if building the JSON fails, so callers get "" rather than null.
        String extra = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // These keys must match the ones read in parseExtInfo, or a saved entry loses that
            // field when parsed back.
            jsonObject.put("AUTHOR_ID", authorId);
            jsonObject.put("global_collection_id", globalCollectionId);
            jsonObject.put("duplicate_global_collection_id", duplicateGlobalCollectionId);
            jsonObject.put("duplicate_type", duplicateType);
            jsonObject.put("free_trail_auth",freeTrailAuth);
            jsonObject.put("sound_effect_id", soundEffectId);
            jsonObject.put("sound_effect_type", soundEffectType);
            jsonObject.put("sound_effect_args", soundEffectArgs);
            jsonObject.put("play_list_magic_type", playListMagicType);
            jsonObject.put("play_list_magic_data", playListMagicData);

            extra = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extra;

    }
    @Override
    public boolean equals(Object other){
        // The collection id is compared only when the base comparison already matches, and
        // TextUtils.equals counts two null ids as equal.
        boolean equalsResult = super.equals(other);
        if (equalsResult) {
            CollectionQueueInfo otherInfo = (CollectionQueueInfo) other;
            equalsResult = TextUtils.equals(globalCollectionId, otherInfo.globalCollectionId);
        }
        return equalsResult;
    }

    @Override
    public void parseExtInfo(String jsonStr) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(jsonStr, this, 459561501375535L).isSupported) return;
        }

        // Base fields are parsed from the same string first, then the fields of this class.
        super.parseExtInfo(jsonStr);
        try {
            // Malformed JSON throws here before any assignment, so all fields keep their earlier
            // values. Missing keys give "" from optString and 0 from optLong and optInt, so an
            // entry saved with a zero author id parses back to 0.
            JSONObject object = new JSONObject(jsonStr);
            authorId = object.optLong("AUTHOR_ID");
            globalCollectionId = object.optString("global_collection_id");
            duplicateGlobalCollectionId = object.optString("duplicate_global_collection_id");
            duplicateType = object.optInt("duplicate_type");
            freeTrailAuth = object.optString("free_trail_auth");
            soundEffectId = object.optString("sound_effect_id");
            soundEffectType = object.optInt("sound_effect_type");
            soundEffectArgs = object.optString("sound_effect_args");
            playListMagicType = object.optString("play_list_magic_type");
            playListMagicData = object.optString("play_list_magic_data");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillFromWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(wrapper, this, 459552911440941L).isSupported) return;
        }

        // These assignments run after the base fill, so they replace any value it gave the same
        // fields.
        super.fillFromWrapper(wrapper);
        songId = wrapper.getMusic().getSpecialId();
        authorId = wrapper.getMusic().getAuthorId();
        author = wrapper.getMusic().getPlayListCreateUserName();
        title = wrapper.getMusic().getmSpecialOrAlbumName();
        imgUrl = wrapper.getMusic().getmPlayListPicPath();
        globalCollectionId = wrapper.getMusic().getGlobalCollectionId();
        // Without playlist base info the duplicate id and type keep their previous values, which
        // are null and 0 on a fresh instance.
        if (wrapper.getMusic().getPlaylistBaseInfo()!= null){
            duplicateGlobalCollectionId = wrapper.getMusic().getPlaylistBaseInfo().getOwnerGlobalId();
            duplicateType = wrapper.getMusic().getPlaylistBaseInfo().getDuplicateType();
        }

        // A missing extra-info object gives "" here instead of null.
        freeTrailAuth = wrapper.getMusic().getExtraInfo() == null ? "" : wrapper.getMusic().getExtraInfo().authFreeTrail;
        soundEffectId = wrapper.getMusic().getPlaylistSoundEffectId();
        soundEffectType = wrapper.getMusic().getPlaylistSoundEffectType();
        soundEffectArgs = wrapper.getMusic().getPlaylistSoundEffectArgs();
        playListMagicData = wrapper.getMusic().getPlaylistMagicData();
        playListMagicType = wrapper.getMusic().getPlaylistMagicType();
    }
}
