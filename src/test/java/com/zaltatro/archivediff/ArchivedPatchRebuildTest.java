package com.zaltatro.archivediff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A hot-patch update may come as a diff against the patch jar the device holds (PatchDownloadListener
 * hands it to ArchivedDiffUtil.patch): the old jar is flattened, the bsdiff patch applied, both md5s
 * checked and the new jar zipped again, so it holds exactly the new jar's entries (changed, kept and
 * added ones).
 */
@RunWith(RobolectricTestRunner.class)
public class ArchivedPatchRebuildTest {
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = File.createTempFile("adiff", "");
        dir.delete();
        dir.mkdirs();
    }

    @After
    public void tearDown() {
        deleteAll(dir);
    }

    private static void deleteAll(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) deleteAll(k);
        f.delete();
    }

    private static void zip(File out, Map<String, String> entries) throws Exception {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(out))) {
            for (Map.Entry<String, String> e : entries.entrySet()) {
                zos.putNextEntry(new ZipEntry(e.getKey()));
                zos.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                zos.closeEntry();
            }
        }
    }

    private static Map<String, String> unzip(File in) throws Exception {
        Map<String, String> m = new TreeMap<>();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(in))) {
            ZipEntry e;
            while ((e = zis.getNextEntry()) != null) {
                if (e.isDirectory()) continue;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = zis.read(buf)) > 0) bos.write(buf, 0, n);
                m.put(e.getName(), new String(bos.toByteArray(), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    @Test
    public void aDiffRebuildsTheNewJarFromTheOldOne() throws Exception {
        Map<String, String> oldE = new TreeMap<>();
        oldE.put("classes.dex", "abcdefghij0123456789abcdefghij");
        oldE.put("res/a.txt", "hello old world");
        Map<String, String> newE = new TreeMap<>();
        newE.put("classes.dex", "abcdefghij01234XXXX9abcdefghijKLM");
        newE.put("res/a.txt", "hello old world");
        newE.put("res/b.txt", "a new file");
        newE.put("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\n");
        File oldZ = new File(dir, "old.jar");
        File newZ = new File(dir, "new.jar");
        zip(oldZ, oldE);
        zip(newZ, newE);
        File patch = new File(dir, "p.diff");
        File work = new File(dir, "work");
        assertTrue(ArchivedDiffUtil.diff(oldZ, newZ, patch, work));
        File rebuilt = new File(dir, "rebuilt.jar");
        assertTrue(ArchivedDiffUtil.patch(oldZ, rebuilt, patch, new File(dir, "work2")));
        assertEquals(newE, unzip(rebuilt));
    }

    @Test
    public void aDiffMadeForAnotherJarIsRefused() throws Exception {
        Map<String, String> oldE = new TreeMap<>();
        oldE.put("classes.dex", "0123456789");
        Map<String, String> newE = new TreeMap<>();
        newE.put("classes.dex", "0123456789AB");
        Map<String, String> otherE = new TreeMap<>();
        otherE.put("classes.dex", "9876543210");
        File oldZ = new File(dir, "old.jar");
        File newZ = new File(dir, "new.jar");
        File otherZ = new File(dir, "other.jar");
        zip(oldZ, oldE);
        zip(newZ, newE);
        zip(otherZ, otherE);
        File patch = new File(dir, "p.diff");
        assertTrue(ArchivedDiffUtil.diff(oldZ, newZ, patch, new File(dir, "work")));

        File rebuilt = new File(dir, "rebuilt.jar");
        assertFalse(ArchivedDiffUtil.patch(otherZ, rebuilt, patch, new File(dir, "work2")));
        assertFalse(rebuilt.exists());
    }

    /** The archive tool's rezip command (Main): the archive is unpacked and packed again with the same entries. */
    @Test
    public void theRezipCommandPacksTheSameEntriesAgain() throws Exception {
        Map<String, String> entries = new TreeMap<>();
        entries.put("classes.dex", "0123456789");
        entries.put("res/raw/a.txt", "hello");
        File origin = new File(dir, "origin.jar");
        zip(origin, entries);
        File rezipped = new File(dir, "rezipped.jar");

        Main.main(new String[]{"rezip", origin.getPath(), rezipped.getPath()});

        assertEquals(entries, unzip(rezipped));
    }
}
