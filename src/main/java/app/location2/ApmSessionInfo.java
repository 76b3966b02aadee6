/*
 * Returns the last cached device location, or placeholder values when the location cache is
 * switched off. isLocationCacheEnabled reads the remote config key locationCache and enables the
 * cache only for the exact string "1". loadLocation then reads longitude, latitude, country,
 * province and city from the "loc_cache" preferences. Missing coordinates fall back to -1, and
 * missing or empty strings become the literal "null". The disabled path yields the same -1 and
 * "null" values, and the result object is never null unless SwordProxy supplies one.
 */
package app.location2;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.context2.AppState;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ApmSessionInfo {
    private static final String TAG;

    static {
        TAG = "xw.a";
    }

    public static ApmSessionState loadLocation() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 480714215623724L);
            if (result.isSupported) {
                return (ApmSessionState) result.result;
            }
        }
        ApmSessionState locationInfo = new ApmSessionState();
        if (isLocationCacheEnabled()) {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences preferences = AppState.getContext().getSharedPreferences("loc_cache", 0);
            locationInfo.longitude = preferences.getFloat("longitude", -1.0f);
            locationInfo.latitude = preferences.getFloat("latitude", -1.0f);
            locationInfo.country = preferences.getString("country", "null");
            // Empty stored strings become "null" just like missing keys. Example: a stored country
            // of "" and an absent one both read back as "null".
            if (TextUtils.isEmpty(locationInfo.country)) {
                locationInfo.country = "null";
            }
            locationInfo.province = preferences.getString("province", "null");
            if (TextUtils.isEmpty(locationInfo.province)) {
                locationInfo.province = "null";
            }
            locationInfo.city = preferences.getString("city", "null");
            if (TextUtils.isEmpty(locationInfo.city)) {
                locationInfo.city = "null";
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, "success:" + locationInfo.toString());
            }
        } else {
            // Uses the same defaults as missing preference keys, so callers cannot tell a disabled
            // cache from an empty one.
            locationInfo.longitude = -1.0f;
            locationInfo.latitude = -1.0f;
            locationInfo.country = "null";
            locationInfo.province = "null";
            locationInfo.city = "null";
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack(TAG, "failure:use default  " + locationInfo.toString());
            }
        }
        return locationInfo;
    }

    /**
     * TextUtils.equals accepts null, so a missing config value gives false instead of throwing;
     * values such as "true" or " 1" also give false.
     */
    public static boolean isLocationCacheEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 480722805558318L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String sConfig = ConfigManager2.getInstance().getConfig(KGConfigKeysBase.locationCache);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "config" + sConfig);
        }
        return TextUtils.equals(sConfig, "1");
    }

    /**
     * Plain holder for loadLocation's result; -1 coordinates and "null" strings are what it holds
     * when nothing is cached.
     */
    public static class ApmSessionState {
        public String country;
        public String province;
        public String city;
        public float latitude;
        public float longitude;

        public ApmSessionState() {
        }

        @Override
        public String toString() {
            // Labeled CacheLocationInfo; this text is what loadLocation writes to the log.
            return "CacheLocationInfo{" + "longitude=" + this.longitude + ", latitude=" + this.latitude + ", country='" + this.country + '\'' + ", province='" + this.province + '\'' + ", city='" + this.city + '\'' + '}';
        }
    }
}
