package com.zaltatro.framework.service.entity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import app.tallerel.TalleRelFactory;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.service.KGPlayerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The play queue is kept in the database by each song's queue key (its mix id as text): at the
 * next start the last session's queue comes back on its song. The key was null for every song, so
 * nothing matched and the start fell back to the older file backup (an earlier queue on its own
 * song). Songs of the local music list (file entries, no mix id) are kept by their hash: the save
 * skips an entry with no mix id and no hash (getHashValueOrSq), which was never set, so every local
 * song was dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedQueueRestoreTest {

    private KGPlayerManager player;
    private WorkScheduler worker;
    private WorkScheduler loader;

    @Before
    public void firstStart() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ConfigManager2.getInstance().applyJson(new JSONObject().put("realtime.listen.switch.history_queue_enable", true));
        player = KGPlayerManager.getInstance();
        worker = ReflectionHelpers.getField(player, "workScheduler");
        loader = ReflectionHelpers.getField(player, "backgroundScheduler");
        // The first start: nothing is saved yet; the player turns to the database store.
        player.resetProgressFlag();
        player.reloadQueue();
        shadowOf(loader.getLooper()).idle();
    }

    @After
    public void clearQueue() {
        worker.removeInstructions(8);
        worker.removeInstructions(9);
        player.setPlayQueue(new KGTalleRel[0], true);
        ConfigManager2.getInstance().clearCache();
    }

    private static KGTalleRel song(String name, long mixId, String hash) {
        KGMusic music = new KGMusic("/queue");
        music.setDisplayName("Singer - " + name);
        music.setHashValue(hash);
        music.setMixId(mixId);
        return new KGTalleRel(music, "/queue");
    }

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

    /** The queue played and left on the song at index, saved as the player saves it. */
    private void save(KGTalleRel[] queue, int index) {
        player.setPlayQueue(queue, true);
        player.updateCurrentMediaIndex(index);
        player.saveQueueInfoNow();
    }

    /** The next start: the player reloads the kept queue. */
    private void nextStart() {
        player.setPlayQueue(new KGTalleRel[0], true);
        player.resetProgressFlag();
        player.reloadQueue();
        shadowOf(loader.getLooper()).idle();
    }

    private static List<String> names(KGPlayerManager player) {
        List<String> names = new ArrayList<>();
        for (KGTalleRel wrapper : player.getQueueList()) {
            names.add(wrapper.getDisplayName());
        }
        return names;
    }

    @Test
    public void theLastSessionsQueueComesBackOnItsSong() throws Exception {
        // An earlier session, saved in full (the database and, a second later, the file backup).
        save(new KGTalleRel[]{song("100", 100, "HASH100"), song("101", 101, "HASH101"),
                song("102", 102, "HASH102"), song("103", 103, "HASH103")}, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(worker.getLooper()).idle();
        waitForBackgroundSaves();

        // The last session, ending on 502 before its file backup was due.
        save(new KGTalleRel[]{song("500", 500, "HASH500"), song("501", 501, "HASH501"),
                song("502", 502, "HASH502")}, 2);
        shadowOf(worker.getLooper()).idle();
        waitForBackgroundSaves();

        nextStart();

        List<String> expected = new ArrayList<>();
        expected.add("Singer - 500");
        expected.add("Singer - 501");
        expected.add("Singer - 502");
        assertEquals(expected, names(player));
        assertEquals(2, player.getCurrentIndex());
    }

    @Test
    public void localSongsOfTheQueueComeBackAtTheNextStart() throws Exception {
        // Three songs of the local music list are played; the app is left on the second.
        KGTalleRel[] queue = TalleRelFactory.wrapSongs(new KGSong[]{localSong(901, "Alpha", "LOCALHASH901"),
                localSong(902, "Beta", "LOCALHASH902"), localSong(903, "Gamma", "LOCALHASH903")}, Initiator.fromId(1024L));
        assertEquals(true, queue[0].isKgFileMode());
        save(queue, 1);
        shadowOf(worker.getLooper()).idle();
        waitForBackgroundSaves();

        nextStart();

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
    }
}
