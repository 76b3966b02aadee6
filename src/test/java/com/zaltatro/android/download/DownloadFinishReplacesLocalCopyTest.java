package com.zaltatro.android.download;

import static org.junit.Assert.assertEquals;

import app.download6.DownloadState;
import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A finished download (DownloadManagerProgressListener.onStateChanged, succeeded) replaces the
 * local copy of the same song, and the new file keeps the old copy's added time.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFinishReplacesLocalCopyTest {

    private static final String HASH = "0123456789abcdef0123456789abcdef";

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

    private static long storedFile(KGMusic song, AudioQuality quality, String path, int holder) {
        KGFile file = song.toKGFile(quality);
        file.setFilePath(path);
        return FileManager2.saveFile(file, new FileHolder(holder, "test"));
    }

    @Test
    public void aFinishedDownloadKeepsTheReplacedCopysAddedTime() throws Exception {
        KGMusic song = new KGMusic("test");
        song.setDisplayName("Singer - Song");
        song.setHashValue(HASH);
        long songId = KugouSongsDao.insertMusic(song);
        long localFile = storedFile(song, AudioQuality.QUALITY_STANDARD, "/sdcard/kugou/down/Singer - Song.mp3",
                FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType());
        LocalMusicDao.insertUserMusic(songId, localFile, 0, 0);
        String added = LocalMusicDao.getSameMusicListByMixId(HASH, 0).get(0).getKgFile().getAddedTime();
        long newFile = storedFile(song, AudioQuality.QUALITY_SUPER, "/sdcard/kugou/down/Singer - Song.flac",
                FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType());

        KGDownloadingInfo info = new KGDownloadingInfo();
        info.setFileId(newFile);
        info.setDownloadState(DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED);
        new DownloadManagerProgressListener().onStateChanged(1L, info, 0);

        assertEquals(added, KGFileDao.findById(newFile).getAddedTime());
    }
}
