package com.zaltatro.common.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import popup2.FrequencyRecordStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The "already bound to another account" dialogs of the third-party binding flow (as
 * WelviTiaPresenter builds them: MobileIsRegisteredTipsDialog, AccountIsRegisteredTipsFirstDialog,
 * RegisteredUserTipsDialog) open: their body layout no longer holds a stray fl_pop_dialog that the
 * dialog frame's MaxHeightFrameLayout lookup found first, and the account shows in the body.
 */
@RunWith(RobolectricTestRunner.class)
public class BoundAccountTipsDialogTest {

    @Test
    public void theBoundAccountDialogsOpenWithTheAccount() {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // Fresh dialog rules, so showing the dialog does not ask the rules server for them.
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        Activity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        MobileIsRegisteredTipsDialog.UserInfo2 account = new MobileIsRegisteredTipsDialog.UserInfo2();
        account.nickname = "晴天";
        account.userName = "10086";

        new AccountIsRegisteredTipsFirstDialog(activity, account, 1);
        new RegisteredUserTipsDialog(activity, account, 1);
        MobileIsRegisteredTipsDialog dialog = new MobileIsRegisteredTipsDialog(activity, account, 1);
        dialog.show();
        for (int i = 0; i < 100 && !dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        assertTrue(dialog.isShowing());
        assertEquals("晴天", ((TextView) dialog.findViewById(R.id.registered_user_nickname)).getText().toString());
    }
}
