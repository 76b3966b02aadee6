/*
 * Fetches the logged-in user's friend list and parses it into a UserInfoResult. fetchFriendList
 * builds a FriendListRequest, has NetworkManager execute it into a FriendListResponse, then lets
 * that handler read the JSON; any exception is reported and the partly filled result is still
 * returned. The request posts a JSON body to the URL configured under
 * listenRelationUrlFriendsList, carrying the user id, a translated list type, an optional
 * new_friend flag, dfid and plat fields, any entries in mParams and an encrypted token block.
 * Every method shown first offers its call to SwordProxy when SwordSwitches.switches5 is non-null.
 */
package com.zaltatro.common.userCenter.protocol;

import app.account3.AesCipher;
import app.account3.BelriVikStateUtils;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import account.TextHolder;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userCenter.UserInfo2;
import com.zaltatro.common.userCenter.UserInfoResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NameSplitter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;

public class FriendListProtocol {
    /**
     * newFriendFlag reaches the server only when it equals 1; listType is translated by the
     * request, and values other than 1 or 2 send no type.
     */
    public UserInfoResult fetchFriendList(int listType, int newFriendFlag)
    {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(listType, newFriendFlag, this, 483922556241455L);
            if (proxyResult.isSupported) {
                return (UserInfoResult)proxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("devPxy", "getFriendList...");
        }
        UserInfoResult user = new UserInfoResult();
        FriendListRequest req = new FriendListRequest(listType, newFriendFlag);
        ResponsePackage response = new FriendListResponse();
        try {
            NetworkManager.getInstance().execute(req, response);
            // Parsing runs on the same handler after execute, so the reply text must be in place
            // by then; an exception from either step skips the rest.
            response.getResponseData(user);
        } catch (Exception e) {
            com.zaltatro.common.utils.DebugLog.reportException(e);
        }
        return user;
    }

    /**
     * Inner, non-static class, so each instance holds a reference to its enclosing
     * FriendListProtocol.
     */
    class FriendListResponse extends BaseProtocolResponse<UserInfoResult>
    {
        FriendListResponse()
        {
        }

        /**
         * Only status 1 and 0 are handled; any other status leaves result untouched. List_ver and
         * several entry fields use strict getters, so one entry missing nickname, pic, source or
         * is_star throws and stops the loop, leaving earlier entries added but the status code
         * unset.
         */
        @Override
        public void getResponseData(UserInfoResult result)
        {
            JSONObject item;
            JSONObject json;
            JSONObject data;
            int status;
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(result, this, 483480174603816L);
                if (proxyResult.isSupported)
                    return;
            }
            if (this.mJsonString != null)
                try {
                    json = new JSONObject(this.mJsonString);
                    status = json.getInt("status");
                    if (status == 1) {
                        data = json.getJSONObject("data");

                        DebugLog.logDebugPair("FriendProtocol", data.toString());

                        // The count is always the server's total, not the number of entries
                        // parsed.
                        result.setCount(data.getInt("total"));
                        result.setVersion(data.getInt("list_ver"));
                        JSONArray lists = data.optJSONArray("lists");
                        if ((lists != null) && (lists.length() > 0)) {
                            int listSize = lists.length();
                            for (int i = 0; i < listSize; i++) {
                                UserInfo2 tmp = new UserInfo2();
                                item = lists.getJSONObject(i);
                                tmp.setUserid(item.optLong("userid"));
                                tmp.setTimestamp(item.optLong("addtime"));
                                tmp.setNickName(item.getString("nickname"));
                                tmp.setRemark(item.optString("remark"));
                                String[] names = NameSplitter.split(tmp.getNickName());
                                tmp.setFirstName(names[0]);
                                tmp.setLastName(names[1]);
                                tmp.setSortKey(item.optString("letter"));
                                tmp.setAvatar(item.getString("pic"));
                                tmp.setStarLevel(item.getInt("source"));
                                tmp.setGender(item.optInt("gender", 2));
                                tmp.setFlags(item.optInt("kq_talent"));
                                // grade is set only when present, so otherwise the UserInfo2
                                // default remains.
                                if (item.has("grade"))
                                    tmp.setGrade(item.getInt("grade"));
                                tmp.setIs_star(item.getInt("is_star"));
                                tmp.setIden(item.optInt("iden"));
                                tmp.setBcCode(item.optString("bc_code"));
                                tmp.setToyAvatar(item.optString("arttoy_avatar"));
                                tmp.setMedalLevel(item.optInt("m_type", -1));
                                tmp.setLikeCount(item.optInt("y_type", -1));
                                tmp.setCommentCount(item.optInt("vip_type", -1));
                                // age is written directly as a field, defaulting to 0 when state
                                // is absent.
                                tmp.age = item.optInt("state", 0);
                                tmp.setRegion(item.optString("source_desc"));
                                BelriVikStateUtils.parseFeeState(tmp, item);
                                result.addUserInfo(tmp);
                            }
                        }

                        result.setStatusCode(1);
                    } else if (status == 0) {
                        // Status 0 stores error_code; code 20018 also posts a TextHolder tagged
                        // friend_page on the default EventBus.
                        int errorCode = json.getInt("error_code");
                        result.setErrorCode(errorCode);
                        if (errorCode == 20018) {
                            EventBus.getDefault().post(new TextHolder("friend_page"));
                        }
                    }
                } catch (Exception e) {
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.reportException(e);
                }
        }
    }
    /**
     * Inner request class; its whole body is built in getPostRequestEntity.
     */
    class FriendListRequest extends UserInfoRequestPackage implements ISSARequest
    {
        private int listType;
        private int newFriendFlag;

        public FriendListRequest(int listType, int newFriendFlag)
        {
            this.listType = listType;
            this.newFriendFlag = newFriendFlag;
        }
        @Override
        public boolean isSsaEnabled()
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 482917533879341L);
                if (proxyResult.isSupported) {
                    return ((Boolean)proxyResult.result).booleanValue();
                }
            }
            return true;
        }
        @Override
        public ConfigKey getConfigKey()
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 482913238912044L);
                if (proxyResult.isSupported) {
                    return (ConfigKey)proxyResult.result;
                }
            }
            return CommonConfigKeys.listenRelationUrlFriendsList;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 482908943944747L);
                if (proxyResult.isSupported) {
                    return (HttpEntity)proxyResult.result;
                }
            }
            // Any failure, such as getLoginInfo returning null, is reported and a null entity is
            // returned.
            try {
                ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
                // The user id sent is the login info's timestamp field and the token its title
                // field.
                long mUid = loginInfo.timestamp;
                String token = loginInfo.title;

                JSONObject params = new JSONObject();
                params.put("userid", mUid);
                // the server's type codes are swapped relative to the local list type
                if (this.listType == 1)
                    params.put("type", 2);
                else if (this.listType == 2) {
                    params.put("type", 1);
                }
                // A list type other than 1 or 2 sends no type field at all; new_friend is added
                // only for flag 1, so 0 and other values are omitted.
                if (this.newFriendFlag == 1)
                    params.put("new_friend", this.newFriendFlag);
                params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
                params.put("plat", 1);
                params.put("nickimg", 1);
                // mParams entries are copied after the fixed fields, so a matching key replaces
                // that value, but p is written afterwards and cannot be replaced this way.
                for (Map.Entry entry : this.mParams.entrySet()) {
                    params.put((String)entry.getKey(), entry.getValue());
                }
                // p holds clienttime and the token as JSON, encrypted by AesCipher with the value
                // configured under tunedAppRsa.
                JSONObject pObj = new JSONObject();
                pObj.put("clienttime", this.clientTime);
                pObj.put("token", token);
                params.put("p", AesCipher.encrypt(pObj.toString(), ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa)));

                String json = params.toString();
                return new StringEntity(json);
            } catch (Exception e) {
                if (DebugLog.getReportLogEnabled())
                    DebugLog.reportException(e);
            }
            return null;
        }

        @Override
        public String getRequestModuleName()
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 482904648977450L);
                if (proxyResult.isSupported) {
                    return (String)proxyResult.result;
                }
            }
            return "User";
        }

        /**
         * Always POST, matching the body built in getPostRequestEntity.
         */
        @Override
        public String getRequestType()
        {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 482900354010153L);
                if (proxyResult.isSupported) {
                    return (String)proxyResult.result;
                }
            }
            return "POST";
        }

    }
}
