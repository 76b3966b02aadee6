package com.zaltatro.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Once a song is prepared the player caches the song after it (startCache, handled on its worker
 * as MSG_START_CACHE_NEXT_SONG): looking that song up must leave the playing song current.
 */
@RunWith(RobolectricTestRunner.class)
public class NextSongPreCacheTest {

    @Test
    public void cachingTheNextSongKeepsThePlayingSongCurrent() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        KGPlayerManager player = KGPlayerManager.getInstance();
        KGTalleRel[] songs = new KGTalleRel[3];
        for (int i = 0; i < songs.length; i++) {
            KGMusic music = new KGMusic("/queue");
            music.setDisplayName("Singer - Song " + i);
            music.setHashValue("HASH000" + i);
            music.setMixId(100 + i);
            songs[i] = new KGTalleRel(music, "/queue");
        }
        player.setPlayQueue(songs, true);
        player.updateCurrentMediaIndex(0);

        player.startCache(true, 0L);
        WorkScheduler worker = ReflectionHelpers.getField(player, "workScheduler");
        shadowOf(worker.getLooper()).idle();
        assertEquals(0, player.getCurrentIndex());
        assertSame(songs[0], player.getCurrentMedia());
        player.setPlayQueue(new KGTalleRel[0], true);
    }
}
