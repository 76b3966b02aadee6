package com.zaltatro.common.useraccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.time.Duration;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The security check's dialog page, opened as SsaOperationDelegate's verify dialog opens it (the
 * listeners parked for the page): it shows the dialog with the given button, a press reaches the
 * caller's click listener, and the dialog going away tells the caller's dismiss listener and
 * closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class SsaDialogActivityTest {

    @Test
    public void thePressReachesTheCallerAndTheDismissClosesThePage() throws InterruptedException {
        BootMagicBox.getInstance().markBootComplete();
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // The process-wide dialog regulator holds no dialog an earlier test left queued.
        DialogRegulator.clearQueues();
        final boolean[] pressed = {false};
        final boolean[] dismissed = {false};
        OnPopDialogClickListener listener = new OnPopDialogClickListener() {
            public void onNegativeClick() { }
            public void onPositiveClick() { pressed[0] = true; }
            public void onOptionClick(OptionRow optionRow) { }
        };
        Intent intent = SsaDialogActivity.newIntent(1, app, "去验证", "安全验证", "请完成验证", listener, d -> dismissed[0] = true, false);
        ActivityController<SsaDialogActivity> controller = Robolectric.buildActivity(SsaDialogActivity.class, intent).setup();
        // The dialog queue checks it on a worker and shows it a moment after it is asked for.
        Dialog dialog = null;
        for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(20);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog.isShowing());
        Button positive = dialog.findViewById(R.id.positiveBtn);
        assertEquals("去验证", positive.getText().toString());
        positive.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pressed[0]);
        assertTrue(dismissed[0]);
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
