package com.zaltatro.android.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.setting.DefaultPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.process3.ProcessType;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderType;

/**
 * The download-folder page, opened as the download quality dialog opens it, hands "set manually"
 * to the folder picker; the folder picked there becomes the download folder, and the page shows it
 * when the picker returns.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowDownloadedPathFragmentTest {

    // The settings are a process-wide cache: later tests download to the default folder.
    @After
    public void restoreFolder() {
        DefaultPrefs.getInstance().setDownloadedFolder(GlobalEnv.DOWNLOAD_FOLDER);
        // The picker also gave the file service its folder.
        FileManagerFacade.setTaskName(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), GlobalEnv.DOWNLOAD_FOLDER);
    }

    @Test
    public void aFolderPickedManuallyIsSavedAndShownByThePage() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        File picked = new File(Environment.getExternalStorageDirectory(), "MyDownloads");
        picked.mkdirs();
        DefaultPrefs.getInstance().setDownloadedFolder(Environment.getExternalStorageDirectory().getAbsolutePath());

        Intent open = new KGIntent();
        open.setClass(app, ShowDownloadedPathFragment.class);
        ActivityController<ShowDownloadedPathFragment> page = Robolectric.buildActivity(ShowDownloadedPathFragment.class, open).setup();
        page.get().findViewById(R.ViewIdResources.tv_manually_set).performClick();
        Intent pick = shadowOf(page.get()).getNextStartedActivityForResult().intent;

        ActivityController<CustomDownloadedPathFragment> picker = Robolectric.buildActivity(CustomDownloadedPathFragment.class, pick).setup();
        ListView folders = picker.get().findViewById(android.R.id.list);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if ("MyDownloads".equals(folders.getAdapter().getItem(i))) {
                folders.performItemClick(null, i, i);
            }
        }
        picker.get().findViewById(R.ViewIdResources.custom_download_path_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker's result goes back to the page, which reads the choice from the settings.
        shadowOf(page.get()).receiveResult(pick, shadowOf(picker.get()).getResultCode(), null);

        assertEquals(picked.getAbsolutePath(), DefaultPrefs.getInstance().getDownloadFolder());
        TextView shown = page.get().findViewById(R.ViewIdResources.tv_current_download_dir);
        assertEquals("当前目录：" + picked.getAbsolutePath(), shown.getText().toString());
        picker.destroy();
        page.destroy();
    }

    @Test
    public void theFirstRowOffersTheInternalCardsDownloadFolder() {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kgmusic/download";
        DefaultPrefs.getInstance().setDownloadedFolder(folder);

        Intent open = new KGIntent();
        open.setClass(app, ShowDownloadedPathFragment.class);
        ActivityController<ShowDownloadedPathFragment> page = Robolectric.buildActivity(ShowDownloadedPathFragment.class, open).setup();
        ViewGroup rows = page.get().findViewById(R.ViewIdResources.rg_default_dir_select);

        assertTrue(rows.getChildCount() > 0);
        TextView label = rows.getChildAt(0).findViewById(R.ViewIdResources.tv_descripe);
        TextView path = rows.getChildAt(0).findViewById(R.ViewIdResources.tv_default_path);
        assertEquals("内置SD卡", label.getText().toString());
        assertEquals(folder, path.getText().toString());
        // The saved folder is this row's, so the row is the checked one.
        assertTrue(((android.widget.CheckBox) rows.getChildAt(0).findViewById(R.ViewIdResources.cb_selector)).isChecked());
        page.destroy();
    }
}
