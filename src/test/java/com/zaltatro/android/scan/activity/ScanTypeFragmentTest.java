package com.zaltatro.android.scan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.KGIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

/** The scan entry page, opened as the navigation opens it, starts a full scan and closes when the scan page says so. */
@RunWith(RobolectricTestRunner.class)
public class ScanTypeFragmentTest {

    @Test
    public void scanAllStartsAFullScanAndTheScanPageClosesTheEntry() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ScanTypeFragment> controller = Robolectric.buildActivity(ScanTypeFragment.class, new Intent(app, ScanTypeFragment.class)).setup();
        ScanTypeFragment page = controller.get();

        page.findViewById(R.ViewIdResources.btn_scan_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ScanFragment.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("key_scan_type", -1));

        BroadcastUtils.sendBroadcast(new KGIntent(ScanTypeFragment.ACTION_FINISH));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        controller.destroy();
    }
}
