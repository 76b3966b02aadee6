package com.zaltatro.crash.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip archives: unpacking one into a folder, and finding an entry by the end of its name.
 */
public final class ZipHelper {

    private ZipHelper() {
    }

    /**
     * Unpacks every entry under destDir (created when missing). An entry whose path would leave
     * destDir is refused. False when the archive cannot be read or an entry cannot be written.
     */
    public static boolean unzip(File zipFile, String destDir) {
        if (zipFile == null || !zipFile.isFile() || destDir == null) {
            return false;
        }
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs()) {
            return false;
        }
        try (ZipFile zip = new ZipFile(zipFile)) {
            String root = dest.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dest, entry.getName());
                if (!target.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean unzipFile(File zipFile, String destDir) {
        return unzip(zipFile, destDir);
    }

    /** The name of the first entry whose name ends with the suffix; null when none does. */
    public static String getEntryName(File zipFile, String suffix) {
        try (ZipFile zip = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String simple = name.substring(name.lastIndexOf('/') + 1);
                if (simple.endsWith(suffix)) {
                    return simple;
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
