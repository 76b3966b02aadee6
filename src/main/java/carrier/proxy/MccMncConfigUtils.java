/*
 * Answers, for each of three carrier keys, whether an IMSI starts with one of the prefixes the
 * server lists under that key. Each public check hands its key to the one private lookup. That
 * lookup fetches the config string from ConfigManager2 and parses it again on every call, so
 * nothing is cached and a changed config applies to the next check. The single INSTANCE keeps no
 * state between calls.
 */
package carrier.proxy;

import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;

import org.json.JSONArray;
import org.json.JSONObject;

import app.realtime.ConfigManager2;

/**
 * IMSI prefixes (MCC+MNC) the server adds to the built-in carrier lists of SimUtils, read from the
 * config "listen.switchparam.mcc_mnc_config" as {"unicom":[...],"mobile":[...],"telecom":[...]}.
 * An absent or malformed config adds no prefix.
 */
public class MccMncConfigUtils {

    public static final MccMncConfigUtils INSTANCE = new MccMncConfigUtils();

    private static final ConfigKey MCC_MNC_CONFIG = new ConfigKey("listen.switchparam.mcc_mnc_config");

    private MccMncConfigUtils() {
    }

    public boolean matchesUnicom(String imsi) {
        return matches("unicom", imsi);
    }

    public boolean matchesMobile(String imsi) {
        return matches("mobile", imsi);
    }

    public boolean matchesTelecom(String imsi) {
        return matches("telecom", imsi);
    }

    private boolean matches(String carrier, String imsi) {
        if (TextUtils.isEmpty(imsi)) {
            return false;
        }
        String config = ConfigManager2.getInstance().getString(MCC_MNC_CONFIG);
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            JSONArray prefixes = new JSONObject(config).optJSONArray(carrier);
            if (prefixes == null) {
                return false;
            }
            for (int i = 0; i < prefixes.length(); i++) {
                String prefix = prefixes.optString(i);
                // An empty entry is skipped because every IMSI starts with the empty string; e.g.
                // with prefixes ["", "46001"], "46001123456789" matches only through "46001", and
                // "46000..." matches nothing.
                if (!TextUtils.isEmpty(prefix) && imsi.startsWith(prefix)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
