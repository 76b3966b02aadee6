package com.zaltatro.framework.service.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.tencent.mmkv.MMKV;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import startup.ProcessStartTask;

/**
 * The player's multi-process flags live in the "playPrefers" MMKV store, which the boot's
 * ProcessStartTask makes ready: the playback notification switched on is what isPlaybackAvailable
 * then answers, and a foreground process that opens the store anew starts with the flag cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayPrefsKeptTest {

    private boolean mmkvWasReady;

    @Before
    public void boot() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        mmkvWasReady = mmkvReady().getBoolean(null);
        PlayPrefs.prefs = null;
        new ProcessStartTask().run();
    }

    @After
    public void restore() throws Exception {
        // The store and the key-value library's readiness are process-wide: a later test is a new process.
        PlayPrefs.prefs = null;
        mmkvReady().setBoolean(null, mmkvWasReady);
    }

    private static Field mmkvReady() throws Exception {
        Field field = MMKV.class.getDeclaredField("initialized");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void theNotificationSwitchedOnIsKeptAndAForegroundRestartClearsIt() {
        PlaybackServiceUtil.setNotificationEnabled(true);
        assertTrue(PlaybackServiceUtil.isPlaybackAvailable());

        PlayPrefs.prefs = null;
        assertFalse(PlaybackServiceUtil.isPlaybackAvailable());
    }
}
