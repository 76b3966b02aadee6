/*
 * Fetches song details for a batch of audio ids from a remote endpoint and turns each returned
 * JSON entry into a KGSong. queryBatchSongInfo puts the ids in a JSON array and encodes it with
 * VideoModelMerger. It then adds client, device, user and network headers plus signed query
 * parameters and runs a synchronous Retrofit call, whose body StringConverterFactory hands back as
 * a raw String. Each element of the response's data array goes through parseAudioInfo, which uses
 * parsePrivilegeInfo for quality entries, and the per-key source from AudioKey is copied onto the
 * matching song. Failures are printed and yield an empty or partial list instead of an exception.
 */
package com.zaltatro.rallatia.protocol;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.VideoModelMerger;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.Retrofit;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public class GetAudioInfoProtocol {
    /**
     * Pairs a requested audio id with a source string that queryBatchSongInfo copies onto the song
     * whose mix id matches that id.
     */
    public static class AudioKey {
        private String audioId;
        private String source;

        public AudioKey(String audioId, String source) {
            this.audioId = audioId;
            this.source = source;
        }

        public String getAudioId() {
            return audioId;
        }
        /**
         * Map key used by queryBatchSongInfo; it is the audio id alone, so two keys with the same
         * id collide.
         */
        static String keyOf(AudioKey audioKey) {
            return audioKey.audioId;
        }

        static String sourceOf(AudioKey audioKey) {
            return audioKey.source;
        }
    }

    /**
     * Returns a new list that is never null: empty for null or empty input, otherwise one song per
     * parsable data entry in response order. The calling thread blocks for the network round trip.
     * fields is sent as the fields query parameter, and source, when non-empty, as the source
     * parameter.
     */
    public List<KGSong> queryBatchSongInfo(
            List<AudioKey> audioKeyList, String fields, String source) {
        List<KGSong> result = new ArrayList<>();
        String paramJson;
        String response;
        if (audioKeyList == null || audioKeyList.isEmpty()) {
            return result;
        }
        // A later key with the same audio id overwrites an earlier one, so only the last source
        // for a duplicated id is applied, while the request still lists every key, duplicates
        // included.
        Map<String, AudioKey> audioKeyMap = new HashMap<>();
        for (AudioKey key : audioKeyList) {
            audioKeyMap.put(AudioKey.keyOf(key), key);
        }

        try {
            // Built on every call. Base URLs come from Utils.getUrlsOrDefault for the
            // playingChaowanUrl config key, with the literal as fallback, and the string converter
            // makes the body arrive unparsed.
            Retrofit retrofit = (new MultiUrlRetrofitBuilder()).name("BatchGetSongInfoProtocol")
                        .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys
                                .playingChaowanUrl, "https://api.example/kmr/v3/audio")).addConverterFactory(StringConverterFactory.create()).applyDefaults().build();

            IBatchGetSong service = retrofit.create(IBatchGetSong.class);
            ParamGenerator g = ParamGenerator.newInstance().put("KG-TID", "464");

            // Headers come from a generator holding only the KG-TID entry plus client, device,
            // user and network info; g is then reassigned to a fresh generator, so this header map
            // is final here.
            Map<String, String> headers = g.appendClientInfo().appendDeviceInfo().addUserInfo().addNetworkInfo().toMap();
            JSONObject entityObject;
            JSONArray array = new JSONArray();

            // The update clause runs array.put(entityObject) after each body, so every key adds
            // one object; keys ("101","a") and ("102","b") give paramJson
            // [{"entity_id":"101"},{"entity_id":"102"}].
            for (Iterator iter = audioKeyList.iterator(); iter.hasNext();
                    array.put(entityObject)) {
                AudioKey key = (AudioKey)iter.next();
                entityObject = new JSONObject();
                entityObject.put("entity_id", key.getAudioId());
            }

            paramJson = array.toString();
            g = ParamGenerator.newInstance();
            // The id array travels as the encoded data query parameter, together with app id,
            // client version, fields and show_privilege set to 1.
            ParamGenerator generator = g.addAppId().addClientVersion().put("fields", fields).put("show_privilege", "1").put("data",
                    VideoModelMerger.encode(paramJson));
            if (!TextUtils.isEmpty(source)) {
                generator.put("source", source);
            }
            // sign() is called only after every query parameter, the optional source included, has
            // been added, and its map is what gets sent.
            ParamGenerator result1 = generator.sign();

            Map<String, String> map = result1.toMap();

            Call call = service.getSongInfo(headers, map);

            // execute() blocks until the response arrives; a null body becomes the text "null",
            // which new JSONObject rejects with a JSONException, so the empty list is returned.
            response = String.valueOf(call.execute().body());
            JSONObject jsonObject = new JSONObject(response);
            // Request parameters and response are written to the debug log, stamped with one
            // shared timestamp, only when a source argument was given.
            boolean needTimeTest = !TextUtils.isEmpty(source);
            String responseMsg = "";
            String paramMsg = "";

            long ts = System.currentTimeMillis();
            if (needTimeTest) {
                paramMsg = "time: " + ts + "\n" + (new Gson()).toJson(map) + "\n";
                responseMsg = "time : " + ts + "\n" + jsonObject.toString() + "\n";
                com.zaltatro.common.utils.DebugLog.e("zhpu_query", "mixid request : " + paramMsg);
                com.zaltatro.common.utils.DebugLog.e("zhpu_query", "mixid response : " + responseMsg);
            }
            // A missing status reads as 0, and any value other than 1 leaves the result empty.
            int status = jsonObject.optInt("status", 0);

            if (status == 1) {
                JSONArray songs = jsonObject.optJSONArray("data");
                if (songs != null && songs.length() > 0) {
                    for (int i = 0; i < songs.length(); ++i) {
                        JSONObject obj = songs.optJSONObject(i);
                        if (obj != null) {
                            // Entries that are not objects, or that parseAudioInfo returns as
                            // null, are skipped.
                            KGSong song = parseAudioInfo(obj);
                            String songHash = null;
                            if (song != null) {
                                // The song's mix id, as a string, is looked up among the requested
                                // audio ids; with the keys above, a song whose mix id is 102 gets
                                // source "b". Songs with no matching id are still added, only
                                // without a source.
                                String tmpId = String.valueOf(song.getMixId());
                                AudioKey tmpKey = audioKeyMap.get(tmpId);
                                if (tmpKey != null) {
                                    songHash = AudioKey.sourceOf(tmpKey);
                                    song.setSource(songHash);
                                }

                                result.add(song);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // IOException, JSONException and any other exception are all just printed, and the
            // songs added before the failure are returned.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static KGSong parseAudioInfo(JSONObject song_data) {
        try {
            KGSong song = new KGSong("");
            JSONObject audioInfo = song_data.optJSONObject("audio_info");
            if (audioInfo != null) {
                song.setHash(audioInfo.optString("hash"));
                song.setBitrate(audioInfo.optInt("bitrate"));
                song.setExtName(audioInfo.optString("extname"));
                song.setDuration(audioInfo.optLong("timelength"));
                song.setFileSize(audioInfo.optLong("filesize"));

                song.setHash320(audioInfo.optString("hash_320"));
                song.setSize320(audioInfo.optInt("filesize_320"));

                song.setSqHash(audioInfo.optString("hash_flac"));
                song.setSqSize(audioInfo.optInt("filesize_flac"));

                song.setHashHigh(audioInfo.optString("hash_high"));
                song.setSizeHigh(audioInfo.optLong("filesize_high"));
                song.setDurationHigh(audioInfo.optLong("timelength_high"));
                song.setBitrateHigh(audioInfo.optLong("bitrate_high")); //音频比特率

                song.setHashSuper(audioInfo.optString("hash_super"));
                song.setSizeSuper(audioInfo.optLong("filesize_super"));
                song.setDurationSuper(audioInfo.optLong("timelength_super"));
                song.setBitrateSuper(audioInfo.optLong("bitrate_super"));
                song.setExtNameSuper(audioInfo.optString("extname_super"));
            }
            JSONObject base = song_data.optJSONObject("base");
            if (base != null) {
                song.setIsPublish(base.optInt("is_publish"));
                song.setHeat(base.optInt("is_heat") == 1);
                song.setAlbumAudioId(base.optLong("album_audio_id", 0));
                // album_id is stored both as an int and as a string; album_info below overwrites
                // the int form when that section is present.
                song.setAlbumID(base.optInt("album_id"));    //album_id
                song.setAlbumId(base.optString("album_id"));
                song.setAudioId(base.optLong("audio_id"));   //audioId,作品id
                song.setSingerName(base.optString("author_name"));//歌手
                song.setSongName(base.optString("songname"));//歌名
                // Display and full name are both "author_name - songname", so authors "A" and song
                // "B" give "A - B"; missing parts leave the separator with empty sides.
                song.setDisplayName(base.optString("author_name") + " - " + base.optString("songname"));
                song.setFullName(base.optString("author_name") + " - " + base.optString("songname"));
                song.setCoverUrl(base.optString("cover"));
                // 封面图

                song.setLanguage(base.optString("language"));
                song.setPublishDate(base.optString("publish_date"));
                song.setBaseJson(base);
            }

            JSONObject album_info = song_data.optJSONObject("album_info");
            if (album_info != null) {
                // The album cover becomes the image URL first; authors below only fill it while it
                // is still empty.
                String AlbumImgUrl = album_info.optString("cover");

                song.setAlbumID(album_info.optInt("album_id"));    //album_id
                song.setAlbumName(album_info.optString("album_name"));
                song.setImageUrl(AlbumImgUrl);
                song.setAlbumJson(album_info);
            }
            JSONObject tagmap = song_data.optJSONObject("tagmap");
            if (tagmap != null) {
                // A missing genre0 yields the string "0", not null or empty.
                song.setGenre(String.valueOf(tagmap.optInt("genre0")));
            }


            JSONObject extra = song_data.optJSONObject("extra");
            if (extra != null) {
                song.setBpm(extra.optInt("bpm"));
                song.setExtraJson(extra);
            }

            JSONArray authors = song_data.optJSONArray("authors");
            if (authors != null && authors.length() > 0) {
                song.setAuthorsJson(authors);
                // One slot per authors entry; an entry that is not an object or lacks base leaves
                // its slot null, so the array can hold nulls.
                SingerInfo list[] = new SingerInfo[authors.length()];
                for (int i = 0; i < authors.length(); i++) {
                    JSONObject author = authors.optJSONObject(i);
                    if (author != null) {
                        JSONObject authorBase = author.optJSONObject("base");
                        if (authorBase != null) {
                            SingerInfo singerInfo = new SingerInfo();
                            singerInfo.setSingerId(authorBase.optInt("author_id"));
                            singerInfo.setSingerName(authorBase.optString("author_name"));
                            list[i] = singerInfo;

                            // The first author with a non-empty avatar supplies the image when
                            // album_info gave none; an empty avatar keeps the check open for the
                            // next author.
                            if (TextUtils.isEmpty(song.getImageUrl())) {
                                song.setImageUrl(authorBase.optString("avatar"));
                            }
                        }
                    }
                }
                song.setSingerInfos(list);
            }

            // 版权相关处理
            JSONObject copyright = song_data.optJSONObject("copyright");
            if (copyright != null) {
                boolean encryptFile = copyright.has("encrypt_file");
                int payType = copyright.optInt("album_pay_type"); // 专辑付费
                int payTypeForAudio = copyright.optInt("audio_pay_type"); // 单曲付费
                // An album pay type above 0 wins, otherwise the audio pay type is used; album 0
                // and audio 3 give 3.
                song.setPayType(payType > 0 ? payType : payTypeForAudio);
                copyright.put("belriVikType", song.getBelriVikType());
                JSONObject qualities = copyright.optJSONObject("qualities");
                // Only the default or 128 entry supplies the download privilege; play privileges
                // are the first values of the 128, 320 and flac pairs, each (0, 0) when its entry
                // is missing.
                if (qualities != null) {
                    JSONObject defaultObj = qualities.optJSONObject("default");
                    // Falls back to the "128" entry when default is absent or an empty object.
                    if (defaultObj == null || defaultObj.length() <= 0) {
                        defaultObj = qualities.optJSONObject("128");
                    }
                    // 128
                    Pair<Integer, Integer> default128 = parsePrivilegeInfo(defaultObj);
                    // 320
                    Pair<Integer, Integer> default320 = parsePrivilegeInfo(qualities.optJSONObject("320"));
                    // flac
                    Pair<Integer, Integer> defaultFlac = parsePrivilegeInfo(qualities.optJSONObject("flac"));
                    // 设置下载权限
                    song.setDownloadPrivilege(default128.second);
                    // 设置可播放质量
                    song.setPrivileges(default128.first, default320.first, defaultFlac.first);
                }
                // 组装当前的play_info
                JSONObject play_info = copyright.optJSONObject("trans_param");
                if (play_info == null) {
                    play_info = new JSONObject();
                    copyright.put("trans_param", play_info);
                }
                JSONObject auditionInfo = copyright.optJSONObject("audition");
                // Audition data is stored as hash_offset only when there is no album_info or its
                // category is 1.
                if ((album_info == null || album_info.optInt("category") == 1) && auditionInfo != null) {
                    play_info.put("hash_offset", auditionInfo);
                }
                play_info.put("musicpack_advance", copyright.optInt("viponly_tag"));
                play_info.put("all_quality_free", copyright.optInt("all_quality_free"));
                play_info.put("free_limited", copyright.optInt("free_limited"));
            }
            return song;
        } catch (Exception e) {
            // Any exception gives null, which queryBatchSongInfo skips.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns (privilege, sale_mode.download), each 0 when missing; a null quality object gives
     * (0, 0).
     */
    public static Pair<Integer, Integer> parsePrivilegeInfo(JSONObject musicQuality) {
        if (musicQuality == null) {
            return new Pair<>(0, 0);
        }
        int privilege = musicQuality.optInt("privilege");
        int download = 0;
        JSONObject sale_mode = musicQuality.optJSONObject("sale_mode");
        if (sale_mode != null) {
            download = sale_mode.optInt("download");
        }
        return new Pair<>(privilege, download);
    }

    public interface IBatchGetSong {
        /**
         * encoded = true makes Retrofit send the query names and values as given, without encoding
         * them again.
         */
        @GET("/kmr/v3/audio")
        Call<Response<String>> getSongInfo(@HeaderMap Map<String, String> headers, @QueryMap(encoded = true) Map<String, String> paramMap);
    }

    /**
     * Supplies the String converter for every response type and leaves request bodies to other
     * factories.
     */
    public static class StringConverterFactory extends Converter.Factory {

        public static StringConverterFactory create() {
            return new StringConverterFactory();
        }

        @Nullable
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                              Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // The base Converter.Factory returns null here, so this factory does not convert
            // request bodies.
            return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }

        @Nullable
        @Override
        public Converter<ResponseBody, String> responseBodyConverter(Type type,
                                                                     Annotation[] annotations, Retrofit retrofit) {
            // Returned for any declared type, including the Response<String> declared by
            // IBatchGetSong.
            return new ResponseStringConverter();
        }
    }

    public static class ResponseStringConverter implements Converter<ResponseBody, String> {

        @Nullable
        @Override
        public String convert(ResponseBody value) throws IOException {
            // Reads the whole body into memory as one String.
            return value.string();
        }
    }
}
