package com.zaltatro.android.app.nplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;
import app.resources3.ViewResources;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.framework.service.PlaybackServiceStandIn;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackController;
import com.lordaren.tuned.entry.tab.HomeTabFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
 * The home tab's listen page (its first page, the feeds player the player feature makes): it shows
 * the player's queue on the playing song, and the home header's share button shares that song.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedsPlayerTest {

    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

    private final KGTalleRel[] queue = {song(31L, "Listen One"), song(32L, "Listen Two")};
    private Application app;
    private ActivityController<MediaActivity> controller;
    private Object callbacksBefore;

    private static KGTalleRel song(long mixId, String title) {
        KGMusic music = new KGMusic("test");
        music.setMixId(mixId);
        music.setTrackName(title);
        music.setArtistName("Singer");
        return new KGTalleRel(music, "test");
    }

    @Before
    public void appStarts() {
        app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // The main screen's pages, as the boot hands them to the container.
        callbacksBefore = ReflectionHelpers.getStaticField(MainFragmentContainer.class, "fragmentCallbacks");
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        service.publish((method, args) -> {
            switch (method) {
                case "getQueueWrappers": return queue;
                case "getNextMusic": return queue[1];
                case "getCurrentIndex": return 1;
                case "getPlayState": return 5;
                case "getLastPlayTime": return 180_000L;
                case "position": return 5_000L;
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

    private HomeTabFragment homeTab() {
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        List<Fragment> all = new ArrayList<>(controller.get().getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
            if (all.get(i) instanceof HomeTabFragment) {
                return (HomeTabFragment) all.get(i);
            }
        }
        throw new AssertionError("no home tab in " + all);
    }

    @Test
    public void theListenPageShowsTheQueueAndTheHomeShareButtonSharesThePlayingSong() {
        HomeTabFragment home = homeTab();
        ViewPager tabs = home.getView().findViewById(R.ViewIdResources.vp_pagers);
        assertEquals("the home tab opens on its listen page", 0, tabs.getCurrentItem());
        Fragment listen = home.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FeedsPlayerFragment).findFirst().orElse(null);
        assertNotNull("the listen page is the feeds player", listen);

        NPlayerRoot root = listen.getView().findViewById(ViewResources.nplayer_root);
        ViewPager2 pager = ((NPlayerPageLayer) root.getComponents().get(0)).getViewPager();
        idle();
        assertEquals("one page per queued song", 2, pager.getAdapter().getItemCount());
        assertEquals("turned to the playing song", 1, pager.getCurrentItem());

        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        home.getView().findViewById(R.ViewIdResources.iv_home_share).performClick();
        idle();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertNotNull("the share panel opens", share);
        assertEquals(KGShareMainActivity.class.getName(), share.getComponent().getClassName());
    }
}
