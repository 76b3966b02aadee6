package com.zaltatro.android.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.chat.db.ChatCacheCleaner;
import app.dialog3.MessageDialog;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.common.R;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import popup2.FrequencyRecordStorage;

/**
 * The message settings page's clear-records row, confirmed in its dialog, clears the signed-out
 * user's stored messages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingMsgClearRecordTest {

    private static final String TAG = "chat";

    @Before
    public void setUp() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.mcenter.url.setting_qryall", LoopbackServer.closedUrl("/setting_qryall"))
                .put("listen.mcenter.url.setting_disturb", LoopbackServer.closedUrl("/setting_disturb")));
    }

    @After
    public void tearDown() {
        ConfigManager2.getInstance().clearCache();
        ChatCacheCleaner.clearMessages();
    }

    @Test
    public void theConfirmedClearRemovesTheStoredMessages() throws InterruptedException {
        MsgEntity message = new MsgEntity();
        message.tag = TAG;
        message.msgid = 7001;
        message.message = "{}";
        message.addtime = 1;
        assertNotEquals(-1L, ChatCacheCleaner.saveMsg(message));
        SettingMsgFragment page = Robolectric.buildActivity(SettingMsgFragment.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.findPreference(page.getString(R.string.st_clear_chat_record_key)).performClick(page.getPreferenceScreen());
        // The dialog queue checks the dialog on a work thread, then shows it on the main thread.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof MessageDialog); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        ((MessageDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
        for (int i = 0; i < 100 && ChatCacheCleaner.getMsgRecordId(TAG, 0, 7001) != -1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(-1L, ChatCacheCleaner.getMsgRecordId(TAG, 0, 7001));
    }
}
