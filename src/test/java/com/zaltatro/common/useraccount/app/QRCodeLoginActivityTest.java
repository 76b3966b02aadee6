package com.zaltatro.common.useraccount.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The QR code login page, opened as the login page's QR entry opens it (its arguments plus the
 * agreement's check): it shows its title and the code's place, asks the server for a code, and
 * says so when none can be loaded (no network here).
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeLoginActivityTest {

    @Test
    public void thePageAsksForACodeAndSaysWhenItCannotLoadOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        Intent intent = new Intent(app, QRCodeLoginActivity.class).putExtra("extra_auto_check", true);
        ActivityController<QRCodeLoginActivity> controller = Robolectric.buildActivity(QRCodeLoginActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        QRCodeLoginActivity activity = controller.get();
        assertEquals("二维码登录", ((TextView) activity.findViewById(R.id.common_title_bar_text)).getText().toString());
        assertNotNull(activity.findViewById(R.id.qr_code_image));
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("二维码加载失败", ShadowToast.getTextOfLatestToast());
        controller.destroy();
    }
}
