package listen.playduration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.lang.reflect.Field;

import obtano.ObtaNoDbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playduration.PlayDurationRecord;

/**
 * A long-audio programme's listening time (as AdPlayBiUtils records it) is kept per day through
 * the audiobook provider (ObtaNoDataProvider): a second session of the same day adds to the first.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayDurationDaoTest {

    @After
    public void closeDatabase() throws Exception {
        ObtaNoDbHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = ObtaNoDbHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aDaysListeningTimeAddsUpThroughTheAudiobookProvider() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());

        PlayDurationDao.addDuration(5501L, null, 30000L);
        PlayDurationDao.addDuration(5501L, null, 12000L);

        PlayDurationRecord record = PlayDurationDao.findByRadioId(5501L);
        assertNotNull(record);
        assertEquals(42000L, record.getDurationMs());
    }
}
