/*
 * Sends a password string to a server for rating and returns the outcome as a CheckPwdResult.
 * checkPassword stores the string and callback name in fields. It then hands a CheckPwdRequest and
 * a CheckPwdResponseParser to the shared NetworkManager, and the request reads those fields back
 * through the static accessors to build its GET query. After request returns, the parser turns the
 * response text into a status plus either data or an error code, and the APM record it captured is
 * attached to the result. cancelRequest works on the client stored by the last checkPassword call.
 */
package com.zaltatro.common.useraccount.protocol;

import android.text.TextUtils;

import apm.ApmResponseHandler;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class CheckPwdProtocol {
    private String logTag = "CheckPwdProtocol";
    /**
     * Null until checkPassword runs, so cancelRequest does nothing before the first check.
     */
    private NetworkManager httpClient = null;

    /**
     * Set by checkPassword and read back by CheckPwdRequest when it builds the query, so a later
     * checkPassword on the same instance replaces the values any query built after it uses.
     */
    private String checkString;
    private String callbackName;


    /**
     * Static accessors let the inner request classes read the outer instance's fields.
     */
    static String getCallbackName(CheckPwdProtocol checkPwdProtocol) {
        return checkPwdProtocol.callbackName;
    }

    static String getCheckString(CheckPwdProtocol checkPwdProtocol) {
        return checkPwdProtocol.checkString;
    }

    /**
     * Percent-encodes a query value as UTF-8; for example a b&c becomes a+b%26c, and null passes
     * through as null.
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only rethrows the checked exception
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Filled by CheckPwdResponseParser: with status 1 only data is set, with any other status only
     * errorCode, and responseInfo carries the APM record.
     */
    public class CheckPwdResult {
        public int status;
        public int errorCode;
        public int data;
        public NetApmData responseInfo;
    }

    /**
     * Describes a GET call whose URL comes from the pwdStrengthUrl config key and which has no
     * body.
     */
    class CheckPwdRequest extends ConfigKeyPackage {
        @Override
        public ConfigKey getConfigKey() {
            // When the switch table is loaded, SwordProxy may take the call, and a supported
            // result is returned in place of the code below; the same guard opens the other
            // methods.
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 36855114915852L);
                if (proxy0Arg.isSupported) {
                    return (ConfigKey) proxy0Arg.result;
                }
            }
            return CommonConfigKeys.pwdStrengthUrl;
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 36846524981258L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            return "GET";
        }

        @Override
        public String getGetRequestParams() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 36837935046664L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            long configTimeout = SystemUtils.getConfiguredTimeout();
            // For checkString a&b and callbackName cb this gives ?str=a%26b&appid= followed by the
            // long from getConfiguredTimeout, then &callback=cb; only str and callback are
            // encoded.
            return "?str=" + encodeQueryValue(CheckPwdProtocol.getCheckString(CheckPwdProtocol.this)) + "&appid=" + configTimeout + "&callback=" + encodeQueryValue(CheckPwdProtocol.getCallbackName(CheckPwdProtocol.this));
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 36842230013961L);
                if (proxy0Arg.isSupported) {
                    return (HttpEntity) proxy0Arg.result;
                }
            }
            // A GET carries no body, so no entity is supplied.
            return null;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 36850819948555L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            return "User";
        }
    }

    /**
     * Keeps the APM record of the call and turns the JSON response text into a CheckPwdResult.
     */
    class CheckPwdResponseParser extends ApmResponseHandler<CheckPwdResult> {
        public NetApmData serverResponse;

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 35884452292618L);
                if (proxy0Arg.isSupported) {
                    return (ResponseType) proxy0Arg.result;
                }
            }
            return ResponseType.JSON;
        }

        @Override
        public void onRecord(NetApmData netApmData) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(netApmData, this, 35893042227212L);
                if (proxy1Arg.isSupported) {
                    return;
                }
            }
            // checkPassword copies this into the result after the request, so responseInfo stays
            // null if no record was delivered.
            serverResponse = netApmData;
        }

        @Override
        public void getResponseData(CheckPwdResult checkPwdResult) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(checkPwdResult, this, 35888747259915L);
                if (proxy1Arg.isSupported) {
                    return;
                }
            }
            // A null target or empty response text leaves the result untouched.
            if (checkPwdResult != null && !TextUtils.isEmpty(responseText)) {
                try {
                    JSONObject json = new JSONObject(responseText);

                    if (json.getString("status") == null)
                        return;

                    // org.json getInt throws when the key is missing or not numeric; the catch
                    // reports it, and fields set before the throw keep their values.
                    checkPwdResult.status = json.getInt("status");

                    // For {"status":1,"data":3} this sets status 1 and data 3; for
                    // {"status":2,"error_code":7} it sets status 2 and errorCode 7.
                    if (checkPwdResult.status == 1) {
                        checkPwdResult.data = json.getInt("data");
                    } else {
                        checkPwdResult.errorCode = json.getInt("error_code");

                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }

        }
    }


    /**
     * The result object is created here, so the caller gets one even when the request fails, with
     * status 0 in that case.
     */
    public CheckPwdResult checkPassword(String checkString, String callbackName) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(checkString, callbackName, this, 36606006809098L);
            if (proxy2Arg.isSupported) {
                return (CheckPwdResult) proxy2Arg.result;
            }
        }
        // Stored before the request is built because CheckPwdRequest reads them through the static
        // accessors.
        this.callbackName = callbackName;
        this.checkString = checkString;

        CheckPwdResult checkPwdResult = new CheckPwdResult();
        CheckPwdRequest checkPwdRequest = new CheckPwdRequest();
        CheckPwdResponseParser checkPwdResponseParser = new CheckPwdResponseParser();

        try {
            // Kept in the field so cancelRequest can reach the client in use.
            httpClient = NetworkManager.getInstance();
            httpClient.request(checkPwdRequest, (ResponsePackage) checkPwdResponseParser);
            // Parsing runs only after request returns; an exception from request skips it and the
            // catch sets status to 0.
            checkPwdResponseParser.getResponseData(checkPwdResult);
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair(logTag, e.toString());
            }
            checkPwdResult.status = 0;
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(logTag, checkPwdResult.toString());
        }

        // Attached after the catch so an APM record, if one arrived, is kept even for a failed
        // request.
        checkPwdResult.responseInfo = checkPwdResponseParser.serverResponse;
        return checkPwdResult;
    }

    public void cancelRequest() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 36610301776395L);
            if (proxy0Arg.isSupported) {
                return;
            }
        }
        // The field is read once into a local before the null check, and cancel goes to the client
        // stored by the last checkPassword.
        AbsHttpClient client = httpClient;
        if (client != null)
            client.cancel();
    }

}
