package com.zaltatro.common.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The set-password page (SetPasswordActivity, as the login pages start it): a tap on its next
 * button with both fields empty shows the error tip popup under the password field, and the popup
 * lays out with the tip's text.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordErrorTipTest {

    @Test
    public void nextWithEmptyFieldsShowsThePasswordTip() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class);
        ActivityController<SetPasswordActivity> controller =
                Robolectric.buildActivity(SetPasswordActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        controller.get().findViewById(R.id.password_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        TextView text = tip.getContentView().findViewById(R.id.kg_input_error_text);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.kg_reg_toast_pwd_err), text.getText().toString());
        tip.getContentView().getRootView().measure(0, 0);
        assertTrue(text.getMeasuredWidth() > 0);
        controller.destroy();
    }
}
