package com.zaltatro.common.userconfig.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.setting.UserConfigSettingPrefs;
import app.settings3.UserSettings;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.worker.WorkScheduler;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings sync: the migration copies old local settings into a store that lacks them, and
 * the clear-then-save step of a sync keeps what the signed-in user chose.
 */
@RunWith(RobolectricTestRunner.class)
public class UserConfigSyncKeepsSettingsTest {

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        dropSingletons();
    }

    @After
    public void tearDown() throws Exception {
        UserConfigSettingPrefs.getForUser(0L).clear();
        UserConfigSettingPrefs.getForUser(42L).clear();
        DefaultPrefs.getInstance().remove("OFFLINE_MODE");
        DefaultPrefs.getInstance().remove("KEY_NEED_AUTO_SYNC");
        ConfigManager2.getInstance().clearCache();
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        dropSingletons();
    }

    private static void dropSingletons() throws Exception {
        Field manager = UserConfigSynManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
        Field stores = UserConfigSettingPrefs.class.getDeclaredField("instances");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
        Field prefs = DefaultPrefs.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    @Test
    public void aSyncKeepsTheSignedInUsersChoice() {
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        // The user's synced settings hold offline mode on.
        UserSettings.setOfflineModeForUser(42L, true);

        // startSync's step before a merge: clear the proxies, then save the user's values.
        UserConfigSynManager.getInstance().clearProxyConfigs(42L);
        UserConfigSynManager.getInstance().saveProxyConfigs(42L);

        assertTrue(UserSettings.isOfflineModeForUser(42L));
        assertTrue(UserSettings.isOfflineMode());
        assertTrue(DefaultPrefs.getInstance().isOfflineMode());
    }

    @Test
    public void theMigrationCopiesAnOldLocalSettingIntoAnEmptyStore() throws Exception {
        // A value an older version kept in the local settings file; the user's store is empty.
        DefaultPrefs.getInstance().putBoolean("OFFLINE_MODE", true);
        assertFalse(UserSettings.hasStringSetting(0L, "OFFLINE_MODE"));

        UserConfigSynManager.getInstance().sendSync(0);

        long end = System.currentTimeMillis() + 5000;
        while (!UserSettings.hasStringSetting(0L, "OFFLINE_MODE") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(UserSettings.hasStringSetting(0L, "OFFLINE_MODE"));
        assertTrue(UserSettings.isOfflineModeForUser(0L));
        // The rest of the migration and the sync after it end here, not in the next test.
        endSync();
    }

    private static void serveUserConfig(LoopbackServer server, String config) throws Exception {
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.cloudlistmodule.url.get_user_config", server.url("/v1/get_user_config"))
                .put("listen.cloudlistmodule.url.update_user_config", server.url("/v1/update_user_config")));
        server.answer(200, "{\"status\":1,\"data\":{\"status\":0,\"userid\":42,\"group\":[{\"name\":\"public_set\","
                + "\"version\":1,\"config\":[" + config + "]}]}}", "application/json");
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        DefaultPrefs.getInstance().setNeedAutoSync(false);
    }

    private static void endSync() throws Exception {
        Field scheduler = UserConfigSynManager.class.getDeclaredField("scheduler");
        scheduler.setAccessible(true);
        shadowOf(((WorkScheduler) scheduler.get(UserConfigSynManager.getInstance())).getLooper()).idle();
    }

    @Test
    public void aCloudSettingIsStoredInItsLocalForm() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // The cloud's local-music sort code 6 is the local list's sort 13 (QualityLevelConverter).
            serveUserConfig(server, "{\"name\":\"C_localMusicSortType\",\"value\":6}");

            UserConfigSynManager.getInstance().sendSync(1);

            long end = System.currentTimeMillis() + 10000;
            while (UserSettings.getLocalAudioSortTypeForUser(42L) != 13 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(13, UserSettings.getLocalAudioSortTypeForUser(42L));
            endSync();
        }
    }

    @Test
    public void aChangedLyricAnimationIsUploadedAsItsCloudCode() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            serveUserConfig(server, "");
            // Kept as the text "scale"; the cloud keeps it as 2 (HighlightScaleConverter).
            UserSettings.setLyricAnimationType("scale");

            UserConfigSynManager.getInstance().sendSync(1);

            String upload = null;
            long end = System.currentTimeMillis() + 10000;
            while (upload == null && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                synchronized (server.received) {
                    for (LoopbackServer.Received r : server.received) {
                        if (r.path.startsWith("/v1/update_user_config")) {
                            upload = r.bodyText();
                        }
                    }
                }
            }
            assertTrue(String.valueOf(upload), upload != null && upload.contains("{\"name\":\"C_lyricAnimType\",\"value\":2,\"type\":2}"));
            endSync();
        }
    }
}
