package localmusic;

import static org.junit.Assert.assertEquals;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local lists' sorts (LocalMusicUtil). The folder list's time sort (sortByMode 16 and 19, as
 * MyLocalMusicManager.refreshLocalFolderData runs it on folders carrying File.lastModified) puts the
 * most recently modified folder first, also when the folders' times lie more than 2^31 ms (about 25
 * days) apart. LocalMusicFastManager's play-count sorts (types 2 and 22) fill each song's play count
 * (LocalMusicDao.fillPlayCounts -> setPlayCount) and sort with LocalMusicUtil.sortByMixId; type 2 is
 * most played first (ties: lower id first, as MyLocalMusicManager's play-count comparator), 22 the reverse.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicUtilSortTest {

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

    private static LocalMusic song(long id, long plays) {
        LocalMusic m = new LocalMusic("test");
        m.setId(id);
        m.setPlayCount(plays);
        return m;
    }

    private static String ids(List<LocalMusic> list) {
        StringBuilder sb = new StringBuilder();
        for (LocalMusic m : list) {
            sb.append(m.getId()).append(' ');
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

    @Test
    public void sortTypeTwoPutsTheMostPlayedFirstAndTwentyTwoTheLeastPlayed() {
        List<LocalMusic> list = new ArrayList<>();
        list.add(song(1, 5));
        list.add(song(2, 9));
        list.add(song(3, 1));
        list.add(song(4, 5));
        LocalMusicUtil.sortByMixId(list, false);
        assertEquals("2 1 4 3", ids(list));
        LocalMusicUtil.sortByMixId(list, true);
        assertEquals("3 4 1 2", ids(list));
    }
}
