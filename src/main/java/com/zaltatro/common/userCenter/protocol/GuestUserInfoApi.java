/*
 * Loads a user's profile card from the "User" module and fills a GuestUserInfoEntity.
 * fetchGuestUserInfo builds a GuestUserInfoRequest and lets an optional callback adjust it. It
 * then sends the request through NetworkManager with a GuestUserInfoResponse and passes the parsed
 * entity to AvatarReviewChecker. The request chooses its endpoint key and JSON body layout by
 * whether the target id equals the login info's timestamp, and it caches the body string so the
 * posted entity matches it. Parsing fills the entity only when the reply's status is 1; status 0
 * drives prompts, events and stats, and failures are reported rather than thrown. Every method
 * except the constructors first consults SwordProxy when SwordSwitches.switches5 is non-null, and
 * returns the proxy's result instead of running its own body when the proxy reports support.
 */
package com.zaltatro.common.userCenter.protocol;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import account.TextHolder;

import app.account3.AesCipher;
import app.account3.BelriVikStateUtils;
import app.config2.IdentityMap;
import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.ssa.CodeChecker;
import app.user.CommonEnvManager;

import com.google.gson.Gson;
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.VerifyTipHelper;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userCenter.AvatarReviewChecker;
import com.zaltatro.common.userCenter.GuestUserInfoEntity;
import com.zaltatro.common.userCenter.GuestUserInfoKnockEntity;
import com.zaltatro.common.userCenter.AccompanimentColumnReader;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import exception.report.ErrorCodeHelper;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static entry points and nested request/response types; it keeps no state of its own.
 */
public class GuestUserInfoApi {

    /**
     * 获取访客信息
     *
     * @param targetUserId 请求的用户ID
     */
    public static GuestUserInfoEntity getGuestUserInfo(long targetUserId) {
        // When switches5 is non-null and SwordProxy reports the call as supported, its result
        // replaces the body below; otherwise execution falls through unchanged.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(targetUserId, null, 483514534342696L);
            if (proxyResult.isSupported) {
                return (GuestUserInfoEntity) proxyResult.result;
            }
        }
        // Delegates with source -1, so callers that give no source send "source": -1 in the
        // non-self request body.
        return getGuestUserInfoByType(targetUserId, -1);
    }

    /**
     * 获取访客信息
     *
     * @param targetUserId 请求的用户ID
     */
    public static GuestUserInfoEntity getGuestUserInfoByType(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long targetUserId, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int source) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(targetUserId, source, null, 483518829309993L);
            if (proxyResult.isSupported) {
                return (GuestUserInfoEntity) proxyResult.result;
            }
        }
        // Passes no callback, so the request goes out with only the target id and source set.
        return fetchGuestUserInfo(targetUserId, source, null);
    }

    /**
     * 获取访客信息
     *
     * @param targetUserId 请求的用户ID
     */
    public static GuestUserInfoEntity fetchGuestUserInfo(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long targetUserId, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int source, OnObjCallback<GuestUserInfoRequest> call) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(targetUserId, source, call, null, 483523124277290L);
            if (proxyResult.isSupported) {
                return (GuestUserInfoEntity) proxyResult.result;
            }
        }
        // A negative id is reported with a stack trace, but the fetch still proceeds when debug
        // logging is off.
        if (targetUserId < 0) {
            ERM.getInstance().report(11564631, Log.getStackTraceString(new RuntimeException()));
        }
        // With any debug logging enabled, zero or negative ids throw an Error here, before the try
        // block, so it reaches the caller instead of being caught below.
        if (DebugLog.anyLogEnabled && targetUserId <= 0) {
            throw new Error("userid must be > 0");
        }

        // The entity is created before the request, so a network or parse failure still returns a
        // non-null, default-filled object.
        GuestUserInfoEntity result = new GuestUserInfoEntity();
        GuestUserInfoRequest request = new GuestUserInfoRequest(targetUserId);
        request.setSource(source);
        // The callback runs after setSource and before sending, so it can override source or other
        // request fields; it never sees the response.
        if (call != null) {
            call.call(request);
        }
        // The response keeps targetUserId so parsing can tell the self-profile case from a visitor
        // view.
        ResponsePackage response = new GuestUserInfoResponse(targetUserId);
        try {
            NetworkManager.getInstance().request(request, response);
            response.getResponseData(result);
        } catch (Exception e) {
            DebugLog.reportException(e);
            String code = String.valueOf(ErrorCodeHelper.getErrorCode(e));
            AutoApmStatsPrimary.getInstance().recordWithDetail("41021", "error_code_net", code);
            IdentityMap.INSTANCE.register("error_code_net", code);
        }
        // Runs after both a successful and a caught failed fetch, so it may receive an entity with
        // no parsed fields.
        AvatarReviewChecker.checkAvatarReview(targetUserId, result);
        return result;
    }

    /**
     * Describes one profile request: endpoint key, method, headers and a JSON body whose layout
     * depends on whether the target is the logged-in account; ISSARequest is switched off for that
     * self case.
     */
    public static class GuestUserInfoRequest extends UserInfoRequestPackage implements ISSARequest {

        /**
         * Holds the last body getSignKey produced; getPostRequestEntity reuses it, so the posted
         * JSON, including its encrypted p and clientTime, is the same string the sign step built
         * rather than a newly built one.
         */
        private String cachedJsonBody;
        private int source;
        private int vSource;
        private long sUserId;
        private int visitType;
        private long targetUserId;

        /**
         * True when the target id equals the timestamp field of the current login info; this one
         * comparison drives isSsaEnabled, getConfigKey and the body layout chosen in getSignKey.
         */
        private boolean isSelfProfile() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 484042815327787L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            return targetUserId == CommonEnvManager.getLoginInfo().timestamp;
        }

        @Override
        public boolean isSsaEnabled() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 484021340490798L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            // SSA is enabled for every target except the logged-in account's own profile.
            return !isSelfProfile();
        }

        @Override
        public String getGetRequestParams() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 484055700229678L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // Returns the base class's signed GET parameters unchanged.
            return getSignedGetParams();
        }

        @Override
        public Header[] getHttpHeaders() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 484051405262381L);
                if (proxyResult.isSupported) {
                    return (Header[]) proxyResult.result;
                }
            }
            // Appends generated header params after the base headers. For example, 2 base headers
            // and 3 params give an array of 5: base headers at indexes 0-1 and params at 2-4 in
            // the map's iteration order.
            Header[] headers = super.getHttpHeaders();
            Map<String, String> params = ParamGenerator.getHeaderParams(null);
            Header[] h = new Header[headers.length + params.size()];
            if (headers.length > 0) {
                System.arraycopy(headers, 0, h, 0, headers.length);
            }
            int idx = headers.length;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                h[idx] = new BasicHeader(entry.getKey(), entry.getValue());
                idx++;
            }
            return h;
        }

        public GuestUserInfoRequest(long target) {
            targetUserId = target;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 484038520360490L);
                if (proxyResult.isSupported) {
                    return (HttpEntity) proxyResult.result;
                }
            }
            try {
                String jsonStr;
                // Reuses the cached body when getSignKey has already run; otherwise it calls
                // getSignKey, which also fills the cache. An empty cached string counts as absent.
                if (!TextUtils.isEmpty(cachedJsonBody)) {
                    jsonStr = cachedJsonBody;
                } else {
                    jsonStr = getSignKey();
                }

                // Any exception from building the body or the entity is reported only when report
                // logging is on, and the method then returns null.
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
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 484029930425896L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "User";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 484025635458095L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "POST";
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 484047110295084L);
                if (proxyResult.isSupported) {
                    return (ConfigKey) proxyResult.result;
                }
            }
            // The self view uses the "my info" URL key; any other target uses the other-user key.
            if (isSelfProfile()) {
                return CommonConfigKeys.listenUcenterUrlGetMyInfoV3;
            } else {
                return CommonConfigKeys.listenUcenterUrlGetTaInfoV5;
            }
        }

        @Override
        public String getSignKey() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 484034225393193L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // Builds the full JSON body, not a short key, and stores it in cachedJsonBody before
            // returning. On any exception it returns null and leaves the cache as it was.
            try {
                String jsonStr;
                ThirdAuthInfo au = CommonEnvManager.getLoginInfo();
                JSONObject object = new JSONObject();
                // 这里如果是看自己的名片就要用到另一个结构了
                if (targetUserId == au.timestamp) {
                    // In the self layout, the visit time from prefs is divided by 1000 (e.g. 5,500
                    // becomes 5), and usertype is fixed at 1. Its encrypted p carries only
                    // clienttime and token.
                    object.put("visit_time", CommonSettingPrefs.getInstance().getVisitTime() / 1000);
                    object.put("userid", au.timestamp);
                    object.put("usertype", 1);
                    JSONObject p = new JSONObject();
                    p.put("clienttime", clientTime);
                    p.put("token", au.title);
                    // p is the JSON text encrypted by AesCipher with the string stored under
                    // tunedAppRsa in ConfigManager2.
                    String pString = AesCipher.encrypt(
                            p.toString(),
                            ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
                    object.put("p", pString);
                } else {
                    // The visitor layout sends both ids, the source fields, a fixed relinfo of 1
                    // and the contact permission flag. Its encrypted p also carries t_userid.
                    object.put("visittype", visitType);
                    object.put("userid", au.timestamp);
                    object.put("t_userid", targetUserId);
                    object.put("source", source);
                    object.put("v_source", vSource);
                    object.put("s_userid", sUserId);
                    object.put("relinfo", 1);
                    // addrStatus is 1 when KGPermission.hasPermissions reports true for
                    // READ_CONTACTS, else 0.
                    object.put("addrStatus", KGPermission.hasPermissions(AppState.getContext(), "android.permission.READ_CONTACTS") ? 1 : 0);

                    JSONObject p = new JSONObject();
                    p.put("clienttime", clientTime);
                    p.put("token", au.title);
                    p.put("t_userid", targetUserId);
                    String pString = AesCipher.encrypt(
                            p.toString(),
                            ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
                    object.put("p", pString);
                }
                jsonStr = object.toString();
                // Cached so that a later getPostRequestEntity posts this exact string.
                cachedJsonBody = jsonStr;
                return jsonStr;
            } catch (Exception e) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.reportException(e);
                }
            }
            return null;
        }

        public void setSource(int source) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(source, this, 484059995196975L).isSupported) {
                return;
            }
            this.source = source;
        }
    }

    /**
     * Parses the JSON reply held in mJsonString into the entity, keeping the requested user id for
     * the self/visitor distinction.
     */
    public static class GuestUserInfoResponse extends
            BaseProtocolResponse<GuestUserInfoEntity> {
        private long userId;

        public GuestUserInfoResponse(long userId) {
            this.userId = userId;
        }

        /**
         * 读取服务器响应的json结果，放到cacheable对象中
         *
         * @param entity
         */
        @Override
        public void getResponseData(GuestUserInfoEntity entity) {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(entity, this, 483462994734124L).isSupported) {
                return;
            }
            // mJsonString comes from the base response class; the parsing lives in a static method
            // so it can also be applied to any JSON string.
            parseGuestUserInfo(entity, userId, mJsonString);
        }

        /**
         * 解析访客用户/个人用户的信息
         *
         * @param entity     解析结果载体
         * @param targetUserId 目标用户
         * @param jsonString   返回的JSON数据
         */
        public static void parseGuestUserInfo(GuestUserInfoEntity entity,
                                              @IntRange(from = 0, to = Long.MAX_VALUE) long targetUserId, String jsonString) {
            if (SwordSwitches.switches5 != null
                    && SwordProxy.proxy3Arg(entity, targetUserId, jsonString, null, 483467289701421L).isSupported) {
                return;
            }
            // Records "para" as "1" when the target is the current user id and "2" otherwise, in
            // both APM and IdentityMap. This happens even when jsonString is null.
            AutoApmStatsPrimary.getInstance().recordWithDetail("41021", "para", targetUserId == CommonEnvManager.getUserId() ? "1" : "2");
            IdentityMap.INSTANCE.register("para", targetUserId == CommonEnvManager.getUserId() ? "1" : "2");
            // A null reply leaves the entity untouched.
            if (jsonString != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // getInt throws when "status" is missing or not numeric, and the exception is
                    // caught at the end with nothing set. Statuses other than 1 and 0 are ignored.
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The whole data object is also mapped by Gson onto PrivacySettings,
                        // separately from the field-by-field reads below.
                        entity.privacyResultData = new Gson().fromJson(data.toString(), AccompanimentColumnReader.PrivacySettings.class);
                        entity.relinfo = data.optString("relinfo");
                        entity.is_risk = data.optInt("is_risk");
                        entity.hvisitors = data.optInt("hvisitors");
                        entity.nvisitors = data.optInt("nvisitors");
                        entity.myplayer_visible = data.optInt("myplayer_visible");
                        // A missing value or any value other than 1 counts as not too long.
                        boolean isTooLong = data.optInt("is_nickname_too_long", 0) == 1;
                        entity.isNicknameLong = isTooLong;
                        entity.settNickname(
                                data.optString("nickname"));
                        entity.settPic(data.optString("pic"));
                        entity.setChangNickname(data
                                .optString("k_nickname"));
                        entity.setChangPic(data.optString("k_pic"));
                        entity.setFxNickname(data.optString("fx_nickname"));
                        entity.setFxPic(data.optString("fx_pic"));
                        entity.setRelation(data.optInt("relation"));
                        entity.setRemark(data.optString("remark"));
                        // When keys are absent, the visibility flags fall back to 1 and
                        // mcard_visible to -1. org.json opt methods do not throw for missing keys,
                        // so only structural problems reach the catch.
                        entity.setInFoVisible(data.optInt("visible", 1));
                        entity.setCommentVisible(data.optInt("comment_visible", 1));
                        entity.setFollowAndFansVisible(data.optInt("follow_visible", 1));
                        entity.setFollowVisible(data.optInt("followlist_visible", 1));
                        entity.setFansVisible(data.optInt("fanslist_visible", 1));
                        entity.setTmecardVisible(data.optInt("mcard_visible", -1));
                        entity.setFace_auth(data.optInt("face_auth"));
                        entity.setAvatar_review(data.optInt("avatar_review"));
                        entity.setReal_auth(data.optInt("real_auth"));
                        entity.setHobby(data.optString("hobby"));
                        entity.setOccupation(data.optString("occupation"));
                        entity.setKnock_cnt(data.optInt("knock_cnt"));
                        entity.setLoc(data.optString("loc"));
                        // Knock entries are read only when "knock" is an array. Each element must
                        // be an object; otherwise getJSONObject throws and the list is not stored.
                        JSONArray knockInfo = data.optJSONArray("knock");
                        if (knockInfo != null) {
                            ArrayList<GuestUserInfoKnockEntity> userInfoKnockEntities = new ArrayList<>();
                            int len = knockInfo.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject info = knockInfo.getJSONObject(i);
                                GuestUserInfoKnockEntity knockEntity = new GuestUserInfoKnockEntity();
                                knockEntity.setUserId(info.optLong("userid"));
                                knockEntity.setAvatarUrl(info.optString("pic"));
                                knockEntity.setNickname(info.optString("nickname"));
                                knockEntity.setKnockTime(info.optLong("addtime"));
                                userInfoKnockEntities.add(knockEntity);
                            }
                            entity.setUserInfoKnockEntities(userInfoKnockEntities);
                        }
                        // The status is marked 1 here, before the remaining fields are read. An
                        // exception after this point leaves status 1 with the later fields at
                        // their defaults.
                        entity.setStatusCode(1);
                        entity.setBgPic(data.optString("bg_pic"));
                        entity.setStatic_pic(data.optString("static_pic"));
                        entity.setAuth_info_singer(data.optString("auth_info_singer"));
                        entity.setAuth_info_talent(data.optString("auth_info_talent"));
                        entity.setIs_star(data.optInt("is_star"));
                        entity.setStar_id(data.optInt("star_id"));
                        entity.setStar_status(data.optInt("star_status"));
                        entity.setActor_status(data.optInt("actor_status"));
                        entity.setTme_star_status(data.optInt("tme_star_status"));
                        entity.setAuthInfo(data.optString("auth_info"));
                        entity.setSingerStatus(data.optInt("singer_status"));

                        int nIden = data.optInt("iden", 0);
                        entity.setIden(nIden);
                        entity.setNftBcCode(data.optString("bc_code"));
                        entity.setToyAvatar(data.optString("arttoy_avatar"));

                        // visitor_visible defaults to 2 and priribex_visible to 1; top_number and
                        // top_version default to 0.
                        entity.setVisitorVisible(data.optInt("visitor_visible", 2));
                        entity.setPriribexInfoVisible(data.optInt("priribex_visible", 1));

                        entity.setRank(data.optInt("top_number", 0));
                        entity.setRankVersion(data.optInt("top_version", 0));

                        //排名楼层的文案
                        if (targetUserId == CommonEnvManager.getLoginInfo().timestamp) {
                            entity.setSelfRankLongIntro(data.optString("main_long_case"));
                            entity.setSelfRankShortIntro(data.optString("main_short_case"));
                        } else {
                            entity.setGuestRankShortIntro(data.optString("guest_short_case"));
                        }

                        // Inside iden_detail, "1024" sets storeName on its own. "512" takes
                        // precedence over "256" for the scene fields, so when both exist only
                        // 512's name, auth_info and id are kept and scene iden is "512".
                        if (data.has("iden_detail")) {
                            JSONObject iden_detail = data.optJSONObject("iden_detail");
                            if (iden_detail.has("1024")) {
                                JSONObject store = iden_detail.optJSONObject("1024");
                                entity.storeName = store.optString("auth_info");
                            }
                            if (iden_detail.has("512")) {
                                JSONObject storeMini = iden_detail.optJSONObject("512");
                                entity.setScene_name(storeMini.optString("name"));
                                entity.setScene_auth_info(storeMini.optString("auth_info"));
                                entity.setScene_iden("512");
                                entity.setMiniapp_id(storeMini.optString("id"));
                            } else if (iden_detail.has("256")) {
                                JSONObject selfMeida = iden_detail.optJSONObject("256");
                                entity.setScene_name(selfMeida.optString("name"));
                                entity.setScene_auth_info(selfMeida.optString("auth_info"));
                                entity.setScene_iden("256");
                                entity.setMiniapp_id(selfMeida.optString("id"));
                            }
                        }
                        // config_val is set only when present, so an absent key leaves the
                        // entity's existing value.
                        if (data.has("config_val")) {
                            entity.setConfig_val(data.optInt("config_val"));
                        }

                        entity.setDuration(data.optLong("duration"));
                        // gender defaults to 2 and p_grade to 0 when absent.
                        entity.setGender(data.optInt("gender", 2));
                        entity.setGrade(data.optInt("p_grade", 0));
                        entity.setTalent(data.optInt("kq_talent"));
                        entity.setTalentPic(data.optString("talent_pic"));
                        entity.setKtvVip(data.optInt("singvip_valid"));

                        // The detailed block is read only when info is visible (visible defaults
                        // to 1) or a scene iden was set from "512" or "256" above. Otherwise
                        // birthday, counts, location, medals and similar fields stay unset.
                        if (entity.getIsInFoVisible() || !TextUtils.isEmpty(entity.getScene_iden())) {

                            entity.setBizStatus(data.optInt("biz_status", 0));
                            entity.setSchool(data.optString("student_school"));
                            entity.setBirthday(data.optString("birthday"));
                            entity.setVipType(data.optInt("vip_type"));
                            entity.setPkgType(data.optInt("m_type"));
                            entity.setyType(data.optInt("y_type"));
                            // BelriVikStateUtils reads its own keys from the same data object into
                            // the entity.
                            BelriVikStateUtils.parseFeeState(entity, data);
                            entity.setBookvip_valid(data.optInt("bookvip_valid"));
                            entity.setDescri(data.optString("descri"));
                            entity.setFollowdNum(data.optInt("follows"));
                            entity.setFanNum(data.optInt("fans"));
                            entity.setVisitorNum(data.optInt("visitors"));
                            entity.setFriendsNum(data.optInt("friends"));
                            entity.setConstellation(data.optInt("constellation"));
                            entity.setCity(data.optString("city"));
                            entity.setProvince(data.optString("province"));
                            entity.setServertime(data.optString("servertime"));
                            entity.setRegTime(data.optString("rtime"));
                            entity.setUser_type(data.optInt("user_type", -1));
                            entity.setLogintime(data.optLong("logintime", 0));
                            entity.setDynamic_count(data.optInt("dynamic_count", 0));
                            entity.setStudentStatus(data.optInt("student_status"));
                            entity.setExpiretime(data.optString("student_expire_time"));
                            entity.setPic_like(data.optInt("pic_like"));
                            entity.setPic_is_like(data.optInt("pic_is_like"));
                            entity.setPic_likeid(data.optString("pic_likeid"));
                            entity.setUser_like(data.optLong("user_like"));
                            entity.setUser_is_like(data.optInt("user_is_like"));
                            entity.setUser_likeid(data.optString("user_likeid"));
                            entity.setK_pic(data.optString("k_pic"));
                            entity.setOccupation(data.optString("occupation"));

                            // Medal parsing tolerates a missing medal, ktv or fx object, because
                            // each level is checked for null before use.
                            JSONObject medal = data.optJSONObject("medal");
                            if (medal != null && medal.has("ktv")) {
                                JSONObject ktv = medal.optJSONObject("ktv");
                                if (ktv != null) {
                                    entity.setKtv_type1(ktv.optString("type1"));
                                    entity.setKtv_type2(ktv.optString("type2"));
                                    entity.setKtv_type3(ktv.optString("type3"));
                                }
                            }
                            if (medal != null && medal.has("fx")) {
                                JSONObject fx = medal.optJSONObject("fx");
                                if (fx != null) {
                                    int fxStarLevel = fx.optInt("starLevel");
                                    int fxRichLevel = fx.optInt("richLevel");
                                    // Clamps star level to 0..50 and rich level to 0..33; e.g.
                                    // starLevel 57 becomes 50 and richLevel -2 becomes 0. vipLevel
                                    // is stored without clamping.
                                    if (fxStarLevel < 0) {
                                        fxStarLevel = 0;
                                    }
                                    if (fxStarLevel > 50) {
                                        fxStarLevel = 50;
                                    }
                                    if (fxRichLevel < 0) {
                                        fxRichLevel = 0;
                                    }
                                    if (fxRichLevel > 33) {
                                        fxRichLevel = 33;
                                    }
                                    entity.setFx_starLevel(fxStarLevel);
                                    entity.setFx_richLevel(fxRichLevel);
                                    entity.setFx_vipLevel(fx.optInt("vipLevel"));
                                }
                            }
                        }
                    } else if (status == 0) {
                        // For status 0, error_code is required; a missing key throws and skips the
                        // handling and stats below.
                        int errorCode = jsonObject.getInt("error_code");
                        // A code that CodeChecker treats as success shows the verification prompt,
                        // and 20018 posts a TextHolder("self_user_center") event on the default
                        // EventBus. Other codes are only recorded.
                        if (CodeChecker.isSuccessCode(errorCode)) {
                            VerifyTipHelper.showVerifyPrompt(AppState.getContext());
                        } else if (errorCode == 20018) {
                            EventBus.getDefault().post(new TextHolder("self_user_center"));
                        }
                        // Every status-0 code, whichever branch ran above, is recorded as
                        // "error_code_content".
                        AutoApmStatsPrimary.getInstance().recordWithDetail("41021", "error_code_content", String.valueOf(errorCode));
                        IdentityMap.INSTANCE.register("error_code_content", String.valueOf(errorCode));
                    }
                } catch (Exception e) {
                    // Parse failures are reported only when report logging is enabled; the entity
                    // keeps whatever fields were set before the exception.
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.reportException(e);
                    }
                }
            }
        }

    }

}
