package com.zaltatro.framework.mymusic.playcount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playcount.PlayCountRepository;

/**
 * The new play-count caliber (a signed-in user with the caliber switched on): each valid play the
 * player announces (StatusChangeListener hands it to PlayCountManager.countPlay) raises the song's
 * count of the signed-in user, which the lists then fill in.
 */
@RunWith(RobolectricTestRunner.class)
public class CaliberPlayCountTest {

    private static final long MIX_ID = 880301L;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.switchparam.history_update_programme", 0));
        CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
        prefs.setPlayCountCaliberEnabled(true);
        prefs.putBoolean(CommonSettingPrefs.Keys.NETWORK_ALLOWED_ON_WIFI, true);
        prefs.putBoolean(CommonSettingPrefs.Keys.PLAY_COUNT_SETTING_ENABLED, true);
    }

    @After
    public void tearDown() {
        PlayCountManager.INSTANCE.reset();
        CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
        prefs.setPlayCountCaliberEnabled(false);
        prefs.remove(CommonSettingPrefs.Keys.NETWORK_ALLOWED_ON_WIFI);
        prefs.remove(CommonSettingPrefs.Keys.PLAY_COUNT_SETTING_ENABLED);
        ConfigManager2.getInstance().clearCache();
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
    }

    private static void awaitCount(long expected) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (PlayCountRepository.INSTANCE.getTotalForMix(MIX_ID) != expected && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    @Test
    public void eachValidPlayRaisesTheSignedInUsersCount() throws Exception {
        assertTrue(PlayCountManager.INSTANCE.isEnabled());

        PlayCountManager.INSTANCE.countPlay(MIX_ID);
        awaitCount(1);
        PlayCountManager.INSTANCE.countPlay(MIX_ID);
        awaitCount(2);

        KGMusicForUI song = new KGMusicForUI();
        song.setMixId(MIX_ID);
        PlayCountManager.INSTANCE.fillMusicPlayCounts(Collections.singletonList(song));
        assertEquals(2, song.getPlayCount());
    }
}
