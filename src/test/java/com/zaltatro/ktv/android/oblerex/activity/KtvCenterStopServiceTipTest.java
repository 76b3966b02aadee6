package com.zaltatro.ktv.android.oblerex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.config8.AppPaths;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.network.LoopbackServer;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * When the KTV init request answers code 92 (the service is stopped), the sing centre shows the
 * server's message in its stop-service tip (KtvMainDelegate). The centre's layout held no tip, so
 * the message was dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvCenterStopServiceTipTest {

    private final LoopbackServer server;
    private final String baseUrl = AppPaths.prefixedBaseUrl;
    private ActivityController<KGShareBaseActivity> controller;

    public KtvCenterStopServiceTipTest() throws Exception {
        server = new LoopbackServer();
    }

    @After
    public void close() {
        if (controller != null) controller.destroy();
        server.close();
        AppPaths.prefixedBaseUrl = baseUrl;
    }

    @Test
    public void aStoppedServiceShowsTheServersMessage() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server.answer(200, "{\"code\":92,\"msg\":\"Singing is paused for maintenance\"}");
        AppPaths.prefixedBaseUrl = server.url("/");
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        KTVCenterFragment page = new KTVCenterFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        TextView tip = page.getView().findViewById(R.id.ktv_stop_service_tips);
        assertNotNull("the centre has no stop-service tip", tip);
        for (int i = 0; i < 50 && tip.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("Singing is paused for maintenance", tip.getText().toString());
    }
}
