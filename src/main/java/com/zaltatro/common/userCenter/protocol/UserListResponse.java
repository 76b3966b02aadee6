/*
 * Parses the JSON reply of the follow-list request into a UserInfoResult, with one UserInfo2 for
 * each entry of data.lists. onRecord must run before getResponseData, because a non-success status
 * writes an error type and code into the stored NetApmData. setTotalMode decides whether the
 * result's count is the number of parsed entries or the server's total. Each method first lets
 * SwordProxy take over when the proxy reports support.
 */
package com.zaltatro.common.userCenter.protocol;

import com.zaltatro.common.userCenter.UserExtraParams;
import com.zaltatro.common.userCenter.UserInfo2;
import com.zaltatro.common.userCenter.UserInfoResult;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NameSplitter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.account3.BelriVikStateUtils;

import netapm.NetApmData;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListResponse extends FollowListProtocol.FollowListResponse {
    /**
     * Network record from onRecord; getResponseData tags it with type "200" and code "E2" when the
     * status is not 1.
     */
    public NetApmData error2;
    /**
     * Set by setTotalMode; it is 0 until then, which makes the count equal to the number of parsed
     * entries.
     */
    private int limit;

    @Override
    public void onRecord(NetApmData error) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(error, this, 483205296692776L).isSupported) {
            return;
        }
        this.error2 = error;
    }

    @Override
    public void getResponseData(UserInfoResult result) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(result, this, 483209591660073L).isSupported) {
            return;
        }
        if (responseText != null) {
            try {
                JSONObject rootJson = new JSONObject(responseText);
                // status, data and data.total are required: getInt and getJSONObject throw when
                // they are missing, and the catch below only reports it.
                if (rootJson.getInt("status") == 1) {
                    JSONObject dataJson = rootJson.getJSONObject("data");
                    result.setTotal(dataJson.getInt("total"));
                    result.setVersion(dataJson.optInt("list_ver"));
                    JSONArray listsArray = dataJson.optJSONArray("lists");
                    // An absent or empty lists array adds no users and leaves the count unset,
                    // though the status code is still set to 1.
                    if (listsArray != null && listsArray.length() > 0) {
                        int lenght = listsArray.length();
                        for (int i = 0; i < lenght; i++) {
                            JSONObject userJson = listsArray.getJSONObject(i);
                            UserInfo2 followUser = new UserInfo2();
                            followUser.setUserid(userJson.optLong("userid"));
                            followUser.setNickName(userJson.optString("nickname"));
                            followUser.setRemark(userJson.optString("remark"));
                            // The nickname, not the remark, is split; NameSplitter's first two
                            // elements become the first and last name.
                            String[] starLabelNames = NameSplitter.split(followUser.getNickName());
                            followUser.setFirstName(starLabelNames[0]);
                            followUser.setLastName(starLabelNames[1]);
                            followUser.setAvatar(userJson.optString("pic"));
                            followUser.setStarLevel(userJson.optInt("source"));
                            followUser.setTimestamp(userJson.optLong("addtime"));
                            // Setters are paired with the server keys exactly as written; missing
                            // keys fall back to the optInt and optString defaults, such as 2 for
                            // gender, -1 for m_type, y_type and vip_type, and 0 for most others.
                            followUser.setLevel(userJson.optInt("gender", 2));
                            followUser.setAuthType(userJson.optInt("is_friend"));
                            followUser.setIs_star(userJson.optInt("is_star"));
                            followUser.setRanking(userJson.optInt("k_star"));
                            followUser.setIden(userJson.optInt("iden"));
                            followUser.setBcCode(userJson.optString("bc_code"));
                            followUser.setToyAvatar(userJson.optString("arttoy_avatar"));
                            // The four live fields are read only for entries with is_star 1; other
                            // entries keep their defaults.
                            if (followUser.getIs_star() == 1) {
                                followUser.setGrade(userJson.optInt("grade"));
                                followUser.setRemark2(userJson.optString("live_addr"));
                                followUser.setRoleType(userJson.optInt("live_notice"));
                                followUser.setAccountType(userJson.optInt("live_status"));
                            }
                            followUser.setMedalLevel(userJson.optInt("m_type", -1));
                            followUser.setLikeCount(userJson.optInt("y_type", -1));
                            followUser.setCommentCount(userJson.optInt("vip_type", -1));
                            followUser.setFlags(userJson.optInt("kq_talent", 0));
                            followUser.setGender(userJson.optInt("singer_source", 0));
                            followUser.setListenCount(userJson.optInt("identity", 0));
                            followUser.setSongCount(userJson.optInt("iden_type", 0));
                            followUser.setSingerIdLegacy(userJson.optInt("singerid", 0));
                            followUser.setSourceType(userJson.optInt("fansnum", 0));
                            followUser.setAge(userJson.optInt("state"));
                            followUser.setRegion(userJson.optString("source_desc"));
                            UserExtraParams userExtraParams = new UserExtraParams();
                            userExtraParams.jumpType = userJson.optInt("jumptype", -1);
                            followUser.extraParams = userExtraParams;
                            // BelriVikStateUtils reads further state from the same entry before
                            // the user is added.
                            BelriVikStateUtils.parseBelriVikState(followUser, userJson);
                            result.addUserInfo(followUser);
                        }
                        // Example: with 20 parsed entries and a total of 135, a limit of 0 gives
                        // count 20, while a limit of 50 gives count 135.
                        if (limit <= 0) {
                            result.setCount(result.getUserInfos().size());
                        } else {
                            result.setCount(dataJson.optInt("total"));
                        }
                    }
                    result.setStatusCode(1);
                } else {
                    // Requires onRecord to have stored error2; if it is null, the
                    // NullPointerException is caught and reported below.
                    this.error2.setErrorType("200");
                    this.error2.setErrorCode("E2");
                }
            } catch (Throwable e) {
                DebugLog.reportException(e);
            }
        }
    }

    @Override
    public void setTotalMode(int limit) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(limit, this, 483201001724975L).isSupported) {
            return;
        }
        this.limit = limit;
    }
}
