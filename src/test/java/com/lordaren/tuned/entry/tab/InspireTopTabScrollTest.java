package com.lordaren.tuned.entry.tab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.nplayer.view.tab.TextTabView;
import com.zaltatro.common.base.MainFragmentContainer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;

/** The inspire tab's top tabs scroll in their strip so that the selected tab is in view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InspireTopTabScrollTest {

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @After
    public void tearDown() {
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void aSelectedTabBeyondTheStripIsScrolledIntoView() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        JSONObject rankConfig = new JSONObject().put("title", "Weekly hot song chart of the whole year").put("tabs", new JSONArray()
                .put(new JSONObject().put("name", "热歌").put("url", "https://rank.example/hot").put("tabid", 100)));
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("realtime.listen.switchparam.inspire_rank_tabs", rankConfig.toString())
                .put("realtime.listen.switchparam.cylevel.music_library", false));
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        NavigationUtils.openInspireTabByIndex(2);
        idle();
        View root = findInspireTab(controller.get()).getView();
        HorizontalScrollView strip = root.findViewById(R.ViewIdResources.vm_top_tab_scroll);
        TextTabView tabs = root.findViewById(R.ViewIdResources.tab_view);
        strip.computeScroll();

        assertTrue(tabs.getSelectedIndex() == 1 && tabs.getWidth() > strip.getWidth());
        float center = tabs.getTabCenterX(1) - strip.getScrollX();
        assertTrue(center + " of " + strip.getWidth(), center >= 0 && center <= strip.getWidth());
        controller.destroy();
    }

    private static InspireTabFragment findInspireTab(MediaActivity activity) {
        for (Fragment top : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : top.getChildFragmentManager().getFragments()) {
                if (tab instanceof InspireTabFragment) {
                    return (InspireTabFragment) tab;
                }
            }
        }
        throw new AssertionError("no inspire tab");
    }
}
