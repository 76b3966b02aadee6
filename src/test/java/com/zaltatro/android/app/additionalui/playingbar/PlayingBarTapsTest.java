package com.zaltatro.android.app.additionalui.playingbar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import app.process3.ProcessType;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.nplayer.QueuePlayerFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.framework.service.PlaybackServiceStandIn;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The mini play bar on the main screen: its play button pauses the playing song and plays the
 * paused one; a tap on its song opens the player page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingBarTapsTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    private final List<String> asked = new CopyOnWriteArrayList<>();
    private volatile boolean playing;
    private ActivityController<MediaActivity> controller;

    @After
    public void screenGoesAway() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private View playButton() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        service.publish((method, args) -> {
            switch (method) {
                case "isInitialized": return true;
                case "isBuffering": return false;
                case "getQueueSize": return 2;
                case "isPlaying": return playing;
                // status 5: paused
                case "getPlayStatus": return playing ? 0 : 5;
                // the service's pause (the facade's pause(int)) and play
                case "setQueuePosition": asked.add("pause"); return null;
                case "play": asked.add("play"); return null;
                default: return PlaybackServiceStandIn.DEFAULT;
            }
        });
        return controller.get().mainUnit().getMainModule().getPlayingBar().getBarView().getPlayingBarButton();
    }

    private void tapAndWaitFor(View button, String call) throws InterruptedException {
        button.performClick();
        for (int i = 0; i < 100 && !asked.contains(call); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aTapPausesThePlayingSongAndPlaysThePausedOne() throws Exception {
        View button = playButton();
        playing = true;
        tapAndWaitFor(button, "pause");
        assertTrue("the playing song pauses: " + asked, asked.contains("pause") && !asked.contains("play"));

        playing = false;
        asked.clear();
        tapAndWaitFor(button, "play");
        assertTrue("the paused song plays: " + asked, asked.contains("play") && !asked.contains("pause"));
    }

    /** A tap on the song area (the content layout) of the bar's shown page. */
    @Test
    public void aTapOnTheBarsSongOpensThePlayerPage() {
        playButton();
        PlayingBarView bar = controller.get().mainUnit().getMainModule().getPlayingBar().getBarView();
        View shownSong = ReflectionHelpers.getField(bar, "currentView");
        shownSong.findViewById(R.ViewIdResources.playing_bar_content_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(TopFragmentProvider.getCurrentDelegate().getCurrentFragment() instanceof QueuePlayerFragment);
    }
}
