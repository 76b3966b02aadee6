package app.apm3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmMgrDelegate;
import com.zaltatro.framework.service.ipc.core.BinderHolder;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The outcome of a timed APM record (state_1, te, position, fs) is kept in the APM manager's
 * running record of that type, which the app serves as "@1:@jit:ApmStatisManager" (built on first
 * lookup); a record whose timings are complete is taken out and handed on to be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ApmReporterTest {

    private static final String SERVICE = "@1:@jit:ApmStatisManager";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ApmMgrDelegate apm = ApmMgrDelegate.getInstance();

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
    }

    @After
    public void tearDown() throws Exception {
        apm.recordStart(ApmDataEnum.DOWNLOAD_LYRIC);
        apm.recordStart(ApmDataEnum.AVATAR_DOWNLOAD);
        BinderHolder.getServiceManager().removeServices(new String[] {SERVICE}, false);
    }

    @Test
    public void eachKindOfFailureIsRecordedWithItsTypeCodeAndStep() {
        ApmDataEnum e = ApmDataEnum.DOWNLOAD_LYRIC;
        ApmReporter.reportFailure(e, "02", 404, false);
        Map<?, ?> d = apm.getDetails(e);
        assertEquals("0", d.get("state_1"));
        assertEquals(ApmReporter.TE_HTTP, d.get("te"));
        assertEquals("02", d.get("position"));
        assertEquals("404", d.get("fs"));

        ApmReporter.reportNetworkError(e, "03", -1, false);
        assertEquals(ApmReporter.TE_NETWORK, apm.getDetails(e).get("te"));
        assertEquals("03", apm.getDetails(e).get("position"));
        ApmReporter.reportStatusFailure(e, "", 0, false);
        assertEquals(ApmReporter.TE_PROTOCOL, apm.getDetails(e).get("te"));
        ApmReporter.report(e, null, 20018, false);
        assertEquals(ApmReporter.TE_FAILURE, apm.getDetails(e).get("te"));
        assertEquals("20018", apm.getDetails(e).get("fs"));

        // A result of 1 is a success; any other state is a failure with that code.
        ApmReporter.reportResult(e, "04", 1, false);
        assertEquals("1", apm.getDetails(e).get("state_1"));
        ApmReporter.reportResult(e, "04", 7, false);
        assertEquals("0", apm.getDetails(e).get("state_1"));
        assertEquals("7", apm.getDetails(e).get("fs"));
    }

    @Test
    public void switchedOffErrorsRecordNothing() {
        ApmDataEnum e = ApmDataEnum.AVATAR_DOWNLOAD;
        ApmReporter.reportHttpError(e, "01", 500, false);
        ApmReporter.reportNetError(e, "01", 1, false);
        ApmReporter.reportProtocolError(e, "01", 2, false);
        ApmReporter.report(null, "01", 3, false);
        assertNull(apm.getDetails(e));
    }

    @Test
    public void aRecordWithStartRequestAndRequestEndIsTakenOutToBeSent() {
        ApmDataEnum e = ApmDataEnum.AVATAR_DOWNLOAD;
        apm.setStartTime(e, 1000);
        ApmReporter.reportFailure(e, "01", 503, false);
        apm.recordPoint(e, 1100);
        // Until the request has ended, the record stays open.
        assertNotNull(apm.getDetails(e));
        apm.recordTime(e, 1400);
        assertNull("the finished record left the manager for the sender", apm.getDetails(e));

        // The next report of the type starts a fresh record.
        ApmReporter.reportFailure(e, "05", 400, false);
        assertEquals("05", apm.getDetails(e).get("position"));
    }
}
