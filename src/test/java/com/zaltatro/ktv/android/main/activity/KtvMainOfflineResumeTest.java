package com.zaltatro.ktv.android.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.AlertDialogView;
import com.zaltatro.common.setting.CommonDefaultPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * In offline mode on mobile data the KTV main page's message icon is held by the network guard
 * (NetPlayGuard), whose dialog offers to leave offline mode; choosing that turns offline mode off,
 * and once the mobile-data prompt is confirmed the tap goes on (for a signed-out user, to the login
 * page). The guard's dialog was a plain option list that left offline mode on, so the tap never
 * went on. With the mobile traffic notice turned off in the settings, no mobile-data prompt is
 * asked: the tap goes on at once.
 */
@RunWith(RobolectricTestRunner.class)
public class KtvMainOfflineResumeTest {

    private ActivityController<KGShareBaseActivity> controller;
    private Dialog prompt;
    private long signedInBefore;

    /** The dialog queue checks a dialog on a worker thread before showing it. */
    private static void idleUntilNewDialog(Dialog old) throws InterruptedException {
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == old; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
        }
    }

    @Before
    public void openTheKtvMainPageOfflineOnMobileData() {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // The tap leads to the login page only for a signed-out user.
        signedInBefore = LoginHelper.getInstance().getLoginInfo().timestamp;
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        CommonDefaultPrefs.getInstance().setOfflineMode(true);
        controller = Robolectric.buildActivity(KGShareBaseActivity.class).setup();
    }

    @After
    public void close() {
        if (prompt != null) {
            prompt.dismiss();
        }
        CommonDefaultPrefs.getInstance().setOfflineMode(false);
        DefaultPrefs.getInstance().setMobileTrafficNotice(true);
        LoginHelper.getInstance().getLoginInfo().timestamp = signedInBefore;
        controller.destroy();
    }

    /** The sing centre's tab pages raise their own prompts as they load (offline, location): closed before the tap. */
    private static void closePagePrompts() throws InterruptedException {
        for (int round = 0; round < 10; round++) {
            idleUntilNewDialog(ShadowDialog.getLatestDialog());
            boolean closed = false;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    d.dismiss();
                    closed = true;
                }
            }
            if (!closed) return;
        }
    }

    /** Taps the page's message icon and chooses to leave offline mode in the guard's dialog. */
    private void tapAndLeaveOfflineMode() throws InterruptedException {
        KtvXMainFragment page = new KtvXMainFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        closePagePrompts();
        Dialog before = ShadowDialog.getLatestDialog();
        page.getView().findViewById(R.id.ktv_main_sign_layout).performClick();
        idleUntilNewDialog(before);
        prompt = ShadowDialog.getLatestDialog();
        ((AlertDialogView) prompt).getmOptionArea().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CommonDefaultPrefs.getInstance().isOfflineMode());
    }

    private void assertTheTapWentOn() {
        assertEquals(KgUserLoginAndRegActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingOfflineModeFromTheGuardsDialogLetsTheTapGoOn() throws InterruptedException {
        tapAndLeaveOfflineMode();
        // On mobile data the flow prompt asks once more before the tap goes on.
        idleUntilNewDialog(prompt);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTheTapWentOn();
    }

    @Test
    public void withTheTrafficNoticeOffNoMobileDataPromptIsAsked() throws InterruptedException {
        DefaultPrefs.getInstance().setMobileTrafficNotice(false);
        tapAndLeaveOfflineMode();
        assertSame(prompt, ShadowDialog.getLatestDialog());
        assertTheTapWentOn();
    }
}
