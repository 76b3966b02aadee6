/*
 * Polls the server for new messages, using a sync key kept in CommonSettingPrefs. The request
 * sends {"s": stored key} as a JSON POST, with user id, refreshed user status and machine model as
 * query parameters. The reply's s always replaces the stored key, and every entry that builds into
 * a MsgEntity is kept. The call runs synchronously with execute(). Failures are logged, and an
 * IllegalArgumentException is additionally passed to KGUncaughtHandler.
 */
package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.utils.UserStatusManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.ArrayList;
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

public class MsgPullProtocol {

    /**
     * Returns a PullResult on every path except a supported proxy call. If a step fails, the
     * fields keep what was set so far, and status 0 means not OK.
     */
    public PullResult pullMessages(long uid) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(uid, this, 519278726012983L);
            if (proxyResult.isSupported) {
                return (PullResult) proxyResult.result;
            }
        }
        PullResult result = new PullResult();
        String body = null;
        try {
            JSONObject json = new JSONObject();
            // A JSONException here leaves body null, so the method returns the empty result
            // without contacting the server.
            json.put("s", CommonSettingPrefs.getInstance().getSyncKey());

            body = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(body)) {
            return result;
        }

        ProtocolService service = new MultiUrlRetrofitBuilder()
                .name("getMsgPull")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.mcenterSyncPollUrl, "https://msg.mobile.example/v3/sync/poll"))
                .applyDefaults()
                .build()
                .create(ProtocolService.class);

        RequestBody rb = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body);
        // refreshUserStatus is called on every poll to fill utype. The body is passed to
        // setBodyWithAppId together with the app id 286 and is also sent unchanged as the POST
        // body.
        Map<String, String> params = ParamGenerator.newInstance().putUserId("userid")
                .put("utype", UserStatusManager.refreshUserStatus())
                .putString("machine", UserStatusManager.getMachineModel())
                .setBodyWithAppId(286, body).toMap();
        Call<ResponseBody> call = service.getMsgPull(params, rb);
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
                        // status, errcode and error are required. A missing one throws before the
                        // sync key is saved, so the stored key is left as it was.
                        result.status = json.getInt("status");
                        result.errcode = json.getInt("errcode");
                        result.error = json.getString("error");
                        // time is optional and stays 0 when absent.
                        result.time = json.optInt("time");
                        result.syncKey = json.optString("s");
                        // optString gives "" for a missing s, so an absent or empty key clears the
                        // stored value to "" instead of keeping the previous one.
                        if (!TextUtils.isEmpty(result.syncKey)) {
                            CommonSettingPrefs.getInstance().setSyncKey(result.syncKey);
                        } else {
                            CommonSettingPrefs.getInstance().setSyncKey("");
                        }

                        JSONArray arr = json.optJSONArray("list");
                        if (arr != null) {
                            result.list = new ArrayList<>();
                            for (int i = 0; i < arr.length(); i++) {
                                // A malformed entry is reported and skipped, and the loop
                                // continues with the next index.
                                try {
                                    JSONObject msgJson = arr.getJSONObject(i);
                                    MsgEntity msg = MsgEntity.buildFromJson(msgJson, uid, false);
                                    if (msg != null) {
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
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            KGUncaughtHandler.sendCrashToBugTree(e);
        }

        return result;
    }

    public interface ProtocolService {
        @POST
        public Call<ResponseBody> getMsgPull(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * Fields keep their defaults when parsing stops early. list stays null unless the reply had a
     * "list" array.
     */
    public static class PullResult {
        public int status;
        public int errcode;
        public String error;
        public String syncKey;
        public int time;
        public List<MsgEntity> list;

        public boolean isStatusOk() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519261546143795L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            // Only status 1 counts as success.
            return status == 1;
        }
    }
}
