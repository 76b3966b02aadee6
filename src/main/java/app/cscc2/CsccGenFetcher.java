/*
 * Sends one signed GET request carrying the string s and turns the JSON reply into a
 * CsccGenResult. fetch signs the parameters with the KeyManager app id and key and the current
 * time in seconds. It then hands the request and response objects to the shared NetworkManager and
 * asks the response to fill a fresh result. CsccGenResponse keeps the raw body from setContext,
 * stores diagnostics from onRecord, and parses that body in getResponseData.
 */
package app.cscc2;

import android.text.TextUtils;

import apm.ApmResponseHandler;
import netapm.NetApmData;
import app.cscc.KeyManager;
import app.eventstats.StartupKpiReporter;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.utils.DebugLog;

import app.crypto2.SignUtil2;

import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CsccGenFetcher {

    public static class CsccGenResult {

        public int status;
        public int errcode;
        public String data;

        public boolean isSuccess() {
            // Only status 1 counts as success; errcode is left for callers to inspect.
            return status == 1;
        }
    }

    public CsccGenResult fetch(String s) {
        // Null or empty input returns null without any network call. Callers must handle null
        // here, as they must when the request throws.
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        Hashtable<String, Object> extra = new Hashtable<>();
        extra.put("s", s);
        // The time is passed in seconds through integer division; for example, 12345 ms becomes
        // 12.
        Hashtable<String, Object> params = SignUtil2.sign(extra, KeyManager.appId, KeyManager.appKey, System.currentTimeMillis() / 1000, true);
        CsccGenRequest request = new CsccGenRequest();
        CsccGenResponse response = new CsccGenResponse();

        request.setParams(params);

        CsccGenResult result = null;
        NetworkManager nm = null;
        try {
            nm = NetworkManager.getInstance();
            nm.setDisableOffline(true); // 离线策略
            nm.request(request, response);
            // The result is created only after request returns. If request throws, result stays
            // null and null is returned after the error is reported.
            result = new CsccGenResult();
            response.getResponseData(result);
        } catch (Exception e) {
            // getError returns whatever onRecord stored, which is null if no record arrived before
            // the failure.
            StartupKpiReporter.getInstance().reportGenKeyError(response.getError());
            DebugLog.reportException(e);
        }

        return result;
    }

    private static class CsccGenRequest extends ConfigKeyPackage {

        @Override
        public HttpEntity getPostRequestEntity() {
            // The GET carries no body; the signed parameters travel through setParams instead.
            return null;
        }

        @Override
        public ConfigKey getConfigKey() {
            // The target URL is resolved from this config key rather than hard-coded.
            return CommonConfigKeys.dChannelGenV2Url;
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public String getRequestModuleName() {
            return "CsccGen";
        }
    }

    private static class CsccGenResponse extends ApmResponseHandler<CsccGenResult> {

        public String responseText;
        NetApmData error;

        /*
         * @see com.zaltatro.common.network.protocol.ResponsePackage#getResponseType ()
         */
        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void onRecord(NetApmData data) {
            error = data;
        }

        public NetApmData getError() {
            return error;
        }

        /*
         * @see com.zaltatro.common.network.protocol.ResponsePackage#getResponseData()
         */
        @Override
        public void getResponseData(CsccGenResult responseData) {
            // An empty body leaves the result at its defaults: status 0, so isSuccess is false and
            // data stays null.
            if (!TextUtils.isEmpty(responseText)) {
                try {
                    JSONObject obj = new JSONObject(responseText);
                    // If a key is missing, getInt throws JSONException, which is caught below.
                    // Fields parsed before that are kept; for example, status 1 followed by a
                    // missing errcode leaves status 1 and errcode 0.
                    responseData.status = obj.getInt("status");
                    responseData.errcode = obj.getInt("errcode");
                    if (responseData.isSuccess()) {
                        // data is read only on success, so a failed reply never requires the key
                        // to be present.
                        responseData.data = obj.getString("data");
                    }
                } catch (JSONException e) {
                    DebugLog.reportException(e);
                }
            }
        }

        @Override
        public void setContext(byte[] resultTest) {
            try {
                if (resultTest != null && resultTest.length > 0) {
                    // The body is decoded as UTF-8. A null or empty array leaves responseText
                    // unchanged, which getResponseData then treats as no reply.
                    responseText = new String(resultTest, "UTF-8");
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }
}
