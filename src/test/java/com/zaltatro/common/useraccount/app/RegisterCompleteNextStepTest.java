package com.zaltatro.common.useraccount.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.utils.NetworkUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.process3.ProcessType;

/**
 * The last step of a phone registration (the page PhoneRegCodeFragment opens for a new number):
 * online, with mobile data switched on as on most phones, "next" goes on with the registration;
 * the offline-mode prompt is for a user who set the app offline.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterCompleteNextStepTest {

    @Test
    public void nextOnlineWithMobileDataDoesNotAskToLeaveOfflineMode() throws InterruptedException {
        // The dialog queue holds dialogs back until the boot has completed.
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        assertFalse(NetworkUtils.isOfflineMode(RuntimeEnvironment.getApplication()));
        assertTrue(NetworkUtils.isMobileDataEnabled(RuntimeEnvironment.getApplication()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegByMobileCompleteActivity.class)
                .putExtra(RegBaseFragment.KEY_REG_MOBILE, "13800000000")
                .putExtra(RegBaseFragment.KEY_REG_BY_MOBILE_CODE, "123456")
                .putExtra("login_source_type", "");
        ActivityController<RegByMobileCompleteActivity> controller =
                Robolectric.buildActivity(RegByMobileCompleteActivity.class, intent).setup();
        try {
            RegByMobileCompleteActivity page = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            ((KGInputEditText) page.findViewById(R.id.kg_reg_nickname_et)).setText("小明");
            page.findViewById(R.id.kg_reg_forget_btn_next).performClick();

            // The dialog queue checks a dialog on a worker thread before showing it.
            String offlineTitle = page.getString(R.string.offline_title);
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                Thread.sleep(20);
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    assertFalse("the offline prompt shows",
                            dialog.isShowing() && holdsText(dialog.getWindow().getDecorView(), offlineTitle));
                }
            }
            // It went on with the registration instead: its progress was shown.
            boolean registering = false;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                registering |= holdsText(dialog.getWindow().getDecorView(), page.getString(R.string.register_loading));
            }
            assertTrue(registering);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    private static boolean holdsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holdsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
