package com.zaltatro.android.scan.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.scan.widget.ScanningView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

/**
 * When the scan ends, the page waits only for what is left of the scanning animation's 2.8 s:
 * after 1.5 s of animation the end shows within the next 2 s.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanEndAnimDelayTest {

    @Test
    public void theScanEndWaitsOnlyForTheRestOfTheAnimation() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<ScanFragment> controller = Robolectric.buildActivity(ScanFragment.class).setup();
        ScanFragment page = controller.get();
        page.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ScanningView scanningView = page.findViewById(R.ViewIdResources.scanning_view);
        assertFalse(scanningView.isScanFinished());

        Thread.sleep(1500);
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.scan_over"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertTrue(scanningView.isScanFinished());
        controller.destroy();
    }
}
