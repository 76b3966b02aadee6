package com.zaltatro.android.app.userfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.network.LoopbackServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The song report page (ReportIllContentActivity, declared in the manifest; nothing in the tree
 * starts it, so it is opened with its own extras): the user ticks what is wrong, types the code
 * its captcha shows and submits; the report goes to the report address with the song's name,
 * singer and hash and the ticked types, and the page closes once the server answers a success.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportIllContentSubmitTest {

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        server = new LoopbackServer();
        server.answer(200, "{\"status\":1}");
        ConfigManager2.getInstance().applyJson(new JSONObject()
                .put("listen.utilmodule.url.reportsing", server.url("/report")));
    }

    @After
    public void tearDown() {
        server.close();
        ConfigManager2.getInstance().clearCache();
    }

    @Test
    public void aTickedReportIsSentAndClosesThePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportIllContentActivity.class)
                .putExtra(ReportIllContentActivity.ILL_CONTENT_SONG, "夜曲")
                .putExtra(ReportIllContentActivity.ILL_CONTENT_SINGER, "歌手")
                .putExtra(ReportIllContentActivity.ILL_CONTENT_HASH, "ABCDEF0123456789");
        ActivityController<ReportIllContentActivity> controller =
                Robolectric.buildActivity(ReportIllContentActivity.class, intent).setup();
        ReportIllContentActivity page = controller.get();

        ((CheckBox) page.findViewById(R.ViewIdResources.song_checkbox)).setChecked(true);
        ((CheckBox) page.findViewById(R.ViewIdResources.lyric_checkbox)).setChecked(true);
        ((EditText) page.findViewById(R.ViewIdResources.report_content)).setText("歌词对不上");
        String code = ((TextView) page.findViewById(R.ViewIdResources.report_captcha)).getText().toString();
        ((EditText) page.findViewById(R.ViewIdResources.authcode_text)).setText(code);
        assertTrue(page.findViewById(R.ViewIdResources.report_submit).performClick());

        LoopbackServer.Received report = null;
        for (int i = 0; i < 100 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
        synchronized (server.received) {
            for (LoopbackServer.Received r : server.received) {
                if (r.path.startsWith("/report")) {
                    report = r;
                }
            }
        }
        assertNotNull("the report reaches the report address", report);
        assertEquals("夜曲", report.query.get("filename"));
        assertEquals("歌手", report.query.get("singer"));
        assertEquals("ABCDEF0123456789", report.query.get("hash"));
        assertEquals("1,2", report.query.get("type"));
        assertEquals("歌词对不上", report.query.get("content"));
        assertTrue("a success closes the page", page.isFinishing());
        controller.destroy();
    }
}
