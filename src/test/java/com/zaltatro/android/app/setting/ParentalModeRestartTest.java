package com.zaltatro.android.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.process3.ProcessType;
import app.user.CommonEnvManager;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.youngmode.YoungModePrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Young mode opened in an earlier run (its cloud password kept in the "youngmode" prefs, as a
 * successful opening saves it) is still on after a restart, when the in-memory copy is empty: the
 * parental setting page asks for the password to close it, not for a new one to open it, and the
 * daily-limit checks count it as on.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalModeRestartTest {

    @Test
    public void youngModeSavedInAnEarlierRunIsStillOnAfterARestart() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // What the opening left on disk: the hashed password, no expiry, set now.
        YoungModePrefs.getInstance().setParentalPatternPwdCloud("e10adc3949ba59abbe56e057f20f883e");
        YoungModePrefs.getInstance().setCloudPasswordOverdueRemainTime(-1f);
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(System.currentTimeMillis());
        // A new process: nothing in memory yet.
        CommonEnvManager.setParentalCloudPwd("");

        assertTrue(YoungModeManager.isYoungModeAvailable());
        ActivityController<ParentalPatternSettingActivity> controller =
                Robolectric.buildActivity(ParentalPatternSettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("输入密码关闭", ((TextView) controller.get().findViewById(R.id.parental_pattern_setting_tip)).getText().toString());
        controller.destroy();
    }

    @Test
    public void aYoungModePasswordPastItsPeriodAsksForANewOne() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // Opened two days ago with a one-day password (no local password was ever set).
        YoungModePrefs.getInstance().setParentalPatternPwdCloud("e10adc3949ba59abbe56e057f20f883e");
        YoungModePrefs.getInstance().setCloudPasswordOverdueRemainTime(1f);
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(System.currentTimeMillis() - 2 * 86400000L);
        CommonEnvManager.setParentalCloudPwd("");

        ActivityController<ParentalPatternSettingActivity> controller =
                Robolectric.buildActivity(ParentalPatternSettingActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("设置密码开启", ((TextView) controller.get().findViewById(R.id.parental_pattern_setting_tip)).getText().toString());
        controller.destroy();
    }

    @After
    public void closeYoungMode() {
        // As a successful close leaves it, so later tests start with young mode off.
        CommonEnvManager.setParentalCloudPwd("");
        YoungModePrefs.getInstance().setParentalPatternPwdCloud("");
        YoungModePrefs.getInstance().setCloudPasswordOverdueRemainTime(-2f);
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(-1);
    }
}
