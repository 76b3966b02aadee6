package com.zaltatro.android.app.boot.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.lantador.LantaDorSingleton;
import app.phase.PhaseManager;

import com.norratra.cylevel.CylevelApplication;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.privacy.ActionType;
import com.zaltatro.common.privacy.AppStartPrivacyActivity;
import com.zaltatro.janus.app.JanusAndroidComponentFactory;
import com.zaltatro.janus.app.JanusApplication;
import com.zaltatro.lantador.LantaDorLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * While the main screen lives, a second main screen Android would create for a new launch is made
 * by the component factory (AppProtector's hook, MakeSureOneArkActivity) as Civet, which hands the
 * launch's intent on through the launcher and closes, so one main screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class CivetTest {

    private ActivityController<MediaActivity> main;

    // The boot launcher is a process-wide singleton that a start in this JVM seals: a new process
    // starts with a fresh one, and this test leaves a fresh one behind.
    @Before
    public void freshLauncher() throws Exception {
        Field manager = LantaDorLauncher.class.getDeclaredField("phaseManager");
        manager.setAccessible(true);
        manager.set(LantaDorSingleton.INSTANCE, new PhaseManager());
        Field config = LantaDorLauncher.class.getDeclaredField("phaseWatcher");
        config.setAccessible(true);
        config.set(LantaDorSingleton.INSTANCE, new LantaDorLauncher.LantaDorConfig());
    }

    @After
    public void tearDown() throws Exception {
        if (main != null) {
            main.destroy();
        }
        freshLauncher();
        MediaActivity.mediaActivityWeakReference = null;
        ShadowDialog.reset();
        // The agreement is process-wide: withdraw it, so later starts are new users again.
        ActionType.markPrevDisagree();
    }

    @Test
    public void aSecondMainScreenHandsItsLaunchOnAndCloses() throws Exception {
        ActivityController<AppStartPrivacyActivity> consent = Robolectric.buildActivity(AppStartPrivacyActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(resid.ViewIds.privacyAgreeButton).performClick();
        consent.destroy();
        // A new process of the app, attached and created as Android does it (ArkProcessEntry).
        CylevelApplication app = new CylevelApplication();
        Method attach = JanusApplication.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();

        main = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Application base = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(base, MediaActivity.class).putExtra("title_key", "second");
        Activity second = JanusAndroidComponentFactory.Holder.INSTANCE.get()
                .instantiateActivity(base.getClassLoader(), MediaActivity.class.getName(), launch);
        assertTrue(second instanceof MakeSureOneArkActivity.Civet);

        ActivityController.of(second, launch).create();
        Intent handedOn = shadowOf(base).getNextStartedActivity();
        assertEquals("com.zaltatro.android.app.splash.SplashActivity", handedOn.getComponent().getClassName());
        assertEquals("second", handedOn.getStringExtra("title_key"));
        assertTrue(second.isFinishing());
    }
}
