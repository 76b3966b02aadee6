package com.zaltatro.android.app.dialog.confirmdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.process3.ProcessType;

/** The app-update dialog, opened from the update notification after a failed download, offers a retry and closes on give-up. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppDialogTest {

    @Test
    public void aFailedUpdateOffersARetry() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        // As UpdateAppNotiManager.updateError puts it on the notification's intent.
        Intent intent = new Intent(app, UpdateAppDialog.class).putExtra(UpdateAppDialog.APP_UPDATE_STATE, UpdateAppDialog.APP_UPLOAD_ERROR)
                .putExtra(UpdateAppDialog.APP_UPDATE_APK_URL, "http://127.0.0.1/app.apk");
        ActivityController<UpdateAppDialog> controller = Robolectric.buildActivity(UpdateAppDialog.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        UpdateAppDialog dialog = controller.get();
        assertEquals(app.getString(R.string.content_net_error), ((TextView) dialog.findViewById(R.id.dialog_scan_confirm_msg)).getText().toString());
        assertEquals(app.getString(R.string.retry_update), ((TextView) dialog.findViewById(R.id.common_dialog_btn_ok)).getText().toString());

        dialog.findViewById(R.id.common_dialog_btn_cancel).performClick();
        assertTrue(dialog.isFinishing());
        controller.destroy();
    }
}
