package app.msgcenter.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.misc2.NotificationChannelHelper;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A recommendation push ("special"), parsed from its payload and handed to the push notification
 * manager as the message bridge (ExecuteMessageBridge) hands new messages on, is shown in the
 * notification bar with its alert text.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageNotificationTest {

    @Test
    public void aPushedRecommendationIsNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        NotificationChannelHelper.getOrCreateChannel(app, "kg_push", false);
        JSONObject payload = new JSONObject()
                .put("tag", "special")
                .put("msgid", "7001")
                .put("addtime", 1700000000)
                .put("message", new JSONObject().put("title", "今日歌单").put("alert", "为你推荐了新歌").put("jumptype", 3));
        MsgEntity message = MsgEntity.buildFromJson(payload, 10001L, false);

        PushNotificationManager.getInstance().onMessagesLoaded(new MsgEntity[]{message}, true, 1, 0);

        // The manager works on its own threads and the helper posts from EventBus's background thread.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        for (int i = 0; i < 50 && shown.isEmpty(); i++) {
            Thread.sleep(100);
            shown = shadowOf(nm).getAllNotifications();
        }
        assertEquals(1, shown.size());
        CharSequence text = shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT);
        assertNotNull(text);
        assertEquals("为你推荐了新歌", text.toString());
    }
}
