package com.lordaren.tuned.entry.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.R;
import com.zaltatro.android.aik.rank.AikRankNavigator;
import com.zaltatro.android.aik.rank.AikRankWebFragment;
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
 * A rank push (a chart in one of the rank page's inner tabs) opened while the inspire tab and its
 * rank page are already on screen: the rank page turns to that chart's tab and takes the push, so
 * it is not left pending for a later visit. A push for the default chart waits in that chart's page
 * (AikRankWebFragment) until the page has loaded, then opens the chart through the page's script.
 */
@RunWith(RobolectricTestRunner.class)
public class RankPushOpensItsChartTest {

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
    public void aRankPushTurnsTheOpenRankPageToItsChartsTab() throws Exception {
        ActivityController<MediaActivity> controller = openRankTab(new JSONArray()
                .put(new JSONObject().put("name", "热歌").put("url", "https://rank.example/hot").put("tabid", 100))
                .put(new JSONObject().put("name", "新歌").put("url", "https://rank.example/new").put("tabid", 5)));
        RankTabFragment rankPage = findRankPage(controller.get());
        assertEquals(100, rankPage.getSelectedTabItem().getTabId());

        AikRankNavigator.openRank("8888", "2024-01", "push", false, 5);
        idle();

        assertEquals(5, rankPage.getSelectedTabItem().getTabId());
        assertNull(AikRankNavigator.takeLatestEvent());
        assertNull(AikRankNavigator.takePendingEvent(5));
        controller.destroy();
    }

    @Test
    public void aPushForTheDefaultChartReachesItsPageOnceThePageHasLoaded() throws Exception {
        ActivityController<MediaActivity> controller = openRankTab(new JSONArray()
                .put(new JSONObject().put("name", "热歌").put("url", "https://rank.example/hot").put("tabid", 100)));
        AikRankWebFragment chart = null;
        for (Fragment page : findRankPage(controller.get()).getChildFragmentManager().getFragments()) {
            if (page instanceof AikRankWebFragment) {
                chart = (AikRankWebFragment) page;
            }
        }
        WebView web = chart.getView().findViewById(R.ViewIdResources.web_view);

        AikRankNavigator.openRank("8888", "2024-01", "push", false, 100);
        idle();
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://rank.example/hot");
        idle();

        assertEquals("javascript:window.KgWebMobileCall && KgWebMobileCall.openRankPage && KgWebMobileCall.openRankPage({\"rank_id\":\"8888\",\"volid\":\"2024-01\",\"from\":\"push\"})",
                shadowOf(web).getLastLoadedUrl());
        assertNull(AikRankNavigator.takeLatestEvent());
        controller.destroy();
    }

    /** The main screen with the inspire tab's rank page open, its charts' tabs from the config. */
    private static ActivityController<MediaActivity> openRankTab(JSONArray tabs) throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        JSONObject rankConfig = new JSONObject().put("title", "榜单").put("tabs", tabs);
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("realtime.listen.switchparam.inspire_rank_tabs", rankConfig.toString())
                .put("realtime.listen.switchparam.cylevel.music_library", false));
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        NavigationUtils.openInspireTabByIndex(2);
        idle();
        return controller;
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
