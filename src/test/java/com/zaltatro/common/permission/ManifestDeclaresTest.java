package com.zaltatro.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** What the code asks of the manifest: the permissions it requests or checks, and the attributes its components rely on. */
@RunWith(RobolectricTestRunner.class)
public class ManifestDeclaresTest {
    @Test
    public void theManifestDeclaresWhatTheCodeRequestsAndReliesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        List<String> declared = Arrays.asList(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        for (String p : new String[]{"CAMERA", "RECORD_AUDIO", "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "READ_MEDIA_IMAGES",
                "READ_MEDIA_VIDEO", "READ_MEDIA_VISUAL_USER_SELECTED", "ACCESS_COARSE_LOCATION", "ACCESS_FINE_LOCATION", "READ_CALENDAR",
                "WRITE_CALENDAR", "READ_CONTACTS", "READ_PHONE_STATE", "POST_NOTIFICATIONS", "BLUETOOTH_CONNECT", "BLUETOOTH_SCAN",
                "INTERNET", "ACCESS_NETWORK_STATE", "ACCESS_WIFI_STATE", "WAKE_LOCK", "VIBRATE", "FOREGROUND_SERVICE",
                "FOREGROUND_SERVICE_MEDIA_PLAYBACK", "FOREGROUND_SERVICE_MEDIA_PROJECTION", "WRITE_SETTINGS", "SYSTEM_ALERT_WINDOW",
                "SCHEDULE_EXACT_ALARM"}) {
            assertTrue(p, declared.contains("android.permission." + p));
        }
        ActivityInfo main = pm.getActivityInfo(new ComponentName(app, "com.zaltatro.android.app.MediaActivity"), 0);
        assertEquals(ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE,
                main.configChanges & (ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE));
        assertTrue(pm.getActivityInfo(new ComponentName(app, "com.norratra.venus.wxapi.WXEntryActivity"), 0).exported);
        for (String s : new String[]{"com.zaltatro.framework.service.ipc.peripheral.connect.SupportService",
                "com.zaltatro.framework.service.CommandIntentAcceptor", "com.zaltatro.framework.service.TMECommandIntentAcceptor",
                "com.zaltatro.framework.service.ipc.peripheral.connect.EmptyService"}) {
            assertEquals(s, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, pm.getServiceInfo(new ComponentName(app, s), 0).getForegroundServiceType());
        }
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION, pm.getServiceInfo(
                new ComponentName(app, "com.zaltatro.common.service.ScreenCaptureForgroundService"), 0).getForegroundServiceType());
        assertNotNull(pm.resolveContentProvider("com.norratra.venus.provider.message", 0));
    }
}
