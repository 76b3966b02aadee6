package com.zaltatro.common.exceptionreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import exceptionreport.ExceptionDao;
import exceptionreport.ExceptionRecord;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import report.SampleConfig2;
import startup.ModuleInitTask;

/**
 * An exception report made in the fore process (ERM's reporter, sand 1006) is sampled and kept in
 * the exceptions table through the app's common provider, its message cut to one line, until
 * the scheduler's next send.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReportStoredTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        new ModuleInitTask().run();
        ConfigManager2.getInstance().applyJson(new JSONObject().put("listen.sampleparam.use_ratio", 100));
        clearSampler();
    }

    @After
    public void tearDown() throws Exception {
        ConfigManager2.getInstance().clearCache();
        clearSampler();
    }

    private static void clearSampler() throws Exception {
        Field instance = SampleConfig2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aReportedMessageIsKeptInTheExceptionsTable() throws Exception {
        ERM.getInstance().reportWithMessage(4711, 17, "first\nsecond");

        ExceptionDao dao = new ExceptionDao();
        ExceptionRecord found = null;
        for (int i = 0; i < 50 && found == null; i++) {
            for (ExceptionRecord r : dao.getAll()) {
                if (r.getEventId() == 4711) {
                    found = r;
                }
            }
            if (found == null) {
                Thread.sleep(100);
            }
        }
        assertTrue("the report reached the exceptions table", found != null);
        assertEquals(17, found.getCrc());
        assertEquals("first|second", found.getMessage());
    }
}
