package com.zaltatro.common.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.utils.SystemUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import startup.AppStartStatTask;
import statistics2.AppStartStatisticsTask;

/**
 * Statistics records are sent off the caller's thread, one after another in the order dispatched
 * (dispatchAsync), or on the caller's thread (dispatchSync, as at exit). The start task reports
 * the app start (status 1) to the url of "listen.statsmodule.url.use"; the launch record
 * (status 2) is sent only once a start has been recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsDispatcherTest {

    private LoopbackServer server;
    private Field startRecorded;
    private Object savedStartRecorded;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        server.answer(200, "ok", "text/plain");
        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.statsmodule.url.use", server.url("/use.php")));
        startRecorded = AppStartStatisticsTask.class.getDeclaredField("appStartRecorded");
        startRecorded.setAccessible(true);
        savedStartRecorded = startRecorded.get(null);
    }

    @After
    public void tearDown() throws Exception {
        startRecorded.set(null, savedStartRecorded);
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    private static Map<String, String> form(LoopbackServer.Received got) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : got.bodyText().split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    private void awaitReceived(int count) throws InterruptedException {
        for (int i = 0; i < 200 && server.received.size() < count; i++) {
            Thread.sleep(25);
        }
    }

    @Test
    public void theStartTaskReportsTheAppStartToTheConfiguredHost() throws Exception {
        new AppStartStatTask().run();
        awaitReceived(1);

        assertEquals(1, server.received.size());
        LoopbackServer.Received got = server.last();
        assertEquals("POST", got.method);
        assertEquals("/use.php", got.path);
        Map<String, String> form = form(got);
        assertEquals("1", form.get("status"));
        assertEquals(SystemUtils.getAppIdentifier(RuntimeEnvironment.getApplication()), form.get("mid"));
        assertNotNull(form.get("uid"));
        assertEquals("1", form.get("active_type"));
        assertEquals("", form.get("locid"));
        assertEquals(Build.MODEL, form.get("model"));
    }

    @Test
    public void theLaunchRecordWaitsForARecordedStart() throws Exception {
        startRecorded.set(null, false);
        StatisticsDispatcher.dispatchSync(new AppStartStatisticsTask(RuntimeEnvironment.getApplication(), true));
        assertTrue(server.received.isEmpty());

        new AppStartStatisticsTask(RuntimeEnvironment.getApplication(), false);
        StatisticsDispatcher.dispatchSync(new AppStartStatisticsTask(RuntimeEnvironment.getApplication(), true));
        // Sent on the caller's thread: done when dispatchSync returns.
        assertEquals(1, server.received.size());
        assertEquals("2", form(server.last()).get("status"));
    }

    /** A record that notes where and in which order it was sent. */
    private static class Probe extends AbstractStatisticsTask {
        final String name;
        final List<String> log;
        final CountDownLatch sent;

        Probe(Context context, String name, List<String> log, CountDownLatch sent) {
            super(context);
            this.name = name;
            this.log = log;
            this.sent = sent;
        }

        @Override public ConfigKey getConfigKey() { return null; }
        @Override public boolean checkSendable() { return true; }
        @Override public void onPrepare() { }
        @Override protected void sendRequest() {
            log.add(name + "@" + Thread.currentThread().getName());
            sent.countDown();
        }
        @Override public void handleResponse(byte[] data) { }
        @Override public void onFailure(String message) { }
        @Override public String getRequestType() { return "POST"; }
        @Override public String getUrl() { return null; }
    }

    @Test
    public void asyncRecordsGoInOrderOnOneBackgroundThreadAndSyncOnesOnTheCaller() throws Exception {
        List<String> log = new CopyOnWriteArrayList<>();
        CountDownLatch sent = new CountDownLatch(3);
        Context c = RuntimeEnvironment.getApplication();
        StatisticsDispatcher.dispatchAsync(new Probe(c, "a", log, sent));
        StatisticsDispatcher.dispatch(new Probe(c, "b", log, sent));
        StatisticsDispatcher.post(new Probe(c, "c", log, sent));
        StatisticsDispatcher.dispatchAsync(null);
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("a@StatisticsDispatcher", "b@StatisticsDispatcher", "c@StatisticsDispatcher"),
                new ArrayList<>(log));

        log.clear();
        StatisticsDispatcher.dispatchSync(new Probe(c, "exit", log, new CountDownLatch(1)));
        StatisticsDispatcher.dispatchSync(null);
        assertEquals(Arrays.asList("exit@" + Thread.currentThread().getName()), new ArrayList<>(log));
        assertNotEquals("StatisticsDispatcher", Thread.currentThread().getName());
        assertFalse(StatisticsDispatcher.sendEntity(null, false));
    }
}
