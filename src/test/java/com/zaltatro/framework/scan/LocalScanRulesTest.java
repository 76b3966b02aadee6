package com.zaltatro.framework.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.setting.DefaultPrefs;
import localmusic.LocalMusicUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The local music scan (ScanUtil) takes a file when FilterUtil.isAudioFile accepts its name, skips
 * folders with an excluded keyword or WeChat's moments/emoji or generated-name files
 * (FilterUtil.containsExcludedKeyword / isWeChatSnsPath with ScanNameHelper.isExcludedName), cleans
 * tag text (ScanUtil.decodeText / formatTag) and names (ScanNameHelper.normalizeFileName), and later
 * finds a song's file among the scan records (ScanResultFilter.ScanInfoMatcher); songs in the download
 * folder the user chose (DefaultPrefs.getDownloadFolder) are told from others (ScanUtil.isInDownloadDir).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalScanRulesTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void startApp() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theScanTakesSongFilesByTheirExtensionInAnyCase() {
        for (String name : new String[]{"Song.MP3", "a.flac", "b.m4a", "c.kgm", "d.ape", "e.mp3" + GlobalEnv.TRAILING_SUFFIX}) {
            assertTrue(name, FilterUtil.isAudioFile(new File("/sdcard/music/" + name)));
        }
        for (String name : new String[]{"mp3.txt", "cover.jpg", "mp3", "song.mp3.bak", "  "}) {
            assertFalse(name, FilterUtil.isAudioFile(new File("/sdcard/music/" + name)));
        }
        assertFalse(FilterUtil.acceptFileName(""));
        assertFalse(FilterUtil.acceptFileName(null));
        assertTrue(FilterUtil.acceptFileName("x.wav"));
    }

    @Test
    public void lyricRingtoneCacheAndWeChatFoldersAreSkipped() {
        assertTrue(FilterUtil.containsExcludedKeyword("/storage/emulated/0/kugou/lyrics/"));
        assertTrue(FilterUtil.containsExcludedKeyword("/storage/emulated/0/media/audio/ringtones/"));
        assertTrue(FilterUtil.containsExcludedKeyword("/storage/emulated/0/dcim/camera/"));
        assertFalse(FilterUtil.containsExcludedKeyword("/storage/emulated/0/music/rock/"));

        assertTrue(FilterUtil.isWeChatSnsPath("/sdcard/tencent/micromsg/sns/", "song.mp3"));
        assertTrue(FilterUtil.isWeChatSnsPath("/sdcard/tencent/micromsg/emoji/", "song.mp3"));
        assertTrue(FilterUtil.isWeChatSnsPath("/sdcard/tencent/micromsg/download/", "20240101_1234.mp3"));
        assertFalse(FilterUtil.isWeChatSnsPath("/sdcard/tencent/micromsg/download/", "Love Song.mp3"));
        assertFalse(FilterUtil.isWeChatSnsPath("/sdcard/music/sns/", "a1b2.mp3"));
    }

    @Test
    public void generatedNamesAreToldFromTitlesAndNamesAreCleanedForTheSplit() {
        assertTrue(ScanNameHelper.isExcludedName("5d41402abc4b2a76.mp3"));
        assertTrue(ScanNameHelper.isExcludedName("2024-01-01 12.30.mp3"));
        assertFalse(ScanNameHelper.isExcludedName("Love Song.mp3"));
        assertFalse(ScanNameHelper.isExcludedName(""));

        assertEquals("Singer - Title", ScanNameHelper.normalizeFileName("Singer_-_Title   .mp3", false));
        assertEquals("a b.xyz", ScanNameHelper.normalizeFileName("a_b.xyz", false));
        assertEquals("a b", ScanNameHelper.normalizeFileName("a_b.xyz", true));
        assertNull(ScanNameHelper.normalizeFileName(null, false));
    }

    @Test
    public void tagTextThatIsBlankOrGarbledCountsAsMissing() {
        assertEquals(" Singer ", ScanUtil.decodeText(" Singer ".getBytes(StandardCharsets.UTF_8)));
        assertEquals("", ScanUtil.decodeText("   ".getBytes(StandardCharsets.UTF_8)));
        assertEquals("", ScanUtil.decodeText(null));
        assertEquals("", ScanUtil.decodeText(new byte[]{(byte) 0xC3, (byte) 0x28, 'a'}));
        assertEquals("Title", ScanUtil.formatTag("Title"));
        assertEquals("", ScanUtil.formatTag("bad\u0001tag"));
        assertEquals("", ScanUtil.formatTag(" \t"));
        assertEquals("", ScanUtil.formatTag(null));
    }

    private ScanResultFilter.ScanInfo record(long mixId, String hash, String name, String path) {
        ScanResultFilter.ScanInfo info = new ScanResultFilter.ScanInfo();
        info.mixIdValue = mixId;
        info.musicHash = hash;
        info.musicName = name;
        info.filePath = path;
        return info;
    }

    @Test
    public void aSongFindsItsExistingFileByMixIdElseByHashOrName() throws Exception {
        String mp3 = dir.newFile("Song.mp3").getPath();
        String kgm = dir.newFile("Song.kgm").getPath();
        String gone = dir.getRoot() + "/Gone.mp3";
        ScanResultFilter.ScanInfo encrypted = record(5, null, null, kgm);
        ScanResultFilter.ScanInfo plain = record(5, null, null, mp3);
        ScanResultFilter.ScanInfo missing = record(6, null, null, gone);
        ScanResultFilter.ScanInfo byHash = record(0, "abc", "Other", mp3);
        ScanResultFilter.ScanInfo byPath = record(0, "zzz", "Other", mp3);

        ScanResultFilter.ScanInfoMatcher matcher = new ScanResultFilter.ScanInfoMatcher(Arrays.asList(encrypted, plain, missing, byHash));
        // a plain audio file wins over an encrypted one; an encrypted one is taken when it is all there is
        assertSame(plain, matcher.findMatch(5, null, "x"));
        assertSame(encrypted, new ScanResultFilter.ScanInfoMatcher(Arrays.asList(encrypted)).findMatch(5, null, "x"));
        assertNull(matcher.findMatch(6, null, "Gone"));
        // records without a mix id are matched by hash, by name, or by the file name in the path
        assertSame(byHash, matcher.findMatch(9, "abc", "nothing"));
        assertSame(byPath, new ScanResultFilter.ScanInfoMatcher(Arrays.asList(byPath)).findMatch(9, "nope", "Song"));
        assertNull(new ScanResultFilter.ScanInfoMatcher(Arrays.asList(byPath)).findMatch(9, "nope", "Son"));
    }

    @Test
    public void songsInTheChosenDownloadFolderAreToldFromSongsElsewhere() {
        String folder = "/storage/sdcard1/Android/data/com.norratra.venus/kgmusic/download";
        DefaultPrefs.getInstance().setDownloadedFolder(folder);

        try {
            // the online match leaves songs in the download folder alone, and only those
            assertTrue(LocalMusicUtil.isInScanPath(song(folder + "/Singer - Song.mp3")));
            assertFalse(LocalMusicUtil.isInScanPath(song("/storage/emulated/0/Music/Singer - Song.mp3")));
        } finally {
            DefaultPrefs.getInstance().setDownloadedFolder(GlobalEnv.DOWNLOAD_FOLDER);
        }
    }

    @Test
    public void songsInTheDefaultDownloadFolderCountAsInTheDownloadFolder() {
        // nothing chosen: the download folder is the default one
        String song = new File(DefaultPrefs.getInstance().getDownloadFolder(), "Singer - Song.mp3").getPath();
        assertTrue(song, LocalMusicUtil.isInScanPath(song(song)));
    }

    private static LocalMusic song(String path) {
        KGFile file = new KGFile();
        file.setFilePath(path);
        LocalMusic music = new LocalMusic();
        music.setKgFile(file);
        return music;
    }
}
