/*
 * Looks up fee config strings from FeeConfigManager, each holding a JSON array of entries, and
 * picks one entry's data for the running app version. The public getters isEnabled, getIntValue
 * and getValue all go through resolveValue, which parses the array, asks extractMatchedData
 * whether each entry applies, and caches the winner per key in valueCache until clearCache empties
 * it. Every method first hands its call to SwordProxy when SwordSwitches.switches4 is non-null,
 * and returns the proxy's result instead of running its own body if the proxy reports it as
 * supported.
 */
package app.label;

import android.text.TextUtils;

import app.context2.AppState;

import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKey;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeeConfigValues {
    /**
     * Holds the app's version code as a string. The "v" patterns in extractMatchedData are matched
     * against it.
     */
    private static final String appVersion = String.valueOf(SystemUtils.getVersionCode(AppState.getContext()));
    /**
     * Created lazily by resolveValue and holds null for keys with no applicable entry, so those
     * keys are not parsed again. Access goes through the synchronized resolveValue and clearCache.
     */
    private static HashMap<FeeConfigKey, String> valueCache;

    /**
     * Config is an array of {"v": pattern, "data": value, "s": priority}. Among applicable entries
     * with non-empty data, the highest "s" wins and ties keep the earlier one. A missing "s"
     * counts as 0. Example: [{"s":1,"data":"a"},{"s":3,"v":"1080","data":"b"}] gives "b" at version
     * 1080 and "a" otherwise.
     */
    private static synchronized String resolveValue(FeeConfigKey feeConfigKey) {
        byte[] bArr = SwordSwitches.switches4;
        String str = null;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(feeConfigKey, null, 365338508967973L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        if (valueCache == null) {
            valueCache = new HashMap<>();
        }
        // containsKey is used rather than a null check on get, so a cached null still counts as a
        // hit.
        if (valueCache.containsKey(feeConfigKey)) {
            return valueCache.get(feeConfigKey);
        }
        String string = FeeConfigManager.getInstance().getString(feeConfigKey);
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONArray jSONArray = new JSONArray(string);
                int length = jSONArray.length();
                // Starting at MIN_VALUE lets the first applicable entry win even when its "s" is
                // negative. The strict comparison below keeps the earlier entry on a tie.
                int i10 = Integer.MIN_VALUE;
                for (int i11 = 0; i11 < length; i11++) {
                    // A non-object element makes getJSONObject throw. The catch then stops the
                    // scan, and the best entry found before it is still cached.
                    JSONObject jSONObject = jSONArray.getJSONObject(i11);
                    String extractMatchedData = extractMatchedData(jSONObject);
                    if (!TextUtils.isEmpty(extractMatchedData)) {
                        // optInt gives 0 when "s" is missing or not a number.
                        int optInt = jSONObject.optInt("s");
                        if (optInt > i10) {
                            str = extractMatchedData;
                            i10 = optInt;
                        }
                    }
                }
            } catch (Exception e10) {
            }
        }
        // The result is cached even when it is null, including after a parse error.
        valueCache.put(feeConfigKey, str);
        return str;
    }

    public static boolean isEnabled(FeeConfigKey feeConfigKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(feeConfigKey, null, 365334214000676L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        String resolveValue = resolveValue(feeConfigKey);
        // Only the exact strings "1" and "true" enable a key. "TRUE", "yes" and a null result all
        // give false.
        return "1".equals(resolveValue) || "true".equals(resolveValue);
    }

    public static int getIntValue(FeeConfigKey feeConfigKey, int i10) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy2Arg(feeConfigKey, i10, null, 365325624066082L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        // The resolved string is parsed in base 10, with i10 passed as the default.
        return CmtUtils.parseIntWithRadixDefault(resolveValue(feeConfigKey), 10, i10);
    }

    public static String getValue(FeeConfigKey feeConfigKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(feeConfigKey, null, 365329919033379L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return resolveValue(feeConfigKey);
    }

    /**
     * A missing or empty "v" applies to every device. Otherwise the version must fully match the
     * pattern. Returns null when the entry does not apply.
     */
    private static String extractMatchedData(JSONObject jSONObject) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(jSONObject, null, 365342803935270L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // An absent "v" comes back from optString as "". An invalid regex makes matches throw, and
        // resolveValue's catch handles it. An entry without "data" yields "", which resolveValue
        // skips.
        String optString = jSONObject.optString("v");
        return (TextUtils.isEmpty(optString) || appVersion.matches(optString)) ? jSONObject.optString("data") : null;
    }

    public static synchronized void clearCache() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 365321329098785L).isSupported) {
            return;
        }
        // Stays null until the first lookup, so there may be nothing to clear.
        HashMap<FeeConfigKey, String> hashMap = valueCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
