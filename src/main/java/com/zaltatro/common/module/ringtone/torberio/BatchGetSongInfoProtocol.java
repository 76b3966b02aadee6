package com.zaltatro.common.module.ringtone.torberio;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.VideoModelMerger;
import com.zaltatro.common.utils.ZTCMarkUtil;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;


import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import drabenor.DrabeNorDispatcher;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public class BatchGetSongInfoProtocol {

    /**
     * Single GET call with no relative path of its own; the query map is marked as already
     * encoded, so Retrofit does not encode its values again.
     */
    public interface IBatchGetSong {
        @GET
        Call<Response<String>> getSongInfo(@HeaderMap Map<String, String> headers,
                                      @QueryMap(encoded = true) Map<String, String> params);
    }

    public static String getBasicFields() {
        // When SwordSwitches.switches5 is non-null and SwordProxy reports the call as supported,
        // its result is returned instead of the code below; the same guard opens most methods in
        // this file, with switches4 in the nested classes.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 412437119501867L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Names only the album and author groups; parseSong leaves hash, duration and song name
        // unset for records that lack base and audio_info.
        return "album_info,authors.base";
    }

    public static String getAllFields() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 412428529567273L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Adds base and audio_info to the basic groups; SongPermissionChecker uses this list for
        // its single-song lookup.
        return "base,audio_info,album_info,authors.base";
    }

    /**
     * Returns one KGSong per parsable record, in response order rather than query order, so the
     * list may hold fewer songs than queries.
     */
    public static List<KGSong> queryBatchSongInfo(List<SongQuery> songQueryList, String fields, String source) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(songQueryList, fields, source, null, 412411349697581L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        List<KGSong> songlist = new ArrayList<KGSong>();
        // Null or empty input returns the empty list without any network call.
        if (songQueryList == null || songQueryList.isEmpty()) {
            return songlist;
        }
        // Maps entity id to query so results can be matched back by mix id; with duplicate ids the
        // later query wins, though every id is still sent in the payload.
        Map<String, SongQuery> songQueryMap = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        for (SongQuery songQuery : songQueryList) {
            songQueryMap.put(songQuery.entityId, songQuery);
        }

        try {
            // A new Retrofit client is built on every call; the string converter registered here
            // turns any response body into its raw text.
            Retrofit mRetrofit = new MultiUrlRetrofitBuilder()
                    .name("BatchGetSongInfoProtocol")
                    .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.playingChaowanUrl, "https://openapicdn.zaltatro.com/kmr/v3/audio"))
                    .addConverterFactory(StringConverterFactory.getInstance())
                    .applyDefaults().build();
            headers = ParamGenerator.create()
                    .put("KG-TID", "269")
                    .addAppId()
                    .addClientVersion()
                    .addPlatform(12)
                    .addUserInfo()
                    .build();

            // Builds the id payload, e.g. ids 11 and 12 give
            // [{"entity_id":"11"},{"entity_id":"12"}], which goes through VideoModelMerger.encode
            // into the data parameter.
            JSONArray jsonArray = new JSONArray();
            for (SongQuery songQuery : songQueryList) {
                JSONObject obj = new JSONObject();
                obj.put("entity_id", songQuery.getEntityId());
                jsonArray.put(obj);
            }
            String jsonStr = jsonArray.toString();
            ParamGenerator paramGenerator = ParamGenerator.create().addMid().addClientTime()
                    .put("fields", fields)
                    .put("show_privilege", "1")
                    .put("data", VideoModelMerger.encode(jsonStr));
            Map<String, String> params;
            // When source is non-empty it is put before sign() runs, so it sits in the same map
            // that gets signed; otherwise the parameter is left out entirely.
            if (!TextUtils.isEmpty(source)) {
                params = paramGenerator
                        .put("source", source)
                        .sign().build();
            } else {
                params = paramGenerator
                        .sign().build();
            }
            Call<Response<String>> call = mRetrofit
                    .create(IBatchGetSong.class)
                    .getSongInfo(ParamGenerator.toHeaders(headers), params);
            // execute() blocks the calling thread until the response arrives, so this method must
            // run off the main thread; SongPermissionChecker calls it on an io scheduler.
            Object body = call.execute().body();
            // The converter hands back the raw text, so String.valueOf yields it; a missing body
            // becomes the text null, which JSONObject rejects, ending in the catch with an empty
            // list.
            String response = String.valueOf(body);
            JSONObject json = new JSONObject(response);
            // Request and response are logged only when a source was given, both stamped with the
            // same time so the two entries can be paired.
            if (!TextUtils.isEmpty(source)) {
                long time = System.currentTimeMillis();
                DebugLog.logInfo("zhpu_query", "mixid request : time: " + time + "\n" + new Gson().toJson(params) + "\n");
                DebugLog.logInfo("zhpu_query", "mixid response : time : " + time + "\n" + json.toString() + "\n");
            }
            // Only status 1 counts as success; any other value or a missing status yields the
            // empty list.
            int status = json.optInt("status", 0);
            if (status == 1) {
                JSONArray dataArray = json.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject obj = dataArray.optJSONObject(i);
                        if (obj == null) {
                            continue;
                        }
                        // Entries that are not objects, or that parseSong returns null for, are
                        // skipped so one bad record does not drop the batch.
                        KGSong song = parseSong(obj);
                        if (song == null) {
                            continue;
                        }
                        // Matching compares the parsed mix id as text with the query entity ids; a
                        // song with no matching query is still added, but without a tag or mark.
                        SongQuery query = songQueryMap.get(String.valueOf(song.getMixId()));
                        if (query != null) {
                            song.setExtraTag(query.tag);
                            ZTCMarkUtil.setZtcMarkForSong(song, query.mark, query.markType);
                        }
                        songlist.add(song);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and the songs parsed before it are returned, so the list can
            // be partial.
            DebugLog.logException(e);
        }
        return songlist;
    }

    /**
     * Each group in the record is optional, and keys missing inside a group fall back to the
     * optInt, optLong or optString defaults of 0 or empty text.
     */
    public static KGSong parseSong(JSONObject sourceInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(sourceInfo, null, 412415644664878L);
            if (proxyResult.isSupported) {
                return (KGSong) proxyResult.result;
            }
        }
        try {
            // Every song gets the same fixed source type, channel and online type, and the current
            // server time as its add date, before any record field is read.
            KGSong song = new KGSong("");
            song.setSourceType(3);
            song.setChannel("300");
            song.setOnlineType(1);
            song.setAddDate(com.zaltatro.common.utils.SystemUtils.getServerTime());

            JSONObject audio_info = sourceInfo.optJSONObject("audio_info");
            if (audio_info != null) {
                String hash = audio_info.optString("hash");
                song.setHash(hash);
                int bitrate = audio_info.optInt("bitrate");
                song.setBitrate(bitrate);
                String extname = audio_info.optString("extname");
                song.setExtName(extname);
                long timelength = audio_info.optLong("timelength");
                song.setDuration(timelength);
                long filesize = audio_info.optLong("filesize");
                song.setFileSize(filesize);

                // Each quality tier (320, flac, high, super) carries its own hash and size, which
                // default to empty text or 0 when the tier is absent.
                String hash_320 = audio_info.optString("hash_320");
                song.setHash320(hash_320);
                int filesize_320 = audio_info.optInt("filesize_320");
                song.setSize320(filesize_320);

                String hash_flac = audio_info.optString("hash_flac");
                song.setHashSq(hash_flac);
                int filesize_flac = audio_info.optInt("filesize_flac");
                song.setSizeSq(filesize_flac);

                String hash_high = audio_info.optString("hash_high");
                song.setHashHigh(hash_high);
                long filesize_high = audio_info.optLong("filesize_high");
                song.setSizeHigh(filesize_high);
                long timelength_high = audio_info.optLong("timelength_high");
                song.setDurationHigh(timelength_high);
                long bitrate_high = audio_info.optLong("bitrate_high");
                song.setBitrateHigh(bitrate_high);

                String hash_super = audio_info.optString("hash_super");
                song.setHashSuper(hash_super);
                long filesize_super = audio_info.optLong("filesize_super");
                song.setSizeSuper(filesize_super);
                long timelength_super = audio_info.optLong("timelength_super");
                song.setDurationSuper(timelength_super);
                long bitrate_super = audio_info.optLong("bitrate_super");
                song.setBitrateSuper(bitrate_super);
                String extname_super = audio_info.optString("extname_super");
                song.setExtNameSuper(extname_super);
            }

            JSONObject base = sourceInfo.optJSONObject("base");
            if (base != null) {
                int copyrightFlag = base.optInt("is_publish");
                song.setIsPublish(copyrightFlag);

                // Heat is true only when is_heat is exactly 1.
                boolean is_heat = base.optInt("is_heat") == 1;
                song.setHeat(is_heat);
                long album_audio_id = base.optLong("album_audio_id", 0);
                song.setAlbumAudioId(album_audio_id);

                // The album id is stored both as an int and as raw text; album_info below
                // overwrites the int whenever that group is present, even with 0 if it lacks
                // album_id.
                int album_id = base.optInt("album_id");
                song.setAlbumID(album_id);
                String albumID = base.optString("album_id");
                song.setAlbumIdString(albumID);
                long audioId = base.optLong("audio_id");
                song.setAudioId(audioId);
                String author_name = base.optString("author_name");
                song.setArtistName(author_name);
                String audio_name = base.optString("songname");
                song.setSongName(audio_name);
                // Both display names are the author, a dash and the song name, e.g. A and B give
                // "A - B"; a missing author gives " - B".
                String ogg_128_hash = author_name + " - " + audio_name;
                song.setDisplayName(ogg_128_hash);
                String hashEx = author_name + " - " + audio_name;
                song.setOriginalDisplayName(hashEx);
                // base.cover goes through setCoverUrl, while album_info.cover below goes through
                // setImageUrl.
                String cover = base.optString("cover");
                song.setCoverUrl(cover);
            }

            JSONObject albumInfo = sourceInfo.optJSONObject("album_info");
            if (albumInfo != null) {
                int album_id = albumInfo.optInt("album_id");
                song.setAlbumID(album_id);
                String cover = albumInfo.optString("cover");
                song.setImageUrl(cover);
                String album_name = albumInfo.optString("album_name");
                song.setAlbumName(album_name);
            }

            JSONArray authors = sourceInfo.optJSONArray("authors");
            if (authors != null) {
                if (authors.length() > 0) {
                    // The array has one slot per author; entries that are not objects or lack a
                    // base object stay null in it.
                    SingerInfo[] singerInfos = new SingerInfo[authors.length()];
                    for (int i = 0; i < authors.length(); i++) {
                        SingerInfo singerInfo = null;
                        JSONObject obj = authors.optJSONObject(i);
                        if (obj != null) {
                            JSONObject base_obj = obj.optJSONObject("base");
                            if (base_obj != null) {
                                singerInfo = new SingerInfo();
                                int author_id = base_obj.optInt("author_id");
                                singerInfo.setSingerId(author_id);
                                String author_name = base_obj.optString("author_name");
                                singerInfo.setSingerName(author_name);
                                singerInfos[i] = singerInfo;
                            } else {
                                singerInfo = null;
                            }
                            // When the album gave no image, author avatars fill it; later authors
                            // are tried only while the image is still empty.
                            if (singerInfo != null) {
                                String img = song.getImageUrl();
                                if (TextUtils.isEmpty(img)) {
                                    String avatar = base_obj.optString("avatar");
                                    song.setImageUrl(avatar);
                                }
                            }
                        }
                    }
                    song.setSingerInfos(singerInfos);
                }
            }

            JSONObject copyrightObject = sourceInfo.optJSONObject("copyright");
            if (copyrightObject != null) {
                boolean encrypt_file = copyrightObject.has("encrypt_file");
                if (encrypt_file) {
                    song.setEncryptFlag(copyrightObject.optInt("encrypt_file") == 1 ? 0 : 1);
                }
                int album_pay_type = copyrightObject.optInt("album_pay_type");
                int audio_pay_type = copyrightObject.optInt("audio_pay_type");
                int pay_type = 0;
                // A positive album pay type wins and the source is recorded as album; e.g. album 0
                // and audio 3 give pay type 3 with source audio.
                if (album_pay_type > 0) {
                    pay_type = album_pay_type;
                    song.setBelriVikType("album");
                } else {
                    pay_type = audio_pay_type;
                    song.setBelriVikType("audio");
                }
                song.setPayType(pay_type);

                copyrightObject.put("belriVikType", song.getBelriVikType());

                JSONObject qualitiesObject = copyrightObject.optJSONObject("qualities");
                if (qualitiesObject != null) {
                    // Uses the default quality entry, falling back to 128 when default is missing
                    // or empty; parseSaleMode turns a missing entry into (0, 0).
                    JSONObject obj = qualitiesObject.optJSONObject("default");
                    if (obj == null || obj.length() <= 0) {
                        obj = qualitiesObject.optJSONObject("128");
                    }
                    Pair<Integer, Integer> pair = parseSaleMode(obj);
                    Pair<Integer, Integer> pair320 = parseSaleMode(
                            qualitiesObject.optJSONObject("320"));
                    Pair<Integer, Integer> pairFlac = parseSaleMode(
                            qualitiesObject.optJSONObject("flac"));

                    // The download sale mode comes only from the default or 128 entry; privileges
                    // are passed for the three tiers in the order default, 320, flac.
                    song.setDownloadSaleMode(pair.second);
                    song.setPrivileges(pair.first, pair320.first, pairFlac.first);
                }

                // trans_param is created and attached when absent, so the keys below always have a
                // target.
                JSONObject transParamObj = copyrightObject.optJSONObject("trans_param");
                if (transParamObj == null) {
                    transParamObj = new JSONObject();
                    copyrightObject.put("trans_param", transParamObj);
                }
                JSONObject audition = copyrightObject.optJSONObject("audition");
                // The audition object is copied as hash_offset only when album_info is missing or
                // its category is 1.
                if ((albumInfo == null || albumInfo.optInt(
                        "category") == 1) && audition != null) {
                    transParamObj.put("hash_offset", audition);
                }
                transParamObj.put("musicpack_advance",
                        copyrightObject.optInt("viponly_tag"));
                transParamObj.put("all_quality_free",
                        copyrightObject.optInt("all_quality_free"));
                transParamObj.put("free_limited",
                        copyrightObject.optInt("free_limited"));
                MusicPkgFeeUtilsV3.applyTransParam(copyrightObject, song);
            }

            // DrabeNorDispatcher receives the finished song together with the raw record, after
            // every field above is set.
            DrabeNorDispatcher.transformSong(song, sourceInfo);

            return song;
        } catch (Exception e) {
            // Any exception, including one from the dispatcher, drops the whole record;
            // queryBatchSongInfo skips the null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns (privilege, sale_mode.download) from one quality entry, with 0 for either missing
     * key; e.g. {"privilege":10,"sale_mode":{"download":1}} gives (10, 1).
     */
    public static Pair<Integer, Integer> parseSaleMode(JSONObject jsonObject) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(jsonObject, null, 412419939632175L);
            if (proxyResult.isSupported) {
                return (Pair<Integer, Integer>) proxyResult.result;
            }
        }
        if (jsonObject == null) {
            return new Pair<>(0, 0);
        }
        int level = jsonObject.optInt("privilege");
        int charge = 0;
        JSONObject saleObj = jsonObject.optJSONObject("sale_mode");
        if (saleObj != null) {
            charge = saleObj.optInt("download");
        }
        return new Pair<>(level, charge);
    }


    /**
     * One requested id plus the tag and mark that queryBatchSongInfo copies onto the matching
     * song.
     */
    public static class SongQuery {
        private String entityId;
        private String tag;
        private int markType;
        private String mark;

        public String getEntityId() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 411762811162150L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return entityId;
        }

        /**
         * Only the id and tag are set here; mark and markType keep their defaults of null and 0.
         */
        public SongQuery(String entityId, String tag) {
            this.entityId = entityId;
            this.tag = tag;
        }
    }

    /**
     * Converter factory that declines request bodies and returns the raw text for every response.
     */
    public static class StringConverterFactory extends Converter.Factory {
        /**
         * Creates a new factory on each call rather than reusing one.
         */
        public static StringConverterFactory getInstance() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 410770673701927L);
                if (proxyResult.isSupported) {
                    return (StringConverterFactory) proxyResult.result;
                }
            }
            return new StringConverterFactory();
        }

        @Nullable
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy4Arg(type, parameterAnnotations, methodAnnotations, retrofit, this, 410774968669728L);
                if (proxyResult.isSupported) {
                    return (Converter<?, RequestBody>) proxyResult.result;
                }
            }
            // The base Converter.Factory returns null here, which tells Retrofit this factory does
            // not handle request bodies.
            return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }

        @Override
        @Nullable
        public Converter<ResponseBody, String> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 410779263637025L);
                if (proxyResult.isSupported) {
                    return (Converter<ResponseBody, String>) proxyResult.result;
                }
            }
            // Ignores the requested type and annotations, so every response body of a client using
            // this factory is read as a String.
            return new StringResponseConverter();
        }
    }

    public static class StringResponseConverter implements Converter<okhttp3.ResponseBody, String> {
        @Override
        @Nullable
        public String convert(okhttp3.ResponseBody value) throws IOException {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, 410856573049379L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // string() reads the whole body into memory, decoding with the Content-Type charset or
            // UTF-8 by default, and closes it.
            return value.string();
        }
    }
}
