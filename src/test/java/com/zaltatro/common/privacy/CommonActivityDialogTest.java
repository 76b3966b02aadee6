package com.zaltatro.common.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The common dialog page as CommonActivityDialog.go opens it: it shows the title and text it was
 * given, hides an empty one, and its OK button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityDialogTest {

    @Test
    public void showsTheGivenTextAndClosesOnOk() {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        CommonActivityDialog.go(host, 1, "", "隐私政策已更新");
        Activity dialog = Robolectric.buildActivity(CommonActivityDialog.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals(View.GONE, dialog.findViewById(R.id.common_dialog_content_title).getVisibility());
        assertEquals("隐私政策已更新",
                ((TextView) dialog.findViewById(R.id.common_dialog_content_text)).getText().toString());
        dialog.findViewById(R.id.common_dialog_btn_ok).performClick();
        assertTrue(dialog.isFinishing());
    }
}
