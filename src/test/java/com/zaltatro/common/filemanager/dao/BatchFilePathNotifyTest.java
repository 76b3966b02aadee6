package com.zaltatro.common.filemanager.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.net.Uri;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Files pointed at new paths in one batch (FileManager's batched download bookkeeping ->
 * FileManager2.updateFilePaths -> KGFileDao.batchUpdateFilePaths) are announced as the single
 * update announces one: the file's uri with the update segment 2, which the share library's file
 * watcher reads as "fileid, then change type".
 */
@RunWith(RobolectricTestRunner.class)
public class BatchFilePathNotifyTest {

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

    @Test
    public void eachFileMovedInABatchIsAnnouncedAsUpdated() {
        KGFile file = new KGFile();
        file.setFilePath("/sdcard/music/down/Singer - Song.mp3");
        file.setFileHash("0123456789abcdef0123456789abcdef");
        long fileId = FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), "download"));
        assertTrue(fileId > 0);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        resolver.getNotifiedUris().clear();

        KGFile moved = new KGFile();
        moved.setFilePath("/sdcard/music/down/Singer - Song.mp3.kgtmp");
        Map<Long, KGFile> batch = new HashMap<>();
        batch.put(fileId, moved);
        assertTrue(FileManager2.updateFilePaths(batch));

        assertEquals("/sdcard/music/down/Singer - Song.mp3.kgtmp", FileManager2.getFileById(fileId).getFilePath());
        List<Uri> notified = new ArrayList<>();
        for (ShadowContentResolver.NotifiedUri n : resolver.getNotifiedUris()) {
            notified.add(n.uri);
        }
        Uri updated = ContentUris.withAppendedId(ContentUris.withAppendedId(FileContract.entityUri, fileId), 2L);
        assertTrue("notified: " + notified, notified.contains(updated));
    }
}
