package com.zaltatro.android.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.process3.ProcessType;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.KGDirectoryManager;
import com.zaltatro.common.setting.DefaultPrefs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The clear-cache page's default selection. It ticks the "other cache" group (row 4) and its member
 * rows: the selected amount adds the member rows only, as the song-cache group row (1) is skipped for
 * its members (2, 3). Row 9 is cleaned by emptying the temp folder (CacheCleaner.clearTempFolder) and
 * is ticked while the song-cache rows are not: its size is that temp folder's, so a cached song is
 * not in the default selection, and a temp file is. The download share counts the songs in the download
 * folder the user chose (DefaultPrefs.getDownloadFolder).
 */
@RunWith(RobolectricTestRunner.class)
public class CleanSelectionSizeTest {

    private static File write(String dir, String name, int bytes) throws Exception {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    private static ClearCachedFileActivity open(ActivityController<ClearCachedFileActivity> controller) {
        ClearCachedFileActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity.getWorkLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theDefaultSelectionCountsAVideoCacheFileOnceAndTheTempFolderButNotTheCachedSongs() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        File video = write(GlobalEnv.MV_CACHE_DIR, "clip.cache", 300_000);
        File song = write(KGDirectoryManager.getDefaultCacheDir(), "song-128.mp3", 200_000);
        File temp = write(GlobalEnv.TEMP_DIR, "part.tmp", 100_000);
        try {
            ActivityController<ClearCachedFileActivity> controller =
                    Robolectric.buildActivity(ClearCachedFileActivity.class).setup();
            ClearCachedFileActivity activity = open(controller);
            TextView selected = activity.findViewById(R.ViewIdResources.tv_has_select_cache_size);
            TextView button = activity.findViewById(R.ViewIdResources.clean_btn);
            assertEquals("400 KB", selected.getText().toString());
            assertEquals("清理缓存(400 KB)", button.getText().toString());
            controller.destroy();
        } finally {
            video.delete();
            song.delete();
            temp.delete();
        }
    }

    @Test
    public void theDownloadShareCountsTheSongsInTheChosenDownloadFolder() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        String folder = RuntimeEnvironment.getApplication().getFilesDir() + "/kgmusic/download";
        File song = write(folder, "Singer - Song.mp3", 300_000);
        DefaultPrefs.getInstance().setDownloadedFolder(folder);
        try {
            ActivityController<ClearCachedFileActivity> controller =
                    Robolectric.buildActivity(ClearCachedFileActivity.class).setup();
            TextView downloads = open(controller).findViewById(R.ViewIdResources.tv_music_download_content);
            for (int i = 0; i < 100 && !downloads.getText().toString().startsWith("下载文件占用"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("下载文件占用300 KB", downloads.getText().toString());
            controller.destroy();
        } finally {
            song.delete();
            DefaultPrefs.getInstance().setDownloadedFolder(GlobalEnv.DOWNLOAD_FOLDER);
        }
    }
}
