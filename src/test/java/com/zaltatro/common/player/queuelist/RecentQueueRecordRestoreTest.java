package com.zaltatro.common.player.queuelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A played queue is saved to the recent queues (RecentQueueManager.saveQueueRecords) and read back by
 * getRecentQueues: a queue whose first song has no hash (RecentQueueInfo's firstHashValue is null, so the
 * stored JSON has no "firstHashValue") comes back with its play time, so its song list is found and it stays
 * in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentQueueRecordRestoreTest {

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

    @Test
    public void aQueueWhoseFirstSongHasNoHashStaysInTheRecentQueues() {
        KGMusic music = new KGMusic("/home/daily");
        music.setMixId(4242);
        music.setDisplayName("Song A");
        KGTalleRel first = new KGTalleRel(music, "/home/daily");

        QueueInfoEntity queue = new QueueInfoEntity();
        queue.musicLinkSource = 1010;
        queue.title = "Daily";
        queue.imgUrl = "https://img.example/cover.jpg";
        queue.playTime = 1700000000000L;

        RecentQueueListManager.RecordEntity record = RecentQueueListManager.getInstance().new RecordEntity(
                0, null, 0, new KGTalleRel[]{first}, false, null, null);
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
    }
}
