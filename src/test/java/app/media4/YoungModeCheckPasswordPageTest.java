package app.media4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.setting.YoungModePasswordActivity;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.youngmode.YoungModePrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Calendar;

import app.process3.ProcessType;

/**
 * The main screen's once-a-minute young-mode check (message 103 of its work handler), with young
 * mode on and the day's listening time used up, opens the password page with the dialog type the
 * check asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class YoungModeCheckPasswordPageTest {

    @Test
    public void theMinuteCheckOpensThePasswordPageWithItsType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was opened so far
        }

        // Young mode opened (no expiry) and 41 minutes played today, past the default daily limit
        // of 40: the night dialog (type 2) from 22:00 to 06:00, else the daily-limit one (type 1).
        YoungModeManager.saveExpireInfo("e10adc3949ba59abbe56e057f20f883e", -1f, -1f);
        YoungModeManager.addPlayTime(41 * 60_000L, false);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int type = hour >= 22 || hour < 6 ? 2 : 1;

        controller.get().getMainController().getMainHandler().sendEmptyMessage(103);
        Intent page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the check opened no page", page);
        assertEquals(YoungModePasswordActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(type, page.getIntExtra(YoungModePasswordActivity.TYPE, 0));
        controller.destroy();
    }

    @After
    public void closeYoungMode() {
        // As a successful close leaves it, so later tests start with young mode off.
        YoungModeManager.saveExpireInfo("", -2f, -1f);
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(-1);
        YoungModeManager.resetTodayPlayTime();
    }
}
