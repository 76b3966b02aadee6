package com.zaltatro.android.app.userfeedback.history;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.msgcenter.utils.FeedbackMsgHelper;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.setting.CommonSettingPrefs;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A reply to the user's feedback arriving while its reply page is open (FeedbackMsgHelper
 * broadcasts the feedback's id): the page's receiver asks the conversation again.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackReplyRefreshTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        server.answer(200, "{\"status\":1,\"data\":{\"list\":[]}}");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.utilmodule.url.suggestionconvers", server.url("/convers")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
        CommonSettingPrefs.getInstance().setPendingFeedbackFid(-1);
    }

    private int conversRequests() {
        int n = 0;
        synchronized (server.received) {
            for (LoopbackServer.Received r : server.received) {
                if (r.path.startsWith("/convers")) {
                    n++;
                }
            }
        }
        return n;
    }

    private int waitForRequests(int atLeast) throws InterruptedException {
        for (int i = 0; i < 100 && conversRequests() < atLeast; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
        return conversRequests();
    }

    @Test
    public void aReplyArrivingAsksTheConversationAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackDetailFragment.class)
                .putExtra(FeedbackDetailFragment.EXTRA_FID, "4321")
                .putExtra(FeedbackDetailFragment.EXTRA_INIT_CONTENT, "播放时没有声音")
                .putExtra(FeedbackDetailFragment.EXTRA_INIT_TIME, "2020-01-02 08:30:00");
        ActivityController<FeedbackDetailFragment> controller =
                Robolectric.buildActivity(FeedbackDetailFragment.class, intent).setup();
        int first = waitForRequests(1);
        assertTrue("the page asks its conversation when it opens", first >= 1);

        FeedbackMsgHelper.saveFidAndNotify(4321);
        assertTrue("the reply makes the page ask again", waitForRequests(first + 1) > first);
        controller.destroy();
    }
}
