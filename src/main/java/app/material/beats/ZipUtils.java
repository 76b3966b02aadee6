/*
 * Extracts a zip archive into a target folder, creating the folder if needed and writing entries
 * in stream order. Each entry name is checked against the folder's canonical path before anything
 * is written. Any exception is turned into a boolean result rather than thrown.
 */
package app.material.beats;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.zaltatro.common.utils.FileUtil;

public class ZipUtils {

    public static boolean unzip(String zipFile, String unZipPath) {
        ZipInputStream zis = null;
        FileOutputStream outStream = null;
        try {
            // The trailing slash lets entry names be appended directly, so "out" plus "a/b.txt"
            // becomes "out/a/b.txt".
            if (!unZipPath.endsWith("/")) {
                unZipPath += "/";
            }

            File pathDir = new File(unZipPath);

            // A plain file at the target path would block mkdirs, so it is removed first.
            if (pathDir.exists() && !pathDir.isDirectory()) {
                pathDir.delete();
            }

            if (!pathDir.exists()) {
                pathDir.mkdirs();
            }

            zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze = null;
            while ((ze = zis.getNextEntry()) != null) {
                String entryName = ze.getName();
                // entries pointing outside the target folder are skipped
                if (entryName.contains("../") || !isInsideDir(pathDir, new File(unZipPath + entryName))) {
                    continue;
                }
                if (ze.isDirectory()) {
                    File dirFolder = new File(unZipPath + entryName);
                    if (dirFolder.exists() && dirFolder.isDirectory()) {
                        continue;
                    }
                    if (dirFolder.exists() && dirFolder.isFile()) {
                        dirFolder.delete();
                    }
                    dirFolder.mkdirs();
                } else {
                    File file = new File(unZipPath + entryName);
                    // files that already exist are left untouched
                    if (file.exists()) {
                        continue;
                    }
                    file.createNewFile();
                    outStream = new FileOutputStream(file);
                    byte[] buffer = new byte[5 * 1024];
                    int len;
                    // Reads from the zip stream stop at the end of the current entry, so this loop
                    // copies exactly one entry's bytes.
                    while ((len = zis.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                        outStream.flush();
                    }
                }
            }
            return true;
        } catch (final Exception e) {
            // Any I/O failure, including a missing archive, yields false; entries already written
            // stay on disk.
            return false;
        } finally {
            FileUtil.closeQuietly(outStream);
            FileUtil.closeQuietly(zis);
            FileUtil.closeQuietly(null);
        }
    }

    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator is appended so a sibling such as "/data/outx" does not pass as inside
        // "/data/out"; the base folder itself counts as inside.
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }
}
