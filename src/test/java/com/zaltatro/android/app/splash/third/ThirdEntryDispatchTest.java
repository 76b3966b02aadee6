package com.zaltatro.android.app.splash.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.setting.operator.CylevelPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * An outside launch that no start link handler takes is handed on to the launcher (the splash
 * page, which opens the main screen) with its link, extras and read grant kept, and the entry page
 * closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdEntryDispatchTest {

    @After
    public void tearDown() {
        // The entry marks the first-start guide as shown in the process-wide settings cache.
        CylevelPrefs.instance.remove("CYLEVEL_WELCOME_SHOWN");
    }

    @Test
    public void anOutsideLaunchGoesOnToTheLauncherWithItsLink() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent outside = new Intent(Intent.ACTION_VIEW, Uri.parse("content://files.example/song.mp3"))
                .setClass(RuntimeEnvironment.getApplication(), ThirdEntryDispacherActivity.class)
                .putExtra("from", "desk");
        ActivityController<ThirdEntryDispacherActivity> controller =
                Robolectric.buildActivity(ThirdEntryDispacherActivity.class, outside).create();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        assertEquals("com.zaltatro.android.app.splash.SplashActivity", next.getComponent().getClassName());
        assertEquals(Uri.parse("content://files.example/song.mp3"), next.getData());
        assertEquals("desk", next.getStringExtra("from"));
        assertTrue((next.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
