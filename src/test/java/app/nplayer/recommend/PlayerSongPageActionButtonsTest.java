package app.nplayer.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ipc.ServiceConnector;
import app.process3.ProcessType;
import app.resources3.ViewResources;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.nplayer.AbsPlayerSubPage;
import com.zaltatro.android.app.nplayer.NPlayerRoot;
import com.zaltatro.android.app.nplayer.component.NPlayerPageLayer;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.MyFavUtils;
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
 * The playing song's page of the player page (opened as the app opens it) has the song's like and
 * share buttons: a signed-in listener's tap on the like button puts the song in the favourites and
 * shows it liked; a tap on the share button opens the share panel.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSongPageActionButtonsTest {

    private static final String NAME = "@2:@manual:PlaybackManager";

    private final KGTalleRel song = song();

    private static KGTalleRel song() {
        KGMusic music = new KGMusic("test");
        music.setMixId(7301L);
        music.setHashValue("a3f1c2d4e5b60718293a4b5c6d7e8f90");
        music.setDisplayName("Singer - Liked Song");
        return new KGTalleRel(music, "test");
    }

    /** The playback service's binder: one song queued and playing. */
    private final Binder serviceBinder = new Binder() {
        final IKugouPlaybackService service = (IKugouPlaybackService) Proxy.newProxyInstance(
                IKugouPlaybackService.class.getClassLoader(), new Class<?>[]{IKugouPlaybackService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return this;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "playback service";
                        case "getQueueWrappers": return new KGTalleRel[]{song};
                        case "getNextMusic": return song;
                        case "getCurrentIndex": return 0;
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
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        BinderHolder.getInstance().removeServices(new String[]{NAME}, false);
        Object connector = ReflectionHelpers.getStaticField(PlaybackServiceUtil.class, "playbackConnector");
        ReflectionHelpers.setField(ServiceConnector.class, connector, "service", null);
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** Opens the player page as the app does and answers the playing song's page. */
    private AbsPlayerSubPage openPlayingSongsPage(Application app, ActivityController<MediaActivity> controller) {
        idle();
        ServiceBridge.publishService(NAME, serviceBinder);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was opened so far
        }
        PlayerJumpHelper.openPlayerFragment("958959317", 2);
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was opened so far
        }
        NPlayerRoot root = TopFragmentProvider.getCurrentDelegate().getCurrentFragment().getView()
                .findViewById(ViewResources.nplayer_root);
        ViewPager2 pager = ((NPlayerPageLayer) root.getComponents().get(0)).getViewPager();
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return (AbsPlayerSubPage) pages.findViewHolderForAdapterPosition(pager.getCurrentItem());
    }

    @Test
    public void theListenerLikesThePlayingSongFromThePlayerPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        AbsPlayerSubPage page = openPlayingSongsPage(app, controller);

        ImageView likeIcon = page.itemView.findViewById(ViewResources.likeIcon);
        assertNotNull("the song's page has its like icon", likeIcon);
        assertFalse(likeIcon.isSelected());
        page.itemView.findViewById(ViewResources.likeButton).performClick();

        assertTrue("the icon shows the song liked", likeIcon.isSelected());
        for (int i = 0; i < 50 && !MyFavUtils.isFav(song.getHashValue2(), song.getMixId()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the song is in the favourites", MyFavUtils.isFav(song.getHashValue2(), song.getMixId()));
        controller.destroy();
    }

    @Test
    public void theSongPagesShareButtonOpensTheShareOfThePlayingSong() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        AbsPlayerSubPage page = openPlayingSongsPage(app, controller);

        page.itemView.findViewById(ViewResources.shareButton).performClick();
        idle();

        Intent share = shadowOf(app).getNextStartedActivity();
        assertNotNull("the share panel opens", share);
        assertEquals(KGShareMainActivity.class.getName(), share.getComponent().getClassName());
        controller.destroy();
    }
}
