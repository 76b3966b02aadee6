/*
 * Fetches nickname and avatar for a batch of user ids from the relation server.
 * fetchRelationshipByIds builds a JSON body holding the signed-in user id and the target ids. It
 * signs the device parameters together with that body and posts the request through
 * NetworkManager. BatchResponse then turns the answer's text into a RelationshipResult, with one
 * RelationshipEntity per returned user in infoList. fetchRelationshipByUsers only collects the
 * uids of chat entries before taking the same path.
 */
package com.zaltatro.common.msgcenter.protocol;

import app.msgcenter4.MsgCenterEntity;
import app.msgcenter4.RelationshipEntity;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import deviceinfo.DeviceInfo2;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.msgcenter.entity.RelationshipResult;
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
import org.json.JSONObject;

/**
 * Looks up nickname and avatar of a batch of users (chat partners) in one signed JSON POST.
 */
public class ChatBatchGetFriendInfoV2Protocol {

    /**
     * Posts the JSON body as a UTF-8 string under the "User" module, to the address held in the
     * batch-info config key.
     */
    private static class BatchRequest extends ConfigKeyPackage {
        private final String jsonBody;

        BatchRequest(String jsonBody) {
            this.jsonBody = jsonBody;
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getRequestModuleName() {
            return "User";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            try {
                return new StringEntity(jsonBody, "utf-8");
            } catch (Exception e) {
                DebugLog.reportException(e);
                return null;
            }
        }

        @Override
        public ConfigKey getConfigKey() {
            return CommonConfigKeys.listenRelationUrlBatchGetInfos;
        }
    }

    private static class BatchResponse extends BaseProtocolResponse<RelationshipResult> {

        @Override
        public void getResponseData(RelationshipResult result) {
            // Parses the text held in mJsonString. When there is none, the result keeps the values
            // it was created with.
            if (mJsonString == null) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(mJsonString);
                result.status = obj.optInt("status");
                result.errcode = obj.optInt("error_code");
                result.error = obj.optString("error");
                JSONArray data = obj.optJSONArray("data");
                // status, error_code and error are copied before this check, so a failure reply
                // still says why. infoList is assigned only for status 1 together with a data
                // array.
                if (result.status != 1 || data == null) {
                    return;
                }
                List<RelationshipEntity> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject info = data.optJSONObject(i);
                    // Entries that are not objects are skipped. Every kept user gets status 1, and
                    // a missing nickname or pic becomes an empty string. For example,
                    // {"userid":7,"pic":"a.png"} gives userId 7, nickname "" and headUrl "a.png".
                    if (info == null) {
                        continue;
                    }
                    RelationshipEntity entity = new RelationshipEntity();
                    entity.status = 1;
                    entity.userId = info.optLong("userid");
                    entity.nickname = info.optString("nickname", "");
                    entity.headUrl = info.optString("pic", "");
                    list.add(entity);
                }
                result.infoList = list;
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /** The users of the given chats (their uid). */
    public static RelationshipResult fetchRelationshipByUsers(List<MsgCenterEntity> chats) {
        // Null chats are skipped, and a null list gives no ids, which makes fetchRelationshipByIds
        // return null.
        List<Long> ids = new ArrayList<>();
        if (chats != null) {
            for (MsgCenterEntity chat : chats) {
                if (chat != null) {
                    ids.add(chat.uid);
                }
            }
        }
        return fetchRelationshipByIds(ids);
    }

    /**
     * Null when the ids are empty, the user is logged out or the call throws; otherwise the reply
     * (status 1 with infoList on success).
     */
    public static RelationshipResult fetchRelationshipByIds(List<Long> ids) {
        long userId = CommonEnvManager.getUserId();
        // A user id of 0 counts as logged out, so no request is made.
        if (ids == null || ids.isEmpty() || userId == 0) {
            return null;
        }
        String body;
        try {
            // For user 42 asking about users 1001 and 1002, the body is
            // {"userid":42,"userids":[1001,1002]}.
            JSONObject json = new JSONObject();
            json.put("userid", userId);
            json.put("userids", new JSONArray(ids));
            body = json.toString();
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
        BatchRequest request = new BatchRequest(body);
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.putAll(DeviceInfo2.getDeviceInfo());
        String accessKey = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.MSG_ACCESS_KEY);
        String appKey = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.MSG_APP_KEY);
        // The signature is built from the device parameters, both config keys, the current time in
        // seconds and the same body text that is posted.
        request.setParams(SignedParamsBuilder.signParams(params, accessKey, appKey, System.currentTimeMillis() / 1000, body, true));
        BatchResponse response = new BatchResponse();
        try {
            NetworkManager.getInstance().request(request, (ResponsePackage) response);
            // The result is created and filled only after the request call returns. An exception
            // thrown by either step gives null.
            RelationshipResult result = new RelationshipResult();
            response.getResponseData(result);
            return result;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }
}
