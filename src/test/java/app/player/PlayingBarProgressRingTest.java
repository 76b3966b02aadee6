package app.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;

import app.broadcast.BroadcastUtils;
import app.ipc.ServiceConnector;
import app.playingbar.BottomBarController;
import app.process3.ProcessType;
import ark.ArkUnit;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.playbar.PlayBarCoverView;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * While a song plays and the main screen is shown, the ring around the mini play bar's cover
 * follows the song's position (0..1000 of its length) and keeps moving on its own, also after the
 * user comes back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingBarProgressRingTest {

    private static final String NAME = "@2:@manual:PlaybackManager";

    private volatile long position = 30_000L;

    /** The playback service's binder (its process is outside this tree): a song 120 s long, playing. */
    private final Binder serviceBinder = new Binder() {
        final IKugouPlaybackService service = (IKugouPlaybackService) Proxy.newProxyInstance(
                IKugouPlaybackService.class.getClassLoader(), new Class<?>[]{IKugouPlaybackService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return this;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "playback service";
                        case "isPlaybackReady": return true;
                        case "isPlaying": return true;
                        // The facade's getCurrentPosition and getDuration read these.
                        case "getEstimatedDuration": return position;
                        case "getLastPlayTime": return 120_000L;
                        default: throw new android.os.RemoteException(method.getName());
                    }
                });

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return service;
        }
    };

    @After
    public void serviceGoesAway() throws Exception {
        BinderHolder.getInstance().removeServices(new String[]{NAME}, false);
        Object connector = ReflectionHelpers.getStaticField(PlaybackServiceUtil.class, "playbackConnector");
        ReflectionHelpers.setField(ServiceConnector.class, connector, "service", null);
    }

    private static int ringAfter(PlayBarCoverView ring, int expected) throws InterruptedException {
        for (int i = 0; i < 30 && ring.getProgressInt() != expected; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        return ring.getProgressInt();
    }

    @Test
    public void theRingFollowsThePlayingSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        BottomBarController bar = controller.get().mainUnit().getMainModule();
        // The main screen's boot-complete tasks put its receivers in place.
        for (ArkUnit task : controller.get().getMainController().getBootCompleteTasks()) {
            task.run();
        }
        ServiceBridge.publishService(NAME, serviceBinder);
        PlayBarCoverView ring = bar.getPlayingBar().getBarView().getCoverView();

        // The player has loaded its queue and plays at 30 s of 120 s.
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.reload_queue"));
        assertEquals(250, ringAfter(ring, 250));

        position = 60_000L;
        assertEquals("the ring moves on as the song plays", 500, ringAfter(ring, 500));
        controller.pause().stop().destroy();
    }

    @Test
    public void theRingCatchesUpWhenTheUserComesBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        BottomBarController bar = controller.get().mainUnit().getMainModule();
        ServiceBridge.publishService(NAME, serviceBinder);
        PlayBarCoverView ring = bar.getPlayingBar().getBarView().getCoverView();

        // The song plays on while the user is on another screen, then the user comes back.
        controller.pause().stop();
        position = 90_000L;
        controller.restart().start().resume();
        assertEquals(750, ringAfter(ring, 750));

        position = 96_000L;
        assertEquals("the ring moves on as the song plays", 800, ringAfter(ring, 800));
        controller.pause().stop().destroy();
    }
}
