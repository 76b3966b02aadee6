package com.zaltatro.fanxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tap on the live-start notification (MessageReceiver, type 8: an intent to FXNotifyJumpActivity
 * with no extras) brings the app's launch page up and closes the jump page.
 */
@RunWith(RobolectricTestRunner.class)
public class FXNotifyJumpActivityTest {

    @Test
    public void theNotificationTapOpensTheApp() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), FXNotifyJumpActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        FXNotifyJumpActivity jump = Robolectric.buildActivity(FXNotifyJumpActivity.class, tap).setup().get();

        Intent started = shadowOf(jump).getNextStartedActivity();
        assertEquals("com.zaltatro.android.app.splash.SplashActivity", started.getComponent().getClassName());
        assertTrue(jump.isFinishing());
    }
}
