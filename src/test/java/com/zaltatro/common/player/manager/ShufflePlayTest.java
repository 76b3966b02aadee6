/*
 * Drives an ExtendedPlayQueue in random mode through its index calls and checks the order rules
 * rather than any one order. Before each test, startApp sets the application up, and shuffledQueue
 * then builds the queue. getNextIndex moves the queue forward. peekNextIndex and peekNextNextIndex
 * report upcoming indices that later getNextIndex calls must return, and moveToPrevious and
 * nextManual walk the played history. Since the draws vary, the assertions compare sets of indices
 * or check ranges, and repeated rounds give many draws a chance to break a rule.
 */
package com.zaltatro.common.player.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Random play (mode 3, KGPlayerManager.setPlayModeInternal(3)): the queue asks its RandomPlayQueue
 * for the order, so every song plays once a round, never twice in a row, and previous walks back
 * through what was played. The draws are random; the rules hold for any draw.
 */
@RunWith(RobolectricTestRunner.class)
public class ShufflePlayTest {

    @Before
    public void startApp() {
        // Runs the app's setup against the Robolectric application before each test, so the queue
        // code runs with an initialised application.
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * All n entries are alike, so the tests can only reason about indices. setCurrentIndex comes
     * after setPlayMode(3), so random mode is already active when the starting song is set.
     */
    private static ExtendedPlayQueue<KGTalleRel> shuffledQueue(int n, int start) {
        List<KGTalleRel> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new KGTalleRel(new KGMusic("test"), "test"));
        }
        ExtendedPlayQueue<KGTalleRel> queue = new ExtendedPlayQueue<>();
        queue.replaceQueue(list, true);
        queue.setPlayMode(3);
        queue.setCurrentIndex(start);
        return queue;
    }

    /**
     * Half-open range: range(0, 5) is {0, 1, 2, 3, 4}, and from >= to gives an empty set.
     */
    private static Set<Integer> range(int from, int to) {
        Set<Integer> set = new HashSet<>();
        for (int i = from; i < to; i++) set.add(i);
        return set;
    }

    @Test
    public void everySongPlaysOnceARoundAndNeverTwiceInARow() {
        ExtendedPlayQueue<KGTalleRel> queue = shuffledQueue(5, 2);
        Set<Integer> firstRound = new HashSet<>();
        // The start is index 2, so last begins at 2 and the very first draw must differ from it.
        int last = 2;
        // Four draws finish the first round: five songs minus the one already playing.
        for (int i = 0; i < 4; i++) {
            int next = queue.getNextIndex();
            assertNotEquals(last, next);
            firstRound.add(last = next);
        }
        // The expected first round is {0, 1, 3, 4}: every song but the starting one, each once.
        Set<Integer> expected = range(0, 5);
        expected.remove(2);
        assertEquals(expected, firstRound);
        // later rounds (the drawn history is trimmed on the way) each hold all five songs
        for (int round = 0; round < 8; round++) {
            // Five draws must give all five indices, which means no index repeats inside a round.
            // last carries over between rounds, so the join between two rounds is checked for a
            // repeat too.
            Set<Integer> played = new HashSet<>();
            for (int i = 0; i < 5; i++) {
                int next = queue.getNextIndex();
                assertNotEquals(last, next);
                played.add(last = next);
            }
            assertEquals(range(0, 5), played);
        }
    }

    @Test
    public void previousGoesBackThroughThePlayedSongsAndNextReplaysThem() {
        // Six songs starting at 4. a and b are the first two draws.
        ExtendedPlayQueue<KGTalleRel> queue = shuffledQueue(6, 4);
        int a = queue.getNextIndex();
        int b = queue.getNextIndex();

        // getPreviousIndex reports a without moving, as the next check shows b is still current.
        assertEquals(a, queue.getPreviousIndex());
        assertEquals(b, queue.getCurrentIndex());
        // Two steps back walk b to a, then to the starting song 4.
        assertEquals(a, queue.moveToPrevious());
        assertEquals(4, queue.moveToPrevious());
        // After stepping back, going forward replays the history: peek and nextManual both give a,
        // and getNextIndex then gives b rather than a fresh draw.
        assertEquals(a, queue.peekNextIndex());
        assertEquals(a, queue.nextManual());
        assertEquals(b, queue.getNextIndex());
        // going back before the first song played draws another song, not the current one
        queue.moveToPrevious();
        queue.moveToPrevious();
        int before = queue.moveToPrevious();
        // The song is drawn, so only its range and its difference from the current song 4 are
        // checked.
        assertTrue(before >= 0 && before < 6 && before != 4);
    }

    @Test
    public void thePreloadLookAheadNamesTheSongsThatThenPlay() {
        // Seven songs from index 0, with all three look-aheads taken before any move.
        ExtendedPlayQueue<KGTalleRel> queue = shuffledQueue(7, 0);
        int peek = queue.peekNextIndex();
        // Arguments 2 and 3 look two and three songs ahead.
        int second = queue.peekNextNextIndex(2);
        int third = queue.peekNextNextIndex(3);

        // Each looked-ahead index must be the one that then plays, in order, so a look-ahead has
        // to fix the draws it reports.
        assertEquals(peek, queue.getNextIndex());
        assertEquals(second, queue.getNextIndex());
        assertEquals(third, queue.getNextIndex());
    }

    @Test
    public void addingAndRemovingSongsKeepsTheOrderInsideTheQueue() {
        // Three songs plus two appended at the end make five. Index 1 is set as current again
        // after the insertion.
        ExtendedPlayQueue<KGTalleRel> queue = shuffledQueue(3, 1);
        KGTalleRel[] added = {new KGTalleRel(new KGMusic("test"), "test"), new KGTalleRel(new KGMusic("test"), "test")};
        queue.insertAt(queue.size(), added);
        queue.setCurrentIndex(1);
        Set<Integer> played = new HashSet<>();
        // Four draws from index 1, plus 1 itself, must cover 0..4, so the appended indices 3 and 4
        // join the round.
        for (int i = 0; i < 4; i++) {
            played.add(queue.getNextIndex());
        }
        assertEquals(range(0, 5), union(played, 1));

        // Removing the higher index first keeps 3 valid for the second removal. With three songs
        // left, twelve draws must stay in 0..2, so the order drops removed indices.
        queue.removeAt(4);
        queue.removeAt(3);
        for (int i = 0; i < 12; i++) {
            int next = queue.getNextIndex();
            assertTrue("index " + next, next >= 0 && next < 3);
        }
    }

    /**
     * Adds extra to the given set and returns that same set, so the caller's set is changed.
     */
    private static Set<Integer> union(Set<Integer> set, int extra) {
        set.add(extra);
        return set;
    }
}
