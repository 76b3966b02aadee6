/*
 * Runs the FileUtil helpers against a music folder under the app's files directory. The tests
 * cover writing, appending and moving a temporary download onto an older file, copying with and
 * without overwrite, and reading byte ranges. They also size, clear and delete folder trees and
 * read names and file kinds off paths. The paths used often have parent folders that do not exist
 * yet.
 */
package com.zaltatro.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The file steps of downloads, caches and saved data: write a file, move it into place over an
 * older one, read it back, copy it, size and clear folders; and the names the app reads off paths.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    private String dir;

    @Before
    public void start() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        dir = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/music";
    }

    @Test
    public void aDownloadIsWrittenThenMovedOverTheOldFileAndReadBack() {
        String temp = dir + "/temp/song.mp3.kgtmp";
        String target = dir + "/done/song.mp3";
        // The temp folder is not made beforehand, so writeFile is expected to create it and return
        // true.
        assertTrue(FileUtil.writeFile(temp, "new "));
        assertTrue(FileUtil.appendToFile(temp, "song"));
        assertTrue(FileUtil.writeFile(target, "old"));

        assertTrue(FileUtil.moveFile(temp, target));
        assertFalse(FileUtil.isFileExist(temp));
        assertEquals("new song", FileUtil.readText(target));
        // Four bytes from writeFile plus four appended give 8.
        assertEquals(8L, FileUtil.getFileSize(target));
        assertTrue(FileUtil.isValidFile(target));

        // A copy replaces the target in copyFile(String, String), not when told not to overwrite.
        assertEquals(0, FileUtil.copyFile(target, dir + "/backup/song.mp3"));
        FileUtil.writeFile(dir + "/keep.mp3", "keep");
        assertFalse(FileUtil.copyFile(new File(target), new File(dir + "/keep.mp3"), false));
        assertEquals("keep", FileUtil.readText(dir + "/keep.mp3"));
        assertEquals(-1, FileUtil.copyFile(dir + "/none.mp3", dir + "/x.mp3"));
        assertFalse(FileUtil.moveFile(dir + "/none.mp3", dir + "/x.mp3"));
    }

    @Test
    public void partsOfAFileAreReadByOffsetAndMissingFilesReadAsNull() {
        String path = dir + "/data.bin";
        FileUtil.writeBytes(path, new byte[] {0, 1, 2, 3, 4, 5});
        // readBytes(path, offset, length) on six bytes: offset 2 with length 2 gives {2, 3}, and
        // offset 4 with length 10 stops at the end with {4, 5}. Offset 9 is past the end and gives
        // an empty array, not null.
        assertArrayEquals(new byte[] {2, 3}, FileUtil.readBytes(path, 2, 2));
        assertArrayEquals(new byte[] {4, 5}, FileUtil.readBytes(path, 4, 10));
        assertArrayEquals(new byte[0], FileUtil.readBytes(path, 9, 2));
        assertNull(FileUtil.readBytes(dir + "/none.bin"));
        assertNull(FileUtil.readText(dir));
        FileUtil.createFile(dir + "/empty.bin");
        assertTrue(FileUtil.isFileExist(dir + "/empty.bin"));
        // The file exists but is empty, and isValidFile is expected to reject a zero-byte file.
        assertFalse(FileUtil.isValidFile(dir + "/empty.bin"));
    }

    @Test
    public void foldersAreSizedClearedAndDeletedWithWhatTheyHold() {
        FileUtil.writeFile(dir + "/a/1.txt", "12345");
        FileUtil.writeFile(dir + "/a/b/2.txt", "123");
        // Sizes add up through subfolders: 5 bytes in a plus 3 in a/b give 8.
        assertEquals(8L, FileUtil.getDirSize(dir + "/a"));

        FileUtil.clearDir(dir + "/a");
        assertTrue(FileUtil.isDirectory(dir + "/a"));
        assertEquals(0, FileUtil.listFiles(dir + "/a").length);

        FileUtil.writeFile(dir + "/a/b/2.txt", "123");
        assertTrue(FileUtil.deleteFolder(dir + "/a"));
        assertFalse(FileUtil.isFileExist(dir + "/a"));
        assertFalse(FileUtil.deleteFile(dir + "/a", 1));
        // Both deletes report false: the folder is already gone, and an empty path names no file.
        assertFalse(FileUtil.deleteFile(""));
    }

    @Test
    public void namesAndKindsAreReadOffThePath() {
        // The extension is taken after the last dot of the file name only, so MP3 comes back
        // lower-case. A dot in the folder a.b is ignored when the name itself has none, and a
        // trailing dot gives an empty extension.
        assertEquals("mp3", FileUtil.getExtension("/sdcard/a.b/Song.MP3"));
        assertEquals("", FileUtil.getExtension("/sdcard/a.b/Song"));
        assertEquals("", FileUtil.getExtension("/sdcard/Song."));
        assertEquals("Song", FileUtil.getFileNameWithoutExt("/sdcard/a.b/Song.mp3"));
        assertEquals("/sdcard/a.b/", FileUtil.getParentPath("/sdcard/a.b/Song.mp3"));
        assertEquals("", FileUtil.getParentPath("Song.mp3"));
        // The query and fragment are cut off before the last path segment is taken, even though
        // the query holds a slash.
        assertEquals("a.jpg", FileUtil.getFileNameFromUrl("http://h/p/a.jpg?x=/y#z"));

        assertTrue(FileUtil.isEncryptedFile("/m/Song.KGM"));
        assertTrue(FileUtil.isMggFile("/m/Song.mflac"));
        assertFalse(FileUtil.isEncryptedFile("/m/Song.mp3"));
        assertTrue(FileUtil.isAudioFile("/m/Song.flac"));
        assertTrue(FileUtil.isVideoFile("/m/Mv.mp4"));
        assertTrue(FileUtil.isTempFile("/m/Song.mp3.kgtmp"));
        // The temp suffix is removed, and a path without it comes back unchanged.
        assertEquals("/m/Song.mp3", FileUtil.getSourceFilePath("/m/Song.mp3.kgtmp"));
        assertEquals("/m/Song.mp3", FileUtil.getSourceFilePath("/m/Song.mp3"));
        assertEquals("a_b_c", FileUtil.toValidFileName("a/b?c"));
    }
}
