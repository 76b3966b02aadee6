package com.zaltatro.framework.valrenix.server;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.valrenix.limited.LanleLixFreeDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import startup.ModuleInitTask;

/**
 * A limited song's play, reported to the fore-process fee service as the player does it when the
 * song is prepared (LanleLixUtils.addLimited3MusicListenCount), is counted for that song and source,
 * the count the limit's intercept reads.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeForeServerPlayCountTest {

    @Test
    public void aReportedPlayIsCountedForTheSongAndSource() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        new ModuleInitTask().run();

        FeeForeServerUtils.recordPlayLimit(7001L, "song", 2);

        assertEquals(1, LanleLixFreeDataManager.getInstance().getPlayCount(7001L, 2));
    }
}
