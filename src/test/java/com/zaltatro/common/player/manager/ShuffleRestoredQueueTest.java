package com.zaltatro.common.player.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;

import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A queue played in shuffle is saved and, at the next start, restored with its mode and song
 * (KGPlayerManager.reloadQueue loads it song by song with addForLoad): the shuffle then still
 * picks a next song of that queue.
 */
@RunWith(RobolectricTestRunner.class)
public class ShuffleRestoredQueueTest {

    @Test
    public void aRestoredShuffledQueueStillHasANextSong() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ConfigManager2.getInstance().applyJson(new JSONObject().put("realtime.listen.switch.history_queue_enable", true));
        KGPlayerManager player = KGPlayerManager.getInstance();
        KGTalleRel[] songs = new KGTalleRel[4];
        for (int i = 0; i < songs.length; i++) {
            KGMusic music = new KGMusic("/queue");
            music.setDisplayName("Singer - Song " + i);
            music.setHashValue("HASH000" + i);
            music.setMixId(300 + i);
            songs[i] = new KGTalleRel(music, "/queue");
        }
        player.setPlayQueue(songs, true);
        player.setPlayModeAndNotify(3, false, false);
        player.updateCurrentMediaIndex(1);
        try {
            // The player saves its place now and backs the queue up to its file a second later.
            player.saveQueueInfoNow();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            WorkScheduler worker = ReflectionHelpers.getField(player, "workScheduler");
            shadowOf(worker.getLooper()).idle();

            // The next start finds an empty player and restores the saved queue.
            player.setPlayQueue(new KGTalleRel[0], true);
            player.resetProgressFlag();
            player.reloadQueue();
            assertEquals(4, player.getQueueSize());
            assertEquals(1, player.getCurrentIndex());
            assertEquals(3, player.getPlayQueue().getPlayMode());

            int next = player.getLastIndex();
            assertTrue("next song " + next, next >= 0 && next < 4);
            assertNotEquals(1, next);
        } finally {
            player.setPlayModeAndNotify(1, false, false);
            player.setPlayQueue(new KGTalleRel[0], true);
            ConfigManager2.getInstance().clearCache();
        }
    }
}
