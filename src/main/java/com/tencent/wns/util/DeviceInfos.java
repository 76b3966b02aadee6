/*
 * Assembles a device description string from the statistics library's DeviceInfo and caches it in
 * a single lazily created instance. buildInfoString reads the base record through getDeviceInfo
 * and adds a stable MD5 device id from buildUniqueId. It then adds the qualifier, product type,
 * area, IMSI and caller extras, followed by optional overrides for the "i", "lang", "area" and
 * app-specific keys. putExtra and setQualifier clear the cache so the next build recomputes it. An
 * optional DeviceDataSource, when installed, takes over the Android id and IMSI lookups, and the
 * static fields are shared process-wide.
 */
package com.tencent.wns.util;

import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.os.info.NetworkStateListener;
import com.tencent.wns.data.Client;
import com.tencent.wns.debug.MainTracer;
import com.tencent.wns.service.WnsGlobal;
import com.lordaren.statistic.DeviceInfo;
import com.lordaren.statistic.StatisticClient;

import netstate.NetworkState;
import netstate.NetworkHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DeviceInfos implements NetworkStateListener {

    /**
     * When non-null, this source is consulted on every call to getAndroidId2 and getImsi, ahead of
     * any cached value.
     */
    private static volatile DeviceDataSource dataSource = null;

    private static DeviceInfos instance = null;
    /**
     * Holds the hashed id once it is computed, and from then on buildUniqueId returns it whatever
     * arguments are passed.
     */
    private static String md5Id = null;
    private static String googleId = null;
    public static volatile boolean tvbsEnabled = false;
    public static volatile String tvdtValue = null;
    public static volatile String extraF = null;
    public static volatile String extraM = null;

    private static volatile LangAreaCallback langAreaCallback = null;

    /**
     * Holds the last string built by buildInfoString; null or empty means the next call must
     * rebuild it.
     */
    private String cachedInfo = null;
    private long lastUpdateTime = 0L;
    private String area = "0";
    /**
     * Defaults to "N/A" and also stands in for the IMEI when buildUniqueId gets an empty one.
     */
    private String qualifier = "N/A";
    private String productType;
    private Map<String, String> extras = new HashMap<String, String>();

    private String imsi = null;
    private String androidId = null;

    /**
     * Registers itself as a network listener, but onNetworkStateChanged ignores every event.
     */
    private DeviceInfos() {
        NetworkHelper.addListener(this);
    }

    public static String getTvdtValue() {
        if (TextUtils.isEmpty(tvdtValue)) return "";
        else return tvdtValue;
    }

    /**
     * Only a non-empty stored value is cached, so "UnKnown" results are read again from
     * preferences on the next call; any exception also yields "UnKnown".
     */
    public static String getGoogleId() {
        if (googleId != null)
            return googleId;

        try {
            String prefName = Global.getContext().getPackageName() + "_preferences";
            SharedPreferences spf = Global.getContext().getSharedPreferences(prefName, 4);
            if (spf == null) return "UnKnown";
            String storedId = spf.getString("pre_google_id", "");
            if (storedId.equals("")) return "UnKnown";
            googleId = storedId;
            return googleId;
        } catch (Exception e) {
        }
        return "UnKnown";
    }

    public static String getDeviceId() {
        try {
            DeviceInfo deviceInfo = getInstance().getDeviceInfo();
            return buildUniqueId(deviceInfo.get("mac"), deviceInfo.get("android"), deviceInfo.get("i"));
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * The static cache returns early on repeat calls, so a later change to the qualifier or MAC
     * does not change an id that has already been computed.
     */
    public static String buildUniqueId(String mac, String android, String imei) {
        if (!TextUtils.isEmpty(md5Id))
            return md5Id;

        try {
            if (TextUtils.isEmpty(imei)) {
                imei = getInstance().getQualifier();
            }

            // Builds "35" followed by 13 digits, each the length of one Build field mod 10; for
            // example, a BOARD of length 7 adds "7", for 15 characters in total.
            String m_szDevIDShort = "35" +
                    (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) +
                    (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) +
                    (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) +
                    (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) +
                    (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) +
                    (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) +
                    (Build.USER.length() % 10);

            if (TextUtils.isEmpty(android)) android = "null";
            if (TextUtils.isEmpty(mac)) mac = "null";

            // A null or empty MAC or Android id has already been turned into the text "null", so
            // the hash input always contains all four parts.
            String strID = imei + m_szDevIDShort + android + mac;
            MessageDigest digest;

            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // This raw string is returned without being cached, so the next call tries MD5
                // again.
                return strID;
            }

            digest.update(strID.getBytes(), 0, strID.length());
            byte digestBytes[] = digest.digest();

            // Each digest byte is masked to 0–255 and written as two hex digits: 10 becomes "0a"
            // and -1 (255) becomes "ff", giving 32 characters that are then upper-cased.
            md5Id = "";
            for (int i = 0; i < digestBytes.length; i++) {
                int i2 = digestBytes[i] & 0xff;
                if (i2 <= 0xf)
                    md5Id += "0";
                md5Id += Integer.toHexString(i2);
            }
            md5Id = md5Id.toUpperCase();

        } catch (Throwable t) {
            // On any failure the id is reset to empty, and since an empty value is not treated as
            // cached, the next call retries.
            md5Id = "";
        }

        return md5Id;
    }

    public static synchronized DeviceInfos getInstance() {
        if (instance == null)
            instance = new DeviceInfos();
        return instance;
    }

    public static String getTvbsFlag() {
        return tvbsEnabled ? "yes" : "no";
    }

    /**
     * The "UnKnown" returned by getGoogleId also counts as unknown here, because the comparison
     * ignores case.
     */
    private boolean isUnknownValue(String value) {
        return TextUtils.isEmpty(value)
                || value.equals("N/A")
                || value.equalsIgnoreCase("unknown");
    }

    /**
     * Without a data source, the first non-empty system value is cached; if the lookup fails, the
     * warning is logged and the current field, possibly null, is returned.
     */
    public synchronized String getAndroidId2() {
        if (dataSource != null) {
            return dataSource.getAndroidId();
        }

        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        try {
            androidId = Settings.Secure.getString(Global.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            MainTracer.warn("DeviceInfos", "get android id failed,do something", e);
        }

        return androidId;
    }

    @Override
    public void onNetworkStateChanged(NetworkState oldState, NetworkState newState) {
    }

    public Map getExtras() {
        return extras;
    }

    public String getQualifier() {
        return qualifier;
    }

    /**
     * The result is rebuilt only when forced or when the cache is empty, and the method returns
     * the old cache, possibly null, when there is no application context.
     */
    public synchronized String buildInfoString(boolean forceUpdate) {
        if (cachedInfo != null && cachedInfo.length() > 0 && !forceUpdate)
            return cachedInfo;

        if (Global.getContext() == null) return cachedInfo;
        // The IMSI is resolved only once: after it falls back to "N/A" it is never empty again, so
        // the data source is not asked a second time.
        if (TextUtils.isEmpty(imsi)) {
            if (dataSource != null) {
                imsi = dataSource.getImsi();
            }

            if (TextUtils.isEmpty(imsi)) imsi = "N/A";
        }
        DeviceInfo info = DeviceInfos.getInstance().getDeviceInfo();

        String mac = info.get("mac");
        String android = info.get("android");
        String imei = info.get("i");

        info.put("udid", DeviceInfos.buildUniqueId(mac, android, imei));
        info.put("q", qualifier == null ? "N/A" : qualifier);
        info.put("pt", productType == null ? "null" : productType);
        info.put("area", getArea());
        info.put("imsi", imsi);

        // Extras with an empty key or value are skipped, and they are applied after the base
        // fields.
        Iterator iterator = getExtras().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                continue;

            info.putIfChanged(key, value);
        }

        // The IMEI fallback runs in order: the qualifier (or "N/A") first, then the Google id for
        // client type 2, but only if "i" is still unknown at that point.
        if (isUnknownValue(imei)) {
            info.putIfChanged("i", TextUtils.isEmpty(qualifier) ? "N/A" : qualifier);
        }

        Client curClient = WnsGlobal.getClient();
        try {
            if (curClient != null && curClient.getClientType() == 2 && isUnknownValue(info.get("i"))) {
                String gid = getGoogleId();
                if (!isUnknownValue(gid))
                    info.putIfChanged("i", gid);
            }

            // Exceptions thrown by the callback or the client are caught and logged so they cannot
            // stop the string from being built. The local "area" here shadows the field that was
            // already written under the "area" key.
            LangAreaCallback callback = langAreaCallback;
            if (callback != null) {
                String lang = callback.getLang();
                if (!TextUtils.isEmpty(lang))
                    info.putIfChanged("lang", lang);

                String area = callback.getArea();
                if (!TextUtils.isEmpty(area))
                    info.putIfChanged("area", area);
            }
        } catch (Exception e) {
            Log.e("DeviceInfos","send lang and area exception occur!!");
            e.printStackTrace();
        }

        // These keys are added only for this one app id.
        if (curClient != null && curClient.getAppId() == 1000438) {
            if (!TextUtils.isEmpty(extraF))
                info.putIfChanged("f", extraF);

            if (!TextUtils.isEmpty(extraM))
                info.putIfChanged("m", extraM);

            info.putIfChanged("tvbs", getTvbsFlag());
            info.putIfChanged("tvdt", getTvdtValue());
        }

        // The library is given the finished record before it is turned into the cached string.
        StatisticClient.getInstance().flushIfChanged(info);
        cachedInfo = info.toString();
        return cachedInfo;
    }

    /**
     * Each call sets the statistics client's device keys to the single key "mac" before reading
     * the record.
     */
    public synchronized DeviceInfo getDeviceInfo() {
        Set<String> deviceKeys = new HashSet<String>();
        deviceKeys.add("mac");
        return StatisticClient.getInstance().setDeviceKeys(deviceKeys).getDeviceInfo();
    }

    /**
     * Without a data source, this returns null until buildInfoString has resolved the IMSI.
     */
    public String getImsi() {
        if (dataSource != null) {
            return dataSource.getImsi();
        }

        return imsi;
    }

    public String getArea() {
        return area;
    }

    public synchronized void putExtra(String key, String value) {
        extras.put(key, value);
        cachedInfo = null;
    }

    /**
     * Clearing the cache changes the next built string, but it does not change a device id that
     * buildUniqueId has already cached.
     */
    public void setQualifier(String value) {
        qualifier = value;
        cachedInfo = null;
    }

    public interface LangAreaCallback {
        String getLang();

        String getArea();
    }

    /**
     * Installing an implementation makes both lookups bypass the values this class caches.
     */
    public interface DeviceDataSource {
        /**
         * @return 返回android序列号
         */
        String getAndroidId();

        /**
         * @return 返回手机唯一标示IMSI
         */
        String getImsi();
    }
}
