package dexloader;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Releases a downloaded patch (a jar or apk): its top-level dex files (classes.dex, classes2.dex ...)
 * are copied into the output folder, where the patch loader reads them.
 */
public class DexExtractor {
    private static final String TAG = "DexExtractor";

    /**
     * Copies the archive's dex files into outDir, trying at most maxAttempts times (a failed try
     * deletes what it wrote). True when every dex file was written.
     */
    public static boolean extract(String archivePath, String outDir, int maxAttempts) {
        if (archivePath == null || outDir == null) {
            return false;
        }
        File dir = new File(outDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        for (int attempt = 1; attempt <= maxAttempts; attempt++) {
            try {
                extractOnce(new File(archivePath), dir);
                return true;
            } catch (IOException e) {
                Log.w(TAG, "extract " + archivePath + " failed, attempt " + attempt, e);
            }
        }
        return false;
    }

    private static void extractOnce(File archive, File dir) throws IOException {
        ZipFile zip = new ZipFile(archive);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory() || name.contains("/") || !name.startsWith("classes") || !name.endsWith(".dex")) {
                    continue;
                }
                File out = new File(dir, name);
                try {
                    copy(zip.getInputStream(entry), new FileOutputStream(out));
                } catch (IOException e) {
                    out.delete();
                    throw e;
                }
            }
        } finally {
            zip.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[16384];
            int count;
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
