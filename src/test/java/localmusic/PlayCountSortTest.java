package localmusic;

import static org.junit.Assert.assertEquals;

import com.zaltatro.android.common.entity.LocalMusic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * LocalMusicFastManager's play-count sorts (types 2 and 22) fill each song's play count
 * (LocalMusicDao.fillPlayCounts -> setPlayCount) and sort with LocalMusicUtil.sortByMixId; type 2 is
 * most played first (ties: lower id first, as MyLocalMusicManager's play-count comparator), 22 the reverse.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayCountSortTest {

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
