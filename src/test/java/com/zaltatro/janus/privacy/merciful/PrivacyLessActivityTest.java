package com.zaltatro.janus.privacy.merciful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zaltatro.janus.app.JanusAndroidComponentFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Before a new user agrees to the privacy policy, the launch page Android starts for the app is
 * made by the manifest's component factory as the privacy-less stand-in
 * (DefaultPrivacyLessMercifulReplaceActivity): at the task's root it opens the privacy screen
 * with the launch intent, and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLessActivityTest {

    @Test
    public void theLaunchBeforeConsentOpensThePrivacyScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String splash = "com.zaltatro.android.app.splash.SplashActivity";
        Intent launch = new Intent(Intent.ACTION_MAIN).setClassName(app, splash);
        Activity activity = JanusAndroidComponentFactory.Holder.INSTANCE.get()
                .instantiateActivity(app.getClassLoader(), splash, launch);
        assertTrue(activity instanceof DefaultPrivacyLessMercifulReplaceActivity);

        ActivityController.of(activity, launch).create();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zaltatro.common.privacy.AppStartPrivacyActivity", started.getComponent().getClassName());
        assertEquals(splash, ((Intent) started.getParcelableExtra("app_start_intent")).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
