/*
 * Queries the relationship between the logged-in user and a target user and returns a filled
 * RelationshipEntity. queryRelationInternal stores the target, source and risk flag in instance
 * fields, then creates the inner RelationRequest and RelationResponse and passes them to
 * NetworkManager. RelationRequest reads those fields while building its body and encrypts the
 * token, client time and target id with a configured key. RelationResponse parses the status and
 * error code and, on success, the relation, the target's profile and risk data.
 */
package com.zaltatro.common.msgcenter.protocol;

import app.account3.AesCipher;
import app.model12.ThirdAuthInfo;
import app.msgcenter4.RelationshipEntity;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.userCenter.protocol.UserInfoRequestPackage;
import com.zaltatro.common.utils.DebugLog;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 查询两个人的关系
 *
 */
public class RelationProtocol {

    /**
     * These fields are the only channel from queryRelationInternal to RelationRequest.getSignKey,
     * so they must be set before the request builds its body.
     */
    private long targetUid = 0;//目标uid
    private int source = 0;//来源参数
    private boolean isRisk = false;//是否判断风险

    public RelationProtocol() {
    }

    /**
     * @param targetUid 要查询的目标
     * @param source    来源参数
     */
    public RelationshipEntity queryRelation(long targetUid, int source) {
        // Same as queryRelationInternal with risk checking off.
        return queryRelationInternal(targetUid, source, false);
    }

    /**
     * @param targetUid 要查询的目标
     * @param source    来源参数
     * @param isRisk    是否判断风险
     */
    public RelationshipEntity queryRelationInternal(long targetUid, int source, boolean isRisk) {
        this.targetUid = targetUid;
        this.source = source;
        this.isRisk = isRisk;
        // A fresh entity is always returned. If the request throws, the entity keeps its default
        // values.
        RelationshipEntity entity = new RelationshipEntity();
        RelationRequest request = new RelationRequest();
        RelationResponse response = new RelationResponse();
        try {
            NetworkManager.getInstance()
                    .request(request, (ResponsePackage) response);
            response.getResponseData(entity);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return entity;
    }

    class RelationResponse extends BaseProtocolResponse<RelationshipEntity> {

        @Override
        public void getResponseData(RelationshipEntity result) {
            if (mJsonString == null) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(mJsonString);
                // status and error_code are required. A missing one throws, leaving every later
                // field at its default.
                result.status = obj.getInt("status");
                result.errcode = obj.getInt("error_code");
                // Only status 1 reads data; any other status returns after setting status and
                // errcode.
                if (result.status == 1) {
                    JSONObject data = obj.getJSONObject("data");
                    result.relation = data.getInt("relation");
                    // In this nested try, a missing or malformed ta_info only skips the profile
                    // fields, and is_risk and risk_tip below are still read.
                    try {
                        JSONObject taInfo = data.getJSONObject("ta_info");
                        // Missing profile keys fall back to 0 or an empty string.
                        result.userId = taInfo.optLong("userid", 0);
                        result.nickname = taInfo.optString("nickname", "");
                        result.headUrl = taInfo.optString("pic", "");
                        result.isStar = taInfo.optInt("is_star", 0);
                        result.mNickname = taInfo.optString("m_nickname", "");
                        result.mHeadUrl = taInfo.optString("m_pic", "");
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                    result.isRisk = data.optInt("is_risk");
                    result.riskTip = data.optString("risk_tip");
                }
            } catch (Exception e) {
                // Outer parse errors are reported only when report logging is on; otherwise they
                // are dropped.
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.reportException(e);
                }
            }
        }
    }

    class RelationRequest extends UserInfoRequestPackage {

        @Override
        public String getRequestModuleName() {
            return "User";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            try {
                // The POST body is the JSON string built by getSignKey.
                return new StringEntity(getSignKey());
            } catch (Exception e) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.reportException(e);
                }
            }
            return null;
        }

        @Override
        public String getGetRequestParams() {
            // Query parameters come from the base package's signed GET parameters.
            return getSignedGetParams();
        }

        @Override
        public ConfigKey getConfigKey() {
            return CommonConfigKeys.USER_RELATION_URL;
        }

        @Override
        public String getSignKey() {
            try {
                ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
                // The sender id and token come from the login info's timestamp and title fields.
                long userId = loginInfo.timestamp;
                String token = loginInfo.title;

                JSONObject signObj = new JSONObject();

                signObj.put("userid", userId);

                // Client time, token and target id are serialized together and encrypted with the
                // USER_RELATION_ENCRYPT_KEY value. The result is stored as p, next to the plain
                // userid and source.
                JSONObject postObj = new JSONObject();
                postObj.put("clienttime", clientTime);
                postObj.put("token", token);
                postObj.put("t_userid", targetUid);
                String data = AesCipher.encrypt(postObj.toString(),
                        ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.USER_RELATION_ENCRYPT_KEY));
                signObj.put("p", data);

                signObj.put("source", source);

                // risk is sent as 1 only when isRisk is true; otherwise the key is absent.
                if (isRisk) {
                    signObj.put("risk", 1);
                }

                return signObj.toString();
            } catch (Exception e) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.reportException(e);
                }
            }
            // On any failure while building, the body string is null.
            return null;
        }
    }
}
