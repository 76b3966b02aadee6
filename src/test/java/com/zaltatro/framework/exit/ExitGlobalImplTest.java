package com.zaltatro.framework.exit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import app.context2.AppState;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.exit.ExitCommander;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import startup.AppFrameworkInitTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The app's exit runs the exit sequence that the boot registers: its pages are closed and its process killed. */
@RunWith(RobolectricTestRunner.class)
public class ExitGlobalImplTest {

    // The exiting flag is process-wide: later tests of this JVM start a live app again.
    @After
    public void liveAgain() {
        AppState.setExiting(false);
    }

    @Test
    public void theExitClosesThePagesAndKillsTheProcess() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        new AppFrameworkInitTask().run();
        Activity page = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        ExitCommander.exit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
