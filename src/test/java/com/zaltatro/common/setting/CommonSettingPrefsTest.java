package com.zaltatro.common.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The common settings file ("<package>_common_setting"): values written are read back, also by
 * a later instance that reads the file; per-user and per-id values are kept apart.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonSettingPrefsTest {

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        dropInstance();
    }

    // A process-wide singleton bound to the first context: drop it, so the next test has its own.
    @After
    public void tearDown() throws Exception {
        CommonSettingPrefs.getInstance().clear();
        dropInstance();
    }

    private static void dropInstance() throws Exception {
        Field instance = CommonSettingPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void settingsAreStoredInTheCommonFileAndReadBackByALaterInstance() throws Exception {
        CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
        prefs.setAutoStartEnabled(false);
        prefs.setAlarmCustomMinutes(45);
        prefs.setCoverPendingPlaylistIds(12L, "3,7");
        prefs.setVirtualModelCloseTimes(5L, 2);

        dropInstance();
        CommonSettingPrefs later = CommonSettingPrefs.getInstance();
        assertFalse(later.getAutoStartEnabled());
        assertEquals(45L, later.getAlarmCustomMinutes());
        assertEquals("3,7", later.getCoverPendingPlaylistIds(12L));
        assertEquals(2, later.getVirtualModelCloseTimes(5L));
        String file = RuntimeEnvironment.getApplication().getPackageName() + "_common_setting";
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE)
                .getBoolean(CommonSettingPrefs.Keys.AUTO_START_ENABLED, true));
    }

    @Test
    public void aFreshInstallReadsAsSignedOutWithDefaults() {
        CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
        assertEquals(0L, prefs.getUserId());
        assertEquals("", prefs.getToken());
        assertEquals(0, prefs.getVipType());
        assertTrue(prefs.getAutoStartEnabled());
        assertEquals("0_0", prefs.getWechatTipRecord(1L));
        // A path never mapped reads as itself.
        assertEquals("/sdcard/a.jpg", prefs.getLocalPicPath("/sdcard/a.jpg"));
    }

    @Test
    public void valuesKeptPerUserOrIdDoNotMix() {
        CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
        prefs.setCoverPendingPlaylistIds(1L, "10");
        prefs.setCoverPendingPlaylistIds(2L, "20");
        prefs.setPlayerPageBbsCanShow(100L);

        assertEquals("10", prefs.getCoverPendingPlaylistIds(1L));
        assertEquals("20", prefs.getCoverPendingPlaylistIds(2L));
        assertTrue(prefs.canShowPlayerPageBbs(100L));
        assertFalse(prefs.canShowPlayerPageBbs(101L));
    }

    @Test
    public void theDeviceUuidIsMadeOnceAndKept() throws Exception {
        String uuid = CommonSettingPrefs.getInstance().getUuid();
        assertEquals(32, uuid.length());
        assertEquals(uuid, CommonSettingPrefs.getInstance().getUuid(3));
        dropInstance();
        assertEquals(uuid, CommonSettingPrefs.getInstance().getUuid());

        String key = CommonSettingPrefs.getInstance().getDefaultKey(RuntimeEnvironment.getApplication());
        assertTrue(key.matches("[0-9a-f]{32}"));
        assertEquals(key, CommonSettingPrefs.getInstance().getDefaultKey(RuntimeEnvironment.getApplication()));
        assertNotEquals(uuid, key);
    }

    @Test
    public void aNullTextRemovesTheValueAndResettingTheCustomSkinDropsIt() {
        CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
        prefs.setCoverPendingPlaylistIds(1L, "10");
        prefs.setCoverPendingPlaylistIds(1L, null);
        assertEquals("", prefs.getCoverPendingPlaylistIds(1L));
        assertFalse(prefs.contains(CommonSettingPrefs.Keys.COVER_PENDING_PLAYLIST_IDS + "_1"));

        prefs.putString(CommonSettingPrefs.Keys.CUSTOM_SKIN_PATH, "/skins/mine");
        prefs.putBoolean(CommonSettingPrefs.Keys.CUSTOM_SKIN_ENABLED, true);
        prefs.resetCustomSkin();
        assertFalse(prefs.contains(CommonSettingPrefs.Keys.CUSTOM_SKIN_PATH));
        assertFalse(prefs.getBoolean(CommonSettingPrefs.Keys.CUSTOM_SKIN_ENABLED, true));
    }
}
