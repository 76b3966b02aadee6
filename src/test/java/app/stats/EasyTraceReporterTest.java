package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Message;

import app.context2.AppState;
import app.process3.ProcessType;
import app.realtime.ConfigManager2;
import com.jcraft.jzlib.DataZipUtil;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.boot.process.RemoteExceptionHandler;
import com.zaltatro.common.privacy.ActionType;
import com.zaltatro.common.privacy.PrivacySettings;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.ByteConvertUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * A reported trace point goes through the trace filter to the statistics service; while that
 * service is not there (as here: nothing published it), the line is cached zipped in this
 * session's trace file (records of a 4-byte length and the zipped line).
 */
@RunWith(RobolectricTestRunner.class)
public class EasyTraceReporterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private static final EasyTraceEvent POINT = new EasyTraceEvent(4301, "本地音乐", "点击", "扫描");
    private static final EasyTraceEvent OTHER = new EasyTraceEvent(4302, "本地音乐", "曝光", "扫描");
    private boolean biOld;

    @Before
    public void setUp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        ConfigManager2.getInstance().reloadCache();
        biOld = DataCollector.biOldVersionEnabled;
        DataCollector.biOldVersionEnabled = true;
        deleteCacheFiles();
    }

    @After
    public void tearDown() {
        DataCollector.biOldVersionEnabled = biOld;
        ConfigManager2.getInstance().clearCache();
        ConfigManager2.getInstance().reloadCache();
        deleteCacheFiles();
    }

    private void deleteCacheFiles() {
        for (File f : cacheFiles()) {
            f.delete();
        }
    }

    private List<File> cacheFiles() {
        File[] files = app.getFilesDir().listFiles((d, n) -> n.endsWith("_td_fore") || n.endsWith("_td_back"));
        return files == null ? new ArrayList<>() : Arrays.asList(files);
    }

    /** The cached lines, in the order they were saved. */
    private List<String> cachedLines() throws Exception {
        List<String> lines = new ArrayList<>();
        for (File f : cacheFiles()) {
            byte[] all = Files.readAllBytes(f.toPath());
            int at = 0;
            while (at < all.length) {
                int len = ByteConvertUtils.bytesToInt(Arrays.copyOfRange(all, at, at + 4));
                byte[] zipped = Arrays.copyOfRange(all, at + 4, at + 4 + len);
                lines.add(new String(DataZipUtil.unZip(zipped), StandardCharsets.UTF_8));
                at += 4 + len;
            }
        }
        return lines;
    }

    @Test
    public void reportedPointsAreCachedInTheSessionFileWhileTheStatisticsServiceIsAway() throws Exception {
        EasyTraceReporter.reportSimple(POINT);
        EasyTraceReporter.reportWithOrigin(OTHER, "首页");

        List<File> files = cacheFiles();
        assertEquals(1, files.size());
        assertTrue(files.get(0).getName(), files.get(0).getName().matches("\\d{17}_td_fore"));
        List<String> lines = cachedLines();
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("a=4301&"));
        assertTrue(lines.get(1), lines.get(1).startsWith("a=4302&"));
        assertTrue(lines.get(1), lines.get(1).contains("&fo=" + java.net.URLEncoder.encode("首页", "UTF-8")));
    }

    @Test
    public void nothingIsReportedWithTheOldBiSwitchOffOrForANullPoint() throws Exception {
        EasyTraceReporter.reportSimple(null);
        DataCollector.biOldVersionEnabled = false;
        EasyTraceReporter.reportSimple(POINT);
        EasyTraceReporter.reportDefault(new FunctionTraceTask(app, POINT));
        assertTrue(cachedLines().isEmpty());
    }

    @Test
    public void theSupportProcessDropsEasyTraceReports() throws Exception {
        try {
            ShadowApplication.setProcessName(app.getPackageName() + ".support");
            new BaseProcessEntry(new ProcessType()).setupApplication(app);
            assertTrue("the support process is the persistent one", AppState.isPersistentProcess());
            EasyTraceReporter.reportSimple(POINT);
            EasyTraceReporter.report(new FunctionTraceTask(app, OTHER));
            assertTrue(cachedLines().isEmpty());
        } finally {
            ShadowApplication.setProcessName(app.getPackageName());
            new BaseProcessEntry(new ProcessType()).setupApplication(app);
        }
    }

    @Test
    public void theHackRuleStopsEveryTraceOrOnlyTheBlacklistedIds() throws Exception {
        ConfigManager2 config = ConfigManager2.getInstance();
        // Rule 1: every trace is collected and stopped.
        assertTrue(config.applyJson(new JSONObject("{\"listen.datacollect.hack_rule\":\"1\"}")));
        EasyTraceReporter.reportSimple(POINT);
        assertTrue(cachedLines().isEmpty());

        // Another rule sends traces on, but never those of a blacklisted id.
        assertTrue(config.applyJson(new JSONObject(
                "{\"listen.datacollect.hack_rule\":\"2\",\"listen.datacollect.blacklist_ids\":\" 4301 ,9\"}")));
        EasyTraceReporter.reportSimple(POINT);
        EasyTraceReporter.reportSimple(OTHER);
        List<String> lines = cachedLines();
        assertEquals(1, lines.size());
        assertTrue(lines.get(0), lines.get(0).startsWith("a=4302&"));
    }

    @Test
    public void aForegroundServiceCrashTheMainHandlerCatchesIsReportedOnceAgreedOutsideDebugRuns() throws Exception {
        Message msg = Message.obtain();
        msg.what = 134;
        msg.obj = "Context.startForegroundService() did not then call Service.startForeground()";
        PrivacySettings.getInstance().setNewInstallPrevAgree(false);
        try {
            assertTrue(new RemoteExceptionHandler(app).handleMessage(msg));
        } finally {
            ActionType.markPrevDisagree();
        }

        List<String> lines = cachedLines();
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("a=3177&")));
        assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.startsWith("a=3057&")));
    }
}
