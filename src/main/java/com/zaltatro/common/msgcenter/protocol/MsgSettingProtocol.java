/*
 * Reads and writes the user's message center settings on the server. Both public methods go
 * through send, which signs the uid and device parameters with the message center keys and returns
 * the raw answer text. queryAllSettings sends a GET with no body and lets Gson map the text onto
 * QueryAllResult. saveDisturbSettings builds a JSON body of tags and statuses, posts it, and reads
 * status and errcode back.
 */
package com.zaltatro.common.msgcenter.protocol;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import deviceinfo.DeviceInfo2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.msgcenter.entity.MsgSettingEntity;
import com.zaltatro.common.msgcenter.utils.SignedParamsBuilder;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message center settings on the server: queries all of the user's settings (the do-not-disturb
 * switches by tag, and the unsubscribe list) and saves changed do-not-disturb switches, both signed
 * as the other message center requests.
 */
public class MsgSettingProtocol {

    public interface IQueryAllSettingCallback {
        void onResult(QueryAllResult result);
    }

    /** Answer of the query: status 1 on success, the switches by tag and the raw unsubscribe list. */
    public static class QueryAllResult {
        public int status;
        public int errcode;
        /**
         * Gson fills these fields by name, so the answer's keys must be status, errcode,
         * disturbList and unsubList. unsubList stays a raw JsonElement for the caller to read.
         */
        public ArrayList<MsgSettingEntity> disturbList;
        public JsonElement unsubList;
    }

    /**
     * The result of a save: status and errcode from the answer, both 0 when the answer is not a
     * JSON object.
     */
    public static class DisturbResult {
        public int status;
        public int errcode;
    }

    /**
     * One request class serves both calls. With save set it uses POST and the disturb address;
     * otherwise it uses GET and the query-all address.
     */
    private static class SettingRequest extends ConfigKeyPackage {
        private final String jsonBody;
        private final boolean save;

        SettingRequest(String jsonBody, boolean save) {
            this.jsonBody = jsonBody;
            this.save = save;
        }

        @Override
        public String getRequestType() {
            return save ? "POST" : "GET";
        }

        @Override
        public String getRequestModuleName() {
            return "MsgSetting";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (jsonBody == null) {
                return null;
            }
            try {
                return new StringEntity(jsonBody, "utf-8");
            } catch (Exception e) {
                DebugLog.reportException(e);
                return null;
            }
        }

        @Override
        public ConfigKey getConfigKey() {
            return save ? CommonConfigKeys.mcenterSettingDisturbUrl : CommonConfigKeys.mcenterSettingQueryAllUrl;
        }
    }

    /**
     * Passes the raw answer text out through a one-slot array, since getResponseData returns
     * nothing. send reads slot 0 afterwards.
     */
    private static class SettingResponse extends BaseProtocolResponse<String[]> {
        @Override
        public void getResponseData(String[] holder) {
            holder[0] = mJsonString;
        }
    }

    /** Sends the request signed with the message center keys; the answer's text, or null. */
    private static String send(String jsonBody, boolean save) {
        SettingRequest request = new SettingRequest(jsonBody, save);
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        // The uid goes in as a parameter on both calls, and the save body repeats it.
        params.put("uid", CommonEnvManager.getUserId());
        params.putAll(DeviceInfo2.getDeviceInfo());
        String accessKey = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.MSG_ACCESS_KEY);
        String appKey = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.MSG_APP_KEY);
        // The signature takes the current time in seconds and the body text, which is null for the
        // query.
        request.setParams(SignedParamsBuilder.signParams(params, accessKey, appKey, System.currentTimeMillis() / 1000, jsonBody, true));
        SettingResponse response = new SettingResponse();
        try {
            NetworkManager.getInstance().request(request, (ResponsePackage) response);
            String[] holder = new String[1];
            response.getResponseData(holder);
            return holder[0];
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    /** Queries all settings and hands the answer (null when the request failed) to the callback. */
    public static void queryAllSettings(IQueryAllSettingCallback callback) {
        QueryAllResult result = null;
        // When the user is logged out (user id 0), no request is sent and the callback still runs,
        // receiving null. It also gets null when the send fails or Gson throws.
        if (CommonEnvManager.getUserId() != 0) {
            String text = send(null, false);
            if (text != null) {
                try {
                    result = new Gson().fromJson(text, QueryAllResult.class);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /** Saves the switches; null when nothing was sent or the request failed. */
    public static DisturbResult saveDisturbSettings(List<MsgSettingEntity> entities) {
        long userId = CommonEnvManager.getUserId();
        // Nothing is sent for a logged-out user or an empty list.
        if (userId == 0 || entities == null || entities.isEmpty()) {
            return null;
        }
        String body;
        try {
            JSONArray list = new JSONArray();
            for (MsgSettingEntity entity : entities) {
                // Null entries are dropped, so a list of only nulls still sends an empty
                // disturbList. A null tag leaves its item without a "tag" key, because org.json
                // removes a key that is put with null.
                if (entity == null) {
                    continue;
                }
                JSONObject item = new JSONObject();
                item.put("tag", entity.tag);
                item.put("status", entity.status);
                list.put(item);
            }
            // For example, tag "singer:1" with status 0 for user 42 gives
            // {"uid":42,"disturbList":[{"tag":"singer:1","status":0}]}.
            JSONObject json = new JSONObject();
            json.put("uid", userId);
            json.put("disturbList", list);
            body = json.toString();
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return null;
        }
        String text = send(body, true);
        if (text == null) {
            return null;
        }
        // This reply is read from "errcode", unlike the batch info reply's "error_code". Text that
        // is not JSON still returns this result, with status 0.
        DisturbResult result = new DisturbResult();
        try {
            JSONObject json = new JSONObject(text);
            result.status = json.optInt("status");
            result.errcode = json.optInt("errcode");
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return result;
    }
}
