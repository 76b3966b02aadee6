package com.zaltatro.ktv.android.oblerex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ktv.preference.ObleRexPreference;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;

import ktv.center.RoomHistoryCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A room opened from a room list goes into the visit history; the visited-rooms tab
 * (KtvCenterListMineFragment) asks the server for the details of those rooms, and shows its empty
 * state when none comes back. The request never went: the load's APM step called
 * ApmTracker.getInstance, which called itself (the tracker's own getter is getInstance4) until the
 * stack overflowed. The page's layout also lacked the empty view it looks up.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvCenterMineHistoryTest {

    private final LoopbackServer server;
    private ActivityController<KGShareBaseActivity> controller;

    public KtvCenterMineHistoryTest() throws Exception {
        server = new LoopbackServer();
    }

    @After
    public void close() {
        if (controller != null) controller.destroy();
        server.close();
        ConfigManager2.getInstance().clearCache();
        ObleRexPreference.getInstance().putString("other_room_history", "");
    }

    @Test
    public void theVisitedRoomsTabAsksForTheVisitedRoomsAndShowsItsEmptyState() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server.answer(200, "{\"code\":0,\"data\":[]}");
        ConfigManager2.getInstance().applyJson(new JSONObject().put("ktv.oblerex.url.get_room_details", server.url("/details")));
        RoomHistoryCache.addRoomHistory(4321L);
        for (int i = 0; i < 50 && ObleRexPreference.getInstance().getString("other_room_history", "").isEmpty(); i++) {
            Thread.sleep(100);
        }
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        KtvCenterListMineFragment page = new KtvCenterListMineFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        KtvEmptyView emptyView = page.getView().findViewById(R.id.ktv_empty_view);
        for (int i = 0; i < 100 && emptyView.getEmptyType() == KtvEmptyView.TYPE_LOADING; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        assertEquals("/details", server.received.get(0).path);
        assertTrue(server.received.get(0).bodyText().contains("4321"));
        assertEquals(KtvEmptyView.TYPE_EMPTY, emptyView.getEmptyType());
    }
}
