package com.zaltatro.framework.dsd;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.process3.ProcessType;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.service.PlaybackServiceStandIn;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * A USB DAC unplugged while the player sends its sound to it: the system's detach broadcast reaches
 * the manifest's USB sound receiver, which, on its own handler thread after its 100 ms merge delay,
 * sees USB output on (the flag the sound card controller sets when it opens the device) and has
 * the playback service close the USB sound card connection.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbDacDetachTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    @After
    public void tearDown() {
        CommonEnvManager.setFlag260(false);
    }

    @Test
    public void unpluggingTheDacInUsbOutputClosesTheUsbConnection() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        final CountDownLatch closed = new CountDownLatch(1);
        service.publish((method, args) -> {
            if ("closeConnection".equals(method)) {
                closed.countDown();
                return true;
            }
            return PlaybackServiceStandIn.DEFAULT;
        });
        CommonEnvManager.setFlag260(true);

        new USBSoundBroadcastReceiver().onReceive(app,
                new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, dac()));

        // the receiver's 100 ms delay runs on the (paused) test clock
        for (int i = 0; i < 50 && !closed.await(100, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(closed.await(0, TimeUnit.SECONDS));
    }

    /** A USB audio device (class 239, subclass 2, protocol 1), as the system hands it in the extra. */
    private static UsbDevice dac() {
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
        return ReflectionHelpers.callInstanceMethod(builder, "build", ClassParameter.from(readerType, reader));
    }
}
