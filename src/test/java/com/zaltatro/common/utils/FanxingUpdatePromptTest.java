package com.zaltatro.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live app's download prompt (GlobalWorkHandler shows it when checkUpdate says so) that the user
 * closed comes back once the app itself has been updated: the prompt's record keeps the app's version
 * code it was closed at, and a newer installed version reopens it.
 */
@RunWith(RobolectricTestRunner.class)
public class FanxingUpdatePromptTest {

    // The download helper is a process-wide singleton with its own worker thread.
    @After
    public void release() {
        FanxingDownloadUtil.getInstance().release();
    }

    @Test
    public void aClosedPromptIsOfferedAgainAfterTheAppUpdates() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 11205;
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        FanxingDownloadUtil.CacheEntry closed = new FanxingDownloadUtil.CacheEntry();
        closed.setAppVersion(11204);
        closed.setTingOnClickClose(true);
        closed.setPath(new File(app.getFilesDir(), "none.apk").getPath());

        assertTrue(FanxingDownloadUtil.getInstance().checkUpdate(closed));
        assertFalse(closed.isTingOnClickClose());
        assertEquals(11205, closed.getAppVersion());
    }
}
