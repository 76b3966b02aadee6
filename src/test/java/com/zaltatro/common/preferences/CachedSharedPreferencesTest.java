package com.zaltatro.common.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.bundle.ExtraBundle;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.setting.operator.MusicPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's named setting files (here the player's "Music_v7"): values written go to the file and
 * stay in memory; another reader of the file sees them, and a reader's memory is refreshed by reload.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedSharedPreferencesTest {

    @Before
    public void start() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void thePlayStateWrittenIsReadBackByANewReaderOfTheFile() {
        MusicPrefs writer = new MusicPrefs("Music_v7");
        assertTrue(writer.setCurPos(3));
        assertTrue(writer.setSeekPos(125000L));
        writer.setPlayMode(2);
        writer.setCurSongId("song-1");
        ExtraBundle bundle = new ExtraBundle();
        bundle.setText(MusicPrefs.Keys.historyqueue, "[{\"hash\":\"h\"}]");
        bundle.setFlag(MusicPrefs.Keys.isnetplay, true);
        bundle.setTime(MusicPrefs.Keys.lastplaymusictime, 1700000000000L);
        writer.putValues(bundle);

        MusicPrefs reader = new MusicPrefs("Music_v7");
        assertEquals(3, reader.getCurPos());
        assertEquals(125000L, reader.getSeekPos());
        assertEquals(2, reader.getPlayMode());
        assertEquals("song-1", reader.getCurSongId());
        assertEquals("[{\"hash\":\"h\"}]", reader.getHistoryQueue());
        assertTrue(reader.isNetPlay(false));
        assertEquals(1700000000000L, reader.getLastPlayMusicTime());
    }

    @Test
    public void aReaderKeepsWhatItReadUntilReloadWhileDirectReadsSeeTheFile() {
        CachedSharedPreferences page = new CachedSharedPreferences("shared_setting");
        CachedSharedPreferences other = new CachedSharedPreferences("shared_setting");
        assertEquals(1, page.getInt("count", 1));
        assertFalse(page.contains("name"));

        other.putInt("count", 5);
        other.putString("name", "x");
        // Read once, kept: a missing value too.
        assertEquals(1, page.getInt("count", 1));
        assertFalse(page.contains("name"));
        assertEquals(5, page.directGetInt("count", 1));
        assertEquals("x", page.directGetString("name", null));

        page.reload();
        assertEquals(5, page.getInt("count", 1));
        assertEquals("x", page.getString("name", null));

        // A direct write goes to the file at once and to the writer's memory.
        assertTrue(page.directPutInt("count", 6));
        assertEquals(6, page.getInt("count", 1));
        other.reload();
        assertEquals(6, other.getInt("count", 1));
    }

    @Test
    public void valuesAreReadOnlyAsTheTypeTheyWereWrittenWith() {
        CachedSharedPreferences prefs = new CachedSharedPreferences("typed_setting");
        prefs.putString("text", "12");
        prefs.putInt("small", 7);
        assertEquals(-1, prefs.getInt("text", -1));
        assertFalse(prefs.getBoolean("text", false));
        assertEquals(-1, prefs.directGetInt("text", -1));
        // An int written before a long was needed still reads as a long.
        assertEquals(7L, prefs.getLong("small", -1L));
        assertEquals(-1f, prefs.getFloat("small", -1f), 0f);

        // Writing null text removes the value.
        prefs.putString("text", null);
        assertFalse(prefs.contains("text"));
        assertNull(new CachedSharedPreferences("typed_setting").getString("text", null));
    }
}
