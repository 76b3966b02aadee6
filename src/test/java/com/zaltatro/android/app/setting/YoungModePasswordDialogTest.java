package com.zaltatro.android.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.youngmode.TeenagerLimitDialog;
import com.zaltatro.common.youngmode.YoungModeInputPwdDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import popup2.FrequencyRecordStorage;

/**
 * The young-mode password host, started as YoungModePasswordActivity.go starts it (type 2), shows
 * its password dialog 200 ms later (the dialog sets its popup's FrameLayout margin while set up).
 */
@RunWith(RobolectricTestRunner.class)
public class YoungModePasswordDialogTest {

    @Test
    public void thePasswordHostShowsItsPasswordDialog() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoungModePasswordActivity.class)
                .putExtra(YoungModePasswordActivity.TYPE, 2);
        // Fresh dialog rules, so showing the dialog does not ask the rules server for them.
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        ActivityController<YoungModePasswordActivity> controller =
                Robolectric.buildActivity(YoungModePasswordActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int i = 0; i < 100 && !YoungModeInputPwdDialog.isDialogShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
        }

        assertTrue(YoungModeInputPwdDialog.isDialogShowing());
        controller.destroy();
    }

    /**
     * Outside the picked period (type 3) the host shows the time-limit dialog instead; its only
     * button leaves for the parental mode page, marked as coming from that dialog, and closes the host.
     */
    @Test
    public void theLimitDialogLeavesForTheParentalModePage() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoungModePasswordActivity.class)
                .putExtra(YoungModePasswordActivity.TYPE, 3);
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        ActivityController<YoungModePasswordActivity> controller =
                Robolectric.buildActivity(YoungModePasswordActivity.class, intent).setup();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof TeenagerLimitDialog); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
        }

        ((TeenagerLimitDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ParentalPatternSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ParentalPatternSettingActivity.FROM_WARNING_DIALOG, next.getStringExtra(ParentalPatternSettingActivity.KEY_FROM));
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
