package com.zaltatro.common.player.queuelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A played queue is saved to the recent queues (RecentQueueManager.saveQueueRecords) and read back by
 * getRecentQueues: a queue whose first song has no hash (RecentQueueInfo's firstHashValue is null, so the
 * stored JSON has no "firstHashValue") comes back with its play time, so its song list is found and it stays
 * in the list, and it records the song that played when it was saved (its mix id, next to its position).
 */
@RunWith(RobolectricTestRunner.class)
public class RecentQueueRecordRestoreTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // A device with half its memory free (the queue is only saved with enough free memory).
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
    }

    private static KGTalleRel song(long mixId, String name) {
        KGMusic music = new KGMusic("/home/daily");
        music.setMixId(mixId);
        music.setDisplayName(name);
        return new KGTalleRel(music, "/home/daily");
    }

    @Test
    public void aQueueWhoseFirstSongHasNoHashStaysInTheRecentQueuesWithItsPlayingSong() {
        KGTalleRel first = song(4242, "Song A");
        final KGTalleRel second = song(4243, "Song B");
        // The playback service (its process is outside this tree): the queue's 2nd song, 180 s
        // long, plays.
        service.publish((method, args) -> {
            switch (method) {
                case "getNextMusic": return second;
                case "getCurrentIndex": return 1;
                case "getLastPlayTime": return 180_000L;
                default: return PlaybackServiceStandIn.REFUSE;
            }
        });

        QueueInfoEntity queue = new QueueInfoEntity();
        queue.musicLinkSource = 1010;
        queue.title = "Daily";
        queue.imgUrl = "https://img.example/cover.jpg";
        queue.playTime = 1700000000000L;

        RecentQueueListManager.RecordEntity record = RecentQueueListManager.getInstance().new RecordEntity(
                0, null, 0, new KGTalleRel[]{first, second}, false, null, null);
        RecentQueueManager.saveQueueRecords(null, queue, record);

        QueueInfoEntity restored = null;
        List<QueueInfoEntity> recent = RecentQueueManager.getRecentQueues();
        for (QueueInfoEntity q : recent) {
            if (q.recentQueueInfo != null && q.recentQueueInfo.getFirstMixId() == 4242) {
                restored = q;
            }
        }
        assertNotNull("the saved queue is listed", restored);
        assertEquals(1700000000000L, restored.playTime);
        assertEquals("Song A", restored.recentQueueInfo.getFirstDisplayName());
        assertEquals(1, restored.recentQueueInfo.getPlayPosition());
        assertEquals("the playing song's mix id", 4243L, restored.recentQueueInfo.getPlayMixId());
    }

    /** Recommended songs (rec type 1) stay in the saved page when one of them was played (the player marks it with setQueueRecordPlayed(1)). */
    @Test
    public void aPlayedRecommendedSongKeepsTheRecommendedSongsInTheSavedPage() {
        KGTalleRel own = song(5100, "Song C");
        KGTalleRel recommended = song(5101, "Song D");
        recommended.getMusic().setRecType(1);
        recommended.setQueueRecordPlayed(1);
        QueueInfoEntity queue = new QueueInfoEntity();
        queue.musicLinkSource = 1010;

        RecentQueueListManager.RecordEntity record = RecentQueueListManager.getInstance().new RecordEntity(
                0, new KGTalleRel[]{own, recommended}, 0, null, false, null, null);

        assertEquals(2, record.toQueuePageEntity(queue).songs.size());
    }
}
