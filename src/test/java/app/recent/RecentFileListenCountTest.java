package app.recent;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.filemanager.entity.KGFile;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recent-listen tags of local songs without a mix id (RecentTag looks them up by file id):
 * each play RecentTagHelper records through RecentListenDao.insertRecentListen is counted per file
 * by queryFileListenCounts, for every file of the list asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentFileListenCountTest {

    private static void play(long fileId) {
        KGFile file = new KGFile();
        file.setFileId(fileId);
        file.setMixId(0);
        RecentListenDao.insertRecentListen(file);
    }

    @Test
    public void playsOfSongsWithoutMixIdAreCountedPerFile() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        play(41);
        play(41);
        play(42);

        HashMap<Long, Integer> counts = RecentListenDao.queryFileListenCounts(Arrays.asList(41L, 42L, 43L), 7);

        assertEquals(2, counts.size());
        assertEquals(Integer.valueOf(2), counts.get(41L));
        assertEquals(Integer.valueOf(1), counts.get(42L));
    }
}
