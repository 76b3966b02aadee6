package com.zaltatro.android.scan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.LocalMusicDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import app.download6.FileHolderType;
import app.process3.ProcessType;

/** The folder's songs page, opened as the scan result's folder row opens it, lists the folder's songs less the filtered ones. */
@RunWith(RobolectricTestRunner.class)
public class BoswerLocalMusicInDirActivityTest {

    @After
    public void closeDatabase() throws Exception {
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void song(String song, long mixId) {
        KGFile file = new KGFile();
        file.setFilePath("/sdcard/music/Singer - " + song + ".mp3");
        file.setMusicName("Singer - " + song);
        file.setSinger("Singer");
        file.setMixId(mixId);
        file.setExtName("mp3");
        file.setFileSize(1024);
        long fileId = FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), "local"));
        LocalMusicDao.insertUserMusic(0, fileId, 0, mixId);
    }

    @Test
    public void theFolderPageListsTheFolderSongsLessTheFiltered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseProcessEntry(new ProcessType()).setupApplication(app);
        song("Apple", 8501);
        song("Mango", 8502);
        Intent intent = new Intent(app, BoswerLocalMusicInDirActivity.class).putExtra("title_key", "music")
                .putExtra("key_data_uri", "/sdcard/music/")
                .putStringArrayListExtra("filter", new ArrayList<>(Arrays.asList("/sdcard/other/Singer - Mango.mp3")));
        ActivityController<BoswerLocalMusicInDirActivity> controller = Robolectric.buildActivity(BoswerLocalMusicInDirActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.ViewIdResources.boswe_list);
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getCount());
        LinearLayout row = (LinearLayout) list.getAdapter().getView(0, null, list);
        assertEquals("Apple", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("Singer", ((TextView) row.getChildAt(1)).getText().toString());
        controller.destroy();
    }
}
