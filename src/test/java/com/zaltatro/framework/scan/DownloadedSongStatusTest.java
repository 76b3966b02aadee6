package com.zaltatro.framework.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.download6.FileHolderType;
import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFlexoWebActivity;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DatabaseHelperV7;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Songs whose file is on the device are marked downloaded. A song list marks them
 * (ScanUtil.updateSongsForUI -> ScanStatusUpdater.updateUiMusicStatus): the songs' stored files are
 * looked up by mix id and by hash (KGFileDao, through ScanResultFilter.filterScanList) and matched to
 * the songs by the files' mix id (ScanInfoMatcher). A web page asks which of its songs are downloaded
 * (bridge command 846, PlaylistBridgeHandler.getDownloadStatus): the songs it names by hash and mix id
 * go through ScanStatusUpdater.updateSongStatus, which matches them to the files on the device by the
 * song's mix id, and a song whose file is held answers isDown "1".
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
        File song = dir.newFile(name + ".mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[20 * 1024]);
        }
        KGFile file = new KGFile();
        file.setFilePath(song.getAbsolutePath());
        file.setMusicName(name);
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

    private static JSONObject webSong(String name, String hash, long mixId) throws Exception {
        return new JSONObject().put("filename", name).put("hash", hash).put("mixId", mixId);
    }

    @Test
    public void songsWithAFileOnTheDeviceAreMarkedDownloaded() throws Exception {
        String byMixId = localFile("Singer A - First", 7001, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        String byHash = localFile("Singer B - Second", 0, "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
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

    /** The holders' type bits are ORed and masked (ScanUtil): a listen copy is cached, not offline or local. */
    @Test
    public void aFileHeldOnlyAsAListenCopyIsNeitherOfflineNorLocal() {
        KGFile file = new KGFile();
        file.setFilePath("/sdcard/kugou/cache/Singer D - Fourth.mp3");
        file.setMusicHash("dddddddddddddddddddddddddddddddd");
        file.setMixId(7004);
        file.setQualityType(AudioQuality.QUALITY_STANDARD.getType());
        FileManager2.saveFile(file, new FileHolder(FileHolderType.FILE_HOLDER_TYPE_LISTEN.getType(), "listen"));

        assertFalse(ScanUtil.isOfflineOrLocalFile(file));
        assertTrue(ScanUtil.isLocalOrCachedFile(file));
    }

    @Test
    public void aSongWhoseFileIsOnTheDeviceAnswersDownloadedToAWebPage() throws Exception {
        localFile("Singer A - First", 7001, "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KGFlexoWebActivity.class)
                .putExtra("web_url", "https://example.com/");
        ActivityController<KGFlexoWebActivity> controller =
                Robolectric.buildActivity(KGFlexoWebActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        KGFelxoWebFragment page = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof KGFelxoWebFragment) page = (KGFelxoWebFragment) f;
        }

        JSONArray songs = new JSONArray()
                .put(webSong("Singer A - First", "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa", 7001))
                .put(webSong("Singer C - Third", "cccccccccccccccccccccccccccccccc", 7003));
        String reply = page.getProxy().superCall(846, new JSONObject().put("info", songs.toString()).toString());

        JSONArray status = new JSONArray(reply);
        assertEquals("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa", status.getJSONObject(0).getString("hash"));
        assertEquals("1", status.getJSONObject(0).getString("isDown"));
        assertEquals("0", status.getJSONObject(1).getString("isDown"));
        controller.destroy();
    }
}
