/*
 * Sends private chat and tag-reply messages to the message center, and reports typing input. A
 * send builds a ChatSendRequest, whose constructor turns the caller's message JSON into the
 * request body. It then signs that body with the login user id and token, runs it through
 * NetworkManager with a ChatSendCallback, and parses the callback's response text into a
 * MsgTipItem. Whether the request is special or carries a tag picks both the endpoint's config key
 * and whether SSA is enabled. reportInstantInput works on its own: it posts typing data through a
 * Retrofit service and ignores the response.
 */
package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import netapm.NetApmData;
import apm.ApmResponseHandler;
import app.model12.ThirdAuthInfo;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgTipEntity;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;

import app.msgcenter4.MsgTipItem;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.playertransfer.PlayerTransfer;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import app.user.CommonEnvManager;

public class ChatSendProtocol {

    /**
     * Request for one send. The whole JSON body is built once in the constructor, and the getters
     * only choose the endpoint, method and SSA flag from special and tag.
     */
    private static class ChatSendRequest extends ConfigKeyPackage implements ISSARequest {
        private String body;
        private String message;
        private boolean special;
        private String tag;
        private long tuid;
        private long myuid = 0;

        public ChatSendRequest(long tuid, long myuid, String message, boolean special, String tag, boolean retry) {
            this.body = null;
            this.tuid = tuid;
            this.myuid = myuid;
            this.message = message;
            this.special = special;
            this.tag = tag;
            JSONObject object = new JSONObject();
            try {
                // A non-empty tag addresses the send to that tag, and tuid is then left out of the
                // body; otherwise the target user id is sent.
                if (TextUtils.isEmpty(this.tag)) {
                    object.put("tuid", tuid);
                } else {
                    object.put("tag", tag);
                }
                // Callers pass their check4sensi flag in this slot, so that flag is what adds
                // retry set to 1.
                if (retry) {
                    object.put("retry", 1);
                }
                // The message must be a JSON object string. If parsing fails, the catch below logs
                // it and the body goes out with only the addressing and retry fields and no
                // message.
                JSONObject obj = new JSONObject(this.message);
                // client-side fields are moved out of or stripped from the message before sending
                if (obj.has("source_path")) {
                    // Example: a message of {"text":"hi","source_path":"p"} gives an outer ingress
                    // of "p" and a message of {"text":"hi"}.
                    object.put("ingress", obj.opt("source_path"));
                    obj.remove("source_path");
                }
                if (obj.has("editTimeCost")) {
                    obj.remove("editTimeCost");
                }
                if (obj.has("editInputContent")) {
                    obj.remove("editInputContent");
                }
                // Special sends mark the message with an _s object whose mt is 1.
                if (this.special) {
                    obj.put("_s", new JSONObject("{\"mt\": 1}"));
                }
                object.put("message", obj);
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
            // This runs even after a JSONException, so body always holds whatever was put before
            // the failure.
            this.body = object.toString();
        }

        @Override
        public boolean isSsaEnabled() {
            // Here and in every method below, when the switch table is set and the proxy reports
            // the call as supported, the proxy's result is returned and the method's own work is
            // skipped.
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519751172422709L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            // SSA is on only for a plain user-to-user send, that is, one that is not special and
            // has no tag.
            return (this.special || !TextUtils.isEmpty(this.tag)) ? false : true;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519759762357303L);
                if (proxyResult.isSupported) {
                    return (HttpEntity) proxyResult.result;
                }
            }
            // Returns null if UTF-8 is reported unsupported; sendMessageRequest then signs with a
            // null body.
            StringEntity stringEntity = null;
            try {
                stringEntity = new StringEntity(this.body, "UTF-8");
                return stringEntity;
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                DebugLog.reportException(e);
                return stringEntity;
            }
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519768352292401L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "ChatSend";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519764057325104L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "POST";
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 519755467390006L);
                if (proxyResult.isSupported) {
                    return (ConfigKey) proxyResult.result;
                }
            }
            // Special takes priority over tag, so a special send that also has a tag still uses
            // the chat reply key. The three keys line up with isSsaEnabled, which is true only for
            // the last case.
            if (this.special) {
                return CommonConfigKeys.listenMcenterChatReplyV3;
            }
            if (!TextUtils.isEmpty(this.tag)) {
                return CommonConfigKeys.listenMcenterUrlReplyV3;
            }
            return CommonConfigKeys.listenMcenterUrlChatSendV1;
        }
    }

    /**
     * Non-static inner class, so it needs an enclosing ChatSendProtocol instance, which
     * sendMessageRequest provides. It keeps the APM record and turns the inherited responseText
     * into a MsgTipItem.
     */
    public class ChatSendCallback extends ApmResponseHandler<MsgTipItem> {
        public NetApmData apmInfo;

        @Override
        public void onRecord(NetApmData netApmData) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(netApmData, this, 519854251639349L).isSupported) {
                return;
            }
            // The same error code is reported whether the record is missing or its request or
            // response info is empty. The record is stored either way, so it can still be attached
            // to the result.
            if (netApmData == null) {
                ERM.getInstance().report(11121728, "私聊接口底层APM数据返回null");
            } else if (TextUtils.isEmpty(netApmData.getRequestInfo()) || TextUtils.isEmpty(netApmData.getResponseInfo())) {
                ERM.getInstance().report(11121728, "私聊接口底层APM数据返回null");
            }
            this.apmInfo = netApmData;
        }

        @Override
        public void getResponseData(MsgTipItem tip) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tip, this, 519849956672052L).isSupported) {
                return;
            }
            // With no response text, the tip is left untouched.
            if (this.responseText != null) {
                try {
                    JSONObject jsonObject = new JSONObject(this.responseText);
                    // status, errcode and error are required: a missing key throws JSONException,
                    // the catch logs it, and every field after it stays unset. Note the mapping:
                    // status goes to type and errcode goes to count.
                    tip.type = jsonObject.getInt("status");
                    tip.count = jsonObject.getInt("errcode");
                    tip.text = jsonObject.getString("error");
                    // data is optional. When it is present, its msgid and addtime arrive as
                    // strings and are parsed to longs.
                    JSONObject object = jsonObject.optJSONObject("data");
                    if (object != null) {
                        tip.sourceMsg = new MsgEntity();
                        tip.sourceMsg.msgid = Long.valueOf(object.getString("msgid"));
                        tip.sourceMsg.tag = object.getString("tag");
                        tip.sourceMsg.addtime = Long.valueOf(object.getString("addtime"));
                        // A reply object becomes latestMsg with message type 201 and shares the
                        // source message's tag.
                        if (object.has("reply")) {
                            tip.latestMsg = new MsgEntity();
                            JSONObject jsonObject2 = object.optJSONObject("reply");
                            tip.latestMsg.addtime = Long.valueOf(jsonObject2.optString("addtime"));
                            tip.latestMsg.msgid = Long.valueOf(jsonObject2.optString("msgid"));
                            tip.latestMsg.message = jsonObject2.optString("message");
                            tip.latestMsg.tag = tip.sourceMsg.tag;
                            tip.latestMsg.msgtype = 201;
                        }
                    }
                    // A non-empty tip_content builds a tip entity. tip_type defaults to 0, and
                    // tip_hl supplies one highlight style per element, read from that element's
                    // own tip_type. Example: tip_hl of [{tip_type:2},{tip_type:5}] gives hlStyles
                    // {2, 5}; an empty or missing array leaves hlStyles null.
                    String tipContent = jsonObject.optString("tip_content");
                    if (!TextUtils.isEmpty(tipContent)) {
                        int occurStyle = jsonObject.optInt("tip_type", 0);
                        JSONArray typeArr = jsonObject.optJSONArray("tip_hl");
                        int[] hlStyles = null;
                        if (typeArr != null && typeArr.length() > 0) {
                            hlStyles = new int[typeArr.length()];
                            for (int i = 0; i < typeArr.length(); i++) {
                                hlStyles[i] = typeArr.optJSONObject(i).optInt("tip_type");
                            }
                        }
                        tip.tipEntity = new MsgTipEntity(tipContent, occurStyle, hlStyles);
                    }
                } catch (JSONException e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    /**
     * Plain chat send to user tuid: no tag and not special, so SSA is on and the chat-send key is
     * used.
     */
    public MsgTipItem sendChatMessage(long tuid, long myuid, String msg, boolean check4sensi) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(tuid, myuid, msg, check4sensi, this, 519957330855989L);
            if (proxyResult.isSupported) {
                return (MsgTipItem) proxyResult.result;
            }
        }
        return sendMessageRequest(tuid, myuid, msg, false, "", check4sensi);
    }

    public MsgTipItem sendMessageRequest(long tuid, long myuid, String msg, boolean special, String tag, boolean check4sensi) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy6Arg(tuid, myuid, msg, special, tag, check4sensi, this, 519965920790583L);
            if (proxyResult.isSupported) {
                return (MsgTipItem) proxyResult.result;
            }
        }
        // check4sensi goes into the request's retry slot.
        ChatSendRequest request = new ChatSendRequest(tuid, myuid, msg, special, tag, check4sensi);
        ChatSendCallback callback = new ChatSendCallback();
        String body = null;
        // The body is read back from the entity, so the signature covers exactly the text that
        // will be posted.
        HttpEntity entity = request.getPostRequestEntity();
        if (entity != null) {
            try {
                body = EntityUtils.toString(entity);
            } catch (IOException e) {
                DebugLog.reportException(e);
            }
        }
        ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
        // userid and token come from the login info's timestamp and title fields, and the
        // signature is computed over the body.
        Map<String, String> params = ParamGenerator.create().putParam("userid", loginInfo.timestamp).putStringParam("token", loginInfo.title).signWithBody(body);
        Hashtable<String, Object> hashtable = new Hashtable<>(params);
        request.setParams(hashtable);
        MsgTipItem tip = new MsgTipItem();
        try {
            // The callback is read right after request returns. tip is replaced by a fresh item,
            // so only parsed fields appear in it.
            NetworkManager.getInstance().request(request, (ResponsePackage) callback);
            tip = new MsgTipItem();
            callback.getResponseData(tip);
            // The response carries only ids and times, so the sent text and the sender ids are
            // filled in locally. Any exception from the request or from this block is logged, and
            // the tip as filled so far is returned.
            MsgEntity msgEntity = tip.sourceMsg;
            msgEntity.message = msg;
            msgEntity.myuid = myuid;
            msgEntity.uid = myuid;
            if (tip.latestMsg != null) {
                tip.latestMsg.myuid = myuid;
            }
        } catch (Exception e2) {
            DebugLog.reportException(e2);
        }
        // APM data is attached even when the send failed.
        tip.extra = callback.apmInfo;
        // The transfer between the two users runs only for a type-one result from a send not
        // flagged check4sensi.
        if (tip.isTypeOne() && !check4sensi) {
            PlayerTransfer.transfer(myuid, tuid);
        }
        return tip;
    }

    /**
     * Tag send: tuid 0 is never put in the body because the tag addresses the request. The sender
     * is the current user, and retry is off.
     */
    public MsgTipItem sendTagMessage(String tag, String msg) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(tag, msg, this, 519961625823286L);
            if (proxyResult.isSupported) {
                return (MsgTipItem) proxyResult.result;
            }
        }
        return sendMessageRequest(0L, CommonEnvManager.getUserId(), msg, false, tag, false);
    }

    private interface Service {
        @POST
        Call<ResponseBody> submitCommentFreqInfo(@QueryMap Map<String, String> map, @Body RequestBody requestBody);
    }

    /**
     * Posts the typing record for a tag on the calling thread and discards the response; failures
     * are only logged.
     */
    public static void reportInstantInput(String tag, @IntRange(from = 0) int msgType, @IntRange(from = -2147483648L) long totalDuration, JSONArray instantInput) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(tag, msgType, totalDuration, instantInput, null, 519970215758384L).isSupported) {
            return;
        }
        // Base URLs come from config, with the built-in default as the fallback.
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("CHAT").addCallAdapterFactory(RxJavaCallAdapterFactory.create()).baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.chatSubmitChatInputUrl, "https://gateway.service.example/msg.mobile/v3/chat/input")).addConverterFactory(GsonConverterFactory.create()).applyDefaults().build();
        JSONObject object = new JSONObject();
        try {
            object.put("tag", tag);
            object.put("msgType", msgType);
            object.put("total_duration", totalDuration);
            object.put("instant_input", instantInput);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        Map<String, String> params = ParamGenerator.create().putUserId("userid").putToken("token").putUserId("userid").putToken("token").signWithBody(json);
        Service service = retrofit.create(Service.class);
        try {
            // execute() blocks the calling thread until the call completes.
            service.submitCommentFreqInfo(params, RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)).execute();
        } catch (IOException e2) {
            e2.printStackTrace();
            DebugLog.reportException(e2);
        }
    }
}
