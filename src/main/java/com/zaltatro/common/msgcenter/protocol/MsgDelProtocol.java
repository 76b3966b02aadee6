/*
 * Deletes message-center messages, either whole tags up to a message id or chosen message ids
 * within one tag. Both styles end in requestDelete, which builds the JSON body, picks the endpoint
 * from config, signs the body with the user id and token, and posts it synchronously through
 * Retrofit. Only the response status is read back. A null result means nothing was sent or the
 * call failed.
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

import java.util.Arrays;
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

import app.user.CommonEnvManager;

public class MsgDelProtocol {

    /**
     * Only status is ever filled in; errcode and error stay at their defaults.
     */
    public static class DeleteResult {
        public int errcode;
        public String error;
        public int status;
    }

    public interface ProtocolService {
        @POST
        Call<ResponseBody> delTagMsg(@QueryMap Map<String, String> map, @Body RequestBody requestBody);
    }

    /**
     * Single-target form of deleteMessages, using tag mode.
     */
    public static DeleteResult deleteMessage(String tag, long msgid) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(tag, msgid, null, 519214301503024L);
            if (proxyResult.isSupported) {
                return (DeleteResult) proxyResult.result;
            }
        }
        DeleteTarget target = new DeleteTarget();
        target.tag = tag;
        target.msgid = msgid;
        return deleteMessages(new DeleteTarget[]{target});
    }

    public static DeleteResult deleteMessages(DeleteTarget[] targetArr) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(targetArr, null, 519222891437618L);
            if (proxyResult.isSupported) {
                return (DeleteResult) proxyResult.result;
            }
        }
        int length = targetArr.length;
        DeleteResult result = new DeleteResult();
        // sent in chunks of at most 20 targets; the last chunk's result is returned
        int times = (length / 20) + (length % 20 != 0 ? 1 : 0);
        for (int i = 0; i < times; i++) {
            // Example: 45 targets give 2 + 1 = 3 chunks, covering 0-20, 20-40 and 40-45. An empty
            // array runs no chunk and returns a fresh result with status 0. A chunk that returns
            // null does not stop the loop, and if it is the last chunk, null is what gets
            // returned.
            result = requestDelete(Arrays.copyOfRange(targetArr, i * 20, Math.min((i + 1) * 20, length)), false);
        }
        return result;
    }

    /**
     * byMsgIds picks the body and the endpoint. False sends every target's tag and msgid; true
     * uses only the first target's tag and msgids array. Returns null for empty input, a user id
     * of 0 or less, a non-successful response, or any exception while calling or parsing.
     */
    public static DeleteResult requestDelete(DeleteTarget[] targetArr, boolean byMsgIds) {
        DeleteResult result = null;
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(targetArr, byMsgIds, null, 519227186404915L);
            if (proxyResult.isSupported) {
                return (DeleteResult) proxyResult.result;
            }
        }
        String[] urls;
        if (targetArr == null || targetArr.length == 0 || CommonEnvManager.getUserId() <= 0) {
            return null;
        }
        JSONObject body = new JSONObject();
        String bodyString;
        if (!byMsgIds) {
            try {
                JSONArray tagArr = new JSONArray();
                for (DeleteTarget target : targetArr) {
                    JSONObject tagObj = new JSONObject();
                    tagObj.put("tag", target.tag);
                    // Ids are sent as strings, so 42 becomes "42".
                    tagObj.put("msgid", "" + target.msgid);
                    tagArr.put(tagObj);
                }
                body.put("tags", tagArr);
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
            bodyString = body.toString();
            urls = Utils.getUrlsOrDefault(CommonConfigKeys.mcenterDelTagV3Url, "http://msg.mobile.service.example/v3/msgtag/delete");
        } else {
            try {
                JSONArray msgIdArr = new JSONArray();
                // In this mode, any targets after the first are ignored.
                for (long msgid : targetArr[0].msgids) {
                    msgIdArr.put(String.valueOf(msgid));
                }
                body.put("tag", targetArr[0].tag);
                body.put("msgids", msgIdArr);
            } catch (JSONException e2) {
                DebugLog.reportException(e2);
            }
            bodyString = body.toString();
            urls = Utils.getUrlsOrDefault(CommonConfigKeys.mcenterDelMsgV3Url, "http://msg.mobile.service.example/v3/msgtag/delete_message");
        }
        if (!TextUtils.isEmpty(bodyString)) {
            ProtocolService service = new MultiUrlRetrofitBuilder().name("delTagMsg").addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(urls).applyDefaults().build().create(ProtocolService.class);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), bodyString);
            // The query parameters carry the token and user id, signed over the same body string
            // that is posted.
            Call<ResponseBody> call = service.delTagMsg(ParamGenerator.create().putDefaultToken().putUserId("userid").signWithBody(bodyString), requestBody);
            try {
                Response<ResponseBody> response = call.execute();
                if (response.isSuccessful()) {
                    result = new DeleteResult();
                    String string = response.body().string();
                    // Only status is parsed, and a body without it gives 0.
                    result.status = new JSONObject(string).optInt("status");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Deletes the listed message ids from one tag in a single request, with no chunking.
     */
    public static DeleteResult deleteMessagesByIds(String tag, long[] ids) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(tag, ids, null, 519218596470321L);
            if (proxyResult.isSupported) {
                return (DeleteResult) proxyResult.result;
            }
        }
        DeleteTarget target = new DeleteTarget();
        target.tag = tag;
        target.msgids = ids;
        return requestDelete(new DeleteTarget[]{target}, true);
    }

    /**
     * Addressing for one deletion: tag with msgid for tag mode, or tag with msgids for id mode.
     */
    public static class DeleteTarget {
        public String tag;
        public long msgid;
        public long[] msgids;
    }
}
