/*
 * Collects device and app attributes: Android ID, model, IMEI, Wi-Fi MAC, CPU and memory figures,
 * GL ES version, build description, signing hash and accessibility state. Several getters first
 * return a value preset in one of the public volatile fields, and the identifier getters return an
 * empty or null value when disabled is true. Service lookups go through ContextHolder; the IMEI
 * path passes through getWithPermission, which checks PermissionUtil and the SDK level before
 * getTelephonyValue applies a Func1 to the TelephonyManager. File readers parse /proc text and
 * fall back to empty, zero or -1.
 */
package com.lordaren.statistic.internal.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoUtil {
    /**
     * androidID in phone
     */
    public static volatile String androidId = null;
    /**
     * device id in phone
     */
    public static volatile String deviceId = null;
    /**
     * build 中的 model 字段
     */
    public static volatile String model = null;
    /**
     * all information about build
     */
    public static volatile String buildDescription = null;
    /**
     * When non-null, returned by getSignatureHash without computing anything.
     */
    public static volatile String signatureHash = null;
    /**
     * When non-null, returned by getMacAddress without reading interfaces.
     */
    public static volatile String macAddress = null;
    private static boolean disabled = false;

    public static String getAndroidId() {
        if (androidId != null) {
            return androidId;
        }
        if (disabled) {
            return "";
        }
        // Each call queries the content resolver again; the result is not stored in androidId.
        return android.provider.Settings.System.getString(ContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel() {
        if (model != null) {
            return model;
        }
        return Build.MODEL;
    }

    public static DisplayMetrics getDisplayMetrics(Context ctx) {
        DisplayMetrics dm = new DisplayMetrics();
        try {
            android.view.WindowManager wm = (android.view.WindowManager) ctx
                    .getSystemService(Context.WINDOW_SERVICE);
            // If the service or display is missing, or anything throws, the metrics keep their
            // default values.
            if (wm != null && wm.getDefaultDisplay() != null) {
                wm.getDefaultDisplay().getMetrics(dm);
            }
        } catch (Throwable tr) {
            //ignore
        }

        return dm;
    }

    public static String parseHardware(String info) {
        // Null or empty input is returned unchanged; a missing key gives "".
        if (TextUtils.isEmpty(info)) return info;
        final int keyIndex = info.indexOf("Hardware");
        if (keyIndex < 0)
            return "";
        // 11 skips the 8 letters of the key plus three separator characters, e.g. "Hardware :
        // ABC\n" gives start 11, end 14 and "ABC".
        final int start = keyIndex + 11; // 'Hardware'+空格+':'+空格
        final int end = info.indexOf("\n", start);
        // A value with no newline after it yields "".
        if (start < 0 || end < 0 || start > end || end > info.length())
            return "";
        return info.substring(start, end);
    }

    /**
     * 返回IMEI
     *
     * @param pString value returned when the device id is not available
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(String pString) {
        if (deviceId != null) {
            return deviceId;
        }
        if (disabled) {
            return null;
        }
        // Returns pString when READ_PHONE_STATE is not granted, the SDK level is above 28, or the
        // lookup yields null or throws.
        return getWithPermission(pString, new Func1<TelephonyManager, String>() {
            @SuppressLint("HardwareIds")
            @Override
            public String call(TelephonyManager telephonyManager) {
                return telephonyManager.getDeviceId();
            }
        }, 28, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Answers "yes" only when accessibility is enabled and the enabled services setting contains
     * "talkback" in any letter case; no context, errors and every other case give "no".
     */
    public static String getTalkBackStatus() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return "no";
        }
        try {
            int isEnableNumber = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
            if (isEnableNumber == 1) {
                String mEnabledServicesSetting = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (!TextUtils.isEmpty(mEnabledServicesSetting)) {
                    if (mEnabledServicesSetting.toLowerCase().contains("talkback")) {
                        return "yes";
                    }
                }
            }
        } catch (Exception e) {
            return "no";
        }
        return "no";
    }

    /**
     * 获取Mac地址
     *
     * @return The MAC address or null.
     */
    public static String getMacAddress() {
        if (macAddress != null) {
            return macAddress;
        }
        if (disabled) {
            return null;
        }
        try {
            // Only the interface named wlan0 is used; if it is absent, has no hardware address or
            // enumeration throws, the fixed placeholder string is returned.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "02:00:00:00:00:00";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon, e.g. {0x0A,
                        // 0x1B} builds "0A:1B:" before the trailing colon is removed.
                        res1.append(String.format("%02X:", b));
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 获取GL_ES值
     */
    public static long getGlEsVersion() {
        try {
            final ActivityManager activityManager =
                    (ActivityManager) ContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            final ConfigurationInfo configurationInfo =
                    activityManager == null ? null : activityManager.getDeviceConfigurationInfo();
            // reqGlEsVersion packs the major version in the upper 16 bits and the minor in the
            // lower, e.g. 0x30002 is 3.2; -1 means no service, no configuration or an exception.
            return configurationInfo == null ? -1 : configurationInfo.reqGlEsVersion;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String parseProcessor(String info) {
        if (TextUtils.isEmpty(info)) return info;
        final int keyIndex = info.indexOf("Processor");
        if (keyIndex < 0)
            return "";
        // 12 skips the 9 letters of "Processor" plus three separator characters, e.g. "Processor :
        // X\n" gives "X".
        final int start = keyIndex + 12; // 'Processor'+空格+':'+空格
        final int end = info.indexOf("\n", start);
        if (start < 0 || end < 0 || start > end || end > info.length())
            return "";
        return info.substring(start, end);
    }

    public static String[] getCpuInfo() {
        // Index 0 receives the Processor value and index 1 the Hardware value; both stay null if
        // opening or reading the file throws.
        String[] cpuInfo = new String[2];
        RandomAccessFile mRandomAccessFile = null;
        try {
            mRandomAccessFile = new RandomAccessFile("/proc/cpuinfo", "r");
            // Only the first 1024 bytes are parsed, so a key appearing later in the file yields
            // "".
            byte[] buf = new byte[1024];
            mRandomAccessFile.read(buf);
            String line = new String(buf);
            if (TextUtils.isEmpty(line)) {
                return cpuInfo;
            }
            cpuInfo[0] = parseProcessor(line);
            cpuInfo[1] = parseHardware(line);
        } catch (Throwable tr) {
        } finally {
            try {
                if (mRandomAccessFile != null) {
                    mRandomAccessFile.close();
                }
            } catch (IOException e) {
            }
        }
        return cpuInfo;
    }

    /**
     * 读取 ro.build.description 字段
     *
     * @return "[rom],[tag]"
     */
    public static String getBuildDescription() {
        if (buildDescription != null) {
            return buildDescription;
        }
        // getprop output arrives with its lines joined and gets a 1.5 s wait; empty or null output
        // gives "".
        String prop = CommandRunner.execute("getprop", 1500);
        if (TextUtils.isEmpty(prop)) {
            return "";
        }
        // The lazy match stops at the first closing bracket; for "[ro.build.description]: [a b c]"
        // the split gives four parts and the method returns "b,c]", and fewer than four parts give
        // "". The result is not stored in buildDescription.
        Pattern p = Pattern.compile("\\[ro.build.description\\]:\\s*\\[.+?\\]");
        Matcher m = p.matcher(prop);
        if (m.find()) {
            String result = m.group(0);
            if (TextUtils.isEmpty(result)) {
                return "";
            }
            String[] splits = result.split("\\s+");
            if (splits.length > 3) {
                return splits[2] + "," + splits[3];
            }
        }
        return "";
    }

    public static String getSignatureHash(Context context) {
        if (signatureHash != null) {
            return signatureHash;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (pi != null) {
                Signature[] signatures = pi.signatures;
                if (signatures != null) {
                    // Only the first non-null signature is hashed; a 16-byte MD5 becomes 32
                    // lowercase hex characters.
                    for (Signature signature : signatures) {
                        if (signature != null) {
                            byte[] md5 = IoUtil.md5(signature.toByteArray());
                            return toHexString(md5);
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            //ignore
        }
        // No package info, no signatures or any throwable gives ""; nothing is stored in
        // signatureHash.
        return "";
    }

    public static long getTotalMemory() {
        BufferedReader reader = null;
        String firstLine = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            firstLine = reader.readLine();
        } catch (Throwable e) {
        }
        IoUtil.closeQuietly(reader);

        if (null == firstLine) {
            return 0;
        }

        // For a first line "MemTotal: 3795708 kB" the text between ':' and the first 'k' trims to
        // 3795708, returned in the unit the line states.
        final int firstIndex = firstLine.indexOf(':');
        final int lastIndex = firstLine.indexOf('k');
        long totalMemory = 0;
        try {
            totalMemory = Integer.parseInt(firstLine.substring(firstIndex + 1, lastIndex).trim());
        } catch (Exception e) {
            // Any parse failure, including a number above Integer.MAX_VALUE, gives 0.
            totalMemory = 0;
        }
        return totalMemory;
    }

    /**
     * Accepts "cpu" followed only by digits, so cpu12 passes and cpufreq fails; a bare "cpu" also
     * passes because the loop has nothing to check.
     */
    private static final FileFilter cpuFileFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String name = pathname.getName();
            if (name.startsWith("cpu")) {
                for (int i = 3; i < name.length(); i++) {
                    if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Checks whether the external storage is mounted.
     */
    public static boolean isExternalStorageMounted() {
        try {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns defaultValue when there is no context or TelephonyManager, or when func1 throws; a
     * null result from func1 is passed back as is.
     */
    @SuppressLint("MissingPermission")
    private static <T> T getTelephonyValue(T defaultValue, Func1<TelephonyManager, T> func1) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return defaultValue;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return defaultValue;
        }
        try {
            return func1.call(telephonyManager);
        } catch (Throwable e) {
            //ignore
            return defaultValue;
        }
    }

    private static <T> T getWithPermission(T defaultValue, Func1<TelephonyManager, T> func1, int maxSDKVer, String... permissions) {
        // maxSDKVer is inclusive: with 28, SDK 28 proceeds and 29 returns defaultValue without a
        // lookup.
        if (!PermissionUtil.hasAllPermissions(permissions) || Build.VERSION.SDK_INT > maxSDKVer) {
            return defaultValue;
        }

        T value = getTelephonyValue(defaultValue, func1);

        // A null from the lookup is also replaced by defaultValue, so callers see null only if
        // defaultValue is null.
        return null == value ? defaultValue : value;
    }

    /**
     * Two lowercase hex digits per byte, e.g. {0x0f, (byte) 0xa0} gives "0fa0".
     */
    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift keeps negative bytes right, e.g. (byte) 0xa0 >> 4 is -6, and
            // -6 & 0xf is 10, printed "a".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * Single-method callback that reads one value from a TelephonyManager.
     */
    private interface Func1<T, R> {
        R call(T t);
    }
}
