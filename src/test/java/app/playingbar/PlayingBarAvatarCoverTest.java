package app.playingbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;

import app.broadcast.BroadcastUtils;
import app.ipc.ServiceConnector;
import app.process3.ProcessType;
import ark.ArkUnit;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.service.IKugouPlaybackService;
import com.zaltatro.framework.service.ipc.core.BinderHolder;
import com.zaltatro.framework.service.ipc.core.ServiceBridge;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * When the song's small cover file is ready, the service's avatar-changed broadcast (hash and
 * bar_avatar) makes the mini play bar show that file as its cover.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingBarAvatarCoverTest {

    private static final String NAME = "@2:@manual:PlaybackManager";

    /** The playback service's binder (its process is outside this tree): every call answers a default. */
    private final Binder serviceBinder = new Binder() {
        final IKugouPlaybackService service = (IKugouPlaybackService) Proxy.newProxyInstance(
                IKugouPlaybackService.class.getClassLoader(), new Class<?>[]{IKugouPlaybackService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return this;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "playback service";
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

    @Test
    public void theBarShowsTheCoverFileTheBroadcastNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        BottomBarController bar = controller.get().mainUnit().getMainModule();
        assertNotNull(bar);
        // The main screen's boot-complete tasks put its receivers in place.
        for (ArkUnit task : controller.get().getMainController().getBootCompleteTasks()) {
            task.run();
        }
        ServiceBridge.publishService(NAME, serviceBinder);

        File cover = new File(app.getCacheDir(), "bar_cover.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        KGIntent intent = new KGIntent("com.zaltatro.android.music.avatarchanged");
        intent.putExtra("hash", "5f1c2a");
        intent.putExtra("bar_avatar", cover.getAbsolutePath());
        BroadcastUtils.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        // The file is checked on the bar's worker thread, then the cover is set on the main thread.
        Object tag = null;
        for (int i = 0; i < 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            tag = bar.getPlayingBar().getBarView().getCoverView().getImageView().getTag();
            if (tag != null && !"def_unique".equals(tag)) break;
        }
        assertEquals("1_" + cover.getAbsolutePath() + "_5f1c2a", tag);
        controller.destroy();
    }
}
