/*
 * Builds a KGSong from one song-roaming JSON item by reading optional sections in a fixed order:
 * rec_info, song_info (base, audio_info, album_info), res_privilege, extra_info and tracker_info.
 * Several fields are written by more than one section, so later sections overwrite earlier ones.
 * The mix id comes last from res_privilege.album_audio_id, and the publish flag last from
 * res_privilege.publish. Sections that are absent are skipped. The only input that changes the
 * result outside the JSON is commType, which fills the cover URL's size placeholder.
 */
package com.zaltatro.android.mymusic.roam;

import android.text.TextPaint;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.mymusic.personalfm.model.RecSongInfo;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.evbevik.EvbeVikAttrUtils;

import org.json.JSONObject;

public class RoamSongParser {

    public static KGSong parse(JSONObject info, boolean useLazy, String source, boolean hasResolve, @DontCheck int commType) {
        // When SwordSwitches.switches3 is non-null and the proxy reports isSupported, the proxy's
        // result is returned and none of the parsing below runs.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(info, Boolean.valueOf(useLazy), source, Boolean.valueOf(hasResolve), Integer.valueOf(commType), null, 267520628879902L);
            if (proxyResult.isSupported) {
                return (KGSong) proxyResult.result;
            }
        }
        // Cloud type, source type and mix sign are fixed values, set before and regardless of any
        // JSON content.
        KGSong musicKgSong = new KGSong("歌曲漫游");

        // Because every read uses opt*, a missing key never throws. Missing objects come back null
        // and skip their block, missing numbers read as 0 and missing strings as "". A present
        // block that lacks a key therefore still overwrites an earlier value with 0 or "".
        JSONObject recInfo = info.optJSONObject("rec_info");
        musicKgSong.setCloudType(1);
        musicKgSong.setSourceType(300);
        musicKgSong.setMixSign("1");
        if (recInfo != null) {
            // This mix id is provisional. A base block overwrites it with album_audio_id, and a
            // res_privilege block overwrites it again, each time with 0 if that key is absent.
            musicKgSong.setMixId(recInfo.optLong("mixsongid"));
            musicKgSong.setAudioGroupId(recInfo.optLong("songid"));

            RecSongInfo recSongInfo = new RecSongInfo();

            String tempInfo = recInfo.optString("reason", "根据你的听歌口味漫游");
            // The title is delimited by the first 《 and the last 》. For example, with 《 at index 2
            // and 》 at index 6, beginIndex is 2 and endIndex is 6.
            if (tempInfo.contains("《") && tempInfo.contains("》")) {
                int beginIndex = 0;
                for (int i = 0; i < tempInfo.length(); i++) {
                    if (tempInfo.charAt(i) == '《') {
                        beginIndex = i;
                        break;
                    }
                }

                int endIndex = 0;
                for (int i = tempInfo.length() - 1; i > -1; i--) {
                    if (tempInfo.charAt(i) == '》') {
                        endIndex = i;
                        break;
                    }

                }

                // Shorten the quoted title so the whole reason fits in 50dp
                String subReason = tempInfo.substring(beginIndex, endIndex);
                // A default TextPaint measures at its default text size. The 50dp limit applies
                // only to subReason, which is the 《 plus the title without the closing mark. The
                // text before and after is added back unmeasured.
                TextPaint textPaint = new TextPaint();
                String reason = (String) TextUtils.ellipsize(subReason, textPaint,
                        SystemUtils.dipToPx(50f), TextUtils.TruncateAt.END);

                // The suffix starts at endIndex, so the closing 》 survives even when the title is
                // cut with an ellipsis.
                reason = tempInfo.substring(0, beginIndex) + reason + tempInfo.substring(endIndex);
                recSongInfo.setReason(reason);
            } else {
                // Without both marks, the reason text, or the default reason when the key is
                // missing, is stored unchanged.
                recSongInfo.setReason(tempInfo);
            }
            musicKgSong.setRecSongInfo(recSongInfo);
            musicKgSong.setAlgPath(recInfo.optString("alg_path"));
        }

        JSONObject song_info = info.optJSONObject("song_info");

        if (song_info != null) {
            JSONObject base = song_info.optJSONObject("base");
            if (base != null) {
                musicKgSong.setMixId(base.optLong("album_audio_id"));
                musicKgSong.setAudioGroupId(base.optLong("audio_group_id"));
                musicKgSong.setAudioId(base.optLong("audio_id"));
                // Album id, album name, publish date and publish flag are overwritten by
                // album_info when present, and the publish flag once more by res_privilege.
                musicKgSong.setAlbumID(base.optInt("album_id"));
                musicKgSong.setSongName(base.optString("songname"));
                musicKgSong.setSingerName(base.optString("author_name"));
                musicKgSong.setDisplayName(base.optString("author_name") + " - " + base.optString("songname"));
                musicKgSong.setAlbumName(base.optString("album_name"));
                musicKgSong.setIsPublish(base.optInt("is_publish"));
                musicKgSong.setLanguage(base.optString("language"));
                musicKgSong.setPublishDate(base.optString("publish_date"));
            }
            JSONObject audio_info = song_info.optJSONObject("audio_info");
            if (audio_info != null) {
                musicKgSong.setHash(audio_info.optString("hash"));
                musicKgSong.setSize(audio_info.optLong("filesize"));
                musicKgSong.setDuration(audio_info.optLong("timelength"));
                musicKgSong.setBitrate(audio_info.optInt("bitrate"));
                musicKgSong.setExtName(audio_info.optString("extname"));

                musicKgSong.setHash320(audio_info.optString("hash_320"));
                musicKgSong.setSize320(audio_info.optInt("filesize_320"));

                musicKgSong.setHashHigh(audio_info.optString("hash_high"));
                musicKgSong.setSizeHigh(audio_info.optLong("filesize_high"));
                musicKgSong.setBitrateHigh(audio_info.optLong("bitrate_high"));
                musicKgSong.setDurationHigh(audio_info.optLong("timelength_high"));

                musicKgSong.setHashSuper(audio_info.optString("hash_super"));
                musicKgSong.setSizeSuper(audio_info.optLong("filesize_super"));
                musicKgSong.setDurationSuper(audio_info.optLong("timelength_super"));
                musicKgSong.setBitrateSuper(audio_info.optLong("bitrate_super"));
                musicKgSong.setExtNameSuper(audio_info.optString("extname_super"));
            }
            JSONObject album_info = song_info.optJSONObject("album_info");
            if (album_info != null) {
                musicKgSong.setAlbumID(album_info.optInt("album_id"));
                musicKgSong.setAlbumName(album_info.optString("album_name"));
                musicKgSong.setPublishDate(album_info.optString("publish_date"));
                musicKgSong.setIsPublish(album_info.optInt("is_publish"));

                String cover = album_info.optString("cover");
                // A cover containing {size} has that placeholder replaced by commType. For
                // example, commType 240 turns {size} into 240. The result becomes both the image
                // URL and the album cover.
                if (!TextUtils.isEmpty(cover) && cover.contains("{size}")) {
                    cover = cover.replace("{size}", String.valueOf(commType));
                    musicKgSong.setImageUrl(cover);
                    musicKgSong.setAlbumCover(musicKgSong.getImageUrl());
                } else {
                    // A cover that is empty or has no placeholder leaves the album cover unset and
                    // stores the literal marker album as the image URL.
                    musicKgSong.setImageUrl("album");
                }
            }
        }

        JSONObject privilege = info.optJSONObject("res_privilege");
        if (privilege != null) {
            musicKgSong.setMixId(privilege.optLong("album_audio_id"));

            MusicPkgFeeUtilsV3.applyTransParam(privilege, musicKgSong);
            EvbeVikAttrUtils.applyTransParams(privilege, musicKgSong);
            musicKgSong.setResType(privilege.optString("type"));
            musicKgSong.setPrivilegeAlbumId(privilege.optString("album_id"));
            musicKgSong.setIsPublish(privilege.optInt("publish"));
            musicKgSong.setFailProcess(privilege.optInt("fail_process"));
            musicKgSong.setPayType(privilege.optInt("pay_type"));
            // Unlike the other integer reads, a missing old_cpy yields -1 rather than 0.
            musicKgSong.setOldCpy(privilege.optInt("old_cpy", -1));
            musicKgSong.setPrivilege(privilege.optInt("privilege"));

            // The fee status time is stamped at parse time, and only when a privilege block
            // exists.
            musicKgSong.setUpdateFeeStatusTime(SystemUtils.getServerTime());
        }
        JSONObject extra_info = info.optJSONObject("extra_info");
        if (extra_info != null) {
            musicKgSong.setHasAccompany(extra_info.optInt("has_accompany"));
            musicKgSong.setMvType(extra_info.optInt("mv_type"));
            musicKgSong.setMvHashValue(extra_info.optString("mv_hash"));
        }
        JSONObject tracker_info = info.optJSONObject("tracker_info");
        if (tracker_info != null) {
            // A fresh ExtraInfo replaces any extra info already on the song. The tracker's from
            // type is always 6, whatever the JSON says.
            ExtraInfo extraInfo = new ExtraInfo();
            TrackerInfo trackerInfo = new TrackerInfo();
            trackerInfo.setAuth(tracker_info.optString("auth"));
            trackerInfo.setModuleId(tracker_info.optInt("module_id"));
            trackerInfo.setOpenTime(tracker_info.optString("open_time"));
            trackerInfo.setFromType(6);
            extraInfo.trackerInfo = trackerInfo;
            musicKgSong.setExtraInfo(extraInfo);
        }
        return musicKgSong;
    }

}
