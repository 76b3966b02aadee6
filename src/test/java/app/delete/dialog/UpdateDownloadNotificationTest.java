package app.delete.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import app.process3.ProcessType;

/**
 * The app update's download, started as the update dialog's confirm starts it (the apk's path,
 * hash and url set on UpdateAppNotiManager, then startDownload), shows its notification: the
 * notification's layout (app_update_notification) holds the title the manager writes the apk's
 * name into. The placeholder layout held none of the views the manager sets, so the notification
 * was blank.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadNotificationTest {

    @After
    public void tearDown() throws Exception {
        UpdateAppNotiManager.getInstance().cancelNotification();
        Field instance = UpdateAppNotiManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        setUpdateStyle(null);
    }

    /** The update's kept display style (app.updateconfig.SwitchConfig): false is the RemoteViews notification. */
    private static void setUpdateStyle(Boolean notificationBarStyle) throws Exception {
        Field applied = app.updateconfig.SwitchConfig.class.getDeclaredField("applied");
        applied.setAccessible(true);
        applied.set(null, notificationBarStyle);
    }

    @Test
    public void theUpdateDownloadNotificationShowsTheApkName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        setUpdateStyle(false);
        UpdateAppNotiManager manager = UpdateAppNotiManager.getInstance();
        manager.setApkPath(app.getFilesDir() + "/update/venus_new.apk");
        manager.setApkHash("0123456789abcdef0123456789abcdef");
        manager.setApkUrl(LoopbackServer.closedUrl("/venus_new.apk"));
        manager.setPatchUpdateFlag(false);
        manager.startDownload();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(1325);
        assertNotNull("no update notification", notification);
        View content = notification.contentView.apply(app, new FrameLayout(app));
        TextView title = content.findViewById(R.id.download_notication_title);
        assertNotNull("the notification has no title", title);
        assertEquals("正在下载：venus_new.apk", title.getText().toString());
    }
}
