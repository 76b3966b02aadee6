/*
 * Asks a server which of a user's phone contacts are registered users and returns them as a result
 * object. fetchContactRegisterUsers sends a POST described by ContactRegisterRequest through
 * NetworkManager, paired with a ContactRegisterResponseProtocol that decodes the reply in
 * setContext and keeps the text in responseText. getResponseData then parses that text into
 * ContactRegisterResult, so it only finds data when setContext has run first. Most methods begin
 * with a SwordProxy check that returns the proxy's result instead of running the method body when
 * the proxy reports isSupported.
 */
package com.zaltatro.android.userCenter.invite;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.mymusic.playlist.protocol.CachedJsonRequest;
import com.zaltatro.framework.mymusic.playlist.protocol.CloudRequest;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.contact.GuestItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class ContactRegisterUserFetcher {
    /**
     * 查询手机联系人中已注册的用户
     *
     * @param userId 用户Id
     * @return {@link ContactRegisterResult}，出错时为 null
     */
    public ContactRegisterResult fetchContactRegisterUsers(long userId) {
        // The guard is consulted only when switches3 is non-null; when the proxy does not claim
        // the call, the network path below runs.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(userId, this, 279709746247708L);
            if (result.isSupported) {
                return (ContactRegisterResult) result.result;
            }
        }

        try {
            ContactRegisterResult result = new ContactRegisterResult();
            ContactRegisterRequest request = new ContactRegisterRequest();
            // The protocol gets the request's key and iv fields, which it forwards to the
            // CachedJsonRequest constructor, plus userId, which is stamped on every parsed user.
            ContactRegisterResponseProtocol responseProtocol = new ContactRegisterResponseProtocol(request.key, request.iv, userId);
            // The next line reads whatever this request delivered through setContext; if no body
            // arrived, responseText stays null and the result keeps its empty defaults.
            NetworkManager.getInstance().request(request, (ResponsePackage) responseProtocol);
            responseProtocol.getResponseData(result);
            // resultCode comes from the protocol layer and is separate from the status and
            // errorCode fields parsed out of the JSON body.
            result.resultCode = responseProtocol.getResponseCode();
            return result;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * Describes the call: module name, POST method, configured URL, parameters with the device
     * uuid, and no body entity of its own.
     */
    private class ContactRegisterRequest extends CloudRequest {

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 279662501606937L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            return "ContactRegisterUser";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 279658206639640L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            return "POST";
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 279653911671839L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }

            // The URL comes from remote config; a null or empty value falls back to the fixed
            // default address.
            String url = ConfigManager2.getInstance().getString(KGConfigKeys.ktvUserUrlListUserByMid);
            if(TextUtils.isEmpty(url)){
                url = "https://sing.service.example/sing7/json/v2/user/list_user_by_mid";
            }
            return url;
        }

        @Override
        public void addParams() {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 279645321737245L).isSupported) {
                return;
            }

            // Base parameters are filled first, then uuid is put into the same map.
            super.addParams();
            this.mParams.put("uuid", CommonSettingPrefs.getInstance().getUuid(21));
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 279649616704542L);
                if (result.isSupported) {
                    return (HttpEntity) result.result;
                }
            }

            // Returning null means this class builds no POST body; the only data it adds goes
            // through mParams.
            return null;
        }
    }

    /**
     * 查询手机联系人中已注册用户的结果
     */
    public class ContactRegisterResult {
        /**
         * 是否这次请求成功
         */
        public int status;
        /**
         * 请求code
         */

        public int errorCode;
        /* 注册用户列表 */
        public List<GuestItem> users;
        /**
         * 协议返回的结果码
         */
        public int resultCode;

        /**
         * users starts empty, so callers get a non-null list even when parsing returns early or
         * fails.
         */
        public ContactRegisterResult() {
            this.users = new ArrayList<GuestItem>();
        }

        public void addUser(GuestItem user) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(user, this, 279705451280411L).isSupported) {
                return;
            }

            this.users.add(user);
        }

        /**
         * 这次请求是否成功
         */
        public boolean isSuccess() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 279701156313114L);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }

            // Only status 1 counts as success; a missing status field parses as 0 through optInt,
            // which is failure.
            return this.status == 1;
        }

    }

    private class ContactRegisterResponseProtocol extends CachedJsonRequest<ContactRegisterResult> {
        /**
         * Written by setContext and read by getResponseData; stays null until a body is decoded.
         */
        private String responseText;
        private long userId;

        public ContactRegisterResponseProtocol(String hostUrl, String urlPath, long userId) {
            super(hostUrl, urlPath);
            this.userId = userId;
        }

        @Override
        public void setContext(byte[] context) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, this, 279666796574234L).isSupported) {
                return;
            }

            // A decode failure is reported and leaves responseText unchanged, so getResponseData
            // then logs the empty case.
            super.setContext(context);

            try {
                responseText = this.decodeResponse(context);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("GetContactRegisterUserProtocol", "responseStr:" + responseText);
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        @Override
        public void getResponseData(ContactRegisterResult result) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(result, this, 279671091541531L).isSupported)
                return;

            if (!StringUtils2.isEmpty(responseText)) {
                DebugLog.logDebugPair(
                        ConfigManager2.getInstance().getString(KGConfigKeys.ktvUserUrlListUserByMid) + " response:  ",
                        responseText
                );

                try {
                    JSONObject json = new JSONObject(responseText);
                    // 是否成功
                    result.status = json.optInt("status");
                    // 错误代码
                    result.errorCode = json.optInt("error_code");

                    // Status 0 stops before the data array and leaves users empty; any other
                    // value, for example 2, still fills users even though isSuccess returns false
                    // for it.
                    if (result.status == 0) return;
                    // 用户列表信息
                    JSONArray userArray = json.optJSONArray("data");

                    // A missing or empty data array adds no users.
                    if (userArray != null && userArray.length() != 0) {
                        for (int i = 0; i < userArray.length(); i++) {
                            // getJSONObject throws when an element is not an object; the catch
                            // below keeps the users already added, so the list can be partial.
                            JSONObject userJson = userArray.getJSONObject(i);
                            GuestItem user = new GuestItem();
                            // Every item gets the caller's userId; missing string fields become
                            // empty strings and a missing userid becomes 0 through the opt
                            // getters.
                            user.setUserId(userId);
                            user.setContactId(userJson.optString("id"));
                            user.setContactName(userJson.optString("addr_name"));
                            user.setKgId(userJson.optLong("userid"));
                            user.setKgNickName(userJson.optString("nick_name"));
                            user.setKgAvatar(userJson.optString("pic"));
                            result.addUser(user);
                        }
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            } else {
                DebugLog.logDebugPair(ConfigManager2.getInstance().getString(KGConfigKeys.ktvUserUrlListUserByMid) + " response:  ", "empty");
            }
        }
    }
}
