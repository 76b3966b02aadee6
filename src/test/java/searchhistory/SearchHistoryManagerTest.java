package searchhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.SearchHistoryEntity;
import com.zaltatro.framework.database.SearchHistoryList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The search page keeps the user's searches on the device: SearchHistoryManager.addHistory puts a
 * search first (a repeat moves up and counts once more), holds at most 50, removeHistory drops one,
 * and loadHistory reads them back (a legacy "a|b" file once, when the table holds none).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryManagerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private String savedPath;

    @Before
    public void startWithNoHistory() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        savedPath = GlobalEnv.SEARCH_HISTORY_PATH;
        SearchHistoryManager.searchHistory = new SearchHistoryList();
        // An earlier test's background write may still be running: let it end, then store none.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.getExecutor();
        // (A page an earlier test left before its first start holds a worker for good: wait 5 s at most.)
        for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(10);
        }
        SearchHistoryManager.persistHistory();
    }

    @After
    public void restore() {
        GlobalEnv.SEARCH_HISTORY_PATH = savedPath;
        SearchHistoryManager.searchHistory = new SearchHistoryList();
    }

    private static String[] names() {
        return SearchHistoryManager.searchHistory.toArray(new Object[0]);
    }

    @Test
    public void aSearchGoesFirstAndARepeatMovesUpCountingOnce() {
        SearchHistoryManager.addHistory("rain");
        SearchHistoryManager.addHistory("sun");
        SearchHistoryManager.searchHistory.get(1).setNoticeTime(77L);
        SearchHistoryManager.addHistory("rain");
        SearchHistoryManager.addHistory("");
        SearchHistoryManager.addHistory(null);

        assertEquals(Arrays.asList("rain", "sun"), Arrays.asList(names()));
        SearchHistoryEntity rain = SearchHistoryManager.searchHistory.get(0);
        assertEquals(2, rain.getIndex());
        assertEquals(77L, rain.getNoticeTime());
        assertTrue(rain.getSearchTime() > 0);
        assertEquals(1, SearchHistoryManager.searchHistory.get(1).getIndex());
    }

    @Test
    public void theHistoryKeepsTheNewestFifty() {
        for (int i = 1; i <= 52; i++) {
            SearchHistoryManager.addHistory("song " + i);
        }
        String[] names = names();
        assertEquals(50, names.length);
        assertEquals("song 52", names[0]);
        assertEquals("song 3", names[49]);
    }

    @Test
    public void removingASearchDropsOnlyThatOne() {
        SearchHistoryManager.addHistory("rain");
        SearchHistoryManager.addHistory("sun");
        SearchHistoryManager.removeHistory("rain");
        SearchHistoryManager.removeHistory("never searched");
        SearchHistoryManager.removeHistory("");
        assertEquals(Arrays.asList("sun"), Arrays.asList(names()));
    }

    @Test
    public void anOldHistoryFileIsReadOnceWhenTheTableIsEmpty() throws Exception {
        File file = dir.newFile("search_history");
        Files.write(file.toPath(), "rain|sun\nwind\n".getBytes(StandardCharsets.UTF_8));
        GlobalEnv.SEARCH_HISTORY_PATH = file.getPath();

        SearchHistoryManager.loadHistory();

        assertEquals(Arrays.asList("rain", "sun", "wind"), Arrays.asList(names()));
        assertFalse(file.exists());
    }
}
