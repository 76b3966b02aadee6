package com.zaltatro.android.useraccount;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.setting.CommonDefaultPrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * In offline mode, tapping the profile page's bound-accounts row offers to leave offline mode
 * (SystemUtils.showOfflineModeDialog) in a dialog of the page, as the page's other offline prompts
 * do. Given the application context, the prompt was dropped (DialogOfflineSetting shows nothing
 * there, having no window token for it), so the tap did nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountOfflineDialogTest {

    private static Context unwrap(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** The dialog queue checks a dialog on a worker thread before showing it. */
    private static void idleUntilNewDialog(Dialog old) throws InterruptedException {
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == old; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
        }
    }

    @Test
    public void theBindRowsOfflinePromptShowsOnThePage() throws InterruptedException {
        // The dialog queue holds dialogs back until the boot has completed.
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        CommonDefaultPrefs.getInstance().setOfflineMode(true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ModifyUserInfoActivity.class)
                .putExtra(ModifyUserInfoActivity.EXTRA_SOURCE, ModifyUserInfoActivity.FROM_KAN);
        ActivityController<ModifyUserInfoActivity> controller = Robolectric.buildActivity(ModifyUserInfoActivity.class, start).setup();
        try {
            ModifyUserInfoActivity page = controller.get();
            // The page opens with its own offline prompt; it is closed first.
            idleUntilNewDialog(null);
            Dialog opening = ShadowDialog.getLatestDialog();
            opening.dismiss();

            page.findViewById(R.ViewIdResources.modify_user_tv_bind_account_container).performClick();
            idleUntilNewDialog(opening);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertNotSame("the tap shows a new offline prompt", opening, prompt);
            assertTrue(prompt.isShowing());
            assertSame(page, unwrap(prompt.getContext()));
        } finally {
            CommonDefaultPrefs.getInstance().setOfflineMode(false);
            controller.pause().stop().destroy();
        }
    }
}
