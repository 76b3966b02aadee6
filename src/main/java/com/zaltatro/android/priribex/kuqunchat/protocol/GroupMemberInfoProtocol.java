/*
 * Fetches one member's settings from the group service with a blocking Retrofit call and copies
 * the outcome into a PlaybackState used as a plain result holder. queryMemberInfo builds the
 * service, the request body and a signed query map, runs the call on the calling thread, and
 * passes the parsed body to applyMemberInfo. Any failure is reported through DebugLog rather than
 * thrown, so the caller always gets back the holder, filled with whatever was set before the
 * failure.
 */
package com.zaltatro.android.priribex.kuqunchat.protocol;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.priribex.PriribexRequestBuilder;
import com.zaltatro.common.kuqunapp.bean.PriribexNetResult;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;

import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import player.state.PlaybackState;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class GroupMemberInfoProtocol {

    /**
     * The first argument is sent as memberid and also copied into durationMs. The second is sent
     * as groupid.
     */
    public PlaybackState queryMemberInfo(long playlistId, final int memberId) {
        final PlaybackState result = new PlaybackState();
        result.durationMs = playlistId;

        new PriribexRequestBuilder();
        // The endpoint URL comes from the kugroupMemberSetting config key, with the hard-coded URL
        // used when no config value exists.
        ProtocolService service = PriribexRequestBuilder.buildRequest(Utils.getUrlsOrDefault(KGConfigKeys.kugroupMemberSetting, "https://m1fxgroup.zaltatro.com/api/v3/member/setting"))
                .name("GroupMemberInfoProtocol")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.kugroupMemberSetting, "https://m1fxgroup.zaltatro.com/api/v3/member/setting"))
                .applyDefaults()
                .build()
                .create(ProtocolService.class);

        // Common and client parameters are appended before the two ids, under the key plat.
        RequestBody body = ParamGenerator.create().appendCommonParams().appendClientParams()
                .withKey("plat")
                .put("memberid", playlistId)
                .put("groupid", memberId).buildBody();

        // The query map is derived from the finished body, so it must be built after the body and
        // from that same body object.
        Map<String, String> header = ParamGenerator.create().withRequestBody(body,
                "https://m1fxgroup.zaltatro.com/api/v3/member/setting").buildQueryMap();

        try {
            Call<MemberInfoResult> call = service.getMemberInfo(header, body);
            // execute blocks until the response arrives, so this method has to run off the main
            // thread.
            Response<MemberInfoResult> response = call.execute();
            applyMemberInfo(response.body(), result);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return result;
    }

    /**
     * Maps the response onto the holder. Take a response with status 0 and errcode 3003: errorCode
     * becomes 0, retryCount becomes 3003, state becomes 3, and parsing stops. Any status other
     * than 1 stops parsing here, and only errcode 3003 sets state.
     */
    private static void applyMemberInfo(MemberInfoResult memberInfoResult, PlaybackState mini2) {
        try {
            // A null body, for example from an error response, leaves the holder untouched apart
            // from durationMs.
            if (mini2 != null && memberInfoResult != null) {
                mini2.errorCode = memberInfoResult.status;
                if (mini2.errorCode != 1) {
                    mini2.retryCount = memberInfoResult.errcode;
                    if (mini2.retryCount == 3003) {
                        mini2.state = 3;
                    }
                    return;
                }

                JsonElement dataJson = memberInfoResult.data;
                if (dataJson == null) {
                    return;
                }
                // Converts the Gson tree back to JSON text so that org.json can parse it.
                String dataStr = dataJson.toString();


                if (TextUtils.isEmpty(dataStr)) {
                    return;
                }
                JSONObject allObject = new JSONObject(dataStr);
                JSONObject jsonObject = allObject.optJSONObject("info");
                if (jsonObject == null) {
                    return;
                }
                // Take data of {"info":{"nick_name":"A"}}: label becomes "A", and with role
                // absent, state falls back to 3.
                mini2.label = jsonObject.optString("nick_name", "");
                mini2.state = jsonObject.optInt("role", 3);
            }

        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    interface ProtocolService {
        @POST
        Call<MemberInfoResult> getMemberInfo(@QueryMap Map<String, String> queryMap, @Body RequestBody body);
    }

    /**
     * Adds the untyped data payload to the shared result fields such as status and errcode.
     */
    private static class MemberInfoResult extends PriribexNetResult {
        JsonElement data;
    }
}
