/*
 * Fetches the current user's follow and friends list versions from the "User" module.
 * fetchRelationInfo builds a UserRelationRequest, sends it through NetworkManager with a
 * UserRelationResponse, and lets the response fill a new ListVerResult. Failures are reported and
 * the result is returned as far as it was filled, so callers check its status code rather than
 * catching. The request and response are inner classes, so each instance belongs to a fetcher
 * instance.
 */
package com.zaltatro.common.userCenter.protocol;

import app.account3.AesCipher;
import app.realtime.ConfigManager2;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.userCenter.ListVerResult;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 用户关注关系拉取
 */
public class UserRelationFetcher {
    @Deprecated
    public ListVerResult fetchRelationInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483334145713198L);
            if (proxyResult.isSupported) {
                return (ListVerResult) proxyResult.result;
            }
        }
        // result starts with defaults; only a status-1 reply carrying both version fields sets its
        // status code to 1.
        ListVerResult result = new ListVerResult();
        UserRelationRequest request = new UserRelationRequest();
        ResponsePackage response = new UserRelationResponse();
        try {
            NetworkManager.getInstance().request(request, response);
            response.getResponseData(result);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return result;
    }

    class UserRelationRequest extends UserInfoRequestPackage {

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483832361927210L);
                if (proxyResult.isSupported) {
                    return (HttpEntity) proxyResult.result;
                }
            }
            try {
                // The body holds userid from currentUserId() and then every entry of mParams.
                // Because the params are copied afterwards, a "userid" key in mParams replaces the
                // first value.
                long userid = currentUserId();
                JSONObject query = new JSONObject();
                query.put("userid", userid);
                for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                    query.put(entry.getKey(), entry.getValue());
                }

                // p is the JSON of clienttime and userid, encrypted by AesCipher with the string
                // stored under tunedAppRsa, and it is attached as the p field.
                JSONObject p = new JSONObject();
                p.put("clienttime", clientTime);
                p.put("userid", userid);
                String pString = AesCipher
                        .encrypt(p.toString(), ConfigManager2.getInstance()
                                .getString(CommonConfigKeys.tunedAppRsa));
                query.put("p", pString);

                String jsonStr = query.toString();
                return new StringEntity(jsonStr);
            } catch (Exception e) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.reportException(e);
                }
            }

            return null;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483828066959913L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "User";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483823771992616L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "POST";
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 483836656894507L);
                if (proxyResult.isSupported) {
                    return (ConfigKey) proxyResult.result;
                }
            }
            return CommonConfigKeys.listenRelationUrlGetListVerV2;
        }

    }

    class UserRelationResponse extends BaseProtocolResponse<ListVerResult> {
        /**
         * 读取服务器响应的json结果，放到cacheable对象中
         * 
         * @param cacheable
         */
        @Override
        public void getResponseData(ListVerResult cacheable) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cacheable, this, 484150189511724L).isSupported) {
                return;
            }
            // A null reply leaves cacheable untouched.
            if (mJsonString != null) {
                try {
                    JSONObject root = new JSONObject(mJsonString);
                    int status = root.getInt("status");

                    // Only status 1 is handled; any other status leaves the result at its
                    // defaults.
                    if (status == 1) {
                        JSONObject data = root.getJSONObject("data");
                        // getInt throws when a key is missing, which skips setStatusCode(1) and
                        // leaves the status unset, though follow_ver may already be stored.
                        cacheable.setFollowVer(data.getInt("follow_ver"));
                        cacheable.setFriendsVer(data.getInt("friends_ver"));
                        cacheable.setStatusCode(1);
                    }
                } catch (Exception e) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }

    }

}
