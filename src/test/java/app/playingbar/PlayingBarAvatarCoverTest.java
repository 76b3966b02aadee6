package app.playingbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;
import ark.ArkUnit;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.service.PlaybackServiceStandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * When the song's small cover file is ready, the service's avatar-changed broadcast (hash and
 * bar_avatar) makes the mini play bar show that file as its cover.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingBarAvatarCoverTest {

    /** The playback service: it refuses every call (the facade answers its defaults). */
    @Rule
    public final PlaybackServiceStandIn service = new PlaybackServiceStandIn();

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
        service.publish((method, args) -> PlaybackServiceStandIn.REFUSE);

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
