package app.nplayer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.zaltatro.android.app.nplayer.NPlayerWorkspace;
import com.zaltatro.android.app.nplayer.QueuePlayerFragment;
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
 * The play icon on the playing song's page follows the player's play state (the page's song is
 * the playing one when its mix id is the playing song's): shown in state 6, hidden in state 5.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPagePlayIconTest {

    private static final String NAME = "@2:@manual:PlaybackManager";

    private final KGTalleRel playing = song(22L);
    private volatile int playState = 5;

    private static KGTalleRel song(long mixId) {
        KGMusic music = new KGMusic("test");
        music.setMixId(mixId);
        return new KGTalleRel(music, "test");
    }

    /** The playback service's binder: one song queued and playing, 150 s long. */
    private final Binder serviceBinder = new Binder() {
        final IKugouPlaybackService service = (IKugouPlaybackService) Proxy.newProxyInstance(
                IKugouPlaybackService.class.getClassLoader(), new Class<?>[]{IKugouPlaybackService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return this;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "playback service";
                        case "getQueueWrappers": return new KGTalleRel[]{playing};
                        case "getNextMusic": return playing;
                        case "getCurrentIndex": return 0;
                        case "getPlayState": return playState;
                        case "getLastPlayTime": return 150_000L;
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

    private static ImageView playIconOf(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NPlayerWorkspace) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    if (((ViewGroup) child).getChildAt(j) instanceof ImageView) {
                        return (ImageView) ((ViewGroup) child).getChildAt(j);
                    }
                }
            }
            if (child instanceof ViewGroup) {
                ImageView found = playIconOf((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void playStateChangesTo(int state) {
        playState = state;
        BroadcastUtils.sendBroadcast(new Intent("com.zaltatro.android.music.playstatechanged"));
        idle();
    }

    @Test
    public void thePlayIconFollowsThePlayState() throws Exception {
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
        AbsPlayerSubPage shown = (AbsPlayerSubPage) ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0);
        ImageView playIcon = playIconOf((ViewGroup) shown.itemView);
        assertNotNull("the page has its play icon", playIcon);

        playStateChangesTo(6);
        assertEquals("state 6: the play icon is shown", View.VISIBLE, playIcon.getVisibility());
        assertNotNull(playIcon.getDrawable());

        playStateChangesTo(5);
        assertEquals("state 5: the play icon is hidden", View.INVISIBLE, playIcon.getVisibility());
        controller.destroy();
    }
}
