package app.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.process3.ProcessType;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A clicked push notification opens the app by its push action (mi_message_push), which the main
 * screen's intent handling (IntentProcess) takes: the action leads to MediaActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MiPushNotificationClickTest {

    @Test
    public void aClickedPushNotificationOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        new MiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zaltatro.android.action.mi_message_push", opened.getAction());
        assertEquals(MediaActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }
}
