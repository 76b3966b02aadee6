package com.zaltatro.common.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.privacy.PrivacyHelper;
import resid.ViewIds;

/**
 * The consent screen as the privacy-less launch page opens it (the intent the app was started
 * with in "app_start_intent"): agreeing starts the app again with that very intent (a link that
 * opened the app keeps its data); refusing closes the screen without starting the app, and the
 * user is still asked on the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentChoiceTest {

    private ActivityController<AppStartPrivacyActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        ShadowDialog.reset();
        // The agreement is process-wide: withdraw it, so later starts are new users again.
        ActionType.markPrevDisagree();
    }

    private AppStartPrivacyActivity openConsent(Intent appStart) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppStartPrivacyActivity.class)
                .putExtra("app_start_intent", appStart);
        controller = Robolectric.buildActivity(AppStartPrivacyActivity.class, intent).setup();
        return controller.get();
    }

    private Intent linkIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/song?hash=ab12"))
                .setClassName(RuntimeEnvironment.getApplication(), "com.zaltatro.android.app.splash.SplashActivity");
    }

    @Test
    public void agreeStartsTheAppAgainWithTheIntentItWasStartedWith() {
        AppStartPrivacyActivity consent = openConsent(linkIntent());
        ShadowDialog.getLatestDialog().findViewById(ViewIds.privacyAgreeButton).performClick();

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new PrivacyHelper(app).isAgreed());
        Intent started = shadowOf(consent).getNextStartedActivity();
        assertEquals("com.zaltatro.android.app.splash.SplashActivity", started.getComponent().getClassName());
        assertEquals(Uri.parse("https://share.example/song?hash=ab12"), started.getData());
        assertTrue(consent.isFinishing());
    }

    @Test
    public void disagreeClosesWithoutStartingTheApp() {
        AppStartPrivacyActivity consent = openConsent(linkIntent());
        TextView disagree = ShadowDialog.getLatestDialog().findViewById(ViewIds.privacyDisagreeButton);
        assertEquals("不同意并关闭应用", disagree.getText().toString());
        disagree.performClick();

        assertFalse(new PrivacyHelper(RuntimeEnvironment.getApplication()).isAgreed());
        assertNull(shadowOf(consent).getNextStartedActivity());
        assertTrue(consent.isFinishing());
    }
}
