/*
 * Fetches a share sign and timestamp for one player id through a blocking POST. SignRequest builds
 * a form body from app, device and user values and adds a sign computed over them. SignResponse
 * keeps the UTF-8 body handed to setContext, and getResponseData parses it. fetchSign joins the
 * two and always returns a SignResult; on any failure its fields stay null.
 */
package com.zaltatro.framework.share.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.util8.StringUtils2;
import app.util8.SignUtil2;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONException;
import org.json.JSONObject;

import com.zaltatro.fanxing.util.NameValueUtil;

/**
 * 分享签名接口
 */
public class PlayerSignFetcher {
    /**
     * Read by the inner SignRequest through the outer instance; set once by the constructor.
     */
    private String playerId = "";

    public PlayerSignFetcher(String playerId) {
        this.playerId = playerId;
    }

    /**
     * A non-static inner class, so each request reads the playerId of the fetcher that created it.
     */
    class SignRequest implements RequestPackage {
        SignRequest() {
        }

        @Override
        public Header[] getHttpHeaders() {
            return null;
        }

        @Override
        public String getGetRequestParams() {
            return null;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // ConcurrentSkipListMap keeps String keys in ascending natural order, so both the sign
            // input and the form pairs come out key-sorted.
            Map treeMap = new ConcurrentSkipListMap<String, Object>();
            treeMap.put("playerId", PlayerSignFetcher.this.playerId);
            int appId = ConfigManager2.getInstance().getInt(CommonConfigKeys.tunedAppId);
            String unicomAccountTokenOrName = CommonEnvManager.getUnicomAccountTokenOrName();
            String device = CommonSettingPrefs.getInstance().getUuid(268);
            treeMap.put("appid", appId);
            treeMap.put("token", unicomAccountTokenOrName);
            treeMap.put("pid", StringUtils2.getCurrentUserId());
            treeMap.put("version", String.valueOf(DeviceInfoUtils.getVersionCode(AppState.getContext())));
            treeMap.put("platform", 1);
            treeMap.put("device", device);
            // Milliseconds since the epoch, so every call produces a different body and sign.
            treeMap.put("times", Long.valueOf(System.currentTimeMillis()));
            treeMap.put("channel", SystemUtils.getAppChannel2(AppState.getContext()));
            treeMap.put("device2", new Md5Hasher().getMd5WithCharset(DeviceInfoUtils.getUserKey(AppState.getContext()), "utf-8"));
            treeMap.put("pluginVersion", Small.getBundleVersion(Plugin.ANDROIDKTV));
            treeMap.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
            treeMap.put("usemkv", 1);
            // signMapParams runs before "sign" is put, so the sign covers every other field but
            // not itself.
            treeMap.put("sign", SignUtil2.signMapParams(treeMap));
            if (treeMap.size() < 0) {
                return null;
            }
            try {
                // Any failure while building the form entity is reported, and null is returned in
                // place of a body.
                return new UrlEncodedFormEntity(NameValueUtil.toNameValuePairs(treeMap), "UTF-8");
            } catch (Exception e) {
                DebugLog.reportException(e);
                return null;
            }
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getRequestModuleName() {
            return "Share";
        }

        @Override
        public String getUrl() {
            return ConfigManager2.getInstance().getString(CommonConfigKeys.ktvH5GetWelteLioUrl);
        }
    }

    /**
     * setContext must run before getResponseData, otherwise responseBody is null and nothing is
     * parsed.
     */
    class SignResponse implements ResponsePackage<SignResult> {
        private String responseBody;

        SignResponse() {
        }

        @Override
        public void getResponseData(SignResult signResult) {
            String body = this.responseBody;
            // A null or empty body leaves signResult untouched.
            if (body != null && body.length() != 0) {
                try {
                    JSONObject json = new JSONObject(this.responseBody);
                    // getInt throws when "code" is absent or not numeric. The JSONException
                    // handler then only logs it, and no field is filled.
                    if (json.getInt("code") == 0) {
                        JSONObject data = json.getJSONObject("data");
                        if (data != null) {
                            // optString yields an empty string when the key is missing, so a
                            // code-0 reply without "sign" gives "" rather than null.
                            signResult.sign = data.optString("sign");
                            signResult.timestamp = data.optString("t");
                        }
                    }
                } catch (JSONException e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebug(e.getMessage());
                    }
                } catch (Exception ignored) {
                }
            }
        }

        @Override
        public void setContext(byte[] content) {
            try {
                // The body is decoded as UTF-8; if decoding fails, responseBody stays null and the
                // parse is skipped.
                this.responseBody = new String(content, "utf-8");
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void onContentException(int type, String message, int code, byte[] content) {
        }

        @Override
        public void onHeaderException(int type, String message, int code, Header[] headers) {
        }
    }

    /**
     * Blocks for the whole network round trip, so it must not run where blocking is not allowed.
     */
    public SignResult fetchSign() {
        SignRequest signRequest = new SignRequest();
        SignResponse response = new SignResponse();
        try {
            // Request errors are swallowed; parsing below still runs on whatever body, if any,
            // reached setContext.
            NetworkManager.getInstance().request(signRequest, (ResponsePackage) response);
        } catch (Exception ignored) {
        }
        SignResult signResult = new SignResult();
        // Without a usable body, sign and timestamp keep their default null values.
        response.getResponseData(signResult);
        return signResult;
    }

    public class SignResult {
        public String sign;
        public String timestamp;

        public SignResult() {
        }
    }
}
