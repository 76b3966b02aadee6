package com.zaltatro.common.widget.loading;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.network.interceptor.RetrofitRequestInterceptor;

import java.time.Duration;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * A request that went out through the app's request interceptor while a loading view loaded is
 * among the requests of the window that the slow-loading report asks for (LoadingApmHelper asks in
 * SystemClock.elapsedRealtime(), which runs ahead of the wall clock once the device has slept).
 */
@RunWith(RobolectricTestRunner.class)
public class RedLoadingRequestWindowTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aRequestMadeWhileLoadingIsInTheLoadingWindow() throws Exception {
        ShadowSystemClock.simulateDeepSleep(Duration.ofMinutes(5));
        long loadingStart = SystemClock.elapsedRealtime();
        server.answer(200, "{}");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetrofitRequestInterceptor()).build();
        try (Response response = client.newCall(new Request.Builder().url(server.url("/red/loading")).build()).execute()) {
            response.body().string();
        }

        List<String> requests = RedLoadingRequestQueueManager.getInstance()
                .getRequestsBetween(loadingStart - 1000L, SystemClock.elapsedRealtime());
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.contains("/red/loading")));
    }
}
