package app.media4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.player.utils.StartupPlayGate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;
import java.time.Duration;

import app.process3.ProcessType;

/**
 * A command link "cylevel://start.weixin?{json}" opened while the main screen runs: its command
 * is read from right after the '?' (by IntentProcess, and by NavigationUtils for the commands it
 * dispatches), so a play command queues its song and a login command opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeCommandLinkTest {

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    private static Intent link(String commandJson) throws Exception {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("cylevel://start.weixin?" + URLEncoder.encode(commandJson, "UTF-8")));
    }

    @Test
    public void theLinksCommandIsCarriedOut() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        ShadowActivity shadow = shadowOf(controller.get());
        while (shadow.getNextStartedActivity() != null) {
            // drop what the start-up opened
        }

        controller.newIntent(link("{\"cmd\":212,\"jsonStr\":{\"mixsongid\":987654321}}"));
        idle();
        assertEquals(987654321L, StartupPlayGate.getPendingMixId());
        StartupPlayGate.clearPendingMixId(987654321L);

        controller.newIntent(link("{\"cmd\":102}"));
        idle();
        Intent login = shadow.getNextStartedActivity();
        assertNotNull(login);
        assertEquals("com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity",
                login.getComponent().getClassName());
        controller.destroy();
    }
}
