/*
 * Queries the Honor app market for the app's current release in two steps. fetchAccessToken trades
 * the client credentials for a token, then queryUpdate builds an authorized GET with the appId.
 * Both build a new Retrofit on each call. The token request runs synchronously inside queryUpdate,
 * so queryUpdate blocks and must stay off the main thread. The returned Call is not executed; the
 * caller runs it and parses the body.
 */
package com.zaltatro.android.update.selfupdate.honor;

import com.zaltatro.common.utils.StringUtils2;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
public class HonorUpdateProtocol {
    private final String grantType;
    private final String clientId;
    private final String clientSecret;

    public HonorUpdateProtocol() {
        clientSecret = "YOUR_HONOR_CLIENT_SECRET";
        clientId = "YOUR_HONOR_CLIENT_ID";
        grantType = "client_credentials";
    }

    private String fetchAccessToken() {
        String result = "";
        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .name("HonorUpdateModel")
                .baseUrls(new String[]{"https://iam.developer.honor.com/auth/token"})
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();

        SelfUpdateInterface selfUpdateService = retrofit.create(SelfUpdateInterface.class);

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("client_id", clientId);
        dataMap.put("client_secret", clientSecret);
        dataMap.put("grant_type", grantType);

        // Credentials go as a form-encoded body built from dataMap, matching the content type
        // given here.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"),
                StringUtils2.mapToQueryString(dataMap));

        try {
            Response<ResponseBody> o = selfUpdateService.getBodyResult(body).execute();
            // A non-2xx reply, an empty body, bad JSON or an I/O error all end in the empty
            // string, as does a body without access_token.
            if (o.isSuccessful() && o.body() != null) {
                result = o.body().string();
                JSONObject jsonObject = new JSONObject(result);
                return jsonObject.optString("access_token");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public Call<ResponseBody> queryUpdate() {
        String access_token = fetchAccessToken();
        // Returns null rather than a Call when no token was obtained, so callers must check for
        // null before execute().
        if (access_token.isEmpty()) return null;

        Retrofit retrofit = new MultiUrlRetrofitBuilder()
                .name("HonorUpdateModel")
                .baseUrls(new String[]{"https://appmarket-openapi-drcn.cloud.honor.com/openapi/v1/publish/get-app-current-release"})
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();

        SelfUpdateInterface selfUpdateService = retrofit.create(SelfUpdateInterface.class);

        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("appId", "YOUR_HONOR_APP_ID");

        Map<String, String> map = new HashMap<>();
        map.put("Authorization", "Bearer " + access_token);


        return selfUpdateService.getBodyResult(dataMap, map);
    }


    /**
     * Two overloads: a POST with a raw body for the token, and a GET with query and header maps
     * for the release lookup.
     */
    private interface SelfUpdateInterface {
        @POST
        Call<ResponseBody> getBodyResult(@Body RequestBody body);

        @GET
        Call<ResponseBody> getBodyResult(@QueryMap Map<String, Object> dataMap, @HeaderMap Map<String, String> bodyMap);
    }

}
