/*
 * Reports read positions to the server as pairs of tag and message id. markTagRead wraps one pair
 * into single-element lists and delegates to markReadBatch. markReadBatch POSTs
 * {"tags":[{"tag","msgid"},...]} and returns true only when the HTTP call succeeds and the reply's
 * status is 1. Every failure, including any exception while calling or parsing, comes back as
 * false rather than being thrown.
 */
package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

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

public class MsgReadProtocol {

    public boolean markTagRead(long uid, String tag, long msgid) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(uid, tag, msgid, this, 519686747912246L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // An empty or null tag or a non-positive msgid is rejected here before any request.
        // markReadBatch itself does not check individual ids.
        if (TextUtils.isEmpty(tag) || msgid <= 0) {
            return false;
        }

        ArrayList<String> tags = new ArrayList<>();
        tags.add(tag);
        ArrayList<Long> msgids = new ArrayList<>();
        msgids.add(msgid);
        // uid is passed through, but the request's userid is filled by ParamGenerator.putUserId,
        // not from this argument.
        return markReadBatch(uid, tags, msgids);
    }

    public boolean markReadBatch(long uid, List<String> tags, List<Long> msgids) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(uid, tags, msgids, this, 519691042879543L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // tags and msgids are paired by index, so their sizes must match. Two empty lists pass
        // this check and send {"tags":[]}.
        if (tags == null || msgids == null || tags.size() != msgids.size()) {
            return false;
        }
        String body = null;
        try {
            JSONObject json = new JSONObject();
            JSONArray arr = new JSONArray();
            for (int i = 0; i < tags.size(); i++) {
                JSONObject txt = new JSONObject();
                txt.put("tag", tags.get(i));
                // The id is sent as a JSON string, for example 123 becomes "123".
                txt.put("msgid", String.valueOf(msgids.get(i)));
                arr.put(txt);
            }
            json.put("tags", arr);
            body = json.toString();
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }

        // body stays null only if building the JSON threw, and in that case no request is sent.
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        ProtocolService service = new MultiUrlRetrofitBuilder()
                .name("markTagsRead")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.mcenterReadV3Url, "https://msg.mobile.example/v3/msgtag/batch_read"))
                .applyDefaults()
                .build()
                .create(ProtocolService.class);

        RequestBody rb = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body);
        // The query carries token and userid, and the same JSON text is given to setBody and sent
        // as the POST body.
        Call<ResponseBody> call = service.markTagsRead(ParamGenerator.newInstance().putToken().putUserId("userid").setBody(body).toMap(), rb);
        ReadResult result = null;
        try {
            Response<ResponseBody> response = call.execute();
            if (response.isSuccessful()) {
                // A ReadResult exists only for a 2xx response. status uses optInt, so a missing
                // field reads as 0 and gives false.
                result = new ReadResult();
                JSONObject json = new JSONObject(response.body().string());
                result.status = json.optInt("status");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result != null && result.isStatusOk();
    }

    public interface ProtocolService {
        @POST
        public Call<ResponseBody> markTagsRead(@QueryMap Map<String, String> params, @Body RequestBody body);
    }

    /**
     * Holds only the reply status, and isStatusOk accepts just the value 1.
     */
    private static class ReadResult {
        int status;

        public boolean isStatusOk() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519149876992561L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            return status == 1;
        }
    }
}
