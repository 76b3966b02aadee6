package com.zaltatro.android.app.player.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.android.sv.search.util.SvSearchUtil;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import drabenor.DrabeNorDispatcher;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class GetSongProtocol {

    /**
     * Retrofit declaration for a POST whose query string comes from the map and whose body is sent
     * unchanged; the response type is left as Object.
     */
    interface Services {
        @POST
        Call<Object> getSongs(
                @QueryMap Map<String, String> queryParams,
                @Body RequestBody body
        );
    }

    /**
     * Returns (privilege, sale_mode.download) for one quality entry; missing keys read as 0 and a
     * null entry gives (0, 0). Example: {"privilege":8,"sale_mode":{"download":1}} yields (8, 1),
     * and {"privilege":8} yields (8, 0).
     */
    public static Pair<Integer, Integer> parsePrivilege(JSONObject jsonObject) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(jsonObject, (Object) null, 259072428082719L);
            if (proxy.isSupported) {
                return (Pair) proxy.result;
            }
        }
        if (jsonObject == null) {
            return new Pair<>(0, 0);
        }
        int privilege = jsonObject.optInt("privilege");
        int downloadPrivilege = 0;
        JSONObject saleMode = jsonObject.optJSONObject("sale_mode");
        if (saleMode != null) {
            downloadPrivilege = saleMode.optInt("download");
        }
        return new Pair<>(privilege, downloadPrivilege);
    }

    /**
     * Returns null instead of throwing for any failure, including a null jSONObject or a
     * JSONException from put, so every caller must check for null; fields whose keys are missing
     * take the optX defaults of 0, 0L or an empty string.
     */
    public static KGSong buildSong(JSONObject jSONObject, String hashStr, String channelStr) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy3Arg(jSONObject, hashStr, channelStr, (Object) null, 259068133115422L);
            if (proxy.isSupported) {
                return (KGSong) proxy.result;
            }
        }
        try {
            KGSong song = new KGSong(hashStr);
            song.setChannel(channelStr);
            // Applied to every song before any JSON field is read.
            song.setSongType(300);
            song.setStatus(1);
            song.setServerTime(SystemUtils.getServerTime());
            JSONObject audioInfo = jSONObject.optJSONObject("audio_info");
            if (audioInfo != null) {
                // The song's hash comes from the JSON only when audio_info exists; a missing hash
                // key then stores an empty string.
                song.setHashValue(audioInfo.optString("hash"));
                song.setBitrate(audioInfo.optInt("bitrate"));
                song.setExtName(audioInfo.optString("extname"));
                song.setDuration(audioInfo.optLong("duration"));
                song.setSize(audioInfo.optLong("filesize"));
                // timelength is read only when duration is missing or 0; with no duration and
                // timelength 215000 the song stores 215000, while a duration of 200000 leaves
                // timelength unused.
                if (song.getDuration() == 0) {
                    song.setDuration(audioInfo.optLong("timelength"));
                }
                song.setHash320(audioInfo.optString("hash_320"));
                song.setSize320(audioInfo.optInt("filesize_320"));
                song.setHashSq(audioInfo.optString("hash_flac"));
                song.setSizeSq(audioInfo.optInt("filesize_flac"));
                song.setHashHigh(audioInfo.optString("hash_high"));
                song.setSizeHigh(audioInfo.optLong("filesize_high"));
                song.setDurationHigh(audioInfo.optLong("duration_high"));
                song.setBitrateHigh(audioInfo.optLong("bitrate_high"));
                song.setPrivilegeHigh(audioInfo.optLong("privilege_high"));
                song.setHashSuper(audioInfo.optString("hash_super"));
                song.setSizeSuper(audioInfo.optLong("filesize_super"));
                song.setDurationSuper(audioInfo.optLong("duration_super"));
                song.setBitrateSuper(audioInfo.optLong("bitrate_super"));
                song.setPrivilegeSuper(audioInfo.optLong("privilege_super"));
                song.setExtNameSuper(audioInfo.optString("extname_super"));
            }
            song.setIntro(jSONObject.optString("intro"));
            song.setCylevelUser(CylevelUser.parse(jSONObject.optJSONObject("cylevelUser")));
            JSONArray hashTagArray = jSONObject.optJSONArray("hashTags");
            List<HashTag> hashTags = new ArrayList<>();
            // Non-object entries and tags that HashTag.fromJson returns as null are dropped, so
            // the stored list can be shorter than the input array.
            if (hashTagArray != null && hashTagArray.length() > 0) {
                for (int i = 0; i < hashTagArray.length(); i++) {
                    JSONObject hashTagJSONObj = hashTagArray.optJSONObject(i);
                    if (hashTagJSONObj != null) {
                        HashTag hashTag = HashTag.fromJson(hashTagJSONObj);
                        if (hashTag != null) {
                            hashTags.add(hashTag);
                        }
                    }
                }
            }
            // KGSong keeps the tags as the JSON array text that PlayerUtils2 reads back.
            JSONArray hashTagJson = new JSONArray();
            for (HashTag hashTag : hashTags) {
                hashTagJson.put(hashTag.toJson());
            }
            // An absent or empty hashTags array stores the text "[]".
            song.setHashTags(hashTagJson.toString());
            JSONObject ipMapObject = jSONObject.optJSONObject("ipmap");
            if (ipMapObject != null) {
                song.setIpMapAttr(ipMapObject.optLong("attr0"));
            }
            JSONObject baseInfo = jSONObject.optJSONObject("base");
            if (baseInfo != null) {
                song.setIsPublish(baseInfo.optInt("is_publish"));
                // Only is_heat equal to 1 marks the song as heat; 0, 2 or a missing key all give
                // false.
                song.setHeat(baseInfo.optInt("is_heat") == 1);
                song.setMixId(baseInfo.optLong("album_audio_id", 0));
                // album_id is kept twice, as an int (0 when not numeric) and as a string.
                song.setAlbumID(baseInfo.optInt("album_id"));
                song.setAlbumIdString(baseInfo.optString("album_id"));
                song.setAudioId(baseInfo.optLong("audio_id"));
                song.setSingerName(baseInfo.optString("author_name"));
                song.setTrackName(baseInfo.optString("songname"));
                // Display and file names share the form "author_name - songname": author "A" and
                // song "B" give "A - B" for both, and missing keys leave empty sides such as " -
                // B".
                song.setDisplayName(baseInfo.optString("author_name") + " - " + baseInfo.optString("songname"));
                song.setFileName(baseInfo.optString("author_name") + " - " + baseInfo.optString("songname"));
                song.setAlbumCover(baseInfo.optString("cover"));
            }
            // Only the presence of extend is tested; has_obbligato is read from the top-level
            // object and defaults to 0.
            if (jSONObject.optJSONObject("extend") != null) {
                song.setHasAccompany(jSONObject.optInt("has_obbligato", 0));
            }
            SvSearchUtil.parseVideoData(song, jSONObject, "portrait_mv");
            SvSearchUtil.parseMvData(song, jSONObject);
            JSONObject deprecatedObject = jSONObject.optJSONObject("deprecated");
            if (deprecatedObject != null) {
                song.setMvHashValue(deprecatedObject.optString("video_hash"));
                song.setBelriVikType(deprecatedObject.optString("type", ""));
                song.setPayType(deprecatedObject.optInt("pay_type", 0));
                song.setOldCpy(deprecatedObject.optInt("old_cpy", -1));
            }
            JSONObject copyrightObject = jSONObject.optJSONObject("copyright");
            JSONObject transParam = null;
            if (copyrightObject != null) {
                int vipAdvanceTag = copyrightObject.optInt("viponly_tag", 0);
                song.setOldCpy(copyrightObject.optInt("old_cpy", -1));
                transParam = copyrightObject.optJSONObject("trans_param");
                // A missing trans_param becomes an empty object so musicpack_advance and
                // hash_offset can still be added; the same object is later wrapped for
                // applyTransParam.
                if (transParam == null) {
                    transParam = new JSONObject();
                }
                song.setCpyAttr0(transParam.optInt("cpy_attr0"));
                // These puts change the trans_param object inside the parsed response; org.json
                // put with a null value removes the key, so a missing audition leaves hash_offset
                // absent.
                transParam.put("musicpack_advance", vipAdvanceTag);
                transParam.put("hash_offset", copyrightObject.opt("audition"));
                if (copyrightObject.has("encrypt_file")) {
                    // When encrypt_file is present it overrides the old_cpy set above: 1 gives 0
                    // and any other value gives 1.
                    song.setOldCpy(copyrightObject.optInt("encrypt_file") == 1 ? 0 : 1);
                }
                int albumPayType = copyrightObject.optInt("album_pay_type");
                int audioPayType = copyrightObject.optInt("audio_pay_type");
                // A positive album pay type wins; otherwise the audio pay type is used. Example:
                // album 2 and audio 5 give payType 2 and "album"; album 0 and audio 5 give 5 and
                // "audio".
                if (albumPayType > 0) {
                    song.setBelriVikType("album");
                } else {
                    albumPayType = audioPayType;
                    song.setBelriVikType("audio");
                }
                song.setPayType(albumPayType);
                // Must follow setFeeCategory and setPayType so the stored belriVikType reflects
                // them.
                copyrightObject.put("belriVikType", song.getBelriVikType());
                JSONObject qualitiesObject = copyrightObject.optJSONObject("qualities");
                if (qualitiesObject != null) {
                    JSONObject defaultJsonObject = qualitiesObject.optJSONObject("default");
                    JSONObject new128Object = qualitiesObject.optJSONObject("128");
                    JSONObject new320Object = qualitiesObject.optJSONObject("320");
                    JSONObject newFlacObject = qualitiesObject.optJSONObject("flac");
                    // A non-empty default entry takes the place of the 128 entry.
                    if (defaultJsonObject != null && defaultJsonObject.length() > 0) {
                        new128Object = defaultJsonObject;
                    }
                    Pair<Integer, Integer> newFeePair = parsePrivilege(new128Object);
                    Pair<Integer, Integer> new320FeePair = parsePrivilege(new320Object);
                    Pair<Integer, Integer> newFlacFeePair = parsePrivilege(newFlacObject);
                    // Download privilege comes only from the default-or-128 entry, while the three
                    // privileges take the first value of each pair; any missing entry contributes
                    // 0 through parsePrivilege's null case.
                    song.setDownloadPrivilege((Integer) newFeePair.second);
                    song.setPrivileges((Integer) newFeePair.first, (Integer) new320FeePair.first, (Integer) newFlacFeePair.first);
                }
            }
            // Only channel "23" falls back to album_info.cover, and only when base supplied no
            // cover.
            if ("23".equals(channelStr)) {
                JSONObject albumInfoObject = jSONObject.optJSONObject("album_info");
                if (albumInfoObject != null && TextUtils.isEmpty(song.getAlbumCover())) {
                    song.setAlbumCover(albumInfoObject.optString("cover"));
                }
            }
            song.setM4aSize(jSONObject.optInt("m4afilesize"));
            song.setFeeType(jSONObject.optInt("feetype", 0));
            // A missing inlist counts as 1, so only an explicit 0 stores -1.
            if (jSONObject.optInt("inlist", 1) == 0) {
                song.setInList(-1);
            } else {
                song.setInList(1);
            }
            JSONObject transTemploaryObject = new JSONObject();
            if (transParam != null) {
                transTemploaryObject.put("trans_param", transParam);
            }
            transTemploaryObject.put("rp_type", song.getBelriVikType());
            MusicPkgFeeUtilsV3.applyTransParam(transTemploaryObject, song);
            JSONArray authors = jSONObject.optJSONArray("authors");
            if (authors != null && authors.length() > 0) {
                // One slot per array entry; a non-object entry leaves its slot null in the array
                // passed to setSingerInfos.
                SingerInfo[] authorList = new SingerInfo[authors.length()];
                for (int i2 = 0; i2 < authors.length(); i2++) {
                    SingerInfo singerInfo = new SingerInfo();
                    JSONObject jsonObject2 = authors.optJSONObject(i2);
                    if (jsonObject2 != null) {
                        singerInfo.setSingerId(jsonObject2.optInt("author_id"));
                        singerInfo.setSingerName(jsonObject2.optString("author_name"));
                        singerInfo.setIpId(jsonObject2.optInt("ip_id"));
                        authorList[i2] = singerInfo;
                        JSONObject baseObject = jsonObject2.optJSONObject("base");
                        if (baseObject != null) {
                            // Values from the author's nested base replace the top-level author_id
                            // and author_name; avatar is read only from base.
                            singerInfo.setSingerId(baseObject.optInt("author_id"));
                            singerInfo.setSingerName(baseObject.optString("author_name"));
                            singerInfo.setAvatar(baseObject.optString("avatar"));
                        }
                    }
                }
                song.setSingerInfos(authorList);
            }
            // Called after every field above is set, so the dispatcher receives the finished song
            // together with the raw JSON.
            DrabeNorDispatcher.transformSong(song, jSONObject);
            return song;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a record only when module_id is positive and ticket and open_time are non-empty,
     * otherwise returns null; the type is always 2. The argument must be non-null, because nothing
     * here catches the exception that optInt on null raises.
     */
    public static TrackerInfo buildTrackerInfo(JSONObject jSONObject) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(jSONObject, (Object) null, 259063838148125L);
            if (proxy.isSupported) {
                return (TrackerInfo) proxy.result;
            }
        }
        int moduleId = jSONObject.optInt("module_id");
        String ticket = jSONObject.optString("ticket");
        String openTime = jSONObject.optString("open_time");
        if (moduleId <= 0 || TextUtils.isEmpty(ticket) || TextUtils.isEmpty(openTime)) {
            return null;
        }
        TrackerInfo trackerInfo = new TrackerInfo();
        trackerInfo.setTicket(ticket);
        trackerInfo.setModuleId(moduleId);
        trackerInfo.setOpenTime(openTime);
        trackerInfo.setType(2);
        return trackerInfo;
    }
}
