/*
 * Requests complaint information for a named bucket through the shared NetworkManager and maps the
 * JSON reply into ComplaintResponse. fetchComplaintInfo builds query parameters with buildParams
 * and attaches them to a ComplaintRequest, which supplies the module name, request type, config
 * key and a JSON body. It then sends the request with a ComplaintCallback and asks that callback
 * to parse the JSON text it holds. Every method first consults SwordProxy when
 * SwordSwitches.switches3 is non-null, and returns the proxied result if it is marked supported.
 */
package app.media;

import android.text.TextUtils;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class ComplaintApi {
    /**
     * Returns null when sending throws, when the callback holds no JSON text, or when Gson parsing
     * throws, so callers must null-check before calling isSuccess or getUrl.
     */
    public static ComplaintResponse fetchComplaintInfo(String bucketName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bucketName, null, 302262619854879L);
            if (proxyResult.isSupported) {
                return (ComplaintResponse) proxyResult.result;
            }
        }
        RequestBase request = new ComplaintRequest();
        request.setParams(buildParams(bucketName));

        ComplaintCallback callback = new ComplaintCallback();
        ComplaintResponse response = null;
        try {
            // parseResponse must run after sendRequest, since it reads the JSON text the callback
            // holds once the response has been handled.
            NetworkManager.getInstance().sendRequest(request, callback);
            response = callback.parseResponse();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return response;
    }

    /**
     * Builds a fresh table on each call; Hashtable rejects null values, so a null bucketName makes
     * put throw NullPointerException, and fetchComplaintInfo does not catch it because buildParams
     * runs before its try block.
     */
    private static Hashtable<String, Object> buildParams(String bucketName) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(bucketName, null, 302266914822680L);
            if (proxyResult.isSupported) {
                return (Hashtable<String, Object>) proxyResult.result;
            }
        }
        Hashtable<String, Object> table = new Hashtable<>();
        table.put("plat", 0);
        table.put("version", SystemUtils.getVersionCode(AppState.getContext()));
        table.put("type", 1);
        table.put("bucket", bucketName);
        // Timestamp in whole seconds using integer division, so for example 12345678 milliseconds
        // becomes 12345.
        table.put("_t", System.currentTimeMillis() / 1000);
        Utils.addCommonParams(table);
        return table;
    }

    private static class ComplaintRequest extends ConfigKeyPackage {
        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 302327044365342L);
                if (proxyResult.isSupported) {
                    return (HttpEntity) proxyResult.result;
                }
            }
            // The body holds only the app id read from ConfigManager2, serialized by Gson into a
            // one-key JSON object and encoded as UTF-8; the bucket and the other values travel
            // through setParams instead.
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("appid", ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId));
            try {
                return new StringEntity(new Gson().toJson(paramsMap), "utf-8");
            } catch (UnsupportedCharsetException e) {
                DebugLog.reportException(e);
                return null;
            }
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 302335634300440L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "COPYRIGHT_COMPLAINT";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 302331339332639L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "GET";
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 302322749398045L);
                if (proxyResult.isSupported) {
                    return (ConfigKey) proxyResult.result;
                }
            }
            return KGConfigKeys.IMAGE_AUTH;
        }
    }

    private static class ComplaintCallback extends BaseProtocolResponse {
        @Override
        public void getResponseData(Object responseObj) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy1Arg(responseObj, this, 302163835606040L);
                if (proxyResult.isSupported) return;
            }
        }

        public ComplaintResponse parseResponse() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 302168130573337L);
                if (proxyResult.isSupported) {
                    return (ComplaintResponse) proxyResult.result;
                }
            }
            // TextUtils.isEmpty treats null and zero-length text alike, so a missing reply returns
            // null without invoking Gson.
            if (TextUtils.isEmpty(mJsonString)) {
                return null;
            }
            Gson gson = new Gson();
            // Gson fills only the annotated fields; absent keys leave the ints at 0 and the
            // references null, so a reply without a status key reads as not successful.
            return gson.fromJson(mJsonString, ComplaintResponse.class);
        }
    }

    public static class ComplaintResponse {
        @SerializedName(value = "status")
        public int status;
        @SerializedName(value = "data")
        public ResponseData data;
        @SerializedName(value = "error")
        public String error;
        @SerializedName(value = "errcode")
        public int errcode;

        public String getUrl() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 302249734952988L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // Guards against a reply that has no data object by returning null instead of
            // throwing.
            return data != null ? data.url : null;
        }

        public boolean isSuccess() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 302241145018394L);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
            // Only status 1 counts as success; errcode and error are not consulted here, so
            // callers wanting the failure reason must read those fields directly.
            return status == 1;
        }

        /**
         * download and sign are mapped from the reply but no method in this class reads them; only
         * url is exposed, through getUrl.
         */
        public static class ResponseData {
            @SerializedName(value = "url")
            public String url;
            @SerializedName(value = "download")
            public String download;
            @SerializedName(value = "sign")
            public String sign;
        }
    }
}
