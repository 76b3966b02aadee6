package app.ktv.speed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import app.download6.DownloadState;
import com.zaltatro.ktv.android.square.SquareFriendFragment;

import java.time.Duration;

import org.json.JSONObject;
import popup2.FrequencyRecordStorage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The KTV accompaniment download's speed check (DownloadChecker, as KtvDownloadManager reports a
 * download's state and progress to it): a slow interval puts up the slow-download notice on a KTV
 * page, and the next interval at normal speed takes it down again. The notice stayed up, as the
 * handler that showed it never kept hold of it for the dismissal.
 */
@RunWith(RobolectricTestRunner.class)
public class SlowDownloadNoticeTest {

    private static final long JOB = 41;

    private static KGDownloadingInfo info(long downloaded) {
        KGDownloadingInfo info = new KGDownloadingInfo();
        info.setStartTime(JOB);
        info.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING);
        info.setDownloadedSize(downloaded);
        info.setFileName("accompany.mp3");
        return info;
    }

    @Test
    public void theSlowDownloadNoticeGoesOnceTheSpeedIsBack() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // The dialog queue's frequency rules, as fetched a moment ago (so they are not fetched now).
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        // Checked every second, at least 20 KB/s expected; the notice would close by itself after 10 min.
        ConfigManager2.getInstance().applyJson(new JSONObject().put("ktv.download.speed_config",
                "{\"enable\":1,\"interval_seconds\":1,\"min_speed_kb\":20,\"auto_dismiss_ms\":600000}"));
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        TopFragmentProvider.openFragment(SquareFriendFragment.class, null);
        idle();

        // The download starts, then gains only 1 KB in its first second.
        DownloadChecker.INSTANCE.reportState(JOB, info(0));
        Thread.sleep(200);
        DownloadChecker.INSTANCE.reportProgress(JOB, info(1024));
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull("the slow-download notice", notice);
        assertTrue(notice.isShowing());

        // The next second it gains 1 MB: the speed is back.
        DownloadChecker.INSTANCE.reportProgress(JOB, info(1024 + 1024 * 1024));
        for (int i = 0; i < 100 && notice.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(notice.isShowing());

        KGDownloadingInfo done = info(2 * 1024 * 1024);
        done.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED);
        DownloadChecker.INSTANCE.reportState(JOB, done);
        Thread.sleep(100);
        controller.destroy();
    }

    @After
    public void tearDown() {
        ConfigManager2.getInstance().clearCache();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
