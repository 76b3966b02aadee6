package com.zaltatro.framework.useraccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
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

/**
 * The "signed in on another phone" reminder: it shows its text with the change-password link and
 * a status-bar notice while it is up; "sign in again" opens the login screen and closes it, and the
 * notice goes with it.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutDialogActivityTest {

    @Test
    public void signInAgainOpensTheLoginScreenAndTheNoticeGoesWithTheDialog() {
        Context app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<LogoutDialogActivity> controller =
                Robolectric.buildActivity(LogoutDialogActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LogoutDialogActivity dialog = controller.get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        assertTrue(dialog.contentText.getText().toString().endsWith("修改密码"));
        assertEquals(1, shadowOf(notifications).size());
        // Posted with the app's icon (a notice without a small icon is refused).
        assertNotNull(shadowOf(notifications).getAllNotifications().get(0).getSmallIcon());

        dialog.findViewById(R.id.common_dialog_btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(dialog).getNextStartedActivity();
        assertNotNull(login);
        assertTrue(dialog.isFinishing());

        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(notifications).size());
    }
}
