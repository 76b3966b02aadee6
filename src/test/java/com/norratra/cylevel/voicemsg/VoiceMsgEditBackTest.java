package com.norratra.cylevel.voicemsg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The voice-message edit page, opened as its callers open it (startFragment, above the main
 * screen), closes on its back button (its layout held no back button).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMsgEditBackTest {

    @Test
    public void theBackButtonClosesThePage() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        idle();
        VmVoiceMsgEditFragment.startFragment();
        idle();
        Object page = TopFragmentProvider.getCurrentDelegate().getCurrentFragment();
        assertTrue(page instanceof VmVoiceMsgEditFragment);

        View back = ((VmVoiceMsgEditFragment) page).getView().findViewById(com.zaltatro.android.R.ViewIdResources.vm_voice_msg_back_btn);
        assertNotNull(back);
        back.performClick();
        idle();
        assertFalse(TopFragmentProvider.getCurrentDelegate().getCurrentFragment() instanceof VmVoiceMsgEditFragment);
        controller.destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
