/*
 * Sends a user verification request and turns the JSON reply into a CommonResponse holding a
 * TextHolder. verifyUserInfo builds the signed parameter map in VerifyUserInfoRequest, has
 * NetworkManager send it with a VerifyUserInfoResponse, and then asks that response to fill the
 * result. The response object stores the raw reply in its body field from either the content or
 * the content-exception callback. That body must be filled before getResponseData parses it, and
 * the request is sent first so this can happen. Every method gives a hook the chance to answer
 * first.
 */
package app.verify;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account3.StringUtil;
import app.context2.AppState;
import app.devinfo.ClickUtils;
import app.model12.TextHolder;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.entity.CommonResponse;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UserDataUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class VerifyUserInfoApi {

    /**
     * Apart from the hook path, this always returns a fresh non-null response. A send failure is
     * only reported, and parsing then runs on whatever body was captured, or leaves status 0 when
     * nothing was.
     */
    @Nullable
    public CommonResponse<TextHolder> verifyUserInfo(
            @NonNull String eventId,
            @NonNull String xForwardedFor,
            int vType,
            @NonNull String verifyCode) {

        if (SwordSwitches.switches5 != null) {

            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(eventId,
                    xForwardedFor, vType, verifyCode, this, 478356278542895L);

            if (proxyResult.isSupported) {

                return (CommonResponse<TextHolder>) proxyResult.result;
            }
        }

        CommonResponse<TextHolder> resultData = new CommonResponse<>();

        VerifyUserInfoRequest request = new VerifyUserInfoRequest(eventId,
                xForwardedFor, vType, verifyCode);

        VerifyUserInfoResponse response = new VerifyUserInfoResponse();

        try {

            NetworkManager.getInstance().sendRequest(request, response);

        } catch (Exception e) {

            DebugLog.reportException(e);
        }

        response.getResponseData(resultData);

        return resultData;
    }

    /**
     * Computes all parameters once in the constructor; getPostRequestEntity then serialises that
     * same map.
     */
    private final static class VerifyUserInfoRequest extends RequestBase {

        private HashMap<String, Object> params;

        public VerifyUserInfoRequest(@NonNull String eventId,
                                     @NonNull String xForwardedFor,
                                     int vType,
                                     @NonNull String verifyCode) {

            final Context cxt = AppState.getContext();

            final long userId = CommonEnvManager.getUserId();

            final long appId = ConfigManager2.getInstance().getLong(CommonConfigKeys.tunedAppId);

            final int clientVer = StringUtil.getVersionCode(cxt);

            final int registerTime;
            // With no saved user data the register time is sent as 0; otherwise milliseconds
            // become whole seconds cast to int, e.g. 5999 ms becomes 5.
            if (null == UserDataUtils.getSavedUserData()) {

                registerTime = 0;

            } else {

                registerTime = (int) (UserDataUtils
                        .getSavedUserData().getRegisterTime() / 1000);
            }

            final String appKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);

            final String macAddress = SystemUtils.getMacAddress(false);

            params = new HashMap<>();
            params.put("appid", appId);
            params.put("clientver", clientVer);
            // Seconds, not milliseconds, matching registerTime.
            params.put("timestamp", System.currentTimeMillis() / 1000);
            params.put("clientip", ClickUtils.getWifiIpAddress(cxt));
            params.put("mid", SystemUtils.getAppIdentifier(cxt));
            params.put("userid", userId);
            params.put("v_type", vType);
            params.put("verifycode", verifyCode);
            params.put("eventid", eventId);
            params.put("registerTime", registerTime);
            params.put("xForwardedFor", xForwardedFor);
            params.put("macAddress", macAddress);
            // sign receives the map with every other entry already in it along with appKey, so any
            // entry put after this line is not seen by that call.
            params.put("sign", SignatureUtils.sign(params, appKey));
        }

        @Override
        public String getRequestType() {

            if (SwordSwitches.switches5 != null) {

                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 478476537629227L);

                if (proxyResult.isSupported) {

                    return (String) proxyResult.result;
                }
            }

            return "POST";
        }

        @Override
        public String getUrl() {

            if (SwordSwitches.switches5 != null) {

                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 478467947694633L);

                if (proxyResult.isSupported) {

                    return (String) proxyResult.result;
                }
            }

            return ConfigManager2.getInstance().getString(CommonConfigKeys.verifyUserInfo);
        }

        @Override
        public String getRequestModuleName() {

            if (SwordSwitches.switches5 != null) {

                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 478480832596524L);

                if (proxyResult.isSupported) {

                    return (String) proxyResult.result;
                }
            }

            return "verify_user_info";
        }

        /**
         * The JSON body is built with Gson from params, sign included; if the entity cannot be
         * created the error is reported and null is returned.
         */
        @Override
        public org.apache.http.HttpEntity getPostRequestEntity() {

            if (SwordSwitches.switches5 != null) {

                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 478472242661930L);

                if (proxyResult.isSupported) {

                    return (org.apache.http.HttpEntity) proxyResult.result;
                }
            }

            String json = StringUtil.toJsonWithGson(params);

            try {

                return new StringEntity(json);

            } catch (UnsupportedEncodingException e) {

                DebugLog.reportException(e);
            }

            return null;
        }

    }

    /**
     * Holds the decoded reply in body between the network callbacks and getResponseData.
     */
    private final static class VerifyUserInfoResponse
            implements ResponsePackage<CommonResponse<TextHolder>> {

        public String body;

        @Override
        public ResponseType getResponseType() {

            if (SwordSwitches.switches5 != null) {

                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 478330508739113L);

                if (proxyResult.isSupported) {

                    return (ResponseType) proxyResult.result;
                }
            }

            return ResponseType.JSON;
        }

        /**
         * Null or empty bytes leave body unchanged, which for a fresh response is null, and
         * getResponseData then reports status 0.
         */
        @Override
        public void setContext(byte[] bytes) {

            if (SwordSwitches.switches5 != null) {

                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bytes, this, 478321918804015L);

                if (proxyResult.isSupported) {

                    return;
                }
            }

            if (bytes != null && bytes.length > 0) {

                try {

                    body = new String(bytes, "UTF-8");

                } catch (Exception e) {

                    DebugLog.reportException(e);
                }
            }
        }

        @Override
        public void onHeaderException(int i, String s, int i1, Header[] headers) {

            if (SwordSwitches.switches5 != null) {

                SwordProxyResult proxyResult = SwordProxy.proxy4Arg(i, s, i1, headers, this, 478334803706410L);

                if (proxyResult.isSupported) {

                    return;
                }
            }

        }

        /**
         * Error payloads are decoded into body just like normal ones, so a server error JSON can
         * still be parsed for its status and error_code.
         */
        @Override
        public void onContentException(int i, String s, int i1, byte[] bytes) {

            if (SwordSwitches.switches5 != null) {

                SwordProxyResult proxyResult = SwordProxy.proxy4Arg(i, s, i1, bytes, this, 478339098673707L);

                if (proxyResult.isSupported) {

                    return;
                }
            }

            if (bytes != null && bytes.length > 0) {

                try {

                    body = new String(bytes, "UTF-8");

                } catch (Exception ignored) {

                }
            }
        }

        /**
         * Status is reset to 0 first, so an empty body or a parse failure ends with status 0.
         * Absent status or error_code keys read as 0, and data is attached only when isSuccess
         * accepts the parsed status.
         */
        @Override
        public void getResponseData(@Nullable CommonResponse<TextHolder> result) {

            if (SwordSwitches.switches5 != null) {

                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(result, this, 478343393641004L);

                if (proxyResult.isSupported) {

                    return;
                }
            }

            if (null == result) {

                return;
            }

            result.setStatus(0);

            if (TextUtils.isEmpty(body)) {

                return;
            }

            try {

                JSONObject jsonObject = new JSONObject(body);

                result.setStatus(jsonObject.optInt("status", 0));
                result.setErrcode(jsonObject.optInt("error_code", 0));

                if (!result.isSuccess()) {

                    return;
                }

                TextHolder dataHolder = new TextHolder();

                // The holder is attached before data is read, so a success reply without a data
                // object still yields a TextHolder, whose text stays unset; optString gives ""
                // when codeDesc is missing.
                result.setData(dataHolder);

                JSONObject data = jsonObject.optJSONObject("data");

                if (data != null) {

                    dataHolder.setText(data.optString("codeDesc"));
                }

            } catch (Exception e) {

                if (DebugLog.debugEnabled) {

                    DebugLog.printIfEnabled(e);
                }

                // Only the status is reset here; an error code or data holder already set before
                // the failure stays on the result.
                result.setStatus(0);
            }
        }
    }
}
