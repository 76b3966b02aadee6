package com.zaltatro.common.useraccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.userinfo.helper.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The debug page that imports test accounts, opened as the password login page opens it, keeps each "uid=..,pwd=.." line as a saved login with its password and hands the account back. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoInsertDebugAccountActivityTest {

    @Test
    public void anImportedAccountIsSavedAndHandedBack() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<UserInfoInsertDebugAccountActivity> controller = Robolectric.buildActivity(
                UserInfoInsertDebugAccountActivity.class, new Intent(app, UserInfoInsertDebugAccountActivity.class)).setup();
        UserInfoInsertDebugAccountActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.insert_account_ed)).setText("uid=123456, pwd=abc 1");
        activity.findViewById(R.id.insert_finish_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("123456", shadowOf(activity).getResultIntent().getStringExtra("first_account"));
        assertTrue(LoginHelper.getInstance().getLoginUserList().contains("123456"));
        assertEquals("abc1", LoginHelper.getInstance().getUserPassword("123456"));
        controller.destroy();
    }
}
