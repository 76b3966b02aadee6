package com.zaltatro.android.mymusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.broadcast.BroadcastUtils;
import app.download6.FileHolderType;
import app.process3.ProcessType;
import app.setting.UserConfigSettingPrefs;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.database.FolderSortDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.valrenix.feesmgr.FeesMgr;
import com.zaltatro.framework.valrenix.feesmgr.cache.FeeCacheInterface;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import localmusic.LocalMusicUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Reloads of the local song and folder lists (MyLocalMusicManager). Deleting a song (LocalMusicUtil.deleteLocalMusic,
 * the option dialog's delete) sends delete_audio_over; the manager's receiver queues a reload, so the
 * published list no longer holds the song. Sorted by song name (sort type 1), the load fills each
 * song's name pinyin (LocalMusicDao.updateFileInfoAsync via NameSplitter.splitName) and sorts by it,
 * so Chinese titles fall among the Latin ones by their pinyin. The folder list in its custom order
 * (folder sort type 18, the default): refreshLocalFolderData loads the folders
 * (LocalMusicDao.getClassification, which gives each folder the sort index saved in FolderSortDao when
 * the folder list is in that order) and sorts them by those indexes, highest first. A reload fills each
 * song with the fee data held for it (FeeManager's request over the LocalMusic list).
 */
@RunWith(RobolectricTestRunner.class)
public class MyLocalMusicManagerTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final List<Integer> reloads = new ArrayList<>();

    private final BroadcastReceiver songTabChanges = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the song tab's change, sent when a whole reload is done
            if (intent.getIntExtra("change_tab", -1) == 0) {
                reloads.add(intent.getIntExtra("refresh_source", -1));
            }
        }
    };

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // the sort orders set below are the device's own: no synced copy in the settings store
        UserConfigSettingPrefs.getForUser(0L).remove("local_audio_sort_type_key");
        UserConfigSettingPrefs.getForUser(0L).remove("local_audio_folder_sort_type_key");
    }

    @After
    public void closeDatabase() throws Exception {
        BroadcastUtils.unregisterReceiver(songTabChanges);
        SettingPrefs.getInstance().putInt("local_audio_sort_type_key", 6);
        SettingPrefs.getInstance().putBoolean("local_audio_folder_has_set_custom_sort", false);
        ((FeeCacheInterface) ReflectionHelpers.getField(FeesMgr.getInstance(), "cache")).clearCache();
        DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).close();
        Field instance = DatabaseHelperV7.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void userSong(String song, long mixId) {
        KGFile file = new KGFile();
        file.setFilePath("/sdcard/music/Singer - " + mixId + ".mp3");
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

    private static String shown() {
        List<String> names = new ArrayList<>();
        List<LocalMusic> list = MyLocalMusicManager.localMusicList.getList();
        if (list != null) {
            for (LocalMusic music : list) {
                names.add(music.getTrackName());
            }
        }
        return String.join(" ", names);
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

    /** Waits for the manager's song-list-changed broadcast of a reload with this refresh source. */
    private void waitForReload(int source) throws InterruptedException {
        for (int i = 0; i < 300 && !reloads.contains(source); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void aDeletedSongLeavesTheLocalList() throws Exception {
        userSong("Apple", 8301);
        userSong("Mango", 8302);
        // the list sorted newest first
        SettingPrefs.getInstance().putInt("local_audio_sort_type_key", 0);
        BroadcastUtils.registerLocalReceiver(songTabChanges, new IntentFilter("com.zaltatro.android.action.local_audio_change"));
        // a reload of the local list (as a finished folder scan asks for), which starts the manager
        MyLocalMusicManager.refreshLocalAudiosAsync();
        waitForReload(1);

        ArrayList<LocalMusic> delete = new ArrayList<>();
        for (LocalMusic music : LocalMusicDao.getUserAddedSorted()) {
            if ("Apple".equals(music.getTrackName())) {
                delete.add(music);
            }
        }
        assertEquals(1, LocalMusicUtil.deleteLocalMusic(delete, null, 7, true));
        waitForReload(7);
        assertEquals("Mango", shown());
    }

    @Test
    public void aReloadedLocalSongTakesTheFeeDataHeldForIt() throws Exception {
        userSong("Apple", 8501);
        // the fee data held for the song (as a play's fee query keeps it)
        KGSong held = new KGSong("test");
        held.setHashValue("0123456789abcdef0123456789abcdef");
        held.setMixId(8501);
        held.setBelriVikType("pay");
        MusicTransParamEnenty trans = new MusicTransParamEnenty();
        held.setMusicTransParamEnenty(trans);
        FeeManager.getInstance().createRequest(held).save(true);
        BroadcastUtils.registerLocalReceiver(songTabChanges, new IntentFilter("com.zaltatro.android.action.local_audio_change"));
        // the list sorted newest first
        SettingPrefs.getInstance().putInt("local_audio_sort_type_key", 0);
        MyLocalMusicManager.refreshLocalAudiosAsync();
        waitForReload(1);

        assertEquals("Apple", shown());
        assertSame(trans, MyLocalMusicManager.localMusicList.getList().get(0).getMusicTransParamEnenty());
    }

    @Test
    public void chineseTitlesSortAmongLatinOnesByTheirPinyin() throws Exception {
        userSong("Zebra", 8401);
        userSong("爱情", 8402);
        userSong("Mango", 8403);
        userSong("春天", 8404);
        // the list sorted by song name
        SettingPrefs.getInstance().putInt("local_audio_sort_type_key", 1);
        BroadcastUtils.registerLocalReceiver(songTabChanges, new IntentFilter("com.zaltatro.android.action.local_audio_change"));
        MyLocalMusicManager.refreshLocalAudiosAsync();
        waitForReload(1);
        // aiqing, chuntian, mango, zebra
        assertEquals("爱情 春天 Mango Zebra", shown());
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
