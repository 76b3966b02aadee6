package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import app.core2.MainFragmentFactory;
import app.playingbar.BottomBarController;
import app.process3.ProcessType;

import com.lordaren.tuned.entry.tab.MineTabFragment;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.MainFragmentContainer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The bottom bar (mini play bar and tabs) keeps answering after the user leaves the main screen
 * and comes back to it (the screen is paused and resumed): back on the mine tab still returns to
 * the home tab, which the tabs do when the main page asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayingBarAfterReturnTest {

    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void backOnTheMineTabStillShowsHomeAfterTheScreenIsResumed() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        MediaActivity activity = controller.get();
        MainFragmentContainer main = (MainFragmentContainer) activity.getSupportFragmentManager().getFragments().get(0);
        BottomBarController bar = activity.mainUnit().getMainModule();

        // The user opens another screen and comes back.
        controller.pause().stop().restart().start().resume();
        idle();

        bar.tabView.findTabItem("mine").performClick();
        idle();
        assertTrue(main.getCurrentTabFragment() instanceof MineTabFragment);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();

        assertEquals("ting", main.getCurrentTabType());
        assertTrue(bar.tabView.findTabItem("ting").isSelected());
        controller.pause().stop().destroy();
    }
}
