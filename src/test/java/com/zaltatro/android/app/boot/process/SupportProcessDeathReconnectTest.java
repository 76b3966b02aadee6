package com.zaltatro.android.app.boot.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.framework.service.ipc.peripheral.connect.SupportService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import remoteconnect.ConnectorHelper;

/**
 * When the support process (the playback back-end) dies, the main process's connect policy asks
 * for it again: the connect request starts the support service. The main process's description
 * said the app was not multi-process, so the policy never reconnected.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportProcessDeathReconnectTest {

    // The connect throttle is process-wide: a request of an earlier test must not hold this one back.
    @Before
    @After
    public void clearThrottle() {
        Map<String, Long> times = ReflectionHelpers.getStaticField(ConnectorHelper.class, "lastEventTimes");
        synchronized (times) {
            times.clear();
        }
    }

    @Test
    public void theMainProcessAsksForTheSupportProcessAgainWhenItDies() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        shadowOf(app).clearStartedServices();

        RemoteConnector.getPolicy().onRemoteDie();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(SupportService.class.getName(), started.getComponent().getClassName());
        assertEquals("action_request_connect", started.getAction());
    }
}
