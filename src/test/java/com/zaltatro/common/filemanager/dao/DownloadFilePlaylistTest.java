package com.zaltatro.common.filemanager.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.mymusic.localmusic.LocalPlayListEntity;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A song downloaded from one of the user's playlists: its file (KGMusic.toKGFile) is stored with its
 * download holder (FileManager2.saveFile -> KGFileDao.insertFileWithHolder) and read back by id
 * (FileManager2.getFileById), which parses local_play_list_info with LocalPlayListEntity.fromJsonString.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFilePlaylistTest {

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
    public void aDownloadedSongKeepsThePlaylistItCameFrom() {
        LocalPlayListEntity list = new LocalPlayListEntity();
        list.setPlayListName("Road Trip");
        list.setGlobalCollectionId("collection_7");
        list.setPlayListSource(2);
        KGMusic song = new KGMusic("test");
        song.setDisplayName("Singer - Song");
        song.setHashValue("0123456789abcdef0123456789abcdef");
        song.setMixId(4242);
        song.setLocalPlayListEntity(list);

        KGFile file = song.toKGFile(AudioQuality.QUALITY_STANDARD);
        file.setFilePath("/sdcard/kugou/down/Singer - Song.mp3");
        long fileId = FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), "download"));
        assertTrue(fileId > 0);

        KGFile stored = FileManager2.getFileById(fileId);
        assertNotNull(stored.getLocalPlayListEntity());
        assertEquals("Road Trip", stored.getLocalPlayListEntity().getPlayListName());
        assertEquals("collection_7", stored.getLocalPlayListEntity().getGlobalCollectionId());
        assertEquals(2, stored.getLocalPlayListEntity().getPlayListSource());
    }
}
