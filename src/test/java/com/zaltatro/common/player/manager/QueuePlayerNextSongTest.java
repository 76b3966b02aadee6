/*
 * Subclasses QueuePlayerManager with a Player that records each loadDataSource media and each
 * onQueueEnd flag instead of playing anything. Each test starts from three songs and
 * playByIndex(0), so the first load is songs[0]. It then calls the next, previous and auto-next
 * moves, intercepting mode or addMediaList, and judges by the last loaded song, the current index
 * and the recorded queue ends.
 */
package com.zaltatro.common.player.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
import java.util.List;

/**
 * The player's next/previous/auto-next (QueuePlayerManager, the base of KGPlayerManager) move its
 * play queue and load the song they land on; at the queue's end an intercepting mode (a radio
 * that loads more) is called instead, and an empty queue ends playing.
 */
@RunWith(RobolectricTestRunner.class)
public class QueuePlayerNextSongTest {

    /** The player with its load step recorded (loadDataSource is the one abstract step). */
    static class Player extends QueuePlayerManager<KGTalleRel> {
        /**
         * Holds the loads in call order; lastLoaded reads its last entry.
         */
        final List<KGTalleRel> loaded = new ArrayList<>();
        final List<Boolean> queueEnds = new ArrayList<>();

        @Override
        public void loadDataSource(KGTalleRel media, boolean needsUpdate) {
            loaded.add(media);
        }

        @Override
        public void onQueueEnd(boolean userOp) {
            queueEnds.add(userOp);
        }
    }

    private Player player;
    private final List<KGTalleRel> songs = new ArrayList<>();

    @Before
    public void playerWithThreeSongs() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        player = new Player();
        for (int i = 0; i < 3; i++) {
            songs.add(new KGTalleRel(new KGMusic("test"), "test"));
        }
        // Passing true replaces the queue; the last test shows a replaced list has no current song
        // until one is picked.
        player.addMediaList(songs, true);
        player.playByIndex(0);
    }

    @Test
    public void nextPreviousAndAutoNextLoadTheSongTheyLandOn() {
        assertSame(songs.get(0), player.loaded.get(0));
        // Auto-next moves 0 to 1, next moves 1 to 2, auto-next wraps 2 to 0, and previous wraps 0
        // to 2.
        player.playAutoNext();
        assertSame(songs.get(1), lastLoaded());
        player.playNext();
        assertSame(songs.get(2), lastLoaded());
        player.playAutoNext();
        assertSame(songs.get(0), lastLoaded());
        player.playPrevious();
        assertSame(songs.get(2), lastLoaded());
        assertEquals(2, player.getCurrentIndex());
    }

    @Test
    public void repeatOneReloadsTheSongWhenItEndsAndNextStillMovesOn() {
        // In repeat-one, auto-next reloads songs[0], while playNext still moves on to songs[1].
        player.setPlayMode(PlayQueue.MODE_SINGLE);
        player.playAutoNext();
        assertSame(songs.get(0), lastLoaded());
        player.playNext();
        assertSame(songs.get(1), lastLoaded());
    }

    @Test
    public void anInterceptingModeIsCalledAtTheEndInsteadOfStartingOver() {
        List<Boolean> intercepts = new ArrayList<>();
        // With intercepting on and the last song current, both moves call the intercept callback
        // instead of wrapping. Nothing is loaded, the index stays 2, and the first call passes
        // true.
        player.setIntercepting(true);
        player.setOnInterceptCycleCallback(intercepts::add);
        player.playByIndex(2);
        int loads = player.loaded.size();

        player.playAutoNext();
        player.playNext();
        assertEquals(2, intercepts.size());
        assertTrue(intercepts.get(0));
        assertEquals(loads, player.loaded.size());
        assertEquals(2, player.getCurrentIndex());

        // Away from the end, playNext loads normally even with intercepting on.
        player.playByIndex(0);
        player.playNext();
        assertSame(songs.get(1), lastLoaded());
    }

    @Test
    public void anEmptyQueueEndsPlayingInsteadOfLoading() {
        // Passing null with true empties the queue. The three calls then load nothing and record
        // two queue ends, false then true.
        player.addMediaList(null, true);
        int loads = player.loaded.size();
        player.playNext();
        player.playAutoNext();
        player.playByIndex(0);
        assertEquals(loads, player.loaded.size());
        assertEquals(java.util.Arrays.asList(false, true), player.queueEnds);
    }

    @Test
    public void addedSongsGoAfterTheLastAndAReplacedListStartsFresh() {
        List<KGTalleRel> more = new ArrayList<>();
        more.add(new KGTalleRel(new KGMusic("test"), "test"));
        // Appending one song puts it at index 3, and an empty list adds nothing, for 4 songs. The
        // current index stays 0.
        player.addMediaList(more, false);
        player.addMediaList(new ArrayList<>(), false);
        assertEquals(4, player.getQueueSize());
        assertSame(more.get(0), player.getQueueList().get(3));
        assertEquals(0, player.getCurrentIndex());

        // Replacing leaves only the new song, with no current index.
        player.addMediaList(more, true);
        assertEquals(1, player.getQueueSize());
        assertEquals(PlayQueue.invalidIndex, player.getCurrentIndex());
    }

    private KGTalleRel lastLoaded() {
        return player.loaded.get(player.loaded.size() - 1);
    }
}
