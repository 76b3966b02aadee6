package app.media4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.nplayer.QueuePlayerFragment;
import com.zaltatro.android.app.player.data.PlayerJumpHelper;
import com.zaltatro.android.setting.activity.privacy.PrivacySettingCommonFragment;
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
 * Pages asked of the main screen by intent open on its page stack: a page by action "fragment_act"
 * with the page's class and arguments, as TopFragmentProvider sends it (here the privacy centre's
 * "setting manager" row), and the player page by action "com.zaltatro.android.show_playpage", as
 * PlayerJumpHelper.openPlayerFragment sends it, with the page it was asked from.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRequestToMainScreenTest {

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void theRequestedPageOpensWithItsArguments() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        ViewPagerFrameworkDelegate stack = TopFragmentProvider.getCurrentDelegate();
        TopFragmentProvider.openFragment(PrivacySettingCommonFragment.class, null);
        idle();
        AbsFrameworkFragment centre = stack.getCurrentFragment();
        assertTrue(centre instanceof PrivacySettingCommonFragment);
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // drop what was opened so far
        }

        RecyclerView list = centre.getView().findViewById(R.ViewIdResources.privacy_setting_recyclerview);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // the row itself: its action area is hidden
        idle();
        Intent request = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(request);
        assertEquals("fragment_act", request.getAction());
        controller.newIntent(request);
        idle();

        AbsFrameworkFragment opened = stack.getCurrentFragment();
        assertTrue(String.valueOf(opened), opened instanceof PrivacySettingCommonFragment && opened != centre);
        assertEquals("setting_manager", opened.getArguments().getString("enter_type"));
        controller.destroy();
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
