/*
 * Gates fee features per numeric id by checking whether the current user's last id digit appears
 * in a configured string. The id-to-string table is parsed from the feeSwitcherUseridAndLabel
 * value of FeeConfigValues. It is loaded lazily on the first matchesId call and replaced by
 * reloadIdValues; both writes hold the class lock. matchesConfigKey applies the same digit test
 * directly to any other fee config value.
 */
package app.label;

import android.text.TextUtils;
import android.util.SparseArray;

import app.user.CommonEnvManager;

import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKey;
import com.zaltatro.framework.valrenix.feeconfig.FeeConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 费用标签-配置式id分流
 * <p>
 * 内部按 id 到 {@link #idValues} 取配置串，再用 {@link #matchesUserDigit(String)} 判断用户 id 末位是否命中。
 */
public class FeeIdGate {

    /**
     * Stays null until first loaded; after that it is only replaced as a whole table, never edited
     * in place.
     */
    private static SparseArray<String> idValues;

    public static void reloadIdValues() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 365463063021602L).isSupported) {
            return;
        }
        synchronized (FeeIdGate.class) {
            // The new table is fully built before assignment, so a reader sees either the old
            // table or the complete new one.
            idValues = loadIdValues();
        }
    }

    private static SparseArray<String> loadIdValues() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 365467357988899L);
            if (proxy.isSupported) {
                return (SparseArray) proxy.result;
            }
        }
        SparseArray<String> ids = new SparseArray<>();
        String string = FeeConfigValues.getValue(FeeConfigKeys.feeSwitcherUseridAndLabel);
        try {
            JSONObject jSONObject = new JSONObject(string);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Skips empty keys and empty values; getString coerces non-string values, and a
                // parse failure leaves whatever entries were added before it.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(jSONObject.getString(key))) {
                    ids.put(CmtUtils.parseInt(key), jSONObject.getString(key));
                }
            }
        } catch (Exception e10) {
        }
        return ids;
    }

    public static boolean isEnabledForId(int i10) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(i10, null, 365445883151910L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        // Short-circuits, so LabelContentManager is only asked about ids whose digit test passed.
        return matchesId(i10) && LabelContentManager.getInstance().isLabeled(i10);
    }

    public static boolean matchesId(int i10) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(i10, null, 365450178119207L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        if (idValues == null) {
            synchronized (FeeIdGate.class) {
                // Checked again inside the lock so that concurrent first callers load the table
                // only once.
                if (idValues == null) {
                    idValues = loadIdValues();
                }
            }
        }
        // An id missing from the table yields null, which matchesUserDigit turns into false.
        String str = idValues.get(i10);
        return matchesUserDigit(str);
    }

    public static boolean matchesConfigKey(FeeConfigKey feeConfigKey) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(feeConfigKey, null, 365454473087008L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        String value = FeeConfigValues.getValue(feeConfigKey);
        return matchesUserDigit(value);
    }

    public static boolean matchesUserDigit(String str) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(str, null, 365458768054305L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        if (!TextUtils.isEmpty(str)) {
            // This is a substring test, not a list parse: for user id 10025 the digit is "5", so
            // both "13579" and "1,3,5" match. Logged-out users are tested as "0", and a negative
            // id would give a digit such as "-5".
            return str.contains(CommonEnvManager.isLoggedIn() ? String.valueOf(CommonEnvManager.getUserId() % 10) : "0");
        } else {
            return false;
        }
    }
}
