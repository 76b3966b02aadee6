package com.zaltatro.android.setting.activity.privacy.reboot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.process3.ProcessType;
import app.restart.PhoenixLauncher;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.privacy.ActionType;
import com.zaltatro.common.privacy.PrivacySettings;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Withdrawing consent (the privacy centre's withdraw dialog calls PhoenixLauncher) restarts the app
 * through PhoenixActivity: the agreement is withdrawn, basic mode marked, the launcher started in a
 * fresh task and the process ended (the test refuses the exit and records its status).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoenixActivityTest {

    private static class ExitRefused extends SecurityManager {
        Integer status;

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void withdrawingConsentRestartsTheLauncherInBasicMode() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        boolean neverAgreed = ActionType.neverAgreed();
        boolean basicMode = PrivacySettings.getInstance().isNewInstallPrevBasicMode();
        PrivacySettings.getInstance().setNewInstallPrevAgree(false);
        PrivacySettings.getInstance().setNewInstallPrevBasicMode(false);
        SecurityManager previous = System.getSecurityManager();
        ExitRefused exit = new ExitRefused();
        try {
            PhoenixLauncher.startPhoenix(app);
            Intent phoenix = shadowOf(app).getNextStartedActivity();
            assertEquals(PhoenixActivity.class.getName(), phoenix.getComponent().getClassName());

            ActivityController<PhoenixActivity> controller = Robolectric.buildActivity(PhoenixActivity.class, phoenix);
            System.setSecurityManager(exit);
            try {
                controller.create();
            } catch (SecurityException expected) {
                // the process's end, refused
            } finally {
                System.setSecurityManager(previous);
            }

            assertEquals(Integer.valueOf(0), exit.status);
            Intent launcher = shadowOf(app).getNextStartedActivity();
            assertNotNull(launcher);
            assertEquals(Intent.ACTION_MAIN, launcher.getAction());
            assertTrue(launcher.getCategories().contains(Intent.CATEGORY_LAUNCHER));
            int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            assertEquals(fresh, launcher.getFlags() & fresh);
            assertTrue(ActionType.neverAgreed());
            assertTrue(PrivacySettings.getInstance().isNewInstallPrevBasicMode());
            assertTrue(controller.get().isFinishing());
            controller.destroy();
        } finally {
            PrivacySettings.getInstance().setNewInstallPrevAgree(neverAgreed);
            PrivacySettings.getInstance().setNewInstallPrevBasicMode(basicMode);
        }
    }
}
