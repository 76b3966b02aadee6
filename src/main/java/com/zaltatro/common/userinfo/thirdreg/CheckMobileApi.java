/*
 * Sends one check of a mobile number to the user-info service and returns what the server says
 * about it. checkMobile builds a CheckMobileRequest from a DetailInfo and sends it through
 * NetworkManager. CheckMobileResponseHandler then writes the parsed reply into the NameplateGroup
 * that checkMobile returns. The request body is JSON with plain fields, plus a "pk" object
 * encrypted from a key generated for this request, and a "params" object encrypted with that key.
 * The handler turns the reply's status, error code, registration flag and info_list entries into
 * fields of the group and a list of NameplateData.
 */
package com.zaltatro.common.userinfo.thirdreg;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.useraccount.AccountUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.DetailInfo;
import account.NameplateData;
import account.NameplateGroup;
import account.BaseHttpRequest;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;
import java.util.TreeSet;

import app.account3.AesCipher;
import app.account3.SignUtils;
import app.realtime.ConfigManager2;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class CheckMobileApi {
    /**
     * When SwordSwitches.switches1 is set and SwordProxy supports the call, its result is returned
     * instead of making the request.
     */
    public NameplateGroup checkMobile(DetailInfo checkMobileWrapper) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(checkMobileWrapper, this, 40291088803852L);
            if (swordProxyResult.isSupported) {
                return (NameplateGroup) swordProxyResult.result;
            }
        }
        // The same group object is given to the handler, which fills it in setContext, so the
        // returned object carries the parsed reply.
        NameplateGroup checkMobileResultWrapper = new NameplateGroup();
        CheckMobileRequest checkMobileRequest = new CheckMobileRequest(checkMobileWrapper);
        CheckMobileResponseHandler checkMobileResponseHandler = new CheckMobileResponseHandler(checkMobileResultWrapper);
        // Exceptions from the request are logged and swallowed; the caller then gets a group
        // holding default values for any field the reply never set.
        try {
            NetworkManager.getInstance().request(checkMobileRequest, (ResponsePackage) checkMobileResponseHandler);
        } catch (Exception e2) {
            DebugLog.printException(e2);
        }
        // In the shown handler this only consults the proxy; the data is already in
        // checkMobileResultWrapper.
        checkMobileResponseHandler.getResponseData(checkMobileResultWrapper);
        return checkMobileResultWrapper;
    }

    /**
     * Builds its POST body and common query parameters once, in the constructor; the getters below
     * only read them back.
     */
    private static final class CheckMobileRequest extends BaseHttpRequest {
        private String requestBody;

        public CheckMobileRequest(DetailInfo checkMobileWrapper) {
            // With a null DetailInfo nothing is built: requestBody stays null and mParams keeps
            // whatever value it inherited.
            if (checkMobileWrapper != null) {
                // One millisecond timestamp feeds the body, the encrypted pk object and, as whole
                // seconds, the common parameters, so all three agree.
                long clienttime = System.currentTimeMillis();
                try {
                    JSONObject requestWrapper = new JSONObject();
                    requestWrapper.put("plat", "1");
                    // A number that AccountUtils accepts as valid goes out masked in this outer
                    // field; the full number travels only inside the encrypted params.
                    requestWrapper.put("mobile", AccountUtils.isValidPhone(checkMobileWrapper.mobile) ? AccountUtils.maskPhone(checkMobileWrapper.mobile) : checkMobileWrapper.mobile);
                    // With token login the access fields are sent in the clear; otherwise none of
                    // them appear in the body.
                    if (checkMobileWrapper.useAccessToken) {
                        requestWrapper.put("access_token", checkMobileWrapper.accessToken);
                        requestWrapper.put("access_id", checkMobileWrapper.accessId);
                        requestWrapper.put("access_key", checkMobileWrapper.accessKey);
                        requestWrapper.put("comm_oper", checkMobileWrapper.commOper);
                    }
                    requestWrapper.put("businessid", checkMobileWrapper.businessId);
                    JSONObject queryWrapper = new JSONObject();
                    queryWrapper.put("duration", 1);
                    queryWrapper.put("p_grade", 1);
                    queryWrapper.put("third_bind", 1);
                    requestWrapper.put("query", queryWrapper);
                    requestWrapper.put("clienttime_ms", String.valueOf(clienttime));
                    // a fresh key is sent in "pk" and used for the "params" field
                    String aesKey = SignUtils.generateKey();
                    JSONObject pkWrapper = new JSONObject();
                    pkWrapper.put("clienttime_ms", clienttime);
                    pkWrapper.put("key", aesKey);
                    // The pk object carries aesKey and the same timestamp, and is encrypted by
                    // AesCipher with a key read from ConfigManager2.
                    requestWrapper.put("pk", AesCipher.encrypt(pkWrapper.toString(), ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa)));
                    JSONObject paramsWrapper = new JSONObject();
                    paramsWrapper.put("mobile", checkMobileWrapper.mobile);
                    // Either the access token or the code is sent, never both; the country code is
                    // added only when non-empty.
                    if (checkMobileWrapper.useAccessToken) {
                        paramsWrapper.put("access_token", checkMobileWrapper.accessToken);
                    } else {
                        paramsWrapper.put("code", checkMobileWrapper.code);
                    }
                    if (!TextUtils.isEmpty(checkMobileWrapper.countryCode)) {
                        paramsWrapper.put("country_code", checkMobileWrapper.countryCode);
                    }
                    requestWrapper.put("params", SignUtils.encrypt(paramsWrapper.toString(), aesKey));
                    // requestBody is assigned only after every step above succeeds; any exception
                    // is ignored by the empty catch below, leaving it null.
                    this.requestBody = requestWrapper.toString();
                } catch (Exception e2) {
                }
                // The common parameters are built even when the body failed, with requestBody
                // handed to build. Here clienttime is in whole seconds: 12345678 ms becomes 12345.
                this.mParams = new Hashtable<>();
                this.mParams.putAll(ParamGenerator.getInstance().getCommonParams().addParam("clienttime", clienttime / 1000L).build(this.requestBody));
            }
        }

        @Override
        public String getGetRequestParams() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 40037685729801L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            // A null map gives an empty query string.
            if (this.mParams == null || this.mParams.size() < 0) {
                return "";
            }
            StringBuilder paramsStr = new StringBuilder();
            paramsStr.append("?");
            Set<String> keySet = this.mParams.keySet();
            // When needOrderedParams() is true, the keys are sorted by TreeSet in natural string
            // order; otherwise they follow the Hashtable's own order.
            Iterable<String> keys = needOrderedParams() ? new TreeSet<>(keySet) : keySet;
            for (String key : keys) {
                paramsStr.append(key);
                paramsStr.append("=");
                paramsStr.append(this.mParams.get(key));
                paramsStr.append("&");
            }
            // Drops the trailing '&': with ordering, {b=2, a=1} gives "?a=1&b=2&" and then
            // "?a=1&b=2". An empty map would lose the '?' and return an empty string.
            paramsStr.deleteCharAt(paramsStr.length() - 1);
            return paramsStr.toString();
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 40041980697098L);
                if (swordProxyResult.isSupported) {
                    return (HttpEntity) swordProxyResult.result;
                }
            }
            try {
                // The body is sent as UTF-8 text; an unsupported charset is logged and yields a
                // null entity.
                return new StringEntity(this.requestBody, "utf-8");
            } catch (java.nio.charset.UnsupportedCharsetException e2) {
                DebugLog.printException(e2);
                return null;
            }
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 40059160566286L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            return "check_mobile_v4";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 40054865598989L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            return "POST";
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 40046275664395L);
                if (swordProxyResult.isSupported) {
                    return (String) swordProxyResult.result;
                }
            }
            // The URL configured under getConfigKey() wins; the literal is the fallback for
            // Utils.getConfigOrDefault.
            return Utils.getConfigOrDefault(getConfigKey(), "https://gateway.music-service.example/userinfoservice/v4/check_mobile");
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 40050570631692L);
                if (swordProxyResult.isSupported) {
                    return (ConfigKey) swordProxyResult.result;
                }
            }
            return CommonConfigKeys.userInfoServiceCheckMobileV4Url;
        }
    }

    /**
     * Parses the reply directly into the NameplateGroup passed at construction rather than into a
     * new object.
     */
    private static final class CheckMobileResponseHandler extends BaseProtocolResponse<NameplateGroup> {
        private NameplateGroup result;

        public CheckMobileResponseHandler(NameplateGroup result2) {
            this.result = result2;
        }

        /**
         * Only the proxy check runs here; the group is filled by setContext.
         */
        @Override
        public void getResponseData(NameplateGroup checkMobileResultWrapper) {
            if (SwordSwitches.switches1 != null) {
                boolean isSupport = SwordProxy.proxy1Arg(checkMobileResultWrapper, this, 40548786845704L).isSupported;
            }
        }

        @Override
        public void setContext(byte[] data) {
            if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(data, this, 40544491877903L).isSupported) {
                try {
                    // The raw bytes are decoded as UTF-8 and must form a JSON object; otherwise
                    // the catch below logs the error and nothing is set.
                    JSONObject responseWrapper = new JSONObject(new String(data, "UTF-8"));
                    // optInt and optString give 0 and an empty string when a key is missing, so an
                    // absent status reads as 0.
                    this.result.status = responseWrapper.optInt("status");
                    this.result.errorCode = responseWrapper.optInt("error_code");
                    this.result.data = responseWrapper.optString("data");
                    JSONObject dataWrapper = null;
                    // data is read as text and parsed again only when non-empty. optString turns a
                    // nested object into its JSON text, so both the string form and the object
                    // form parse.
                    if (!TextUtils.isEmpty(this.result.data)) {
                        dataWrapper = new JSONObject(this.result.data);
                    }
                    if (dataWrapper != null) {
                        // registered is true only when isreg equals 1; a missing key counts as 0.
                        this.result.registered = dataWrapper.optInt("isreg", 0) == 1;
                        JSONArray infoWrapper = dataWrapper.optJSONArray("info_list");
                        // nameplates is replaced only when info_list is present; without it, the
                        // field keeps whatever it held before.
                        if (infoWrapper != null) {
                            this.result.nameplates = new ArrayList<>();
                            for (int i = 0; i < infoWrapper.length(); i++) {
                                NameplateData nameplateData = new NameplateData();
                                // A non-object entry yields null here and the next call throws.
                                // The catch then stops parsing, with the entries read so far
                                // already in the list.
                                JSONObject infoObject = infoWrapper.optJSONObject(i);
                                String userID = infoObject.optString("userid");
                                String userName = infoObject.optString("username");
                                String userLogo = infoObject.optString("pic");
                                String nickname = infoObject.optString("nickname");
                                int vipStatus = infoObject.optInt("vip_statu");
                                // Each reply key goes to a fixed setter, and the mapping follows
                                // the code rather than the setter names: for example, nickname
                                // goes to setIconUrl and pic goes to setTitle.
                                nameplateData.setTimestamp(infoObject.optLong("duration"));
                                nameplateData.setSubtitle(userID);
                                nameplateData.setIconUrl(nickname);
                                nameplateData.setTitle(userLogo);
                                nameplateData.setBadgeText(userName);
                                nameplateData.setWidth(vipStatus);
                                nameplateData.setHeight(infoObject.optInt("user_type"));
                                nameplateData.setRank(infoObject.optInt("nameplate_id"));
                                nameplateData.setColor(infoObject.optString("nameplate_url"));
                                nameplateData.setBorderUrl(infoObject.optString("nameplate_dynamic"));
                                nameplateData.setType(infoObject.optInt("nameplate_type"));
                                nameplateData.setDataUrl(infoObject.optString("nameplate_url_v1"));
                                nameplateData.setDynamicData(infoObject.optString("nameplate_dynamic_v1"));
                                nameplateData.setLoversPic(infoObject.optString("lovers_pic"));
                                nameplateData.setSortIndex(infoObject.optInt("user_y_type"));
                                // These three flags are true only when the value is exactly 1; a
                                // missing key counts as 0 and gives false.
                                nameplateData.setVisible(infoObject.optInt("delete_status", 0) == 1);
                                nameplateData.setSelected(infoObject.optInt("qq", 0) == 1);
                                nameplateData.setLocked(infoObject.optInt("wechat", 0) == 1);
                                this.result.nameplates.add(nameplateData);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure is only logged; fields set before it keep their values.
                    DebugLog.printException(e);
                }
            }
        }
    }
}
