/*
 * Gathers device, hardware, settings and environment readings for a fingerprint, each returned as
 * a String by its own public method. Values come from three kinds of source: Android services
 * reached through the stored Context and PackageManager, static Build and System properties, and
 * files under /proc, /sys, /dev and /system. Several getters read nothing themselves and forward
 * to the MemoryStorageInfo built in the constructor, and the value they return follows the called
 * method rather than the getter's name. The collector's own fields are set only in the
 * constructor, so getters need no call order. Many getters catch failures and return a marker
 * string such as "SE", "NP" or "" instead of throwing.
 */
package com.tencent.tme.security.finerprint;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.log3.DebugLog;
import app.util7.BoolFormatter;
import app.util7.FileUtils2;
import app.util7.PermissionUtils;
import com.tencent.tme.security.finerprint.handle.CpuArchProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Locale;

public class DeviceInfoCollector2 {
    /**
     * Built once in the constructor; the storage and memory getters below delegate to it.
     */
    private MemoryStorageInfo deviceInfo;
    private Context context;
    private PackageManager packageManager;


    /**
     * Caches the PackageManager for the has* feature checks; the context itself is kept for the
     * settings, resources and service lookups.
     */
    public DeviceInfoCollector2(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
        deviceInfo = new MemoryStorageInfo(context);
    }

    /**
     * Returns ABIs in preference order: Build.SUPPORTED_ABIS when non-empty, otherwise CPU_ABI
     * followed by CPU_ABI2 when the latter is set, otherwise CPU_ABI alone. Every branch yields at
     * least one element, which is what getPrimaryAbi relies on.
     */
    private String[] getSupportedAbis() {
        String []abis = Build.SUPPORTED_ABIS;
        if (abis.length > 0) {
            return Build.SUPPORTED_ABIS;
        }

        String cpu_abi2 = Build.CPU_ABI2;
        if (!TextUtils.isEmpty(cpu_abi2)) {
            abis = new String[] {Build.CPU_ABI, cpu_abi2};
            return abis;
        }

        abis = new String[] {Build.CPU_ABI};
        return abis;
    }


    /**
     * 获取屏幕尺寸
     */
    public String getScreenSize() {
        String default_value = "SE";
        if (this.context == null) {
            return default_value;
        }

        try {
            WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            // getRealMetrics measures the full physical display, system bars included.
            wm.getDefaultDisplay().getRealMetrics(dm);
            // Orders the pair as (short|long) so portrait and landscape give the same string: a
            // 2400x1080 landscape reading gives "(1080|2400)".
            if (dm.widthPixels > dm.heightPixels) {
                return String.format(Locale.getDefault(), "(%d|%d)", dm.heightPixels, dm.widthPixels);
            } else {
                return String.format(Locale.getDefault(), "(%d|%d)", dm.widthPixels, dm.heightPixels);
            }
        } catch (Throwable e) {
            // Any failure here, such as a missing window service, falls through to "SE".
            DebugLog.logThrowable(e);
        }
        return default_value;
    }

    /**
     * 获取系统音量百分比
     */
    public String getVolumePercent() {
        String default_value = "SE";
        if (this.context == null) {
            return default_value;
        }

        try {
            AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            // A missing audio service yields "", distinct from the "SE" used for a null context.
            if (audioManager == null) {
                return "";
            }
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
            // Integer percentage truncated toward zero: 5 of 7 gives 500 / 7 = 71. A maximum of 0
            // throws ArithmeticException, which the catch turns into "".
            default_value = String.valueOf(currentVolume * 100 / maxVolume);
        } catch (Throwable e) {
            default_value = "";
        }

        return default_value;
    }

    public String getBlankInfo() {
        return "";
    }

    /**
     * 获取总内存
     */
    public String getTotalMemory() {
        String default_value = "";
        try {
            String str1 = "/proc/meminfo";// 系统内存信息文件
            String str2;
            String[] arrayOfString;
            long initial_memory = 0;

            FileReader localFileReader = new FileReader(str1);
            BufferedReader localBufferedReader = new BufferedReader(
                    localFileReader);
            // Only the first line is read; it is expected to be the MemTotal entry, given in kB.
            str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

            // Splitting "MemTotal:  3809280 kB" on runs of whitespace gives ["MemTotal:",
            // "3809280", "kB"], so index 1 holds the number.
            arrayOfString = str2.split("\\s+");

            // The int is promoted to long by the 1024l operand, so 3809280 kB becomes 3900702720
            // bytes without int overflow.
            initial_memory = Long.valueOf(arrayOfString[1]).intValue() * 1024l;// 获得系统总内存，单位是KB，乘以1024转换为Byte

            localBufferedReader.close();
            localFileReader.close();

            return String.valueOf(initial_memory);
        } catch (Throwable e) {
            // A missing file or an unexpected first line ends up here, and the method returns "".
            DebugLog.logThrowable(e);
        }
        return default_value;
    }

    /**
     * Returns deviceInfo's external total bytes value, not ABI data.
     */
    public String getPrimaryAbiInfo()
    {
        return deviceInfo.getExternalTotalBytes();
    }

    public String getSecondaryAbiInfo()
    {
        return deviceInfo.getInternalTotalBytes();
    }


    /**
     * 获取UserAgent
     */
    public String getUserAgent() {
        String userAgent = "";
        try {
            // The http.agent property is the platform's default HTTP user agent;
            // System.getProperty returns null when it is unset, and that null is passed back
            // unchanged.
            userAgent = System.getProperty("http.agent");
        } catch (Throwable th) {
        }
        return userAgent;
    }

    /**
     * 是否有GPS
     */
    public String hasGps() {
        String default_value = "SE";
        PackageManager pm = this.packageManager;
        if (pm == null) {
            return default_value;
        }

        default_value = BoolFormatter.format(pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS));
        return default_value;
    }

    /**
     * 检查模拟器文件 /dev/qemu_pipe，存在则认为是模拟器
     *
     * @return 是否是模拟器
     */
    public String hasQemuPipe() {
        // Reports the plain digits "1" or "0" instead of going through BoolFormatter, as
        // hasQemuFiles does.
        String default_value = "0";
        // Check pipes
        File pipes = new File("/dev/qemu_pipe");
        if (pipes.exists()) {
            default_value = "1";
        }
        return default_value;
    }


    /**
     * 检查模拟器文件 /system/lib/libc_malloc_debug_qemu.so
     * /sys/qemu_trace 如果都不存在认为不是模拟器，否认为是模拟器
     *
     * @return 是否是模拟器
     */
    public String hasQemuFiles() {
        String default_value = "0";

        // Check pipes
        String[] knownQemuFiles = {"/system/lib/libc_malloc_debug_qemu.so",
                "/sys/qemu_trace"};

        // Stops at the first path found, so a single existing file is enough to report "1".
        for (String pipeFilename : knownQemuFiles) {
            File pipes = new File(pipeFilename);
            if (pipes.exists()) {
                default_value = "1";
                break;
            }
        }

        return default_value;
    }

    public synchronized String getHiddenInfo() {
        return "";
    }

    public String getPlaceholderInfo() {
        return "";
    }

    /**
     * 是否有NFC功能
     */
    public String hasNfc() {
        String default_value = "SE";
        PackageManager pm = this.packageManager;
        if (pm == null) {
            return default_value;
        }

        default_value = BoolFormatter.format(pm.hasSystemFeature(PackageManager.FEATURE_NFC));
        return default_value;
    }

    /**
     * 是否有通话功能
     */
    public String hasTelephony() {
        // Uses the cached PackageManager directly, without the null check that hasGps and hasNfc
        // make.
        return BoolFormatter.format(this.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY));
    }

    public String getBatteryTemperature() {
        // Reports only what FileUtils2.exists2 gives for the sysfs temperature path, formatted as
        // a flag, not the temperature itself.
        return BoolFormatter.format(FileUtils2.exists2("/sys/class/power_supply/battery/temp"));
    }

    /**
     * 是否有USB Accessory功能
     */
    public String hasUsbAccessory() {
        return BoolFormatter.format(this.packageManager.hasSystemFeature(PackageManager.FEATURE_USB_ACCESSORY));
    }

    /**
     * 是否打开USB调试
     */
    public String getAdbEnabled() {
        String default_value = "SE";
        if (this.context == null) {
            return default_value;
        }

        // ADB_ENABLED is read with a default of 0, so an unset value counts as disabled and any
        // positive value counts as enabled.
        default_value = BoolFormatter.format(Settings.Global.getInt(this.context.getContentResolver(),
                Settings.Global.ADB_ENABLED,
                0) > 0);
        return default_value;
    }

    public String getBatteryVoltage() {
        // As with the temperature, only the FileUtils2.exists2 result for the voltage path is
        // formatted, not a voltage reading.
        return BoolFormatter.format(FileUtils2.exists2("/sys/class/power_supply/battery/voltage_now"));
    }

    /**
     * 是否有Wifi功能
     */
    public String hasWifi() {
        return BoolFormatter.format(this.packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI));
    }


    /**
     * 获取prop时间
     */
    public String getBuildPropTime() {
        try {
            File file = new File("/system/build.prop");
            if (!file.exists()) {
                return "";
            }
            // lastModified gives milliseconds since the epoch, or 0 when the time cannot be read.
            // A missing file gives "" and an exception gives "SE".
            return String.valueOf(file.lastModified());
        } catch (Throwable th) {
            return "SE";
        }
    }

    /**
     * 是否有蓝牙功能
     */
    public String hasBluetooth() {
        return BoolFormatter.format(this.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH));
    }

    @SuppressLint("ObsoleteSdkInt")
    public String hasBluetoothLe() {
        return BoolFormatter.format(this.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE));
    }

    /**
     * 获取最大CPU频率
     */
    public synchronized String getMaxCpuFreq() {
        // Returns whatever FileUtils2.readFile gives for core 0's maximum frequency file; the
        // kernel writes this value in kHz.
        return FileUtils2.readFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    /**
     * 获取账户
     */
    @SuppressLint("MissingPermission")
    public String getAccountNames() {
        String default_value = "";
        if (this.context == null) {
            return default_value;
        }
        // Without GET_ACCOUNTS the method returns the marker "NP" and never queries
        // AccountManager.
        if (!PermissionUtils.hasPermission(this.context, android.Manifest.permission.GET_ACCOUNTS)) {

            return "NP";
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            AccountManager accountManager = AccountManager.get(this.context);
            Account[] accounts = accountManager.getAccounts();
            int num = accounts.length;
            int i = 0;
            while (i < num) {
                sb.append(accounts[i].name).append(",");
                i++;
            }
            String account_names = sb.toString();
            // With no accounts the builder holds only "[", which is reported as "" rather than
            // "[]".
            if (account_names.equals("[")) {
                return "";
            }
            // Drops the trailing comma and closes the bracket: accounts x and y build "[x,y," and
            // become "[x,y]".
            account_names = account_names.substring(0, account_names.length() - 1) + "]";
            // Every = and & is removed from the joined names, so a name containing them is
            // reported with those characters dropped.
            account_names = account_names.replace("=", "");
            account_names = account_names.replace("&", "");
            return account_names;
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        }

        return default_value;
    }

    /**
     * Forwards deviceInfo's external available bytes, and the next getter forwards internal
     * available bytes; neither reads hardware or board data.
     */
    public String getHardwareSerial() {
        return deviceInfo.getExternalAvailableBytes();
    }

    public String getBoardName() {
        return deviceInfo.getInternalAvailableBytes();
    }

    /**
     * 获取屏幕亮度
     */
    public String getScreenBrightness() {
        String default_value = "SE";
        if (this.context == null) {
            return default_value;
        }
        try {
            int screenBrightness = Settings.System.getInt(this.context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
            // Scales the 0–255 setting to a fraction, so 128 gives 128 / 255.0f = 0.5019608.
            // getInt without a default throws when the setting is absent, and the catch turns that
            // into "".
            default_value = String.valueOf(screenBrightness / 255.0f);
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
            default_value = "";
        }
        return default_value;
    }

    /**
     * 获取CPU_ABI信息
     */
    public String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public String getCpuAbi2() {
        return Build.CPU_ABI2;
    }


    public String getPrimaryAbi() {
        // getSupportedAbis never returns an empty array, so index 0 is the most preferred ABI.
        return getSupportedAbis()[0];
    }

    /**
     * 获取CPU信息
     *
     * @return 格式：(型号|频率|核数)
     */
    public String getCpuInfo() {
        String default_value = "";
        if(this.context == null) {
            return "SE";
        }

        String model_name_hardware = "";
        String cpu_hz = "";
        String arch_name = "";
        BufferedReader br = null;

        try {
            // The arch name picks the parsing branch below. Any name other than arm, x86 or empty
            // collects only the core count.
            arch_name = CpuArchProvider.getArchName();
            br = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            String line = "";
            int cpuCount = 0;
            while((line = br.readLine()) != null) {
                // Each line starting with lowercase "processor" opens one core's block, so
                // cpuCount ends as the number of cores listed.
                if (line.startsWith("processor")) {
                    cpuCount++;
                } else if (arch_name.compareToIgnoreCase("arm") == 0) {
                    // On arm the "Processor" line fills the model slot and the "Hardware" line
                    // fills the second slot, so that slot holds the hardware name, not a
                    // frequency.
                    if (line.startsWith("Processor")) {
                        // lastIndexOf(':') + 2 skips the colon and one space, so "Processor\t:
                        // ARMv7" gives "ARMv7".
                        model_name_hardware = line.substring(line.lastIndexOf(':') + 2);
                    }
                    if (line.startsWith("Hardware")) {
                        cpu_hz = line.substring(line.lastIndexOf(':') + 2);
                    }
                } else if (arch_name.compareToIgnoreCase("x86") == 0) {
                    if (line.startsWith("model name")) {
                        model_name_hardware = line.substring(line.lastIndexOf(':') + 2);
                    }
                    // The cpuCount == 1 check keeps only the first core's cpu MHz line; the same
                    // line in later blocks is ignored.
                    if (line.startsWith("cpu MHz") && cpuCount == 1) {
                        cpu_hz = line.substring(line.lastIndexOf(':') + 2);
                    }
                } else if (TextUtils.isEmpty(arch_name) && (line.startsWith("Hardware")
                        || (line.startsWith("cpu MHz") && cpuCount == 1)))
                    cpu_hz = line.substring(line.lastIndexOf(':') + 2);

            }
            // A four-core x86 device might give "(Intel Atom|1800.000|4)". A failure leaves "" as
            // the result, while a null context gives "SE".
            default_value = String.format(Locale.getDefault(), "(%s|%s|%d)", model_name_hardware, cpu_hz, cpuCount);
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
        } finally {
            FileUtils2.closeQuietly(br);
        }

        return  default_value;
    }

    /**
     * 获取屏幕dpi
     *
     * @return densityDpi
     */
    public String getScreenDensityDpi() {
        String default_value = "SE";
        if (this.context == null) {
            return default_value;
        }
        // densityDpi is the bucketed density, for example 480 on an xxhdpi screen.
        default_value = String.valueOf(this.context.getResources().getDisplayMetrics().densityDpi);

        return default_value;
    }

    /**
     * 获取系统开机到当前时间（秒）
     */
    public String getUptimeSeconds() {
        // elapsedRealtime counts milliseconds since boot, deep sleep included; integer division
        // truncates, so 3723456 ms gives "3723".
        return String.valueOf(SystemClock.elapsedRealtime() / 1000);
    }

    /**
     * 系统构建版本号
     */
    public String getBuildVersion() {
        String buildDisplay = Build.DISPLAY;
        String iVer = android.os.Build.VERSION.INCREMENTAL;
        // Prefers Build.DISPLAY when it already contains the incremental build string; otherwise
        // INCREMENTAL is returned on its own.
        if (buildDisplay.contains(iVer))
            return buildDisplay;
        else
            return iVer;
    }

    /**
     * 系统版本
     */
    public synchronized String getOsVersion() {
        String os_version = "";
        try {
            // On Android the os.version property holds the Linux kernel version string.
            os_version = System.getProperty("os.version");
        } catch (Exception e) {
            os_version = "";
        }
        return os_version;
    }

    /**
     * This getter and the next five forward deviceInfo memory and storage values; none of them
     * reads Build fields.
     */
    public String getManufacturer() {
        return deviceInfo.getAvailableMemory();
    }

    public String getProductName() {
        return deviceInfo.getAvailableBlocks();
    }

    public String getBrand() {
        return deviceInfo.getExternalAvailableBlocks();
    }



    public String getDisplayId() {
        return deviceInfo.getTotalMemory();
    }

    public String getFingerprint() {
        return deviceInfo.getBlockCount();
    }

    public String getBootloader() {
        return deviceInfo.getExternalBlockCount();
    }

    /**
     * 获取语言
     */
    public String getLanguage() {
        if (this.context == null) {
            return "";
        }
        // Returns the ISO language code of the configured locale, for example "zh".
        return this.context.getResources().getConfiguration().locale.getLanguage();
    }

    public String getPermissionsSummary() {
        String default_value = "SE";

        if (this.context == null) {
            return default_value;
        }

        // Ten flags in fixed order: READ_EXTERNAL_STORAGE, BLUETOOTH, ACCESS_WIFI_STATE,
        // ACCESS_NETWORK_STATE, ACCESS_FINE_LOCATION, READ_PHONE_STATE, QUERY_ALL_PACKAGES,
        // READ_PHONE_NUMBERS, CAMERA, RECORD_AUDIO. Fields are read by position, so inserting a
        // permission shifts every later slot.
        final String format = "(%s|%s|%s|%s|%s|%s|%s|%s|%s|%s)";
        boolean p0 = PermissionUtils.hasPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean p1 = PermissionUtils.hasPermission(context, android.Manifest.permission.BLUETOOTH);
        boolean p2 = PermissionUtils.hasPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE);
        boolean p3 = PermissionUtils.hasPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE);
        boolean p4 = PermissionUtils.hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        boolean p5 = PermissionUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_STATE);
        boolean p6 = PermissionUtils.hasPermission(context, android.Manifest.permission.QUERY_ALL_PACKAGES);
        boolean p7 = PermissionUtils.hasPermission(context, android.Manifest.permission.READ_PHONE_NUMBERS);
        boolean p8 = PermissionUtils.hasPermission(context, android.Manifest.permission.CAMERA);
        boolean p9 = PermissionUtils.hasPermission(context, android.Manifest.permission.RECORD_AUDIO);

        default_value = String.format(Locale.getDefault(), format,
                BoolFormatter.format(p0),
                BoolFormatter.format(p1),
                BoolFormatter.format(p2),
                BoolFormatter.format(p3),
                BoolFormatter.format(p4),
                BoolFormatter.format(p5),
                BoolFormatter.format(p6),
                BoolFormatter.format(p7),
                BoolFormatter.format(p8),
                BoolFormatter.format(p9));

        return default_value;
    }

    public String getRadioVersion() {
        // Build.getRadioVersion returns null when the baseband version is unknown.
        return Build.getRadioVersion();
    }

    public String getCountry() {
        if (this.context == null) {
            return "";
        }
        // Returns the configured locale's country code, for example "CN", or "" when no country is
        // set.
        return this.context.getResources().getConfiguration().locale.getCountry();
    }

}
