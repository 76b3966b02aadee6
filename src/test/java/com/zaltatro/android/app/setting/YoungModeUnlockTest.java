package com.zaltatro.android.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.youngmode.YoungModeInputPwdDialog;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.youngmode.YoungModePrefs;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import popup2.FrequencyRecordStorage;

/**
 * The daily limit reached in young mode: the password page (type 1, as the minute check opens it)
 * takes the parent's password, starts the day's listening time again and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class YoungModeUnlockTest {

    @After
    public void closeYoungMode() throws Exception {
        // As a successful close leaves it, so later tests start with young mode off.
        YoungModeManager.saveExpireInfo("", -2f, -1f);
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(-1);
        YoungModeManager.resetTodayPlayTime();
        // The daily limit the unlock read and cached, back to unread.
        Field limit = YoungModeManager.class.getDeclaredField("limitMinutes");
        limit.setAccessible(true);
        limit.setInt(null, -1);
    }

    @Test
    public void theParentsPasswordStartsTheDayAgainAndClosesThePage() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // Young mode on with the password "123456", and 41 minutes played today.
        YoungModeManager.saveExpireInfo("e10adc3949ba59abbe56e057f20f883e", -1f, -1f);
        YoungModeManager.addPlayTime(41 * 60_000L, false);
        for (int i = 0; i < 100 && YoungModePrefs.getInstance().getTimeLength() == 0; i++) {
            Thread.sleep(20);
        }
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoungModePasswordActivity.class)
                .putExtra(YoungModePasswordActivity.TYPE, 1);
        ActivityController<YoungModePasswordActivity> controller =
                Robolectric.buildActivity(YoungModePasswordActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int i = 0; i < 100 && !YoungModeInputPwdDialog.isDialogShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YoungModeInputPwdDialog);

        EditText password = dialog.findViewById(R.id.parental_pattern_setting_pwd_view);
        password.setText("123456");
        dialog.findViewById(R.id.jump_to_young_mode_btn).performClick();
        for (int i = 0; i < 100 && YoungModePrefs.getInstance().getTimeLength() != 0; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0L, YoungModePrefs.getInstance().getTimeLength());
        assertFalse(YoungModeManager.isPlayTimeExceeded());
        assertFalse(dialog.isShowing());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
