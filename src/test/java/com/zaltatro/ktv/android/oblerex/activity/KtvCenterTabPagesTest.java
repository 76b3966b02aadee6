package com.zaltatro.ktv.android.oblerex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The sing centre (KTVCenterFragment) sets up its pager with a page for each tab and opens on the
 * recommend tab, whose room list asks the server for its rooms. The centre's own step after the
 * pager's setup (run from its onActivityCreated) bore the container's setup name, so it took the
 * setup's place: no tab page was ever added and no room list was requested.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvCenterTabPagesTest {

    private final LoopbackServer server;
    private ActivityController<KGShareBaseActivity> controller;

    public KtvCenterTabPagesTest() throws Exception {
        server = new LoopbackServer();
    }

    @After
    public void close() {
        if (controller != null) controller.destroy();
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theCentreShowsItsTabPagesAndTheRecommendTabAsksForRooms() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server.answer(200, "{\"status\":1,\"data\":{\"total_num\":0,\"room_list\":[]}}");
        ConfigManager2.getInstance().applyJson(new JSONObject().put("ktv.oblerex.url.tag_room", server.url("/rooms")));
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        KTVCenterFragment page = new KTVCenterFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        for (int i = 0; i < 20 && server.received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        assertEquals(page.tabEntities.size(), page.getChildFragmentManager().getFragments().size());
        assertTrue(page.getCurrentFragment() instanceof KtvCenterListFragment);
        assertTrue(page.getCurrentFragment().isAdded());
        assertEquals(100, page.getCurrentFragment().getArguments().getInt("arg_swipe_id"));
        assertEquals("/rooms", server.received.get(0).path);
    }
}
