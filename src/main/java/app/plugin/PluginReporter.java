/*
 * Sends a plugin id and package id to a remote endpoint as a signed GET request and logs the
 * server's JSON reply. reportPlugin puts client identifiers and a timestamp in seconds into a
 * parameter table, signs it with a configured app key, and passes a ReportRequest and a
 * ReportResponse to NetworkManager. The response object gets the raw body through setContext, and
 * the explicit getResponseData call then parses it. The reply only affects debug logging, and
 * nothing is returned to the caller.
 */
package app.plugin;

import android.text.TextUtils;

import app.realtime.ConfigManager2;
import app.verify.SignatureUtils;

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

import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONObject;

import app.context2.AppState;
public class PluginReporter {

    /**
     * Declared volatile so the double-checked locking in getInstance never lets another thread see
     * a partly built instance.
     */
    private static volatile PluginReporter instance;

    protected PluginReporter() {
    }

    /**
     * Lazily creates the one shared reporter; the second null check inside the lock stops two
     * threads that both passed the first check from each building one.
     */
    public static PluginReporter getInstance() {
        if (instance == null) {
            synchronized (PluginReporter.class) {
                if (instance == null) {
                    instance = new PluginReporter();
                }
            }
        }

        return instance;
    }

    public void reportPlugin(int pluginId, int packageId) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("plg_id", pluginId);
        params.put("zipid", packageId);
        // Whole seconds since the epoch, so 12345 ms becomes "12".
        params.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000L));
        params.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
        params.put("uuid", CommonSettingPrefs.getInstance().getUuid(106));
        params.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        params.put("clientver", SystemUtils.getVersionCode(AppState.getContext()));
        params.put("appid", ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId));
        // The signature covers every parameter added so far, so it must be computed after all
        // other puts and before the signature itself is added; a parameter added later would not
        // be signed.
        String sign = SignatureUtils.sign(params, ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey));
        params.put("signature", sign);

        ReportRequest request = new ReportRequest(params);
        ResponsePackage response = new ReportResponse();
        NetworkManager networkManager = NetworkManager.getInstance();
        // Any failure from the request is swallowed, so a report never throws to the caller.
        try {
            networkManager.request(request, response);
        } catch (Exception e) {
            // ignore
        }
        // Parsing runs even after a failed request; if no body was ever stored, body stays null
        // and the call does nothing.
        response.getResponseData(null);
    }

    private class ReportRequest extends ConfigKeyPackage {

        public ReportRequest(Hashtable<String, Object> params) {
            setParams(params);
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public String getUrl() {
            // Uses the URL from config under getConfigKey, and falls back to the built-in default
            // when that value is missing or empty.
            String url = ConfigManager2.getInstance().getString(getConfigKey());
            if (TextUtils.isEmpty(url)) {
                url = "http://tools.mobile.example/v2/update/report";
            }

            return url;
        }

        @Override
        public String getRequestModuleName() {
            return null;
        }

        @Override
        public ConfigKey getConfigKey() {
            return CommonConfigKeys.listenUtilmoduleUrlUpdateReportV2;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }
    }

    private class ReportResponse extends BaseResponsePackage<ResponsePackage> {

        /**
         * Holds the raw reply bytes that setContext stores and getResponseData reads.
         */
        private byte[] body;

        @Override
        public ResponseType getResponseType() {
            return null;
        }

        @Override
        public void getResponseData(ResponsePackage t) {
            if (body != null) {
                try {
                    // Decodes the bytes with the platform default charset.
                    String result = new String(body);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("pluginpatch", "result " + result);
                    }
                    JSONObject root = new JSONObject(result);
                    // A missing or JSON-null status ends parsing silently; status 0 logs errcode
                    // and error, 1 logs success, and any other value is ignored.
                    if (root.isNull("status")) {
                        return;
                    }
                    int status = root.getInt("status");
                    if (status == 0) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("pluginpatch", "错误码 " + root.getInt("errcode"));
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("pluginpatch", "错误信息 " + root.getString("error"));
                        }
                    } else if (status == 1) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("pluginpatch", "插件灰度上报成功");
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON, or a missing errcode or error under status 0, ends up here
                    // and is only printed.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void setContext(byte[] context) {
            this.body = context;
        }

        @Override
        public void onHeaderException(int arg0, String arg1, int arg2, Header[] arg3) {

        }

        @Override
        public void onContentException(int arg0, String arg1, int arg2, byte[] arg3) {

        }
    }

}
