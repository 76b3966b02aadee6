/*
 * Sends a receipt request for one message key and returns the server's status, errcode and error.
 * fetchReceipt signs the user id, token and key, issues a blocking GET through a Retrofit service
 * whose URL comes from config, and parses the JSON reply.
 */
package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import app.user.CommonEnvManager;

public class MessageReceiptProtocol {

    /**
     * Every field stays at its default (0, null and 0) when the request is skipped.
     */
    public static class ReceiptResult {
        public int errcode;
        public String error;
        public int status;
    }

    interface IMessageReceiptService {
        @GET
        Call<ResponseBody> receipt(@QueryMap Map<String, String> map);
    }

    public static ReceiptResult fetchReceipt(String key) {
        ReceiptResult result = null;
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(key, null, 519287315948081L);
            if (proxyResult.isSupported) {
                return (ReceiptResult) proxyResult.result;
            }
        }
        // An empty key or a logged-out user (id 0) returns an empty result without any network
        // call. A network failure returns null instead, so callers can tell the two cases apart.
        if (TextUtils.isEmpty(key)) {
            return new ReceiptResult();
        }
        long userId = CommonEnvManager.getUserId();
        if (userId == 0) {
            return new ReceiptResult();
        }
        // Signed over an empty body, since the GET sends none.
        Map<String, String> params = ParamGenerator.create().putParam("userid", userId).putStringParam("token", CommonEnvManager.getUnicomAccountTokenOrName()).putStringParam("key", key).signWithBody("");
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("MessageReceiptProtocol").addConverterFactory(GsonConverterFactory.create()).baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.mcenterMessageReceiptV3Url, "https://msg.mobile.service.example/v3/statistic/receipt")).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults().build();
        IMessageReceiptService service = retrofit.create(IMessageReceiptService.class);
        String jsonString;
        try {
            // Blocking call; a null body or an IOException returns null.
            ResponseBody body = service.receipt(params).execute().body();
            if (body == null) {
                return result;
            }
            jsonString = body.string();
            result = new ReceiptResult();
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
        // a parse failure still returns the (partly filled) result
        try {
            JSONObject object = new JSONObject(jsonString);
            result.status = object.getInt("status");
            result.errcode = object.getInt("errcode");
            result.error = object.getString("error");
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
