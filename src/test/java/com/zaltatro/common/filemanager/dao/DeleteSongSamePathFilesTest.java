package com.zaltatro.common.filemanager.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Deleting local songs together with their files (DeleteDialog / LocalMusicDeleter) looks up every
 * file row that shares a path with a deleted song (KGFileDao.listByFilePaths) to flag it too; the
 * lookup's statement is built from pieces and must come out as a query the database runs.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteSongSamePathFilesTest {

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDatabase() throws Exception {
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static long storedFile(String path, String name) {
        KGFile file = new KGFile();
        file.setFilePath(path);
        file.setMusicName(name);
        file.setClassId(1);
        return FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), "local"));
    }

    @Test
    public void theFilesAtTheDeletedSongsPathsAreFound() {
        long first = storedFile("/sdcard/music/A - One.mp3", "A - One");
        long second = storedFile("/sdcard/music/B - Two.mp3", "B - Two");
        storedFile("/sdcard/music/C - Kept.mp3", "C - Kept");

        List<KGFile> found = KGFileDao.listByFilePaths(new ArrayList<>(Arrays.asList(
                "/sdcard/music/A - One.mp3", "/sdcard/music/B - Two.mp3")));

        assertNotNull(found);
        assertEquals(2, found.size());
        assertEquals(first, found.get(0).getFileId());
        assertEquals("/sdcard/music/A - One.mp3", found.get(0).getFilePath());
        assertEquals("A - One", found.get(0).getMusicName());
        assertEquals(second, found.get(1).getFileId());
        assertEquals("/sdcard/music/B - Two.mp3", found.get(1).getFilePath());
    }
}
