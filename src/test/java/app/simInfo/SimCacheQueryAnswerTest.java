package app.simInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.broadcast.BroadcastUtils;
import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The SIM cache of the foreground process answers another process's query (sent on the global
 * channel, as getImsiIdentifyResult does there) with an update broadcast. Its receiver listens
 * for the app's own actions on the global channel, which on Android 14 (targetSdk 34) must be
 * registered with an export flag, else the platform refuses it (Robolectric checks this when
 * robolectric.validateReceiverExportFlags is on) and no query is ever answered.
 */
@RunWith(RobolectricTestRunner.class)
public class SimCacheQueryAnswerTest {
    private static final String UPDATE = "com.zaltatro.android.action.action_sim_update_cache";

    @Test
    public void aQueryFromAnotherProcessIsAnsweredWithTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(app);
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // a manager of this test's app, not one an earlier test's app left behind
        ReflectionHelpers.setStaticField(ImsiCacheManager.class, "instance", null);
        try {
            ImsiCacheManager.getInstance();
            // the first refresh (after 500 ms) fills the cache and hands it out once
            int first = waitForUpdates(app, 1);
            assertEquals(1, first);

            BroadcastUtils.sendGlobalBroadcast(new Intent("com.zaltatro.android.action.action_sim_query_cache"));
            // the answer follows one second later
            assertTrue("the query was not answered", waitForUpdates(app, 2) == 2);
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
            ReflectionHelpers.setStaticField(ImsiCacheManager.class, "instance", null);
        }
    }

    private static int waitForUpdates(Application app, int wanted) throws InterruptedException {
        int count = 0;
        for (int i = 0; i < 60 && count < wanted; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            count = 0;
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (UPDATE.equals(sent.getAction())) count++;
            }
        }
        return count;
    }
}
