package app.ark;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * When the main screen's state is saved, ArkActivityController hands the save to its units
 * (MainArkDelegate -> MediaActivityController.saveUserState -> the page framework), so the saved
 * bundle carries the page stack's state: the page stack's saved arguments and the framework's
 * "not the first init" flag that setupContentView reads back on restore.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenSavesInstanceStateTest {

    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void savingTheMainScreenWritesThePageFrameworkState() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);

        assertTrue(saved.containsKey("fragment_stack_saved_args"));
        assertTrue(saved.containsKey("key_isFirstInit"));
        assertFalse(saved.getBoolean("key_isFirstInit", true));
        controller.destroy();
    }
}
