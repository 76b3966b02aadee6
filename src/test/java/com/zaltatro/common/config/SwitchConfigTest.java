package com.zaltatro.common.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The switch config ("configmini") holds what the server sent (ConfigUpdater.saveToCache applies
 * each answer, onSaveSuccess reloads), and is read before the main config at start.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchConfigTest {

    // A process-wide singleton: load it from this test's files directory, and drop what the test saved.
    @Before
    public void load() {
        // The process entry's setup, as an agreed start does it, gives the config its context.
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        SwitchConfig.getInstance().reloadCache();
    }

    @After
    public void drop() {
        SwitchConfig.getInstance().clearCache();
    }

    @Test
    public void aServerAnswerIsSavedAndReadBackAfterTheReload() throws Exception {
        SwitchConfig config = SwitchConfig.getInstance();
        assertTrue(config.applyJson(new JSONObject("{\"listen.switchparam.a\":\"1\",\"listen.switchparam.n\":\"30\"}")));
        // A later answer is laid over the saved one: new keys join, sent keys are replaced.
        assertTrue(config.applyJson(new JSONObject("{\"listen.switchparam.n\":\"45\",\"listen.switchparam.s\":\"x,y\"}")));

        config.reloadCache();
        File file = config.getConfigFile();
        assertEquals("configmini", file.getName());
        assertTrue(file.exists());
        assertFalse(config.getBackupFile().exists());
        assertTrue(config.getBoolean("listen.switchparam.a"));
        assertEquals(45, config.getInt("listen.switchparam.n", 0));
        assertEquals("x,y", config.getString(new ConfigKey("listen.switchparam.s")));
    }

    @Test
    public void missingKeysTakeTheCallersDefault() {
        SwitchConfig config = SwitchConfig.getInstance();
        assertEquals("", config.getString("listen.switchparam.none"));
        assertEquals("d", config.getString("listen.switchparam.none", "d"));
        assertEquals(7, config.getInt("listen.switchparam.none", 7));
        assertEquals(0, config.getInt("listen.switchparam.none"));
        assertEquals(1.5f, config.getFloat("listen.switchparam.none", 1.5f), 0f);
        assertTrue(config.getBoolean("listen.switchparam.none", true));
        assertFalse(config.isSwitchOn("listen.switchparam.none"));
        assertNull(config.getStringArray("listen.switchparam.none"));
    }

    @Test
    public void valuesAreReadByTheirTypesRules() throws Exception {
        SwitchConfig config = SwitchConfig.getInstance();
        config.applyJson(new JSONObject()
                .put("i", " 12 ").put("d", "3.9").put("bad", "abc").put("big", "9000000000")
                .put("T", "TRUE").put("one", "1").put("zero", "0").put("half", "0.5")
                .put("arr", " a , b ,c").put("num", 5));
        assertEquals(12, config.getInt("i", -1));
        assertEquals(3, config.getInt("d", -1));
        assertEquals(-1, config.getInt("bad", -1));
        assertEquals(9000000000L, config.getLong("big", -1L));
        assertEquals(-1L, config.getLong("bad", -1L));
        assertEquals(3.9f, config.getFloat("d", 0f), 0.0001f);
        assertEquals(5, config.getInt("num", 0));

        // Booleans: "true" in any case or "1"; other text is false, not the default.
        assertTrue(config.getBoolean("T", false));
        assertTrue(config.getBoolean("one", false));
        assertFalse(config.getBoolean("bad", true));
        // A switch is on for "true" or any positive number.
        assertTrue(config.isSwitchOn("half"));
        assertTrue(config.isSwitchOn("T"));
        assertFalse(config.isSwitchOn("zero"));
        assertFalse(config.isSwitchOn("bad"));

        assertArrayEquals(new String[] {"a", "b", "c"}, config.getStringArray("arr"));
    }

    @Test
    public void aKeyMadeAgainFromTheSameNameFindsTheSameEntry() {
        ConfigKey a = new ConfigKey("listen.switchparam.k");
        assertEquals(a, new ConfigKey("listen.switchparam.k"));
        assertEquals(a.hashCode(), new ConfigKey("listen.switchparam.k").hashCode());
        assertFalse(a.equals(new ConfigKey("listen.switchparam.K")));
        assertEquals(new ConfigKey(""), new ConfigKey(null));
    }
}
