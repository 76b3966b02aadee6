/*
 * Fetches song details for a list of global ids from a gateway endpoint and turns the reply into
 * client music objects. requestSongInfoByIds posts {"global_ids":[...]} with signed query
 * parameters and returns an unexecuted Retrofit Call. SongInfoConverter parses every response body
 * into Response. For each item, parseKGMusic reads the base and client_control sections. When a
 * kmr section is present, parseSong builds a catalogue song that replaces the item, which keeps
 * the item's extra id, extra, abilities and tags and merges its singer data. Most methods first
 * pass a SwordProxy check, whose supported result replaces the method body.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import app.artist.CollectionUtils;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.android.sv.search.util.SvSearchUtil;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import track.FileNameInfo;
import drabenor.DrabeNorDispatcher;

public class ZalroVexLibGetSongInfoProtocol {
    /**
     * Read once when the class loads. When true, the hard-coded gateway URL is used and the config
     * lookup is skipped.
     */
    private static boolean useFixedUrl = DebugLog.getReportLogEnabled();

    /**
     * Generator carrying the common parameters; requestSongInfoByIds adds its own user keys and
     * signature on top.
     */
    public static ParamGenerator getParamGenerator() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 322487619617316L);
            if (result.isSupported) {
                return (ParamGenerator) result.result;
            }
        }
        return ParamGenerator.newInstance().withCommonParams();
    }

    /**
     * songIds must not be null, since the loop iterates it; an empty list sends global_ids as [].
     * Ids are sent in list order, duplicates included. The Call is returned without executing, so
     * the caller chooses how and when to run it.
     */
    public static Call<Response> requestSongInfoByIds(List<String> songIds) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(songIds, null, 322483324650019L);
            if (result.isSupported) {
                return (Call) result.result;
            }
        }
        // Built on each call. SongInfoConverter is the only converter registered, so any body this
        // Retrofit reads goes through parseResponse.
        Retrofit retrofit =
                new MultiUrlRetrofitBuilder()
                        .name("timbre_producer")
                        .addConverterFactory(new SongInfoConverter())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .baseUrls(useFixedUrl ? new String[]{"https://gateway.musicapp.example/bradavex/v1/user_song/infos"} : Utils.getUrlsOrDefault(KGConfigKeysBase.zalroVexSongInfosUrl, "https://gateway.musicapp.example/bradavex/v1/user_song/infos"))
                        .applyDefaults()
                        .build();
        Services services = retrofit.create(Services.class);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (String id : songIds) {
                array.put(id);
            }
            jsonObject.put("global_ids", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        // userid and token are added to the common parameters. The whole map is signed over json,
        // the exact string placed in the body.
        return services.getSongInfoListByIds(
                getParamGenerator().addUserId("userid").addToken("token").signWith(json).build(),
                body
        );
    }

    /**
     * The query map carries the signed parameters and the body is the raw JSON. The Call's result
     * is produced by SongInfoConverter rather than a generic JSON mapper.
     */
    interface Services {
        @POST
        Call<Response> getSongInfoListByIds(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * Parsed reply. status is set to 1 when the server status is "1", and to 0 otherwise or on a
     * JSON error. data holds the converted songs only on success, while error and errcode describe
     * failures.
     */
    public static class Response implements PtcBaseEntity {
        private List<KGMusic> data;
        private int status;
        private String error;
        private int errcode;

        public List<KGMusic> getData() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321044510584356L);
                if (result.isSupported) {
                    return (List) result.result;
                }
            }
            return data;
        }

        /**
         * errcode comes from the server on failure, or from CloudReporter when parsing throws. It
         * stays 0 on success because that path never sets it.
         */
        public int getErrcode() {
            return errcode;
        }

        public String getError() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321035920649762L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return error;
        }

        public int getStatus() {
            return status;
        }

        public void setData(List<KGMusic> data) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 321048805551653L).isSupported) {
                return;
            }
            this.data = data;
        }

        public void setErrcode(@IntRange(from = Integer.MIN_VALUE) int errcode) {
            this.errcode = errcode;
        }

        public void setError(String error) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(error, this, 321040215617059L).isSupported) {
                return;
            }
            this.error = error;
        }

        public void setStatus(@IntRange(from = Integer.MIN_VALUE) int status) {
            this.status = status;
        }
    }

    /**
     * Ignores the requested type and annotations and always returns the Response parser. It
     * therefore relies on Services declaring Call<Response> as its only return type.
     */
    public static class SongInfoConverter extends Converter.Factory {
        @Override
        public Converter<ResponseBody, Response> responseBodyConverter(final Type type, final Annotation[] annotations, final Retrofit retrofit) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 321860554382882L);
                if (result.isSupported) {
                    return (Converter) result.result;
                }
            }
            return new Converter<ResponseBody, Response>() {
                @Override
                public Response convert(ResponseBody value) throws IOException {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 322749612626465L);
                        if (result.isSupported) {
                            return (Response) result.result;
                        }
                    }
                    // string() reads the whole body into memory. An empty body makes parseResponse
                    // return null rather than a Response.
                    String json = value.string();
                    return parseResponse(json);
                }
            };
        }

        /**
         * Returns null for an empty string, or for a successful reply without a data object. Every
         * other case returns a Response with status set.
         */
        private Response parseResponse(String data) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 321873439284773L);
                if (result.isSupported) {
                    return (Response) result.result;
                }
            }
            Response response = new Response();
            if (TextUtils.isEmpty(data))
                return null;
            try {
                JSONObject obj = new JSONObject(data);
                // status is compared as text, so both 1 and "1" count as success. For example,
                // {"status":0,"errcode":5,"errmsg":"x"} gives status 0, error "x", errcode 5 and
                // null data.
                if (!"1".equalsIgnoreCase(obj.optString("status"))) {
                    response.setStatus(0);
                    response.setError(obj.optString("errmsg"));
                    response.setErrcode(obj.optInt("errcode"));
                    return response;
                }
                response.setStatus(1);
                JSONObject dataObj = obj.optJSONObject("data");
                if (dataObj == null)
                    return null;
                // A missing or empty list still yields status 1 with an empty song list.
                JSONArray songsArray = dataObj.optJSONArray("list");
                List<KGMusic> songs = new ArrayList<>();
                if (songsArray != null && songsArray.length() > 0) {
                    for (int i = 0; i < songsArray.length(); i++) {
                        JSONObject kmrObj = songsArray.optJSONObject(i);
                        // The item's own base and client_control data is parsed first. It serves
                        // as the fallback entry and as the source of fields copied onto a
                        // catalogue song.
                        KGMusic music = parseKGMusic(kmrObj);
                        JSONObject songObj/*kmr*/ = kmrObj.optJSONObject("kmr");
                        if (songObj != null) {
                            KGSong songFromKmr = parseSong(songObj, music.getSource(), music.getSourceType());
                            // No catalogue song could be built, either because there is no audio
                            // object or because parsing threw. The item's music is kept, taking
                            // is_private from kmr, or -1 when that key is absent.
                            if (songFromKmr == null) {
                                music.setIsPrivate(songObj.optInt("is_private", -1));
                                songs.add(music);
                            } else {
                                // Singers are merged only when the item has exactly one non-null
                                // singer. If the catalogue song also has exactly one, that singer
                                // takes the item's kgid, avatar, a non-empty prefix and, when its
                                // own singer id is 0, the item's name, and the singer JSON is
                                // rewritten. If the catalogue song has none, it takes the item's
                                // singers string as is. If it has two or more, nothing is merged.
                                if (CollectionUtils.isNotEmpty(music.getSingerInfos()) && music.getSingerInfos().length == 1 && music.getSingerInfos()[0] != null) {
                                    if (CollectionUtils.isNotEmpty(songFromKmr.getSingerInfos())) {
                                        if (songFromKmr.getSingerInfos().length == 1) {
                                            SingerInfo kSinger = songFromKmr.getSingerInfos()[0];
                                            if (kSinger == null)
                                                kSinger = new SingerInfo();
                                            SingerInfo mSinger = music.getSingerInfos()[0];
                                            kSinger.setKgid("" + mSinger.getKgid());
                                            if (!TextUtils.isEmpty(mSinger.getPrefix()))
                                                kSinger.setPrefix(mSinger.getPrefix());
                                            kSinger.setAvatar(mSinger.getAvatar());
                                            if (kSinger.getSingerId() == 0)
                                                kSinger.setSingerName(mSinger.getSingerName());
                                            JSONArray singers = songFromKmr.getSingersJson();
                                            if (singers != null)
                                                songFromKmr.setSingerInfo(singers.toString());
                                        }
                                    } else {
                                        songFromKmr.setSingerInfo(music.getSingers());
                                    }
                                }
                                // The catalogue song becomes the list entry. The item's extra id,
                                // extra JSON, abilities and tags are copied over so they survive
                                // the replacement.
                                KGMusic clientMusic = songFromKmr.toKGMusic();
                                clientMusic.setExtraId(music.getExtraId());
                                clientMusic.setExtra(music.getExtra());
                                clientMusic.setAbilities(music.getAbilities());
                                clientMusic.setTags(music.getTags());
                                songs.add(clientMusic);
                            }
                        } else {
                            // Items without a kmr section are kept exactly as parsed from base.
                            songs.add(music);
                        }
                    }
                }
                response.setData(songs);
            } catch (JSONException e) {
                e.printStackTrace();
                response.setStatus(0);
                response.setErrcode(com.zaltatro.framework.mymusic.cloudtool.CloudReporter.getErrorCode(e));
            }
            return response;
        }

        /**
         * Builds a music object from one list item. When base is absent, only tags and abilities
         * are set. client_control is read either way, and missing tags or abilities become empty
         * strings.
         */
        private KGMusic parseKGMusic(JSONObject kmrExtObj) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(kmrExtObj, this, 321869144317476L);
                if (result.isSupported) {
                    return (KGMusic) result.result;
                }
            }
            KGMusic music = new KGMusic();
            JSONObject baseObj = kmrExtObj.optJSONObject("base");
            if (baseObj != null) {
                music.setSource("音色制作人");
                music.setSourceType("3");
                String singerName = baseObj.optString("nickname");
                String songName = baseObj.optString("song_name");
                JSONArray authors = baseObj.optJSONArray("authors");
                // Authors with an empty nickname are skipped when building the name. For nicknames
                // A, empty and B, the singer name becomes A、B, replacing base.nickname.
                if (authors != null && authors.length() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < authors.length(); i++) {
                        JSONObject authorObj = authors.optJSONObject(i);
                        if (authorObj == null || TextUtils.isEmpty(authorObj.optString("nickname")))
                            continue;
                        if (sb.length() > 0) {
                            sb.append("、");
                        }
                        sb.append(authorObj.optString("nickname"));
                    }
                    if (sb.length() > 0)
                        singerName = sb.toString();
                }
                // With no singer name the display name is just the song name; otherwise it is
                // "singer - song", e.g. "A、B - Tune". SongTitleParser then derives the display,
                // full and artist names from that string.
                String displayName = TextUtils.isEmpty(singerName) ? songName : singerName + " - " + songName;
                FileNameInfo fileNameInfo = SongTitleParser.parseTitle(displayName);
                music.setDisplayName(fileNameInfo.getDisplayName());
                music.setFullName(fileNameInfo.getFullName());
                String audioHash = baseObj.optString("audio_hash");
                // Only the part before the first dot is kept, so "ab12.x" becomes "ab12"; a hash
                // without a dot is used whole.
                music.setHashValue(audioHash.contains(".") ? audioHash.substring(0, audioHash.indexOf(".")) : audioHash);
                music.setImgUrl(baseObj.optString("song_cover"));
                music.setHashType(300);
                music.setArtistName(fileNameInfo.getArtistName());
                music.setOldCpy(-1);
                music.setUpdateFeeStatusTime(SystemUtils.getServerTime());
                music.setInList(1);
                music.setExtraId(baseObj.optString("global_id"));
                // Unlike the name join above, every non-null author object is listed here, even
                // one with an empty nickname. With no authors, a single entry is built from base's
                // prefix, userid and avatar plus the resolved singer name.
                JSONArray singersArr = new JSONArray();
                try {
                    if (authors != null && authors.length() > 0) {
                        for (int i = 0; i < authors.length(); i++) {
                            JSONObject authorObj = authors.optJSONObject(i);
                            if (authorObj != null) {
                                JSONObject singerObj = new JSONObject();
                                singerObj.put("kgid", authorObj.optString("userid"));
                                singerObj.put("name", authorObj.optString("nickname"));
                                singerObj.put("avatar", authorObj.optString("avatar"));
                                singersArr.put(singerObj);
                            }
                        }
                    } else {
                        JSONObject singerObj = new JSONObject();
                        singerObj.put("prefix", baseObj.optString("prefix"));
                        singerObj.put("kgid", baseObj.optString("userid"));
                        singerObj.put("avatar", baseObj.optString("avatar"));
                        singerObj.put("name", singerName);
                        singersArr.put(singerObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                music.setSingers(singersArr.toString());
                // Stores the original hash, original_mixsongid, the raw authors array and
                // song_source as one JSON string. A missing authors array leaves that key out,
                // because put with null removes the mapping.
                JSONObject extraObj = new JSONObject();
                try {
                    extraObj.put("original_hash", baseObj.optString("original_hash"));
                    extraObj.put("original_mixsongid", baseObj.optLong("original_mixsongid"));
                    extraObj.put("authors", baseObj.optJSONArray("authors"));
                    extraObj.put("song_source", baseObj.optInt("song_source"));
                    music.setExtra(extraObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject ccObj = kmrExtObj.optJSONObject("client_control");
            String tags = "";
            String abilities = "";
            if (ccObj != null) {
                JSONArray tagArray = ccObj.optJSONArray("tags");
                tags = tagArray != null ? tagArray.toString() : "";
                // Abilities are read from the key abilties exactly as spelled.
                JSONObject abilitiesObj = ccObj.optJSONObject("abilties");
                abilities = abilitiesObj != null ? abilitiesObj.toString() : "";
            }
            music.setTags(tags);
            music.setAbilities(abilities);
            return music;
        }

        /**
         * Static, so it needs no converter instance. Returns null when data is null, when it has
         * no audio object, or when anything inside throws; otherwise returns a KGSong with source
         * and sourceType as given.
         */
        public static KGSong parseSong(JSONObject data, String source, String sourceType) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(data, source, sourceType, null, 321864849350179L);
                if (result.isSupported) {
                    return (KGSong) result.result;
                }
            }
            if (data == null)
                return null;
            try {
                JSONObject audioObj = data.optJSONObject("audio");
                if (audioObj == null)
                    return null;
                KGSong song = new KGSong(source);
                // is_private defaults to -1 when missing, the same fallback parseResponse uses
                // when no song is built.
                song.setPrivate(data.optInt("is_private", -1));
                song.setIdentity(audioObj.optInt("identity", 0));
                song.setHasAccompany(audioObj.optInt("has_obbligato", 0));
                song.setTopic(audioObj.optString("topic"));
                song.setStick(audioObj.optBoolean("is_stick", false));
                song.setMvHashValue(audioObj.optString("mvhash"));
                song.setSourceType(sourceType);
                song.setHashType(300);
                song.setInList(1);
                song.setUpdateFeeStatusTime(SystemUtils.getServerTime());
                SvSearchUtil.parseVideoData(song, audioObj, "portrait_mv");
                SvSearchUtil.parseMvData(song, audioObj);
                JSONObject baseObj = audioObj.optJSONObject("base");
                if (baseObj != null) {
                    song.setAlbumAudioId(baseObj.optLong("album_audio_id", 0));
                    song.setAudioId(baseObj.optLong("audio_id"));
                    song.setSingerName(baseObj.optString("author_name"));
                    // The display name is always "author - songname", so a missing author yields "
                    // - songname"; the full name copies the display name.
                    song.setDisplayName(baseObj.optString("author_name") + " - " + baseObj.optString("songname"));
                    song.setFullName(song.getDisplayName());
                    song.setAlbumID(baseObj.optInt("album_id"));
                    song.setAlbumIdString(baseObj.optString("album_id"));
                    song.setPublishDate(baseObj.optString("publish_date"));
                }
                JSONObject audioInfoObj = audioObj.optJSONObject("audio_info");
                if (audioInfoObj != null) {
                    song.setHashValue(audioInfoObj.optString("hash"));
                    song.setBitrate(audioInfoObj.optInt("bitrate"));
                    song.setExtName(audioInfoObj.optString("extname"));
                    // duration_128 is used as stored, while the high and super durations below are
                    // multiplied by 1000. The high and super file sizes are read as long and
                    // narrowed to int, so values above Integer.MAX_VALUE wrap.
                    song.setDuration(audioInfoObj.optLong("duration_128"));
                    song.setSize(audioInfoObj.optLong("filesize_128"));
                    song.setHqHash(audioInfoObj.optString("hash_320"));
                    song.setHqFileSize(audioInfoObj.optInt("filesize_320"));
                    song.setSqHash(audioInfoObj.optString("hash_flac"));
                    song.setSqFileSize(audioInfoObj.optInt("filesize_flac"));
                    song.setHashHigh(audioInfoObj.optString("hash_high"));
                    song.setHighFileSize((int) audioInfoObj.optLong("filesize_high"));
                    song.setDurationHigh(audioInfoObj.optLong("duration_high") * 1000);
                    song.setBitrateHigh(audioInfoObj.optLong("bitrate_high"));
                    song.setHashSuper(audioInfoObj.optString("hash_super"));
                    song.setSuperFileSize((int) audioInfoObj.optLong("filesize_super"));
                    song.setDurationSuper(audioInfoObj.optLong("duration_super") * 1000);
                    song.setBitrateSuper(audioInfoObj.optLong("bitrate_super"));
                    song.setExtNameSuper(audioInfoObj.optString("extname_super"));
                }
                JSONArray authors = audioObj.optJSONArray("authors");
                // Only authors with a base object become singers. When authors is present but none
                // qualify, the song gets an empty array; when authors is absent, this method sets
                // no singer infos.
                if (authors != null) {
                    List<SingerInfo> singerInfoList = new ArrayList<>();
                    for (int i = 0; i < authors.length(); i++) {
                        JSONObject authorObj = authors.optJSONObject(i);
                        if (authorObj != null) {
                            JSONObject authorBaseObj = authorObj.optJSONObject("base");
                            if (authorBaseObj != null) {
                                SingerInfo singerInfo = new SingerInfo();
                                singerInfo.setSingerId(authorBaseObj.optInt("author_id"));
                                singerInfo.setSingerName(authorBaseObj.optString("author_name"));
                                singerInfoList.add(singerInfo);
                            }
                        }
                    }
                    SingerInfo[] singerInfos = singerInfoList.toArray(new SingerInfo[0]);
                    song.setSingerInfos(singerInfos);
                }
                JSONObject copyrightObj = audioObj.optJSONObject("copyright");
                JSONObject transParamObj = null;
                if (copyrightObj != null) {
                    song.setOldCpy(copyrightObj.optInt("old_cpy", -1));
                    transParamObj = copyrightObj.optJSONObject("trans_param");
                    if (transParamObj != null) {
                        song.setCpyAttr0(transParamObj.optInt("cpy_attr0"));
                        transParamObj.put("musicpack_advance", copyrightObj.opt("viponly_tag"));
                        transParamObj.put("hash_offset", copyrightObj.opt("audition"));
                    }
                }
                JSONObject albumInfoObj = audioObj.optJSONObject("album_info");
                if (albumInfoObj != null) {
                    song.setAlbumCover(albumInfoObj.optString("cover"));
                }
                // Wraps trans_param, when present, and the song's rp_type into one object for
                // MusicPkgFeeUtilsV3.applyTransParam, which also receives the song.
                JSONObject finalTransObj = new JSONObject();
                if (transParamObj != null) {
                    finalTransObj.put("trans_param", transParamObj);
                }
                finalTransObj.put("rp_type", song.getRpType());
                MusicPkgFeeUtilsV3.applyTransParam(finalTransObj, song);
                JSONObject classmapObj = audioObj.optJSONObject("classmap");
                if (classmapObj != null) {
                    song.setClassMapAttr0(classmapObj.optLong("attr0"));
                }
                // Runs after every field above is set, so it sees the fully populated song.
                DrabeNorDispatcher.transformSong(song, audioObj);
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfo("xyz log 是否在版权列表中："+song.isInCopyrightList());
                }
                return song;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
