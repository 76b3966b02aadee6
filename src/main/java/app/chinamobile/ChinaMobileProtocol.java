/*
 * Queries the carrier's HTTP services in two steps. fetchPcid signs a fixed parameter set through
 * signParams and buildQueryString, then asks for the user's pseudo code (pcid) over mobile data.
 * queryProxyStatus reuses a pcid cached per IMSI in ChinaMobileProxyPrefs and calls fetchPcid only
 * when none is cached. It then sends an AES-encrypted query and turns the answer into a
 * ChinaMobileEntity. Each request gets a JaltaVoRequestBuilder with a response handler that judges
 * success and error codes for reporting, and both public methods return null on failure instead of
 * throwing.
 */
package app.chinamobile;

import android.text.TextUtils;
import android.util.Log;

import app.context2.AppState;
import app.account3.AesCipher;
import app.account3.SignUtils;
import app.valrenix.feefront.FeeFrontInterceptApmUtils;
import ixvezo.Logger2;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.business.chinamobile.ChinaMobileProxyPrefs;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.player.kugouplayer.NativeCrypto;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoProtocolUtils;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoResponseHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ChinaMobileProtocol {

    /**
     * Returns the pcid, or null on Wi-Fi, on a signing failure, on a non-zero resultcode or on any
     * thrown error. The request runs synchronously: executeAndReport's return value is the
     * response text parsed below.
     */
    public static String fetchPcid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 492529670831147L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // On Wi-Fi the method returns null before any request is built.
        if (SystemUtils.isWifiNetwork(AppState.getContext())) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("ChinaMobileProtocol", "getChinaMobilePcid is wifi");
            }
            return null;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("ChinaMobileProtocol", "start get ChinaMobilePcid ");
        }
        // Stays null unless the response has resultcode 0 and carries a pcId.
        String pcid = null;
        try {
            JaltaVoRequestBuilder jaltaVoRequestBuilder = new JaltaVoRequestBuilder(String.class);
            // This handler tags the report with state_1 = 7, the same code passed to reportError
            // on failure, and judges both success and error code by resultcode.
            jaltaVoRequestBuilder.setHandler(new JaltaVoResponseHandler<String>() {
                @Override
                public void fillReport(FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo feeFrontInterceptApmInfo, String response) {
                    if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(feeFrontInterceptApmInfo, response, this, 492289152658987L).isSupported) {
                        if (feeFrontInterceptApmInfo != null) {
                            feeFrontInterceptApmInfo.putData("state_1", String.valueOf(7));
                        }
                    }
                }

                @Override
                public String getReportKey() {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 492284857691690L);
                        if (proxyResult.isSupported) {
                            return (String) proxyResult.result;
                        }
                    }
                    // The status query's handler returns this same key.
                    return "112644";
                }

                @Override
                public String getErrorCode(String response) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(response, this, 492297742593581L);
                        if (proxyResult.isSupported) {
                            return (String) proxyResult.result;
                        }
                    }
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            // optString returns an empty string, not null, when resultcode is
                            // absent.
                            return new JSONObject(response).optString("resultcode");
                        } catch (Exception e) {
                            Logger2.logForce("ChinaMobileProtocolLog", "getChinaMobilePcid retureError e:" + Log.getStackTraceString(e));
                        }
                    }
                    return null;
                }

                @Override
                public boolean isSuccess(String response) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(response, this, 492293447626284L);
                        if (proxyResult.isSupported) {
                            return ((Boolean) proxyResult.result).booleanValue();
                        }
                    }
                    if (TextUtils.isEmpty(response)) {
                        return false;
                    }
                    try {
                        // optInt yields 0 when resultcode is missing or not numeric, so such a
                        // body also counts as success; for example, a body of {} passes this
                        // check.
                        if (new JSONObject(response).optInt("resultcode") == 0) {
                            return true;
                        }
                        return false;
                    } catch (Exception e) {
                        Logger2.logForce("ChinaMobileProtocolLog", "getChinaMobilePcid success e:" + Log.getStackTraceString(e));
                        return false;
                    }
                }
            });
            // Backup URLs come from configuration and fall back to the built-in use-info endpoint;
            // the call is a GET with caching disabled.
            jaltaVoRequestBuilder.setBackupUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.CHINA_MOBILE_QUERY_USE_INFO_URL, "http://wap.cmpassport.com/openapi/wabpGetUseInfo")).setUrl("ChinaMobile").setMethod("GET").setCacheEnabled(false);
            String feeFlowDeviceId = ChinaMobileProxyPrefs.getInstance().getFeeFlowDeviceId();
            // The fee-flow device id is sent as msgId, openType is 1, and userId, message and
            // expandParams are sent empty.
            Map<String, String> params = ParamGenerator.newBuilder().put("channelId", "YOUR_CHANNEL_ID").put("msgId", feeFlowDeviceId).put("userId", "").put("message", "").put("openType", String.valueOf(1)).put("expandParams", "").build();
            // Signing happens before sign is added, so the signature covers exactly these six
            // parameters.
            String signParams = signParams(params);
            if (TextUtils.isEmpty(signParams)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("ChinaMobileProtocol", "getChinaMobilePcid sign fail");
                }
                return null;
            }
            // Added only after signing; adding it earlier would put sign into its own signed
            // string.
            params.put("sign", signParams);
            jaltaVoRequestBuilder.setParams(params);
            String response = (String) jaltaVoRequestBuilder.executeAndReport();
            // Throws on a null or non-JSON response, and the catch below turns that into a null
            // return.
            JSONObject responseJson = new JSONObject(response);
            // optInt is used here too, so a missing resultcode also reaches getString. For
            // example, {} gives 0, getString then throws on the missing pcId, and the catch
            // reports code 7 and returns null.
            if (responseJson.optInt("resultcode") == 0) {
                pcid = responseJson.getString("pcId");
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("ChinaMobileProtocol", "getChinaMobilePcid response:" + response);
            }
        } catch (Throwable t) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("ChinaMobileProtocol", "getChinaMobilePcid fail " + Log.getStackTraceString(t));
            }
            JaltaVoProtocolUtils.reportError(7, t);
            DebugLog.reportException(t);
        }
        return pcid;
    }

    /**
     * Returns an entity for the given IMSI, or null when no pcid is available, when the answer
     * matches neither handled shape, or when any step throws. Every entity it returns has succeed
     * set to true, so null is the only failure signal.
     */
    public static ChinaMobileEntity queryProxyStatus(String imsi) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(imsi, null, 492533965798444L);
            if (proxyResult.isSupported) {
                return (ChinaMobileEntity) proxyResult.result;
            }
        }
        try {
            // A pcid is cached per IMSI. Only a non-empty fetched pcid is stored, so a failed
            // fetch is retried on the next call.
            String pcId = ChinaMobileProxyPrefs.getInstance().getPcId(imsi);
            if (TextUtils.isEmpty(pcId)) {
                pcId = fetchPcid();
                if (!TextUtils.isEmpty(pcId)) {
                    ChinaMobileProxyPrefs.getInstance().setPcId(imsi, pcId);
                }
            }
            if (TextUtils.isEmpty(pcId)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("ChinaMobileProtocol", "getQryMobPoroxyStatus get pcid fail");
                }
                return null;
            }
            JaltaVoRequestBuilder jaltaVoRequestBuilder = new JaltaVoRequestBuilder(String.class);
            // Here success means status 1. The error code is errcode, returned only when status is
            // not 1, and the report is tagged state_1 = 8, which matches the reportError code in
            // the catch.
            jaltaVoRequestBuilder.setHandler(new JaltaVoResponseHandler<String>() {
                @Override
                public void fillReport(FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo feeFrontInterceptApmInfo, String response) {
                    if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(feeFrontInterceptApmInfo, response, this, 492542555733038L).isSupported) {
                        if (feeFrontInterceptApmInfo != null) {
                            feeFrontInterceptApmInfo.putData("state_1", String.valueOf(8));
                        }
                    }
                }

                @Override
                public String getReportKey() {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 492538260765741L);
                        if (proxyResult.isSupported) {
                            return (String) proxyResult.result;
                        }
                    }
                    return "112644";
                }

                @Override
                public String getErrorCode(String response) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(response, this, 492551145668136L);
                        if (proxyResult.isSupported) {
                            return (String) proxyResult.result;
                        }
                    }
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // A missing status reads as 0 through optInt, so such a body returns
                            // its errcode; optString gives an empty string when errcode is absent.
                            if (json.optInt("status") != 1) {
                                return json.optString("errcode");
                            }
                        } catch (Exception e) {
                            Logger2.logForce("ChinaMobileProtocolLog", "getQryMobPoroxyStatus retureError e:" + Log.getStackTraceString(e));
                        }
                    }
                    return null;
                }

                @Override
                public boolean isSuccess(String response) {
                    if (SwordSwitches.switches5 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(response, this, 492546850700335L);
                        if (proxyResult.isSupported) {
                            return ((Boolean) proxyResult.result).booleanValue();
                        }
                    }
                    if (TextUtils.isEmpty(response)) {
                        return false;
                    }
                    try {
                        if (new JSONObject(response).optInt("status") == 1) {
                            return true;
                        }
                        return false;
                    } catch (Exception e) {
                        Logger2.logForce("ChinaMobileProtocolLog", "getQryMobPoroxyStatus success e:" + Log.getStackTraceString(e));
                        return false;
                    }
                }
            });
            // A fresh AES key per call encrypts the JSON payload of uuid, pcid and IMSI; the key
            // reaches the server only inside pkey.
            String key = AesCipher.generateKey();
            JSONObject payload = new JSONObject();
            payload.put("uuid", CommonSettingPrefs.getInstance().getUuid());
            payload.put("user_pseudo_code", pcId);
            payload.put("imsi", imsi);
            String encrypt = AesCipher.encrypt(payload.toString(), key);
            // Holds seconds: for example, 12345678 ms becomes 12345. The same value goes into the
            // key JSON and into the clienttime parameter.
            long currentTimeMillis = System.currentTimeMillis() / 1000;
            JSONObject keyJson = new JSONObject();
            keyJson.put("clienttime_ms", currentTimeMillis);
            keyJson.put("key", key);
            // The AES key travels encrypted with the configured RSA public key
            String pkey = SignUtils.encrypt(keyJson.toString(), ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));
            // The encrypted payload is the POST body. The query parameters add the defaults,
            // clienttime and __pkey, drop userid, and are built by buildSigned, which receives the
            // encrypted body.
            jaltaVoRequestBuilder.setBackupUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.CHINA_MOBILE_QUERY_URL, "https://carrier-service.example/v1/package/query")).setUrl("ChinaMobile").setMethod("POST").setCacheEnabled(false).setBody(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), encrypt)).setParams(ParamGenerator.newBuilder().addDefaultParams().putLong("clienttime", currentTimeMillis).put("__pkey", pkey).remove("userid").buildSigned(encrypt));
            String response = (String) jaltaVoRequestBuilder.executeAndReport();
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("ChinaMobileProtocol", "getQryMobPoroxyStatus response:" + response);
            }
            // An empty response falls through to a null return without an exception.
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                // getInt throws when status is missing, which sends the call to the catch; optInt
                // leaves errcode at 0 when it is absent.
                int status = responseJson.getInt("status");
                int errcode = responseJson.optInt("errcode");
                // Status 1 with a data object gives the full entity; status 1 without data falls
                // through to null.
                if (status == 1) {
                    JSONObject data = responseJson.optJSONObject("data");
                    if (data != null) {
                        ChinaMobileEntity chinaMobileEntity = new ChinaMobileEntity();
                        chinaMobileEntity.setPcid(data.optString("user_pseudo_code"));
                        chinaMobileEntity.setProductId(data.optString("product_id"));
                        chinaMobileEntity.setOrderStatus(data.optInt("order_status"));
                        chinaMobileEntity.setEffectiveTime(data.optString("effective_time"));
                        chinaMobileEntity.setExpireTime(data.optString("expire_time"));
                        // The server's flow_balance is stored as threshold.
                        chinaMobileEntity.setThreshold(data.optInt("flow_balance"));
                        chinaMobileEntity.setSucceed(true);
                        return chinaMobileEntity;
                    }
                } else if (status == 0 && errcode == 6) {
                    ChinaMobileEntity entity = new ChinaMobileEntity();
                    entity.setPcid(pcId);
                    entity.setOrderStatus(0);
                    entity.setSucceed(true);
                    return entity;
                }
            }
            return null;
        } catch (Exception e) {
            JaltaVoProtocolUtils.reportError(8, e);
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("ChinaMobileProtocol", "getQryMobPoroxyStatus Exception:" + Log.getStackTraceString(e));
            }
            DebugLog.reportException(e);
        }
        return null;
    }

    /**
     * Returns the NativeCrypto.crypt output over the sorted query string, decoded with the
     * platform default charset, or null when anything throws. fetchPcid treats a null or empty
     * result as a signing failure.
     */
    private static String signParams(Map<String, String> map) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(map, null, 492525375863850L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            return new String(NativeCrypto.crypt(2, buildQueryString(map).getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    // Joins the parameters, sorted by key, as key=value pairs separated by '&'
    public static String buildQueryString(Map<String, String> map) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(map, null, 492521080896553L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A TreeMap fixes the key order so the signed string is reproducible; a null key would
        // throw here. Values are appended unescaped, and a null value appears as the text null.
        // For example, {msgId=a, channelId=b} becomes channelId=b&msgId=a, and an empty map gives
        // an empty string.
        TreeMap treeMap = new TreeMap(map);
        StringBuilder builder = new StringBuilder();
        for (Map.Entry next : (Set<Map.Entry>) treeMap.entrySet()) {
            // The separator goes before every pair except the first, so the result has no leading
            // or trailing &.
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append((String) next.getKey()).append("=").append((String) next.getValue());
        }
        return builder.toString();
    }
}
