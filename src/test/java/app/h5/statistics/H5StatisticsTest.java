package app.h5.statistics;

import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The web view's start-up APM record (H5Statistics.reportWebViewInit, as the web page reports it
 * once its web view is made) goes out through reporter.ApmReporter as one APM event (110747) with
 * the fields the page put in it.
 */
@RunWith(RobolectricTestRunner.class)
public class H5StatisticsTest {

    @Before
    public void startTheMainProcess() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    private static boolean sent(String event, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ApmStatis")) {
            if (item.msg.contains("\"event\":\"" + event + "\"") && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theWebViewInitRecordIsSent() throws InterruptedException {
        H5Statistics.reportWebViewInit(false, "UA-h17-test", "fo");
        for (int i = 0; i < 50 && !sent("110747", "UA-h17-test"); i++) {
            Thread.sleep(100);
        }
        assertTrue(sent("110747", "\"para2\":\"UA-h17-test\""));
    }
}
