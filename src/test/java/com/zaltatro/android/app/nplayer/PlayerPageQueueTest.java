package com.zaltatro.android.app.nplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ipc.ServiceConnector;
import app.process3.ProcessType;
import app.resources3.ViewResources;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.entity.KGTalleRel;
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
 * The player page opened as the app opens it (the "show_playpage" request to the main screen)
 * pages through the player's queue: one page per queued song, turned to the playing one, whose
 * page is built and shows the song's cover as its background.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPageQueueTest {

    private static final String NAME = "@2:@manual:PlaybackManager";

    private final KGTalleRel first = new KGTalleRel(new KGMusic("test"), "test");
    private final KGTalleRel second = new KGTalleRel(new KGMusic("test"), "test");

    /** The playback service's binder (its process is outside this tree): two songs queued, the second playing. */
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
                        case "getNextMusic": return second;
                        case "getCurrentIndex": return 1;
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

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void thePlayerPageShowsTheQueueOnThePlayingSong() throws Exception {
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
        Intent request = shadowOf(app).getNextStartedActivity();
        controller.newIntent(request);
        idle();

        AbsFrameworkFragment page = stack.getCurrentFragment();
        assertTrue(String.valueOf(page), page instanceof QueuePlayerFragment);
        NPlayerRoot root = page.getView().findViewById(ViewResources.nplayer_root);
        assertNotNull("the page has its player root", root);
        NPlayerPageLayer layer = (NPlayerPageLayer) root.getComponents().get(0);
        ViewPager2 pager = layer.getViewPager();
        assertEquals("one page per queued song", 2, pager.getAdapter().getItemCount());
        assertEquals("turned to the playing song", 1, pager.getCurrentItem());

        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        AbsPlayerSubPage playing = (AbsPlayerSubPage) pages.findViewHolderForAdapterPosition(1);
        assertSame(second, playing.getPageData());
        assertEquals("the playing song's page is built", 1, ((ViewGroup) playing.itemView).getChildCount());
        ImageView background = (ImageView) ((ViewGroup) ((ViewGroup) playing.itemView).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < 50 && background.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the page shows the song's cover", background.getDrawable());
        controller.destroy();
    }
}
