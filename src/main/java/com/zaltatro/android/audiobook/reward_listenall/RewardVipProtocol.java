/*
 * Builds the network calls for the audiobook free-listening feature: a GET that fetches the
 * free-mode entry config, and a POST that claims a trial VIP for a product and transaction. Each
 * request builds its own Retrofit service, named for its endpoint, whose base URL comes from a
 * config key with a fixed fallback. fetchFreeModeEntity runs the config call synchronously on the
 * caller's thread and turns any failure into null. The VIP claim signs the default query
 * parameters together with the JSON body text, so that exact text is what must be sent.
 */
package com.zaltatro.android.audiobook.reward_listenall;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.audiobook.reward_listenall.entity.LBookFreeModeNetEntity;
import com.zaltatro.android.audiobook.reward_listenall.entity.RewardListenAllResultEntity;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;

import java.util.Map;
import java.util.UUID;

import app.user.CommonEnvManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class RewardVipProtocol {

    public static ParamGenerator createBaseParams() {
        return ParamGenerator.create().withDefaults();
    }

    public static LBookFreeModeNetEntity fetchFreeModeEntity() {
        try {
            // execute() blocks until the response arrives, so this must not run on the main
            // thread; Retrofit yields a null body for non-success responses.
            LBookFreeModeNetEntity entity = requestFreeModeConfig().execute().body();
            return entity;
        } catch (Exception e) {
        }
        return null;
    }

    public static Call<LBookFreeModeNetEntity> requestFreeModeConfig() {
        NetServices netService = new MultiUrlRetrofitBuilder()
                .name("lbook_freemode")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.LBOOK_PENDANT_ENTER_URL, "https://gateway.zaltatro.com/evbevik/v1/index_pendant_enter")).applyDefaults().build()
                .create(NetServices.class);

        ParamGenerator paramGenerator = createBaseParams();
        paramGenerator.putValue("client", 2);
        paramGenerator.putValue("enter_id", 2);

        // Only logged-in users add their id and token; guests send a request signed from the
        // default and fixed parameters alone.
        if (CommonEnvManager.isLoggedIn()) {
            paramGenerator.putValue("userid", CommonEnvManager.getUserId());
            paramGenerator.putString("token", CommonEnvManager.getUnicomAccountTokenOrName());
        }

        return netService.getNetConfig(paramGenerator.sign().toMap());
    }

    public static Call<RewardListenAllResultEntity> requestListenAllVip(String productId, String transactionNo) {
        // The defaults become a plain map without sign(), because this request computes its
        // signature by hand below.
        Map<String, String> params = ParamGenerator.create().withDefaults().toMap();
        JSONObject data = new JSONObject();
        try {
            data.put("kugouid", CommonEnvManager.getUserId());
            data.put("product_id", productId);
            data.put("busi_type", "bookvip");
            data.put("clientappid", SystemUtils.getConfiguredTimeout());
            data.put("clienttoken", CommonEnvManager.getUnicomAccountTokenOrName());
            data.put("platform", "android");
            data.put("trade_no",transactionNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature covers the default key, the query map and the serialized body, and is
        // computed before "signature" is added, so it does not cover itself.
        String signature = Utils.getSignWithMapAndSalt(SystemUtils.getDefaultKey(), params, data.toString());
        params.put("signature", signature);
        // The body is serialized from the same unchanged JSONObject as the signed text above, so
        // the sent body matches what was signed.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), data.toString());

        NetServices netService = new MultiUrlRetrofitBuilder()
                .name("lbook_trial_vip")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.receiveTrialVip, "https://gateway.zaltatro.com/kugouvip/v1/receive_trial_vip")).applyDefaults().build()
                .create(NetServices.class);

        return netService.getListenAllVip(params, body);
    }

    public static String generateUuid() {
        // A random type-4 UUID in its 36-character hyphenated form.
        String id = UUID.randomUUID().toString();
        return id;
    }

    /**
     * Neither method carries a path, so each request goes to the base URL its builder was given.
     */
    public interface NetServices {
        @GET
        Call<LBookFreeModeNetEntity> getNetConfig(@QueryMap Map<String, String> params);

        @POST
        Call<RewardListenAllResultEntity> getListenAllVip(@QueryMap Map<String, String> params, @Body RequestBody body);
    }
}
