package com.zaltatro.common.filemanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.common.filemanager.entity.FileHolder;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A deleted playlist's offline holder (OfflineManager.removePlaylist hands it to the file service
 * through FileManagerFacade) goes: the service's holder delete asks its download job manager
 * about the holder's jobs, then drops the holder from the files that had it.
 */
@RunWith(RobolectricTestRunner.class)
public class FileHolderDeleteTest {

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
