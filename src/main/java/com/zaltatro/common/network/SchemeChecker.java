/*
 * Reshapes JSON responses so they match a configured schema. A network-layer callback registered
 * in the static block, and the byte-level entry points checkBytesByScheme and checkBytesByConfig,
 * strip markers from the raw text, find a schema, and pass both to checkScheme. checkScheme parses
 * the two and calls the recursive buildBySchema, which keeps only the keys the schema lists as
 * required. Along the way it reports start, success or failure to the optional APM callback held
 * by the shared singleton. An empty string from checkScheme marks a failed check, and each caller
 * turns it into an empty result; when no schema is found or the input is not a JSON object, the
 * input passes through.
 */
package com.zaltatro.common.network;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.eventstats.StartupKpiReporter;
import app.realtime.ConfigManager2;
import app.realtime.ConfigSchemeManager;
import okhttp3.SchemeCheckCallBack;
import retrofit2.SchemeCheckManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchemeChecker {
    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads see a
     * fully built instance.
     */
    static volatile SchemeChecker instance = null;
    HashMap<String, String> cache = null;
    Map<String, String> schemeMap = new HashMap<>();
    /**
     * Optional listener set through setApmCallBack and null-checked before every report.
     */
    SchemeApmModel.SchemeApmCallBack apmCallBack;

    static {

        // Runs when the class is initialized, so this callback is in place only once SchemeChecker
        // has been loaded, for example by a first getInstance call.
        SchemeCheckManager.getInstance().setCallBack(new SchemeCheckCallBack() {

            // srcJson 为原始响应，schemeCode 用于查找对应的校验配置
            @Override
            public String onCheck(String srcJson, String schemeCode) {
                // When the switch table is present and the proxy reports support, the proxy's
                // result replaces the whole method body; the same guard opens every method below.
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy2Arg(srcJson, schemeCode, this, 394853524665893L);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                }
                try {
                    // Markers are stripped first, so every pass-through return below hands back
                    // the stripped text, not srcJson.
                    String json = Utils.stripMarkers(srcJson, schemeCode);
                    SchemeApmModel.SchemeApmCallBack apmCalbBack = SchemeChecker.getInstance().getApmCallBack();
                    if (apmCalbBack != null) {
                        apmCalbBack.onSchemeRequest(schemeCode);
                    }
                    // schemeCode is first mapped through config to the key the schema is stored
                    // under; with no mapping the response passes through unchecked.
                    String schemeCode2 = ConfigManager2.getInstance().getString(schemeCode);
                    if (schemeCode2 == null || schemeCode2.length() == 0) {
                        return json;
                    }
                    String scheme = ConfigSchemeManager.getInstance().getScheme(new ConfigKey(schemeCode2));
                    if (scheme == null || scheme.length() == 0) {
                        return json;
                    }
                    try {
                        // Only JSON objects are checked; an array or any other text fails to parse
                        // here and is returned as is.
                        new JSONObject(json);
                    } catch (Exception e) {
                        return json;
                    }
                    json = SchemeChecker.getInstance().checkScheme(json, scheme, schemeCode2);
                    // checkScheme signals failure with an empty string; the exception thrown here
                    // is caught below, so the caller gets "" instead of the unchecked response.
                    if (json.length() <= 0) {
                        throw new NullPointerException("scheme check fail ：" + schemeCode2);
                    }
                    return json;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for any exception in the try, including one from stripMarkers or the
                // config lookups.
                return "";
            }
        });
    }

    SchemeChecker() {
    }


    /**
     * Copies the remaining elements into a new ArrayList and consumes the iterator; buildBySchema
     * uses it to get key lists it can search with contains.
     */
    public static <T> List<T> toList(Iterator<T> iterator) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(iterator, (Object) null, 394535697081379L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        List<T> list = new ArrayList<T>();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    public static SchemeChecker getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) null, 394514222244390L);
            if (proxyResult.isSupported) {
                return (SchemeChecker) proxyResult.result;
            }
        }
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (instance == null) {
            synchronized (SchemeChecker.class) {
                if (instance == null) {
                    instance = new SchemeChecker();
                }
            }
        }
        return instance;
    }

    /**
     * apm 回调
     */
    public SchemeApmModel.SchemeApmCallBack getApmCallBack() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 394509927277093L);
            if (proxyResult.isSupported) {
                return (SchemeApmModel.SchemeApmCallBack) proxyResult.result;
            }
        }
        return apmCallBack;
    }

    /**
     * Returns json untouched if either input is null or empty, the reshaped JSON on success, or ""
     * when parsing or reshaping throws; APM hears about the start before the attempt and about
     * success or failure after it.
     */
    public String checkScheme(String json, String schemeStr, String schemeCode) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(json, schemeStr, schemeCode, this, 394531402114082L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (json == null || schemeStr == null || json.length() == 0 || schemeStr.length() == 0) {
            return json;
        }

        // 回调 apm
        if (apmCallBack != null) {
            apmCallBack.onCheckStart(schemeCode);
        }

        try {
            JSONObject jsonObjFmPkg = new JSONObject(json);
            JSONObject schemeObjFmCfg = new JSONObject(schemeStr);
            DebugLog.e("siganid-fixgson", "check success schemeCode:" + schemeCode);
            DebugLog.e("siganid-fixgson", "check success srcJson:" + json);
            // Keys the schema does not require are dropped, and every required key appears in the
            // result.
            json = buildBySchema(jsonObjFmPkg, schemeObjFmCfg).toString();
            DebugLog.e("siganid-fixgson", "check success resultJson:" + json);
            if (apmCallBack != null) {
                apmCallBack.onCheckSuccess(schemeCode);
            }
        } catch (Exception e) {
            DebugLog.e("siganid-fixgson", "check error exception:" + e.toString());
            // The schema, code and original json are reported before json is cleared, so the
            // report carries the input that failed.
            StartupKpiReporter.getInstance().reportJsonMsgSent(schemeStr, schemeCode, json, "");
            DebugLog.logException(e);
            if (apmCallBack != null) {
                apmCallBack.onCheckFail(schemeCode);
            }
            // The empty string is the failure signal that every caller tests for.
            json = "";
        }
        return json;
    }

    // 按 scheme 中 required/properties 的定义重建 json，缺失字段填默认值
    JSONObject buildBySchema(JSONObject jsonObjFmPkg, JSONObject schemeObjFmCfg) throws Exception {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(jsonObjFmPkg, schemeObjFmCfg, this, 394539992048676L);
            if (proxyResult.isSupported) {
                return (JSONObject) proxyResult.result;
            }
        }
        // Both "required" and "properties" must exist in the schema, and each required key needs a
        // properties entry with a "type"; otherwise a getter throws, and checkScheme turns that
        // into a failure.
        JSONObject resultJsonObj = new JSONObject();
        JSONArray requiredArray = schemeObjFmCfg.getJSONArray("required");
        JSONObject propertiesObj = schemeObjFmCfg.getJSONObject("properties");
        List<String> keyList4Pkg = toList(jsonObjFmPkg.keys());
        requiredArray.length();
        keyList4Pkg.size();
        // This pass only logs input keys that the schema does not list as required; those keys
        // never reach the result.
        for (Iterator<String> it = jsonObjFmPkg.keys(); it.hasNext(); ) {
            String key = it.next();
            boolean containFlag = false;
            for (int i = 0; i < requiredArray.length(); i++) {
                if (requiredArray.get(i).equals(key)) {
                    containFlag = true;
                }
            }

            if (!containFlag) {
                DebugLog.e("siganid-scheme", "校验文件缺少" + key + "字段截取");
            }
        }

        // Example: required ["a","b"], a of type string, b of type array with items of type
        // number; input {"a":"x","b":[1,2],"c":1} becomes {"a":"x","b":[1,2]}, and c is logged and
        // dropped.
        for (int i = 0; i < requiredArray.length(); i++) {
            String cfgKey = requiredArray.getString(i);
            JSONObject cfgItemObj = propertiesObj.getJSONObject(cfgKey);

            List<String> itemKeys4Cfg = toList(cfgItemObj.keys());
            String cfgKeyType = cfgItemObj.getString("type");
            // A missing string field fails this test and falls through to the last branch, which
            // puts "".
            if (cfgKeyType.equals("string") && keyList4Pkg.contains(cfgKey)) {
                resultJsonObj.put(cfgKey, jsonObjFmPkg.getString(cfgKey));
            } else if (cfgKeyType.equals("object")) {
                if (keyList4Pkg.contains(cfgKey)) {
                    // Nested objects recurse with the property's own schema, which therefore needs
                    // its own required and properties.
                    resultJsonObj.put(cfgKey, buildBySchema(jsonObjFmPkg.getJSONObject(cfgKey), cfgItemObj));
                } else {
                    resultJsonObj.put(cfgKey, new JSONObject());
                }
            } else if (cfgKeyType.equals("array")) {
                JSONArray realArray = new JSONArray();
                if (!keyList4Pkg.contains(cfgKey)) {
                    resultJsonObj.put(cfgKey, realArray);
                    continue;
                }
                // Without an items definition, a present array is still replaced by an empty one.
                if (itemKeys4Cfg.contains("items")) {
                    JSONArray fromPkgArray = jsonObjFmPkg.getJSONArray(cfgKey);
                    JSONObject cfgItemInnerObj = cfgItemObj.getJSONObject("items");
                    String cfgItemInnertype = cfgItemInnerObj.getString("type");
                    for (int j = 0; j < fromPkgArray.length(); j++) {
                        // Object elements are rebuilt from the item schema; elements of any other
                        // item type are copied unchanged and not checked against that type.
                        if (cfgItemInnertype.equals("object")) {
                            realArray.put(buildBySchema(fromPkgArray.getJSONObject(j), cfgItemInnerObj));
                        } else {
                            realArray.put(fromPkgArray.get(j));
                        }
                    }
                }
                resultJsonObj.put(cfgKey, realArray);
            } else {
                // Any other declared type is copied as is when present and defaults to "" when
                // absent.
                if (keyList4Pkg.contains(cfgKey)) {
                    resultJsonObj.put(cfgKey, jsonObjFmPkg.get(cfgKey));
                } else {
                    resultJsonObj.put(cfgKey, "");
                }
            }
        }

        return resultJsonObj;
    }


    /**
     * For a ConfigKeyPackage, the scheme comes from the schema config under its key; otherwise the
     * result's own scheme code is copied in. APM hears the requested code in both cases. A
     * ConfigKeyPackage with a null key leaves result untouched, and exceptions are printed and
     * swallowed.
     */
    public void fillResponse(RequestPackage requestPackage, CardLayoutResult result) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(requestPackage, result, this, 394518517211687L).isSupported) {
            return;
        }
        try {
            if (requestPackage instanceof ConfigKeyPackage) {
                if (((ConfigKeyPackage) requestPackage).getConfigKey() != null) {
                    String configkey = (((ConfigKeyPackage) requestPackage).getConfigKey()).key;
                    result.setScheme(ConfigManager2.getInstance().getSchemeConfig(new ConfigKey(configkey)));
                    if (apmCallBack != null) {
                        apmCallBack.onSchemeRequest(configkey);
                    }
                }
            } else {
                result.setScheme(result.getSchemeCode());
                if (apmCallBack != null) {
                    apmCallBack.onSchemeRequest(result.getSchemeCode());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setApmCallBack(SchemeApmModel.SchemeApmCallBack callBack) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(callBack, this, 394505632309796L).isSupported) {
            return;
        }
        apmCallBack = callBack;
    }

    /**
     * Here schemeStr is the schema text itself, not a key; the string form of its hashCode serves
     * as the code given to APM and the logs.
     */
    byte[] checkBytesByScheme(byte[] bytes, String schemeStr) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(bytes, schemeStr, this, 394522812179488L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        DebugLog.e("siganid-scheme", "splitDataByHardCodeScheme");
        if (schemeStr == null || schemeStr.length() == 0) {
            return bytes;
        }
        String json = "";
        try {
            // Bytes are decoded as UTF-8 and must form a JSON object; otherwise the original bytes
            // come back unchanged.
            json = new String(bytes, "utf-8");
            new JSONObject(json);
        } catch (Exception e) {
            return bytes;
        }
        json = Utils.stripMarkers(json, schemeStr);
        try {
            json = checkScheme(json, schemeStr, "" + schemeStr.hashCode());
            // 期望值为非空
            if (json.length() == 0) {
                throw new NullPointerException("scheme check fail:" + schemeStr);
            }
            return json.getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // A failed check yields zero-length bytes; null is returned only if the UTF-8
                // encoding call itself throws.
                return "".getBytes("utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    /**
     * schemeStrInCdn is a key: if it contains "http" it is first mapped through config to the real
     * key, otherwise it is used directly. The schema is then looked up under that key, and when no
     * schema is found the bytes pass through.
     */
    byte[] checkBytesByConfig(byte[] bytes, String schemeStrInCdn) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(bytes, schemeStrInCdn, this, 394527107146785L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        if (schemeStrInCdn == null || schemeStrInCdn.length() == 0) {
            return bytes;
        }
        String json = "";
        try {
            json = new String(bytes, "utf-8");
            new JSONObject(json);
        } catch (Exception e) {
            return bytes;
        }
        json = Utils.stripMarkers(json, schemeStrInCdn);
        String realString = schemeStrInCdn;
        if (schemeStrInCdn.contains("http")) {
            realString = ConfigManager2.getInstance().getString(schemeStrInCdn);
        }
        try {
            String scheme = ConfigSchemeManager.getInstance().getScheme(new ConfigKey(realString));
            if (scheme == null || scheme.length() == 0) {
                return bytes;
            }
            json = checkScheme(json, scheme, realString);

            if (DebugLog.isDebugEnabled()) {
                // Only debug builds log the result, and only for this one fixed key.
                if (realString.equals("-1608625724")) {
                    DebugLog.e("siganid-findkgm", "json:" + json);
                }
            }

            // 期望值为非空
            if (json.length() == 0) {
                throw new NullPointerException("scheme check fail:" + realString);
            }
            return json.getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // As in checkBytesByScheme, a failed check yields zero-length bytes rather than
                // the original payload.
                return "".getBytes("utf-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

}
