package app.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.broadcast.BroadcastUtils;
import app.playingbar.BottomBarController;
import app.process3.ProcessType;
import ark.ArkUnit;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.playbar.PlayBarCoverView;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.service.PlaybackServiceStandIn;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * While a song plays and the main screen is shown, the ring around the mini play bar's cover
 * follows the song's position (0..1000 of its length) and keeps moving on its own, also after the
 * user comes back to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingBarProgressRingTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    private volatile long position = 30_000L;

    /** The playback service's answers: a song 120 s long, playing. */
    private final PlaybackServiceStandIn.Answers songPlays = (method, args) -> {
        switch (method) {
            case "isPlaybackReady": return true;
            case "isPlaying": return true;
            // The facade's getCurrentPosition and getDuration read these.
            case "getEstimatedDuration": return position;
            case "getLastPlayTime": return 120_000L;
            default: return PlaybackServiceStandIn.REFUSE;
        }
    };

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
        service.publish(songPlays);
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
        service.publish(songPlays);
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
