/*
 * Decides whether the running device needs gesture-bar compatibility handling by matching
 * Build.BRAND and Build.MODEL against a JSON array of rules. The rules are read from
 * ConfigManager2 under the key listen.param.gesture_bar_compat. getGestureCompat() parses the
 * array, asks matchDevice() about each rule in order and keeps the first match. The answer is
 * stored in the static cachedResult and returned by every later call in the process, including a
 * no-match, empty-config or parse-failure answer.
 */
package navbar;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;

import app.realtime.ConfigManager2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavBarCompatHelper {

    private static final String TAG = "NavigationBarCompatHelper";

    /**
     * Null until the first getGestureCompat() call; nothing here resets it afterwards, so later
     * config changes are not picked up.
     */
    private static Pair<Boolean, Integer> cachedResult = null;

    /**
     * 检查当前设备的品牌、型号是否命中后台配置（listen.param.gesture_bar_compat）中的手势兼容规则，结果会被缓存。
     *
     * @return 是否是有效的手势兼容设备信息：
     * <ul>
     * <li/>命中规则时first为true，second为该规则配置的MAX_BOTTOM_INSET（未配置时为-1）
     * <li/>未命中、配置为空或解析失败时为(false, -1)
     * </ul>
     */
    public static Pair<Boolean, Integer> getGestureCompat() {

        if (null != cachedResult) {
            return cachedResult;
        }

        String brand = Build.BRAND;
        String model = Build.MODEL;
        DebugLog.logDebugPair(TAG, "updateWindowBottomInset() checking gesture compatibility" + " for BRAND=[" + brand + "]" + ", MODEL=[" + model + "]");

        String gestureCompatConfig = ConfigManager2.getInstance().getConfig(new ConfigKey("listen.param.gesture_bar_compat"));
        DebugLog.logDebugPair(TAG, "updateWindowBottomInset() gesture_bar_compat config from server: " + gestureCompatConfig);

        // The negative answer is cached before any check, so the empty-config and JSON-error paths
        // also fix the result for all later calls.
        cachedResult = new Pair<>(false, -1);
        if (TextUtils.isEmpty(gestureCompatConfig)) {
            // 后台配置不存在直接返回false
            DebugLog.logDebugPair(TAG, "processGestureCompatConfig() gesture_bar_compat config is empty");
            return cachedResult;
        }

        // 解析后台配置（预期一个JsonArray，每个元素都是一个JsonObject，其中存在对应品牌型号是否进行特殊处理）
        try {
            // A config that is not a JSON array, or any element that is not an object, throws
            // JSONException and yields (false, -1), even if a later rule would have matched.
            JSONArray compatArray = new JSONArray(gestureCompatConfig);
            for (int i = 0; i < compatArray.length(); i++) {
                JSONObject target = compatArray.getJSONObject(i);
                // Rules are tried in array order and the first match wins, so a brand-only rule
                // listed before a brand-plus-model rule for the same brand hides the latter.
                Pair<Boolean, Integer> result = matchDevice(brand, model, target);
                if (result.first) {
                    DebugLog.logInfoWithStack(TAG, "processGestureCompatConfig() device matched rule: " + target.toString());
                    cachedResult = result;
                    return cachedResult;
                }
            }
            DebugLog.logDebugPair(TAG, "processGestureCompatConfig() device did not match any gesture compatibility rule");
            return cachedResult;
        } catch (JSONException e) {
            DebugLog.logErrorPair(TAG, "processGestureCompatConfig() failed to parse gesture_bar_compat JSON config. " + e.getLocalizedMessage());
            return cachedResult;
        }
    }

    /**
     *
     * @param deviceBrand 设备品牌
     * @param deviceModel 设备型号
     * @param target 手势兼容配置，结构应如下
     * <pre>
     *     {
     *         "brand": "...",  // 品牌，忽略大小写匹配
     *         "model": "...", // 型号必须全量匹配（忽略大小写）
     *         "MAX_BOTTOM_INSET": 40, // 最大适配极限高度
     *     }
     * </pre>
     * @return <ul>
     *         <li/>返回一个包含Pair<Boolean, Integer>类型对象，first表示设备信息在给定的json对象中是否有效；second表示该target中配置的导航栏底部高度最大极限值（未配置时为-1）。<br>
     *         <li/>设备有效条件：
     *             <ul>
     *                 <li/>1. 该设备信息与参数中（下同）：品牌和型号都有效且能够全量匹配
     *                 <li/>2. 设备厂商/品牌能全量匹配，型号为空
     *                 <li/>3. 设备型号能全量匹配，厂商/品牌为空
     *             </ul>
     *         </ul>
     */
    private static Pair<Boolean, Integer> matchDevice(String deviceBrand, String deviceModel, JSONObject target) {
        // optString returns "" for a missing key, which TextUtils.isEmpty treats the same as an
        // unset field.
        final String brand = target.optString("brand");
        final String model = target.optString("model");
        // The inset is read even when the rule does not match; the caller uses it only when first
        // is true.
        final int newGestureHeight = target.optInt("MAX_BOTTOM_INSET", -1);
        boolean isValid = false;
        // A rule with both brand and model empty leaves isValid false, so it never matches. For
        // example, {"brand":"abc"} matches any model whose brand equals abc, ignoring case.
        if (!TextUtils.isEmpty(brand) && !TextUtils.isEmpty(model)) {
            isValid = brand.equalsIgnoreCase(deviceBrand) && model.equalsIgnoreCase(deviceModel);
        } else if (!TextUtils.isEmpty(brand)) {
            isValid = brand.equalsIgnoreCase(deviceBrand);
        } else if (!TextUtils.isEmpty(model)) {
            isValid = model.equalsIgnoreCase(deviceModel);
        }
        return new Pair<>(isValid, newGestureHeight);
    }
}
