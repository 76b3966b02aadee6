package device.info;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.context2.AppState;

import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Device identity: a local id made once and kept in preferences, the IMEI where the platform still
 * allows it (before Android 10, with the phone permission), the SIM subscriber id, and telephony
 * state read defensively (a missing permission reads as unknown).
 */
public class DeviceInfo2 {
    private static final String PREFS = "device_info2";
    private static volatile String localIdHex;
    private static volatile String subscriberIdCache;

    /**
     * An IMEI reading; imei is "" when it can't be read.
     */
    public static class ImeiInfo {
        public String imei;
        public boolean imeiAllowed;
        /**
         * Where imei came from: 0 none, 1 the IMEI, 2 the Android id fallback.
         */
        public int material;
        /**
         * True when the id was taken from a file cache instead of read from the device; nothing
         * here caches it, so it stays false.
         */
        public boolean fromFileCache;

        @Override
        public String toString() {
            return "ImeiInfo{imei=" + imei + ", imeiAllowed=" + imeiAllowed + "}";
        }
    }

    /**
     * The IMEI reading as device id; with a fallback the Android id stands in when the IMEI is not
     * allowed.
     */
    public static class DeviceIdInfo extends ImeiInfo {
        public boolean fallback;
        /**
         * The device's own ids where readable: IMEI of SIM slot 0 and 1, then MEID of slot 0 and 1
         * ("" for each that can't be read).
         */
        public String[] materialDetails = {"", "", "", ""};

        @Override
        public String toString() {
            return "DeviceIdInfo{imei=" + imei + ", imeiAllowed=" + imeiAllowed + ", fallback=" + fallback + "}";
        }
    }

    private static Context ctx() {
        return AppState.getContext();
    }

    private static SharedPreferences prefs() {
        return ctx().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean hasPhonePermission(Context context) {
        return context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) (context != null ? context : ctx()).getSystemService(Context.TELEPHONY_SERVICE);
    }

    // ---- local id ----

    /**
     * 16 random bytes as 32 hex digits, made on first use and kept.
     */
    public static String getLocalIdHex() {
        String id = localIdHex;
        if (id == null) {
            synchronized (DeviceInfo2.class) {
                id = prefs().getString("local_id_hex", null);
                if (id == null) {
                    byte[] bytes = new byte[16];
                    new SecureRandom().nextBytes(bytes);
                    StringBuilder sb = new StringBuilder();
                    for (byte b : bytes) {
                        sb.append(String.format("%02x", b & 0xff));
                    }
                    id = sb.toString();
                    prefs().edit().putString("local_id_hex", id).apply();
                }
                localIdHex = id;
            }
        }
        return id;
    }

    /**
     * The version tag the app's reports carry as "gitVersion": the local id in hex, as the other
     * gitVersion readers take it.
     */
    public static String getGitVersion() {
        return getLocalIdHex();
    }

    /**
     * The local id in decimal.
     */
    public static String getLocalId() {
        return hexToDecimalString(getLocalIdHex());
    }

    public static String hexToDecimalString(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return "";
        }
        try {
            return new BigInteger(hex, 16).toString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- IMEI and subscriber ----

    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static DeviceIdInfo getDeviceIdInfo(boolean withFallback) {
        Context context = ctx();
        DeviceIdInfo info = new DeviceIdInfo();
        info.imeiAllowed = Build.VERSION.SDK_INT < 29 && hasPhonePermission(context);
        String imei = null;
        if (info.imeiAllowed) {
            try {
                TelephonyManager tm = telephony(context);
                imei = tm == null ? null : tm.getDeviceId();
            } catch (SecurityException ignored) {
            }
        }
        if (TextUtils.isEmpty(imei) && withFallback) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            info.fallback = true;
        }
        info.imei = imei == null ? "" : imei;
        info.material = info.imei.isEmpty() ? 0 : (info.fallback ? 2 : 1);
        if (info.imeiAllowed && Build.VERSION.SDK_INT >= 26) {
            try {
                TelephonyManager tm = telephony(context);
                if (tm != null) {
                    info.materialDetails = new String[]{
                            StringUtils2.nullToEmpty(tm.getImei(0)), StringUtils2.nullToEmpty(tm.getImei(1)),
                            StringUtils2.nullToEmpty(tm.getMeid(0)), StringUtils2.nullToEmpty(tm.getMeid(1))};
                }
            } catch (SecurityException ignored) {
            }
        }
        return info;
    }

    public static String getImeiSafe(Context context) {
        return getDeviceIdInfo(false).imei;
    }

    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    private static String readSubscriberId() {
        Context context = ctx();
        if (Build.VERSION.SDK_INT >= 29 || !hasPhonePermission(context)) {
            return "";
        }
        try {
            TelephonyManager tm = telephony(context);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * The SIM subscriber id (IMSI), read once and cached; "" when unreadable.
     */
    public static String getSubscriberIdByConfig() {
        String id = subscriberIdCache;
        if (id == null) {
            id = readSubscriberId();
            subscriberIdCache = id;
        }
        return id;
    }

    public static void clearSubscriberIdCache() {
        subscriberIdCache = null;
    }

    /**
     * The subscriber id as sent: its MD5, "" when there is none.
     */
    public static String getImsiKey(Context context) {
        String id = getSubscriberIdByConfig();
        return TextUtils.isEmpty(id) ? "" : StringUtils2.md5(id);
    }

    // ---- telephony state ----

    public static int getSimState() {
        TelephonyManager tm = telephony(null);
        return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
    }

    public static String getNetworkOperator2(Context context) {
        TelephonyManager tm = telephony(context);
        String op = tm == null ? null : tm.getNetworkOperator();
        return op == null ? "" : op;
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static int getCallState2(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            return tm == null ? TelephonyManager.CALL_STATE_IDLE : tm.getCallState();
        } catch (SecurityException e) {
            return TelephonyManager.CALL_STATE_IDLE;
        }
    }

    /**
     * Starts or stops (events 0) listening; a missing permission is ignored.
     */
    @SuppressWarnings("deprecation")
    public static void listenPhoneState(TelephonyManager tm, PhoneStateListener listener, int events) {
        if (tm == null || listener == null) {
            return;
        }
        try {
            tm.listen(listener, events);
        } catch (SecurityException ignored) {
        }
    }

    @SuppressWarnings("deprecation")
    public static int getNetworkSubtype(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getSubtype();
    }

    public static String getNetworkType(Context context) {
        return SystemUtils.getNetworkType(context);
    }

    // ---- app and device ----

    public static String getChannelId(Context context) {
        return SystemUtils.getChannelId(context);
    }

    public static String getChannelCode(Context context) {
        return SystemUtils.getChannelId(context);
    }

    public static int getVersionCode(Context context) {
        return SystemUtils.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return SystemUtils.getVersionName(context);
    }

    /**
     * The version a crash report names: version name and code.
     */
    public static String getCrashVersion(Context context) {
        return SystemUtils.getVersionName(context) + "(" + SystemUtils.getVersionCode(context) + ")";
    }

    public static int[] getScreenSize(Context context) {
        return SystemUtils.getScreenSize(context);
    }

    /**
     * A su binary in one of the usual places.
     */
    public static boolean isRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }
}
