package com.norratra.cylevel.mediaqueue;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.ipc.ServiceConnector;
import app.process3.ProcessType;
import app.queue.QueueSongItem;

/**
 * In the queue dialog, tapping a song row below the playing one switches playback to it: the
 * row's position is checked against the queue's song count, not against the playing index.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueRowTapTest {

    private static final String NAME = "@2:@manual:PlaybackManager";

    /** The playback service's binder (its process is outside this tree): 5 songs, the 2nd playing. */
    private final List<IBinder.DeathRecipient> recipients = new ArrayList<>();
    private final List<Integer> switchedTo = new ArrayList<>();
    private final Binder serviceBinder = new Binder() {
        final IKugouPlaybackService service = (IKugouPlaybackService) Proxy.newProxyInstance(
                IKugouPlaybackService.class.getClassLoader(), new Class<?>[]{IKugouPlaybackService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return this;
                        case "getQueueSize": return 5;
                        case "getCurrentIndex": return 1;
                        case "setRemoteIndex": switchedTo.add((Integer) args[0]); return null;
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

        @Override
        public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
            recipients.add(recipient);
        }

        @Override
        public boolean unlinkToDeath(IBinder.DeathRecipient recipient, int flags) {
            return recipients.remove(recipient);
        }
    };

    @After
    public void serviceGoesAway() throws Exception {
        BinderHolder.getInstance().removeServices(new String[]{NAME}, false);
        for (IBinder.DeathRecipient r : new ArrayList<>(recipients)) {
            r.binderDied();
        }
        // In one process no death link is made, so the facade's cached service is dropped here.
        Object connector = ReflectionHelpers.getStaticField(PlaybackServiceUtil.class, "playbackConnector");
        ReflectionHelpers.setField(ServiceConnector.class, connector, "service", null);
    }

    @Test
    public void tappingASongAfterThePlayingOneSwitchesToIt() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ServiceBridge.publishService(NAME, serviceBinder);

        // The listener the queue dialog hands its list adapter, told of taps on rows 3 and 0.
        QueueAdapter.OnItemClickListener rowTaps = new QueueItemClickListener();
        rowTaps.onItemClick(3, new QueueSongItem(1, new KGTalleRel(new KGMusic(), "/queue")));
        rowTaps.onItemClick(0, new QueueSongItem(1, new KGTalleRel(new KGMusic(), "/queue")));

        List<Integer> expected = new ArrayList<>();
        expected.add(3);
        expected.add(0);
        assertEquals(expected, switchedTo);
    }
}
