/*
 * Sends a profile update to the account service and turns the reply into an UpdateUserInfoResult.
 * updateUserInfo puts the changed fields under "data". It adds a per-request key, encrypted by
 * AesCipher with a key string read from ConfigManager2, as "pk", and the login token encrypted
 * with that key as "params". It then posts the body signed through JaltaVoRequestBuilder, using
 * configured or default backup URLs. The reply's status, error code, data and message fill the
 * result, while apmData holds the transport outcome or a mapped error code; a successful update
 * can also mark the user as white-listed and report a trace task.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import app.account3.AesCipher;
import app.account3.SignUtils;
import app.account3.StringUtil;
import app.stats2.ApmReportFactory;
import app.context2.AppState;
import app.model12.ThirdAuthInfo;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.useraccount.entity.UpdateUserInfo;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.setting.operator.UserWhiteListPrefs;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import errorcode.ErrorCodeMapper;

import org.json.JSONObject;
import org.json.kg.KGJSONStringer;

public class UpdateUserInfoRequest {

    /**
     * Any Exception in building, sending or parsing is caught and recorded in apmData, so a result
     * is returned rather than thrown. userId is used only for the white-list mark; the body takes
     * its user id from CommonEnvManager instead.
     */
    public static UpdateUserInfoResponse.UpdateUserInfoResult updateUserInfo(String userId, UpdateUserInfo updateUserInfo) {
        // When SwordSwitches.switches5 is set and the proxy reports the call supported, its result
        // is returned and no request is made.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(userId, updateUserInfo, null, 439491118902318L);
            if (proxy.isSupported) {
                return (UpdateUserInfoResponse.UpdateUserInfoResult) proxy.result;
            }
        }
        UpdateUserInfoResponse.UpdateUserInfoResult updateUserInfoResult = new UpdateUserInfoResponse.UpdateUserInfoResult();
        JaltaVoRequestBuilder requestBuilder = new JaltaVoRequestBuilder(String.class);
        // The signature params are built below from the same serialized body that is posted.
        requestBuilder.setSignRequired(true);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("plat", 1);
            jSONObject.put("userid", CommonEnvManager.getUserId());
            JSONObject jSONObject2 = new JSONObject();
            // Only non-empty fields go into "data", so an update carrying just a nickname sends
            // just that one key.
            if (!TextUtils.isEmpty(updateUserInfo.getNickname())) {
                jSONObject2.put("nickname", updateUserInfo.getNickname());
            }
            if (!TextUtils.isEmpty(updateUserInfo.getSex())) {
                jSONObject2.put("sex", updateUserInfo.getSex());
            }
            if (!TextUtils.isEmpty(updateUserInfo.getProvince())) {
                // Province, city and signature are unicode-escaped here, and their keys are also
                // registered as escaped keys with KGJSONStringer before serializing.
                jSONObject2.put("province", StringUtil.escapeUnicode(updateUserInfo.getProvince()));
            }
            if (!TextUtils.isEmpty(updateUserInfo.getCity())) {
                jSONObject2.put("city", StringUtil.escapeUnicode(updateUserInfo.getCity()));
            }
            if (!TextUtils.isEmpty(updateUserInfo.getBirthday())) {
                jSONObject2.put("birthday", updateUserInfo.getBirthday());
            }
            // Unlike the other fields, signature is checked only for null, so an empty string is
            // still sent.
            if (updateUserInfo.getSignature() != null) {
                jSONObject2.put("signature", StringUtil.escapeUnicode(updateUserInfo.getSignature()));
            }
            if (!TextUtils.isEmpty(updateUserInfo.getPhoto())) {
                jSONObject2.put("photo", updateUserInfo.getPhoto());
            }
            jSONObject.put("data", jSONObject2);
            // The same server time is written both into the plain body and inside the encrypted
            // "pk" object.
            long serverTime = SystemUtils.getServerTime();
            jSONObject.put("clienttime_ms", serverTime);
            // the per-request key is sent encrypted in "pk" and then used to encrypt "params"
            String key = SignUtils.generateKey();
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("clienttime_ms", serverTime);
            jSONObject3.put("key", key);
            jSONObject.put("pk", AesCipher.encrypt(jSONObject3.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa)));
            JSONObject jSONObject4 = new JSONObject();
            ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
            // The token comes from the login info's title field; when that is empty, "params" is
            // an encrypted empty object.
            if (!TextUtils.isEmpty(loginInfo.title)) {
                jSONObject4.put("token", loginInfo.title);
            }
            jSONObject.put("params", SignUtils.encrypt(jSONObject4.toString(), key));
            KGJSONStringer stringer = new KGJSONStringer();
            stringer.registerEscapedKey("province");
            stringer.registerEscapedKey("city");
            stringer.registerEscapedKey("signature");
            // The body is serialized once, and that one string is both posted and passed to
            // signParams.
            String o = stringer.serialize(jSONObject);
            String str = (String) requestBuilder.setBackupUrls(Utils.getUrlsOrDefault(CommonConfigKeys.updateUserInfoV5Url, "https://updateservice.example/v5/update_userinfo")).setUrl("UpdateUserinfo").setMethod("POST").setJsonBody(o).setParams(ParamGenerator.create().withCommonParams().signParams(o)).execute();
            // apmData starts as the builder's last result and is replaced below when the reply is
            // empty, unparseable or not status 1.
            updateUserInfoResult.apmData = requestBuilder.getLastResult();
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject jSONObject5 = new JSONObject(str);
                    // getInt throws if status is missing or not numeric, which lands in the catch
                    // below; error_code, data and error_msg are optional and fall back to
                    // defaults.
                    updateUserInfoResult.status = jSONObject5.getInt("status");
                    updateUserInfoResult.errorCode = jSONObject5.optInt("error_code");
                    updateUserInfoResult.data = jSONObject5.optString("data");
                    updateUserInfoResult.message = jSONObject5.optString("error_msg");
                    // Status 1 leads to the white-list mark only if isSuccess also holds and the
                    // update asked for it. Any other status replaces apmData with the server
                    // error_code mapped through ErrorCodeMapper; a missing error_code makes
                    // getString throw into the catch.
                    if (jSONObject5.getInt("status") == 1) {
                        if (updateUserInfoResult.isSuccess() && updateUserInfo.shouldMarkWhiteList()) {
                            UserWhiteListPrefs.setWhiteListed(String.valueOf(userId), true);
                            BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(), FunctionPart1.UPDATE_USER_INFO));
                        }
                    } else {
                        updateUserInfoResult.apmData = ErrorCodeMapper.mapServerCode(jSONObject5.getString("error_code"), 1);
                    }
                } catch (Exception e) {
                    updateUserInfoResult.apmData = ErrorCodeMapper.mapLocalCode(4);
                }
            } else if (updateUserInfoResult.apmData == null) {
                updateUserInfoResult.apmData = ErrorCodeMapper.mapLocalCode(1);
            } else if (updateUserInfoResult.apmData.getStatusCode() == 0) {
                updateUserInfoResult.apmData = ErrorCodeMapper.mapLocalCode(2);
            } else if (updateUserInfoResult.apmData.getStatusCode() == 200) {
                // HTTP succeeded but the body was empty
                updateUserInfoResult.apmData = ErrorCodeMapper.mapLocalCode(3);
            }
        } catch (Exception e2) {
            // Failures while building or sending the request get a default report instead of a
            // mapped code.
            updateUserInfoResult.apmData = ApmReportFactory.createDefault();
        }
        return updateUserInfoResult;
    }
}
