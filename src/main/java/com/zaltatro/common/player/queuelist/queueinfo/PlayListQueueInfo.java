/*
 * Queue entity for a playlist, holding list ids, creator, library id, collection ids, duplicate
 * info, sound-effect and magic settings, and whether the list counts as the user's own.
 * fillFromWrapper copies these from the wrapped music item and mirrors id, picture, name and
 * creator into the base songId, imgUrl, title and author; parseJson goes the other way, copying
 * base fields into the playlist fields. getExtInfoOrEmpty and parseExtInfo write and read the same
 * key set. isSaveable decides ownership from musicLinkSource or, failing that, a count query on
 * KGPlayListDao.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import android.text.TextUtils;

import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.user.CommonEnvManager;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayListQueueInfo extends QueueInfoEntity {
    public int playListId;
    public int playListCreateListId;
    public int playListType;
    public int playListSource;
    public int musicLibId;
    public long playListCreateUserId;
    public String playListCreateUserName;
    public String playListName;
    public String playListPicPath;
    public String globalCollectionId;
    public int duplicateType;
    public String ownerGlobalId;

    /*音效id*/
    public String soundEffectId;
    /*音效type*/
    public int soundEffectType;
    /*音效参数*/
    public String soundEffectArgs;

    public String playListMagicType;
    public String playListMagicData;

    /**
     * Set only in parseJson, from isSaveable.
     */
    public boolean isOwnList = false;

    public PlayListQueueInfo() {
        extraTag = "歌单";
        sourceType = 1;
    }

    @Override
    public void parseJson(String jsonStr) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(jsonStr, this, 459243673791021L).isSupported) return;
        }

        // After the base parse, base fields are copied into the playlist fields and the tag and
        // sourceType are set back to the constructor's values; isSaveable runs last, once
        // playListCreateUserName is taken from author, and may issue a KGPlayListDao count query.
        super.parseJson(jsonStr);
        playListId = songId;
        playListPicPath = imgUrl;
        playListName = title;
        playListCreateUserName = author;
        extraTag = "歌单";
        sourceType = 1;
        isOwnList = isSaveable();
    }

    @Override
    public String getExtInfoOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 459252263725615L);
            if (swordProxyResult.isSupported) return (String) swordProxyResult.result;
        }

        // Stays empty if building fails; duplicateType and ownerGlobalId are not among the keys
        // written here.
        String extra = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("play_list_create_list_id", playListCreateListId);
            jsonObject.put("play_list_type", playListType);
            jsonObject.put("play_list_source", playListSource);
            jsonObject.put("music_lib_id", musicLibId);
            jsonObject.put("play_list_create_user_id", playListCreateUserId);
            jsonObject.put("global_collection_id", globalCollectionId);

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
    public boolean equals(Object other) {
        // After the base match, entries with musicLinkSource 1012 must also share the creator user
        // id; every case then compares globalCollectionId, with two nulls counting as equal.
        // Example: two 1012 entries with the same collection id but creator ids 5 and 7 are not
        // equal.
        boolean equalsResult = super.equals(other);
        if (equalsResult) {
            PlayListQueueInfo otherInfo = (PlayListQueueInfo) other;
            if (musicLinkSource == 1012) {
                if (playListCreateUserId != otherInfo.playListCreateUserId) {
                    equalsResult = false;
                } else {
                    equalsResult = TextUtils.equals(globalCollectionId, otherInfo.globalCollectionId);
                }

            } else {
                equalsResult = TextUtils.equals(globalCollectionId, otherInfo.globalCollectionId);
            }
        }

        return equalsResult;
    }

    @Override
    public int hashCode() {
        // Hashes only the create-list id and the creator id, boxed into an array.
        return Arrays.hashCode(new Object[]{playListCreateListId, playListCreateUserId});
    }

    @Override
    public void parseExtInfo(String jsonStr) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(jsonStr, this, 459247968758318L).isSupported) return;
        }

        // Base fields first; invalid JSON leaves the playlist fields unchanged, while missing keys
        // reset them to 0 or "".
        super.parseExtInfo(jsonStr);
        try {
            JSONObject object = new JSONObject(jsonStr);
            playListCreateListId = object.optInt("play_list_create_list_id");
            playListType = object.optInt("play_list_type");
            playListSource = object.optInt("play_list_source");
            musicLibId = object.optInt("music_lib_id");
            globalCollectionId = object.optString("global_collection_id");
            // Read with optLong because the creator id is a long; the other numeric keys are ints.
            playListCreateUserId = object.optLong("play_list_create_user_id");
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
            if (SwordProxy.proxy1Arg(wrapper, this, 459235083856427L).isSupported) return;
        }

        super.fillFromWrapper(wrapper);

        playListId = wrapper.getMusic().getPlayListId();
        playListCreateListId = wrapper.getMusic().getPlayListCreateListId();

        playListType = wrapper.getMusic().getPlayListType();
        playListCreateUserName = wrapper.getMusic().getPlayListCreateUserName();
        playListCreateUserId = wrapper.getMusic().getPlayListCreateUserId();
        playListName = wrapper.getMusic().getPlayListName();
        // An empty playlist name falls back to the special or album name.
        if (TextUtils.isEmpty(playListName)) {
            playListName = wrapper.getMusic().getmSpecialOrAlbumName();
        }
        musicLibId = wrapper.getMusic().getMusiclibId();
        globalCollectionId = wrapper.getMusic().getGlobalCollectionId();
        playListSource = wrapper.getMusic().getPlayListSource();
        playListPicPath = wrapper.getMusic().getmPlayListPicPath();

        // Mirrors the playlist fields into the base fields so the base id, picture, title and
        // author describe the playlist.
        songId = playListId;
        imgUrl = playListPicPath;
        title = playListName;
        author = playListCreateUserName;

        if (wrapper.getMusic().getPlaylistBaseInfo() != null) {
            duplicateType = wrapper.getMusic().getPlaylistBaseInfo().getDuplicateType();
            // When base info exists, its globalCollectionId replaces the one read from the music
            // item above.
            globalCollectionId = wrapper.getMusic().getPlaylistBaseInfo().getGlobalCollectionId();
            ownerGlobalId = wrapper.getMusic().getPlaylistBaseInfo().getOwnerGlobalId();
        }
        soundEffectId = wrapper.getMusic().getPlaylistSoundEffectId();
        soundEffectType = wrapper.getMusic().getPlaylistSoundEffectType();
        soundEffectArgs = wrapper.getMusic().getPlaylistSoundEffectArgs();
        playListMagicData = wrapper.getMusic().getPlaylistMagicData();
        playListMagicType = wrapper.getMusic().getPlaylistMagicType();
        // Logs the magic and sound-effect values only when debug logging is on.
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("AI_MAGIC_PlayList", "QueueInfoPlayListEntity setData : playlistMagicType " + playListMagicType + " playlistMagicData " + playListMagicData
                            + ", soundEffectId=" + soundEffectId + ", soundEffectType=" + soundEffectType + ", soundEffectArgs=" + soundEffectArgs);
        }
    }

    public boolean isSaveable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 459256558693416L);
            if (swordProxyResult.isSupported) return (boolean) swordProxyResult.result;
        }

        // These four musicLinkSource values count as saveable without any lookup.
        if (musicLinkSource == 1012 || musicLinkSource == 1011 ||
                musicLinkSource == 1008 || musicLinkSource == 1009) {
            return true;
        }

        int count;
        // Source 2 counts by library id; otherwise, when logged out or when the current user is
        // not the creator, it counts by creator id, name and list id, and when the user is the
        // creator, by creator id and list id. Both latter queries pass 2 and playListSource.
        if (playListSource == 2) {
            count = KGPlayListDao.countRowsExceptSource(musicLibId);
        } else if (!CommonEnvManager.isLoggedIn() || CommonEnvManager.getUserId() != playListCreateUserId) {
            count = KGPlayListDao.countByCreator(playListCreateUserId, playListCreateUserName,
                    playListCreateListId, 2, playListSource);
        } else {
            count = KGPlayListDao.countByCreateListId(playListCreateUserId, playListCreateListId,
                    2, playListSource);
        }

        // Any matching row makes the list saveable; a count of zero does not.
        return count > 0;
    }
}
