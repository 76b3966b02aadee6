package app.synthesis.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SSR page's entrance APM (KGFelxoWebFragment's ElapsedTimeReporter): a page that does not
 * finish within 30 s is sent as a timeout (E5), its record carrying the time from the start to
 * the report.
 */
@RunWith(RobolectricTestRunner.class)
public class ElapsedTimeReporterTest {

    @Test
    public void aTimedOutEntranceIsSentWithItsElapsedTime() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ElapsedTimeReporter reporter = new ElapsedTimeReporter("tag", "https://h5.example.com/ssr/page");
        reporter.markStart();
        reporter.scheduleTimeout();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        JSONObject record = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ApmStatis")) {
            if (item.msg.contains("\"event\":\"112554\"")) {
                record = new JSONObject(item.msg);
            }
        }
        assertNotNull(ShadowLog.getLogsForTag("ApmStatis").toString(), record);
        assertEquals("E5", record.getString("te"));
        assertEquals(30_000L, record.getLong("end") - record.getLong("start"));
    }
}
