/*
 * Adapts FileUtil's path-based helpers to File objects and adds copies from streams: a file's text
 * from a byte offset, a content Uri, or an asset. Folder and single-file copies go to
 * FileUtil.copyDirectory and FileUtil.copyFile. The Uri and asset copies share the private copy
 * loop, which flushes but leaves closing to the caller, and they close both streams in finally
 * through closeQuietly. Failures come back as false (logged through DebugLog for the Uri and asset
 * copies), except in readText, which throws.
 */
package com.zaltatro.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * File-object forms of the file helpers (FileUtil works on paths): extension, text read, copies of
 * folders, a content Uri or an asset into a file.
 */
public final class FileExtUtil {

    private FileExtUtil() {
    }

    /**
     * The lower-case extension without the dot, "" when the name has none.
     */
    public static String getExtension(File file) {
        // A null file yields "" rather than passing a null path on.
        return file == null ? "" : FileUtil.getExtension(file.getPath());
    }

    public static String getFileExtension(File file) {
        return getExtension(file);
    }

    /**
     * The file's text from byte offset on, in charsetName ("" or null: UTF-8).
     */
    public static String readText(File file, long offset, String charsetName) throws IOException {
        if (file == null || !file.isFile()) {
            // A missing path or a folder throws here, whereas a short skip below returns "".
            throw new FileNotFoundException(String.valueOf(file));
        }
        // Charset.forName throws on an unknown name, and it runs before the file is opened, so
        // nothing is left open.
        Charset charset = Charset.forName(TextUtils.isEmpty(charsetName) ? "UTF-8" : charsetName);
        InputStream in = new FileInputStream(file);
        try {
            if (offset > 0) {
                long skipped = in.skip(offset);
                // If the skip covers less than offset, the method returns "" rather than reading
                // what is left; for example, offset 100 on a 40-byte file gives "".
                if (skipped < offset) {
                    return "";
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            // The whole remainder of the file is held in memory, first as bytes and then as the
            // string.
            return new String(out.toByteArray(), charset);
        } finally {
            // Closing here also covers the early "" return.
            in.close();
        }
    }

    /**
     * Copies a file, or a folder with everything in it, to dest.
     */
    public static boolean copyFiles(File src, File dest) {
        if (src == null || dest == null || !src.exists()) {
            return false;
        }
        if (src.isDirectory()) {
            return copyDir(src, dest);
        }
        // FileUtil.copyFile returns 0 on success and -1 on failure, and it replaces an existing
        // dest.
        return FileUtil.copyFile(src.getPath(), dest.getPath()) == 0;
    }

    /**
     * Copies the folder's content into dest (made when missing).
     */
    public static boolean copyDir(File srcDir, File destDir) {
        if (srcDir == null || destDir == null || !srcDir.isDirectory()) {
            return false;
        }
        return FileUtil.copyDirectory(srcDir.getPath(), destDir.getPath());
    }

    /**
     * Writes what the content Uri holds to target (replacing it).
     */
    public static boolean copyUriToFile(ContentResolver resolver, Uri uri, File target) {
        if (resolver == null || uri == null || target == null) {
            return false;
        }
        File parent = target.getParentFile();
        // The result of mkdirs is not checked; if the folder is still missing, opening the output
        // below fails with an IOException.
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            // The resolver can return null instead of throwing.
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(target);
            copy(in, out);
            return true;
        } catch (IOException | SecurityException e) {
            DebugLog.logThrowable(e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copies the asset assetName to destDir/destName.
     */
    public static boolean extractFromAssets(Context context, String assetName, String destDir, String destName) {
        if (context == null || TextUtils.isEmpty(assetName) || TextUtils.isEmpty(destDir) || TextUtils.isEmpty(destName)) {
            return false;
        }
        File dir = new File(destDir);
        // Unlike copyUriToFile, a folder that cannot be made ends the call before the asset is
        // opened.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            // Any existing destName file is overwritten.
            out = new FileOutputStream(new File(dir, destName));
            copy(in, out);
            return true;
        } catch (IOException e) {
            DebugLog.logThrowable(e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // The loop flushes but does not close; the caller owns both streams.
        out.flush();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // Close errors are dropped, so a failed close never turns a finished copy into
                // false.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
