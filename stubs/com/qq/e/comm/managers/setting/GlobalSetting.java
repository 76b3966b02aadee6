// Stand-in for the ad SDK (com.qq.e, not served by any registry): no ad server, every request answers no fill.
// GlobalSetting: the device setting and the app-download listener; no download runs, so the listener is never called.
package com.qq.e.comm.managers.setting;

import android.webkit.ValueCallback;

import com.qq.e.comm.managers.status.DeviceInfoSetting;
import com.qq.e.tg.download.data.MediaCustomDownloaderCallBackInfo;

public final class GlobalSetting {
    private static volatile DeviceInfoSetting deviceInfoSetting;
    private static volatile ValueCallback<MediaCustomDownloaderCallBackInfo> apkDownloadListener;

    private GlobalSetting() {
    }

    public static DeviceInfoSetting getDeviceInfoSetting() {
        return deviceInfoSetting;
    }

    public static void setDeviceInfoSetting(DeviceInfoSetting setting) {
        deviceInfoSetting = setting;
    }

    public static void registerTangramAPKDownloadListener(ValueCallback<MediaCustomDownloaderCallBackInfo> listener) {
        apkDownloadListener = listener;
    }

    public static void unregisterTangramAPKDownloadListener() {
        apkDownloadListener = null;
    }
}
