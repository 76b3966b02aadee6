package com.lordaren.tuned.entry.tab;

import static org.junit.Assert.assertFalse;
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
 * The rank page of the inspire tab with one chart and the config's hideSingleTab: the page hides
 * its tab strip's scroll view, and with it the strip. The placeholder layout held the strip beside
 * the scroll view, not in it, so the lone chart's tab stayed on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RankSingleTabHiddenTest {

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
    public void aSingleChartShowsNoTabStrip() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        JSONObject rankConfig = new JSONObject().put("title", "榜单").put("hideSingleTab", true).put("tabs", new JSONArray()
                .put(new JSONObject().put("name", "热歌").put("url", "https://rank.example/hot").put("tabid", 100)));
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("realtime.listen.switchparam.inspire_rank_tabs", rankConfig.toString())
                .put("realtime.listen.switchparam.cylevel.music_library", false));
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();

        NavigationUtils.openInspireTabByIndex(2);
        idle();

        RankTabFragment rankPage = findRankPage(controller.get());
        assertFalse(rankPage.getView().findViewById(R.ViewIdResources.rank_tab_view).isShown());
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
