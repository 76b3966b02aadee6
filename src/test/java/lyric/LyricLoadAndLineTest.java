/*
 * Tests lyric loading end to end. loadLyric reads a file by path, and parseLyricBytes takes bytes
 * with a type constant. Both return a LyricHolder that holds either lyricData with a row count
 * num, or failed with an error code and message. The tests read rows through getWords and the row
 * and word time arrays, and map a play time plus an offset to a row with
 * LyricTimeUtil.findRowIndex. The escape setting is static on LyricManager, so one test turns it
 * off and the @After hook turns it back on.
 */
package lyric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.LyricManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A lyric file is loaded by LyricManager.loadLyric (a downloaded one in memory by parseLyricBytes,
 * LyricDownloadController's fallback) into a LyricData; LyricTimeUtil.findRowIndex then names the
 * row shown at a play time (the segue lyric pages do so).
 */
@RunWith(RobolectricTestRunner.class)
public class LyricLoadAndLineTest {

    /**
     * Each test gets a fresh folder for the files it writes, removed afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void escapeOnAgain() {
        // setLyricEscape is global; resetting it here keeps the KRC test's false from reaching
        // later tests, even when an assertion fails before its end.
        LyricManager.setLyricEscape(true);
    }

    /**
     * Writes the text as UTF-8 into a new file in the temporary folder and returns its path;
     * newFile fails if the name was already used in this test.
     */
    private String write(String name, String text) throws Exception {
        File file = dir.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    private static String row(LyricData data, int row) {
        return String.join("", data.getWords()[row]);
    }

    @Test
    public void anLrcFileGivesTheRowShownAtEachTime() throws Exception {
        // The file starts with a byte-order mark, has an upper-case .LRC extension, two tag lines
        // and a blank line; only the three timed lines become rows.
        String path = write("song.LRC", "\uFEFF[ti:Song]\n[ar:Singer]\n[00:01.00]one\n[00:04.50]two\n\n[00:10.00]three\n");
        LyricHolder holder = LyricManager.newInstance().loadLyric(path);
        assertFalse(holder.failed);
        LyricData data = holder.lyricData;
        assertEquals(2, data.getLyricType());
        assertEquals("Song", data.getHeaders().get("ti"));
        assertEquals("Singer", data.getHeaders().get("ar"));
        assertEquals(3, holder.num);

        // Time 0 comes before the first row and still maps to row zero; 4499 lies in row one,
        // which runs from 1000 to 4500.
        assertEquals("one", row(data, LyricTimeUtil.findRowIndex(data, 0, null, null, 0)));
        assertEquals("one", row(data, LyricTimeUtil.findRowIndex(data, 4499, null, null, 0)));
        assertEquals("two", row(data, LyricTimeUtil.findRowIndex(data, 4500, null, null, 0)));
        assertEquals("three", row(data, LyricTimeUtil.findRowIndex(data, 600000, null, null, 0)));
        // an offset moves every row later
        assertEquals("one", row(data, LyricTimeUtil.findRowIndex(data, 5000, null, null, 1000)));
    }

    @Test
    public void lrcRowsAreSortedByTimeAndLastUntilTheNextRow() {
        // Two stamps on one line give the chorus two rows; .5 reads as 500 ms, .250 as 250 ms and
        // .1234 as 123 ms, so the rows sort to 5500, 10250, 30000, 60123.
        String lrc = "[00:30.00][00:05.5]chorus\n[00:10.250]verse\n[01:00.1234]end\n";
        LyricData data = LyricManager.newInstance().parseLyricBytes(lrc.getBytes(StandardCharsets.UTF_8), LyricManager.TYPE_LRC, true).lyricData;
        assertArrayEquals(new long[]{5500, 10250, 30000, 60123}, data.getRowBeginTime());
        assertEquals("chorus", row(data, 0));
        // Row 1 is "verse", lasting 30000 - 10250 = 19750 ms; spread over its five letters that is
        // 3950 ms each, and its begin times carry a sixth entry at the row's end. The last row
        // lasts (60123 - 5500) / 3 = 18207 ms.
        assertEquals("chorus", row(data, 2));
        // each row lasts until the next; the last one as long as the rows on average
        assertArrayEquals(new long[]{4750, 19750, 30123, (60123 - 5500) / 3}, data.getRowDelayTime());
        // the row's words (its characters) share the row's time evenly
        assertArrayEquals(new long[]{0, 3950, 7900, 11850, 15800, 19750}, data.getWordBeginTime()[1]);
    }

    @Test
    public void aKrcLyricKeepsEachWordsTimeAndTurnsEscapesBack() {
        // Each KRC row is [begin,duration] followed by <offset,duration,...> words whose offsets
        // count from the row's begin; &apos; is an escaped apostrophe.
        String krc = "[ti:Song]\n[1000,2000]<0,500,0>I<500,700,0>&apos;m<1200,800,0> here\n[3000,1000]<0,1000,0>end\n";
        LyricHolder holder = LyricManager.newInstance().parseLyricBytes(krc.getBytes(StandardCharsets.UTF_8), LyricManager.TYPE_KRC, true);
        LyricData data = holder.lyricData;
        assertEquals(1, data.getLyricType());
        assertArrayEquals(new String[]{"I", "'m", " here"}, data.getWords()[0]);
        // A fourth begin time equal to the row's duration, 2000, closes the last word, with a
        // delay of 0 beside it.
        assertArrayEquals(new long[]{0, 500, 1200, 2000}, data.getWordBeginTime()[0]);
        assertArrayEquals(new long[]{500, 700, 800, 0}, data.getWordDelayTime()[0]);
        assertArrayEquals(new long[]{1000, 3000}, data.getRowBeginTime());
        // 3500 falls in the second row, which begins at 3000.
        assertEquals(1, LyricTimeUtil.findRowIndex(data, 3500, null, null, 0));

        // With escaping off, the entity text stays as written.
        LyricManager.setLyricEscape(false);
        LyricData raw = LyricManager.newInstance().parseLyricBytes(krc.getBytes(StandardCharsets.UTF_8), LyricManager.TYPE_KRC, true).lyricData;
        assertEquals("&apos;m", raw.getWords()[0][1]);
    }

    @Test
    public void badLyricFilesFailWithAMessageInsteadOfThrowing() throws Exception {
        LyricManager manager = LyricManager.newInstance();
        // The four paths are an empty one, null, an unsupported extension and a file that does not
        // exist; each must fail with no data and a message.
        for (String path : new String[]{"", null, write("song.mp3", "x"), dir.getRoot() + "/missing.lrc"}) {
            LyricHolder holder = manager.loadLyric(path);
            // The path is the assertion message, so a failure names its case.
            assertTrue(path, holder.failed);
            assertNull(holder.lyricData);
            assertNotNull(holder.errorMessage);
        }
        // A file with only a header line gives no rows, so it is both failed and marked empty.
        LyricHolder noRows = manager.loadLyric(write("empty.lrc", "[ti:only a header]\n"));
        assertTrue(noRows.failed && noRows.isEmpty);
        assertEquals("EmptyContent", noRows.errorCode);

        // Zero bytes fail with the same EmptyContent code as a file without rows.
        LyricHolder noBytes = manager.parseLyricBytes(new byte[0], LyricManager.TYPE_KRC, true);
        assertTrue(noBytes.failed);
        assertEquals("EmptyContent", noBytes.errorCode);
        // an encoded krc container is not text rows
        assertTrue(manager.parseLyricBytes(new byte[]{'k', 'r', 'c', '1', 0x12, 0x7f}, LyricManager.TYPE_KRC, true).failed);
    }

    @Test
    public void aPlainTextLyricHasRowsButNoTimes() throws Exception {
        // The blank line between the \r\n pairs is dropped, leaving two rows, and &amp; is
        // unescaped under the default escape setting.
        LyricHolder holder = LyricManager.newInstance().loadLyric(write("words.txt", "first line\r\n\r\nsecond &amp; last\n"));
        LyricData data = holder.lyricData;
        assertEquals(3, data.getLyricType());
        assertEquals(2, holder.num);
        assertEquals("second & last", row(data, 1));
        // Plain text has no time stamps, so every row begins at 0.
        assertArrayEquals(new long[]{0, 0}, data.getRowBeginTime());
    }

    @Test
    public void findRowIndexWithoutRowsOrWithGivenTimes() {
        // With no data, or data without rows, the answer is row 0 rather than an error.
        assertEquals(0, LyricTimeUtil.findRowIndex(null, 5000, null, null, 0));
        assertEquals(0, LyricTimeUtil.findRowIndex(new LyricData(), 5000, null, null, 0));
        long[] begins = {0, 1000, 2000};
        // Given begin times are used in place of the data: 1999 lies between 1000 and 2000, so row
        // 1.
        assertEquals(1, LyricTimeUtil.findRowIndex(null, 1999, begins, null, 0));
        // At exactly 2000, the start of the third row, getTimePosition answers 2.
        assertEquals(2, LyricTimeUtil.getTimePosition(null, 2000, begins, null, 0));
    }
}
