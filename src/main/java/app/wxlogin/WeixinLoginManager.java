/*
 * Drives WeChat login: it asks the installed WeChat app for an authorization code, posts that code
 * to a backend endpoint in an encrypted, signed request, and parses the reply into a UserInfo2
 * carrying an AuthToken. requestUserInfo is the hub; it checks a process-wide cache keyed by code,
 * runs a WeixinAuth2Request through NetworkManager with a UserInfoResponse that fills the result,
 * then caches it and stores user and token in ThirdPartyPlatformStore. The deprecated getters read
 * the same cache before falling back to requestUserInfo. Each method other than the constructors
 * first asks SwordProxy and, when it reports the call as supported, returns its result instead of
 * running the body.
 */
package app.wxlogin;

import android.content.Context;
import android.text.TextUtils;

import app.account3.SignUtils;
import app.realtime.ConfigManager2;
import app.share.wechat2.WeChatShareHelper;
import app.json.util.JsonConverter;
import app.logging.Logger2;
import app.user.CommonEnvManager;
import app.account3.AesCipher;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.useraccount.ThirdPartyPlatformStore;
import com.zaltatro.common.useraccount.EntityConverter;
import com.zaltatro.common.useraccount.WeChatAccessToken;
import com.zaltatro.common.useraccount.WeChatUserInfo;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录相关数据结构与请求
 */
public class WeixinLoginManager {
    /**
     * Kept only so sendLoginRequest can read the app name string from resources.
     */
    private Context context;

    /**
     * Created and registered once per manager; used both to check whether WeChat is installed and
     * to send the auth request.
     */
    private IWXAPI wxApi;

    /**
     * Token data built by UserInfoResponse from the backend reply, not from WeChat directly; code
     * is filled in afterwards by requestUserInfo with the code that produced it.
     */
    public static class AuthToken {
        public String accessToken;
        public String scope;
        public String state;
        public String openId;
        public String tokenType;
        public String unionId;
        public String refreshToken;
        public String code;
        /**
         * Set to false on every parsed success, and nothing in this class sets it to true.
         */
        public boolean expired;
    }

    /**
     * Profile fields plus the request outcome; hasError defaults to false on a fresh instance and
     * is set to true only when the reply's status is not 1.
     */
    public static class UserInfo2 {
        public String openid;
        public String nickname;
        public int sex;
        public String province;
        public String city;
        public String country;
        public String headImgUrl;
        public String unionId;

        public boolean hasError;
        public AuthToken token;
        public String errorCode;
        public String errorMessage;
    }

    /**
     * Static, so cached results are shared by every manager instance for the life of the process;
     * keys are auth codes, or a random UUID when the request had no code.
     */
    private static final Map<String, UserInfo2> userInfoCache = new HashMap<String, UserInfo2>();

    public WeixinLoginManager(final Context context) {
        // The WeChat API is created with signature checking off and then registered under the same
        // app id passed to createWXAPI.
        this.context = context;
        //创建微信API实例
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false, WeChatShareHelper.getShareMode());
        //将应用注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    //保存后将accessToken替换为占位值
    private void invalidateAccessToken(final AuthToken token) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(token, this, 28600187650058L).isSupported) {
            return;
        }
        // A null token is ignored; otherwise the object that stays in userInfoCache loses its real
        // token value, so later cache hits return "-" as accessToken.
        if (token != null) {
            token.accessToken = "-";
        }
    }

    private void saveAccessToken(final AuthToken token) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(token, this, 28595892682761L).isSupported) {
            return;
        }
        // Nothing is stored unless both the access token and the openId are non-empty.
        if (TextUtils.isEmpty(token.accessToken) || TextUtils.isEmpty(token.openId)) {
            return;
        }
        WeChatAccessToken weChatAccount = EntityConverter.toWeChatAccount(token);
        ThirdPartyPlatformStore.INSTANCE.saveWeChatAccount(weChatAccount);
    }

    private void saveUserInfo(final UserInfo2 info) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(info, this, 28608777584652L).isSupported) {
            return;
        }
        // A result without openid is not persisted.
        if (TextUtils.isEmpty(info.openid)) {
            return;
        }
        WeChatUserInfo weChatUserInfo = EntityConverter.toWeChatUserInfo(info);
        ThirdPartyPlatformStore.INSTANCE.saveWeChatUserInfo(weChatUserInfo);
    }

    @Deprecated
    public AuthToken getWeixinAccessToken(String code) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(code, this, 28591597715464L);
            if (result.isSupported) {
                return (AuthToken) result.result;
            }
        }
        Logger2.info("WXLP", "Deprecated getWeixinAccessToken, code:" + code);
        // A null code skips the cache and always issues a fresh request.
        if (code != null) {
            UserInfo2 info = userInfoCache.get(code);
            //无缓存、缓存中无token或token已过期时重新请求
            if (info == null || info.token == null || info.token.expired) {
                return requestUserInfo(code).token;
            }
            Logger2.info("WXLP", "Deprecated getWeixinAccessToken, found cache, code:" + code);
            return info.token;
        }
        return requestUserInfo(code).token;
    }

    @Deprecated
    public UserInfo2 getWeixinUserInfo(String accessToken, String openid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(accessToken, openid, this, 28604482617355L);
            if (result.isSupported) {
                return (UserInfo2) result.result;
            }
        }

        Logger2.info("WXLP", "Deprecated getWeixinUserinfo, openid:" + openid);
        // Linear scan of the whole cache matching only on openid; the accessToken argument is used
        // only by the proxy call and plays no part in the lookup.
        Set<Entry<String, UserInfo2>> set = userInfoCache.entrySet();
        Iterator<Entry<String, UserInfo2>> iter = set.iterator();
        while (iter.hasNext()) {
            Entry<String, UserInfo2> entry = iter.next();
            UserInfo2 info = entry.getValue();
            if (info == null || info.openid == null || !info.openid.equals(openid)) {
                continue;
            }
            Logger2.info("WXLP", "Deprecated getWeixinUserinfo, found cache,openid:" + openid);
            return info;
        }

        // With no openid match, a request is made with a null code, so the body omits third_code
        // and the result is cached under a random UUID.
        return requestUserInfo(null);
    }

    public boolean isWeixinInstalled() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 28617367519246L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return wxApi.isWXAppInstalled();
    }

    /**
     * Returns the cached object itself on a hit, so callers share and can mutate it; on a miss it
     * always returns a new UserInfo2, even after an exception, in which case the caller sees only
     * whatever fields were filled before the failure.
     */
    public UserInfo2 requestUserInfo(String code) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(code, this, 28613072551949L);
            if (result.isSupported) {
                return (UserInfo2) result.result;
            }
        }
        Logger2.info("WXLP", "reqUserInfo code:" + code);

        UserInfo2 info = new UserInfo2();
        try {
            //已缓存，使用缓存
            if (code != null && userInfoCache.get(code) != null) {
                Logger2.info("WXLP", "reqUserInfo found cache for code:" + code);
                return userInfoCache.get(code);
            }

            WeixinAuth2Request req = new WeixinAuth2Request(code);
            ResponsePackage resp = new UserInfoResponse();
            // The call is synchronous: the response object is filled before getResponseData is
            // read below.
            NetworkManager.getInstance(false).request(req, resp);
            //解析结果，存入info
            resp.getResponseData(info);

            Logger2.info("WXLP", "reqUserInfo back for [" + code + "] openid:" + info.openid + " nick:" + info.nickname
                    + " success:" + (info.hasError ? false : true));
            if (info.token != null) {
                info.token.code = code;
            }
            if (!info.hasError) {
                Logger2.info("WXLP", "reqUserInfo putCache for [" + code + "] openid:" + info.openid + " nick:" + info.nickname);
                // Only error-free results are cached, so a failed code can be retried; since UUID
                // keys are never looked up again, null-code results are effectively write-only
                // cache entries.
                userInfoCache.put(code == null ? UUID.randomUUID().toString() : code, info);
                Logger2.info("WXLP", "reqUserInfo saveUserInfo for [" + code + "] openid:" + info.openid + " nick:" + info.nickname);
                saveUserInfo(info);
                Logger2.info("WXLP", "reqUserInfo saveAccessToken for [" + code + "] openid:" + info.openid + " nick:" + info.nickname);
                // Order matters: the token is persisted first with its real value, and only then
                // is the in-memory copy overwritten, so the store keeps the real token while the
                // cached and returned object holds "-".
                saveAccessToken(info.token);
                invalidateAccessToken(info.token);
                Logger2.info("WXLP", "reqUserInfo, done for [" + code + "] openid:" + info.openid + " nick:" + info.nickname);
            } else {
                Logger2.info("WXLP", "reqUserInfo failed:" + info.errorCode + "," + info.errorMessage);
            }

        } catch (Exception e) {
            // Any exception from request, parsing or saving is logged and reported, not thrown.
            Logger2.errorWithThrowable("WXLP", e, "reqUserInfo err");
            DebugLog.reportException(e);
        }

        return info;
    }

    //发送请求到微信，请求code
    public void sendLoginRequest() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 28587302747663L).isSupported) {
            return;
        }
        // The code obtained from this authorization is what requestUserInfo sends as third_code;
        // state carries the app name read from resources.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = context.getResources().getString(R.string.app_name);
        req.transaction = "weixin_login";
        wxApi.sendReq(req);
    }

    //协议请求
    class WeixinAuth2Request extends RequestBase {

        /**
         * May be null or empty, in which case third_code is left out of the body.
         */
        private String authCode;
        /**
         * Fixed in seconds at construction, so the clienttime in the query and the one inside the
         * encrypted body always match; e.g. 12345678 ms becomes 12345.
         */
        private long timestamp;
        /**
         * Holds the body once built so that the signature computed in getGetRequestParams and the
         * entity posted by getPostRequestEntity come from the same string.
         */
        private String cachedBody;

        public WeixinAuth2Request(String authCode) {
            timestamp = System.currentTimeMillis() / 1000;
            cachedBody = null;

            this.authCode = authCode;
            // The same table is handed to the base class and later receives the query parameters
            // merged in by getGetRequestParams.
            mParams = new Hashtable<String, Object>();
            setParams(mParams);
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 28548648041486L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "POST";
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 28544353074189L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "https://auth.example/v1/get_wechat_auth";
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 28552943008783L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return null;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 28535763139595L);
                if (result.isSupported) {
                    return (HttpEntity) result.result;
                }
            }
            StringEntity ent = null;
            try {
                // If building the entity fails, null is returned after reporting the exception.
                ent = new StringEntity(buildRequestBody(), "UTF-8");
                ent.setContentType("application/json;charset=utf-8");
            } catch (Exception e) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("BLUE", "JsonRequestPackage Login Related getPostRequestEntity error");
                }
                DebugLog.reportException(e);
            }
            return ent;
        }

        private String buildRequestBody() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 28540058106892L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Later calls reuse the first result, including the "{}" fallback when the first build
            // failed.
            if (cachedBody != null) {
                return cachedBody;
            }

            JSONObject jsonTopObj = new JSONObject();
            JSONObject jsonObj = new JSONObject();

            try {
                String signKey = SignUtils.generateKey();
                String param = null;
                // Inner object: the client time and a fresh signing key, encrypted by AesCipher
                // with a key string read from ConfigManager2 and sent as "p".
                jsonObj.put("clienttime", timestamp);
                jsonObj.put("key", signKey);
                String encKey = AesCipher.encrypt(jsonObj.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
                // Outer object: auth code, session token and app id, encrypted with the signing
                // key from above and sent as "params", so the server needs p to read params.
                if (!TextUtils.isEmpty(authCode)) {
                    jsonTopObj.put("third_code", authCode);
                }
                jsonTopObj.put("token", CommonEnvManager.getToken());
                jsonTopObj.put("third_appid", "YOUR_WECHAT_APP_ID");

                param = SignUtils.encrypt(jsonTopObj.toString(), signKey);

                ParamGenerator g = ParamGenerator.create().withPlat("plat").put("userid", CommonEnvManager.getUserId())
                        .putString("p", encKey).putString("params", param);
                // The final body is a JSON object of the plat, userid, p and params values
                // produced by ParamGenerator.
                String escaped = JsonConverter.mapToJson(g.getParams()).toString();
                cachedBody = escaped;
            } catch (Exception e) {
                Logger2.errorWithThrowable("WXLP", e, "build body err");
                DebugLog.reportException(e);
            }

            // Guarantees a non-null body, so a failed build still posts and signs an empty JSON
            // object.
            if (cachedBody == null) {
                cachedBody = new JSONObject().toString();
            }
            return cachedBody;
        }

        @Override
        public String getGetRequestParams() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 28531468172298L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Collects app, client, device and user fields, adds clienttime in seconds, and then
            // signs the body built by buildRequestBody.
            ParamGenerator generator = ParamGenerator.create().appendAppInfo().appendClientInfo().appendDeviceInfo().appendParam(136, "uuid")
                    .appendUserInfo();

            generator.getParams().put("clienttime", String.valueOf(timestamp));
            ParamGenerator g = generator.putBodySignature(buildRequestBody());
            // Merges into the shared mParams before the base class turns them into the query
            // string.
            mParams.putAll(g.getParams());
            return super.getGetRequestParams();
        }
    }

    //协议响应解析
    class UserInfoResponse extends BaseProtocolResponse<UserInfo2> {
        @Override
        public void getResponseData(UserInfo2 data) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(data, this, 28527173205001L).isSupported) {
                return;
            }
            try {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("WXLP", "userInfo2: " + mJsonString);
                }
                JSONObject json = new JSONObject(mJsonString);
                // Success only when status is exactly 1; a missing status counts as 0 and takes
                // the error branch.
                boolean success = json.optInt("status", 0) == 1;
                if (success) {
                    JSONObject jdata = json.getJSONObject("data");
                    // The one en_token value becomes both accessToken and refreshToken; token
                    // openId and unionId are copied from third_info.
                    String en_token = jdata.optString("en_token");

                    // getJSONObject throws if data or third_info is missing, which lands in the
                    // catch below with data only partly filled.
                    JSONObject info = jdata.getJSONObject("third_info");
                    data.nickname = info.optString("nickname");
                    data.headImgUrl = info.optString("headimgurl");
                    data.sex = info.optInt("sex");
                    data.province = info.optString("province");
                    data.city = info.optString("city");
                    data.country = info.optString("country");
                    data.openid = info.optString("openid");
                    data.unionId = info.optString("unionid");
                    data.hasError = false;

                    AuthToken token = new AuthToken();
                    token.accessToken = en_token;
                    token.refreshToken = en_token;
                    token.openId = data.openid;
                    token.unionId = data.unionId;
                    token.expired = false;
                    data.token = token;
                } else {
                    data.hasError = true;
                    // A missing error_code becomes "0"; only 20010 (parameter error) and 34417
                    // (WeChat authorization expired) get a message, all other codes leave
                    // errorMessage null.
                    int error_code = json.optInt("error_code", 0);
                    data.errorCode = "" + error_code;

                    if (error_code == 20010) {
                        data.errorMessage = "参数错误";
                    } else if (error_code == 34417) {
                        data.errorMessage = "微信授权信息已过期";
                    }
                }

            } catch (JSONException e) {
                // Parse errors are logged and reported, not rethrown, and hasError is left
                // unchanged.
                Logger2.errorWithThrowable("WXLP", e, "parse resp err");
                DebugLog.reportException(e);
            }
        }
    }
}
