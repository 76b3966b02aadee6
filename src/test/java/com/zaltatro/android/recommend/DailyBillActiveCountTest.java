package com.zaltatro.android.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A song played from the daily recommendation counts the day as active once and reports the
 * active-day count; a second play the same day counts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyBillActiveCountTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer().answer(200, "{\"status\":1}");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.url.report_dailybill_active", server.url("/report_dailybill_active")));
        RecommendPrefs.getInstance().putLong("KEY_PRE_ACTIVE_COUNT_DAILYBILL", 0);
        RecommendPrefs.getInstance().putInt("KEY_ACTIVE_COUNT_DAILYBILL", 4);
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
        RecommendPrefs.getInstance().putLong("KEY_PRE_ACTIVE_COUNT_DAILYBILL", 0);
        RecommendPrefs.getInstance().putInt("KEY_ACTIVE_COUNT_DAILYBILL", 0);
    }

    @Test
    public void aDailyRecommendationPlayCountsTheDayOnce() throws Exception {
        RecActiveCounter.countActive("首页/每日歌曲推荐");
        RecActiveCounter.countActive("首页/每日歌曲推荐");

        long deadline = System.currentTimeMillis() + 20000;
        while (server.received.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        Thread.sleep(500);
        assertEquals(1, server.received.size());
        assertTrue(server.last().path.startsWith("/report_dailybill_active"));
        assertEquals(5, new JSONObject(server.last().bodyText()).getInt("active_count"));
        assertEquals(5, RecommendPrefs.getInstance().getInt("KEY_ACTIVE_COUNT_DAILYBILL", 0));
    }
}
