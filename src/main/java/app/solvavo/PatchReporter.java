/*
 * Sends one report of an integer plugin id value to a server and logs the server's answer.
 * reportPluginIds gathers the ids with a client timestamp and device and app identifiers into a
 * Hashtable, signs that table with an app key, then passes a ReportRequest and a ReportResponse to
 * a NetworkManager. The request names the config key for the endpoint and marks the call as a GET
 * with no body. The response keeps the raw bytes from setContext and parses them as JSON when
 * getResponseData runs. Every method except the ReportRequest constructor first lets SwordProxy
 * take the call when SwordSwitches.switches6 is set, returning the proxy's result whenever
 * isSupported is true.
 */
package app.solvavo;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.BaseResponsePackage;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONObject;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.verify.SignatureUtils;

public class PatchReporter {

    /**
     * Volatile, so a thread that sees a non-null instance also sees it fully constructed under the
     * double-checked locking below.
     */
    private static volatile PatchReporter instance;

    public static PatchReporter getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 559943476977715L);
            if (proxyResult.isSupported) {
                return (PatchReporter) proxyResult.result;
            }
        }
        // The unlocked check skips the lock once the instance exists, and the check inside the
        // lock stops two threads from both constructing it.
        if (instance == null) {
            synchronized (PatchReporter.class) {
                if (instance == null) {
                    instance = new PatchReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the network call on the calling thread and reports no outcome to the caller; failures
     * show up only as debug logs or stack traces.
     */
    public void reportPluginIds(int ids) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(ids, this, 559947771945012L).isSupported) {
            return;
        }

        // Hashtable rejects null values, so if any identifier or config lookup below returns null,
        // put throws NullPointerException before any request is sent.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("ids", ids);
        // Seconds rather than milliseconds: 12345678 ms becomes the string "12345".
        params.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000L));
        params.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
        params.put("uuid", CommonSettingPrefs.getInstance().getUuid(67));
        params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        params.put("clientver", SystemUtils.getVersionCode(AppState.getContext()));
        params.put("appid", ConfigManager2.getInstance().getValue(CommonConfigKeys.tunedAppId));
        // The signature covers only the entries already in the table, so it has to be added last;
        // any parameter added after this line would not be signed.
        params.put("signature", SignatureUtils.sign(params, ConfigManager2.getInstance().getValue(CommonConfigKeys.tunedAppKey)));

        ReportRequest request = new ReportRequest(params);
        ResponsePackage response = new ReportResponse();
        NetworkManager networkManager = NetworkManager.HttpClientFactory();

        // Network exceptions are swallowed, so the response may never have received bytes.
        try {
            networkManager.execute(request, response);
        } catch (Exception ignore) {
        }
        // Called even after a failed execute; with no stored bytes it does nothing. The null
        // argument is harmless because the body never reads it.
        response.getResponseData(null);
    }

    private class ReportRequest extends ConfigKeyPackage {

        public ReportRequest(Hashtable<String, Object> params) {
            setParams(params);
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 559758793381424L);
                if (proxyResult.isSupported) {
                    return (ConfigKey) proxyResult.result;
                }
            }
            // The endpoint is chosen through this config key rather than a literal address.
            return CommonConfigKeys.soReportV2;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 559763088348721L);
                if (proxyResult.isSupported) {
                    return (HttpEntity) proxyResult.result;
                }
            }
            // No entity means no request body, which matches the GET type returned below.
            return null;
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 559767383316018L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "GET";
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 559771678283315L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return null;
        }
    }

    private class ReportResponse extends BaseResponsePackage<ResponsePackage> {

        /**
         * Written by setContext and read by getResponseData; it stays null when no response
         * arrived.
         */
        private byte[] responseBytes;

        @Override
        public void setContext(byte[] bytes) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(bytes, this, 559604174556212L).isSupported) {
                return;
            }

            responseBytes = bytes;
        }

        @Override
        public void getResponseData(ResponsePackage requestPackage) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(requestPackage, this, 559608469523509L).isSupported) {
                return;
            }
            if (responseBytes != null) {
                try {
                    // Decodes with the platform default charset.
                    String result = new String(responseBytes);
                    if (DebugLog.isDebug) {
                        DebugLog.logDebugPair("apppatch", "result " + result);
                    }
                    JSONObject object = new JSONObject(result);
                    // isNull is true both when status is missing and when it is JSON null, and in
                    // both cases nothing is logged.
                    if (object.isNull("status")) {
                        return;
                    }
                    int status = object.getInt("status");
                    // Status 0 logs the errcode and error fields, 1 logs a success message, and
                    // any other value is ignored. A missing errcode or error makes getInt or
                    // getString throw, and the catch below handles it.
                    if (status == 0) {
                        if (DebugLog.isDebug) {
                            DebugLog.logDebugPair("apppatch", "错误码 " + object.getInt("errcode"));
                        }
                        if (DebugLog.isDebug) {
                            DebugLog.logDebugPair("apppatch", "错误信息 " + object.getString("error"));
                        }
                    } else if (status == 1 && DebugLog.isDebug) {
                        DebugLog.logDebugPair("apppatch", "插件灰度上报成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 559612764490806L);
                if (proxyResult.isSupported) {
                    return (ResponseType) proxyResult.result;
                }
            }
            return null;
        }

        @Override
        public void onHeaderException(int i, String s, int i1, Header[] headers) {
            // Beyond the proxy check, header failures are ignored.
            if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(i, s, i1, headers, this, 559617059458103L).isSupported) {
                return;
            }
        }

        @Override
        public void onContentException(int i, String s, int i1, byte[] bytes) {
            // Content failures are ignored as well, so responseBytes keeps whatever setContext
            // last stored.
            if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(i, s, i1, bytes, this, 559621354425904L).isSupported) {
                return;
            }
        }
    }
}
