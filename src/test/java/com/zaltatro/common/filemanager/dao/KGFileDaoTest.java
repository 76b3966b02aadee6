package com.zaltatro.common.filemanager.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.net.Uri;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.mymusic.localmusic.LocalPlayListEntity;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileContract;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;
import com.zaltatro.framework.scan.ScanResultFilter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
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
 * The file rows (FileManager2 -> KGFileDao).
 * A song downloaded from one of the user's playlists: its file (KGMusic.toKGFile) is stored with its
 * download holder (FileManager2.saveFile -> KGFileDao.insertFileWithHolder) and read back by id
 * (FileManager2.getFileById), which parses local_play_list_info with LocalPlayListEntity.fromJsonString.
 * Files pointed at new paths in one batch (FileManager's batched download bookkeeping ->
 * FileManager2.updateFilePaths -> KGFileDao.batchUpdateFilePaths) are announced as the single
 * update announces one: the file's uri with the update segment 2, which the share library's file
 * watcher reads as "fileid, then change type".
 * Deleting local songs together with their files (DeleteDialog / LocalMusicDeleter) looks up every
 * file row that shares a path with a deleted song (KGFileDao.listByFilePaths) to flag it too; the
 * lookup's statement is built from pieces and must come out as a query the database runs.
 * The play report asks whether the song being played has a file held locally
 * (KGFileDao.queryScanFilesByHashAndHolder, as QuaroNex's force-download report calls it), and the
 * holder-limited scan lookup splits songs by mix id or hash (queryScanFilesGroupedWithHolder).
 */
@RunWith(RobolectricTestRunner.class)
public class KGFileDaoTest {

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

    private static long downloadedFile(KGFile file) {
        return FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType(), "download"));
    }

    private static long localFile(String path, String name) {
        KGFile file = new KGFile();
        file.setFilePath(path);
        file.setMusicName(name);
        file.setClassId(1);
        return FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType(), "local"));
    }

    private static void storedFile(String name, long mixId, String hash, int holderType) {
        KGFile file = new KGFile();
        file.setFilePath("/sdcard/kugou/down/" + name + ".mp3");
        file.setMusicName(name);
        file.setMusicHash(hash);
        file.setMixId(mixId);
        file.setClassId(1);
        FileManager2.saveFile(file, new FileHolder(holderType, "holder"));
    }

    private static ArrayList<ScanResultFilter.ScanInfo> playing(String name, long mixId, String hash) {
        ScanResultFilter.ScanInfo info = new ScanResultFilter.ScanInfo();
        info.displayName = name;
        info.mixId = mixId;
        info.hashValue = hash;
        ArrayList<ScanResultFilter.ScanInfo> list = new ArrayList<>();
        list.add(info);
        return list;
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
        long fileId = downloadedFile(file);
        assertTrue(fileId > 0);

        KGFile stored = FileManager2.getFileById(fileId);
        assertNotNull(stored.getLocalPlayListEntity());
        assertEquals("Road Trip", stored.getLocalPlayListEntity().getPlayListName());
        assertEquals("collection_7", stored.getLocalPlayListEntity().getGlobalCollectionId());
        assertEquals(2, stored.getLocalPlayListEntity().getPlayListSource());
    }

    @Test
    public void eachFileMovedInABatchIsAnnouncedAsUpdated() {
        KGFile file = new KGFile();
        file.setFilePath("/sdcard/music/down/Singer - Song.mp3");
        file.setFileHash("0123456789abcdef0123456789abcdef");
        long fileId = downloadedFile(file);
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

    @Test
    public void theFilesAtTheDeletedSongsPathsAreFound() {
        long first = localFile("/sdcard/music/A - One.mp3", "A - One");
        long second = localFile("/sdcard/music/B - Two.mp3", "B - Two");
        localFile("/sdcard/music/C - Kept.mp3", "C - Kept");

        List<KGFile> found = KGFileDao.listByFilePaths(new ArrayList<>(Arrays.asList(
                "/sdcard/music/A - One.mp3", "/sdcard/music/B - Two.mp3")));

        assertNotNull(found);
        assertEquals(2, found.size());
        assertEquals(first, found.get(0).getFileId());
        assertEquals("/sdcard/music/A - One.mp3", found.get(0).getFilePath());
        assertEquals("A - One", found.get(0).getMusicName());
        assertEquals(second, found.get(1).getFileId());
        assertEquals("/sdcard/music/B - Two.mp3", found.get(1).getFilePath());
    }

    @Test
    public void aSongWithALocallyHeldFileIsFound() {
        int local = FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType();
        storedFile("Local Song", 0, "dddddddddddddddddddddddddddddddd", local);
        storedFile("Local Mix Song", 8100, "eeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee", local);
        storedFile("Listened Song", 0, "ffffffffffffffffffffffffffffffff", FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType());

        ArrayList<ScanResultFilter.ScanInfo> found =
                KGFileDao.queryScanFilesByHashAndHolder(playing("Local Song", 0, "dddddddddddddddddddddddddddddddd"), false);
        assertEquals(1, found.size());
        assertEquals("/sdcard/kugou/down/Local Song.mp3", found.get(0).filePath);
        assertEquals(0, KGFileDao.queryScanFilesByHashAndHolder(
                playing("Listened Song", 0, "ffffffffffffffffffffffffffffffff"), false).size());

        ArrayList<ScanResultFilter.ScanInfo> byMixId =
                KGFileDao.queryScanFilesGroupedWithHolder(playing("Local Mix Song", 8100, "x"), false);
        assertEquals(1, byMixId.size());
        assertEquals(8100, byMixId.get(0).mixId);
    }
}
