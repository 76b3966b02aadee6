package localmusic;

import static org.junit.Assert.assertEquals;

import com.zaltatro.android.common.entity.SongClassification;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local folder list's time sort (sortByMode 16 and 19, as MyLocalMusicManager.refreshLocalFolderData
 * runs it on folders carrying File.lastModified) puts the most recently modified folder first,
 * also when the folders' times lie more than 2^31 ms (about 25 days) apart.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderTimeSortTest {

    private static SongClassification folder(String name, long lastModified) {
        SongClassification sc = new SongClassification();
        sc.setName(name);
        sc.setLastModified(lastModified);
        return sc;
    }

    private static String names(ArrayList<SongClassification> list) {
        StringBuilder sb = new StringBuilder();
        for (SongClassification sc : list) {
            sb.append(sc.getName()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void timeSortPutsTheNewestFolderFirst() {
        long jan1 = 1704067200000L;                 // 2024-01-01
        long feb5 = jan1 + 35L * 24 * 3600 * 1000;  // 35 days later
        long feb6 = feb5 + 24L * 3600 * 1000;
        for (int order : new int[]{16, 19}) {
            ArrayList<SongClassification> list = new ArrayList<>();
            list.add(folder("old", jan1));
            list.add(folder("newest", feb6));
            list.add(folder("new", feb5));
            assertEquals("order " + order, "newest new old", names(LocalMusicUtil.sortByMode(order, list)));
        }
    }
}
