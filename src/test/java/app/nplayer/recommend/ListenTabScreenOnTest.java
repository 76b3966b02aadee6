package app.nplayer.recommend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import app.broadcast.BroadcastUtils;
import app.core2.MainFragmentFactory;
import app.process3.ProcessType;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.player.manager.IKGPlayerSessionListener;
import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackController;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * While the home tab's listen page is shown, the main screen stays lit as long as the player plays
 * (ScreenOnKeeper follows each play-state broadcast) and may turn off again once it pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenTabScreenOnTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    private final KGTalleRel[] queue = {song()};
    private volatile IKGPlayerSessionListener sessionListener;
    private ActivityController<MediaActivity> controller;
    private Object callbacksBefore;

    private static KGTalleRel song() {
        KGMusic music = new KGMusic("test");
        music.setMixId(41L);
        music.setTrackName("Lit Song");
        music.setArtistName("Singer");
        return new KGTalleRel(music, "test");
    }

    @Before
    public void appStarts() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        callbacksBefore = ReflectionHelpers.getStaticField(MainFragmentContainer.class, "fragmentCallbacks");
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        service.publish((method, args) -> {
            switch (method) {
                case "getQueueWrappers": return queue;
                case "getNextMusic": return queue[0];
                case "getCurrentIndex": return 0;
                case "getPlayState": return 5;
                case "getLastPlayTime": return 180_000L;
                case "position": return 5_000L;
                case "addPlayerSessionListener": sessionListener = (IKGPlayerSessionListener) args[0]; return true;
                case "isPreparing": case "isBuffering": case "isDownloadFinished": return false;
                default: return PlaybackServiceStandIn.REFUSE;
            }
        });
    }

    @After
    public void screenGoesAway() {
        if (controller != null) {
            controller.destroy();
        }
        ReflectionHelpers.setStaticField(MainFragmentContainer.class, "fragmentCallbacks", callbacksBefore);
        ReflectionHelpers.setField(PlaybackController.getInstance(), "currentSession", null);
        ReflectionHelpers.setField(PlaybackController.getInstance(), "metaDataSession", null);
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** The player reports its session in the given state, and the play state changes. */
    private void playerTurns(int state) throws Exception {
        KGPlayerSessionEntity session = new KGPlayerSessionEntity();
        session.setToken(PlaybackController.getInstance().getSessionToken());
        session.setState(state);
        session.setPosition(5_000L);
        session.setDuration(180_000L);
        session.setPlaySpeed(1f);
        session.setUpdateTime(SystemClock.elapsedRealtime());
        sessionListener.onSessionChanged(session);
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.playstatechanged"));
        idle();
    }

    @Test
    public void theListenPageKeepsTheScreenOnWhilePlayingOnly() throws Exception {
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        assertNotNull("the player's sessions are followed", sessionListener);
        View decor = controller.get().getWindow().getDecorView();

        playerTurns(5);
        assertTrue("playing keeps the screen on", decor.getKeepScreenOn());

        playerTurns(6);
        assertFalse("paused lets it turn off", decor.getKeepScreenOn());
    }
}
