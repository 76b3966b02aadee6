package com.zaltatro.common.notify;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import app.misc2.NotificationChannelHelper;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import notify.NotifClickHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message is shown with the message builder, which NotificationHelper makes by its Context constructor.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    @Test
    public void pushMessageIsPosted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        NotificationChannelHelper.getOrCreateChannel(app, "kg_push", false);
        assertTrue(NotificationHelper.getInstance().showSimpleNotification(
                KGNotificationBuilder.class, NotifClickHandler.class, 1002, "title", "text", "", null));
        // The helper posts it from EventBus's background thread.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 50 && shadowOf(nm).getNotification(1002) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(shadowOf(nm).getNotification(1002));
    }
}
