package com.lordaren.tuned.entry.tab;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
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

import java.time.Duration;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;

/**
 * A chart's web page locks the inspire tab's top tabs and the rank page's chart tabs with command
 * 1110052 (status 0), and unlocks them with status 1.
 */
@RunWith(RobolectricTestRunner.class)
public class RankWebTabsLockTest {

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
    public void aChartPageLocksAndUnlocksTheTabs() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        JSONObject rankConfig = new JSONObject().put("title", "榜单").put("tabs", new JSONArray()
                .put(new JSONObject().put("name", "热歌").put("url", "https://rank.example/hot").put("tabid", 100))
                .put(new JSONObject().put("name", "新歌").put("url", "https://rank.example/new").put("tabid", 5)));
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("realtime.listen.switchparam.inspire_rank_tabs", rankConfig.toString())
                .put("realtime.listen.switchparam.cylevel.music_library", false));
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        NavigationUtils.openInspireTabByIndex(2);
        idle();
        RankTabFragment rankPage = findRankPage(controller.get());
        RankWebFragment web = null;
        for (Fragment page : rankPage.getChildFragmentManager().getFragments()) {
            if (page instanceof RankWebFragment && rankPage.isFragmentSelected((RankWebFragment) page)) {
                web = (RankWebFragment) page;
            }
        }

        web.getProxy().superCall(1110052, "{\"status\":0}");
        idle();
        assertFalse(rankPage.getParentFragment().getView().findViewById(R.ViewIdResources.tab_view).isEnabled());
        assertFalse(rankPage.getView().findViewById(R.ViewIdResources.rank_tab_view).isEnabled());

        web.getProxy().superCall(1110052, "{\"status\":1}");
        idle();
        assertTrue(rankPage.getParentFragment().getView().findViewById(R.ViewIdResources.tab_view).isEnabled());
        assertTrue(rankPage.getView().findViewById(R.ViewIdResources.rank_tab_view).isEnabled());
        controller.destroy();
    }

    private static RankTabFragment findRankPage(MediaActivity activity) {
        for (Fragment top : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : top.getChildFragmentManager().getFragments()) {
                if (tab instanceof InspireTabFragment) {
                    for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                        if (page instanceof RankTabFragment) {
                            return (RankTabFragment) page;
                        }
                    }
                }
            }
        }
        throw new AssertionError("no rank page");
    }
}
