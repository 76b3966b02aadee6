package com.zaltatro.android.app.dialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.boot.startup.ForegroundIndicatorInitTask;
import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.useraccount.VIPInfoFragment;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import popup2.FrequencyRecordStorage;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The VIP page opened for another account than the signed-in one (its recommend_user_id) tells the
 * user, a moment later, which account the page was meant for.
 */
@RunWith(RobolectricTestRunner.class)
public class UserIdDifferentDialogTest {

    @After
    public void tearDown() {
        DialogRegulator.clearQueues();
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L;
    }

    @Test
    public void theDialogNamesTheOtherAccount() throws InterruptedException {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        DialogRegulator.clearQueues();
        new ForegroundIndicatorInitTask().run();
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        LoginHelper.getInstance().getLoginInfo().timestamp = 42L;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VIPInfoFragment.class)
                .putExtra(VIPInfoFragment.RECOMMEND_USER_ID, 7701);
        ActivityController<VIPInfoFragment> controller = Robolectric.buildActivity(VIPInfoFragment.class, intent).setup();

        Dialog shown = null;
        for (int i = 0; i < 200 && !(shown instanceof UserIdDifferentDialog && shown.isShowing()); i++) {
            Thread.sleep(30); // the dialog comes two seconds after the page opens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shown = ShadowDialog.getLatestDialog();
        }
        assertTrue(String.valueOf(shown), shown instanceof UserIdDifferentDialog && shown.isShowing());
        String text = ((TextView) shown.findViewById(R.ViewIdResources.kg_dialog_content)).getText().toString();
        assertTrue(text, text.contains("7701"));
        shown.dismiss();
        controller.destroy();
    }
}
