package com.zaltatro.android.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The page the short-video app returns to after a share: it shows nothing of its own and closes
 * itself a second after it comes to the front, handing the user back to the page that shared.
 */
@RunWith(RobolectricTestRunner.class)
public class DouyinShareCallbackCloseTest {

    @Test
    public void theCallbackPageClosesItselfASecondAfterItShows() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent back = new Intent(RuntimeEnvironment.getApplication(), DouyinShareCallbackActivity.class);
        ActivityController<DouyinShareCallbackActivity> controller =
                Robolectric.buildActivity(DouyinShareCallbackActivity.class, back).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(controller.get().isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
