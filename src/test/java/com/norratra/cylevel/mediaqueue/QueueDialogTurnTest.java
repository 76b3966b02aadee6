package com.norratra.cylevel.mediaqueue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import app.process3.ProcessType;
import com.norratra.cylevel.mediaqueue.api.IMediaQueueFeature;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import service.ServiceLocator;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen handles a turn itself; the queue dialog shown on it hears of the turn through the
 * dialog manager and closes in landscape (nothing told the showing dialogs of the change).
 */
@RunWith(RobolectricTestRunner.class)
public class QueueDialogTurnTest {

    private final boolean bootComplete = BootMagicBox.getInstance().isBootComplete();
    private ActivityController<MediaActivity> controller;

    @After
    public void leave() {
        if (controller != null) {
            controller.destroy();
        }
        ReflectionHelpers.setField(BootMagicBox.getInstance(), "bootComplete", bootComplete);
    }

    @Test
    public void turningTheMainScreenToLandscapeClosesTheQueueDialog() throws InterruptedException {
        // The dialog queue holds dialogs back until the boot has completed.
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(MediaActivity.class).setup();
        ServiceLocator.get(IMediaQueueFeature.class).createMediaQueueApi().initialize(controller.get());
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof QueueDialog); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QueueDialog && dialog.isShowing());

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
    }
}
