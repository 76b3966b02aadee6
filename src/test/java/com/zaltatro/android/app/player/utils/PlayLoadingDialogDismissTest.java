package com.zaltatro.android.app.player.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import app.process3.ProcessType;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.base.TopFragmentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The play helpers end their loading state with ProgressDialogHelper.show() (PlayerUtils2's load
 * error, the filtered play's result): that ends the loading and brings up no loading dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayLoadingDialogDismissTest {

    @Test
    public void endingTheLoadingShowsNoDialog() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("a page is on top to show a dialog over", TopFragmentProvider.getCurrentFragment());

        ProgressDialogHelper.show();
        // The dismiss runs on the io thread; what it posts runs on the main thread.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull("no loading dialog came up", dialog != null && dialog.isShowing() ? dialog : null);
        controller.destroy();
    }
}
