/*
 * Posts a reply to a feedback thread and returns the parsed reply result. replyFeedback builds a
 * Retrofit service for the nested interface and serializes fid, content, from, user id, token and
 * device id into one JSON object. It sends that object both as the JSON request body and as input
 * to the generated query parameters. The call runs synchronously on the calling thread.
 */
package com.zaltatro.android.app.userfeedback.history.net;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.userfeedback.history.bean.NewNetFbReplyItem;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class NewFbReplyReqPkgApi {

    interface NewFbReplyReqNetPkg {

        /**
         * No path is given, so the request goes to the base URL the builder picks, sending both
         * the query map and the JSON body.
         */
        @POST
        Call<NewNetFbReplyItem> replyReqPkgSync(@QueryMap Map<String, String> parameters,
                                                @Body RequestBody body);
    }

    /**
     * 反馈回复操作
     *
     * @param fid        反馈标识
     * @param user_id    用户id
     * @param token      用户令牌
     */
    public static NewNetFbReplyItem replyFeedback(String fid, String content, @IntRange(from = -2147483648L, to = 2147483647L) int from, String user_id,
                                                  String token, String androidID) throws IOException{
        // A new Retrofit instance is built on every reply; base URLs come from the
        // utilSuggestionReplyUrl config, with a built-in fallback.
        NewFbReplyReqNetPkg api = new MultiUrlRetrofitBuilder()
                .name("Feedback_Reply")
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.utilSuggestionReplyUrl, "https://gateway.zaltatro.com/tools.mobile/v1/suggestion/reply"))
                .applyDefaults()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(NewFbReplyReqNetPkg.class);

        JSONObject objectSend;

        try {
            objectSend = new JSONObject();
            objectSend.put("fid", fid);
            objectSend.put("content", content);
            objectSend.put("from", from);
            objectSend.put("user_id", user_id);
            objectSend.put("token", token);
            objectSend.put("deviceid", androidID);
        } catch (Exception e) {
            // Any failure while building the JSON surfaces as an IllegalArgumentException with no
            // message.
            throw new IllegalArgumentException();
        }

        // The query map is built from the default parameters plus the exact body string that is
        // sent, so both must come from the same objectSend.
        Call<NewNetFbReplyItem> call = api.replyReqPkgSync(
                ParamGenerator.create()
                        .defaultParams()
                        .body(objectSend.toString())
                        .toMap(),
                RequestBody.create(MediaType.parse("application/json"), objectSend.toString()));

        // execute blocks until the response arrives, so this must run off the main thread. Network
        // failures throw IOException, and body() is null for a non-successful HTTP status.
        return call.execute().body();
    }
}
