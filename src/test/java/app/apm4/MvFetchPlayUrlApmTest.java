package app.apm4;

import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.mv.apm.MVApmType;
import com.zaltatro.android.mv.apm.MVFetchPlayUrlApm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * A failed MV play-url fetch (MvPlayUrlFetcher.reportResult) ends its APM record (110788) with the
 * failure the fetcher stored: its error type ("E2") as te, its step as position and its code as fs.
 */
@RunWith(RobolectricTestRunner.class)
public class MvFetchPlayUrlApmTest {

    @Before
    public void startTheMainProcess() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFailedFetchIsReportedWithItsErrorTypeAndCode() {
        MVFetchPlayUrlApm apm = MvApmRecord.create(MVApmType.FETCH_PLAY_URL);
        apm.start();
        apm.endWithFailure(ApmErrorFactory.createErrorInfo("10087", 2));
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ApmStatis")) {
            sent |= item.msg.contains("\"event\":\"110788\"") && item.msg.contains("\"te\":\"E2\"")
                    && item.msg.contains("\"position\":\"2\"") && item.msg.contains("\"fs\":\"10087\"");
        }
        assertTrue(ShadowLog.getLogsForTag("ApmStatis").toString(), sent);
    }
}
