/*
 * Queries the server for the status of a list of account ids and calls LoginHelper.removeUser for
 * ids the server marks with status 127. requestUserStatus builds a UserStatusRequest whose JSON
 * body carries encrypted parameters, sends it through the NetworkManager singleton, and has
 * UserStatusResponse parse the JSON reply. The response does not fill the object passed to it.
 * Instead it builds a new ListResponse and stores it in the outer result field, which
 * requestUserStatus then returns. The userIdMap given to the constructor maps ids in the reply to
 * the ids that removeUser receives.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import account.ListResponse;
import account.OperatorInfo;

import app.account3.AesCipher;
import app.account3.SignUtils;
import app.account3.StringUtil;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户账号状态接口
 */
public class UserStatusProtocol {

    /**
     * Keyed by userid as it appears in the reply, with values passed to removeUser. The map is
     * stored, not copied, so later changes made by the caller are seen during parsing.
     */
    private HashMap<String, String> userIdMap;
    /**
     * Written by UserStatusResponse.getResponseData or by the exception path, and shared by every
     * call on this instance.
     */
    private ListResponse result;

    public UserStatusProtocol(HashMap<String, String> userIdMap) {
        this.userIdMap = userIdMap;
    }

    /**
     * Returns the parsed status list. On any exception from the request or from parsing, it
     * returns an empty ListResponse, or rethrows when needThrowException is true.
     */
    public ListResponse requestUserStatus(String userIds, boolean needThrowException)
                    throws Exception {

        if (SwordSwitches.switches1 != null) {
            SwordProxyResult localGe = SwordProxy.proxy2Arg(userIds,
                            needThrowException, this, 35931696933389L);
            if (localGe.isSupported) {
                return (ListResponse)localGe.result;
            }
        }

        EasyTraceReporter.reportDefault(new WidgetTraceTask(FunctionPart1.ACCOUNT_STATUS_REQUEST).setSvar1(userIds));

        UserStatusRequest request = new UserStatusRequest(userIds);
        UserStatusResponse response = new UserStatusResponse();

        try {
            NetworkManager manager = NetworkManager.getInstance();
            manager.setTimeout(1000, 0);
            manager.setTimeout(0, 1000);
            manager.request(request, (ResponsePackage)response);
            // The argument is the current field value, which the response ignores. The parsed list
            // reaches this method only through the field that getResponseData assigns.
            response.getResponseData(result);
        } catch (Exception e) {
            DebugLog.reportException(e);
            // Replacing the field here means a failed call never returns a list left over from an
            // earlier call.
            result = new ListResponse();
            if(DebugLog.getReportLogEnabled()){
                DebugLog.logDebugPair("zzp-log", "exception "+e);
            }
            // Even when rethrowing, the field keeps the empty ListResponse set above.
            if (needThrowException)
                throw e;
        }

        if(DebugLog.getReportLogEnabled()){
            DebugLog.logDebugPair("zzp-log", "result status: "+result.status);
        }
        return result;
    }

    /**
     * Builds the whole encrypted body once, in the constructor, so the time and key are fixed for
     * each request object.
     */
    private static class UserStatusRequest extends RequestBase{

        private final String requestBody;

        public UserStatusRequest(String userIds) {
            ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
            // One millisecond clock reading serves both clienttime_ms entries and, divided by
            // 1000, the clienttime parameter: 12345678 ms gives 12345.
            long clientTimeMs = System.currentTimeMillis();

            HashMap<String, String> map = new HashMap<>();
            map.put("plat", "1");
            map.put("userid", String.valueOf(loginInfo.timestamp));
            map.put("clienttime_ms", String.valueOf(clientTimeMs));

            // A fresh key is made for each request. It encrypts params and travels inside pk,
            // which is itself encrypted with the configured tunedAppRsa value.
            String key = SignUtils.generateKey();

            try {
                JSONObject pk = new JSONObject();
                pk.put("clienttime_ms", clientTimeMs);
                pk.put("key", key);
                map.put("pk", AesCipher.encrypt(pk.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa)));

                JSONObject params = new JSONObject();
                params.put("token", loginInfo.title);
                params.put("useridlist", userIds);
                map.put("params", SignUtils.encrypt(params.toString(), key));

            } catch (Exception e) {
                // An encryption failure is only printed. The body is then serialized without
                // whichever of pk and params had not yet been added.
                e.printStackTrace();
            }
            // The body is the Gson JSON of the map, holding plat, userid, clienttime_ms, pk and
            // params, in whatever key order the HashMap gives.
            requestBody = StringUtil.toJsonWithGson(map);

            // This is built after requestBody because the generator takes the finished body string
            // as input.
            mParams = new Hashtable<>();
            mParams.putAll(ParamGenerator.getInstance().create()
                            .put("clienttime", clientTimeMs / 1000L).build(requestBody));
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localGe = SwordProxy.proxy0Arg(this,
                                        37228777076235L);
                if (localGe.isSupported) {
                    return (String)localGe.result;
                }
            }
            String url = ConfigManager2.getInstance().getString(CommonConfigKeys.accountStatusV2Url);
            // An empty config value falls back to the built-in endpoint.
            if (TextUtils.isEmpty(url)) {
                url = "https://userinfoservice.example/v2/get_user_status";
            }

            return url;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localGe = SwordProxy.proxy0Arg(this,
                                        37245956945423L);
                if (localGe.isSupported) {
                    return (String)localGe.result;
                }
            }
            return "ACCOUNT_STATUS";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localGe = SwordProxy.proxy0Arg(this,
                                        37241661978126L);
                if (localGe.isSupported) {
                    return (String)localGe.result;
                }
            }
            return "POST";
        }

        @Override
        public Header[] getHttpHeaders() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localGe = SwordProxy.proxy0Arg(this,
                                        37233072043532L);
                if (localGe.isSupported) {
                    return (Header[])localGe.result;
                }
            }
            // No extra headers are sent; the content type is set on the entity instead.
            return new Header[]{};
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localGe = SwordProxy.proxy0Arg(this,
                                        37237367010829L);
                if (localGe.isSupported) {
                    return (HttpEntity)localGe.result;
                }
            }
            try {
                String raw = requestBody;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("zzp-log", "请求内容:" + raw);
                }
                // Every call to this method sends the same requestBody string. An unsupported
                // charset yields null instead of an entity.
                StringEntity entity = new StringEntity(raw, "UTF-8");
                entity.setContentType("application/json; charset=utf-8");
                return entity;
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                DebugLog.reportException(e);
                return null;
            }
        }
    }

    /**
     * It is an inner, non-static class so it can read userIdMap and write the outer result field.
     */
    class UserStatusResponse extends BaseProtocolResponse<ListResponse> {

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localGe = SwordProxy.proxy0Arg(this,
                                        36537287331338L);
                if (localGe.isSupported) {
                    return (ResponseType)localGe.result;
                }
            }
            return ResponseType.JSON;
        }

        @Override
        public void getResponseData(ListResponse result) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult localGe = SwordProxy.proxy1Arg(result,
                                this, 36532992364041L);
                if (localGe.isSupported) {
                    return;
                }
            }

            // The parameter is overwritten, so the caller's object is never filled. An empty reply
            // still stores a fresh ListResponse with default fields.
            result = new ListResponse();

            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("zzp-log", "接收到结果:" + mJsonString);
            }

            if (!TextUtils.isEmpty(mJsonString)) {
                try {
                    JSONObject jsonObject = new JSONObject(mJsonString);
                    // getInt throws JSONException when the key is missing or not a number. The
                    // catch then records the message, and items stay unset.
                    result.status = jsonObject.getInt("status");
                    if (result.status == 1) {
                        JSONArray list = jsonObject.getJSONObject("data").getJSONArray("list");
                        List<OperatorInfo> items = new ArrayList<>();
                        String logMsg = "";
                        for (int i = 0; i < list.length(); i++) {
                            String logStr = "1";
                            OperatorInfo item = new OperatorInfo();
                            item.userId = list.getJSONObject(i).getString("userid");
                            item.status = list.getJSONObject(i).getInt("status");
                            // Entries with status 127 are left out of items. When userIdMap maps
                            // that id to a non-empty value, that value is removed through
                            // LoginHelper.
                            if (item.status == 127) {
                                logStr = "0";
                                String oUserId = userIdMap.get(item.userId);
                                if (!StringUtils2.isEmpty(oUserId)) {
                                    LoginHelper.getInstance().removeUser(oUserId);
                                }
                            } else {
                                items.add(item);
                            }

                            // logMsg pairs each userid with 0 for status 127 and 1 otherwise. For
                            // example, u1 with status 1 and u2 with status 127 give items [u1] and
                            // logMsg "u1:1,u2:0".
                            if (logMsg.length() == 0) {
                                logMsg = item.userId + ":" + logStr;
                            } else {
                                logMsg += "," + (item.userId + ":" + logStr);
                            }
                        }
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(FunctionPart1.ACCOUNT_STATUS_RESULT).setSvar1(logMsg));
                        result.items = items;
                    } else {
                        // Any status other than 1 records the server error code. A missing
                        // error_code falls through to the catch instead.
                        result.msg = "errorCode:" + jsonObject.getInt("error_code");
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(FunctionPart1.ACCOUNT_STATUS_ERROR).setSvar1(result.msg));
                    }
                } catch (JSONException e) {
                    result.msg = "errorMsg:" + e.getMessage();
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(FunctionPart1.ACCOUNT_STATUS_ERROR).setSvar1(result.msg));
                    DebugLog.reportException(e);
                }
            }

            // This is the only hand-off to requestUserStatus. It is also reached after the JSON
            // catch, so a partly parsed result is stored.
            UserStatusProtocol.this.result = result;
        }
    }
}
