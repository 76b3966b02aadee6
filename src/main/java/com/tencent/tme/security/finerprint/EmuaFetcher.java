/*
 * Builds one EmuaResult on each getChannel call. It creates collectors for the stored context,
 * fills a field set chosen by the schema number, then closes the hardware source. Provider values
 * come from TMEBasicProvider, and from TMEEmuaProvider or TMEEmuaSecProvider when the provider
 * also implements them. Device values come from CameraInfo, DeviceInfoCollector,
 * DeviceInfoCollector2, ProcessInfo, TelephonyInfo and DisplayInfo. Any Throwable during filling
 * is logged, and the partly filled result is still returned.
 */
package com.tencent.tme.security.finerprint;

import android.content.Context;

import app.log3.DebugLog;

public class EmuaFetcher implements TMEEmuaBase
{
    private CameraInfo cameraInfo;
    private Context context;
    private DeviceInfoCollector systemInfo;
    private ProcessInfo processInfo;
    private TMEBasicProvider provider;
    private TelephonyInfo telephonyInfo;
    private DeviceInfoCollector2 sensorInfo;

    /**
     * No collectors are created here. Every fill method depends on initCollectors, which
     * getChannel calls first.
     */
    public EmuaFetcher(Context ctx, TMEBasicProvider provider) {
        this.context = ctx;
        this.provider = provider;
    }

    /**
     * Schema 2 reads only from the provider and uses no collector. A provider that implements
     * neither sub-interface leaves only schemaVersion and startTime set. The two blocks write
     * separate fields, so their order does not change the outcome.
     */
    private void fillEmuaFields(EmuaResult result) {
        TMEBasicProvider src = this.provider;
        if (src instanceof TMEEmuaProvider) {
            result.appKey = src.getUserToken();
            result.qimei = this.provider.getChannel();
            result.uid = this.provider.getUid();
            result.openUdid2 = ((TMEEmuaProvider) this.provider).getAppVersion();
            result.udid = ((TMEEmuaProvider) this.provider).getHardwareInfo();
            result.openUdid = ((TMEEmuaProvider) this.provider).getSystemInfo();
            result.option = ((TMEEmuaProvider) this.provider).getWifiInfo();
        }

        src = this.provider;
        if (src instanceof TMEEmuaSecProvider) {
            result.traceId = ((TMEEmuaSecProvider) src).getTraceId();
            // isSecure is encoded as "1" or "0".
            result.delay = ((TMEEmuaSecProvider) this.provider).isSecure() ? "1" : "0";
            result.imei = ((TMEEmuaSecProvider) this.provider).getImei();
            result.imsi = ((TMEEmuaSecProvider) this.provider).getImsi();
            result.macAddress = ((TMEEmuaSecProvider) this.provider).getMacAddress();
            result.androidId = ((TMEEmuaSecProvider) this.provider).getAndroidId();
            result.meid = ((TMEEmuaSecProvider) this.provider).getMeid();
            result.oaid = ((TMEEmuaSecProvider) this.provider).getOaid();
            result.model = ((TMEEmuaSecProvider) this.provider).getModel();
            result.networkOperator = ((TMEEmuaSecProvider) this.provider).getNetworkOperator();
            result.inputMethodList = ((TMEEmuaSecProvider) this.provider).getInputMethodList();
        }
    }

    /**
     * Schema 3 fills fields only for a TMEEmuaSecProvider. For any other provider, the result
     * keeps just schemaVersion and startTime.
     */
    private void fillSecFields(EmuaResult result)
    {
        if (this.provider instanceof TMEEmuaSecProvider)
        {
            result.appKey = this.provider.getUserToken();
            result.appVersion = this.systemInfo.getVersionName(this.context);
            result.appSignature = this.systemInfo.getSignatureMd5(this.context);

            result.macAddress = ((TMEEmuaSecProvider)this.provider).getMacAddress();
            result.androidId = ((TMEEmuaSecProvider)this.provider).getAndroidId();

            result.uid = this.provider.getUid();
            result.qimei = this.provider.getChannel();
        }
    }

    /**
     * Schema 4 always calls the provider's basic getters, then the collectors. Several result
     * field names do not match their sources: availableSdSize takes getHardwareSerial, totalSdSize
     * takes getPrimaryAbiInfo and availableSystemSize takes getBoardName. fillFullFields uses the
     * same mapping, so keep the two in step.
     */
    private void fillMinimalFields(EmuaResult result)
    {
        result.appKey = this.provider.getUserToken();
        result.appVersion = this.systemInfo.getVersionName(this.context);
        result.packageName = this.systemInfo.getPackageName(this.context);
        result.sdkVersion = this.systemInfo.getSdkVersion();
        result.appSignature = this.systemInfo.getSignatureMd5(this.context);

        result.usbDebug = this.sensorInfo.getAdbEnabled();
        result.vpn = this.sensorInfo.getHiddenInfo();

        result.availableSdSize = this.sensorInfo.getHardwareSerial();
        result.totalSdSize = this.sensorInfo.getPrimaryAbiInfo();
        result.availableSystemSize = this.sensorInfo.getBoardName();

        result.kernelVersion = this.sensorInfo.getOsVersion();
        result.resolution = this.sensorInfo.getScreenSize();
        result.qemu = this.sensorInfo.hasQemuFiles();
        result.pipeExists = this.sensorInfo.hasQemuPipe();
        result.permissionList = this.sensorInfo.getPermissionsSummary();
        result.uuid = this.systemInfo.getSessionUuid();

        result.accessibilityEnabled = this.processInfo.getAccessibilityEnabled();
        result.accessibilityPkg = this.processInfo.getAccessibilityPkg();

        result.simState = this.telephonyInfo.getSimStateText();
        result.accelerometerValue = this.cameraInfo.getSensorModel();
        result.gravityValue = this.cameraInfo.getSensorSerial();
        result.lightValue = this.cameraInfo.getSensorBrand();

        // Battery fields map to hardware getters out of letter order: A is level, C scale, D
        // status, B plugged, F temperature, G voltage and E technology. fillFullFields repeats
        // this mapping.
        result.batteryLevel = this.cameraInfo.getHardwareSerialA();
        result.batteryScale = this.cameraInfo.getHardwareSerialC();
        result.batteryStatus = this.cameraInfo.getHardwareSerialD();
        result.batteryPlugged = this.cameraInfo.getHardwareSerialB();
        result.batteryTemperature = this.cameraInfo.getHardwareSerialF();
        result.batteryVoltage = this.cameraInfo.getHardwareSerialG();
        result.batteryTechnology = this.cameraInfo.getHardwareSerialE();
        result.detectPoint = this.systemInfo.getExtra();

        result.uid = this.provider.getUid();
        result.qimei = this.provider.getChannel();

        // Only a TMEEmuaSecProvider supplies the bssid and ssid. Any other provider passes empty
        // strings to getCurrentWifi.
        TMEBasicProvider src = this.provider;
        if (src instanceof TMEEmuaSecProvider) {
            String bssid = ((TMEEmuaSecProvider) src).getBssid();
            String ssid = ((TMEEmuaSecProvider) this.provider).getSsid();
            result.currentWifi = this.processInfo.getCurrentWifi(bssid, ssid);
        } else {
            result.currentWifi = this.processInfo.getCurrentWifi("", "");
        }

        // This cast is not guarded, unlike the branch above. A provider that is not a
        // TMEEmuaSecProvider throws ClassCastException here, getChannel logs it, and every field
        // from this line down stays unset.
        result.bluetoothAddress = ((TMEEmuaSecProvider) this.provider).getBluetoothAddress();
        result.manufacturer = this.sensorInfo.getManufacturer();
        result.displayId = this.sensorInfo.getDisplayId();
        result.productName = this.sensorInfo.getProductName();
        result.fingerprint = this.sensorInfo.getFingerprint();
        result.brand = this.sensorInfo.getBrand();

        result.hostUuid = ((TMEEmuaSecProvider) this.provider).getHostUuid();
        result.oaid = ((TMEEmuaSecProvider) this.provider).getOaid();
        result.oaidSecondary = ((TMEEmuaSecProvider) this.provider).getOaidSecondary();
    }

    /**
     * Schema 1 collects every collector value first, then adds provider values only when the
     * provider is a TMEEmuaSecProvider. Without that type, appKey, uid, qimei and the other
     * provider fields stay unset.
     */
    private void fillFullFields(EmuaResult result)
    {
        result.packageName = this.systemInfo.getPackageName(this.context);
        result.appVersion = this.systemInfo.getVersionName(this.context);
        result.appSignature = this.systemInfo.getSignatureMd5(this.context);
        result.sdkVersion = this.systemInfo.getSdkVersion();

        result.appInstallTime = this.systemInfo.getFirstInstallTime(this.context);
        result.appRunningList = this.systemInfo.getSeValueAlt(this.context);
        result.appNumber = this.systemInfo.getSeValue(this.context);
        result.detectPoint = this.systemInfo.getExtra();

        result.usbDebug = this.sensorInfo.getAdbEnabled();
        result.nfc = this.sensorInfo.hasNfc();
        result.gps = this.sensorInfo.hasGps();
        result.usb = this.sensorInfo.hasUsbAccessory();
        result.telephony = this.sensorInfo.hasTelephony();
        result.bluetooth = this.sensorInfo.hasBluetooth();
        result.bluetoothEx = this.sensorInfo.hasBluetoothLe();
        result.wifi = this.sensorInfo.hasWifi();
        result.temperature = this.sensorInfo.getBatteryTemperature();
        result.voltage = this.sensorInfo.getBatteryVoltage();
        result.buildModified = this.sensorInfo.getBuildPropTime();
        result.vpn = this.sensorInfo.getHiddenInfo();
        result.systemVolume = this.sensorInfo.getVolumePercent();

        result.totalSystemSize = this.sensorInfo.getSecondaryAbiInfo();
        result.totalMemory = this.sensorInfo.getTotalMemory();
        result.availableSdSize = this.sensorInfo.getHardwareSerial();
        result.totalSdSize = this.sensorInfo.getPrimaryAbiInfo();
        result.availableSystemSize = this.sensorInfo.getBoardName();

        result.brightness = this.sensorInfo.getScreenBrightness();
        result.language = this.sensorInfo.getLanguage();
        result.region = this.sensorInfo.getCountry();
        result.timeZone = this.sensorInfo.getBlankInfo();
        result.account = this.sensorInfo.getAccountNames();

        result.kernelVersion = this.sensorInfo.getOsVersion();
        result.cpuFreq = this.sensorInfo.getMaxCpuFreq();
        result.resolution = this.sensorInfo.getScreenSize();
        result.dpi = this.sensorInfo.getScreenDensityDpi();
        // The DisplayInfo values come from a static, process-wide cache. The first getter to find
        // its field at zero loads all six values.
        result.screenWidth = DisplayInfo.getScreenWidth(this.context);
        result.screenHeight = DisplayInfo.getScreenHeight(this.context);
        result.density = DisplayInfo.getDensity(this.context);
        result.xdpi = DisplayInfo.getXdpi(this.context);
        result.ydpi = DisplayInfo.getYdpi(this.context);
        result.scaledDensity = DisplayInfo.getScaledDensity(this.context);
        result.userAgent = this.sensorInfo.getUserAgent();
        result.cpuInfo = this.sensorInfo.getCpuInfo();
        result.qemu = this.sensorInfo.hasQemuFiles();
        result.pipeExists = this.sensorInfo.hasQemuPipe();
        result.permissionList = this.sensorInfo.getPermissionsSummary();
        result.misc = this.sensorInfo.getPlaceholderInfo();
        result.uuid = this.systemInfo.getSessionUuid();

        TMEBasicProvider src = this.provider;
        if (src instanceof TMEEmuaSecProvider) {
            String bssid = ((TMEEmuaSecProvider) src).getBssid();
            String ssid = ((TMEEmuaSecProvider) this.provider).getSsid();
            result.currentWifi = this.processInfo.getCurrentWifi(bssid, ssid);
        } else {
            result.currentWifi = this.processInfo.getCurrentWifi("", "");
        }
        result.location = this.processInfo.getLocation();

        result.cellInfo = this.processInfo.getCellInfo();
        result.wallpaper = this.processInfo.getWallpaper();
        result.accessibilityEnabled = this.processInfo.getAccessibilityEnabled();
        result.accessibilityPkg = this.processInfo.getAccessibilityPkg();

        // These field names differ from their sources: simSerialNumber takes getLine1Number,
        // phoneNumber takes getImei and serial takes getSubscriberId. In TelephonyInfo, all three
        // return "SE".
        result.simSerialNumber = this.telephonyInfo.getLine1Number();
        result.voiceMailNumber = this.telephonyInfo.getVoiceMailNumber();
        result.phoneNumber = this.telephonyInfo.getImei();
        result.telState = this.telephonyInfo.getCallStateText();
        result.simState = this.telephonyInfo.getSimStateText();
        result.networkType = this.telephonyInfo.getNetworkType();
        result.roam = this.telephonyInfo.isNetworkRoaming();
        result.serial = this.telephonyInfo.getSubscriberId();

        // The same hardware-getter mapping as in fillMinimalFields. CameraInfo returns "SE" for
        // each one when it has no hardware source.
        result.batteryLevel = this.cameraInfo.getHardwareSerialA();
        result.batteryScale = this.cameraInfo.getHardwareSerialC();
        result.batteryPlugged = this.cameraInfo.getHardwareSerialB();
        result.batteryStatus = this.cameraInfo.getHardwareSerialD();
        result.batteryTechnology = this.cameraInfo.getHardwareSerialE();
        result.batteryTemperature = this.cameraInfo.getHardwareSerialF();
        result.batteryVoltage = this.cameraInfo.getHardwareSerialG();

        result.accelerometerValue = this.cameraInfo.getSensorModel();
        result.gravityValue = this.cameraInfo.getSensorSerial();
        result.gyroscopeValue = this.cameraInfo.getSensorVersion();
        result.lightValue = this.cameraInfo.getSensorBrand();
        result.magneticValue = this.cameraInfo.getSensorDevice();
        result.pressureValue = this.cameraInfo.getSensorManufacturer();
        result.orientationValue = this.cameraInfo.getSensorHardware();
        result.temperatureValue = this.cameraInfo.getSensorBuildId();

        // Both values come from camera API calls made inside CameraInfo, and either one falls back
        // if those calls fail.
        result.cameraNumber = this.cameraInfo.getCameraCountString();
        result.cameraInfo = this.cameraInfo.getCameraFacings();

        result.simOperator = this.telephonyInfo.getSimOperator();
        result.phoneType = this.telephonyInfo.getPhoneType();

        result.cpuAbi = this.sensorInfo.getCpuAbi();
        result.cpuAbi2 = this.sensorInfo.getCpuAbi2();
        result.networkOperatorName = this.telephonyInfo.getNetworkOperatorName();
        result.simCountryIso = this.telephonyInfo.getSimCountryIso();
        result.simOperatorName = this.telephonyInfo.getSimOperatorName();
        result.radioVersion = this.sensorInfo.getRadioVersion();

        result.manufacturer = this.sensorInfo.getManufacturer();
        result.displayId = this.sensorInfo.getDisplayId();
        result.productName = this.sensorInfo.getProductName();
        result.fingerprint = this.sensorInfo.getFingerprint();
        result.brand = this.sensorInfo.getBrand();
        result.bootloader = this.sensorInfo.getBootloader();
        result.primaryAbi = this.sensorInfo.getPrimaryAbi();

        result.elapsedRealTime = this.sensorInfo.getUptimeSeconds();
        result.innerVersion = this.sensorInfo.getBuildVersion();
        result.touch = this.processInfo.getTouch();

        // The same-named getters (getAppVersion, getHardwareInfo, getSystemInfo, getWifiInfo) are
        // read here through TMEEmuaSecProvider. fillEmuaFields reads them through TMEEmuaProvider.
        src = this.provider;
        if (src instanceof TMEEmuaSecProvider)
        {
            result.appKey = src.getUserToken();
            result.qimei = this.provider.getChannel();
            result.uid = this.provider.getUid();
            result.openUdid2 = ((TMEEmuaSecProvider)this.provider).getAppVersion();
            result.udid = ((TMEEmuaSecProvider)this.provider).getHardwareInfo();
            result.openUdid = ((TMEEmuaSecProvider)this.provider).getSystemInfo();
            result.option = ((TMEEmuaSecProvider)this.provider).getWifiInfo();

            result.traceId = ((TMEEmuaSecProvider)this.provider).getTraceId();
            result.delay = ((TMEEmuaSecProvider)this.provider).isSecure() ? "1" : "0";
            result.imei = ((TMEEmuaSecProvider)this.provider).getImei();
            result.imsi = ((TMEEmuaSecProvider)this.provider).getImsi();
            result.macAddress = ((TMEEmuaSecProvider)this.provider).getMacAddress();
            result.androidId = ((TMEEmuaSecProvider)this.provider).getAndroidId();
            result.meid = ((TMEEmuaSecProvider)this.provider).getMeid();
            result.oaid = ((TMEEmuaSecProvider)this.provider).getOaid();

            result.model = ((TMEEmuaSecProvider)this.provider).getModel();
            result.networkOperator = ((TMEEmuaSecProvider)this.provider).getNetworkOperator();

            result.roCpu = ((TMEEmuaSecProvider)this.provider).getRoCpu();
            result.roCpuList = ((TMEEmuaSecProvider)this.provider).getRoCpuList();
            result.roProduct = ((TMEEmuaSecProvider)this.provider).getRoProduct();
            result.roHardware = ((TMEEmuaSecProvider)this.provider).getRoHardware();

            result.bluetoothAddress = ((TMEEmuaSecProvider)this.provider).getBluetoothAddress();
            result.localIp = ((TMEEmuaSecProvider)this.provider).getLocalIp();
            result.inputMethodList = ((TMEEmuaSecProvider)this.provider).getInputMethodList();
            result.hostUuid = ((TMEEmuaSecProvider)this.provider).getHostUuid();
            result.channelId = ((TMEEmuaSecProvider)this.provider).getChannelId();
        }
    }

    /**
     * initCameraInfo runs first, so the hardware source is opened and sensor collection started
     * before the other collectors are created. It returns false only for a null context.
     */
    private boolean initCollectors()
    {
        if (this.context == null)
        {
            return false;
        }

        initCameraInfo();
        this.systemInfo = DeviceInfoCollector.getInstance(this.context);
        this.sensorInfo = new DeviceInfoCollector2(this.context);
        this.telephonyInfo = TelephonyInfo.getInstance(this.context);
        this.processInfo = new ProcessInfo(this.context);
        return true;
    }

    // Schema selects the set of fields: 1 full, 2 provider only, 3 security subset, 4 minimal
    @Override
    public EmuaResult getChannel(int schema)
    {
        EmuaResult result = new EmuaResult();
        result.schemaVersion = schema;
        // The timestamp is taken before any collection, so it marks when the request started, in
        // milliseconds since the epoch.
        result.startTime = String.valueOf(System.currentTimeMillis());
        try {
            if (!initCollectors()) {
                // With a null context, the result carries only schemaVersion and startTime.
                return result;
            }
            // A schema number outside 1 to 4 matches no case, so the result again carries only
            // schemaVersion and startTime.
            switch (schema) {
                case 1:
                    fillFullFields(result);
                    break;
                case 2:
                    fillEmuaFields(result);
                    break;
                case 3:
                    fillSecFields(result);
                    break;
                case 4:
                    fillMinimalFields(result);
                    break;
            }
        } catch (Throwable t) {
            DebugLog.logThrowable(t);
        } finally {
            // This runs even when filling throws, so the hardware source opened by initCameraInfo
            // is closed on every path.
            releaseCameraInfo();
        }
        return result;
    }

    /**
     * Creates a new CameraInfo on each call, opens its hardware source and starts sensor
     * collection if it has not started. Pair it with releaseCameraInfo.
     */
    public void initCameraInfo()
    {
        if (this.context != null)
        {
            this.cameraInfo = new CameraInfo(this.context);
            this.cameraInfo.openHardware();
            this.cameraInfo.checkSensorAvailable();
        }
    }

    /**
     * Only the hardware source is closed; sensor collection started by checkSensorAvailable is
     * left running.
     */
    private void releaseCameraInfo()
    {
        if (this.cameraInfo != null)
        {
            this.cameraInfo.closeHardware();
        }
    }
}
