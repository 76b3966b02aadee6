/*
 * Posts a binary payload to one of three configured endpoints and reduces the JSON reply to status
 * and errcode. postData optionally deflates the body, encrypts it with KeyManager, and signs the
 * cookie, original length and optional t2 together with the body. It then sends the request
 * through the shared NetworkManager after setting keep-alive and, when allowed, the offline flag.
 * Exceptions are turned into a message and request info on the result, and the manager is released
 * in every case. CsccPostResult then reads the codes for fallback, display text and error class.
 */
package app.cscc2;

import android.text.TextUtils;
import android.util.Base64;

import app.cscc.KeyManager;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.common.network.NetworkErrors;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.utils.DebugLog;

import app.crypto2.SignUtil2;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.zip.Deflater;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CsccPostClient {

    public static class CsccPostResult {

        public int status;
        public int errcode;
        public String message;
        public DownloadRequest netInfo;

        /**
         * Returns true on success or errcode 1311; with postApm true, errcode 1310 also returns
         * true.
         */
        public boolean isFallbackNeeded(boolean postApm) {
            if (postApm) {
                return status == 1 || errcode == 1310 || errcode == 1311;
            }
            return status == 1 || errcode == 1311;
        }

        /**
         * Builds a code at least three characters long: success gives "0", a nonzero errcode keeps
         * its remainder mod 1000, and otherwise message is used.
         */
        public String getDisplayCode() {
            String msg = "";
            if (status == 1) {
                msg = "0";
            } else if (errcode != 0) {
                // Worked examples: errcode 1203 gives 203 and stays "203"; errcode 1005 gives 5
                // and is padded to "995"; success "0" becomes "990".
                int tmp = errcode % 1000;
                msg = String.valueOf(tmp);
            } else {
                msg = message;
            }
            // A null message becomes empty, so a reply with neither success, errcode nor message
            // displays as "999".
            if (msg == null) {
                msg = "";
            }
            // left-pad with '9' to at least three characters
            while (msg.length() < 3) {
                msg = "9" + msg;
            }
            return msg;
        }

        public boolean isAccountLimited() {
            return errcode == 1201 || errcode == 1202;
        }

        public boolean isAuthError() {
            // Any non-empty message counts, including the network error text that postData writes
            // on exceptions.
            return !TextUtils.isEmpty(message) || errcode == 1203 || errcode == 1299;
        }
    }

    /**
     * Uses a default Deflater. It loops until finished because the output may exceed the 8 KB
     * buffer, and end() frees the native resources the Deflater holds.
     */
    private byte[] deflate(byte[] origin) {
        if (origin == null) {
            return null;
        }
        Deflater deflator = new Deflater();
        deflator.setInput(origin);
        deflator.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 8];
        int size;
        while (!deflator.finished()) {
            size = deflator.deflate(buffer);
            bos.write(buffer, 0, size);
        }
        deflator.end();
        return bos.toByteArray();
    }

    public boolean isOfflineAllowed(boolean platformAllowOffline) {
        // All three conditions must hold. If any is false, the offline flag is not touched in
        // postData.
        return platformAllowOffline && !CommonEnvManager.checkNetMode() && ConfigManager2.getInstance().getBoolean(CommonConfigKeys.csccAllowOffline);
    }

    private static class CsccPostResponse extends BaseProtocolResponse<CsccPostResult> {

        String getJsonString() {
            return mJsonString;
        }

        @Override
        public void getResponseData(CsccPostResult mgwPostResult) {
            try {
                // mJsonString comes from the base class. If parsing fails, status and errcode stay
                // 0, so a default result reaches getDisplayCode's message branch.
                JSONObject json = new JSONObject(mJsonString);
                mgwPostResult.status = json.getInt("status");
                mgwPostResult.errcode = json.getInt("errcode");
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
    }

    private static class CsccPostRequest extends ConfigKeyPackage {

        private byte[] body;
        int mode;

        public CsccPostRequest(byte[] body, int mgwMode) {
            this.body = body;
            this.mode = mgwMode;
            if (DebugLog.anyLogEnabled) {
                // Logs the body as Base64 only when logging is enabled. By this point the body is
                // already encrypted.
                DebugLog.logErrorPair("BLUE-" + mode, "post data is " + Base64.encodeToString(this.body, Base64.NO_WRAP));
            }
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return new ByteArrayEntity(body);
        }

        @Override
        public ConfigKey getConfigKey() {
            // Mode 1 and mode 2 select their own keys; any other value, including 0, falls back to
            // the dChannel key.
            switch (mode) {
                case 1:
                    return CommonConfigKeys.apmChannelPostV2Url;

                case 2:
                    return CommonConfigKeys.emChannelPostV2Url;

                default:
                    return CommonConfigKeys.dChannelPostV2Url;
            }
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getRequestModuleName() {
            return "CsccPost";
        }
    }

    public CsccPostResult postData(byte[] body, boolean compress, long t1, long t2,
                                   int gm, boolean platformAllowOffline, boolean closeConn) {
        CsccPostResult result = new CsccPostResult();
        // A null or empty body returns a default result with status 0 and no message, without any
        // request.
        if (body == null || body.length == 0) {
            return result;
        }
        int originLen = 0;
        if (compress) {
            // length is sent as 0 when uncompressed; otherwise it is the size before deflating.
            // For example, 5000 bytes deflated to 1200 sends length 5000.
            originLen = body.length;
            body = deflate(body);
        }

        // Encryption runs on the possibly deflated bytes, and these same bytes are passed to
        // signParams and sent as the request body.
        body = KeyManager.getInstance().encrypt(body);
        Hashtable<String, Object> extra = new Hashtable<>();
        extra.put("cookie", KeyManager.getInstance().getCookie());
        extra.put("length", originLen);
        // t2 is added only when positive, so 0 or a negative value leaves it out of the signed
        // parameters.
        if (t2 > 0) {
            extra.put("t2", t2);
        }
        Hashtable<String, Object> params = SignUtil2.signParams(extra, KeyManager.appId, KeyManager.appKey, t1, body, true);

        CsccPostRequest request = new CsccPostRequest(body, gm);
        CsccPostResponse response = new CsccPostResponse();

        request.setParams(params);

        NetworkManager nm = NetworkManager.getInstance();
        // Keep-alive is turned off when closeConn is true and on otherwise.
        nm.setKeepAlive(!closeConn);
        try {
            if (isOfflineAllowed(platformAllowOffline)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("jdoe", "CsccPostProtocol set httpClient disableOffline!");
                }
                nm.setDisableOffline(true); // 离线策略
            }
            nm.request(request, response);
            // JSON errors are caught inside getResponseData, so only network exceptions reach the
            // catch below.
            response.getResponseData(result);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("BLUE-" + gm, "response is: " + response.getJsonString());
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            // Storing the error text makes isAuthError true whenever the text is non-empty.
            result.message = NetworkErrors.getErrorMessage(e);
            result.netInfo = nm.getRequestInfo();
        } finally {
            // Runs after both success and failure, so the manager is always released before
            // returning.
            nm.release();
        }

        return result;
    }

}
