package com.zaltatro.android.app.userfeedback.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.cache5.KgFileCache;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;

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
 * The "no feedback yet" tip belongs to the feedback pages' empty views: the "my feedback" history
 * opened while its list cannot be fetched (the server refuses the connection) shows the feedback
 * kept from the last visit without it, and so does the reply page showing the user's question and
 * its reply.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackEmptyTipTest {

    private static final String CACHE_KEY = "FeedbackListFragment_CACHE_KEY";
    private final Application app = RuntimeEnvironment.getApplication();
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        server = new LoopbackServer();
        server.answer(200, "{\"status\":1,\"data\":{\"info\":[{\"content\":\"fixed\","
                + "\"addtime\":\"2020-01-03 09:00:00\",\"rid\":1,\"from\":2}]}}");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.utilmodule.qa.suggestion_list_v1", LoopbackServer.closedUrl("/list"))
                .put("listen.utilmodule.url.suggestionconvers", server.url("/convers")));
    }

    @After
    public void tearDown() {
        server.close();
        KgFileCache.getFileCache(app).remove(CACHE_KEY);
        ConfigManager2.getInstance().clearCache();
    }

    /** Waits until the list holds a row, then lets the request hand its end to the page. */
    private static ListAdapter rowsOf(Activity page, int listId) throws InterruptedException {
        ListView list = page.findViewById(listId).findViewById(android.R.id.list);
        for (int tries = 0; tries < 100 && list.getAdapter().getCount() == 0; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
        }
        for (int tries = 0; tries < 20; tries++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
        }
        return list.getAdapter();
    }

    @Test
    public void theHistoryShowsTheKeptFeedbackWithoutTheEmptyTip() throws Exception {
        KgFileCache.getFileCache(app).put(CACHE_KEY, "{\"status\":1,\"data\":{\"list\":"
                + "[{\"content\":\"old question\",\"fid\":7,\"addtime\":\"2024-01-01\"}]}}");
        ActivityController<FeedbackListFragment> history = Robolectric.buildActivity(FeedbackListFragment.class,
                new Intent(app, FeedbackListFragment.class)).setup();

        assertEquals(1, rowsOf(history.get(), R.ViewIdResources.kg_fb_history_list).getCount());
        TextView tip = history.get().findViewById(R.ViewIdResources.show_tips);
        assertEquals("还没有任何反馈", tip.getText().toString());
        assertFalse("the empty view's tip is not shown over kept feedback", tip.isShown());
        history.destroy();
    }

    @Test
    public void theReplyPageShowsItsConversationWithoutTheEmptyTip() throws Exception {
        Intent intent = new Intent(app, FeedbackDetailFragment.class)
                .putExtra(FeedbackDetailFragment.EXTRA_FID, "4321")
                .putExtra(FeedbackDetailFragment.EXTRA_INIT_CONTENT, "播放时没有声音")
                .putExtra(FeedbackDetailFragment.EXTRA_INIT_TIME, "2020-01-02 08:30:00");
        ActivityController<FeedbackDetailFragment> reply = Robolectric.buildActivity(FeedbackDetailFragment.class, intent).setup();

        assertEquals(2, rowsOf(reply.get(), R.ViewIdResources.kg_fb_detail_list).getCount());
        TextView tip = reply.get().findViewById(R.ViewIdResources.kg_fb_detail_show_tips);
        assertEquals("还没有任何反馈...", tip.getText().toString());
        assertFalse("the empty view's tip is not shown over the conversation", tip.isShown());
        reply.destroy();
    }
}
