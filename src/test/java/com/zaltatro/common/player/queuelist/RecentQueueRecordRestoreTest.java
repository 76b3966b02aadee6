package com.zaltatro.common.player.queuelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Binder;
import android.os.IInterface;

import app.ipc.ServiceConnector;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A played queue is saved to the recent queues (RecentQueueManager.saveQueueRecords) and read back by
 * getRecentQueues: a queue whose first song has no hash (RecentQueueInfo's firstHashValue is null, so the
 * stored JSON has no "firstHashValue") comes back with its play time, so its song list is found and it stays
 * in the list, and it records the song that played when it was saved (its mix id, next to its position).
 */
@RunWith(RobolectricTestRunner.class)
public class RecentQueueRecordRestoreTest {

    private static final String NAME = "@2:@manual:PlaybackManager";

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

    @After
    public void serviceGoesAway() throws Exception {
        BinderHolder.getInstance().removeServices(new String[]{NAME}, false);
        Object connector = ReflectionHelpers.getStaticField(PlaybackServiceUtil.class, "playbackConnector");
        ReflectionHelpers.setField(ServiceConnector.class, connector, "service", null);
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
        ServiceBridge.publishService(NAME, new Binder() {
            final IKugouPlaybackService service = (IKugouPlaybackService) Proxy.newProxyInstance(
                    IKugouPlaybackService.class.getClassLoader(), new Class<?>[]{IKugouPlaybackService.class},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "asBinder": return this;
                            case "getNextMusic": return second;
                            case "getCurrentIndex": return 1;
                            case "getLastPlayTime": return 180_000L;
                            case "hashCode": return System.identityHashCode(proxy);
                            case "equals": return proxy == args[0];
                            case "toString": return "playback service";
                            default: throw new android.os.RemoteException(method.getName());
                        }
                    });

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return service;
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
}
