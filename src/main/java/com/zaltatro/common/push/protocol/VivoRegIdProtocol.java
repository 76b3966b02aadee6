/*
 * Uploads a device's push registration id to a server and returns the status code the server
 * replies with. execute builds a VivoRegIdRequest, which fixes its JSON body once in its
 * constructor, and passes it with a VivoRegIdResponse to NetworkManager. The response's setContext
 * stores the reply's "status" field, and execute reads it back. Every method first asks SwordProxy
 * whenever SwordSwitches.switches4 is non-null, and returns the proxy's result instead of running
 * its own body when that result is supported.
 */
package com.zaltatro.common.push.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.user.CommonEnvManager;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * @ClassName: VivoRegIdProtocol
 * @Description: 上传vivo推送的regid到服务器
 */
public class VivoRegIdProtocol {
    /**
     * Held only so that each execute call can hand these three values to a new request.
     */
    private String device;
    private long uid;
    private String regId;

    public VivoRegIdProtocol(String modelName, long uid, String regId) {
        this.device = modelName;
        this.uid = uid;
        this.regId = regId;
    }

    /**
     * Returns the parsed server status, 0 when no status was stored, or -1 when building or
     * sending the request throws.
     */
    public int execute() {
        if (SwordSwitches.switches4 != null) {
            // When the proxy reports support, its boxed Integer result replaces the whole request.
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 0 ^ 405655367576608L);
            if (proxy.isSupported) {
                return ((Integer) proxy.result).intValue();
            }
        }
        try {
            // A new request is built on every call, so its payload always reflects the app state
            // at that moment.
            VivoRegIdRequest request = new VivoRegIdRequest(device, uid, regId);
            VivoRegIdResponse response = new VivoRegIdResponse();
            NetworkManager.getInstance().sendRequest(request, response);
            // Reads the status as soon as sendRequest returns, so it holds whatever setContext
            // stored by then, or the int default 0.
            return response.getStatus();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return -1;
    }

    /**
     * Receives the raw reply bytes and keeps only the integer "status" field; getResponseData does
     * nothing beyond the proxy check.
     */
    class VivoRegIdResponse extends BaseProtocolResponse<Object> {
        private int status;

        public int getStatus() {
            return status;
        }

        @Override
        public void getResponseData(Object resultObject) {

            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(resultObject, this, 0 ^ 405663957511202L);
                if (proxy.isSupported) {
                    return;
                }
            }
        }

        @Override
        public void setContext(byte[] context) {

            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(context, this, 0 ^ 405659662543905L);
                if (proxy.isSupported) {
                    return;
                }
            }
            try {
                // For example, a body of {"status":1} sets status to 1. A missing key or non-JSON
                // text makes getInt or the constructor throw, and status keeps its previous value.
                status = new JSONObject(new String(context, "UTF-8")).getInt("status");
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Sends the payload twice: as the "body" query parameter in getGetRequestParams and as the
     * UTF-8 POST entity.
     */
    class VivoRegIdRequest extends ConfigKeyPackage {
        private String device;
        private long uid;
        private String regId;
        private String params;

        public VivoRegIdRequest(String device, long uid, String regId) {
            this.device = device;
            this.uid = uid;
            this.regId = regId;
            // Built once here, so later changes to the app version, channel or notification
            // permission are not picked up by this instance.
            params = buildPayload();
        }

        /**
         * 当前是Json格式
         */
        private String buildPayload() {

            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 0 ^ 405616712869927L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            // Any exception while building the JSON is swallowed and null is returned, which makes
            // getPostRequestEntity return null as well.
            try {
                JSONObject json = new JSONObject();
                json.put("device", device);
                json.put("uid", uid);
                json.put("vivo_regid", regId);
                json.put("vivo_ver", 1);

                Context context = AppState.getContext();
                json.put("version", SystemUtils.getVersionCode(context));
                json.put("channel", SystemUtils.getAppChannel2(context));

                //消息开关
                json.put("switch", SystemUtils.canPostNotification(context) ? "1" : "0");
                return json.toString();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public String getGetRequestParams() {

            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 0 ^ 405621007837728L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            // Builds "?key=value&..." from the generator's map, URL-encoding each value as UTF-8.
            ParamGenerator builder = ParamGenerator.create();

            builder.putLong("userid", CommonEnvManager.getUserId());
            // The token parameter is added only when the account token or name is non-empty.
            if (!TextUtils.isEmpty(CommonEnvManager.getUnicomAccountTokenOrName())) {
                builder.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            }
            builder.put("platform_id", "and50");
            // The local params map is declared only on the next line, so here params still refers
            // to the JSON payload field.
            builder.setBody(params);

            Map<String, String> params = builder.toMap();

            StringBuilder sbGet = new StringBuilder();
            sbGet.append("?");
            for (String key : params.keySet()) {

                sbGet.append(key);

                sbGet.append("=");
                sbGet.append(UrlUtils.encodeUrlWithCharset(params.get(key), "utf-8"));

                sbGet.append("&");
            }
            // Drops the trailing "&": {userid=5, platform_id=and50} gives
            // "?userid=5&platform_id=and50". An empty map would drop the "?" and return "".
            sbGet.deleteCharAt(sbGet.length() - 1);

            return sbGet.toString();
        }

        @Override
        public HttpEntity getPostRequestEntity() {

            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 0 ^ 405599533000739L);
                if (proxy.isSupported) {
                    return (HttpEntity) proxy.result;
                }
            }
            try {
                // A null payload from buildPayload yields a null entity rather than an empty body.
                if (params != null) {
                    return new StringEntity(params, "UTF-8");
                }
            } catch (UnsupportedCharsetException e) {
                DebugLog.reportException(e);
            }
            return null;
        }

        @Override
        public String getRequestModuleName() {

            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 0 ^ 405608122935333L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return "Message";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 0 ^ 405603827968036L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            return "POST";
        }

        @Override
        public ConfigKey getConfigKey() {

            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 0 ^ 405612417902630L);
                if (proxy.isSupported) {
                    return (ConfigKey) proxy.result;
                }
            }
            // Module "Message", method "POST" and this config key are what the network layer
            // receives to route the request.
            return CommonConfigKeys.messageDeviceV2Url;
        }
    }
}
