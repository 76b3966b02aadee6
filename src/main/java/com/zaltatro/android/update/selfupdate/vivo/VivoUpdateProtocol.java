/*
 * Produces a signed POST call, not yet executed, that asks the vivo developer gateway for the
 * online version of the app package. createVersionCall builds a Retrofit client bound to a single
 * gateway URL. It fills a parameter map with a nested bizParam map, a timestamp and the account,
 * and hands the map to buildSign. The returned signature is added to the same map, and the whole
 * map becomes the JSON request body, so the signed fields and the sent fields come from one
 * source.
 */
package com.zaltatro.android.update.selfupdate.vivo;

import signing.SignHelper;

import com.zaltatro.common.player.kugouplayer.NativeCrypto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class VivoUpdateProtocol {

    private final String account = "YOUR_VIVO_ACCOUNT";
    // signing key is decoded by the player's native helper
    private final String signKey = new String(NativeCrypto.decrypt(825505074, null));

    /**
     * Builds the request signature from every non-null parameter, sorted by key so HashMap order
     * cannot change the signed text. Example: account=A,
     * bizParam={"packageName":"com.zaltatro.android"}, timestamp=1700 gives
     * "account=A&bizParam={"packageName":"com.zaltatro.android"}&timestamp=1700". No usable
     * parameters yield "".
     */
    private String buildSign(Map<String, Object> params) {

        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);

        List<String> signList = new ArrayList<>();
        for (String key : keys) {
            Object value = params.get(key);
            if (value == null) {
                continue;
            }
            String valueStr = value.toString();
            // The nested map is rendered as JSON text, the same form the JSON body uses, rather
            // than with Map.toString, which would give {packageName=com.zaltatro.android}.
            if ("bizParam".equals(key) && value instanceof Map) {
                valueStr = new JSONObject((Map) value).toString();
            }
            signList.add(key + "=" + valueStr);
        }

        if (!signList.isEmpty()) {
            StringBuilder signStr = new StringBuilder();
            for (String str : signList) {
                // Each entry is prefixed with &, and substring(1) drops the first one: entries a=1
                // and b=2 give &a=1&b=2, then a=1&b=2.
                signStr.append("&").append(str);
            }
            return SignHelper.sign(signStr.substring(1), signKey);
        }
        return "";
    }

    public Call<ResponseBody> createVersionCall() {
        final SelfUpdateInterface api = new MultiUrlRetrofitBuilder()
                .name("VivoUpdateModel")
                .baseUrls(new String[]{"https://developer-api.vivo.com.cn/gateway/developer/app/publish/v1/get-online-version"})
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build().create(SelfUpdateInterface.class);

        // The timestamp is a millisecond count written as a decimal string; it is part of the
        // signed text, so each call signs different input.
        String timestamp = "" + System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> bizParam = new HashMap<>();
        bizParam.put("packageName", "com.zaltatro.android");
        params.put("bizParam", bizParam);
        params.put("timestamp", timestamp);
        params.put("account", "YOUR_VIVO_ACCOUNT");
        String sign = buildSign(params);
        // sign is added only after buildSign has run, so the signature never covers itself.
        params.put("sign", sign);

        JSONObject jsonObject = new JSONObject(params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        return api.getBodyResult(body);
    }

    private interface SelfUpdateInterface {
        @POST
        Call<ResponseBody> getBodyResult(@Body RequestBody body);
    }
}
