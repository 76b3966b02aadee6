/*
 * Prepares requests for ProtocolClient: it supplies the X-API-ID and JSON headers, serializes
 * bodies to JSON, and fills identity fields into params before signing them. Both
 * buildHeaderParams and buildSignedEntity follow one order: add the fields, pass params through
 * RequestSigner, add a SignUtil2 sign, then add a token from HttpsUtils computed over the signed
 * map. cachedParams holds a copy of params taken in fillExtendParams and saveConfig, and
 * getCachedValue and getOverrideParams read it. Every method except the constructors defers to
 * SwordProxy first when SwordSwitches.switches2 is set and the proxy reports isSupported.
 */
package com.zaltatro.ktv.android.oblerex.protocol.base;

import app.filecache.ProtocolClient;
import app.filecache.RequestSigner;

import android.content.Context;

import androidx.annotation.NonNull;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.util8.SignUtil2;
import app.util8.StringUtils2;
import device.info.DeviceInfo2;

import com.google.gson.Gson;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class OblerexProtocol extends ProtocolClient {
    /**
     * Param copy used for cache keys; it is only merged into by putAll, so earlier keys persist
     * until overwritten, and it stays empty until fillExtendParams or saveConfig runs.
     */
    protected volatile Map<String, Object> cachedParams = Collections.synchronizedMap(new TreeMap());
    /**
     * Set once by the constructor and read only by isCdnUrl.
     */
    private int mode;

    public OblerexProtocol(Context context, int mode) {
        this(context, mode, false);
    }

    public OblerexProtocol(Context context, int mode, boolean crytEnable) {
        super(context, crytEnable);
        this.mode = mode;
    }

    private String buildApiId() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201004470911511L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        String logType = "release";
        if (DebugLog.getReportLogEnabled()) {
            logType = "debug";
        }

        return "android/1.0.1.0/" + DeviceInfo2.getChannelId(this.context) + "/" + logType;
    }

    @Override
    public Header[] buildPostHeaders() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201017355813906L);
            if (result.isSupported) {
                return (Header[])result.result;
            }
        }
        long userId = StringUtils2.getCurrentUserId();
        // The pid header is added only for a user id above zero, so a user id of 0 gets just the
        // three shared headers; the JSON content type matches the body that buildFormEntity
        // produces.
        return userId > 0L ? new Header[]{new BasicHeader("Content-Type", "application/json;charset=UTF-8"), new BasicHeader("charset", "UTF-8"), new BasicHeader("X-API-ID", this.buildApiId()), new BasicHeader("pid", String.valueOf(userId))} : new Header[]{new BasicHeader("Content-Type", "application/json;charset=UTF-8"), new BasicHeader("charset", "UTF-8"), new BasicHeader("X-API-ID", this.buildApiId())};
    }

    @Override
    @NonNull
    public Header[] buildGetHeaders() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 201013060846609L);
            if (result.isSupported) {
                return (Header[])result.result;
            }
        }
        // GET requests carry only the X-API-ID header, with no content type.
        return new Header[]{new BasicHeader("X-API-ID", this.buildApiId())};
    }

    @Override
    public String getMessageKey(int code) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(code, this, 201030240715797L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // Only codes 14011, 14002, 14009, 19001 and 19002 return "data"; every other code returns
        // null.
        return code != 14011 && code != 14002 && code != 14009 && code != 19001 && code != 19002 ? null : "data";
    }

    @Override
    public boolean isCdnUrl(String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 201008765879312L);
            if (result.isSupported) {
                return (Boolean)result.result;
            }
        }
        // The url argument is ignored: every request of a mode-0 instance counts as CDN, and every
        // request of any other mode does not.
        return this.mode == 0;
    }

    @Override
    public HttpEntity buildFormEntity(Map<String, Object> map) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(map, this, 201034535683094L);
            if (result.isSupported) {
                return (HttpEntity)result.result;
            }
        }
        // A null map gives no entity; otherwise Gson writes the whole map, nested values included,
        // as a UTF-8 JSON string, and any exception while building it is printed and yields null.
        if (map != null && map.size() >= 0) {
            try {
                Gson gson = new Gson();
                String json = gson.toJson(map);
                return new StringEntity(json, "UTF-8");
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public void fillExtendParams() {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy0Arg(this, 200987291042323L).isSupported) {
            // The copy is taken before app_agent and dateline are added, so cache keys do not
            // change with the per-second dateline.
            this.cachedParams.putAll(this.params);
            this.params.put("app_agent", "ccktv-android");
            // dateline is Unix time in whole seconds; for example, 1234567890 ms becomes
            // "1234567".
            this.params.put("dateline", String.valueOf(System.currentTimeMillis() / 1000L));
        }
    }

    @Override
    public Hashtable<String, Object> buildHeaderParams(String api) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(api, this, 201025945748500L);
            if (result.isSupported) {
                return (Hashtable)result.result;
            }
        }
        // The api name reaches only RequestSigner.signParams.
        int appId = ConfigManager2.getInstance().getConfigInt(CommonConfigKeys.tunedAppId);
        String uuid = CommonSettingPrefs.getInstance().getUuid();
        String session = CommonEnvManager.getUnicomAccountTokenOrName();
        long userId = StringUtils2.getCurrentUserId();
        this.params.put("mid", SystemUtils.getAppIdentifier(this.context));
        this.params.put("uuid", uuid);
        this.params.put("session", session);
        this.params.put("base_user_id", userId);
        this.params.put("appid", appId);
        this.params.put("version", String.valueOf(DeviceInfoUtils.getVersionCode(this.context)));
        this.params.put("platform", 1);
        // params is replaced by RequestSigner's result, so the sign below is computed over the
        // returned map.
        this.params = RequestSigner.signParams(this.params, api);
        String sigv = SignUtil2.signParams(this.params);
        // sign is put before the token is made, so the token's sorted key string also covers sign;
        // a field added after this line would be in neither.
        this.params.put("sign", sigv);
        String token = HttpsUtils.generateToken(this.params);
        this.params.put("token", token);
        Hashtable<String, Object> finalParams = new Hashtable();
        Iterator keyIterator = this.params.keySet().iterator();

        while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            Object vObj = this.params.get(key);
            // Every value becomes a string through String.valueOf: base_user_id 42L becomes "42",
            // platform 1 becomes "1", and a null value becomes "null", so the Hashtable never
            // receives a null value.
            finalParams.put(key, String.valueOf(vObj));
        }

        return finalParams;
    }

    @Override
    public HttpEntity buildSignedEntity(String key) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 201021650781203L);
            if (result.isSupported) {
                return (HttpEntity)result.result;
            }
        }
        // Adds more fields than buildHeaderParams and uses signParamsDefault and signMapParams,
        // but keeps the same sign-then-token order.
        int appId = ConfigManager2.getInstance().getConfigInt(CommonConfigKeys.tunedAppId);
        String uuid = CommonSettingPrefs.getInstance().getUuid();
        String session = CommonEnvManager.getUnicomAccountTokenOrName();
        long userId = StringUtils2.getCurrentUserId();
        this.params.put("mid", SystemUtils.getAppIdentifier(this.context));
        this.params.put("uuid", uuid);
        this.params.put("session", session);
        this.params.put("base_user_id", userId);
        this.params.put("appid", appId);
        // pid repeats the base_user_id value, and device repeats uuid.
        this.params.put("pid", userId);
        this.params.put("device", uuid);
        // times is the current time in milliseconds shifted by the inherited timeOffset.
        this.params.put("times", System.currentTimeMillis() + timeOffset);
        this.params.put("channel", SystemUtils.getAppChannel2(this.context));
        // device2 holds Md5Hasher's encoding of the user key, read as utf-8, rather than the raw
        // key.
        this.params.put("device2", (new Md5Hasher()).encode(DeviceInfoUtils.getUserKey(this.context), "utf-8"));
        this.params.put("version", String.valueOf(DeviceInfoUtils.getVersionCode(this.context)));
        this.params.put("platform", 1);
        this.params.put("cdfid", CommonSettingPrefs.getInstance().getCdfid());
        this.params = RequestSigner.signParamsDefault(this.params, key);
        String sigv = SignUtil2.signMapParams(this.params);
        this.params.put("sign", sigv);
        String token = HttpsUtils.generateToken(this.params);
        this.params.put("token", token);
        // Unlike buildHeaderParams, values are not turned into strings first, so Gson writes
        // numbers such as platform and base_user_id as JSON numbers.
        return this.buildFormEntity(this.params);
    }

    public void saveConfig(ConfigKey key, boolean arg) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy2Arg(key, arg, this, 200995880976917L).isSupported) {
            try {
                // The copy is taken before requestInternal runs, so this request's cache key
                // reflects params as they are at this point.
                this.cachedParams.putAll(this.params);
            } catch (Exception ex) {
                ex.printStackTrace();
                this.cachedParams.putAll(this.params);
            }

            super.requestInternal(key, arg, "");
        }
    }

    @Override
    public String getCachedValue(ConfigKey key) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, this, 201000175944214L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // The cache key is derived from the config name and the copy; when the copy comes from
        // fillExtendParams, it excludes app_agent and dateline.
        return buildCacheKey(key.name, this.cachedParams);
    }

    @Override
    public Map<String, Object> getOverrideParams() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 200991586009620L);
            if (result.isSupported) {
                return (Map)result.result;
            }
        }
        // Returns the live map rather than a copy, so changes made through it reach
        // getCachedValue.
        return this.cachedParams;
    }
}
