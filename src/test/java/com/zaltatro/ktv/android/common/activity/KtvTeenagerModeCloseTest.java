package com.zaltatro.ktv.android.common.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import app.process3.ProcessType;
import app.user.CommonEnvManager;
import app.verify.UserProfile;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.common.youngmode.YoungModeManager;
import com.zaltatro.common.youngmode.YoungModePrefs;

import java.util.concurrent.atomic.AtomicBoolean;

import app.audio3.PlaybackServiceFacade;
import org.junit.After;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A KTV entry tapped in young mode opens the teenager-mode page and holds its action back; when
 * young mode is turned off (the account's session saved with the mode off), the page's overlay
 * hears it, the page closes and the held action runs.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvTeenagerModeCloseTest {

    private ActivityController<KGShareBaseActivity> controller;

    @Test
    public void turningYoungModeOffRunsTheHeldEntry() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), "com.zaltatro.ktv.framework.service.KtvService"), new Binder());
        // Young mode on, as a successful opening leaves it.
        YoungModePrefs.getInstance().setParentalPatternPwdCloud("81dc9bdb52d04dc20036dbd8313ed055");
        YoungModePrefs.getInstance().setCloudPasswordOverdueRemainTime(-1f);
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(System.currentTimeMillis());
        CommonEnvManager.setParentalCloudPwd("81dc9bdb52d04dc20036dbd8313ed055");
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
        final AtomicBoolean entered = new AtomicBoolean();
        assertTrue(KtvTeenagerModeFragment.startTeenagerMode("entry", new Runnable() {
            @Override
            public void run() {
                entered.set(true);
            }
        }));
        // The page it opens.
        KtvTeenagerModeFragment page = new KtvTeenagerModeFragment();
        Bundle args = new Bundle();
        args.putString("title", "entry");
        page.setArguments(args);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        YoungModeManager.saveLoginExtendInfo(new UserProfile.ProfileSession());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(entered.get());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        CommonEnvManager.setParentalCloudPwd("");
        YoungModePrefs.getInstance().setParentalPatternPwdCloud("");
        YoungModePrefs.getInstance().setCloudPasswordOverdueRemainTime(-2f);
        YoungModePrefs.getInstance().setCloudPasswordOverdueSetTime(-1);
        YoungModePrefs.getInstance().clearEnablePeriod();
        // The page's binding to the KTV service is process-wide: the next test starts unbound.
        ReflectionHelpers.setStaticField(PlaybackServiceFacade.class, "service", null);
        ReflectionHelpers.setStaticField(PlaybackServiceFacade.class, "binding", false);
    }
}
