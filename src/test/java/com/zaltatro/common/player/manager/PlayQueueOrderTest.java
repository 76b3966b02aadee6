/*
 * Checks ExtendedPlayQueue's index handling on lists of KGTalleRel built with identical fields,
 * compared by identity. The tests cover the repeat-all wrap with its cycle callback and
 * repeat-one's split between automatic and manual moves. They also check that every move on an
 * empty queue returns PlayQueue.invalidIndex, and how removeAt, insertAt, addAfterCurrent and
 * insertAndPlay keep the current song. Each test fills its queue with replaceQueue and picks the
 * current song with setCurrentIndex before moving.
 */
package com.zaltatro.common.player.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGTalleRel;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The player's queue (KGPlayerManager.createPlayQueue gives an ExtendedPlayQueue of KGTalleRel;
 * play modes 1 repeat all, 2 repeat one, 3 random): the queue is filled with replaceQueue, a song is
 * picked with setCurrentIndex, and the end of a song (getNextIndex), the user's next (nextManual)
 * and previous (moveToPrevious) move through it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayQueueOrderTest {

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    private static List<KGTalleRel> songs(int n) {
        List<KGTalleRel> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Every song has the same contents, so assertSame on identity is what tells them
            // apart.
            list.add(new KGTalleRel(new KGMusic("test"), "test"));
        }
        return list;
    }

    private static ExtendedPlayQueue<KGTalleRel> queueOf(List<KGTalleRel> list) {
        ExtendedPlayQueue<KGTalleRel> queue = new ExtendedPlayQueue<>();
        queue.replaceQueue(list, true);
        return queue;
    }

    @Test
    public void repeatAllPlaysTheSongsInOrderAndStartsOverAfterTheLast() {
        List<KGTalleRel> list = songs(3);
        ExtendedPlayQueue<KGTalleRel> queue = queueOf(list);
        List<int[]> cycles = new ArrayList<>();
        // The callback receives the index being left and the queue size; the wrap from index 2 in
        // a queue of 3 is expected once, as (2, 3).
        queue.setCycleCallback((index, size) -> cycles.add(new int[]{index, size}));
        queue.setCurrentIndex(0);

        assertSame(list.get(0), queue.getCurrent());
        // peekNextIndex does not move: the following getNextIndex still returns 1.
        assertEquals(1, queue.peekNextIndex());
        assertSame(list.get(1), queue.getItem(queue.getNextIndex()));
        assertSame(list.get(2), queue.getItem(queue.getNextIndex()));
        assertTrue(queue.isLast());
        // From the last index 2 of 3, the next index wraps to 0.
        assertEquals(0, queue.peekNextIndex());
        assertEquals(0, queue.getNextIndex());
        assertSame(list.get(0), queue.getCurrent());
        assertEquals(1, cycles.size());
        assertEquals(2, cycles.get(0)[0]);
        assertEquals(3, cycles.get(0)[1]);
    }

    @Test
    public void repeatOneReplaysTheSongWhenItEndsButTheUserStillStepsOn() {
        ExtendedPlayQueue<KGTalleRel> queue = queueOf(songs(3));
        queue.setPlayMode(PlayQueue.MODE_SINGLE);
        queue.setCurrentIndex(2);

        // In repeat-one, getNextIndex keeps returning the current index 2.
        assertEquals(2, queue.getNextIndex());
        assertEquals(2, queue.getNextIndex());
        // nextManual still steps on, wrapping from 2 to 0.
        assertEquals(0, queue.nextManual());
        // getPreviousIndex only reports the index before 0 (wrapping to 2); the current index
        // stays 0, unlike with moveToPrevious.
        assertEquals(2, queue.getPreviousIndex());
        assertEquals(0, queue.getCurrentIndex());
        // moveToPrevious moves: 0 to 2, then 2 to 1.
        assertEquals(2, queue.moveToPrevious());
        assertEquals(1, queue.moveToPrevious());
    }

    @Test
    public void anEmptyQueueHasNoSongToMoveTo() {
        ExtendedPlayQueue<KGTalleRel> queue = new ExtendedPlayQueue<>();
        for (int mode = 1; mode <= 3; mode++) {
            queue.setPlayMode(mode);
            assertEquals(PlayQueue.invalidIndex, queue.getNextIndex());
            assertEquals(PlayQueue.invalidIndex, queue.nextManual());
            assertEquals(PlayQueue.invalidIndex, queue.moveToPrevious());
            assertEquals(PlayQueue.invalidIndex, queue.peekNextIndex());
            assertNull(queue.getCurrent());
            assertNull(queue.getItem(0));
        }
    }

    @Test
    public void removingASongKeepsTheCurrentSongAndRemovingTheLastClearsTheQueue() {
        List<KGTalleRel> list = songs(4);
        ExtendedPlayQueue<KGTalleRel> queue = queueOf(list);
        queue.setCurrentIndex(2);

        // Removing index 0, which is before the current index 2, shifts the current index to 1 and
        // keeps the same song.
        queue.removeAt(0);
        assertEquals(1, queue.getCurrentIndex());
        assertSame(list.get(2), queue.getCurrent());
        // Index 2 is now after the current song, so the current song is unchanged. Index 7 is out
        // of range and removes nothing, leaving 2 songs.
        queue.removeAt(2);
        assertSame(list.get(2), queue.getCurrent());
        queue.removeAt(7);
        assertEquals(2, queue.size());

        // Emptying the queue resets the current index to invalidIndex.
        queue.removeAt(0);
        queue.removeAt(0);
        assertEquals(0, queue.size());
        assertEquals(PlayQueue.invalidIndex, queue.getCurrentIndex());
        assertNull(queue.getCurrent());
    }

    @Test
    public void songsAddedAtOrBeforeTheCurrentSongShiftItsPosition() {
        List<KGTalleRel> list = songs(3);
        ExtendedPlayQueue<KGTalleRel> queue = queueOf(list);
        queue.setCurrentIndex(1);
        KGTalleRel[] added = songs(2).toArray(new KGTalleRel[0]);

        // Inserting 2 songs at index 1, which equals the current index, moves the current song
        // from 1 to 3.
        queue.insertAt(1, added);
        assertEquals(3, queue.getCurrentIndex());
        assertSame(list.get(1), queue.getCurrent());
        assertSame(added[0], queue.getItem(1));

        // Inserting at size() appends, taking the queue from 5 to 6 songs. Inserting at 99 is out
        // of range and adds nothing, so the size stays 6.
        queue.insertAt(queue.size(), songs(1).toArray(new KGTalleRel[0]));
        queue.insertAt(99, songs(1).toArray(new KGTalleRel[0]));
        assertEquals(6, queue.size());
        assertSame(list.get(1), queue.getCurrent());
    }

    @Test
    public void playNextPutsSongsRightAfterTheCurrentOneAndPlayNowMovesOntoThem() {
        List<KGTalleRel> list = songs(3);
        ExtendedPlayQueue<KGTalleRel> queue = queueOf(list);
        queue.setCurrentIndex(0);
        KGTalleRel next = songs(1).get(0);

        // The new song goes in at index 1, and the current index stays 0. The getNextIndex below
        // then moves onto it.
        queue.addAfterCurrent(new KGTalleRel[]{next});
        assertEquals(0, queue.getCurrentIndex());
        assertSame(next, queue.getItem(queue.getNextIndex()));

        KGTalleRel now = songs(1).get(0);
        // The current index is now 1, so the song goes in at 2 and becomes current. The next index
        // is 3, which is list.get(1).
        queue.insertAndPlay(new KGTalleRel[]{now});
        assertSame(now, queue.getCurrent());
        assertEquals(2, queue.getCurrentIndex());
        assertSame(list.get(1), queue.getItem(queue.getNextIndex()));
        assertEquals(Arrays.asList(list.get(0), next, now, list.get(1), list.get(2)), queue.getQueue());
    }

    @Test
    public void playNextIntoAQueueWithNoCurrentSongGoesFirst() {
        ExtendedPlayQueue<KGTalleRel> queue = new ExtendedPlayQueue<>();
        KGTalleRel song = songs(1).get(0);
        // With no current song, the song goes in at index 0. The empty array and null add nothing,
        // and the current index stays invalid.
        queue.addAfterCurrent(new KGTalleRel[]{song});
        queue.addAfterCurrent(new KGTalleRel[0]);
        queue.addAfterCurrent(null);
        assertEquals(1, queue.size());
        assertSame(song, queue.getItem(0));
        assertEquals(PlayQueue.invalidIndex, queue.getCurrentIndex());
    }
}
