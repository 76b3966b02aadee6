package com.zaltatro.common.useraccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.network7.VerificationInterceptor;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A request the server asks to verify (SSA-CODE) opens the security check's function page, which
 * opens the verify web page for that request's event and then closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SsaFuncDialogActivityTest {

    private Thread request;

    @After
    public void tearDown() throws InterruptedException {
        // the request left waiting on the process-wide delegate ends here, so no later check wakes it
        if (request != null) {
            request.interrupt();
            request.join(5000);
        }
    }

    @Test
    public void theCheckPageOpensTheVerifyWebPageAndCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        SsaDelegate.getInstance();
        // The intercepted request's thread waits in onVerify until the check ends.
        request = new Thread(() -> VerificationInterceptor.getInstance().getListener()
                .onVerify("https://api.example/v1/song?x=1", "ev42"));
        request.setDaemon(true);
        request.start();
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(20);
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(SsaFuncDialogActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<SsaFuncDialogActivity> controller = Robolectric.buildActivity(SsaFuncDialogActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(KGFlexoWebActivity.class.getName(), app.getPackageManager().resolveActivity(web, 0).activityInfo.name);
        assertTrue(web.getStringExtra("web_url"), web.getStringExtra("web_url").contains("/index/ev42/"));
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
