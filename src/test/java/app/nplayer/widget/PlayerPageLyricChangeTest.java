package app.nplayer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;

import app.broadcast.BroadcastUtils;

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
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.lyric3.SingleLineLyricView;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.common.constant.KGIntent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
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
 * The lyric line of the playing song's page reloads the song's lyric when the player tells that the
 * lyric changed (e.g. switched between simplified and traditional script): it compared the page's
 * song with the playing song's duration instead of its mix id, so it kept the old lyric.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerPageLyricChangeTest {

    private static final String NAME = "@2:@manual:PlaybackManager";
    private static final String HASH = "c8f3e52d0b1a4f6e7d8c9b0a1f2e3d4c";

    private final KGTalleRel song = song();

    private static KGTalleRel song() {
        KGMusic music = new KGMusic("test");
        music.setMixId(8403L);
        music.setHashValue(HASH);
        music.setDisplayName("Singer - Lyric Song");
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
    public void theLyricLineShowsTheChangedLyricOfThePlayingSong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // The song's lyric was downloaded earlier: its file and its row in the lyric list.
        File file = new File(GlobalEnv.LYRIC_DIR, "Singer - Lyric Song-" + HASH + ".krc");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("[1000,3000]<0,1500,0>First <1500,1500,0>line\n[4000,3000]<0,3000,0>Second line\n"
                    .getBytes(StandardCharsets.UTF_8));
        }
        LyricListBean bean = new LyricListBean();
        bean.setFileName(file.getAbsolutePath());
        bean.setHash(HASH);
        bean.setEvlelioId(8403L);
        bean.setSongName("Singer - Lyric Song");
        bean.setLyricIdText("8403");
        bean.setSpecialId("");
        bean.setLastDownTime(String.valueOf(System.currentTimeMillis()));
        LyricListDao.insertBean(bean);

        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        ServiceBridge.publishService(NAME, serviceBinder);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was opened so far
        }
        PlayerJumpHelper.openPlayerFragment("958959317", 2);
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        idle();
        NPlayerRoot root = TopFragmentProvider.getCurrentDelegate().getCurrentFragment().getView()
                .findViewById(ViewResources.nplayer_root);
        ViewPager2 pager = ((NPlayerPageLayer) root.getComponents().get(0)).getViewPager();
        AbsPlayerSubPage page = (AbsPlayerSubPage) ((RecyclerView) pager.getChildAt(0))
                .findViewHolderForAdapterPosition(pager.getCurrentItem());

        SingleLineLyricView lyricView = page.itemView.findViewById(ViewResources.lyricViewId);
        assertNotNull("the song's page has its lyric line", lyricView);
        for (int i = 0; i < 50 && lyricView.getLyricData() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("First line", String.join("", lyricView.getLyricData().getWords()[0]));

        // The song's lyric is changed (written anew) and the player tells so.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("[1000,3000]<0,3000,0>Changed line\n".getBytes(StandardCharsets.UTF_8));
        }
        BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.musicservicecommand.action_back_lyric_change"));
        for (int i = 0; i < 50 && "First line".equals(String.join("", lyricView.getLyricData().getWords()[0])); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Changed line", String.join("", lyricView.getLyricData().getWords()[0]));
        controller.destroy();
    }
}
