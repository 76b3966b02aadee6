package com.zaltatro.framework.database;

import static org.junit.Assert.assertEquals;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The user's local songs in the asked order (LocalMusicDao). The paged local-song query
 * (LocalMusicDao.LocalMusicQuery.queryLocalMusicPage, which the cached-songs list and the fast
 * local-list load read) returns them: type 0 newest first, type 7 oldest first, and the play-count
 * order (type 2) with its play-count join. The queue rebuilt from the local library after a scan
 * (KGPlayerManager's reload, which asks LocalMusicDao.getSortedUserMusic with the local sort type)
 * is in the list's order: type 1 (by song name) orders by the song name, type 3 (by singer) by the
 * "singer - song" display name, as the local list's own loaders (LocalMusicFastManager,
 * loadMusicsSortedByFileName) order them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicDaoTest {

    @Before
    public void startApp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // This test's own database, not one an earlier test left open with its songs.
        closeDatabase();
    }

    @After
    public void closeDatabase() throws Exception {
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void userSong(String singer, String song, long mixId) {
        KGFile file = new KGFile();
        file.setFilePath("/sdcard/music/" + singer + " - " + song + ".mp3");
        file.setMusicName(singer + " - " + song);
        file.setSinger(singer);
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

    private static String songs(List<KGTalleRel> list) {
        StringBuilder sb = new StringBuilder();
        for (KGTalleRel rel : list) {
            String name = rel.getKgFile().getTrackName();
            if ("Zebra".equals(name) || "Apple".equals(name) || "Mango".equals(name)) {
                sb.append(name).append(' ');
            }
        }
        return sb.toString().trim();
    }

    @Test
    public void thePageQueryReturnsTheLocalSongs() {
        userSong("Singer", "Apple", 8401);
        userSong("Singer", "Mango", 8402);
        int count = LocalMusicDao.LocalMusicQuery.queryLocalMusicCount();
        assertEquals(2, count);

        assertEquals("Mango Apple", names(LocalMusicDao.LocalMusicQuery.queryLocalMusicPage(0, 0, count)));
        assertEquals("Apple Mango", names(LocalMusicDao.LocalMusicQuery.queryLocalMusicPage(7, 0, count)));
        assertEquals(2, LocalMusicDao.LocalMusicQuery.queryLocalMusicPage(2, 0, count).size());
    }

    @Test
    public void nameSortFollowsTheSongNameAndSingerSortTheSinger() {
        userSong("Adele", "Zebra", 8101);
        userSong("Bruno", "Apple", 8102);
        userSong("Celine", "Mango", 8103);

        assertEquals("Apple Mango Zebra", songs(LocalMusicDao.getSortedUserMusic(1)));
        assertEquals("Zebra Apple Mango", songs(LocalMusicDao.getSortedUserMusic(3)));
    }
}
