package com.zaltatro.framework.service.entity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.tallerel.TalleRelFactory;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.KGPlayerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Songs of the local music list (files on the device, queued as file entries, with no mix id) are
 * kept in the saved play queue by their hash: at the next start they come back. The queue save
 * skips an entry with no mix id and no hash (getHashValueOrSq), and that hash was never set, so
 * every local song was dropped and the next start found nothing of the local queue.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSongsSavedQueueTest {

    private static KGSong localSong(long fileId, String name, String hash) {
        KGSong song = new KGSong("/local");
        song.setType(0);
        song.setFileId(fileId);
        song.setFilePath("/sdcard/Music/" + name + ".mp3");
        song.setDisplayName("Singer - " + name);
        song.setHash(hash);
        return song;
    }

    private static void waitForBackgroundSaves() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.getExecutor();
        for (int i = 0; i < 100 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
    }

    @Test
    public void localSongsOfTheQueueComeBackAtTheNextStart() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ConfigManager2.getInstance().applyJson(new JSONObject().put("realtime.listen.switch.history_queue_enable", true));
        KGPlayerManager player = KGPlayerManager.getInstance();
        WorkScheduler worker = ReflectionHelpers.getField(player, "workScheduler");
        WorkScheduler loader = ReflectionHelpers.getField(player, "backgroundScheduler");
        try {
            player.resetProgressFlag();
            player.reloadQueue();
            shadowOf(loader.getLooper()).idle();

            // Three songs of the local music list are played; the app is left on the second.
            KGTalleRel[] queue = TalleRelFactory.wrapSongs(new KGSong[]{localSong(901, "Alpha", "LOCALHASH901"),
                    localSong(902, "Beta", "LOCALHASH902"), localSong(903, "Gamma", "LOCALHASH903")}, Initiator.fromId(1024L));
            assertEquals(true, queue[0].isKgFileMode());
            player.setPlayQueue(queue, true);
            player.updateCurrentMediaIndex(1);
            player.saveQueueInfoNow();
            shadowOf(worker.getLooper()).idle();
            waitForBackgroundSaves();

            // The next start.
            player.setPlayQueue(new KGTalleRel[0], true);
            player.resetProgressFlag();
            player.reloadQueue();
            shadowOf(loader.getLooper()).idle();

            List<String> paths = new ArrayList<>();
            for (KGTalleRel wrapper : player.getQueueList()) {
                paths.add(wrapper.getFilePath());
            }
            List<String> expected = new ArrayList<>();
            expected.add("/sdcard/Music/Alpha.mp3");
            expected.add("/sdcard/Music/Beta.mp3");
            expected.add("/sdcard/Music/Gamma.mp3");
            assertEquals(expected, paths);
            assertEquals(1, player.getCurrentIndex());
        } finally {
            worker.removeInstructions(8);
            worker.removeInstructions(9);
            player.setPlayQueue(new KGTalleRel[0], true);
            ConfigManager2.getInstance().clearCache();
        }
    }
}
