/*
 * Pulls messages from the long-chain sync endpoint. It sends the sync key stored in
 * CommonSettingPrefs, saves the key and sync time from the reply back there, and keeps each parsed
 * message except those of msgtype 93 and those whose tag is in the cached unsubscribed set.
 * Because every parsed reply overwrites the stored key, each pull sends the key saved by the
 * previous one. The request runs synchronously with execute(). Callers read isStatusOk and isEnd
 * on the returned object, whose fields keep their defaults when a step fails.
 */
package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.utils.UnSubscribeUtil;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class MsgLongChainPullProtocol {

    /**
     * Returns a LongChainPullResult on every path except a supported proxy call, never null. When
     * the body cannot be built, the HTTP call fails, or the reply has no body, the result is
     * returned with status 0 and a null list.
     */
    public LongChainPullResult pullLongChain(long uid) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(uid, this, 519283020980784L);
            if (proxyResult.isSupported) {
                return (LongChainPullResult) proxyResult.result;
            }
        }
        LongChainPullResult result = new LongChainPullResult();

        String body = null;
        try {
            JSONObject json = new JSONObject();
            // If building this JSON throws, body stays null and the method returns before any
            // network call.
            json.put("s", CommonSettingPrefs.getInstance().getLongChainSyncKeyText());
            body = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(body)) {
            return result;
        }
        ProtocolService service = new MultiUrlRetrofitBuilder()
                .name("getLongChainMsgPull")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.mcenterSyncPullUrl, "https://msg.mobile.example/v3/sync/pull"))
                .applyDefaults()
                .build()
                .create(ProtocolService.class);

        RequestBody rb = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body);
        // The query carries userid, token and sv=1, and the same body text is passed to setBody
        // and sent as the POST body.
        Map<String, String> params = ParamGenerator.newInstance().putUserId("userid").putToken()
                .put("sv", 1).setBody(body).toMap();
        Call<ResponseBody> call = service.getLongChainMsgPull(params, rb);
        try {
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // new String(byte[]) decodes with the platform default charset, which is UTF-8
                    // on Android.
                    String txt = new String(responseBody.bytes());
                    JSONObject json = null;
                    try {
                        json = new JSONObject(txt);
                        // status, errcode and error are required. If one is missing, the
                        // JSONException is thrown before the saves below, so the stored sync key
                        // and time stay unchanged.
                        result.status = json.getInt("status");
                        result.errcode = json.getInt("errcode");
                        result.error = json.getString("error");
                        result.syncKey = json.optString("s");
                        result.syncTime = json.optString("syt");
                        result.isEnd = json.optInt("is_end");
                        // 保存本次同步返回的 s 和 syt
                        CommonSettingPrefs.getInstance().setLongChainSyncKey(!TextUtils.isEmpty(result.syncKey) ? result.syncKey : "");
                        CommonSettingPrefs.getInstance().setLongChainSyncTime(!TextUtils.isEmpty(result.syncTime) ? result.syncTime : "");

                        JSONArray arr = json.optJSONArray("list");
                        if (arr != null) {
                            result.list = new ArrayList<>();
                            //过滤取消关注
                            HashSet<String> unSubscribeTags = UnSubscribeUtil.getCacheUnSubscribeTags();
                            if (unSubscribeTags == null)
                                unSubscribeTags = new HashSet<>();
                            for (int i = 0; i < arr.length(); i++) {
                                try {
                                    // A malformed entry is reported and skipped, while the rest of
                                    // the array is still read.
                                    JSONObject msgJson = arr.getJSONObject(i);
                                    MsgEntity msg = MsgEntity.buildFromJson(msgJson, uid, false);
                                    if (msg != null && msg.msgtype != 93 &&
                                            !unSubscribeTags.contains(msg.tag)) {    //移除msgtype==93的消息
                                        result.list.add(msg);
                                    }
                                } catch (JSONException e) {
                                    DebugLog.reportException(e);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        DebugLog.reportException(e);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface ProtocolService {
        @POST
        public Call<ResponseBody> getLongChainMsgPull(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * status defaults to 0, so a result from a failed pull reports isStatusOk false and isEnd
     * false.
     */
    public static class LongChainPullResult {
        public int status;
        public int errcode;
        public String error;
        public String syncKey;
        public String syncTime;
        public int isEnd;
        public List<MsgEntity> list;

        public boolean isStatusOk() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519832776802864L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            return status == 1;
        }

        public boolean isEnd() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519837071770161L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            // Only is_end 1 counts as the end; a missing is_end parses as 0.
            return isEnd == 1;
        }
    }
}
