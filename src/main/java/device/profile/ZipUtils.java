/*
 * Extracts every file entry of a zip archive into a target directory. Helpers close streams and
 * the archive while ignoring any error from close. Each method first hands its arguments to
 * SwordProxy and returns early when switches6 is set and the proxy reports isSupported.
 */
package device.profile;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    private static void closeQuietly(Closeable closeable) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(closeable, null, 601544530826801L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }

        // Every Throwable from close is swallowed, so a failing close never replaces an exception
        // already leaving unzip.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable t) {
        }
    }

    public static void closeZipQuietly(ZipFile zipFile) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(zipFile, null, 601548825794098L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        try {
            if (zipFile != null) {
                zipFile.close();
            }
        } catch (Throwable t) {
        }
    }

    public static void unzip(final String filePath, final String unZipPath) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(filePath, unZipPath, null, 601531645924406L);
            if(swordProxyResult.isSupported){
                return;
            }
        }

        ZipFile zipFile = null;
        String unZipRealPath = unZipPath;
        // The slash is needed because entry names are appended to this path by plain string
        // concatenation.
        if (!unZipRealPath.endsWith("/")) {
            unZipRealPath = unZipRealPath + "/";
        }
        File file = new File(unZipRealPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        zipFile = new ZipFile(filePath);
        try {
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                // Any name containing "../" aborts the whole extraction with an IOException, and
                // files written for earlier entries stay on disk.
                if (entry.getName().contains("../")) {
                    throw new IOException("发生不安全的zip文件解压路径!");
                }
                // Directory entries write nothing themselves; a directory is made when a file
                // inside it needs its parent.
                if (entry.isDirectory()) {
                    continue;
                }
                InputStream is = null;
                OutputStream fos = null;
                try {
                    is = zipFile.getInputStream(entry);
                    String filename = unZipRealPath + entry.getName();
                    File entryfile = new File(filename);
                    // An existing file is not recreated, but FileOutputStream truncates it, so its
                    // old content is overwritten.
                    if (!entryfile.exists()) {
                        File parent = entryfile.getParentFile();
                        if (!parent.exists()) {
                            parent.mkdirs();
                        }
                        entryfile.createNewFile();
                    }
                    fos = new FileOutputStream(entryfile);
                    byte[] buf = new byte[2048];
                    int r = -1;
                    // The copy runs in 2048-byte chunks until read returns -1. Both streams are
                    // closed in the finally whether or not it succeeds.
                    while ((r = is.read(buf)) > 0) {
                        fos.write(buf, 0, r);
                    }
                } finally {
                    closeQuietly(is);
                    closeQuietly(fos);
                }
            }
        } finally {
            // This runs after success and also after the path-check IOException.
            closeZipQuietly(zipFile);
        }
    }

}
