package com.zaltatro.ktv.android.square;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The square centre builds one friends' page per tab its tab-list request answers. Its pager binds
 * the tab strip through the tab container view the page names (ktv_tab_view_container); the
 * layout lacked that view, so the setup threw, the default tabs were added on top and no page
 * was ever shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareCenterTabsTest {

    private final LoopbackServer server;
    private ActivityController<KGShareBaseActivity> controller;

    public SquareCenterTabsTest() throws Exception {
        server = new LoopbackServer();
    }

    @After
    public void close() {
        if (controller != null) controller.destroy();
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void theSquareShowsAPageForEachTabTheServerNames() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server.answer(200, "{\"code\":0,\"data\":{\"list\":[{\"tagName\":\"A\",\"tagType\":7},{\"tagName\":\"B\",\"tagType\":8}]}}");
        ConfigManager2.getInstance().applyJson(new JSONObject().put("ktv.dynamic.url.square_tab_type_list", server.url("/tabs")));
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        SquareCenterFragment page = new SquareCenterFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        for (int i = 0; i < 20 && page.getChildFragmentManager().getFragments().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        List<Fragment> pages = page.getChildFragmentManager().getFragments();
        assertEquals(2, pages.size());
        assertEquals(7, pages.get(0).getArguments().getInt("squareTabType"));
        assertEquals(8, pages.get(1).getArguments().getInt("squareTabType"));
    }
}
