package app.misc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The radio's play history (PlayQueueManager.onSongStart puts each started song in front of it):
 * a song counts once, matched by its display name and hash, so a replayed song moves to the front
 * instead of being listed again.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryDedupeTest {

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        PlaybackServiceUtil.setHistoryWrappers(null);
        PlayQueueManager.setLastPlayIndex(-100);
    }

    private static KGTalleRel song(String name, String hash) {
        KGMusic music = new KGMusic("/radio");
        music.setDisplayName(name);
        music.setHashValue(hash);
        return new KGTalleRel(music, "/radio");
    }

    @Test
    public void aReplayedSongIsListedOnceAtTheFrontOfTheHistory() {
        KGPlayerManager player = KGPlayerManager.getInstance();
        PlayQueueManager manager = new PlayQueueManager(RuntimeEnvironment.getApplication(), Looper.getMainLooper());
        KGTalleRel one = song("Singer A - One", "HASH0001");
        KGTalleRel two = song("Singer B - Two", "HASH0002");
        KGTalleRel oneAgain = song("Singer A - One", "HASH0001");

        manager.onSongStart(player, one);
        assertEquals(1, PlaybackServiceUtil.getHistoryWrappers().length);
        manager.onSongStart(player, two);
        manager.onSongStart(player, oneAgain);

        KGTalleRel[] history = PlaybackServiceUtil.getHistoryWrappers();
        assertEquals(2, history.length);
        assertSame(oneAgain, history[0]);
        assertSame(two, history[1]);
    }
}
