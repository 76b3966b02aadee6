package com.lordaren.ixvato.skyladder.matcher;

import static org.junit.Assert.assertEquals;

import com.lordaren.ixvato.lib.base.Global;
import com.lordaren.ixvato.lib.base.db.table.KeyValueTable;
import com.lordaren.ixvato.skyladder.SkyLadder;
import com.lordaren.ixvato.skyladder.SkyLadderPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * A watermark rule's conditions are tried from the highest priority number down, so with two
 * matching items of priority 9 and 10 the priority-10 value is the one returned.
 */
@RunWith(RobolectricTestRunner.class)
public class WatermarkPriorityTest {

    @After
    public void tearDown() {
        Global.dbHelper = null;
        SkyLadder.mScoreProvider = null;
        SkyLadder.mWatermarkMatcher = null;
    }

    @Test
    public void higherNumericPriorityWins() throws Exception {
        final Map<String, String> rows = new HashMap<>();
        rows.put("sky_ladder_score_config", "{\"score\":50.0,\"cpuScore\":40.0,\"gpuScore\":30.0}");
        rows.put("sky_ladder_watermark_config", "[{\"section\":\"music_play\",\"key\":\"multi_track_enable\","
                + "\"conditions\":["
                + "{\"condition\":[],\"value_type\":\"int\",\"value\":\"9\",\"priority\":\"9\"},"
                + "{\"condition\":[],\"value_type\":\"int\",\"value\":\"10\",\"priority\":\"10\"}]}]");
        Global.dbHelper = new Global.DBHelper() {
            @Override
            public Global.DBHandler getDbHandler() {
                return new Global.DBHandler() {
                    @Override
                    public Object search(KeyValueTable table, Function0<?> block) {
                        return rows.get(table.key);
                    }

                    @Override
                    public long update(KeyValueTable table, Function0<Long> block) {
                        rows.put(table.key, table.value);
                        return 0L;
                    }
                };
            }
        };

        // Not the main process: configs come from the cache only, nothing goes to the network.
        SkyLadderPlugin plugin = new SkyLadderPlugin(false);
        plugin.updateConfig(new JSONObject().put("enable_s_r", 1.0));
        plugin.enable();

        assertEquals(Integer.valueOf(10),
                SkyLadder.getIntValueFromDevicePerformance("music_play", "multi_track_enable"));
    }
}
