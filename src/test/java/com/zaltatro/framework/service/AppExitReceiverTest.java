package com.zaltatro.framework.service;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Process;

import app.context2.AppState;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.utils.NavigationBarUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * A broadcast addressed to the manifest's AppExitReceiver exits the app: on a brand outside
 * NavigationBarUtils' lists (isBrandAllowed, as Robolectric's is), a thread marks the exit and
 * kills the process.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExitReceiverTest {

    // The exiting flag is process-wide: later tests of this JVM start a live app again.
    @After
    public void liveAgain() {
        AppState.setExiting(false);
        ReflectionHelpers.setStaticField(NavigationBarUtils.class, "blacklistCache", null);
    }

    @Test
    public void theExitBroadcastKillsTheProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        Intent intent = new Intent(app, AppExitReceiver.class);
        // Android makes the receiver the intent names (Robolectric delivers only to receivers
        // with an intent filter).
        ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
                .getDeclaredConstructor().newInstance()).onReceive(app, intent);
        assertTrue(NavigationBarUtils.isBrandAllowed());
        long end = System.currentTimeMillis() + 10000;
        while (!ShadowProcess.wasKilled(Process.myPid()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(AppState.isExiting());
    }
}
