package com.zaltatro.android.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The song transfer page: the "go to local music" broadcast of a finished Wi-Fi transfer closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAndWifiPageTest {

    @Test
    public void theGotoLocalBroadcastClosesThePage() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<ScanAndWifiFragment> controller = Robolectric.buildActivity(ScanAndWifiFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanAndWifiFragment.class)).setup();
        ScanAndWifiFragment page = controller.get();
        assertFalse(page.isFinishing());

        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.action.wifi.transfer.goto.local"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        controller.destroy();
    }
}
