/*
 * Builds Retrofit calls for two welfare endpoints: one fetches the welfare list and one claims an
 * item. Each method assembles a service through MultiUrlRetrofitBuilder with Gson conversion and
 * an RxJava call adapter. Base URLs come from a remote config key, with a built-in default address
 * as the fallback. The returned Call has not been run yet; the caller executes or enqueues it.
 * Both requests carry the same identity parameters (app, version, device, user and token) produced
 * by ParamGenerator.
 */
package com.zaltatro.android.audiobook.vip.protocol;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.audiobook.vip.entity.SSVIPWelfareReceiveInfo;
import com.zaltatro.android.audiobook.vip.entity.SSVIPWelfareV2;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;

public class SSVIPWelfareProtocol {

    /**
     * 星享卡福利 列表
     */
    public static Call<SSVIPWelfareV2> getWelfareList() {

        // The GET sends everything as query parameters; plat and type are fixed values, and sign()
        // is applied after the last put and before build().
        return new MultiUrlRetrofitBuilder()
                .name("SSVipWelfare")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.vipSuperWelfareList, "https://gateway.zaltatro.com/vip/v2/super/welfarelist"))
                .applyDefaults()
                .build()
                .create(SSVIPWelfareServices.class)
                .getUserWelfareV2(ParamGenerator.create().withAppId().withClientVersion().withMid().withUuid()
                        .withDfid().withUserId("userid").withToken()
                        .put("plat", "android")
                        .put("type", "book")
                        .sign().build());
    }

    /**
     * 领取星享卡福利
     */
    public static Call<SSVIPWelfareReceiveInfo> receiveWelfare2(String orderno, @IntRange(from = 0) int userType) throws JSONException {

        // A fresh builder and service are created on every call, and nothing is kept between
        // invocations.
        final SSVIPWelfareServices welfareServices = new MultiUrlRetrofitBuilder()
                .name("SSVipWelfare")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.vipSuperWelfareRec, "https://gateway.zaltatro.com/vip/v2/super/welfarerec"))
                .applyDefaults().build().create(SSVIPWelfareServices.class);
        // forPost prepares the query map for a POST; the signature is added later because it has
        // to cover the body.
        final ParamGenerator params =
                ParamGenerator.create().withAppId().withClientVersion().withMid().withUuid()
                        .withDfid().withUserId("userid").withToken()
                        .put("orderno", orderno)
                        .forPost();
        // The body is a JSON object holding only user_type. It is serialized once into content,
        // and that same string is both passed to putBodySignature and sent as the request body, so
        // the signed text and the sent text match exactly.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("user_type", userType);
        final String content = jsonObject.toString();
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), content);
        return welfareServices.receiveWelfare(
                params.putBodySignature(content)
                        .build(),
                body
        );
    }


    /**
     * Neither annotation carries a relative path, so each request goes to the base URL the builder
     * was given.
     */
    public interface SSVIPWelfareServices {

        @GET
        Call<SSVIPWelfareV2> getUserWelfareV2(@QueryMap Map<String, String> params);

        @POST
        Call<SSVIPWelfareReceiveInfo> receiveWelfare(@QueryMap Map<String, String> params, @Body RequestBody body);
    }
}
