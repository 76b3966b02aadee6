/*
 * Holds one report as flat String fields that Gson turns into a JSON object, each written under
 * the key in its @SerializedName annotation, and passes that JSON to the native bridge. The fields
 * are package-private and default to empty strings, so code in the same package fills them before
 * calling reportToBridge, and any field left untouched is sent as "". A field set to null is left
 * out of the JSON, because Gson skips nulls by default. The annotation, not the Java name, sets
 * the key sent, so a field can be renamed without effect while editing an annotation changes the
 * output.
 */
package com.tencent.tme.security.finerprint;

import app.log3.DebugLog;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.tme.security.tmesec.TMEBridge;

public class EmuaResult {

    public int schemaVersion = 1;

    /**
     * Keys mix snake_case and camelCase, and Gson writes each exactly as annotated, so case and
     * underscores must stay as shown.
     */
    @SerializedName("app_version")
    String appVersion = "";

    @SerializedName("package_name")
    String packageName = "";

    @SerializedName("sdk_version")
    String sdkVersion = "";

    @SerializedName("app_install_time")
    String appInstallTime = "";

    @SerializedName("app_running_list")
    String appRunningList = "";

    @SerializedName("app_number")
    String appNumber = "";

    @SerializedName("app_signature")
    String appSignature = "";

    @SerializedName("detect_point")
    String detectPoint = "";

    //---------------- device features
    @SerializedName("usb_debug")
    String usbDebug = "";

    @SerializedName("nfc")
    String nfc = "";

    @SerializedName("gps")
    String gps = "";

    @SerializedName("usb")
    String usb = "";

    @SerializedName("telephony")
    String telephony = "";

    @SerializedName("bluetooth")
    String bluetooth = "";

    @SerializedName("bluetooth_ex")
    String bluetoothEx = "";

    @SerializedName("wifi")
    String wifi = "";

    @SerializedName("temperature")
    String temperature = "";

    @SerializedName("voltage")
    String voltage = "";

    /**
     * Written under the key "isModifyBuild". The Java name differs from the key here, as it also
     * does for vpn ("isVPN"), qemu ("isQemu"), pipeExists ("isPipeExist") and accessibilityEnabled
     * ("AccessibilityEnable").
     */
    @SerializedName("isModifyBuild")
    String buildModified = "";

    @SerializedName("isVPN")
    String vpn = "";

    @SerializedName("system_volume")
    String systemVolume = "";

    @SerializedName("total_system_size")
    String totalSystemSize = "";

    @SerializedName("total_memory")
    String totalMemory = "";

    @SerializedName("available_sd_size")
    String availableSdSize = "";

    @SerializedName("total_sd_size")
    String totalSdSize = "";

    @SerializedName("available_system_size")
    String availableSystemSize = "";

    @SerializedName("brightness")
    String brightness = "";

    @SerializedName("language")
    String language = "";

    @SerializedName("region")
    String region = "";

    @SerializedName("time_zone")
    String timeZone = "";

    @SerializedName("account")
    String account = "";

    /**
     * 蓝牙地址
     */
    @SerializedName("bluetooth_address")
    String bluetoothAddress = "";


    /**
     * Mac地址
     */
    @SerializedName("mac_address")
    String macAddress = "";


    /**
     * 内核版本
     */
    @SerializedName("kernel_version")
    String kernelVersion = "";

    /**
     * @Description: CPU频率
     */
    @SerializedName("cpufreq")
    String cpuFreq = "";

    /**
     * @Description: 分辨率
     */
    @SerializedName("resolution")
    String resolution = "";


    /**
     * @Description: Dpi
     */
    @SerializedName("Dpi")
    String dpi = "";


    /**
     * @Description: screenWidth
     */
    @SerializedName("screenWidth")
    String screenWidth = "";


    /**
     * @Description: screenHeight
     */
    @SerializedName("screenHeight")
    String screenHeight = "";


    /**
     * @Description: xdpi
     */
    @SerializedName("xdpi")
    String xdpi = "";


    /**
     * @Description: ydpi
     */
    @SerializedName("ydpi")
    String ydpi = "";


    /**
     * @Description: density
     */
    @SerializedName("density")
    String density = "";


    /**
     * @Description: scaledDensity
     */
    @SerializedName("scaledDensity")
    String scaledDensity = "";


    /**
     * @Description: UA
     */
    @SerializedName("UserAgent")
    String userAgent = "";

    /**
     * @Description: CpuInfo
     */
    @SerializedName("CpuInfo")
    String cpuInfo = "";


    /**
     * @Description: startTime
     */
    @SerializedName("startTime")
    String startTime = "";

    /**
     * @Description: hasQemuFiles
     */
    @SerializedName("isQemu")
    String qemu = "";

    /**
     * @Description: hasQemuPipe
     */
    @SerializedName("isPipeExist")
    String pipeExists = "";

    /**
     * 当前手机的权限信息，每项 1 表示已授权，格式如：(1|0|1|...)
     */
    @SerializedName("permission_list")
    String permissionList = "";

    /**
     * The keys from here on start with upper- or lower-case letters with no single pattern, for
     * example "UUID", "Imei" and "oaid".
     */
    @SerializedName("misc")
    String misc = "";

    @SerializedName("UUID")
    String uuid = "";

    @SerializedName("current_wifi")
    String currentWifi = "";

    @SerializedName("LocalIp")
    String localIp = "";

    @SerializedName("Location")
    String location = "";

    @SerializedName("CellInfo")
    String cellInfo = "";

    @SerializedName("Wallpaper")
    String wallpaper = "";

    @SerializedName("AccessibilityEnable")
    String accessibilityEnabled = "";

    @SerializedName("AccessibilityPkg")
    String accessibilityPkg = "";

    @SerializedName("Imei")
    String imei = "";

    @SerializedName("Imsi")
    String imsi = "";

    @SerializedName("SimSerialNumber")
    String simSerialNumber = "";

    @SerializedName("AndroidId")
    String androidId = "";

    @SerializedName("VoiceMailNumber")
    String voiceMailNumber = "";

    @SerializedName("PhoneNumber")
    String phoneNumber = "";

    @SerializedName("Meid")
    String meid = "";

    @SerializedName("TelState")
    String telState = "";

    @SerializedName("SimState")
    String simState = "";

    @SerializedName("NetworkType")
    String networkType = "";

    @SerializedName("Roam")
    String roam = "";

    @SerializedName("NetworkOperator")
    String networkOperator = "";

    @SerializedName("simCountryIso")
    String simCountryIso = "";

    @SerializedName("Serial")
    String serial = "";

    @SerializedName("model")
    String model = "";

    @SerializedName("oaid")
    String oaid = "";

    @SerializedName("oaid2")
    String oaidSecondary = "";

    /**
     * The ro_* keys keep the underscore form even though nearby keys such as simOperator use camel
     * case.
     */
    @SerializedName("ro_cpu")
    String roCpu = "";

    @SerializedName("ro_cpulist")
    String roCpuList = "";


    @SerializedName("ro_product")
    String roProduct = "";

    @SerializedName("ro_hardware")
    String roHardware = "";


    @SerializedName("camera_number")
    String cameraNumber = "";

    @SerializedName("camera_info")
    String cameraInfo = "";


    @SerializedName("accelerometerValue")
    String accelerometerValue = "";

    @SerializedName("gravityValue")
    String gravityValue = "";

    @SerializedName("gyroscopeValue")
    String gyroscopeValue = "";

    @SerializedName("lightValue")
    String lightValue = "";

    @SerializedName("magneticValue")
    String magneticValue = "";

    @SerializedName("pressureValue")
    String pressureValue = "";

    @SerializedName("orientationValue")
    String orientationValue = "";

    @SerializedName("temperatureValue")
    String temperatureValue = "";


    // battery_changed 相关信息
    @SerializedName("battery_level")
    String batteryLevel = "";

    @SerializedName("battery_scale")
    String batteryScale = "";

    @SerializedName("battery_status")
    String batteryStatus = "";

    @SerializedName("battery_plugged")
    String batteryPlugged = "";

    @SerializedName("battery_temperature")
    String batteryTemperature = "";

    @SerializedName("battery_voltage")
    String batteryVoltage = "";

    @SerializedName("battery_technology")
    String batteryTechnology = "";


    @SerializedName("appkey")
    String appKey = "";

    @SerializedName("uid")
    String uid = "";

    @SerializedName("Qimei")
    String qimei = "";

    @SerializedName("OpenUDID2")
    String openUdid2 = "";

    @SerializedName("UDID")
    String udid = "";

    @SerializedName("OpenUDID")
    String openUdid = "";

    @SerializedName("Option")
    String option = "";

    @SerializedName("Traceid")
    String traceId = "";

    /**
     * The only field with a non-empty default, so a report that never sets it sends "0".
     */
    @SerializedName("isDelay")
    String delay = "0";

    @SerializedName("kugouUUID")
    String kugouUuid = "";

    @SerializedName("channelID")
    String channelId = "";

    @SerializedName("simOperator")
    String simOperator = "";
    @SerializedName("phoneType")
    String phoneType = "";

    @SerializedName("cpu_abi")
    String cpuAbi = "";
    @SerializedName("cpu_abi2")
    String cpuAbi2 = "";

    @SerializedName("manufacturer")
    String manufacturer = "";

    @SerializedName("display_id")
    String displayId = "";

    @SerializedName("product_name")
    String productName = "";

    @SerializedName("fingerprint")
    String fingerprint = "";

    @SerializedName("brand")
    String brand = "";

    @SerializedName("bootloader")
    String bootloader = "";

    @SerializedName("primary_abi")
    String primaryAbi = "";

    @SerializedName("host_uuid")
    String hostUuid = "";

    @SerializedName("networkOperatorName")
    String networkOperatorName = "";
    @SerializedName("simOperatorName")
    String simOperatorName = "";


    @SerializedName("radioVersion")
    String radioVersion = "";

    /**
     * Each kugou* key is a separate field from the similarly named memory and storage keys above,
     * such as total_memory and total_sd_size.
     */
    @SerializedName("kugouAvailableRamSize")
    String kugouAvailableRamSize = "";
    @SerializedName("kugouTotalRamSize")
    String kugouTotalRamSize = "";
    @SerializedName("kugouAvailableRomSize")
    String kugouAvailableRomSize = "";
    @SerializedName("kugouTotalRomSize")
    String kugouTotalRomSize = "";
    @SerializedName("kugouAvailableSDSize")
    String kugouAvailableSdSize = "";
    @SerializedName("kugouTotalSDSize")
    String kugouTotalSdSize = "";
    @SerializedName("kugouCpuInfo")
    String kugouCpuInfo = "";


    @SerializedName("elapsedRealTime")
    String elapsedRealTime = "";

    @SerializedName("innerVer")
    String innerVersion = "";

    @SerializedName("inputMethodList")
    String inputMethodList = "";

    @SerializedName("isTouch")
    String touch = "";

    /**
     * 通过native桥上报，返回结果中的第一项；无结果或异常时返回空串
     *
     * @return Resp information
     */
    public String reportToBridge() {
        // Starts empty, so every failure path returns "".
        String baseInfo = "";
        try {
            // Serializes every non-static, non-transient field, schemaVersion included.
            String json = new Gson().toJson(this);
            // Passes command 102 with the two-element argument array [schemaVersion, json].
            Object[] results = TMEBridge.doCommand(102, new Object[]{schemaVersion, json});
            // A null or empty result array leaves "" in place; only the first element is ever
            // used.
            if (results != null && results.length >= 1) {
                // A non-String first element makes the cast throw ClassCastException, which the
                // catch turns into "". A null first element is returned as null.
                baseInfo = (String) results[0];
            }
        } catch (Throwable t) {
            // Bridge and serialization failures are logged and swallowed, so callers see only the
            // empty string.
            DebugLog.logThrowable(t);
        }

        return baseInfo;
    }

}
