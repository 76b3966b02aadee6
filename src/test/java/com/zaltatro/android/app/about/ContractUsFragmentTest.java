package com.zaltatro.android.app.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.process3.ProcessType;

/** The contact-us page, opened as the privacy settings page opens it, shows the service e-mail and copies it when tapped. */
@RunWith(RobolectricTestRunner.class)
public class ContractUsFragmentTest {

    @Test
    public void theContactPageCopiesTheTappedAddress() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        ActivityController<ContractUsFragment> controller =
                Robolectric.buildActivity(ContractUsFragment.class, new Intent(app, ContractUsFragment.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        TextView email2 = controller.get().findViewById(R.ViewIdResources.about_email2_content);
        assertEquals(app.getString(com.zaltatro.common.R.string.about_email2), email2.getText().toString());
        email2.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(email2.getText().toString(), clipboard.getText().toString());
        controller.destroy();
    }
}
