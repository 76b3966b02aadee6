/*
 * Checks how the data-collection switches follow the online config. Each test starts from an empty
 * cache, lays JSON answers over it with applyJson and reads the switches straight back through the
 * DataCollectConfig singleton, with no reload in between. With nothing stored, collection and
 * reporting are on and nothing is sampled or filtered. A false master switch turns all three gates
 * off.
 */
package com.zaltatro.common.datacollect.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data-collection switches are read from the online config each time they are asked: the
 * master switch gates reporting and web collection, and the id lists are comma lists.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCollectConfigTest {

    private ConfigManager2 config;
    /**
     * Taken when the test instance is built, yet the tests change the config after this and still
     * see each change through it.
     */
    private final DataCollectConfig dc = DataCollectConfig.getInstance();

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        config = ConfigManager2.getInstance();
        config.reloadCache();
    }

    @After
    public void tearDown() {
        // Clearing and then reloading leaves the config empty for the next test, which would
        // otherwise inherit these switches.
        config.clearCache();
        config.reloadCache();
    }

    @Test
    public void withoutConfigCollectionAndReportingAreOnAndNothingIsFiltered() {
        assertTrue(dc.isEnabled());
        assertTrue(dc.isReportEnabled());
        assertTrue(dc.isDataCollectEnabled());
        assertFalse(dc.isSamplingEnabled());
        assertFalse(dc.isSampled());
        assertEquals(0, dc.getHackRule());
        assertTrue(dc.getBlacklistIds().isEmpty());
        assertNull(dc.getExcludedKeywords());
    }

    @Test
    public void theMasterSwitchTurnsOffReportingAndWebCollectionAndListsAreSplit() throws Exception {
        assertTrue(config.applyJson(new JSONObject("{\"listen.datacollect.enable\":\"false\","
                + "\"listen.datacollect.unsampled_ids\":\"1, 2,,3 \","
                + "\"listen.datacollect.excluded_keywords\":\"ad.,track\","
                + "\"listen.datacollect.ping_sample_rate\":\"100\"}")));
        assertFalse(dc.isEnabled());
        assertFalse(dc.isReportEnabled());
        assertFalse(dc.isDataCollectEnabled());
        // Each piece is trimmed, and the empty piece between the two commas is dropped, giving
        // exactly three ids.
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3")), dc.getUnsampledIds());
        assertArrayEquals(new String[] {"ad.", "track"}, dc.getExcludedKeywords());
        assertTrue("a rate of 100 samples every device", dc.isSampled());

        // In a second answer "1" counts as on for the master switch, while report_enable "0" turns
        // reporting off alone and collection stays on.
        assertTrue(config.applyJson(new JSONObject("{\"listen.datacollect.enable\":\"1\",\"listen.datacollect.report_enable\":\"0\"}")));
        assertTrue(dc.isEnabled());
        assertFalse(dc.isReportEnabled());
        assertTrue(dc.isDataCollectEnabled());
    }
}
