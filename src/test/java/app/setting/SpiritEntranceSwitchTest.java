package app.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.process3.ProcessType;
import app.settings3.UserSettings;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.userconfig.manager.UserConfigSynManager;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.worker.WorkScheduler;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The spirit entrance switches are on until the user turns them off (DefaultPrefs, the settings
 * reset and the sync all take on as the default): the per-user copies read the same default.
 */
@RunWith(RobolectricTestRunner.class)
public class SpiritEntranceSwitchTest {
    private static final String MINE = "KEY_ALLOW_MINE_PAGE_SPIRIT_ENTRANCE";
    private static final String USER_CENTER = "KEY_ALLOW_USER_CENTER_SPIRIT_ENTRANCE";

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        dropSingletons();
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
    }

    @After
    public void tearDown() throws Exception {
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        // the account sync the switch set off while signed in ends before the stores are cleared
        UserConfigSynManager sync = ReflectionHelpers.getStaticField(UserConfigSynManager.class, "instance");
        if (sync != null) {
            shadowOf(((WorkScheduler) ReflectionHelpers.getField(sync, "scheduler")).getLooper()).idle();
        }
        UserConfigSettingPrefs.getForUser(0L).clear();
        UserConfigSettingPrefs.getForUser(42L).clear();
        DefaultPrefs.getInstance().remove(MINE);
        DefaultPrefs.getInstance().remove(USER_CENTER);
        dropSingletons();
    }

    private static void dropSingletons() throws Exception {
        Field stores = UserConfigSettingPrefs.class.getDeclaredField("instances");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
        Field prefs = DefaultPrefs.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    @Test
    public void turningTheShownOnSwitchOffIsMarkedForTheAccountsSync() throws Exception {
        assertTrue(DefaultPrefs.getInstance().isMinePageSpiritEntranceAllowed(42L));

        // The privacy page's option turns the mine-page (and user-centre) entrance off.
        DefaultPrefs.getInstance().setMinePageSpiritEntrance(false);

        long end = System.currentTimeMillis() + 3000;
        while (!(UserSettings.getIntFlagByKey(42L, MINE) && UserSettings.getIntFlagByKey(42L, USER_CENTER))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(UserSettings.getIntFlagByKey(42L, MINE));
        assertTrue(UserSettings.getIntFlagByKey(42L, USER_CENTER));
    }

    @Test
    public void theUsersSyncedOnValueShowsOnInThePlayerRow() {
        // The account's synced settings hold the player entrance on; this device never set it.
        UserSettings.setAllowPlayerSpiritEntranceForUser(42L, true);

        assertTrue(DefaultPrefs.getInstance().isPlayerSpiritEntranceAllowed());
    }
}
