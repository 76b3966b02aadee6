package com.zaltatro.android.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.util.Calendar;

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

    @Test
    public void theStatePageCountsThePartOfADayGoneAsADayLeft() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // A 30-day password set at the last moment of the day 13 calendar days back: 12 days and
        // a part have gone, so 17 and a part remain, shown rounded up.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        YoungModePrefs.getInstance().setParentalPatternPwdCloud("e10adc3949ba59abbe56e057f20f883e");
        YoungModePrefs.getInstance().setCloudPasswordOverdueRemainTime(30f);
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(today.getTimeInMillis() - 12 * 86400000L - 1);

        ActivityController<ParentalPatternStateActivity> controller =
                Robolectric.buildActivity(ParentalPatternStateActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("有效期还剩18天，过期需重置", ((TextView) controller.get().findViewById(R.id.parental_fg_pwd_warning_tip)).getText().toString());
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
