/*
 * Fetches one target user's profile on behalf of the logged-in user and parses it into a
 * UserProfileInfo. getUserInfoWithIdType builds a UserInfoRequest that writes a JSON POST body and
 * hands it, with a UserInfoResponse, to NetworkManager. It then has the response fill a fresh
 * UserProfileInfo from the stored JSON text. The body names both users and carries a value p,
 * which is the AES encryption of the client time, target id and login token under a configured
 * value. getUserInfo is a shorter entry point that delegates with id type 0.
 */
package com.zaltatro.common.userCenter.protocol;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.userCenter.UserProfileInfo;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import app.realtime.ConfigManager2;

import app.user.CommonEnvManager;

import app.account3.AesCipher;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import app.model12.ThirdAuthInfo;

public class UserInfoProtocol {

    /**
     * Carries the target id and the optional expand and id-type values until the network layer
     * asks for the body.
     */
    class UserInfoRequest extends UserInfoRequestPackage {
        private int expand;
        private int idType;
        private long targetUserId;

        public UserInfoRequest(long targetUserId2, int expand2, int idType2) {
            this.idType = idType2;
            this.expand = expand2;
            this.targetUserId = targetUserId2;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // When switches5 is set and SwordProxy reports the call as supported, its result
            // replaces the body. Every method here except the constructors opens with this check.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 483033497998376L);
                if (proxy0Arg.isSupported) {
                    return (HttpEntity) proxy0Arg.result;
                }
            }
            try {
                ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
                long userId = loginInfo.timestamp;
                String token = loginInfo.title;
                JSONObject body = new JSONObject();
                body.put("userid", userId);
                body.put("t_userid", this.targetUserId);
                int idType = this.idType;
                // A negative idType leaves id_type out of the body, while 0 and above are sent.
                if (idType >= 0) {
                    body.put("id_type", idType);
                }
                int expand = this.expand;
                // expand is sent only when it equals 1, and any other value is left out.
                if (expand == 1) {
                    body.put("expand", expand);
                }
                // Entries from mParams are copied after the fixed keys. An entry named userid,
                // t_userid, id_type or expand therefore replaces the value set above.
                for (Map.Entry<String, Object> entry : this.mParams.entrySet()) {
                    body.put(entry.getKey(), entry.getValue());
                }
                // The encrypted p value repeats t_userid and adds the login token and the
                // clientTime held by the request package.
                JSONObject signJson = new JSONObject();
                signJson.put("clienttime", this.clientTime);
                signJson.put("t_userid", this.targetUserId);
                signJson.put("token", token);
                ConfigManager2 instance = ConfigManager2.getInstance();
                body.put("p", AesCipher.encrypt(signJson.toString(), instance.getString(CommonConfigKeys.tunedAppRsa)));
                String bodyString = body.toString();
                return new StringEntity(bodyString);
            } catch (Exception e) {
                // Any failure, including in encryption, gives a null entity. The exception is
                // logged only when report logging is on.
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logException(e);
                }
                return null;
            }
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 483029203030575L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            return "User";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 483024908063278L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            return "POST";
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 483037792965673L);
                if (proxy0Arg.isSupported) {
                    return (ConfigKey) proxy0Arg.result;
                }
            }
            return CommonConfigKeys.listenRelationUrlTUserinfo;
        }
    }

    /**
     * Parses the JSON text that the base class holds in mJsonString. A null string leaves
     * userProfileInfo untouched.
     */
    class UserInfoResponse extends BaseProtocolResponse<UserProfileInfo> {
        UserInfoResponse() {
        }

        @Override
        public void getResponseData(UserProfileInfo userProfileInfo) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(userProfileInfo, this, 483510239374895L).isSupported) {
                return;
            }
            if (this.mJsonString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(this.mJsonString);
                    // Only status 1 fills the profile. t_nickname, t_pic, follows, fans and
                    // relation are read with strict getters. If any of them is missing, the catch
                    // stops parsing with the earlier setters already applied and the status code
                    // never set to 1. The other keys fall back to 0 or an empty string.
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        userProfileInfo.setUserid(data.optLong("userid"));
                        userProfileInfo.settNickname(data.getString("t_nickname"));
                        userProfileInfo.settPic(data.getString("t_pic"));
                        userProfileInfo.setChangNickname(data.optString("k_nickname"));
                        userProfileInfo.setChangPic(data.optString("k_pic"));
                        userProfileInfo.setFxNickname(data.optString("fx_nickname"));
                        userProfileInfo.setFxPic(data.optString("fx_pic"));
                        userProfileInfo.setFollowdNum(data.getInt("follows"));
                        userProfileInfo.setFanNum(data.getInt("fans"));
                        userProfileInfo.setRelation(data.getInt("relation"));
                        userProfileInfo.setServertime(data.optString("servertime"));
                        userProfileInfo.setDescri(data.optString("descri"));
                        userProfileInfo.setGender(data.optInt("gender"));
                        userProfileInfo.setStatusFlag(data.optInt("k_star"));
                        userProfileInfo.setAccountFlag(data.optInt("is_star"));
                        userProfileInfo.setSource(data.optInt("show_fx_icon"));
                        userProfileInfo.setExtraCount(data.optInt("k_anchor"));
                        userProfileInfo.setBio(data.optString("auth_explain"));
                        userProfileInfo.setConstellation(data.optInt("constellation"));
                        userProfileInfo.setBirthday(data.optString("birthday"));
                        userProfileInfo.setVipType(data.optInt("vip_type"));
                        userProfileInfo.setPkgType(data.optInt("m_type"));
                        userProfileInfo.setyType(data.optInt("y_type"));
                        // Set last, so status code 1 means every field above was read.
                        userProfileInfo.setStatusCode(1);
                    }
                } catch (Exception e) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Delegates with id type 0, which getPostRequestEntity sends because it is not negative.
     */
    public UserProfileInfo getUserInfo(long targetUserId, int expand, int idType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(Long.valueOf(targetUserId), Integer.valueOf(expand), Integer.valueOf(idType), this, 483772232384044L);
            if (proxy3Arg.isSupported) {
                return (UserProfileInfo) proxy3Arg.result;
            }
        }
        return getUserInfoWithIdType(targetUserId, expand, 0);
    }

    public UserProfileInfo getUserInfoWithIdType(long targetUserId, int expand, int idType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(Long.valueOf(targetUserId), Integer.valueOf(expand), Integer.valueOf(idType), this, 483767937416747L);
            if (proxy3Arg.isSupported) {
                return (UserProfileInfo) proxy3Arg.result;
            }
        }
        // A new profile is returned even when the request or parsing fails, since failures are
        // logged and swallowed. Only a full parse sets the status code to 1.
        UserProfileInfo userProfileInfo = new UserProfileInfo();
        UserInfoRequest userInfoRequest = new UserInfoRequest(targetUserId, expand, idType);
        UserInfoResponse userInfoResponse = new UserInfoResponse();
        try {
            NetworkManager.getInstance().request(userInfoRequest, userInfoResponse);
            userInfoResponse.getResponseData(userProfileInfo);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return userProfileInfo;
    }
}
