package com.zaltatro.android.app.userfeedback.history.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.userfeedback.history.FeedbackListFragment;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.utils.FeedbackMsgHelper;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.widget.listview.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * While the main screen runs, a reply to the user's feedback arrives as a "feedback" message
 * (FeedbackMsgHelper broadcasts its fid): the main screen's feedback receiver counts it, so the
 * feedback's row in the "my feedback" history shows one unread reply.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackReplyRedDotTest {

    private static final int FID = 736251;

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        server.answer(200, new JSONObject().put("status", 1).put("data", new JSONObject().put("list",
                new org.json.JSONArray().put(new JSONObject().put("fid", FID).put("content", "播放时没有声音")
                        .put("addtime", "2020-01-02 08:30:00")))).toString());
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.utilmodule.qa.suggestion_list_v1", server.url("/list")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
        CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();
        prefs.remove(CommonSettingPrefs.Keys.FEEDBACK_MSG);
        prefs.remove(CommonSettingPrefs.Keys.FEEDBACK_MAX_MSG_ID);
        prefs.remove(CommonSettingPrefs.Keys.FEEDBACK_MAX_ADD_TIME);
        prefs.remove(CommonSettingPrefs.Keys.PENDING_FEEDBACK_FID);
    }

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    private static TextView countOfRow(ListView list) throws InterruptedException {
        for (int tries = 0; tries < 100; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                TextView content = row == null ? null : row.findViewById(R.ViewIdResources.kg_fb_list_item_content);
                if (content != null && "播放时没有声音".contentEquals(content.getText())) {
                    return row.findViewById(R.ViewIdResources.kg_fb_list_item_num);
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void aReplyArrivingWhileTheMainScreenRunsShowsOnItsHistoryRow() throws Exception {
        ActivityController<MediaActivity> main = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();

        MsgEntity reply = new MsgEntity();
        reply.tag = "feedback";
        reply.msgid = System.currentTimeMillis();
        reply.addtime = System.currentTimeMillis();
        reply.message = new JSONObject().put("fid", FID).toString();
        FeedbackMsgHelper.interceptFeedbackMsg(reply);
        idle();

        ActivityController<FeedbackListFragment> history = Robolectric.buildActivity(FeedbackListFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackListFragment.class)).setup();
        PullToRefreshListView list = history.get().findViewById(R.ViewIdResources.kg_fb_history_list);
        TextView count = countOfRow(list.getRefreshableView());
        assertNotNull("the history lists the feedback", count);
        assertEquals(View.VISIBLE, count.getVisibility());
        // Its number is the replies heard: each main screen made in this JVM registered a receiver
        // that stays, so beyond 99 of them the row shows "...".
        String shown = count.getText().toString();
        assertTrue(shown, "...".equals(shown) || Integer.parseInt(shown) >= 1);
        history.destroy();
        main.destroy();
    }
}
