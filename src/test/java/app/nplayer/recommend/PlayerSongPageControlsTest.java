package app.nplayer.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.broadcast.BroadcastUtils;
import app.ipc.ServiceConnector;
import app.process3.ProcessType;
import app.resources3.ViewResources;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.nplayer.AbsPlayerSubPage;
import com.zaltatro.android.app.nplayer.NPlayerRoot;
import com.zaltatro.android.app.nplayer.QueuePlayerFragment;
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.player.manager.IKGPlayerSessionListener;
import com.zaltatro.common.player.manager.KGPlayerSessionEntity;
import com.zaltatro.common.widget.KGSeekBar;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackController;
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
 * The player page opened as the app opens it shows on the playing song's page the song's title
 * and singer and a progress bar that follows the player, and turns to the new playing song when
 * the song changes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSongPageControlsTest {

    private static final String NAME = "@2:@manual:PlaybackManager";

    private final KGTalleRel first = song(11L, "First Song", "Singer One");
    private final KGTalleRel second = song(22L, "Second Song", "Singer Two");
    private volatile int playing = 1;
    private volatile IKGPlayerSessionListener sessionListener;

    private static KGTalleRel song(long mixId, String title, String singer) {
        KGMusic music = new KGMusic("test");
        music.setMixId(mixId);
        music.setTrackName(title);
        music.setArtistName(singer);
        return new KGTalleRel(music, "test");
    }

    /** The playback service's binder: two songs queued, 180 s each; it hands on the player's sessions. */
    private final Binder serviceBinder = new Binder() {
        final IKugouPlaybackService service = (IKugouPlaybackService) Proxy.newProxyInstance(
                IKugouPlaybackService.class.getClassLoader(), new Class<?>[]{IKugouPlaybackService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return this;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "playback service";
                        case "getQueueWrappers": return new KGTalleRel[]{first, second};
                        case "getNextMusic": return playing == 0 ? first : second;
                        case "getCurrentIndex": return playing;
                        case "addPlayerSessionListener": sessionListener = (IKGPlayerSessionListener) args[0]; return true;
                        case "getLastPlayTime": return 180_000L;
                        case "isPreparing": case "isBuffering": case "isDownloadFinished": return false;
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
        ReflectionHelpers.setField(PlaybackController.getInstance(), "currentSession", null);
        ReflectionHelpers.setField(PlaybackController.getInstance(), "metaDataSession", null);
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    private static String textOf(AbsPlayerSubPage page, int id) {
        View view = page.itemView.findViewById(id);
        return String.valueOf(((TextView) view).getText());
    }

    private static AbsPlayerSubPage shownPage(ViewPager2 pager) {
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return (AbsPlayerSubPage) pages.findViewHolderForAdapterPosition(pager.getCurrentItem());
    }

    @Test
    public void thePlayingSongsPageShowsItsSongAndProgressAndFollowsASongChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        ServiceBridge.publishService(NAME, serviceBinder);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was opened so far
        }
        ViewPagerFrameworkDelegate stack = TopFragmentProvider.getCurrentDelegate();

        PlayerJumpHelper.openPlayerFragment("958959317", 2);
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        idle();

        AbsFrameworkFragment page = stack.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof QueuePlayerFragment);
        NPlayerRoot root = page.getView().findViewById(ViewResources.nplayer_root);
        ViewPager2 pager = ((NPlayerPageLayer) root.getComponents().get(0)).getViewPager();
        AbsPlayerSubPage shown = shownPage(pager);
        assertEquals("Second Song", textOf(shown, ViewResources.titleView));
        assertEquals("@Singer Two", textOf(shown, ViewResources.userNameView));

        // The player plays the song, 95 s in: the page's progress bar follows.
        KGPlayerSessionEntity session = new KGPlayerSessionEntity();
        session.setToken(PlaybackController.getInstance().getSessionToken());
        session.setState(5);
        session.setState2(1);
        session.setPosition(95_000L);
        session.setDuration(180_000L);
        session.setPlaySpeed(1f);
        session.setUpdateTime(SystemClock.elapsedRealtime());
        sessionListener.onSessionChanged(session);
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.playstatechanged"));
        KGSeekBar seekBar = shown.itemView.findViewById(ViewResources.seekBar);
        for (int i = 0; i < 30 && seekBar.getProgress() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(95, seekBar.getProgress());
        assertEquals(180, seekBar.getMax());
        assertEquals("01:35", textOf(shown, ViewResources.currentTime));
        assertEquals("03:00", textOf(shown, ViewResources.totalTime));

        // The player moves on to the first song: the page turns to it and shows it.
        playing = 0;
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.metachanged"));
        idle();
        assertEquals("turned to the new playing song", 0, pager.getCurrentItem());
        shown = shownPage(pager);
        assertEquals("First Song", textOf(shown, ViewResources.titleView));
        assertEquals("@Singer One", textOf(shown, ViewResources.userNameView));
        controller.destroy();
    }
}
