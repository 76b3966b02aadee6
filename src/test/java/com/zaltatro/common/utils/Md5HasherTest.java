package com.zaltatro.common.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The digests requests are signed with and downloaded files are checked by: lower-case hex of 32
 * characters (leading zeros kept), text as UTF-8 unless a charset is named, "" when there is
 * nothing to digest.
 */
public class Md5HasherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void textBytesAndFilesGiveTheStandardDigest() throws Exception {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Hasher.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hasher.md5("abc"));
        // Leading zero bytes are kept: md5("jk8ssl") starts with 00.
        assertEquals("0000000018e6137ac2caab16074784a6", Md5Hasher.md5("jk8ssl"));
        assertEquals(Md5Hasher.md5OfBytes("\u4e2d".getBytes(StandardCharsets.UTF_8)), Md5Hasher.md5("\u4e2d"));
        assertEquals(Md5Hasher.md5OfBytes("\u4e2d".getBytes("GBK")), Md5Hasher.md5("\u4e2d", "GBK"));

        File file = folder.newFile("song.mp3");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hasher.getFileMd5(file));
    }

    @Test
    public void nothingToDigestGivesEmptyText() {
        assertEquals("", Md5Hasher.md5((String) null));
        assertEquals("", Md5Hasher.md5OfBytes(null));
        assertEquals("", Md5Hasher.getFileMd5(null));
        assertEquals("", Md5Hasher.getFileMd5(new File(folder.getRoot(), "missing.mp3")));
        assertEquals("", Md5Hasher.getFileMd5(folder.getRoot()));
    }
}
