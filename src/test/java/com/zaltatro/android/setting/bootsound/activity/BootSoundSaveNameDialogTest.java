package com.zaltatro.android.setting.bootsound.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.dialog6.InputDialog;
import app.process3.ProcessType;
import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.fast.BootMagicBox;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import popup2.FrequencyRecordStorage;

/**
 * The boot sound save page, opened as the boot sound setting page opens it after a recording: its
 * save button opens the name dialog, whose input field holds the recording's proposed name.
 */
@RunWith(RobolectricTestRunner.class)
public class BootSoundSaveNameDialogTest {

    @Test
    public void theSaveButtonOpensTheNameDialogWithTheProposedName() throws Exception {
        BootMagicBox.getInstance().markBootComplete();
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        // Fresh dialog rules, so showing the dialog does not ask the rules server for them.
        new FrequencyRecordStorage().writeRecords("{\"time\":" + System.currentTimeMillis() + "}");
        Bundle bundle = new Bundle();
        bundle.putLong("record_time", 3200L);
        bundle.putString("record_path", RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/boot_sound.m4a");
        bundle.putString("record_save_name", "问候音1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BootSoundsSaveActivity.class).putExtras(bundle);
        ActivityController<BootSoundsSaveActivity> controller =
                Robolectric.buildActivity(BootSoundsSaveActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        controller.get().findViewById(R.ViewIdResources.boot_sounds_save_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && (dialog == null || !dialog.isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(20);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertTrue(dialog instanceof InputDialog);
        assertTrue(dialog.isShowing());
        assertEquals("问候音1", ((InputDialog) dialog).getInputText());
        controller.destroy();
    }
}
