package com.zaltatro.android.mymusic;

import static org.junit.Assert.assertEquals;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.FolderSortDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local folder list in its custom order (folder sort type 18, the default): refreshLocalFolderData
 * loads the folders (LocalMusicDao.getClassification, which gives each folder the sort index saved in
 * FolderSortDao when the folder list is in that order) and sorts them by those indexes, highest first.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFolderCustomOrderTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDatabase() throws Exception {
        SettingPrefs.getInstance().putBoolean("local_audio_folder_has_set_custom_sort", false);
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void songIn(String folderName, long mixId) throws Exception {
        File folder = dir.newFolder(folderName);
        KGFile file = new KGFile();
        file.setFilePath(folder.getPath() + "/" + folderName + " - song.mp3");
        file.setMusicName(folderName + " - song");
        file.setSinger(folderName);
        file.setTrackName("song");
        file.setMixId(mixId);
        file.setExtName("mp3");
        file.setFileSize(1024);
        file.setClassId(1);
        long fileId = FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), "local"));
        LocalMusicDao.insertUserMusic(0, fileId, 0, mixId);
    }

    private static SongClassification saved(String path, int sortIndex) {
        SongClassification sc = new SongClassification();
        sc.setName(path);
        sc.setSortIndex(sortIndex);
        return sc;
    }

    private static List<String> shownFolders() {
        List<String> names = new ArrayList<>();
        for (SongClassification folder : MyLocalMusicManager.folderList.getList()) {
            names.add(folder.getName());
        }
        return names;
    }

    @Test
    public void foldersFollowTheSavedCustomOrder() throws Exception {
        songIn("alpha", 8201);
        songIn("beta", 8202);
        songIn("gamma", 8203);
        SettingPrefs.getInstance().putBoolean("local_audio_folder_has_set_custom_sort", true);
        MyLocalMusicManager.refreshLocalFolderData(false);
        List<String> first = shownFolders();
        assertEquals(3, first.size());

        // the user puts the folders in the reverse of the order shown: the first one gets the lowest index
        List<SongClassification> order = new ArrayList<>();
        for (int i = 0; i < first.size(); i++) {
            order.add(saved(first.get(i), i + 1));
        }
        FolderSortDao.insertAll(order);
        MyLocalMusicManager.refreshLocalFolderData(false);

        List<String> reversed = new ArrayList<>(first);
        Collections.reverse(reversed);
        assertEquals(reversed, shownFolders());
    }
}
