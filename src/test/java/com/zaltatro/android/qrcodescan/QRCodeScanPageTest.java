package com.zaltatro.android.qrcodescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The scan page, laid out as drawn on a device, shows its scan frame, and its help button opens
 * the scan tips in the web page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanPageTest {

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void theHelpButtonOpensTheScanTips() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        TopFragmentProvider.openFragment(QRCodeScanFragment.class, new Bundle());
        idle();
        AbsFrameworkFragment scan = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertTrue(scan instanceof QRCodeScanFragment);
        assertTrue(scan.findViewById(com.zaltatro.android.R.ViewIdResources.qr_scan_view).getWidth() > 0);

        scan.findViewById(com.zaltatro.android.R.ViewIdResources.qrcode_scan_btn_question).performClick();
        idle();
        AbsFrameworkFragment top = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertTrue("no web page: " + top, top instanceof KGFelxoWebFragment);
        assertEquals("https://h5.example/apps/scan/tips.html", top.getArguments().getString("web_url"));
        controller.destroy();
    }
}
