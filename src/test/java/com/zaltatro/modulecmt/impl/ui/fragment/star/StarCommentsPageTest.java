package com.zaltatro.modulecmt.impl.ui.fragment.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.res2.ViewRes;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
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
 * The star comments page opened as a comment section's "more" label opens it (HeaderViewBinder:
 * TopFragmentProvider.openFragment with the section's mixid and module code) asks the comment list
 * of that mixid and shows its comments under a title with their count. Both of its layouts (the
 * page with its title bar and list box, and the list with its input bar) were empty placeholders,
 * so the page failed before asking any comments.
 */
@RunWith(RobolectricTestRunner.class)
public class StarCommentsPageTest {

    private ActivityController<MediaActivity> controller;
    private LoopbackServer server;

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Before
    public void openTheMainScreen() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        ConfigManager2.getInstance().applyJson(new JSONObject().put("cylevel.cmt.url.cmt_list", server.url("/")));
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
    }

    @After
    public void close() {
        controller.destroy();
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theStarCommentsPageLoadsAndShowsItsComments() throws Exception {
        server.answer(200, "{\"status\":1,\"count\":1,\"childrenid\":\"c1\",\"list\":[{\"id\":\"11\","
                + "\"user_id\":\"5\",\"user_name\":\"Ann\",\"content\":\"nice song\"}]}", "application/json");

        Bundle args = new Bundle();
        args.putString("star_cmt_title", "Stars");
        args.putString("mixid", "123");
        args.putString("moduleCode", "m1");
        TopFragmentProvider.openFragment(StarCmtFrameworkFragment.class, args);
        idle();

        assertTrue(TopFragmentProvider.getCurrentFragment() instanceof StarCmtFrameworkFragment);
        assertEquals("the page asked no comments", 1, server.received.size());
        assertEquals("/v1/cmtlist", server.last().path);
        assertEquals("Stars 1", ((TextView) controller.get().findViewById(R.id.common_title_bar_text)).getText().toString());
        RecyclerView list = controller.get().findViewById(ViewRes.panel_icon);
        assertEquals(View.VISIBLE, list.getVisibility());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(ViewRes.panel_cell);
        assertEquals("Ann", name.getText().toString());
    }
}
