package net.jaltador.small.util;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip check of a plugin file.
 */
public class a_2 {

    /**
     * True when the file exists and opens as a zip whose entries can all be listed; false for a
     * null, missing or broken file.
     */
    public static boolean zA(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                entries.nextElement();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignore) {
                    // closing a read-only zip
                }
            }
        }
    }
}
