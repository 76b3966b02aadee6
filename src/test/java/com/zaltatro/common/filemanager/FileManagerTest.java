package com.zaltatro.common.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.setting.DefaultPrefs;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The file service (FileManager), started afresh in each case.
 * The download folder the user chose (the settings page and the change-folder dialog store it with
 * DefaultPrefs.setDownloadedFolder and hand it to the file service) is where the file service puts
 * downloaded songs when it starts again: FileManager's KGDirectoryManager answers it as the
 * download holder's folder (getFileNameByType), with the encrypted-download root under it.
 * A deleted playlist's offline holder (OfflineManager.removePlaylist hands it to the file service
 * through FileManagerFacade) goes: the service's holder delete asks its download job manager
 * about the holder's jobs, then drops the holder from the files that had it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void startApp() throws Exception {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        dropFileManager();
    }

    @After
    public void dropFileManager() throws Exception {
        Field instance = FileManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    // The settings are a process-wide cache: later tests download to the default folder.
    @After
    public void restoreFolder() {
        DefaultPrefs.getInstance().setDownloadedFolder(GlobalEnv.DOWNLOAD_FOLDER);
    }

    @Test
    public void theChosenDownloadFolderIsKeptWhenTheFileServiceStarts() {
        String folder = dir.getRoot().getAbsolutePath() + "/kugou/mydownloads/";
        DefaultPrefs.getInstance().setDownloadedFolder(folder);

        FileManager service = FileManager.getInstance();

        assertEquals(folder, service.getFileNameByType(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType()));
        assertEquals(folder + "kgmusic/", service.getDirectoryManager().getDownloadRootDir());
        assertTrue(new File(folder).isDirectory());
    }

    @Test
    public void aDeletedPlaylistsOfflineHolderIsDropped() {
        FileHolder holder = new FileHolder(FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType(),
                FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getKeyPrefix() + "_" + 4242L);
        FileManager2.addHolder(77L, holder);
        assertTrue(FileManager2.hasHolder(77L, holder));

        assertTrue(FileManager.getInstance().deleteFileByHolder(holder, 0));

        assertFalse(FileManager2.hasHolder(77L, holder));
    }
}
