package com.zaltatro.common.network;

import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the query parameters of a request to the app's servers: the common fields (appid,
 * clientver, mid, uuid, dfid, clienttime), the user fields (userid, token), the caller's own fields,
 * and the "signature" over all of them plus the request body. The signature is the MD5 of
 * key + joined params + body + key, where the params are sorted by key ignoring case and joined as
 * key=value with no separator. It is added last, so it is never part of its own input, and anything
 * put after signing goes unsigned.
 */
public class ParamGenerator {

    private static final String KEY_SIGNATURE = "signature";
    /** The platform value the app sends for Android, as the callers put it by hand. */
    private static final String PLAT_ANDROID = "1";
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Set<String> excluded = new HashSet<>();
    private final Set<String> encrypted = new HashSet<>();
    private String body;
    private boolean bodySet;
    private String salt;
    private AesCallback aesCallback;
    private String aesParamName;

    /**
     * Called with the name and the encrypted value of each parameter marked by addEncryptedParam.
     */
    public interface AesCallback {
        void callback(String name, String value);
    }

    /**
     * Called with the fresh AES key of one request, so the caller can encrypt its payload and read the
     * answer with the same key.
     */
    public interface NewAesCallback {
        void onAesParams(String aesSign, String aesKey, String aesIv);
    }

    /**
     * The uuid rules switched on by the "common_uuid" setting: a request whose rule id is listed there
     * sends "-" instead of the uuid. 0 or a negative rule id is never listed.
     */
    public static class UuidRule {
        public static boolean matches(int rule) {
            if (rule <= 0) {
                return false;
            }
            String ids = ConfigManager2.getInstance().getString(KGConfigKeysBase.commonUuid);
            if (TextUtils.isEmpty(ids)) {
                return false;
            }
            for (String id : ids.split(",")) {
                if (id.trim().equals(String.valueOf(rule))) {
                    return true;
                }
            }
            return false;
        }
    }

    // ---------------------------------------------------------------- creation

    public static ParamGenerator create() {
        return new ParamGenerator();
    }

    public static ParamGenerator newInstance() {
        return new ParamGenerator();
    }

    public static ParamGenerator newBuilder() {
        return new ParamGenerator();
    }

    public static ParamGenerator builder() {
        return new ParamGenerator();
    }

    public static ParamGenerator obtain() {
        return new ParamGenerator();
    }

    /**
     * A new generator each time: a generator holds the parameters of one request.
     */
    public static ParamGenerator getInstance() {
        return new ParamGenerator();
    }

    /** A new generator holding the common parameters. */
    public ParamGenerator createParams() {
        return create().addCommonParams();
    }

    public ParamGenerator newParams() {
        return create().addCommonParams();
    }

    public ParamGenerator createCommonParams() {
        return create().addCommonParams();
    }

    public ParamGenerator commonParams() {
        return addCommonParams();
    }

    // ---------------------------------------------------------------- the values

    private static String appIdValue() {
        return String.valueOf(SystemUtils.getAppId());
    }

    private static String clientVerValue() {
        return String.valueOf(SystemUtils.getVersionCode(AppState.getContext()));
    }

    private static String midValue() {
        return SystemUtils.getAppIdentifier(AppState.getContext());
    }

    private static String uuidValue(int rule) {
        if (UuidRule.matches(rule)) {
            return "-";
        }
        return rule > 0 ? CommonSettingPrefs.getInstance().getUuid(rule) : CommonSettingPrefs.getInstance().getUuid();
    }

    private static String dfidValue() {
        String dfid = CommonSettingPrefs.getInstance().getDfid();
        return TextUtils.isEmpty(dfid) ? "-" : dfid;
    }

    private static String clientTimeValue() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String userIdValue() {
        return String.valueOf(CommonEnvManager.getUserId());
    }

    private static String tokenValue() {
        String token = CommonEnvManager.getToken();
        return token == null ? "" : token;
    }

    // ---------------------------------------------------------------- plain parameters

    /**
     * A null value is sent as the empty string. A repeated key replaces the earlier value.
     */
    public ParamGenerator put(String key, Object value) {
        if (key != null && !excluded.contains(key)) {
            params.put(key, value == null ? "" : String.valueOf(value));
        }
        return this;
    }

    public ParamGenerator putString(String key, String value) {
        return put(key, value);
    }

    public ParamGenerator putInt(String key, int value) {
        return put(key, value);
    }

    public ParamGenerator putLong(String key, long value) {
        return put(key, value);
    }

    public ParamGenerator putNumber(String key, Number value) {
        return put(key, value);
    }

    public ParamGenerator putValue(String key, Object value) {
        return put(key, value);
    }

    public ParamGenerator putParam(String key, Object value) {
        return put(key, value);
    }

    public ParamGenerator putStringParam(String key, String value) {
        return put(key, value);
    }

    public ParamGenerator putLongParam(String key, long value) {
        return put(key, value);
    }

    public ParamGenerator add(String key, Object value) {
        return put(key, value);
    }

    public ParamGenerator addParam(String key, Object value) {
        return put(key, value);
    }

    public ParamGenerator addIntParam(String key, int value) {
        return put(key, value);
    }

    public ParamGenerator addLongParam(String key, long value) {
        return put(key, value);
    }

    public ParamGenerator addStringParam(String key, String value) {
        return put(key, value);
    }

    public ParamGenerator append(String key, Object value) {
        return put(key, value);
    }

    public ParamGenerator appendInt(String key, int value) {
        return put(key, value);
    }

    public ParamGenerator addHeader(String key, String value) {
        return put(key, value);
    }

    public ParamGenerator putExtra(String key, Object value) {
        return put(key, value);
    }

    /**
     * The fields of a JSON object text, each as a parameter. Null or empty adds nothing.
     */
    public ParamGenerator setExtra(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    put(key, object.opt(key));
                }
            } catch (Exception e) {
                throw new IllegalArgumentException("extra params are not a JSON object", e);
            }
        }
        return this;
    }

    public ParamGenerator putExtra(String json) {
        return setExtra(json);
    }

    public ParamGenerator appendExtra(String json) {
        return setExtra(json);
    }

    public ParamGenerator setExtraParams(Map<String, ?> extra) {
        if (extra != null) {
            for (Map.Entry<String, ?> entry : extra.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public ParamGenerator remove(String key) {
        params.remove(key);
        return this;
    }

    public ParamGenerator removeParam(String key) {
        return remove(key);
    }

    /** Drops every parameter, exclusion, encryption mark and body set so far. */
    public ParamGenerator reset() {
        params.clear();
        excluded.clear();
        encrypted.clear();
        body = null;
        bodySet = false;
        return this;
    }

    /** The key is taken out and kept out: later puts under it are dropped. */
    public ParamGenerator exclude(String key) {
        params.remove(key);
        excluded.add(key);
        return this;
    }

    // ---------------------------------------------------------------- one standard field

    public ParamGenerator putAppId(String key) {
        return put(key, appIdValue());
    }

    public ParamGenerator putAppId() {
        return putAppId("appid");
    }

    public ParamGenerator addAppId(String key) {
        return putAppId(key);
    }

    public ParamGenerator addAppId() {
        return putAppId("appid");
    }

    public ParamGenerator appendAppId(String key) {
        return putAppId(key);
    }

    public ParamGenerator appendAppId() {
        return putAppId("appid");
    }

    public ParamGenerator withAppId() {
        return putAppId("appid");
    }

    public ParamGenerator putDefaultAppId() {
        return putAppId("appid");
    }

    /** The given app id in place of the app's own, then the body to sign. */
    public ParamGenerator setBodyWithAppId(int appId, String body) {
        put("appid", appId);
        return setBody(body);
    }

    public ParamGenerator putClientVersion(String key) {
        return put(key, clientVerValue());
    }

    public ParamGenerator putClientVersion() {
        return putClientVersion("clientver");
    }

    public ParamGenerator putClientVer(String key) {
        return putClientVersion(key);
    }

    public ParamGenerator putClientVer() {
        return putClientVersion("clientver");
    }

    public ParamGenerator addClientVer(String key) {
        return putClientVersion(key);
    }

    public ParamGenerator addClientVer() {
        return putClientVersion("clientver");
    }

    public ParamGenerator addClientVersion(String key) {
        return putClientVersion(key);
    }

    public ParamGenerator addClientVersion() {
        return putClientVersion("clientver");
    }

    public ParamGenerator appendClientVersion(String key) {
        return putClientVersion(key);
    }

    public ParamGenerator appendClientVersion() {
        return putClientVersion("clientver");
    }

    public ParamGenerator appendClientVer(String key) {
        return putClientVersion(key);
    }

    public ParamGenerator appendClientVer() {
        return putClientVersion("clientver");
    }

    public ParamGenerator withClientVersion() {
        return putClientVersion("clientver");
    }

    public ParamGenerator withClientVer() {
        return putClientVersion("clientver");
    }

    public ParamGenerator putVersion(String key) {
        return putClientVersion(key);
    }

    /** The version name, e.g. "10.2.0", where clientver is the version code. */
    public ParamGenerator putAppVersion(String key) {
        return put(key, SystemUtils.getVersionName(AppState.getContext()));
    }

    public ParamGenerator putMid(String key) {
        return put(key, midValue());
    }

    public ParamGenerator putMid() {
        return putMid("mid");
    }

    public ParamGenerator addMid(String key) {
        return putMid(key);
    }

    public ParamGenerator addMid() {
        return putMid("mid");
    }

    public ParamGenerator appendMid(String key) {
        return putMid(key);
    }

    public ParamGenerator appendMid() {
        return putMid("mid");
    }

    public ParamGenerator withMid() {
        return putMid("mid");
    }

    /**
     * The uuid under the key; with a rule id above 0 that the "common_uuid" setting lists, "-" instead.
     */
    public ParamGenerator putUuid(int rule, String key) {
        return put(key, uuidValue(rule));
    }

    public ParamGenerator putUuid(String key) {
        return putUuid(0, key);
    }

    public ParamGenerator putUuid() {
        return putUuid(0, "uuid");
    }

    public ParamGenerator addUuid(int rule, String key) {
        return putUuid(rule, key);
    }

    public ParamGenerator addUuid(String key) {
        return putUuid(0, key);
    }

    public ParamGenerator addUuid() {
        return putUuid(0, "uuid");
    }

    public ParamGenerator appendUuid(int rule, String key) {
        return putUuid(rule, key);
    }

    public ParamGenerator appendUuid(String key) {
        return putUuid(0, key);
    }

    public ParamGenerator appendUuid() {
        return putUuid(0, "uuid");
    }

    public ParamGenerator withUuid() {
        return putUuid(0, "uuid");
    }

    public ParamGenerator appendParam(int rule, String key) {
        return putUuid(rule, key);
    }

    public ParamGenerator addParamById(int rule, String key) {
        return putUuid(rule, key);
    }

    public ParamGenerator putDfid(String key) {
        return put(key, dfidValue());
    }

    public ParamGenerator putDfid() {
        return putDfid("dfid");
    }

    public ParamGenerator addDfid(String key) {
        return putDfid(key);
    }

    public ParamGenerator addDfid() {
        return putDfid("dfid");
    }

    public ParamGenerator appendDfid(String key) {
        return putDfid(key);
    }

    public ParamGenerator appendDfid() {
        return putDfid("dfid");
    }

    public ParamGenerator withDfid() {
        return putDfid("dfid");
    }

    /** Seconds since the epoch. */
    public ParamGenerator putClientTime(String key) {
        return put(key, clientTimeValue());
    }

    public ParamGenerator putClientTime() {
        return putClientTime("clienttime");
    }

    public ParamGenerator addClientTime(String key) {
        return putClientTime(key);
    }

    public ParamGenerator addClientTime() {
        return putClientTime("clienttime");
    }

    public ParamGenerator appendClientTime(String key) {
        return putClientTime(key);
    }

    public ParamGenerator appendClientTime() {
        return putClientTime("clienttime");
    }

    public ParamGenerator withClientTime() {
        return putClientTime("clienttime");
    }

    public ParamGenerator putUserId(String key) {
        return put(key, userIdValue());
    }

    public ParamGenerator addUserId(String key) {
        return putUserId(key);
    }

    public ParamGenerator appendUserId(String key) {
        return putUserId(key);
    }

    public ParamGenerator addUserId() {
        return putUserId("userid");
    }

    public ParamGenerator appendUserId() {
        return putUserId("userid");
    }

    public ParamGenerator putUserIdParam(String key) {
        return putUserId(key);
    }

    public ParamGenerator withUserId(String key) {
        return putUserId(key);
    }

    public ParamGenerator withUserIdKey(String key) {
        return putUserId(key);
    }

    public ParamGenerator appendKey(String key) {
        return putUserId(key);
    }

    public ParamGenerator addField(String key) {
        return putUserId(key);
    }

    public ParamGenerator addDefaultHeader(String key) {
        return putUserId(key);
    }

    public ParamGenerator add(String key) {
        return putUserId(key);
    }

    public ParamGenerator withParam(String key) {
        return TextUtils.isEmpty(key) ? this : putUserId(key);
    }

    /** The user id only for a signed-in user. */
    public ParamGenerator appendLoginUserId(String key) {
        return CommonEnvManager.isLoggedIn() ? putUserId(key) : this;
    }

    public ParamGenerator addUserFlag() {
        return put("islogin", CommonEnvManager.isLoggedIn() ? 1 : 0);
    }

    public ParamGenerator putToken(String key) {
        return put(key, tokenValue());
    }

    public ParamGenerator putToken() {
        return putToken("token");
    }

    public ParamGenerator addToken(String key) {
        return putToken(key);
    }

    public ParamGenerator appendToken(String key) {
        return putToken(key);
    }

    public ParamGenerator appendToken() {
        return putToken("token");
    }

    public ParamGenerator withToken() {
        return putToken("token");
    }

    public ParamGenerator putTokenParam(String key) {
        return putToken(key);
    }

    public ParamGenerator putDefaultToken() {
        return putToken("token");
    }

    public ParamGenerator addParam(String key) {
        return "token".equals(key) ? putToken(key) : putUserId(key);
    }

    public ParamGenerator appendParam(String key) {
        return addParam(key);
    }

    public ParamGenerator addField(String value, String key) {
        return put(key, value);
    }

    /** The user id under the first key and the token under the second. */
    public ParamGenerator withAuthKeys(String userIdKey, String tokenKey) {
        return putUserId(userIdKey).putToken(tokenKey);
    }

    public ParamGenerator withUserParams(String userIdKey, String tokenKey) {
        return withAuthKeys(userIdKey, tokenKey);
    }

    public ParamGenerator putPlatform(String key) {
        return put(key, PLAT_ANDROID);
    }

    public ParamGenerator putPlatform(int plat) {
        return put("plat", plat);
    }

    public ParamGenerator addPlatform(String key) {
        return putPlatform(key);
    }

    public ParamGenerator addPlatform(int plat) {
        return putPlatform(plat);
    }

    public ParamGenerator appendPlatform(String key) {
        return putPlatform(key);
    }

    public ParamGenerator withPlatform(int plat) {
        return putPlatform(plat);
    }

    public ParamGenerator withPlat(String key) {
        return putPlatform(key);
    }

    public ParamGenerator addPlat(String key) {
        return putPlatform(key);
    }

    public ParamGenerator addDefault(String key) {
        return putPlatform(key);
    }

    /** The common field of that name: appid, clientver, mid, uuid, dfid, clienttime, userid or token. */
    public ParamGenerator addDefaultParam(String key) {
        switch (key) {
            case "appid":
                return putAppId(key);
            case "clientver":
                return putClientVersion(key);
            case "mid":
                return putMid(key);
            case "uuid":
                return putUuid(key);
            case "dfid":
                return putDfid(key);
            case "clienttime":
                return putClientTime(key);
            case "token":
                return putToken(key);
            default:
                return putUserId(key);
        }
    }

    /** The process of the app, as the server's pid field. */
    public ParamGenerator addPid(String key) {
        return put(key, android.os.Process.myPid());
    }

    public ParamGenerator addDevice(String key) {
        return put(key, Build.MODEL);
    }

    public ParamGenerator addAreaCode(String key) {
        return put(key, java.util.Locale.getDefault().getCountry());
    }

    public ParamGenerator appendSourceId(int sourceId) {
        return put("source_id", sourceId);
    }

    public ParamGenerator appendFlags(int flags) {
        return put("flags", flags);
    }

    public ParamGenerator withChannel() {
        return put("channel", SystemUtils.getChannelId(AppState.getContext()));
    }

    // ---------------------------------------------------------------- groups of fields

    /** appid, clientver, mid, uuid, dfid and clienttime. */
    public ParamGenerator addCommonParams() {
        return putAppId("appid").putClientVersion("clientver").putMid("mid").putUuid("uuid")
                .putDfid("dfid").putClientTime("clienttime");
    }

    public ParamGenerator addCommonParamsNoUuid() {
        return putAppId("appid").putClientVersion("clientver").putMid("mid").putDfid("dfid")
                .putClientTime("clienttime");
    }

    public ParamGenerator withCommonParams() {
        return addCommonParams();
    }

    public ParamGenerator appendCommonParams() {
        return addCommonParams();
    }

    public ParamGenerator putCommonParams() {
        return addCommonParams();
    }

    public ParamGenerator withDefaults() {
        return addCommonParams();
    }

    public ParamGenerator withDefault() {
        return addCommonParams();
    }

    public ParamGenerator withDefaultParams() {
        return addCommonParams();
    }

    public ParamGenerator addDefaultParams() {
        return addCommonParams();
    }

    public ParamGenerator putDefaultParams() {
        return addCommonParams();
    }

    public ParamGenerator appendDefaultParams() {
        return addCommonParams();
    }

    public ParamGenerator appendDefaults() {
        return addCommonParams();
    }

    public ParamGenerator addDefaults() {
        return addCommonParams();
    }

    public ParamGenerator defaultParams() {
        return addCommonParams();
    }

    public ParamGenerator addBaseParams() {
        return addCommonParams();
    }

    public ParamGenerator putBaseParams() {
        return addCommonParams();
    }

    public ParamGenerator addClientHeaders() {
        return addCommonParams();
    }

    public ParamGenerator addBaseHeaders() {
        return addCommonParams();
    }

    public ParamGenerator addCommonHeaders() {
        return addCommonParams();
    }

    public ParamGenerator addExtraParams() {
        return addCommonParams();
    }

    public ParamGenerator appendExtraParams() {
        return addCommonParams();
    }

    /** userid and token. */
    public ParamGenerator addUserParams() {
        return putUserId("userid").putToken("token");
    }

    public ParamGenerator addUserInfo() {
        return addUserParams();
    }

    public ParamGenerator withUserInfo() {
        return addUserParams();
    }

    public ParamGenerator appendUserInfo() {
        return addUserParams();
    }

    public ParamGenerator withUserParams() {
        return addUserParams();
    }

    public ParamGenerator addAuthParams() {
        return addUserParams();
    }

    public ParamGenerator addAuthHeaders() {
        return addUserParams();
    }

    public ParamGenerator addUserHeaders() {
        return addUserParams();
    }

    /** appid and clientver. */
    public ParamGenerator addAppParams() {
        return putAppId("appid").putClientVersion("clientver");
    }

    public ParamGenerator withAppParams() {
        return addAppParams();
    }

    public ParamGenerator withAppInfo() {
        return addAppParams();
    }

    public ParamGenerator appendAppInfo() {
        return addAppParams();
    }

    /** appid, clientver and clienttime. */
    public ParamGenerator addClientParams() {
        return putAppId("appid").putClientVersion("clientver").putClientTime("clienttime");
    }

    public ParamGenerator appendClientParams() {
        return addClientParams();
    }

    public ParamGenerator appendClientInfo() {
        return addClientParams();
    }

    /** mid, uuid and dfid. */
    public ParamGenerator addDeviceParams() {
        return putMid("mid").putUuid("uuid").putDfid("dfid");
    }

    public ParamGenerator appendDeviceInfo() {
        return addDeviceParams();
    }

    public ParamGenerator withDeviceInfo() {
        return addDeviceParams();
    }

    public ParamGenerator withDevice() {
        return addDeviceParams();
    }

    public ParamGenerator addDeviceHeaders() {
        return addDeviceParams();
    }

    /** The current network type code (SystemUtils.getNetworkTypeCode) under "networktype". */
    public ParamGenerator addNetworkInfo() {
        return put("networktype", SystemUtils.getNetworkTypeCode(AppState.getContext()));
    }

    // ---------------------------------------------------------------- body, salt, encryption

    /**
     * The request body that the signature covers; null signs as the empty string. A generator given
     * a body builds its parameters signed, with the common ones the caller did not put.
     */
    public ParamGenerator setBody(String body) {
        this.body = body;
        bodySet = true;
        return this;
    }

    public ParamGenerator withBody(String body) {
        return setBody(body);
    }

    public ParamGenerator body(String body) {
        return setBody(body);
    }

    public ParamGenerator putBody(String body) {
        return setBody(body);
    }

    /** The query of the url joins the parameters, so it is signed with the body. */
    public ParamGenerator withBody(String body, String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl != null) {
            for (String name : httpUrl.queryParameterNames()) {
                put(name, httpUrl.queryParameter(name));
            }
        }
        return setBody(body);
    }

    public ParamGenerator withValue(String body) {
        return setBody(body);
    }

    /**
     * The text of a built request body (UTF-8) as the body the signature covers; a null body or
     * one that can't be read signs as the empty string. (A RequestBody overload of withBody would
     * make the withBody(null) calls ambiguous.)
     */
    public ParamGenerator withRequestBody(RequestBody body) {
        return setBody(requestBodyText(body));
    }

    /** withRequestBody, with the url's query parameters added as withBody(String, String) does. */
    public ParamGenerator withRequestBody(RequestBody body, String url) {
        return withBody(requestBodyText(body), url);
    }

    private static String requestBodyText(RequestBody body) {
        if (body == null) {
            return null;
        }
        try {
            okio.Buffer buffer = new okio.Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    public ParamGenerator withKey(String key) {
        return TextUtils.isEmpty(key) ? this : putAppId(key);
    }

    /** A key of the caller's own to sign with; null keeps the app's key. */
    public ParamGenerator withSalt(String salt) {
        this.salt = salt;
        return this;
    }

    /** The signing scheme version the server checks, sent as "signver". */
    public ParamGenerator setSignVersion(int version) {
        return put("signver", version);
    }

    /** The encryption type the server expects, sent as "encrypt_type". */
    public ParamGenerator setEncryptType(int type) {
        return put("encrypt_type", type);
    }

    /** The parameter of that name goes out AES-encrypted when the request is built. */
    public ParamGenerator addEncryptedParam(String key) {
        encrypted.add(key);
        return this;
    }

    public ParamGenerator setAesCallback(AesCallback callback, String paramName) {
        this.aesCallback = callback;
        this.aesParamName = paramName;
        return this;
    }

    /**
     * Makes a fresh AES key and iv for this request, hands them to the callback with their sign (the
     * MD5 of key and iv) and sends the sign as "aes_sign".
     */
    public ParamGenerator useNewAes(NewAesCallback callback) {
        String key = randomHex(16);
        String iv = randomHex(16);
        String aesSign = md5(key + iv);
        put("aes_sign", aesSign);
        if (callback != null) {
            callback.onAesParams(aesSign, key, iv);
        }
        return this;
    }

    /** POST requests sign their body; with none set, the empty body is signed. */
    public ParamGenerator forPost() {
        if (body == null) {
            body = "";
        }
        return this;
    }

    private static String randomHex(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    private void encryptMarked() {
        if (encrypted.isEmpty()) {
            return;
        }
        String key = salt != null ? salt : SystemUtils.getDefaultKey();
        String aesKey = md5(key).substring(0, 16);
        for (String name : encrypted) {
            String value = params.get(name);
            if (value == null) {
                continue;
            }
            String cipherText = aesEncrypt(value, aesKey, aesKey);
            params.put(name, cipherText);
            if (aesCallback != null) {
                aesCallback.callback(aesParamName != null ? aesParamName : name, cipherText);
            }
        }
        encrypted.clear();
    }

    private static String aesEncrypt(String text, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return toHex(out);
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    // ---------------------------------------------------------------- signing

    private String signatureOf(String signBody) {
        params.remove(KEY_SIGNATURE);
        String joined = joinParams(params) + (signBody == null ? "" : signBody);
        return salt != null ? md5(salt + joined + salt) : sign(joined);
    }

    /** Adds "signature" over every parameter so far and the body set with setBody. */
    public ParamGenerator sign() {
        encryptMarked();
        params.put(KEY_SIGNATURE, signatureOf(body));
        return this;
    }

    /** Adds "signature" over every parameter so far and the given body. */
    private ParamGenerator signOver(String body) {
        this.body = body;
        return sign();
    }

    public ParamGenerator withSign() {
        return sign();
    }

    public ParamGenerator addSignHeader() {
        return sign();
    }

    public ParamGenerator putDefaultSignature() {
        return sign();
    }

    /** null signs the body set with setBody, anything else signs the given text. */
    public ParamGenerator putSignature(String signBody) {
        return signBody == null ? sign() : signOver(signBody);
    }

    public ParamGenerator putBodySignature(String signBody) {
        return signOver(signBody);
    }

    public ParamGenerator appendSignature(String signBody) {
        return signOver(signBody);
    }

    public ParamGenerator appendSignature() {
        return sign();
    }

    public ParamGenerator signWith(String signBody) {
        return putSignature(signBody);
    }

    // ---------------------------------------------------------------- results

    /** A new map of the parameters (signed when a body was set); it accepts later puts. */
    public Map<String, String> build() {
        if (bodySet) {
            addParams(params);
            sign();
        }
        encryptMarked();
        return new HashMap<>(params);
    }

    public Map<String, String> toMap() {
        return build();
    }

    public Map<String, String> toMapParams() {
        return build();
    }

    public Map<String, String> toParamMap() {
        return build();
    }

    public Map<String, String> toQueryMap() {
        return build();
    }

    public Map<String, String> buildQueryMap() {
        return build();
    }

    public Map<String, String> buildQueryParams() {
        return build();
    }

    public Map<String, String> buildParams() {
        return build();
    }

    public Map<String, String> buildGetParams() {
        return build();
    }

    public Map<String, String> buildPostParams() {
        return forPost().build();
    }

    public Map<String, String> buildHeaders() {
        return build();
    }

    public Map<String, String> toHeaderMap() {
        return build();
    }

    /** The live parameters, not a copy: a put into the result reaches this generator. */
    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getRequestParams() {
        return build();
    }

    public ParamGenerator getCommonParams() {
        return addCommonParams();
    }

    /** The parameters signed over them and the given body. */
    public Map<String, String> build(String signBody) {
        return signOver(signBody).build();
    }

    public Map<String, String> toMap(String signBody) {
        return build(signBody);
    }

    public Map<String, String> buildWithBody(String signBody) {
        return build(signBody);
    }

    public Map<String, String> signWithBody(String signBody) {
        return build(signBody);
    }

    public Map<String, String> signBody(String signBody) {
        return build(signBody);
    }

    public Map<String, String> signParams(Object signBody) {
        return build(signBody == null ? null : signBody.toString());
    }

    public Map<String, String> buildWithSign(String signBody) {
        return build(signBody);
    }

    public Map<String, String> buildWithSignature(String signBody) {
        return build(signBody);
    }

    /** The parameters signed over them and the body set with setBody. */
    public Map<String, String> buildSigned() {
        return sign().build();
    }

    public Map<String, String> buildSigned(String signBody) {
        return build(signBody);
    }

    public Map<String, String> buildSignedParams(String signBody) {
        return build(signBody);
    }

    public Map<String, String> toSignedMap(String signBody) {
        return build(signBody);
    }

    /** Common parameters, the url's query, then the signature over them and the body. */
    public Map<String, String> buildParams(String url, String signBody) {
        return addCommonParams().withBody(signBody, url).sign().build();
    }

    public Map<String, String> generateParams(String url, String signBody) {
        return buildParams(url, signBody);
    }

    /** Common parameters and the caller's, signed with no body, for further use. */
    public ParamGenerator buildParams(String url, Map<String, ?> extra) {
        return addCommonParams().setExtraParams(extra).withBody(null, url).sign();
    }

    /** The parameters as a form-encoded body. */
    public RequestBody buildBody() {
        return RequestBody.create(FORM, toQueryString(build(), true));
    }

    public RequestBody buildRequestBody() {
        return buildBody();
    }

    // ---------------------------------------------------------------- static helpers

    /**
     * Sorted by key ignoring case and joined as key=value with no separator; a null value adds just
     * "key=". A null map joins to "".
     */
    public static String joinParams(Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            sb.append(key).append('=').append(value == null ? "" : value.toString());
        }
        return sb.toString();
    }

    public static String buildParamString(Map<String, ?> params) {
        return joinParams(params);
    }

    public static String getParamsString(Map<String, ?> params) {
        return joinParams(params);
    }

    public static String getSortedQueryString(Map<String, ?> params) {
        return joinParams(params);
    }

    public static String buildSortedQuery(Map<String, ?> params) {
        return joinParams(params);
    }

    /** MD5 (lower-case hex) of key + text + key, with the app's signing key. */
    public static String sign(String text) {
        String key = SystemUtils.getDefaultKey();
        return md5(key + text + key);
    }

    public static String getSignature(String text) {
        return sign(text);
    }

    public static String getSign(String text) {
        return sign(text);
    }

    public static String makeSignature(String text) {
        return sign(text);
    }

    /** The signature over the map's entries (except an old signature) and the body. */
    public static String generateSignature(Map<String, ?> params, String body) {
        Map<String, Object> copy = new HashMap<>();
        if (params != null) {
            copy.putAll(params);
        }
        copy.remove(KEY_SIGNATURE);
        return sign(joinParams(copy) + (body == null ? "" : body));
    }

    public static String computeSignature(Map<String, ?> params, String body) {
        return generateSignature(params, body);
    }

    /** Puts the signature over the map and the body into the map. */
    public static void appendSign(Map<String, ? super String> params, String body) {
        params.put(KEY_SIGNATURE, generateSignature(params, body));
    }

    public static void appendSignature(Map<String, ? super String> params, String body) {
        appendSign(params, body);
    }

    /**
     * Fills the caller's map in place with the common parameters (keys the caller set stay), then
     * the signature over the map and the body.
     */
    public static void generate(Map<String, ? super String> params, String body) {
        for (Map.Entry<String, String> entry : create().addCommonParams().build().entrySet()) {
            if (!params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        appendSign(params, body);
    }

    /** The parameters signed over them and the given body. */
    public Map<String, String> generate(String signBody) {
        return build(signBody);
    }

    public static void appendParams(Map<String, ? super String> params, String body) {
        generate(params, body);
    }

    public static void appendCommonParams(Map<String, ? super String> params, String body) {
        generate(params, body);
    }

    public static void addDefaultParams(Map<String, ? super String> params, String body) {
        generate(params, body);
    }

    public static void fillPostParams(Map<String, ? super String> params, String body) {
        generate(params, body);
    }

    /** Common parameters added to the map in place (keys the caller set stay), unsigned. */
    public static void addParams(Map<String, ? super String> params) {
        for (Map.Entry<String, String> entry : create().addCommonParams().build().entrySet()) {
            if (!params.containsKey(entry.getKey())) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** The caller's parameters plus the common ones, signed with no body. */
    public static Map<String, String> buildGetParams(Map<String, ?> params) {
        return create().setExtraParams(params).addCommonParams().sign().build();
    }

    /** The common parameters, signed with no body; null adds nothing of the caller's. */
    public static Map<String, String> buildParams(Map<String, ?> params) {
        return buildGetParams(params);
    }

    /** The headers the app sends with every request: the common fields and the user's. */
    public static Map<String, String> buildHeaders(Map<String, String> extra) {
        Map<String, String> headers = create().addCommonParams().addUserParams().build();
        if (extra != null) {
            headers.putAll(extra);
        }
        return headers;
    }

    public static Map<String, String> getHeaderParams(Map<String, String> extra) {
        return buildHeaders(extra);
    }

    public static Map<String, String> addDefaultHeaders(Map<String, String> headers) {
        Map<String, String> common = buildHeaders(null);
        for (Map.Entry<String, String> entry : common.entrySet()) {
            if (!headers.containsKey(entry.getKey())) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
        return headers;
    }

    /** A header map without null names or values, which OkHttp would refuse. */
    public static Map<String, String> toHeaders(Map<String, ?> headers) {
        Map<String, String> result = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, ?> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        return result;
    }

    public static Map<String, String> toHeaderMap(Map<String, ?> headers) {
        return toHeaders(headers);
    }

    /** key=value pairs joined by '&', each part URL-encoded (UTF-8) when encode is true. */
    public static String toQueryString(Map<String, ?> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue().toString();
                sb.append(encode ? urlEncode(entry.getKey()) : entry.getKey()).append('=')
                        .append(encode ? urlEncode(value) : value);
            }
        }
        return sb.toString();
    }

    /** A JSON body of the given text; null gives an empty body. */
    public static RequestBody createBody(String json) {
        return RequestBody.create(JSON, json == null ? "" : json);
    }

    private static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("MD5 unavailable", e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
