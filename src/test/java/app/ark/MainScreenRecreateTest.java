package app.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.core2.MainFragmentFactory;
import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.modulecmt.impl.ui.fragment.star.StarCmtFrameworkFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The main screen handles a turn itself but is recreated when the system's night mode (or language,
 * or font size) changes. It comes back on the tab the user had chosen (the tab the page stack saves),
 * and its page stack starts again from the main page: the fragment manager restored the stack's old
 * pages beside it, which crashed on a page whose content fragment has no empty constructor (the star
 * comments page) and otherwise left the old pages running unseen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenRecreateTest {

    private ActivityController<MediaActivity> controller;

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Before
    public void openTheMainScreen() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        MainFragmentContainer.setFragmentCallbacks(new MainFragmentFactory());
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
    }

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void theChosenTabIsShownAgain() {
        controller.get().mainUnit().getMainModule().tabView.findTabItem("mine").performClick();
        idle();

        RuntimeEnvironment.setQualifiers("+night");
        controller.recreate();
        idle();

        assertEquals("mine", TopFragmentProvider.getCurrentDelegate().getMainContainer().getCurrentTabType());
        assertTrue(controller.get().mainUnit().getMainModule().tabView.findTabItem("mine").isSelected());
    }

    @Test
    public void theStackStartsAgainFromTheMainPage() {
        Bundle args = new Bundle();
        args.putString("mixid", "123");
        TopFragmentProvider.openFragment(StarCmtFrameworkFragment.class, args);
        idle();
        assertTrue(TopFragmentProvider.getCurrentFragment() instanceof StarCmtFrameworkFragment);

        RuntimeEnvironment.setQualifiers("+night");
        controller.recreate();
        idle();

        assertTrue(TopFragmentProvider.getCurrentDelegate().getCurrentFragment() instanceof MainFragmentContainer);
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
