/*
 * Holds the network requests for long-audio albums. fetchAlbumDetail posts a signed JSON body that
 * asks for one album's base, tags and extra fields. fetchFeeVoiceInfo sends a GET for the VIP
 * intercept prompt sound list. fetchCachedFeeVoice emits the locally stored voice info when it is
 * valid. Both network calls build a new NetServices instance named LBOOK_PLAY_VOICE against a
 * configured URL, with a default as fallback. Every method first offers the call to SwordProxy and
 * returns the proxy's result when the call is supported.
 */
package com.zaltatro.framework.service.program.feevoice;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.mymusic.model.AlbumDetailInfo;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.program.feevoice.entity.LBookFeeVoiceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import app.album.fee.AlbumDetailConverter;
import app.album.fee.LBookFeeVoiceUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.requestparams.RequestHeaderFactory;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Subscriber;

public class LBookFeeVoiceProtocol {

    /**
     * 查询当前专辑的详情
     *
     * @param albumId 专辑id
     * @return 当前专辑的详情
     */
    public static Observable<AlbumDetailInfo> fetchAlbumDetail(long albumId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(albumId, null, 350782864585248L);
            if (proxyResult.isSupported) {
                return (Observable<AlbumDetailInfo>) proxyResult.result;
            }
        }
        // Unlike the voice request, this service uses the secondary client and
        // AlbumDetailConverter rather than Gson.
        NetServices netServices = new MultiUrlRetrofitBuilder()
                .name("LBOOK_PLAY_VOICE")
                .useSecondaryClient(true)
                .addConverterFactory(AlbumDetailConverter.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.kmrAlbums, "https://gateway.zaltatro.com/openapi/kmr/v1/albums"))
                .applyDefaults()
                .build()
                .create(NetServices.class);
        // The query holds the base parameters plus userid and token, and this same map is the
        // input to the signature.
        ParamGenerator paramGenerator = ParamGenerator.create().addBaseParams();
        paramGenerator.addUserId("userid").addToken("token");
        Map<String, String> queryContent = paramGenerator.toMap();
        JSONObject jsonObject = new JSONObject();
        JSONObject requestJsonObject = new JSONObject();
        JSONArray dataJsonArray = new JSONArray();
        try {
            // Builds
            // {"data":[{"entity_id":albumId}],"show_song_count":1,"fields":"base,tags,extra"}; a
            // JSONException here is only printed.
            jsonObject.put("entity_id", albumId);
            dataJsonArray.put(jsonObject);
            requestJsonObject.put("data", dataJsonArray);
            requestJsonObject.put("show_song_count", 1);
            requestJsonObject.put("fields", "base,tags,extra");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature covers the query map plus the exact body string, and the request sends the
        // toString of the same object, so the body must not change between signing and sending.
        String signatureStr = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), queryContent, requestJsonObject.toString());
        // signature is added only after signing, so it is not part of its own input.
        queryContent.put("signature", signatureStr);
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, requestJsonObject.toString());
        Map<String, String> headersMap = RequestHeaderFactory.buildTidParams("78");
        return netServices.getDetailInfoBaseObs(headersMap, queryContent, requestBody);
    }


    /**
     * 请求VIP试听语音
     *
     * @return 语音的网络请求
     */
    public static Observable<LBookFeeVoiceInfo> fetchFeeVoiceInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 350787159552545L);
            if (proxyResult.isSupported) {
                return (Observable<LBookFeeVoiceInfo>) proxyResult.result;
            }
        }
        // A GET whose query is the base and extra parameters; the response is parsed with Gson.
        return new MultiUrlRetrofitBuilder()
                .name("LBOOK_PLAY_VOICE")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.vipInterceptPromptSound, "https://gateway.zaltatro.com/evbevik/v1/vip_intercept_prompt_sound/list"))
                .applyDefaults()
                .build()
                .create(NetServices.class)
                .getFeeVoiceInfoObs(ParamGenerator.create().addBaseParams().addExtraParams().toMap());
    }


    /**
     * 获取缓存的VIP试听语音
     *
     * @return 语音信息的实体类的被观察者
     */
    public static Observable<LBookFeeVoiceInfo> fetchCachedFeeVoice() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 350791454519842L);
            if (proxyResult.isSupported) {
                return (Observable<LBookFeeVoiceInfo>) proxyResult.result;
            }
        }
        // The cache is read on each subscription rather than when the Observable is created.
        return Observable.create(new Observable.OnSubscribe<LBookFeeVoiceInfo>() {
            @Override
            public void call(Subscriber<? super LBookFeeVoiceInfo> subscriber) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(subscriber, this, 350645425629728L);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                LBookFeeVoiceInfo cachedFeeVoiceInfo = LBookFeeVoiceUtils.loadVoiceInfo();
                // A missing or invalid cache entry emits nothing, but onCompleted still fires, so
                // subscribers see an empty stream rather than an error.
                if (cachedFeeVoiceInfo != null && cachedFeeVoiceInfo.isValid()) {
                    // The cache flag lets consumers tell this result apart from a network result.
                    cachedFeeVoiceInfo.setCache(true);
                    subscriber.onNext(cachedFeeVoiceInfo);
                }
                subscriber.onCompleted();
            }
        });
    }


    public interface NetServices {

        @GET
        Observable<LBookFeeVoiceInfo> getFeeVoiceInfoObs(@QueryMap() Map<String, String> queryContent);

        /**
         * The JSON content type comes from the fixed header here; the header map adds further
         * headers on top of it.
         */
        @Headers("Content-Type:application/json; charset=UTF-8")
        @POST
        Observable<AlbumDetailInfo> getDetailInfoBaseObs(@HeaderMap Map<String, String> headersMap, @QueryMap() Map<String, String> queryContent, @Body() RequestBody requestBody
        );
    }
}
