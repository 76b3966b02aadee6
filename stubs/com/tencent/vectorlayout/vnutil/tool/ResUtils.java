// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// its zip helpers for card bundles: unpack a zip stream into a folder; the modification time of an entry.
package com.tencent.vectorlayout.vnutil.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ResUtils {
    private ResUtils() {
    }

    /** Unpacks every entry under destFolder; an entry that would land outside it is refused. */
    public static void uncompressZip(InputStream inputStream, String destFolder) throws IOException {
        File root = new File(destFolder).getCanonicalFile();
        ZipInputStream zis = new ZipInputStream(inputStream);
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            File out = new File(root, entry.getName()).getCanonicalFile();
            if (!out.getPath().startsWith(root.getPath() + File.separator) && !out.equals(root)) {
                throw new IOException("zip entry outside target: " + entry.getName());
            }
            if (entry.isDirectory()) {
                out.mkdirs();
            } else {
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zis.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            zis.closeEntry();
        }
    }

    /**
     * The modification time of the entry named entryName, or of the first entry when entryName is
     * null; 0 when there is no such entry.
     */
    public static long readZipEntryModifyTime(ZipInputStream zis, String entryName) throws IOException {
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            if (entryName == null || entryName.equals(entry.getName())) {
                return Math.max(entry.getTime(), 0L);
            }
        }
        return 0L;
    }
}
