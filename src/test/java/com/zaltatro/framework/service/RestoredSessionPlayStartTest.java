package com.zaltatro.framework.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.setting.operator.MusicPrefs;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * At the next start the saved queue comes back on its song at its saved place (65 s), and the
 * user presses play: playback starting must leave the restored song and its saved place alone
 * (the play-start bookkeeping called the player's setResumePosition(0), which wrote 0 over the
 * saved place and reloaded the song, paused, from its start).
 */
@RunWith(RobolectricTestRunner.class)
public class RestoredSessionPlayStartTest {

    /** The playback service's callback (the service is outside this tree): nothing is playing yet. */
    private static class ServiceCallback implements KGPlayerManagerCallBack {
        public int getCurrentPosition() { return 0; }
        public boolean isLoading() { return false; }
        public boolean isPaused() { return true; }
        public void onBufferingUpdate(int i) {}
        public void onMusicChanged(KGTalleRel talleRel, boolean flag) {}
        public void onMusicPrepared(KGTalleRel talleRel, boolean flag) {}
        public void onMusicSwitch(KGTalleRel talleRel) {}
        public void onPlayComplete() {}
        public void onPlayStart() {}
        public void onPlayStateChanged(boolean playing) {}
        public void onPlayerMessage(String str) {}
        public void onTrackInfo(String str) {}
        public void setChannel(Channel channel) {}
        public void setShuffle(boolean enabled) {}
        public void showToast(String str) {}
        public void onDataSourceLoaded(KGTalleRel talleRel) {}
        public int getPlayerType() { return 0; }
        public int getRestoreMode() { return 0; }
        public void setBuffering(boolean buffering) {}
    }

    @Test
    public void pressingPlayOnTheRestoredSongKeepsItsSavedPlace() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ConfigManager2.getInstance().applyJson(new JSONObject().put("realtime.listen.switch.history_queue_enable", true));
        KGPlayerManager player = KGPlayerManager.getInstance();
        WorkScheduler worker = ReflectionHelpers.getField(player, "workScheduler");
        WorkScheduler loader = ReflectionHelpers.getField(player, "backgroundScheduler");
        // Local songs (no mix id): starting one asks nothing of the network.
        KGTalleRel[] songs = new KGTalleRel[4];
        for (int i = 0; i < songs.length; i++) {
            KGMusic music = new KGMusic("/queue");
            music.setDisplayName("Singer - Song " + i);
            music.setHashValue("HASHRESTORE" + i);
            songs[i] = new KGTalleRel(music, "/queue");
        }
        try {
            // The last session: the third song, 65 s in.
            player.setPlayQueue(songs, true);
            player.updateCurrentMediaIndex(2);
            player.saveQueueInfoNow();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            shadowOf(worker.getLooper()).idle();
            MusicPrefs.getInstance().setSeekPos(65000L);

            // The next start: an empty player, the service hands its callback, the queue reloads.
            player.setPlayQueue(new KGTalleRel[0], true);
            player.setPlayerCallBack(new ServiceCallback());
            player.resetProgressFlag();
            player.reloadQueue();
            shadowOf(loader.getLooper()).idle();
            assertEquals(2, player.getCurrentIndex());
            assertEquals(65000L, MusicPrefs.getInstance().getSeekPos());

            player.play();
            shadowOf(loader.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, player.getCurrentIndex());
            assertEquals("the saved place after play starts", 65000L, MusicPrefs.getInstance().getSeekPos());
        } finally {
            player.setPlayerCallBack(null);
            // Handing a callback queues the start-up reload (instruction 22): none is left behind.
            worker.removeInstructions(22);
            player.setPlayQueue(new KGTalleRel[0], true);
            ConfigManager2.getInstance().clearCache();
        }
    }
}
