/*
 * Builds a playable KGSong from one song JSON object taken from a channel listing, then wraps it
 * through TalleRelFactory. The type argument picks one of three channels: collection, singer or
 * dailylist. That choice sets the channel path and source id at the top and the channel-specific
 * fields at the end. Any other type leaves the path empty, the id 0 and no extra fields. Required
 * JSON keys are read with get* and optional ones with opt*. Any exception, including a missing
 * required key, makes the method return null.
 */
package app.renrovo;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.utils.ChannelQueueUtils;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.common.player.queuelist.queueinfo.ArtistQueueInfo;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.service.entity.KGTalleRel;

import app.belrivik.BelriVikChecker;
import app.tallerel.TalleRelFactory;

import org.json.JSONObject;

public class SongWrapperBuilder {

    public static KGTalleRel buildSongWrapper(JSONObject songInfo, String type, String typeId, String typeid_str, Initiator initiatorObj, String prefix, int channelType) {
        // A null object returns null at once; every other bad input reaches the catch at the end
        // and also returns null.
        if (songInfo == null) return null;
        try {
            String channelPath = "";
            int musicSourceId = 0;
            if ("collection".equals(type)) {
                channelPath = "/歌单/歌单电台";
                musicSourceId = 125;
            } else if ("singer".equals(type)) {
                channelPath = "/拦截/歌手/歌手电台/" + typeid_str;
                musicSourceId = 126;
            } else if ("dailylist".equals(type)) {
                channelPath = "/每日歌曲推荐/歌单电台";
                musicSourceId = 127;
            }
            // The source string is prefix alone unless channelType is 1, when the channel path is
            // appended; for a singer that path ends with typeid_str, and for an unrecognised type
            // nothing is added.
            String musicSource = prefix;
            if (channelType == 1) {
                musicSource += channelPath;
            }
            if (initiatorObj != null) {
                // The initiator receives the source id as text, e.g. "126" for singer or "0" for
                // an unrecognised type.
                initiatorObj.withArg(musicSourceId + "");
            }
            KGSong song = new KGSong(musicSource);
            song.setBitrate(300);
            // album_audio_id, filename, hash_128 and filesize_128 are read with get*, so if any is
            // missing the call throws and the method returns null; the opt* reads fall back to 0
            // or an empty string.
            song.setAlbumAudioId(songInfo.getLong("album_audio_id"));
            song.setAlbumID(songInfo.optInt("album_id"));
            // The playlist id is the album id just read, narrowed back to int.
            song.setPlaylistId((int) song.getAlbumID());
            song.setAlbumPath(songInfo.optString("album_cover"));
            String songName = songInfo.getString("filename");
            song.setName(songName);
            song.setHashValue(songInfo.getString("hash_128"));
            song.setHashHigh(songInfo.optString("hash_320"));
            song.setHashSuper(songInfo.optString("hash_flac"));
            song.setFileSize(songInfo.getLong("filesize_128"));
            song.setHighFileSize(songInfo.optInt("filesize_320"));
            song.setSuperFileSize(songInfo.optInt("filesize_flac"));
            song.setDuration(songInfo.optLong("duration_128"));
            song.setPlayBackFeeType(songInfo.optInt("pay_type_128"));
            song.setPayType(songInfo.optInt("fail_process_128"));
            song.setItemType(songInfo.optString("item_type"));

            MusicTransParamEnenty musicTransParamEnenty = new MusicTransParamEnenty();
            musicTransParamEnenty.setMusicpackAdvance(songInfo.optInt("charging_v3"));
            musicTransParamEnenty.setAllQualityFree(songInfo.optInt("all_quality_free"));
            musicTransParamEnenty.setFreeLimited(songInfo.optInt("free_limited"));
            musicTransParamEnenty.setCpyAttr0(songInfo.optInt("cpy_attr0"));
            musicTransParamEnenty.setFreeForAd(songInfo.optInt("free_for_ad"));
            // The listen-part flag is set only when hash_offset is present: 1 if the song's fee
            // key is an album key, otherwise 2; without that key it stays unset.
            if (songInfo.has("hash_offset")) {
                if (BelriVikChecker.isAlbumKey(song.getFeeKey())) {
                    musicTransParamEnenty.setHaveListenPart(1);
                } else {
                    musicTransParamEnenty.setHaveListenPart(2);
                }
            }
            song.setMusicTransParamEnenty(musicTransParamEnenty);
            song.setChargeType(songInfo.optInt("charging_v2"));
            song.setTopicUrl(songInfo.optString("topic_url"));

            // Privileges are passed in quality order 128, 320, flac, each 0 when its key is
            // absent.
            int[] privileges = new int[3];
            privileges[0] = songInfo.optInt("privilege_128");
            privileges[1] = songInfo.optInt("privilege_320");
            privileges[2] = songInfo.optInt("privilege_flac");
            song.setPrivileges(privileges[0], privileges[1], privileges[2]);
            song.setM4aFeeHashIdx(1);

            if ("collection".equals(type)) {
                song.setListenFrom(typeId);
                song.setPlaylistName(typeid_str);
                song.setSecondarySourceType(1013);
            } else if ("singer".equals(type)) {
                // typeId must parse as an int here; a null or non-numeric value throws
                // NumberFormatException and the whole build returns null.
                song.setSingerId(Integer.valueOf(typeId));
                song.setSingerName(typeid_str);

                QueueInfoEntity artistInfo = new ArtistQueueInfo();
                artistInfo.songId = Integer.valueOf(typeId);
                artistInfo.title = typeid_str;
                // The artist queue key is attached only when ChannelQueueUtils returns a non-empty
                // value.
                String ktv_info = ChannelQueueUtils.getQueueInfoKey(artistInfo);
                if (!TextUtils.isEmpty(ktv_info)) {
                    song.setQueueInfoKey(ktv_info);
                }
                song.setSecondarySourceType(1016);
            } else if ("dailylist".equals(type)) {
                song.setSecondarySourceType(1014);
            }
            return TalleRelFactory.wrapSong(song, initiatorObj);
        } catch (Exception e) {
            // Failures are printed and turned into null, so callers get null both for a null
            // object and for malformed data.
            e.printStackTrace();
            return null;
        }
    }
}
