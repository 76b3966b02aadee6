package com.zaltatro.android.app.additionalui.playingbar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The song-cover guide the playing bar shows (PlayingBar's BoolHolder event) stays at the bottom
 * of the window until its 5 s timer fades it out.
 */
@RunWith(RobolectricTestRunner.class)
public class SongCoverGuideTipTest {

    @Test
    public void theGuideStaysUntilItsTimerEnds() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        MediaActivity activity = controller.get();
        View root = activity.getWindow().getDecorView().getRootView();

        new DialogHelper(activity).show(0, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull("the guide is up 2 s after it was shown", root.findViewById(R.ViewIdResources.message_btn));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("the guide has faded out after 5 s", root.findViewById(R.ViewIdResources.message_btn));
        controller.destroy();
    }
}
