package com.zaltatro.common.player.kgplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The local player (over Android's MediaPlayer, used where the core player library is not loaded):
 * it prepares a song, plays, pauses and finishes it, reporting each step to its listeners and in
 * its status.
 */
@RunWith(RobolectricTestRunner.class)
public class KGPlayerDefaultTest {

    private static final String SONG = "/sdcard/music/song.mp3";

    @Test
    public void aSongIsPreparedPlayedPausedAndFinished() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(3000, 100));
        final List<String> heard = new ArrayList<>();
        KGPlayerDefault player = new KGPlayerDefault(RuntimeEnvironment.getApplication());
        player.setOnPreparedListener(mp -> heard.add("prepared"));
        player.setOnCompletionListener(mp -> heard.add("completed"));

        player.setDataSource(SONG);
        assertEquals(0, player.getStatus());
        player.prepareAsync();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("[prepared]", heard.toString());
        assertEquals(4, player.getStatus());
        assertEquals(3000, player.getDuration());

        player.start();
        assertTrue(player.isPlaying());
        assertEquals(5, player.getStatus());
        player.pause();
        assertTrue(player.isPaused());
        assertFalse(player.isPlaying());

        player.start();
        assertFalse(player.isPaused());
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("[prepared, completed]", heard.toString());

        player.stop();
        assertEquals(0, player.getStatus());
        player.release();
    }

    @Test
    public void aSongOpenedAtAPositionStartsThere() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(3000, 100));
        KGPlayerDefault player = new KGPlayerDefault(RuntimeEnvironment.getApplication());
        player.setDataSource(SONG, 1200L, 3000L);
        player.prepareAsync();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1200, player.getCurrentPosition());
        player.release();
    }

    @Test
    public void aSongThatCannotBeOpenedIsReportedAsAnError() {
        final List<Integer> errors = new ArrayList<>();
        KGPlayerDefault player = new KGPlayerDefault(RuntimeEnvironment.getApplication());
        player.setOnErrorListener((mp, what, extra) -> errors.add(what));

        player.setDataSource("/sdcard/music/missing.mp3");

        assertEquals(1, errors.size());
        assertEquals(MediaPlayer.MEDIA_ERROR_UNKNOWN, (int) errors.get(0));
        assertEquals(0, player.getStatus());
        player.release();
    }

    @Test
    public void theSpeedIsKeptAsAFractionAndNonPositivePartsAreIgnored() {
        KGPlayerDefault player = new KGPlayerDefault(RuntimeEnvironment.getApplication());
        player.setPlaySpeed(3, 2);
        player.setPlaySpeed(0, 2);
        player.setPlaySpeed(3, -1);
        assertEquals(3, player.getPlaySpeed()[0]);
        assertEquals(2, player.getPlaySpeed()[1]);
        player.release();
    }
}
