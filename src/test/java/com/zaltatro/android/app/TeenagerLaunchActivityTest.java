package com.zaltatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.common.youngmode.YoungModeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.process3.ProcessType;
import de.greenrobot.event.EventBus;
import misc.YoungModeStatusEvent;

/** The teenager-mode launch page opens from go() while the mode is on, and closes once the parental guard is off. */
@RunWith(RobolectricTestRunner.class)
public class TeenagerLaunchActivityTest {

    // The young-mode flags are process-wide: later tests start with the mode off.
    @After
    public void leaveYoungMode() {
        YoungModeManager.setYoungModeFlags(false, false);
    }

    @Test
    public void theLaunchPageOpensInTeenagerModeAndClosesWhenTheGuardIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        YoungModeManager.setYoungModeFlags(true, false);
        Activity caller = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        TeenagerLaunchActivity.go(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(TeenagerLaunchActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<TeenagerLaunchActivity> controller = Robolectric.buildActivity(TeenagerLaunchActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isFinishing());
        // The password dialog turned the guard off and tells the pages so.
        YoungModeManager.setYoungModeFlags(true, false);
        EventBus.getDefault().post(new YoungModeStatusEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
