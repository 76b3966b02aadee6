package com.zaltatro.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetModeControler;
import com.zaltatro.common.push.entity.PushMessage;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * With the screen off, the push connection's delayed reconnect is an exact wake-up alarm
 * (PushManager.scheduleEvent) whose broadcast eventReceiver hands back to the worker. When that
 * alarm fires, the push tries again (and, failing here, sets its next retry alarm). No server is
 * configured in the test, so every attempt fails at once without reaching the network.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReconnectAlarmTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The push manager is made once, for the first caller's application: one an earlier test left
     * keeps that application's alarms (and this test's, the screen off). Closed, it goes, and the
     * next one is made for the test's own application.
     */
    @Before
    public void noPushManager() throws Exception {
        PushManager push = ReflectionHelpers.getStaticField(PushManager.class, "instance");
        if (push == null) {
            return;
        }
        push.stopPush();
        assertTrue(waitFor(() -> push.getConnectStateValue() == 1));
        NetModeControler.getInstance().deleteObserver(push);
        ReflectionHelpers.setStaticField(PushManager.class, "instance", null);
    }

    @After
    public void mainProcessAgain() throws Exception {
        noPushManager();
        ShadowApplication.setProcessName(app.getPackageName());
        // And the fore process's AppState, or a late worker of this test still runs as the message process.
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // Nor its trace session (the cache file is named for a back process): the next process makes its own.
        ReflectionHelpers.setStaticField(Class.forName("app.stats.TraceReporter"), "sInstance", null);
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    @Test
    public void theReconnectAlarmSetWithTheScreenOffBringsTheNextAttempt() throws Exception {
        ShadowApplication.setProcessName("com.norratra.venus.message");
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // no push server configured: an attempt fails on the missing host, before any socket
        assumeTrue(TextUtils.isEmpty(ConfigManager2.getInstance().getString(CommonConfigKeys.onlineMobileV2WssUrl)));
        final AtomicInteger failures = new AtomicInteger();
        PushManager.getInstance(app).registerRealTimePushListener(new IRealTimePushListener() {
            public void onClosed(int code, String message) { }
            public void onConnecting() { }
            public void onConnected() { }
            public void onReconnecting() { }
            public void onStateChanged(int state) { }
            public void onFailState(int state, boolean flag) { failures.incrementAndGet(); }
            public void onPushMessage(List<PushMessage> messages, long userId, int type) { }
        });
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        OtherPushInitializer.start(app);
        // the first attempt fails and a retry 2 min later is queued (screen on: on the worker)
        assertTrue(waitFor(() -> failures.get() == 1));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Thread.sleep(300); // the worker takes the screen state
        shadowOf(Looper.getMainLooper()).idle();
        // the retry runs, fails, and with the screen off the next one is a wake-up alarm
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(waitFor(() -> !alarms.getScheduledAlarms().isEmpty()));
        ShadowAlarmManager.ScheduledAlarm retry = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, retry.getType());
        int before = failures.get();

        alarms.fireAlarm(retry);

        assertTrue("the alarm's broadcast reaches the push worker, which connects again",
                waitFor(() -> failures.get() > before && !alarms.getScheduledAlarms().isEmpty()));
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertNotNull(next);
        assertTrue(next.getTriggerAtMs() > retry.getTriggerAtMs());
    }
}
