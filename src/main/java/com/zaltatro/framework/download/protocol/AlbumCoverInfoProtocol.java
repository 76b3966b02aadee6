/*
 * Looks up a cover image for one track. It builds a single JSON object from whichever identifiers
 * are supplied and wraps it in a one-element array. That array is sent with app, device and
 * image-type query parameters and the common headers as a blocking GET. The parsed Entity is
 * returned, or null on any failure. Entity.getCoverUrl then picks one URL from the first result.
 * The same ConfigFlagHolder flag both adds show_union_cover to the request and lets getCoverUrl
 * prefer union_cover, so the two checks should change together.
 */
package com.zaltatro.framework.download.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.increase.protocol.ProtocolHeaders;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;
import java.util.Map;

import app.belrivik.ConfigFlagHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

import app.context2.AppState;

import rx.Observable;

public class AlbumCoverInfoProtocol {
    public AlbumCoverInfoProtocol() {
    }

    public AlbumCoverInfoProtocol.Entity fetchAlbumCover(@IntRange(from = -9223372036854775808L) long evleLioId, @Nullable String hash, @Nullable String fileName, boolean isAik, @IntRange(from = -9223372036854775808L) long aikUserId, @IntRange(from = -9223372036854775808L) int timeOut) {
        MultiUrlRetrofitBuilder builder = new MultiUrlRetrofitBuilder().name("AlbumCoverInfoProtocol").addConverterFactory(GsonConverterFactory.create()).baseUrl(Utils.getUrlsOrDefault(CommonConfigKeys.albumSingerCdnV2Url, "https://imagecdn.example/container/v2/image")).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults().useSecondaryClient(true);
        // A timeOut of 0 keeps the builder's default, and any other value is passed to it
        // unchanged.
        if(timeOut != 0) {
            builder.timeout(timeOut);
        }
        AlbumCoverInfoProtocol.IService service = builder.build().create(AlbumCoverInfoProtocol.IService.class);
        JSONObject dataJsonObj = new JSONObject();

        try {
            // Non-positive ids are left out entirely, so the server sees no key rather than a
            // zero.
            if(evleLioId > 0L) {
                dataJsonObj.put("evleLioId",evleLioId);
            }

            // Null or empty strings are skipped, so a call with no usable identifiers still sends
            // an empty object.
            if(!TextUtils.isEmpty(hash)) {
                dataJsonObj.put("hash",hash);
            }

            if(!TextUtils.isEmpty(fileName)) {
                dataJsonObj.put("filename",fileName);
            }

            // aik_userid is sent only alongside is_aik=1, and aikUserId is ignored when isAik is
            // false.
            if(isAik) {
                dataJsonObj.put("is_aik",1);
                dataJsonObj.put("aik_userid",aikUserId);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged, and the request still goes out with whatever keys
            // were added before it.
            e.printStackTrace();
        }

        // The data parameter is the array as a string, e.g. [{"hash":"abc","filename":"x.mp3"}]
        // when only hash and fileName are given.
        JSONArray dataJsonArr = new JSONArray();
        dataJsonArr.put(dataJsonObj);
        ParamGenerator paramGenerator = ParamGenerator.newInstance().withAppInfo().withDevice().put("author_image_type","4,5").put("album_image_type","-3").putValue("isCdn", 1).put("data",dataJsonArr.toString());
        if(ConfigFlagHolder.getInstance().isConfigEnabled()) {
            paramGenerator.putValue("show_union_cover", Integer.valueOf(1));
        }

        Map<String, String> ketParams = paramGenerator.build();
        Map<String, String> headers = ProtocolHeaders.getCommonParams();
        // The extra headers are added to the map returned by ProtocolHeaders.getCommonParams.
        headers.put("uuid", CommonSettingPrefs.getInstance().getUuid(87));
        headers.put("KG-TID", String.valueOf(336));
        headers.put("clientVer", String.valueOf(SystemUtils.getVersionCode(AppState.getContext())));

        try {
            Response<AlbumCoverInfoProtocol.Entity> response = service.getSync(ketParams, headers).execute();
            // HTTP errors, empty bodies and thrown exceptions all end as null, so callers must
            // null-check before calling getCoverUrl.
            return response != null && response.isSuccessful() && response.body() != null?response.body():null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both methods take the full request from the query and header maps, and only getSync is
     * called in this class.
     */
    interface IService {
        @GET
        Observable<AlbumCoverInfoProtocol.Entity> get(@QueryMap Map<String, String> queryParams, @HeaderMap Map<String, String> headers);

        @GET
        Call<AlbumCoverInfoProtocol.Entity> getSync(@QueryMap Map<String, String> queryParams, @HeaderMap Map<String, String> headers);
    }

    /**
     * Gson maps the JSON fields onto these public fields by name, including status, error_code and
     * errmsg.
     */
    public static class Entity implements PtcBaseEntity {
        public int status;
        public int error_code;
        public String errmsg;
        public List<AlbumCoverInfoProtocol.Entity.ContentBean> data;

        public Entity() {
        }

        /**
         * Only the first ContentBean and its first album or author are examined. A non-empty
         * union_cover wins only while the config flag is on, and a non-empty sizable_cover comes
         * next. After those, the first author's sizable_avatar is returned as is, even if empty.
         * For example, with the flag off and an album holding union_cover "u" and sizable_cover
         * "s", the result is "s". It is null when data is empty.
         */
        public String getCoverUrl() {
            if(!ListUtil.isEmpty(this.data)) {
                if(!ListUtil.isEmpty(this.data.get(0).album) && ConfigFlagHolder.getInstance().isConfigEnabled() && !TextUtils.isEmpty(this.data.get(0).album.get(0).union_cover)) {
                    return this.data.get(0).album.get(0).union_cover;
                }

                if(!ListUtil.isEmpty(this.data.get(0).album) && !TextUtils.isEmpty(this.data.get(0).album.get(0).sizable_cover)) {
                    return this.data.get(0).album.get(0).sizable_cover;
                }

                if(!ListUtil.isEmpty(this.data.get(0).author)) {
                    return this.data.get(0).author.get(0).sizable_avatar;
                }
            }

            return null;
        }

        public static class AuthorBean implements PtcBaseEntity {
            public String sizable_avatar;

            public AuthorBean() {
            }
        }

        public static class AlbumBean implements PtcBaseEntity {
            public String union_cover;
            public String sizable_cover;

            public AlbumBean() {
            }
        }

        /**
         * One entry per requested item, holding the album and author lists that getCoverUrl reads
         * from.
         */
        public static class ContentBean implements PtcBaseEntity {
            public List<AlbumBean> album;
            public List<AuthorBean> author;

            public ContentBean() {
            }
        }
    }

}
