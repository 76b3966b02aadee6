package telbetec;

import static org.junit.Assert.assertEquals;

import app.adplay.AdPlayBiUtils;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.statistics.easytrace.entity.PlaybackRecord;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;

import java.lang.reflect.Field;

import obtano.ObtaNoDbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playduration.PlayDurationRecord;

/**
 * A finished play of an audiobook track (the player hands its trace to AdPlayBiUtils.e) adds its
 * listening time to the book's row of the day in the guess-you-like listen store (TelbeTecDao,
 * through the audiobook provider): a second play of the same book adds to the first.
 */
@RunWith(RobolectricTestRunner.class)
public class TelbeTecDaoTest {

    @After
    public void closeDatabase() throws Exception {
        ObtaNoDbHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = ObtaNoDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The store prunes old rows once a process: a new process has not yet.
        Field cleared = TelbeTecDao.class.getDeclaredField("clearedInvalid");
        cleared.setAccessible(true);
        cleared.set(null, false);
    }

    private static void played(KGTalleRel track, long ms) {
        PlaybackRecord record = new PlaybackRecord();
        record.setPlayTotalTime(ms);
        AdPlayBiUtils.e(record, track);
    }

    private static long listened(long albumId, long expected) throws InterruptedException {
        PlayDurationRecord record = null;
        for (int i = 0; i < 100; i++) {
            record = TelbeTecDao.findByRadioId(albumId);
            if (record != null && record.getDurationMs() == expected) {
                break;
            }
            Thread.sleep(50);
        }
        return record == null ? -1 : record.getDurationMs();
    }

    @Test
    public void anAudiobookPlaysListeningTimeAddsUpForItsBook() throws InterruptedException {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        KGMusic music = new KGMusic("/audiobook/detail");
        music.setDisplayName("Reader - Chapter 1");
        music.setAlbumID(7702);
        music.setAudioType(AudiobookPayUtils.AUDIO_TYPE_AUDIOBOOK);
        KGTalleRel track = new KGTalleRel(music, "/audiobook/detail");

        played(track, 30000L);
        assertEquals(30000L, listened(7702L, 30000L));
        played(track, 12000L);
        assertEquals(42000L, listened(7702L, 42000L));
    }
}
