package com.zaltatro.common.datacollect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import app.ixvanex.datacollect.DataCollectorHelper;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.datacollect.KGConfigure;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import startup.StatisticsInitTask;

/**
 * Once the collector's init task has run, a new q36 that the app broadcasts reaches the collector.
 * A trace line over 40000 bytes (UTF-8) is too large to send and is dropped by the reporters.
 */
@RunWith(RobolectricTestRunner.class)
public class DataCollectorTest {

    private static String repeat(char c, int n) {
        char[] chars = new char[n];
        Arrays.fill(chars, c);
        return new String(chars);
    }

    @Test
    public void aLineIsTooLargeByItsUtf8BytesNotItsCharacters() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        FunctionTraceTask task = new FunctionTraceTask(app, new EasyTraceEvent(4401, "", "", ""));

        assertFalse(DataCollector.isBiTooLarge(null, null));
        assertFalse(DataCollector.isBiTooLarge(null, repeat('a', 10239)));
        assertFalse(DataCollector.isBiTooLarge(task, repeat('a', 40000)));
        assertTrue(DataCollector.isBiTooLarge(task, repeat('a', 40001)));
        // 15000 characters of three bytes each are 45000 bytes.
        assertTrue(DataCollector.isBiTooLarge(task, repeat('歌', 15000)));
        assertFalse(DataCollector.isBiTooLarge(task, repeat('歌', 13333)));
    }

    @Test
    public void aNewQ36ReachesTheCollectorAfterItsInitTask() throws InterruptedException {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        new StatisticsInitTask().run();
        DataCollectorHelper.broadcastDataInfo("q36-new", null, null, null);
        for (int i = 0; i < 100 && !"q36-new".equals(KGConfigure.getValue(KGConfigure.KEY_Q36)); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("q36-new", KGConfigure.getValue(KGConfigure.KEY_Q36));
    }
}
