package com.zaltatro.framework.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A song list marks the songs whose file is on the device (ScanUtil.updateSongsForUI ->
 * ScanStatusUpdater.updateUiMusicStatus): the songs' stored files are looked up by mix id and by
 * hash (KGFileDao, through ScanResultFilter.filterScanList) and matched to the songs by the files'
 * mix id (ScanInfoMatcher).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadedSongStatusTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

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

    private String localFile(String name, long mixId, String hash) throws Exception {
        File song = dir.newFile(name);
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[20 * 1024]);
        }
        KGFile file = new KGFile();
        file.setFilePath(song.getAbsolutePath());
        file.setMusicName(name.substring(0, name.lastIndexOf('.')));
        file.setMusicHash(hash);
        file.setMixId(mixId);
        file.setExtName("mp3");
        file.setFileSize(song.length());
        file.setClassId(1);
        FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), "local"));
        return song.getAbsolutePath();
    }

    private static KGMusicForUI song(String name, long mixId, String hash) {
        KGMusicForUI music = new KGMusicForUI();
        music.setDisplayName(name);
        music.setMixId(mixId);
        music.setHashValue(hash);
        return music;
    }

    @Test
    public void songsWithAFileOnTheDeviceAreMarkedDownloaded() throws Exception {
        String byMixId = localFile("Singer A - First.mp3", 7001, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        String byHash = localFile("Singer B - Second.mp3", 0, "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
        KGMusicForUI first = song("Singer A - First", 7001, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        KGMusicForUI second = song("Singer B - Second", 0, "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
        KGMusicForUI missing = song("Singer C - Third", 7003, "cccccccccccccccccccccccccccccccc");

        ScanUtil.updateSongsForUI(Arrays.asList(first, second, missing), true);

        assertTrue(first.isFileDownloaded());
        assertEquals(byMixId, first.getMusicExtra().getLocalState().localPath);
        assertEquals(Long.valueOf(7001), first.getMusicExtra().getLocalState().scanMixId);
        assertTrue(second.isFileDownloaded());
        assertEquals(byHash, second.getMusicExtra().getLocalState().localPath);
        assertFalse(missing.isFileDownloaded());
    }
}
