/*
 * Builds the headers, query parameters and JSON body for requests sent through ProtocolClient, and
 * signs them. buildHeaderParams adds fixed client fields to the inherited params map, passes it
 * through RequestSigner and signs its sorted query string. buildPostParams serializes params into
 * bodyJson and builds a separate parameter table whose signature covers both the sorted query and
 * that body. buildSignedEntity reuses a non-blank bodyJson, or serializes params itself, and wraps
 * it as a UTF-8 JSON entity. The shared state is bodyJson and mode, and every method first gives
 * the SwordProxy hook the chance to answer instead.
 */
package app.filecache;

import android.content.Context;

import androidx.annotation.NonNull;

import app.account3.StringUtil;
import app.user.CommonEnvManager;
import app.util8.StringUtils2;

import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.ktv.android.common.global.GlobalUser;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Hashtable;
import java.util.Map;

import net.jaltador.small.Plugin;
import net.jaltador.small.Small;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolRequest extends ProtocolClient {

    /**
     * JSON text of params sent as the POST body. buildPostParams always overwrites it, while
     * buildSignedEntity only fills it when it is blank, so whichever of the two runs first decides
     * its content.
     */
    private String bodyJson;
    /**
     * Selects behaviour through isLegacyMode: 0 makes isCdnUrl return true, and any other value
     * makes it false.
     */
    private int mode;

    /**
     * The default mode of 1 means isCdnUrl reports false until setMode(0) is called.
     */
    public ProtocolRequest(Context context) {
        this(context, 1);
    }

    public ProtocolRequest(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    private boolean isLegacyMode() {
        // When the SwordSwitches table is set and the proxy reports the call as supported, the
        // proxy's result is returned and the body below is skipped. The same guard opens every
        // method in this file.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197280734210580L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // True only for mode 0, so a request built with the default constructor is not legacy.
        return mode == 0;
    }

    @Override
    public Header[] buildPostHeaders() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197263554341392L);
            if (proxyResult.isSupported) {
                return (Header[]) proxyResult.result;
            }
        }
        Header[] customerHeader;
        long pid = StringUtils2.getCurrentUserId();
        // A user id of 0 or less gets no pid header. For example, pid 0 gives the single KG-TID
        // header, and pid 42 gives two headers: pid "42" and KG-TID.
        if (pid > 0) {
            customerHeader = new Header[2];
            customerHeader[0] = new BasicHeader("pid", String.valueOf(pid));
            customerHeader[1] = new BasicHeader("KG-TID", "146");
            return customerHeader;
        }
        customerHeader = new Header[]{new BasicHeader("KG-TID", "146")};
        return customerHeader;
    }

    @Override
    public boolean isCdnUrl(String relativePath) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(relativePath, this, 197285029177877L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The CDN decision depends only on mode, not on relativePath.
        return isLegacyMode();
    }

    @Override
    public Hashtable<String, Object> buildHeaderParams(String relativePath) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(relativePath, this, 197297914080272L);
            if (proxyResult.isSupported) {
                return (Hashtable) proxyResult.result;
            }
        }
        // Values are a mix of Integer and String here. All of them are turned into strings at the
        // end, after signing.
        params.put("platform", 1);
        params.put("pluginVersion", Small.getBundleVersion(Plugin.ANDROIDKTV));
        params.put("channel", SystemUtils.getAppChannel2(context));
        params.put("usemkv", 1);
        params.put("appid", Long.toString(SystemUtils.getConfiguredTimeout()));
        params.put("clientver", String.valueOf(StringUtil.getVersionCode(context)));
        // Identity values are replaced before the query string is built, so the signature covers
        // the values that are actually sent.
        params = RequestSigner.signParams(params, relativePath);
        // The signature is computed before the signature key is added, so it never covers itself.
        String querySortString = ParamGenerator.getSortedQueryString(params);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebug("abc querySortString:" + querySortString);
        }
        params.put("signature", ParamGenerator.getSignature(querySortString));
        // Copies every value as its String.valueOf form, so the integer 1 stored under platform is
        // returned as "1".
        Hashtable<String, Object> ret = new Hashtable<>();
        for (String key : params.keySet()) {
            ret.put(key, String.valueOf(params.get(key)));
        }
        return ret;
    }

    @Override
    @NonNull
    public Header[] buildGetHeaders() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197276439243283L);
            if (proxyResult.isSupported) {
                return (Header[]) proxyResult.result;
            }
        }
        Header[] customerHeader;
        // hasPid returns false unless its proxy answers, so without the proxy this six-header
        // branch is skipped and the five headers below are used.
        if (hasPid()) {
            long pid = StringUtils2.getCurrentUserId();
            if (pid > 0) {
                customerHeader = new Header[6];
                customerHeader[0] = new BasicHeader("clienttime", String.valueOf(SystemUtils.currentTimeSeconds()));
                customerHeader[1] = new BasicHeader("mid", SystemUtils.getAppIdentifier(context));
                customerHeader[2] = new BasicHeader("uuid", CommonSettingPrefs.getInstance().getUuid());
                customerHeader[3] = new BasicHeader("dfid", CommonSettingPrefs.getInstance().getDfid());
                customerHeader[4] = new BasicHeader("KG-TID", "146");
                customerHeader[5] = new BasicHeader("pid", String.valueOf(pid));
                return customerHeader;
            }
        }
        // The same headers without pid. The clienttime header is the current time in seconds when
        // the headers are built.
        customerHeader = new Header[5];
        customerHeader[0] = new BasicHeader("clienttime", String.valueOf(SystemUtils.currentTimeSeconds()));
        customerHeader[1] = new BasicHeader("mid", SystemUtils.getAppIdentifier(context));
        customerHeader[2] = new BasicHeader("uuid", CommonSettingPrefs.getInstance().getUuid());
        customerHeader[3] = new BasicHeader("dfid", CommonSettingPrefs.getInstance().getDfid());
        customerHeader[4] = new BasicHeader("KG-TID", "146");
        return customerHeader;
    }

    @Override
    public HttpEntity buildSignedEntity(String url) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, this, 197289324145174L);
            if (proxyResult.isSupported) {
                return (HttpEntity) proxyResult.result;
            }
        }
        // Runs the identity replacement on params first, so a body serialized from params carries
        // the replaced values.
        params = RequestSigner.signParamsDefault(params, url);
        // A non-blank bodyJson, such as one set by buildPostParams, is kept as is. Otherwise a
        // non-empty params map is serialized, for example {a=1} gives {"a":1}.
        if (StringUtils2.isBlankOrNull(this.bodyJson) && params.size() > 0) {
            this.bodyJson = mapToJsonObject(params).toString();
        }
        // If params is empty and bodyJson was null, the entity is still built, with an empty body.
        if (this.bodyJson == null) {
            this.bodyJson = "";
        }
        try {
            StringEntity entity = new StringEntity(this.bodyJson, "UTF-8");
            entity.setContentEncoding("UTF-8");
            entity.setContentType("application/json");
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies each map entry into a JSONObject. A JSONException stops the loop, so the object
     * returned holds only the entries put before the failure.
     */
    private static JSONObject mapToJsonObject(Map<String, Object> map) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(map, null, 197302209047569L);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logThrowable(e);
            }
        }
        return json;
    }

    @Override
    public Hashtable<String, Object> buildPostParams(String relativePath) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(relativePath, this, 197293619112471L);
            if (proxyResult.isSupported) {
                return (Hashtable) proxyResult.result;
            }
        }
        // params is serialized here as given, without the RequestSigner pass that hashParam gets
        // below.
        this.bodyJson = params.size() > 0 ? mapToJsonObject(params).toString() : "";
        if (this.bodyJson == null) {
            this.bodyJson = "";
        }
        // Hashtable rejects null values, so each getter feeding it must return a non-null value or
        // put throws.
        Hashtable<String, Object> hashParam = new Hashtable<>();
        hashParam.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        hashParam.put("appid", Long.toString(SystemUtils.getConfiguredTimeout()));
        hashParam.put("mid", SystemUtils.getAppIdentifier(context));
        hashParam.put("uuid", CommonSettingPrefs.getInstance().getUuid());
        hashParam.put("clientver", String.valueOf(StringUtil.getVersionCode(context)));
        hashParam.put("clienttime", String.valueOf(SystemUtils.currentTimeSeconds()));
        // The device field carries the same uuid value as the uuid field.
        String deviceId = CommonSettingPrefs.getInstance().getUuid();
        // The token field is only present when a user is logged in, so the signed query differs
        // between logged-in and anonymous requests.
        if (GlobalUser.isLogin()) {
            hashParam.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        }
        hashParam.put("platform", 1);
        hashParam.put("device", deviceId);
        hashParam.put("channel", SystemUtils.getAppChannel2(context));
        hashParam.put("device2", new Md5Hasher().getMd5WithCharset(DeviceInfoUtils.getUserKey(context), "utf-8"));
        hashParam.put("pluginVersion", Small.getBundleVersion(Plugin.ANDROIDKTV));
        hashParam.put("usemkv", 1);
        // Replaces identity values under signedKeys before sorting, so the signature matches the
        // sent values.
        hashParam = RequestSigner.signHashtable(hashParam, RequestSigner.signedKeys, relativePath);
        String querySortString = ParamGenerator.getSortedQueryString(hashParam);
        if (DebugLog.getReportLogEnabled()) {
            // only the keys are logged, the query may carry the login token
            DebugLog.logDebug("abc queryKeys:" + hashParam.keySet() + " bodyStr:" + this.bodyJson);
        }
        // The signed input is the sorted query followed directly by the body, with no separator.
        // If the query is Q and the body is {"a":1}, the signature is taken over Q{"a":1}, so any
        // later change to bodyJson invalidates it.
        hashParam.put("signature", ParamGenerator.getSignature(querySortString + this.bodyJson));
        return hashParam;
    }

    public long getPid() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197272144275986L);
            if (proxyResult.isSupported) {
                return ((Long) proxyResult.result).longValue();
            }
        }
        // Reads the pid header from the inherited httpClient and falls back to the default of 0
        // when it cannot be parsed.
        return StringUtils2.parseLongOrDefault(httpClient.getHeaderValue("pid"), 0);
    }

    public boolean hasPid() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197267849308689L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Without the proxy this is always false.
        return false;
    }

    public void setMode(int mode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(Integer.valueOf(mode), this, 197259259373591L).isSupported) {
            return;
        }
        // Changes what isLegacyMode, and therefore isCdnUrl, returns for later calls.
        this.mode = mode;
    }
}
