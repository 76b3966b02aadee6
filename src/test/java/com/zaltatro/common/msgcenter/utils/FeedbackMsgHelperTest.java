package com.zaltatro.common.msgcenter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.msgcenter3.MsgNotifyUtils;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.setting.CommonSettingPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * A reply to the user's feedback that arrives with the fetched messages is kept out of the list and
 * shown as the message centre's feedback entry.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackMsgHelperTest {

    private Object keptChannel;

    @Before
    public void setUp() throws Exception {
        // A fresh local channel: the reply's fid broadcast (nothing here runs the main looper to
        // deliver it) must not wait in the process-wide one for the feedback receivers of the main
        // screens earlier tests opened, to reach them in a later test.
        Field channel = LocalBroadcastManager.class.getDeclaredField("mInstance");
        channel.setAccessible(true);
        keptChannel = channel.get(null);
        channel.set(null, null);
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        forgetFeedback();
    }

    @After
    public void tearDown() throws Exception {
        forgetFeedback();
        Field channel = LocalBroadcastManager.class.getDeclaredField("mInstance");
        channel.setAccessible(true);
        channel.set(null, keptChannel);
    }

    private static void forgetFeedback() {
        CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
        prefs.remove(CommonSettingPrefs.Keys.FEEDBACK_MSG);
        prefs.remove(CommonSettingPrefs.Keys.FEEDBACK_MAX_MSG_ID);
        prefs.remove(CommonSettingPrefs.Keys.FEEDBACK_MAX_ADD_TIME);
        prefs.remove(CommonSettingPrefs.Keys.PENDING_FEEDBACK_FID);
    }

    @Test
    public void aFeedbackReplyBecomesTheFeedbackEntry() throws InterruptedException {
        MsgEntity reply = MsgEntity.buildEmptyMsg("feedback", 0L, 100L, 0, 0L, "{\"alert\":\"thanks\",\"time\":100,\"fid\":3}");
        reply.msgid = 9;
        assertTrue(FeedbackMsgHelper.interceptFeedbackMsg(reply));

        Pair<MsgEntity, Integer> entry = null;
        for (int i = 0; i < 100 && entry == null; i++) {
            Thread.sleep(20);
            entry = MsgNotifyUtils.getFeedbackEntity(RuntimeEnvironment.getApplication());
        }
        assertNotNull(entry);
        assertEquals("thanks", entry.first.message);
    }
}
