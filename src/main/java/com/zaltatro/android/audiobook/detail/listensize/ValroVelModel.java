/*
 * Requests one page of an audiobook album's chapter list over Retrofit and turns the JSON reply
 * into an AlbumAudio of KGEvbeVik items. getAlbumChapterList builds the query parameters and a
 * service whose AlbumListConverter is given the same page and page size as the request. That
 * converter reads the status, the reverse flag and the total, builds each item with parseEvbeVik,
 * and then numbers the items by their position across pages. parseEvbeVik fills a KGEvbeVik from
 * one JSON object and ends with the trans_param helpers and other appliers, so their values
 * replace the ones read earlier. Each public or overridable method first lets SwordProxy answer
 * when SwordSwitches.switches3 is non-null, and returns the proxy's result instead of running the
 * body.
 */
package com.zaltatro.android.audiobook.detail.listensize;

import app.artist.CollectionUtils;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.audiobook.entity.KGEvbeVik;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.evbevik.EvbeVikAttrUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;

import rx.Observable;

import track.FileNameInfo;

import drabenor.DrabeNorDispatcher;

import audiobook.AlbumAudio;

import app.user.CommonEnvManager;

/**
 * 听书专辑-网络请求
 */
public class ValroVelModel {

    /**
     * Starts from ParamGenerator's defaults; getAlbumChapterList then adds its own keys and the
     * common parameters.
     */
    public static ParamGenerator createParamGenerator() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 266691700179485L);
            if (swordProxyResult.isSupported) {
                return (ParamGenerator) swordProxyResult.result;
            }
        }
        return ParamGenerator.create().withDefault();
    }

    public static Observable<AlbumAudio> getAlbumChapterList(String albumId, String albumName, int page, int size) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy4Arg(albumId, albumName, page, size, null, 266687405212188L);
            if (swordProxyResult.isSupported) {
                return (Observable) swordProxyResult.result;
            }
        }
        // The album name is passed as the converter's source id, with source type "4". The
        // converter appends into its own list, so building one for each call gives each request a
        // fresh list.
        AlbumListConverter converter = AlbumListConverter.create(albumName, "4");
        // The converter is given the same page and size as the request so that its numbering lines
        // up with the items the server returns.
        converter.setPage(page);
        converter.setPageSize(size);
        ValroVelModel.ValroVelServices albumInterface = new MultiUrlRetrofitBuilder()
                .name("ValroVelModel")
                .addConverterFactory(converter)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.valroVelAlbumAudios, "https://evbevik.audioservice.example/v1/book/album_chapter_list"))
                .applyDefaults()
                .build()
                .create(ValroVelModel.ValroVelServices.class);
        ParamGenerator generator = createParamGenerator();
        generator.putNumber("userid", CommonEnvManager.getUserId());
        // The token key is always sent, as an empty string when no account token or name is
        // available.
        if (!TextUtils.isEmpty(CommonEnvManager.getUnicomAccountTokenOrName())) {
            generator.putString("token", CommonEnvManager.getUnicomAccountTokenOrName());
        } else {
            generator.putString("token", "");
        }
        // The common parameters are appended after the request's own keys, and the resulting map
        // becomes the GET query.
        return albumInterface.getValroVelAlbumAduiosList(generator
                .putString("album_id", albumId)
                .putNumber("page", page)
                .putNumber("size", size)
                .appendCommonParams()
                .toMap());
    }

    /**
     * 从 trans_param 读取音频权限
     *
     * @param jsonObject 单个歌曲
     * @param aduio      听书音频对象
     */
    public static void applyTransPrivilege(JSONObject jsonObject, KGEvbeVik aduio) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(jsonObject, aduio, null, 266700290114079L).isSupported) {
            return;
        }
        // Null input leaves the audio unchanged. When trans_param or its audio_privilege is
        // missing, the value applied is 0.
        if (jsonObject == null || aduio == null) {
            return;
        }
        int audioPrivilege = 0;
        JSONObject transParam = jsonObject.optJSONObject("trans_param");
        if (transParam != null) {
            audioPrivilege = transParam.optInt("audio_privilege", 0);
        }
        aduio.setDuration(audioPrivilege);
    }

    /**
     * 读取 ownercount、sort 字段，trans_param 中有值时优先使用
     *
     * @param jsonObject 单个歌曲
     * @param audio      音频对象
     */
    public static void applyTransOwnerAndSort(JSONObject jsonObject, Object audio) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(jsonObject, audio, null, 266704585081880L).isSupported) {
            return;
        }
        if (jsonObject == null || audio == null) {
            return;
        }
        // The top-level ownercount and sort are read first. If trans_param exists, both are
        // replaced by its values even when it lacks those keys. Example: ownercount 5 with
        // trans_param {} ends up as 0.
        int ownerCount = jsonObject.optInt("ownercount", 0);
        int albumSortIndex = jsonObject.optInt("sort", 0);
        JSONObject transParam = jsonObject.optJSONObject("trans_param");
        if (transParam != null) {
            ownerCount = transParam.optInt("ownercount", 0);
            albumSortIndex = transParam.optInt("sort", 0);
        }
        // Only KGSong instances receive the values; any other object is left untouched.
        if (audio instanceof KGSong) {
            KGSong song = (KGSong) audio;
            song.setOwnerCount(ownerCount);
            song.setSort(albumSortIndex);
        }
    }


    /**
     * Retrofit converter factory that holds per-request state: the parsed item list, the source id
     * and type, and the page and page size used for numbering. page starts at 1, pageSize at 0 and
     * order stays 0, while totalCount is taken from the reply. The list only grows, so each
     * convert call on the same instance appends to what earlier calls left.
     */
    public static class AlbumListConverter extends Converter.Factory {
        private ArrayList<KGEvbeVik> audios;
        private String sourceId, sourceType;
        private int totalCount, page = 1, pageSize, order = 0;

        public AlbumListConverter(String sourceId, String sourceType) {
            this.sourceId = sourceId;
            this.sourceType = sourceType;
            this.audios = new ArrayList<>();
        }


        public static AlbumListConverter create(String sourceId, String sourceType) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(sourceId, sourceType, null, 266713175016474L);
                if (swordProxyResult.isSupported) {
                    return (AlbumListConverter) swordProxyResult.result;
                }
            }
            return new AlbumListConverter(sourceId, sourceType);
        }

        // 根据页码和每页数量为音频编号
        private void numberAudios(List<KGEvbeVik> audios) {
            if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(audios, this, 266734649852959L).isSupported) {
                // A null or empty list is left unnumbered.
                if (!CollectionUtils.isNotEmpty(audios)) {
                    return;
                }
                // Numbering continues across pages. Example: page 3 with page size 20 gives 41,
                // 42, 43 and so on, and the display index copies the sort index. If pageSize was
                // never set, it stays 0 and every page starts at 1.
                int sortIndex = (page - 1) * pageSize + 1;
                for (int i = 0; i < audios.size(); i++) {
                    KGEvbeVik audio = audios.get(i);
                    audio.setSortIndex(sortIndex + i);
                    audio.setDisplayIndex(audio.getSortIndex());
                }
            }
        }

        public void setPage(int page) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(page, this, 266717469983771L).isSupported) {
                return;
            }
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pageSize, this, 266721764951068L).isSupported) {
                return;
            }
            this.pageSize = pageSize;
        }

        @Nullable
        @Override
        public Converter<ResponseBody, AlbumAudio> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 266730354885662L);
                if (swordProxyResult.isSupported) {
                    return (Converter) swordProxyResult.result;
                }
            }
            // The converter returns null for an empty body; otherwise it returns an AlbumAudio,
            // with JSON errors recorded on it rather than thrown.
            return new Converter<ResponseBody, AlbumAudio>() {
                @Nullable
                @Override
                public AlbumAudio convert(ResponseBody responseBody) throws IOException {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(responseBody, this, 266786189461531L);
                        if (swordProxyResult.isSupported) {
                            return (AlbumAudio) swordProxyResult.result;
                        }
                    }
                    // string() consumes the response body, so the body is read only once, here.
                    String json = responseBody.string();
                    if (TextUtils.isEmpty(json)) {
                        return null;
                    }
                    AlbumAudio albumAudio = new AlbumAudio();
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getString throws JSONException when status is absent, and the catch
                            // below records that as error type -1.
                            if (jsonObject.getString("status") == null) return albumAudio;
                            // Only the string "1", in any letter case, counts as success. Any
                            // other status gives an empty list, status 0 and the server's
                            // error_code.
                            boolean isSuccess = "1".equalsIgnoreCase(jsonObject.getString("status"));
                            if (!isSuccess) {
                                albumAudio.setAudios(new ArrayList<>());
                                albumAudio.setStatus(0);
                                albumAudio.setErrorCode(jsonObject.optInt("error_code"));
                                return albumAudio;
                            }
                            if (jsonObject.has("extra")) {
                                // reverse is true only when extra.reverse equals 1; a missing
                                // extra leaves it at AlbumAudio's default.
                                albumAudio.setReverse(jsonObject.getJSONObject("extra").optInt("reverse", 0) == 1);
                            }

                            albumAudio.setStatus(1);
                            // getJSONObject throws when data is missing, so that case also ends in
                            // the catch, after status has already been set to 1.
                            JSONObject dataJson = jsonObject.getJSONObject("data");
                            if (dataJson == null) {
                                return albumAudio;
                            }
                            // The total is read from the top level, not from data, and it is also
                            // passed into each parsed item.
                            totalCount = jsonObject.optInt("total");
                            albumAudio.setTotal(jsonObject.optInt("total"));

                            JSONArray songJsonArray = dataJson.getJSONArray("list");
                            int count = songJsonArray.length();
                            long ptime1 = System.currentTimeMillis();
                            for (int i = 0; i < count; i++) {
                                // Each item receives the converter's source id, source type,
                                // total, page and order.
                                KGEvbeVik item = parseEvbeVik(songJsonArray.getJSONObject(i), AlbumListConverter.this.sourceId,
                                        AlbumListConverter.this.sourceType,
                                        AlbumListConverter.this.totalCount,
                                        AlbumListConverter.this.page,
                                        AlbumListConverter.this.order);
                                audios.add(item);
                            }
                            // Numbering runs over the whole accumulated list once the loop has
                            // finished.
                            numberAudios(audios);
                            albumAudio.setAudios(audios);
                            long ptime2 = System.currentTimeMillis();
                            if (DebugLog.anyLogEnabled)
                                DebugLog.logDebugPair("netsong", "数据解析：" + (ptime2 - ptime1));

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure keeps whatever was set on albumAudio so far, marks error
                            // type -1 and reports the exception.
                            albumAudio.setErrorType(-1);
                            DebugLog.reportException(e);
                        }
                    }
                    return albumAudio;
                }
            };
        }
    }

    /**
     * Declares a GET whose query string is the map built by getAlbumChapterList.
     */
    public interface ValroVelServices {
        @GET
        @Headers(value = {"Content-Type:application/json; charset=UTF-8"})
        Observable<AlbumAudio> getValroVelAlbumAduiosList(@QueryMap Map<String, String> params);
    }

    /**
     * Builds one KGEvbeVik from a chapter's JSON, or leaves it null when musicData is null or has
     * no audio_name. Either way, DrabeNorDispatcher.transformSong is called with the result and
     * the JSON before returning. Fields missing from the JSON take the optX defaults, except
     * author_name: if it is absent, a JSONException is thrown to the caller.
     */
    public static KGEvbeVik parseEvbeVik(JSONObject musicData, String sourceId, String sourceType, int totalCount, int page, int order) throws JSONException {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy6Arg(musicData, sourceId, sourceType, totalCount, page, order, null, 266695995146782L);
            if (swordProxyResult.isSupported) {
                return (KGEvbeVik) swordProxyResult.result;
            }
        }
        KGEvbeVik evbeVik = null;
        if (musicData != null && musicData.has("audio_name")) {
            evbeVik = new KGEvbeVik(sourceId);
            evbeVik.setSourceType(sourceType);
            evbeVik.setFromType(1018);

            String name = musicData.getString("audio_name");
            String author = musicData.getString("author_name");
            // Artist and track are not copied directly. "author - name" is normalised and then
            // split by SongTitleParser, so that parsing decides both values.
            String nameparser = StringUtils2.normalizeFileName(author + " - " + name);
            FileNameInfo fileNameInfo = SongTitleParser.parseTitle(nameparser);
            evbeVik.setArtistName(fileNameInfo.getArtistName());
            evbeVik.setTrackName(fileNameInfo.getTrackName());

            evbeVik.setBookCid(musicData.optInt("book_cid"));
            evbeVik.setFileSize(musicData.optLong("filesize"));
            evbeVik.setHashValue(musicData.optString("hash"));
            evbeVik.setHashType(300);
            evbeVik.setBitrate(musicData.optInt("bitrate"));
            evbeVik.setExtName(musicData.optString("extname"));
            evbeVik.setDuration(musicData.optLong("timelength"));
            evbeVik.setEvbeVikFlag(1);
            // Must follow setDuration, since it copies the duration that was just read from
            // timelength.
            evbeVik.setOriginalTimeLength(evbeVik.getDuration());
            evbeVik.setTopic(musicData.optString("topic"));
            evbeVik.setCoverUrl(musicData.optString("cover"));
            evbeVik.setRemark(musicData.optString("remark"));
            evbeVik.setBrief(musicData.optString("brief"));
            // A failure setting these two fields is ignored, so parsing continues with the next
            // fields.
            try {
                evbeVik.setMvHashValue(musicData.optString("mvhash"));
                evbeVik.setFeeType(musicData.optInt("feetype"));
            } catch (Exception e1) {
            }
            evbeVik.setHash320(musicData.optString("hash_320"));
            evbeVik.setSize320(musicData.optInt("filesize_320"));

            evbeVik.setHashFlac(musicData.optString("hash_flac"));
            evbeVik.setFileSizeFlac(musicData.optInt("filesize_flac"));

            try {
                evbeVik.setPrivileges(musicData.optInt("privilege"), musicData.optInt("privilege_320"), musicData
                        .optInt(
                                "privilege_super"));
            } catch (Exception e2) {
            }

            evbeVik.setHasAccompany(musicData.optInt("has_accompany", 0));

            String albumId = musicData.optString("album_id");
            evbeVik.setAlbumId(albumId);
            // The string id is kept, and it is also parsed to a long, which is 0 when the string
            // is not a number.
            long albumIdLong = StringUtils2.parseLong(evbeVik.getAlbumId(), 0);
            evbeVik.setAlbumID(albumIdLong);

            evbeVik.setRpType(musicData.optString("rp_type", ""));
            evbeVik.setPayType(musicData.optInt("pay_type", 0));
            evbeVik.setFailProcess(musicData.optInt("fail_process", 0));
            evbeVik.setOldCpy(musicData.optInt("old_cpy", -1));
            // The update time is the server time at the moment of parsing, not a value from the
            // JSON.
            evbeVik.setUpdateTime(SystemUtils.getServerTime());
            evbeVik.setAlbumAudioId(musicData.optLong("album_audio_id", 0));

            // From here on, the appliers read extra data from the JSON and may overwrite fields
            // set above, so they must stay after the direct reads.
            MusicPkgFeeUtilsV3.applyTransParam(musicData, evbeVik);

            String albumName = musicData.optString("publish_time");
            evbeVik.setAlbumName(albumName);

            String albumCover = musicData.optString("addtime");
            evbeVik.setCoverUrl(albumCover);

            int chapterCount = musicData.optInt("play_times");
            evbeVik.setChapterCount(chapterCount);

            try {
                // An inlist value of 0, or a missing inlist, maps to -1; any other value maps to
                // 1.
                if (musicData.optInt("inlist") == 0) {
                    evbeVik.setInList(-1);
                } else {
                    evbeVik.setInList(1);
                }
            } catch (Exception e2) {
                DebugLog.reportException(e2);
            }

            // The trans_param helpers run last within this block, so their values replace any
            // earlier ones for the same fields.
            applyTransOwnerAndSort(musicData, evbeVik);
            applyTransPrivilege(musicData, evbeVik);
            EvbeVikAttrUtils.applyTransParams(musicData, evbeVik);
        }
        DrabeNorDispatcher.transformSong(evbeVik, musicData);
        return evbeVik;
    }
}
