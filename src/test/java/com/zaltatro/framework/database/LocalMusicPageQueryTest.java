package com.zaltatro.framework.database;

import static org.junit.Assert.assertEquals;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The paged local-song query (LocalMusicDao.LocalMusicQuery.queryLocalMusicPage, which the
 * cached-songs list and the fast local-list load read) returns the user's local songs in the asked
 * order: type 0 newest first, type 7 oldest first, and the play-count order (type 2) with its
 * play-count join.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicPageQueryTest {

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

    private static void userSong(String song, long mixId) {
        KGFile file = new KGFile();
        file.setFilePath("/sdcard/music/Singer - " + song + ".mp3");
        file.setMusicName("Singer - " + song);
        file.setSinger("Singer");
        file.setTrackName(song);
        file.setMixId(mixId);
        file.setExtName("mp3");
        file.setFileSize(1024);
        file.setClassId(1);
        long fileId = FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), "local"));
        LocalMusicDao.insertUserMusic(0, fileId, 0, mixId);
    }

    private static String names(List<LocalMusic> list) {
        StringBuilder sb = new StringBuilder();
        for (LocalMusic music : list) {
            sb.append(music.getKgFile().getTrackName()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void thePageQueryReturnsTheLocalSongs() {
        userSong("Apple", 8401);
        userSong("Mango", 8402);
        int count = LocalMusicDao.LocalMusicQuery.queryLocalMusicCount();
        assertEquals(2, count);

        assertEquals("Mango Apple", names(LocalMusicDao.LocalMusicQuery.queryLocalMusicPage(0, 0, count)));
        assertEquals("Apple Mango", names(LocalMusicDao.LocalMusicQuery.queryLocalMusicPage(7, 0, count)));
        assertEquals(2, LocalMusicDao.LocalMusicQuery.queryLocalMusicPage(2, 0, count).size());
    }
}
