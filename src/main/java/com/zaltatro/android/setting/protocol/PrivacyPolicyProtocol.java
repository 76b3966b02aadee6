/*
 * Builds a request for privacy policy information about the given URLs and returns it as an
 * unexecuted Retrofit Call that the caller must execute or enqueue. Each call creates a new client
 * whose base URLs come from the config key, with a fixed default address used by
 * Utils.getUrlsOrDefault. The query map carries the client parameters plus a signature, and the
 * body is a JSON object holding the URLs. The signature is computed over those parameters and the
 * exact body string that is then sent, so the parameters and body must not change after it is
 * computed.
 */
package com.zaltatro.android.setting.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import app.context2.AppState;

public class PrivacyPolicyProtocol {
    /**
     * The signed client parameters travel in the query string, and the JSON payload travels as the
     * request body.
     */
    private interface PrivacyPolicyInterface {
        @POST()
        Call<ResponseBody> getBodyResult(@QueryMap Map<String, Object> paramMap,
                                         @Body RequestBody body);
    }

    public Call<ResponseBody> getPrivacyPolicy(String[] urls) {
        PrivacyPolicyInterface protocol = new MultiUrlRetrofitBuilder().name("PrivacyPolicyModel")
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.privacyPolicyUpdate,
                        "https://gateway.musicapp.example/resourcego.service/v1/get_privacy_info"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build()
                .create(PrivacyPolicyInterface.class);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        paramMap.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
        paramMap.put("uuid", "-");
        paramMap.put("appid", String.valueOf(SystemUtils.getConfiguredTimeout()));
        paramMap.put("clientver", String.valueOf(SystemUtils.getVersionCode(AppState.getContext())));
        paramMap.put("clienttime", String.valueOf(SystemUtils.currentTimeSeconds()));
        // The body has the form {"urls":[...]}; if building the array throws, the error is only
        // logged and an object without "urls" is sent.
        JSONObject encryptJsonObject = new JSONObject();
        try {
            encryptJsonObject.put("urls", new JSONArray(urls));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signature is added only after it is computed, so it covers the six parameters above
        // and this body string but not itself; the same toString() result is sent as the body so
        // that both sides match.
        String signature = ParamGenerator.computeSignature(paramMap, encryptJsonObject.toString());
        paramMap.put("signature", signature);
        // Nothing is sent here; the Call is only executed when the caller runs or enqueues it.
        final Call<ResponseBody> call = protocol.getBodyResult(
                paramMap,
                RequestBody.create(MediaType.parse("application/json;charset=utf-8"), encryptJsonObject.toString()));
        return call;
    }
}
