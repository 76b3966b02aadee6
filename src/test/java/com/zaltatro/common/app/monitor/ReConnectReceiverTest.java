package com.zaltatro.common.app.monitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import app.monitor.MonitorConfig;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.service.KugouBackgroundService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The monitor's reconnect receiver the manifest declares: it leaves exit mode and starts the
 * background service with the monitor's bind action.
 */
@RunWith(RobolectricTestRunner.class)
public class ReConnectReceiverTest {

    private final boolean exitMode = MonitorConfig.getInstance().isExitMode();

    @After
    public void tearDown() {
        MonitorConfig.getInstance().setExitMode(exitMode);
    }

    @Test
    public void aReconnectStartsTheBackgroundServiceToBindTheMonitor() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        MonitorConfig.getInstance().setExitMode(true);

        // Android makes the receiver the intent names and hands it the broadcast (Robolectric
        // delivers only to receivers with an intent filter).
        new ReConnectReceiver().onReceive(app, new Intent().setComponent(new ComponentName(app, ReConnectReceiver.class)));

        Intent bind = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (KugouBackgroundService.class.getName().equals(started.getComponent().getClassName())
                    && "action.kgmonitor.bind.support".equals(started.getAction())) {
                bind = started;
            }
        }
        assertNotNull(bind);
        assertFalse(MonitorConfig.getInstance().isExitMode());
    }
}
