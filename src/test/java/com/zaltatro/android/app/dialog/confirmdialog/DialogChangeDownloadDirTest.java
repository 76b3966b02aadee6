package com.zaltatro.android.app.dialog.confirmdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.DefaultPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.process3.ProcessType;

/** The invalid-download-folder dialog, shown as the download dir manager shows it (showDlg), switches downloads to the offered folder. */
@RunWith(RobolectricTestRunner.class)
public class DialogChangeDownloadDirTest {

    // The settings and the file manager's holder dirs are process-wide: later tests download to the default folder.
    @After
    public void restoreFolder() {
        DefaultPrefs.getInstance().setDownloadedFolder(GlobalEnv.DOWNLOAD_FOLDER);
        FileManagerFacade.setTaskName(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), GlobalEnv.DOWNLOAD_DIR);
        FileManagerFacade.setTaskName(FileHolderType.FILE_HOLDER_TYPE_MV_DOWNLOAD.getType(), GlobalEnv.DOWNLOAD_DIR);
    }

    @Test
    public void confirmingSwitchesDownloadsToTheOfferedFolder() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).clearNextStartedActivities();
        DialogChangeDownloadDir.showDlg("/sdcard/Music/new/");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogChangeDownloadDir.class.getName(), started.getComponent().getClassName());

        ActivityController<DialogChangeDownloadDir> controller = Robolectric.buildActivity(DialogChangeDownloadDir.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TextView ok = controller.get().findViewById(R.id.positiveBtn);
        assertEquals("一键设置", ok.getText().toString());
        ok.performClick();
        assertEquals("/sdcard/Music/new/", DefaultPrefs.getInstance().getDownloadFolder());
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
