package com.zaltatro.common.player.kugouplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.process3.ProcessType;

import java.lang.reflect.Proxy;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.dsd.USBSoundBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A USB DAC plugged in without permission yet: the controller asks the system for it with a
 * PendingIntent to its own receiver. On targetSdk 31+ the PendingIntent must say whether it is
 * mutable (else the platform throws and no permission is ever asked), and it has to be mutable,
 * as the system answers by filling in the "permission" and "device" extras.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbDacPermissionRequestTest {

    @Test
    public void aDacWithoutPermissionIsAskedForItWithAMutablePendingIntent() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        // a USB audio device (class 239, subclass 2, protocol 1), not yet allowed
        Object builder = ReflectionHelpers.callConstructor(
                ReflectionHelpers.loadClass(UsbDevice.class.getClassLoader(), "android.hardware.usb.UsbDevice$Builder"),
                ClassParameter.from(String.class, "/dev/bus/usb/001/002"), ClassParameter.from(int.class, 0x1234),
                ClassParameter.from(int.class, 0x5678), ClassParameter.from(int.class, 239),
                ClassParameter.from(int.class, 2), ClassParameter.from(int.class, 1),
                ClassParameter.from(String.class, "maker"), ClassParameter.from(String.class, "dac"),
                ClassParameter.from(String.class, "1.0"), ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[0]),
                ClassParameter.from(String.class, "serial"), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false));
        Class<?> readerType = ReflectionHelpers.loadClass(UsbDevice.class.getClassLoader(), "android.hardware.usb.IUsbSerialReader");
        Object reader = Proxy.newProxyInstance(readerType.getClassLoader(), new Class<?>[] {readerType},
                (proxy, method, args) -> "getSerial".equals(method.getName()) ? "serial" : null);
        UsbDevice dac = ReflectionHelpers.callInstanceMethod(builder, "build", ClassParameter.from(readerType, reader));
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(dac, false);

        assertFalse(UsbSoundCardController.getInstance().checkAndOpenUsbDevice(app));

        Intent answer = new Intent(UsbSoundCardController.ACTION_USB_SOUND_CARD_PERMISSION)
                .setComponent(new ComponentName(app, USBSoundBroadcastReceiver.class.getName()));
        PendingIntent asked = PendingIntent.getBroadcast(app, 0, answer,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertNotNull("the permission request was never built", asked);
        assertTrue("flags " + shadowOf(asked).getFlags(),
                (shadowOf(asked).getFlags() & PendingIntent.FLAG_MUTABLE) != 0);
    }
}
