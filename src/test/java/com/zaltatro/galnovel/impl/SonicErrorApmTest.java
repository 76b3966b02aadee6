package com.zaltatro.galnovel.impl;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * A sonic page error that the engine hands to the runtime goes out as one APM record (112299)
 * holding the page's url and the error code: the details go in through the default APM client and
 * the record is closed through the auto-APM one, which share one event store.
 */
@RunWith(RobolectricTestRunner.class)
public class SonicErrorApmTest {

    @Test
    public void aPageErrorIsSentWithItsUrlAndCode() {
        new KGXSonicRuntime(RuntimeEnvironment.getApplication()).notifyError(null, "https://h5.example/page", 404);
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ApmStatis")) {
            sent |= item.msg.contains("\"event\":\"112299\"") && item.msg.contains("\"realtime2\":\"404\"")
                    && item.msg.contains("h5.example");
        }
        assertTrue(ShadowLog.getLogsForTag("ApmStatis").toString(), sent);
    }
}
