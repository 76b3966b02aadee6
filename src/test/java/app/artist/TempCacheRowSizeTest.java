package app.artist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import app.process3.ProcessType;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.setting.activity.ClearCachedFileActivity;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.KGDirectoryManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The clear-cache page's row 9 is cleaned by emptying the temp folder (CacheCleaner.clearTempFolder),
 * and it is ticked by default while the song-cache rows are not. Its size is that temp folder's
 * (FileCacheOps.getDefaultStats), so a cached song, which the song-cache rows count, is not in the
 * default selection, and a temp file is.
 */
@RunWith(RobolectricTestRunner.class)
public class TempCacheRowSizeTest {

    private static File write(String dir, String name, int bytes) throws Exception {
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    @Test
    public void theDefaultSelectionCountsTheTempFolderAndNotTheCachedSongs() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        File song = write(KGDirectoryManager.getDefaultCacheDir(), "song-128.mp3", 200_000);
        File temp = write(GlobalEnv.TEMP_DIR, "part.tmp", 300_000);
        try {
            ActivityController<ClearCachedFileActivity> controller =
                    Robolectric.buildActivity(ClearCachedFileActivity.class).setup();
            ClearCachedFileActivity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(activity.getWorkLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            TextView selected = activity.findViewById(R.ViewIdResources.tv_has_select_cache_size);
            assertEquals("300 KB", selected.getText().toString());
            controller.destroy();
        } finally {
            song.delete();
            temp.delete();
        }
    }
}
