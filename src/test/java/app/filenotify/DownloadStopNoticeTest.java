package app.filenotify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A download stopped by a full disk or a network change is told in the status bar; a tap on each
 * notice goes to the command service with that notice's own id and text.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStopNoticeTest {

    @Test
    public void diskFullAndNetworkNoticesArePostedEachWithItsOwnTap() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        FileNotifyManager.getInstance().sendClearCacheNotification();
        FileNotifyManager.getInstance().sendNoNetworkNotification();

        Notification diskFull = shadowOf(nm).getNotification(2562);
        Notification network = shadowOf(nm).getNotification(2561);
        assertNotNull(diskFull);
        assertNotNull(network);
        Intent diskTap = shadowOf(diskFull.contentIntent).getSavedIntent();
        Intent netTap = shadowOf(network.contentIntent).getSavedIntent();
        assertEquals("com.zaltatro.android.ACTION_SERVICE_FILE_NOTIFY", diskTap.getAction());
        assertEquals(2562, diskTap.getIntExtra("KEY_FILE_NOTIFY_ID", 0));
        assertEquals("手机空间不足,下载失败", diskTap.getStringExtra("content"));
        assertEquals(2561, netTap.getIntExtra("KEY_FILE_NOTIFY_ID", 0));
        // Apps targeting Android 12+ must say whether a PendingIntent is mutable, or creating it throws.
        assertTrue(diskFull.contentIntent.isImmutable());
        assertTrue(network.contentIntent.isImmutable());
        assertNotNull(nm.getNotificationChannel("tt_normal"));
    }
}
