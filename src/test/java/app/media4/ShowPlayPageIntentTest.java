package app.media4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.nplayer.QueuePlayerFragment;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.process3.ProcessType;

/**
 * The player page asked of the main screen by intent (action "com.zaltatro.android.show_playpage",
 * as PlayerJumpHelper.openPlayerFragment sends it) opens on the main screen's page stack, with the
 * page it was asked from.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowPlayPageIntentTest {

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void thePlayerPageOpens() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what was opened so far
        }
        ViewPagerFrameworkDelegate stack = TopFragmentProvider.getCurrentDelegate();

        PlayerJumpHelper.openPlayerFragment("958959317", 2);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertNotNull(request);
        controller.newIntent(request);
        idle();

        AbsFrameworkFragment opened = stack.getCurrentFragment();
        assertTrue(String.valueOf(opened), opened instanceof QueuePlayerFragment);
        assertEquals("958959317", opened.getArguments().getString("player_fragment_from_page"));
        controller.destroy();
    }
}
