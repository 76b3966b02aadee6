package com.zaltatro.common.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chat.db.MsgSettingDao;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.setting.DefaultPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A message switch turned off on the settings page (KGCheckBoxPreference hands it to
 * MsgSettingManager.updateSetting): it is kept as unsynced, sent to the settings server, and once
 * the server accepts it the row is marked synced and the switch's preference follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSettingUploadTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.mcenter.url.setting_disturb", server.url("/setting_disturb")));
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        MsgSettingDao.clearUserSettings("42");   // no unsynced switch an earlier test left
    }

    @After
    public void tearDown() {
        DefaultPrefs.getInstance().setFxFollowEnabled(true);
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        ConfigManager2.getInstance().clearCache();
        server.close();
    }

    @Test
    public void aSwitchTurnedOffIsUploadedAndMarkedSynced() throws Exception {
        server.answer(200, "{\"status\":1,\"errcode\":0}");
        DefaultPrefs.getInstance().setFxFollowEnabled(true);

        assertTrue(MsgSettingManager.getInstance().updateSetting("fxfollow", 1, false));
        for (int i = 0; i < 200 && (MsgSettingDao.getUnsyncedSettings() != null || DefaultPrefs.getInstance().isFxFollowOn()); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("/setting_disturb", server.last().path);
        JSONObject sent = new JSONObject(server.last().bodyText()).getJSONArray("disturbList").getJSONObject(0);
        assertEquals("fxfollow", sent.getString("tag"));
        assertEquals(1, sent.getInt("status"));
        assertNull(MsgSettingDao.getUnsyncedSettings());
        assertFalse(DefaultPrefs.getInstance().isFxFollowOn());
    }
}
