/*
 * Sends one blacklist-related request for a comma-separated list of user ids and reports the
 * outcome. updateBlackListDetailed stores the source type in a static field, builds a
 * BlackListRequest, runs it through NetworkManager and fills a BlackListResult from the response
 * JSON. While the request runs, it reads that static type to choose its config key and the fields
 * in its body. On status 1, each listed user is removed from the stranger list and a
 * BlackListChangedEvent is posted on the default EventBus.
 */
package app.verify;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.msgcenter.utils.StrangerListUtils;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.CmtUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.BaseRequest2;

import app.account3.AesCipher;
import app.account3.StringUtil;
import app.event.BlackListChangedEvent;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackListManager {

    /**
     * Written by updateBlackListDetailed just before each request is built, then read back by that
     * request while it runs; as one static field, it holds the type from the latest call.
     */
    private static int sourceType;

    static int getSourceType() {
        return sourceType;
    }

    /**
     * Filled by BlackListResponse. Status 1 marks success; errorCode and data are read only for
     * other statuses, and every field stays at 0 or null when there is no response body.
     */
    public static class BlackListResult {
        public int status;
        public int errorCode;
        public String data;
    }

    public static class BlackListRequest extends BaseRequest2 {
        String targetUserId;
        int source;
        int reason;
        String content;
        int type;
        String pics;
        String ugcContent;

        public BlackListRequest(String targetUserId, int source, int reason, String content, int type, String pics, String ugcContent) {
            this.targetUserId = targetUserId;
            this.source = source;
            this.reason = reason;
            this.content = content;
            this.type = type;
            this.pics = pics;
            this.ugcContent = ugcContent;
        }

        @Override
        public String getRequestModuleName() {
            // When switches5 is non-null, the call is offered to SwordProxy; if the proxy reports
            // isSupported, its result is returned and the default below is skipped. The same guard
            // opens the other request, response and update methods here.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 478493717498415L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "friend";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 478489422531118L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "POST";
        }

        @Override // account.BaseRequest2
        public String getGetRequestParams() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 478498012466216L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Everything travels in the POST entity, so the query string is empty.
            return "";
        }

        @Override // account.BaseRequest2
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 478485127563821L);
                if (result.isSupported) {
                    return (HttpEntity) result.result;
                }
            }
            // Builds two layers: plain params (userid, dfid and type-specific fields) and an inner
            // map that is serialized, encrypted and added to params as p. Example for type 2 with
            // ids "101,202": the inner map holds token and k, the Md5Hasher hash of "101,202", and
            // params gets t_userid_list set to "101,202".
            try {
                ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
                this.params.put("userid", loginInfo.timestamp);
                this.params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
                HashMap hashMap = new HashMap();
                hashMap.put("token", loginInfo.title);
                // Type 1 puts clienttime and t_userid in the encrypted map and source in the plain
                // params. Type 3 does the same and adds reason, content, type, pics and
                // ugc_content. Any other type sends only token inside the map.
                if (BlackListManager.getSourceType() == 1) {
                    hashMap.put("clienttime", this.clientTime);
                    hashMap.put("t_userid", this.targetUserId);
                    this.params.put("source", Integer.valueOf(this.source));
                } else if (BlackListManager.getSourceType() == 2) {
                    hashMap.put("k", new Md5Hasher().hash("" + this.targetUserId));
                    this.params.put("t_userid_list", this.targetUserId);
                } else if (BlackListManager.getSourceType() == 3) {
                    hashMap.put("clienttime", this.clientTime);
                    hashMap.put("t_userid", "" + this.targetUserId);
                    this.params.put("reason", Integer.valueOf(this.reason));
                    this.params.put("content", this.content);
                    this.params.put("type", Integer.valueOf(this.type));
                    this.params.put("source", Integer.valueOf(this.source));
                    this.params.put("pics", this.pics);
                    this.params.put("ugc_content", this.ugcContent);
                }
                // The inner map becomes JSON through StringUtil.toJsonManually and is encrypted
                // with the value configured under tunedAppRsa; the outer params then go out as
                // Gson-built JSON in a UTF-8 StringEntity.
                String encrypted = AesCipher.encrypt(StringUtil.toJsonManually(hashMap), ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa));
                this.params.put("p", encrypted);
                return new StringEntity(StringUtil.toJsonWithGson(this.params), "utf-8");
            } catch (Exception e) {
                DebugLog.reportException(e);
                return null;
            }
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 478502307433513L);
                if (result.isSupported) {
                    return (ConfigKey) result.result;
                }
            }
            // Type 1 maps to the add-blacklist URL key, 2 to the delete key and 3 to the report
            // key; any other value falls back to the add key.
            if (BlackListManager.getSourceType() == 1) {
                return CommonConfigKeys.listenRelationUrlAddBlacklist;
            }
            if (BlackListManager.getSourceType() == 2) {
                return CommonConfigKeys.listenRelationUrlDelBlacklist;
            }
            if (BlackListManager.getSourceType() == 3) {
                return CommonConfigKeys.listenRelationUrlAddReport;
            }
            return CommonConfigKeys.listenRelationUrlAddBlacklist;
        }
    }

    /**
     * Parses the raw body held in mJsonString into the caller's BlackListResult.
     */
    public static class BlackListResponse extends BaseProtocolResponse<BlackListResult> {
        @Override
        public void getResponseData(BlackListResult blackListResult) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(blackListResult, this, 478459357759535L);
                if (result.isSupported) {
                    return;
                }
            }
            String jsonString = this.mJsonString;
            // A null or empty body leaves the result as it was passed in, so a fresh result keeps
            // status 0.
            if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
                // The raw body is logged at error priority under the tag devlog for every
                // non-empty response.
                Log.e("devlog", "BlackListProtocol-respStr:" + this.mJsonString);
                try {
                    JSONObject json = new JSONObject(this.mJsonString);
                    // org.json's getString throws JSONException when status is absent, so a body
                    // without it ends in the catch and leaves the result unchanged.
                    if (json.getString("status") != null) {
                        int status = json.getInt("status");
                        blackListResult.status = status;
                        // On a non-1 status, error_code must be present or the catch runs with
                        // status already set; data falls back to an empty string through
                        // optString.
                        if (status != 1) {
                            blackListResult.errorCode = json.getInt("error_code");
                            blackListResult.data = json.optString("data");
                        }
                    }
                } catch (JSONException e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    /**
     * Shorthand for updateBlackListDetailed with empty pics and ugcContent.
     */
    public static BlackListResult updateBlackList(String targetUserId, int source, int sourceType, int reason, String content, int type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy6Arg(targetUserId, source, sourceType, reason, content, type, null, 478532372205096L);
            if (result.isSupported) {
                return (BlackListResult) result.result;
            }
        }
        return updateBlackListDetailed(targetUserId, source, sourceType, reason, content, type, "", "");
    }

    public static BlackListResult updateBlackListDetailed(String targetUserIds, int source, int newSourceType, int reason, String content, int type, String pics, String ugcContent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{targetUserIds, source, newSourceType, reason, content, type, pics, ugcContent}, null, 478536667172393L);
            if (result.isSupported) {
                return (BlackListResult) result.result;
            }
        }
        // Null or empty ids return null without touching the static source type or sending
        // anything.
        if (TextUtils.isEmpty(targetUserIds)) {
            return null;
        }
        // Must be set before execute, because the request reads it while choosing its URL key and
        // building its body.
        sourceType = newSourceType;
        BlackListResult blackListResult = new BlackListResult();
        BlackListRequest blackListRequest = new BlackListRequest(targetUserIds, source, reason, content, type, pics, ugcContent);
        BlackListResponse blackListResponse = new BlackListResponse();
        try {
            // execute fills the response, and getResponseData then copies its JSON into the
            // result; any thrown exception is reported and forces status 0.
            NetworkManager.getInstance().execute(blackListRequest, (com.zaltatro.common.network.protocol.ResponsePackage) blackListResponse);
            blackListResponse.getResponseData(blackListResult);
        } catch (Exception e) {
            DebugLog.reportException(e);
            blackListResult.status = 0;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BlackListProtocol", blackListResult.toString());
        }
        // Example: ids "101,202" split into two entries, each parsed with CmtUtils.parseLong and
        // removed from the stranger list; one event then carries the type and the original string.
        if (blackListResult.status == 1) {
            for (String userId : targetUserIds.split(",")) {
                StrangerListUtils.removeStranger(CmtUtils.parseLong(userId));
            }
            EventBus.getDefault().post(new BlackListChangedEvent(sourceType, targetUserIds));
        }
        return blackListResult;
    }
}
