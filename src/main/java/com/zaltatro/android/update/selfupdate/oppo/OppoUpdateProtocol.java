/*
 * Builds a signed version query for the app on the HeyTap open API. fetchAccessToken sends the
 * client credentials as query parameters and reads data.access_token from the reply. queryUpdate
 * then attaches that token, a millisecond timestamp, a random nonce and a signature over all three
 * plus the query parameters. The token request runs synchronously, so queryUpdate blocks, and it
 * returns an unexecuted Call, or null when no token was obtained.
 */
package com.zaltatro.android.update.selfupdate.oppo;

import signing.SignHelper;

import com.zaltatro.common.player.kugouplayer.NativeCrypto;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
public class OppoUpdateProtocol {
    private final String clientId;
    private final String clientSecret;
    private final String grantType;

    public OppoUpdateProtocol() {
        grantType = "client_credentials";
        clientId = "YOUR_OPPO_CLIENT_ID";
        clientSecret = new String(NativeCrypto.y(808727858, null));
    }


    /**
     * Signs "access_token=T&timestamp=MS&nonce=N" followed by the params sorted by key, with null
     * values skipped. With pkg=com.zaltatro.android, token T, time 1000 and nonce 42 this gives
     * "access_token=T&timestamp=1000&nonce=42&pkg=com.zaltatro.android". The fixed fields stay first
     * and are not sorted with the params.
     */
    private static final String signRequest(String access_token, String current_ms, String nonce_str, String secret_key, Map<String, Object> paramMap) {
        List<String> keyList = new ArrayList<>(paramMap.keySet());
        Collections.sort(keyList);
        List<String> paramList = new ArrayList<>();

        for (String key : keyList) {
            Object value = paramMap.get(key);
            if (value == null) {
                continue;
            }
            paramList.add(key + "=" + value);
        }

        StringBuilder builder = new StringBuilder();
        builder.append("access_token=").append(access_token)
                .append("&")
                .append("timestamp=").append(current_ms)
                .append("&")
                .append("nonce=").append(nonce_str);

        if (!paramList.isEmpty()) {
            for (String item : paramList) {
                builder.append("&").append(item);
            }
        }

        String content = builder.toString();

        // SignHelper.sign receives the whole string and the secret, so any change to field order
        // or separators changes the signature.
        return SignHelper.sign(content, secret_key);
    }

    private String fetchAccessToken() {
        String result = "";
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .name("OppoUpdateModel")
                .baseUrls(new String[]{"https://openapi.heytapmobi.com/oauth2/v1/token"})
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();

        SelfUpdateInterface selfUpdateService = retrofit.create(SelfUpdateInterface.class);

        // A String-valued map for the one-argument GET overload, which puts the credentials in the
        // query string.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("client_id", clientId);
        dataMap.put("client_secret", clientSecret);
        dataMap.put("grant_type", grantType);

        try {
            Response<ResponseBody> o = selfUpdateService.getBodyResult(dataMap).execute();
            if (o.isSuccessful() && o.body() != null) {
                result = o.body().string();
                JSONObject json = new JSONObject(result);
                JSONObject data_json = json.optJSONObject("data");
                // The token sits under data; a missing data object, a failed response or any
                // exception all yield the empty string.
                if (data_json != null) {
                    return data_json.optString("access_token");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public Call<ResponseBody> queryUpdate() {
        String accessToken = fetchAccessToken();
        if (accessToken.isEmpty()) return null;
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .name("OppoUpdateModel")
                .baseUrls(new String[]{"https://openapi.heytapmobi.com/selfupdate/query/version"})
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();

        SelfUpdateInterface selfUpdateService = retrofit.create(SelfUpdateInterface.class);

        // The same map is both signed and sent as the query, so a parameter added here is covered
        // by the signature without further changes.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("pkg", "com.zaltatro.android");

        // nextInt(20000) gives a nonce from 0 to 19999.
        String nonce_str = "" + new SecureRandom().nextInt(20000);
        // current_ms is used both in the header and in the signed string, so the two carry the
        // same value.
        String current_ms = "" + System.currentTimeMillis();

        Map<String, String> map = new HashMap<>();
        // Unlike the Honor request, the token goes in raw, with no Bearer prefix.
        map.put("Authorization", accessToken);
        map.put("X-Client-Send-Utc-Ms", current_ms);
        map.put("X-Nonce", nonce_str);
        // Signed with clientSecret, the same value sent to the token endpoint.
        map.put("X-Api-Sign", signRequest(accessToken, current_ms, nonce_str, clientSecret, dataMap));
        map.put("X-Api-Sign-Type", "sort");

        return selfUpdateService.getBodyResult(dataMap, map);
    }


    /**
     * The overloads differ only in their arguments: query only for the token, and query plus
     * headers for the version lookup.
     */
    private interface SelfUpdateInterface {
        @GET
        Call<ResponseBody> getBodyResult(@QueryMap Map<String, String> dataMap);

        @GET
        Call<ResponseBody> getBodyResult(@QueryMap Map<String, Object> dataMap, @HeaderMap Map<String, String> bodyMap);
    }


}
