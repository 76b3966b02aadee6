/*
 * Marks boot complete, sets up the application process, starts a share-base activity and asks the
 * service locator for the media-queue feature to initialize its API on that activity. The test
 * then waits until the latest dialog is a QueueDialog. It checks the dialog's play-mode label
 * against the loop-all string and counts the rows of its function menu. The order matters: the
 * boot mark and the process setup come before the activity is built and the feature is looked up.
 */
package com.norratra.cylevel.mediaqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.process3.ProcessType;
import com.norratra.cylevel.mediaqueue.api.IMediaQueueFeature;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity;
import service.ServiceLocator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The play-queue feature (as the module map registers it) opens the queue dialog: its play-mode row and function menu. */
@RunWith(RobolectricTestRunner.class)
public class QueueDialogTest {

    @Test
    public void theQueueFeatureOpensTheQueueDialogWithItsModeAndMenu() throws InterruptedException {
        // The dialog queue holds dialogs back until the boot has completed.
        BootMagicBox.getInstance().markBootComplete();
        // The process entry has to set up the application before ServiceLocator can hand out the
        // feature.
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(KGShareBaseActivity.class).setup().get();
        ServiceLocator.get(IMediaQueueFeature.class).createMediaQueueApi().initialize(activity);
        // Runs at most 50 rounds. Each round moves the main looper's clock forward by ten seconds
        // and pauses 20 ms so other threads can run. The loop stops as soon as a QueueDialog is
        // the latest dialog, so a dialog that never arrives fails the assertion below instead of
        // hanging the test.
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof QueueDialog); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QueueDialog && dialog.isShowing());
        // A fresh queue's mode row is expected to read the loop-all string.
        assertEquals(activity.getString(vemusqueue.R.string.cylevel_loop_play_all),
                ((TextView) dialog.findViewById(vemusqueue.R.id.mode_text)).getText().toString());
        // Add to playlist, sleep timer, cache, share and report.
        assertEquals(5, ((RecyclerView) dialog.findViewById(vemusqueue.R.id.menu_list)).getAdapter().getItemCount());
        // Dismissed so the dialog window does not stay open after the test.
        dialog.dismiss();
    }
}
