package app.voicehelper.command;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.voicehelper.KGSemanticParse;
import com.zaltatro.android.voicehelper.VoiceRecognizeResult;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.RecentPlayDao;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An outside app asking which song played before (control slots "query_prev_play") gets the
 * second most recent play of the recent-play table, found among the stored songs by its song id,
 * as the command's reply text; with fewer than two plays the command reports nothing found (5).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceQueryPreviousSongTest {

    @After
    public void closeDatabase() throws Exception {
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static long song(String singer, String title, String hash, long mixId) {
        KGMusic music = new KGMusic("test");
        music.setDisplayName(singer + " - " + title);
        music.setArtistName(singer);
        music.setTrackName(title);
        music.setHashValue(hash);
        music.setMixId(mixId);
        return KugouSongsDao.insertMusic(music);
    }

    private static VoiceRecognizeResult[] queryPrevious(int[] code) throws Exception {
        final VoiceRecognizeResult[] reply = {null};
        code[0] = Integer.MIN_VALUE;
        KGSemanticParse.parseSemanticSlots(RuntimeEnvironment.getApplication(),
                "{\"domain\":\"control\",\"intent\":\"query_prev_play\"}", "test", null, null,
                (errorCode, msg, result, res) -> {
                    reply[0] = res;
                    code[0] = result;
                });
        for (int i = 0; i < 250 && code[0] == Integer.MIN_VALUE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply;
    }

    @Test
    public void thePreviouslyPlayedSongIsNamed() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        int[] code = new int[1];
        long earlier = song("Singer A", "Song A", "aaaa0000aaaa0000aaaa0000aaaa0000", 8101);
        RecentPlayDao.insertRecentPlay(earlier, 0, 1_000_000L, "", false);

        queryPrevious(code);
        assertEquals(5, code[0]);

        long latest = song("Singer B", "Song B", "bbbb0000bbbb0000bbbb0000bbbb0000", 8102);
        RecentPlayDao.insertRecentPlay(latest, 0, 2_000_000L, "", false);

        VoiceRecognizeResult[] reply = queryPrevious(code);
        assertEquals(1, code[0]);
        assertEquals("上一首为您播放的是Singer A的Song A", reply[0].getActionText());
    }
}
