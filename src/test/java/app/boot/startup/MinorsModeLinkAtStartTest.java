package app.boot.startup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;

import app.minors.MinorsModeLink;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.youngmode.YoungModePrefs;
import com.zaltatro.common.youngmode.minors.MinorsModeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * On a device in the system's minors mode, the main process's start (its boot unit that sets up
 * the foreground watch) links the app's young mode to it: young mode is on once the app has
 * started (a cloud password period that ran out does not end it: the link's own period never
 * expires), and off again when the system leaves minors mode (the setting's observer syncs it).
 */
@RunWith(RobolectricTestRunner.class)
public class MinorsModeLinkAtStartTest {

    @Before
    public void newProcess() throws Exception {
        resetMinorsModeManager();
    }

    @Test
    public void theStartLinksYoungModeToTheSystemMinorsMode() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putInt(resolver, "minors_mode", 1);
        Settings.Secure.putInt(resolver, "minors_mode_enabled", 1);

        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        YoungModePrefs.getInstance().setCloudPasswordOverdueRemainTime(1f);
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(System.currentTimeMillis() - 2 * 86400000L);
        new ForegroundIndicatorInitTask().run();
        assertTrue("young mode is not on after the start", waitFor(YoungModeManager::isYoungModeAvailable));

        Settings.Secure.putInt(resolver, "minors_mode_enabled", 0);
        resolver.notifyChange(Settings.Secure.getUriFor("minors_mode_enabled"), null);
        assertTrue("young mode stayed on after the system left minors mode",
                waitFor(() -> !YoungModeManager.isYoungModeAvailable()));
        assertTrue("the link still owns young mode", waitFor(() -> !MinorsModeLink.getInstance().isLinkOwnsTeenager()));
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static void resetMinorsModeManager() throws Exception {
        // A process starts with no manager: the one an earlier test's start made is dropped.
        Field instance = MinorsModeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void leave() throws Exception {
        YoungModeManager.clearExpireInfo();
        YoungModePrefs.getInstance().remove("key_cloud_password_overdue_remain_time");
        YoungModePrefs.getInstance().remove("key_cloud_password_overdue_set_time");
        CommonSettingPrefs.getInstance().remove("parental_pwd_period");
        CommonSettingPrefs.getInstance().remove("parental_pattern_set_date");
        CommonSettingPrefs.getInstance().setParentalPatternKey("");
        MinorsModeLink.getInstance().setLinkOwnsTeenager(false);
        MinorsModeLink.getInstance().setLastSystemEnabled(false);
        MinorsModeLink.getInstance().setLastAgeRange(0);
        resetMinorsModeManager();
    }
}
