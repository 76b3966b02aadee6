package com.zaltatro.common.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * File and path helpers over java.io. Paths are plain strings; a missing or empty path is simply
 * "not there". The int "reason" arguments of the delete and create methods say which caller asked;
 * they only go to the debug log.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";
    /**
     * Extensions of the app's encrypted audio, played through a decrypting stream.
     */
    private static final String[] ENCRYPTED_EXTS = {"kgm", "kgma", "kgtemp", "mgg", "mflac", "vpr"};
    private static final String[] MGG_EXTS = {"mgg", "mflac"};
    private static final String[] AUDIO_EXTS = {"mp3", "m4a", "aac", "flac", "ape", "wav", "ogg", "wma", "amr", "dsf", "dff", "opus", "kgm", "kgma", "mgg", "mflac"};
    private static final String[] VIDEO_EXTS = {"mp4", "mkv", "avi", "mov", "3gp", "flv", "webm", "m4v"};
    private static final String TEMP_SUFFIX = ".kgtmp";
    private static final String CACHE_MARK = "/cache/";

    // ---- existence ----

    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isExist(String path) {
        return isFileExist(path);
    }

    public static boolean isExist(File file) {
        return file != null && file.exists();
    }

    public static boolean exists(String path) {
        return isFileExist(path);
    }

    public static boolean fileExists(String path) {
        return isFileExist(path);
    }

    public static boolean isFileExists(String path) {
        return isFileExist(path);
    }

    public static boolean pathExists(String path) {
        return isFileExist(path);
    }

    public static boolean isFileMissing(String path) {
        return !isFileExist(path);
    }

    public static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isDirectory(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isDirectory();
    }

    public static boolean isDirectory(File file) {
        return file != null && file.isDirectory();
    }

    /**
     * An existing file with some content.
     */
    public static boolean isValidFile(String path) {
        return isFile(path) && new File(path).length() > 0;
    }

    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    public static boolean isReadableFile(String path) {
        return isFile(path) && new File(path).canRead();
    }

    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && !path.trim().isEmpty() && !path.startsWith("null");
    }

    public static boolean isSdcardPath(String path) {
        return path != null && path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /** A path on the shared external storage (as opposed to the app's private storage). */
    public static boolean isExternalPath(String path) {
        return isSdcardPath(path);
    }

    /** A file kept on the shared external storage (its path is an external path). */
    public static boolean isExternalFile(com.zaltatro.common.filemanager.entity.KGFile file) {
        return file != null && isExternalPath(file.getFilePath());
    }

    /** A path that is not a usable one (empty, blank or starting with "null"). */
    public static boolean isAbnormalPath(String path) {
        return !isValidPath(path);
    }

    /**
     * A path inside the app's own storage: its data dir (parent of getFilesDir) or its dir on
     * external storage (parent of getExternalFilesDir). False without a context.
     */
    public static boolean isInAppDir(String path) {
        android.content.Context context = app.context2.AppState.getContext();
        if (TextUtils.isEmpty(path) || context == null) {
            return false;
        }
        File internal = context.getFilesDir();
        if (internal != null && path.startsWith(internal.getParent() + File.separator)) {
            return true;
        }
        File external = context.getExternalFilesDir(null);
        return external != null && path.startsWith(external.getParent() + File.separator);
    }

    /** An extension name made of letters and digits only. */
    public static boolean isValidExtName(String extName) {
        return !TextUtils.isEmpty(extName) && extName.matches("[A-Za-z0-9]+");
    }

    // ---- names and extensions ----

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    public static String getFileNameWithoutExt(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getFileNameWithoutExtension(String path) {
        return getFileNameWithoutExt(path);
    }

    /**
     * The extension without the dot, lower case; "" when none.
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    public static String getFileExtension(String path) {
        return getExtension(path);
    }

    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        String clean = url;
        int q = clean.indexOf('?');
        if (q >= 0) {
            clean = clean.substring(0, q);
        }
        int hash = clean.indexOf('#');
        if (hash >= 0) {
            clean = clean.substring(0, hash);
        }
        return getFileName(clean);
    }

    /**
     * The parent directory of the path, ending with a separator; "" when there is none.
     */
    public static String getParentPath(String path) {
        if (path == null) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(0, slash + 1) : "";
    }

    /**
     * The name with characters not allowed in file names replaced by "_".
     */
    public static String toValidFileName(String name) {
        return name == null ? null : name.replaceAll("[\\\\/:*?\"<>|\\r\\n\\t]", "_");
    }

    /**
     * The extension of the file, or extName when given.
     */
    public static String resolveExtName(String path, String extName) {
        return !TextUtils.isEmpty(extName) ? extName : getExtension(path);
    }

    private static boolean extIn(String ext, String[] list) {
        if (ext == null) {
            return false;
        }
        String e = ext.startsWith(".") ? ext.substring(1) : ext;
        for (String s : list) {
            if (s.equalsIgnoreCase(e)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEncryptedFile(String path) {
        return extIn(getExtension(path), ENCRYPTED_EXTS);
    }

    /** An extension of an encrypted format (kgm, kgma, mgg ...), with or without its dot. */
    public static boolean isEncryptedExt(String extName) {
        return extIn(extName, ENCRYPTED_EXTS);
    }

    public static boolean isMggExt(String extName) {
        return extIn(extName, MGG_EXTS);
    }

    /**
     * The extension an MGG download is stored under when the app does not encrypt it: its own
     * (mgg / mflac), lower case, with its dot if it had one. The download engine has no cipher
     * (DownloadEngine.moveFile), so the content stays in the MGG format it came in.
     */
    public static String getDownloadMggExtName(String extName) {
        return extName == null ? null : extName.toLowerCase(Locale.ROOT);
    }

    public static boolean isMggFile(String path) {
        return isMggExt(getExtension(path));
    }

    public static boolean isAudioFile(String path) {
        return extIn(getExtension(path), AUDIO_EXTS);
    }

    public static boolean isVideoFile(String path) {
        return extIn(getExtension(path), VIDEO_EXTS);
    }

    /**
     * A local file that plays through a decrypting stream (an encrypted format).
     */
    public static boolean isStreamPath(String path) {
        return !TextUtils.isEmpty(path) && isEncryptedFile(path);
    }

    /**
     * A content:// uri, read as a stream rather than as a file.
     */
    public static boolean isStreamUri(String path) {
        return path != null && path.startsWith("content://");
    }

    /**
     * A temp file of an MGG download: the suffixes KGDirectoryManager.generateMusicTempPathV2 gives
     * MGG temp paths (the plain ones take tempFileSuffix / altTempFileSuffix).
     */
    public static boolean isNoDelayPath(String path) {
        return path != null && (path.endsWith(com.zaltatro.common.constant.GlobalEnv.mggTempFileSuffix)
                || path.endsWith(com.zaltatro.common.constant.GlobalEnv.mggAltTempFileSuffix));
    }

    /** A temp file, also one named with the temp suffixes KGDirectoryManager gives (its hasKnownSuffix). */
    public static boolean isTempFile(String path) {
        return path != null && (path.endsWith(TEMP_SUFFIX) || path.endsWith(".tmp") || path.endsWith(".kgtemp")
                || path.endsWith(com.zaltatro.common.constant.GlobalEnv.tempFileSuffix)
                || path.endsWith(com.zaltatro.common.constant.GlobalEnv.shortTempFileSuffix)
                || path.endsWith(com.zaltatro.common.constant.GlobalEnv.altTempFileSuffix) || isNoDelayPath(path));
    }

    /**
     * A file of the play cache rather than a downloaded one.
     */
    public static boolean isCacheFile(String path) {
        return path != null && path.contains(CACHE_MARK);
    }

    /**
     * A path in the play cache, a file there or the cache folder itself (a folder path may lack
     * its trailing separator): an encrypted-format file there counts as plain, as AbsBaseActivity
     * reports standard-quality files on a cache path.
     */
    public static boolean isUnencryptedPath(String path) {
        return path != null && (isCacheFile(path) || isCacheFile(path + File.separator));
    }

    public static boolean isCacheFilePath(String path) {
        return isCacheFile(path);
    }

    /** A play-cache file or an encrypted-format file (MusicFileQualityUtils' size check covers both). */
    public static boolean isCacheOrEncryptPath(String path) {
        return isCacheFile(path) || isEncryptedFile(path);
    }

    /** The file a path stands for: a temp path without its temp suffix, any other path as it is. */
    public static String getSourceFilePath(String path) {
        if (isTempFile(path)) {
            return path.substring(0, path.lastIndexOf('.'));
        }
        return path;
    }

    // ---- sizes ----

    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0L : new File(path).length();
    }

    public static int getFileLength(String path) {
        return (int) getFileSize(path);
    }

    public static int getFileLength(File file) {
        return file == null ? 0 : (int) file.length();
    }

    public static long getDirSize(String path) {
        return TextUtils.isEmpty(path) ? 0L : sizeOf(new File(path));
    }

    public static long getFolderSize(String path) {
        return getDirSize(path);
    }

    public static long getPathSize(String path) {
        return getDirSize(path);
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    // ---- listing ----

    public static File[] listFiles(String dir) {
        return TextUtils.isEmpty(dir) ? null : new File(dir).listFiles();
    }

    public static File[] listFiles(File dir) {
        return dir == null ? null : dir.listFiles();
    }

    public static File[] listFiles(String dir, FileFilter filter) {
        return TextUtils.isEmpty(dir) ? null : new File(dir).listFiles(filter);
    }

    public static File[] listFiles(String dir, FilenameFilter filter) {
        return TextUtils.isEmpty(dir) ? null : new File(dir).listFiles(filter);
    }

    public static File[] listFilesByFilter(String dir, FileFilter filter) {
        return listFiles(dir, filter);
    }

    public static File[] listFilesFiltered(String dir, FileFilter filter) {
        return listFiles(dir, filter);
    }

    // ---- create ----

    /**
     * Creates the file (and its parent directories) when missing; returns it.
     */
    public static File createFile(String path) {
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            DebugLog.logErrorPair(TAG, "createFile " + path + ": " + e);
        }
        return file;
    }

    public static File createFile(String path, int reason) {
        logReason("createFile", path, reason);
        return createFile(path);
    }

    /**
     * Whether the file can be written: it is created (with its parents) when missing, as
     * createFile(path, reason) does, and must then exist and be writable.
     */
    public static boolean canAccess(String path, int reason) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = createFile(path, reason);
        return file.exists() && file.canWrite();
    }

    public static boolean createDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDirectory(String path, int reason) {
        logReason("createDirectory", path, reason);
        return createDirectory(path);
    }

    public static boolean createDirs(String path) {
        return createDirectory(path);
    }

    public static boolean createDirs(String path, int reason) {
        return createDirectory(path, reason);
    }

    public static boolean createDir(String path, int reason) {
        return createDirectory(path, reason);
    }

    public static boolean prepareDir(String path) {
        return createDirectory(path);
    }

    /**
     * Makes sure the parent directory of the file exists.
     */
    public static void prepareFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    // ---- delete ----

    private static void logReason(String op, Object target, int reason) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, op + " " + target + " reason=" + reason);
        }
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        return file != null && deleteRecursively(file);
    }

    public static boolean deleteFile(String path, int reason) {
        logReason("deleteFile", path, reason);
        return deleteFile(path);
    }

    public static boolean deleteFile(File file, int reason) {
        logReason("deleteFile", file, reason);
        return deleteFile(file);
    }

    public static boolean deleteFileWithFlag(String path, int reason) {
        return deleteFile(path, reason);
    }

    public static boolean removeFile(String path) {
        return deleteFile(path);
    }

    public static boolean removeFile(File file) {
        return deleteFile(file);
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean deletePath(String path) {
        return !TextUtils.isEmpty(path) && deleteRecursively(new File(path));
    }

    public static boolean delete(String path) {
        return deletePath(path);
    }

    public static boolean delete(File file) {
        return file != null && deleteRecursively(file);
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFolder(String path) {
        return deletePath(path);
    }

    public static boolean deleteDir(String path) {
        return deletePath(path);
    }

    public static boolean deleteDirectory(String path) {
        return deletePath(path);
    }

    public static boolean deleteDirectory(String path, int reason) {
        logReason("deleteDirectory", path, reason);
        return deletePath(path);
    }

    /**
     * Deletes what the filter accepts in dir, except the file named by keepPath.
     */
    public static void deleteOtherFiles(String dir, String keepPath, FileFilter filter) {
        File[] files = listFiles(dir, filter);
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (keepPath == null || !f.getAbsolutePath().equals(new File(keepPath).getAbsolutePath())) {
                deleteRecursively(f);
            }
        }
    }

    /**
     * Deletes what the name filter accepts in dir (as KsFileFilter's .ks skins), except the file
     * named by keepPath.
     */
    public static void deleteOtherFiles(String dir, String keepPath, FilenameFilter filter) {
        File[] files = listFiles(dir, filter);
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (keepPath == null || !f.getAbsolutePath().equals(new File(keepPath).getAbsolutePath())) {
                deleteRecursively(f);
            }
        }
    }

    /**
     * Deletes everything in dir (the folder itself stays).
     */
    public static void deleteFiles(String dir) {
        deleteFiles(dir, "", (FileFilter) null);
    }

    /**
     * Deletes what the filter accepts in dir whose name starts with prefix ("" for all).
     */
    public static void deleteFiles(String dir, String prefix, FileFilter filter) {
        File[] files = listFiles(dir, filter);
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (TextUtils.isEmpty(prefix) || f.getName().startsWith(prefix)) {
                deleteRecursively(f);
            }
        }
    }

    /**
     * Deletes what the name filter accepts in dir whose name starts with prefix ("" for all).
     */
    public static void deleteFiles(String dir, String prefix, FilenameFilter filter) {
        File[] files = listFiles(dir, filter);
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (TextUtils.isEmpty(prefix) || f.getName().startsWith(prefix)) {
                deleteRecursively(f);
            }
        }
    }

    /**
     * Empties dir except the file at keepPath.
     */
    public static void deleteFolderExcept(String dir, String keepPath) {
        File[] files = listFiles(dir);
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (keepPath == null || !f.getAbsolutePath().equals(new File(keepPath).getAbsolutePath())) {
                deleteRecursively(f);
            }
        }
    }

    // ---- copy, move, rename ----

    /**
     * Copies src to dest; 0 on success, -1 on failure.
     */
    public static int copyFile(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return -1;
        }
        return copyFile(new File(srcPath), new File(destPath), true) ? 0 : -1;
    }

    public static boolean copyFile(File src, File dest, Boolean overwrite) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        if (dest.exists() && !Boolean.TRUE.equals(overwrite)) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            DebugLog.logErrorPair(TAG, "copyFile " + src + " -> " + dest + ": " + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static boolean copyDirectory(String srcDir, String destDir) {
        File src = new File(srcDir);
        if (!src.isDirectory()) {
            return false;
        }
        File dest = new File(destDir);
        dest.mkdirs();
        boolean ok = true;
        File[] children = src.listFiles();
        if (children != null) {
            for (File child : children) {
                File target = new File(dest, child.getName());
                if (child.isDirectory()) {
                    ok &= copyDirectory(child.getAbsolutePath(), target.getAbsolutePath());
                } else {
                    ok &= copyFile(child, target, true);
                }
            }
        }
        return ok;
    }

    public static boolean copyStreamToFile(InputStream in, String destPath) {
        if (in == null || TextUtils.isEmpty(destPath)) {
            return false;
        }
        prepareFile(destPath);
        OutputStream out = null;
        try {
            out = new FileOutputStream(destPath);
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            DebugLog.logErrorPair(TAG, "copyStreamToFile " + destPath + ": " + e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        out.flush();
    }

    public static boolean renameFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File src = new File(from);
        File dest = new File(to);
        if (!src.exists()) {
            return false;
        }
        if (dest.exists()) {
            deleteRecursively(dest);
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return src.renameTo(dest);
    }

    public static boolean rename(String from, String to) {
        return renameFile(from, to);
    }

    /**
     * Moves by rename, falling back to copy and delete across file systems.
     */
    public static boolean moveFile(String from, String to) {
        if (renameFile(from, to)) {
            return true;
        }
        if (copyFile(from, to) == 0) {
            deletePath(from);
            return true;
        }
        return false;
    }

    public static boolean move(String from, String to) {
        return moveFile(from, to);
    }

    // ---- read ----

    public static byte[] readBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copyStream(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            DebugLog.logErrorPair(TAG, "readBytes: " + e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static byte[] readBytes(String path) {
        if (!isFile(path)) {
            return null;
        }
        try {
            return readBytes(new BufferedInputStream(new FileInputStream(path)));
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readFileBytes(String path) {
        return readBytes(path);
    }

    public static byte[] readFileBytes(File file) {
        return file == null ? null : readBytes(file.getAbsolutePath());
    }

    /**
     * length bytes from offset (fewer at the end of the file); null when unreadable.
     */
    public static byte[] readBytes(String path, long offset, int length) {
        if (!isFile(path) || length < 0) {
            return null;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "r");
            long available = Math.max(0L, raf.length() - offset);
            byte[] buf = new byte[(int) Math.min(length, available)];
            raf.seek(offset);
            raf.readFully(buf);
            return buf;
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(raf);
        }
    }

    public static String readFileText(String path, String charset) {
        byte[] bytes = readBytes(path);
        return bytes == null ? null : new String(bytes, Charset.forName(charset == null ? "UTF-8" : charset));
    }

    public static String readFileText(String path) {
        return readFileText(path, "UTF-8");
    }

    public static String readText(String path) {
        return readFileText(path, "UTF-8");
    }

    public static String readString(String path) {
        return readFileText(path, "UTF-8");
    }

    public static String readFileContent(String path) {
        return readFileText(path, "UTF-8");
    }

    public static String readFileToString(String path) {
        return readFileText(path, "UTF-8");
    }

    public static String readFileToString(String path, String charset) {
        return readFileText(path, charset);
    }

    public static String readFileAsString(String path, String charset) {
        return readFileText(path, charset);
    }

    public static String readStreamAsString(InputStream in) {
        byte[] bytes = readBytes(in);
        return bytes == null ? null : new String(bytes, Charset.forName("UTF-8"));
    }

    /** Text of a raw resource in the given charset; null when it can't be read. */
    public static String readRawText(android.content.Context context, int rawId, String charset) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            byte[] bytes = readBytes(in);
            return bytes == null ? null : new String(bytes, Charset.forName(charset));
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    // ---- write ----

    private static boolean write(String path, byte[] data, boolean append) {
        if (TextUtils.isEmpty(path) || data == null) {
            return false;
        }
        prepareFile(path);
        OutputStream out = null;
        try {
            out = new FileOutputStream(path, append);
            out.write(data);
            out.flush();
            return true;
        } catch (IOException e) {
            DebugLog.logErrorPair(TAG, "write " + path + ": " + e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static boolean writeBytes(String path, byte[] data) {
        return write(path, data, false);
    }

    public static boolean writeBytesToFile(String path, byte[] data) {
        return write(path, data, false);
    }

    public static boolean writeFile(String path, byte[] data) {
        return write(path, data, false);
    }

    public static boolean writeFile(File file, byte[] data) {
        return file != null && write(file.getAbsolutePath(), data, false);
    }

    public static boolean writeFile(String path, String text) {
        return text != null && write(path, text.getBytes(Charset.forName("UTF-8")), false);
    }

    public static boolean writeString(String path, String text) {
        return writeFile(path, text);
    }

    public static boolean writeStringToFile(String path, String text) {
        return writeFile(path, text);
    }

    public static boolean appendToFile(String path, String text) {
        return text != null && write(path, text.getBytes(Charset.forName("UTF-8")), true);
    }

    // ---- streams ----

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean createDir(String path) {
        return createDirectory(path);
    }

    /**
     * Deletes everything inside the directory and keeps the directory.
     */
    public static void clearDir(String path) {
        File[] files = listFiles(path);
        if (files != null) {
            for (File f : files) {
                deleteRecursively(f);
            }
        }
    }

    public static String readFileAsString(String path) {
        return readFileText(path, "UTF-8");
    }

    // ---- more names callers use ----

    public static boolean isFileNotExist(String path) {
        return !isFileExist(path);
    }

    public static boolean isNotExist(String path) {
        return !isFileExist(path);
    }

    public static boolean isExistingPath(String path) {
        return isFileExist(path);
    }

    public static boolean isExistingFile(String path) {
        return isFile(path);
    }

    public static boolean hasFile(String path) {
        return isFile(path);
    }

    public static boolean isDirExist(String path) {
        return isDirectory(path);
    }

    public static boolean isDirExist(File dir) {
        return dir != null && dir.isDirectory();
    }

    public static boolean isFileReadable(String path) {
        return isReadableFile(path);
    }

    public static boolean isReadable(String path) {
        return isReadableFile(path);
    }

    public static boolean isAccessible(String path) {
        return isReadableFile(path);
    }

    /**
     * Whether the file exists; null when that can't be checked (no path, or access refused).
     */
    public static Boolean safeExistsOrNull(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return new File(path).exists();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean deleteIfExists(String path) {
        return deleteFile(path);
    }

    public static boolean deleteFileByPath(String path) {
        return deleteFile(path);
    }

    public static boolean deleteAll(String path) {
        return deletePath(path);
    }

    public static void cleanDirectory(String path) {
        clearDir(path);
    }

    public static void clearFolder(String path) {
        clearDir(path);
    }

    public static void clearDirectory(String path) {
        clearDir(path);
    }

    /**
     * Empties the directory except the entries the filter accepts (a null filter keeps nothing).
     */
    public static void clearDirectory(String path, FileFilter keep) {
        File[] files = listFiles(path);
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (keep == null || !keep.accept(f)) {
                deleteRecursively(f);
            }
        }
    }

    public static boolean ensureDir(String path) {
        return createDirectory(path);
    }

    public static boolean ensureDirectory(String path) {
        return createDirectory(path);
    }

    public static boolean makeDirectory(String path) {
        return createDirectory(path);
    }

    public static boolean createFolder(String path) {
        return createDirectory(path);
    }

    public static void createParentDir(String path) {
        prepareFile(path);
    }

    public static void createParentDirs(String path) {
        prepareFile(path);
    }

    public static void ensureParentDir(String path) {
        prepareFile(path);
    }

    public static void preparePath(String path) {
        prepareFile(path);
    }

    /** Any real path may have a copy stored under the extra-file suffix next to it. */
    public static boolean mayHaveSuffixedFile(String path) {
        return !TextUtils.isEmpty(path);
    }

    public static String getFileSuffix(String path) {
        return getExtension(path);
    }

    public static String getExtName(String path) {
        return getExtension(path);
    }

    public static String getExtensionName(String path) {
        return getExtension(path);
    }

    public static String getFileNameFromPath(String path) {
        return getFileName(path);
    }

    public static String extractFileName(String path) {
        return getFileName(path);
    }

    /**
     * The name of the directory holding the file.
     */
    public static String getParentFolderName(String path) {
        String parent = getParentPath(path);
        if (parent.endsWith("/")) {
            parent = parent.substring(0, parent.length() - 1);
        }
        return getFileName(parent);
    }

    public static String getDirPath(String path) {
        return getParentPath(path);
    }

    public static String getPathWithoutExtension(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    public static String getAbsolutePath(String path) {
        return path == null ? null : new File(path).getAbsolutePath();
    }

    /**
     * The path with repeated separators collapsed.
     */
    public static String normalizePath(String path) {
        return path == null ? null : path.replaceAll("/{2,}", "/");
    }

    public static String normalizeFilePath(String path) {
        return normalizePath(path);
    }

    public static boolean isHiddenFile(String path) {
        String name = getFileName(path);
        return name != null && name.startsWith(".");
    }

    public static boolean isDirFile(String path) {
        return isDirectory(path);
    }

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getRootDirPath() {
        return getRootPath();
    }

    public static boolean appendText(String path, String text) {
        return appendToFile(path, text);
    }

    public static boolean appendBytes(String path, byte[] data) {
        return write(path, data, true);
    }

    public static boolean writeText(String text, String path) {
        return writeFile(path, text);
    }

    public static boolean saveStringToFile(String text, String path) {
        return writeFile(path, text);
    }

    public static boolean writeToFile(String path, byte[] data) {
        return write(path, data, false);
    }

    public static boolean writeStream(String path, InputStream in) {
        return copyStreamToFile(in, path);
    }

    public static boolean writeStream(InputStream in, String path) {
        return copyStreamToFile(in, path);
    }

    public static boolean writeStreamToFile(InputStream in, String path) {
        return copyStreamToFile(in, path);
    }

    public static InputStream openInputStream(File file) {
        try {
            return file == null ? null : new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copy(String from, String to) {
        return isDirectory(from) ? copyDirectory(from, to) : copyFile(from, to) == 0;
    }

    public static boolean copyDir(String from, String to) {
        return copyDirectory(from, to);
    }

    /**
     * Packs a skin folder into one skin file (a .ks is a zip package): every file under the folder
     * goes in by its path relative to the folder, except the skin file itself and other .ks
     * files lying there. The callback hears whether the package was written.
     */
    public static boolean copyDir(String fromDir, String toFile, skintools.SkinCustomCallback callback) {
        File src = new File(fromDir);
        File dest = new File(toFile);
        boolean ok = false;
        if (src.isDirectory()) {
            File temp = new File(toFile + ".temp");
            java.util.zip.ZipOutputStream zip = null;
            try {
                zip = new java.util.zip.ZipOutputStream(new FileOutputStream(temp));
                addToSkinZip(zip, src, "", dest);
                zip.close();
                zip = null;
                dest.delete();
                ok = temp.renameTo(dest);
            } catch (IOException e) {
                ok = false;
            } finally {
                closeQuietly(zip);
                temp.delete();
            }
        }
        if (callback != null) {
            callback.onFinish(ok, toFile);
        }
        return ok;
    }

    private static void addToSkinZip(java.util.zip.ZipOutputStream zip, File dir, String prefix, File skip) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isDirectory()) {
                addToSkinZip(zip, child, name + "/", skip);
            } else if (!child.equals(skip) && !child.getName().endsWith(".ks") && !child.getName().endsWith(".temp")) {
                zip.putNextEntry(new java.util.zip.ZipEntry(name));
                InputStream in = new FileInputStream(child);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        zip.write(buf, 0, n);
                    }
                } finally {
                    closeQuietly(in);
                }
                zip.closeEntry();
            }
        }
    }

    /**
     * Copies the named file from one directory into another.
     */
    public static boolean copyFileToDir(String fromDir, String toDir, String name) {
        return copyFile(new File(fromDir, name).getAbsolutePath(), new File(toDir, name).getAbsolutePath()) == 0;
    }

    public static boolean moveDirectory(String from, String to) {
        return moveFile(from, to) || (copyDirectory(from, to) && deletePath(from));
    }

    /**
     * From Android R on, files move out of the app's old folder by copying into the new
     * (system-visible) one: a file or a whole directory.
     */
    public static boolean copyToSystem(String from, String to) {
        return copy(from, to);
    }

    public static boolean copyDirToSystem(String from, String to) {
        return copyDirectory(from, to);
    }

    /**
     * Empties an existing file so it can be written again from the start.
     */
    public static boolean resetFile(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(file, "rw")) {
            raf.setLength(0);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies length bytes of the file at path, from byte offset on (fewer at the end of the file),
     * into a new file at outPath. Returns that file, or null when nothing could be read or written.
     */
    public static File extractSegment(String path, long offset, long length, String outPath) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(outPath) || offset < 0 || length <= 0) {
            return null;
        }
        File out = new File(outPath);
        try (RandomAccessFile in = new RandomAccessFile(path, "r");
             OutputStream os = new FileOutputStream(out)) {
            if (offset >= in.length()) {
                os.close();
                out.delete();
                return null;
            }
            in.seek(offset);
            byte[] buffer = new byte[8192];
            long left = length;
            while (left > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                os.write(buffer, 0, n);
                left -= n;
            }
            return out;
        } catch (IOException e) {
            out.delete();
            return null;
        }
    }

    /** The size in bytes of the file at path (0 when there is none). */
    public static long sizeOf(String path) {
        if (path == null) {
            return 0L;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0L;
    }

    /** For logs: whether the file at path exists and, if so, its length ("empty", "none" or "exists:LENGTH"). */
    public static String describeFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return "empty";
        }
        File file = new File(path);
        return file.exists() ? "exists:" + file.length() : "none";
    }

    /** A path on this device (an absolute path or a file:// URI), not a network address. */
    public static boolean isLocalPath(String path) {
        return path != null && (path.startsWith("/") || path.startsWith("file://"));
    }

    /** A file read through the download service's stream (an encrypted format), not hashed as a plain file. */
    public static boolean needsServiceLookup(String path) {
        return isStreamPath(path);
    }

    /** A path that can't stand for a file: empty, blank or starting with "null". */
    public static boolean isUnusablePath(String path) {
        return !isValidPath(path);
    }

    /** A file with no quality type can't be chosen by quality: its first match is taken. */
    public static boolean shouldSkipQualityFilter(com.zaltatro.common.filemanager.entity.KGFile file) {
        return file == null || file.getQualityType() < 0;
    }
    /**
     * A hash stored with the file: an existing local audio file whose tag is read by the audio
     * info probe (AudioInfoLoader.getId3Hash). Others have none to read.
     */
    public static boolean canReadHashFromFile(String path) {
        return isAudioFile(path) && isFile(path);
    }

    /** The hash stored in the file's tag, or null when it has none. */
    public static String readHashFromFile(String path) {
        return audio.AudioInfoLoader.getInstance().getId3Hash(path);
    }

    public static boolean canReadFileHash(String path) {
        return canReadHashFromFile(path);
    }

    public static String readFileHash(String path) {
        return readHashFromFile(path);
    }

    /** A file below the radio/program download folder (CachePaths.radioDir). */
    public static boolean isProgramAudioPath(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith(app.storage2.CachePaths.radioDir);
    }

    /** A play-cache file of an encrypted format: the form a paid song is cached in, whose licence may expire. */
    public static boolean isFeeCache(String path, com.zaltatro.common.filemanager.downloadengine.entity.ResInfo resInfo) {
        return isCacheFile(path) && isEncryptedFile(path);
    }

    /** A local file that must be played through a made stream: an encrypted format (see isStreamPath). */
    public static boolean needMakeStream(String path, com.zaltatro.common.filemanager.downloadengine.entity.ResInfo resInfo) {
        return isStreamPath(path);
    }

    /** A local audio file whose probed bitrate is below standard quality (128 kbps); unknown bitrate is not low. */
    public static boolean isLowQualityFile(String path) {
        if (!isFile(path)) {
            return false;
        }
        com.zaltatro.common.scan.AudioInfo info = audio.AudioInfoLoader.getInstance().getAudioInfo(path);
        int bitrate = info == null ? 0 : info.getBitrate();
        int kbps = bitrate >= 1000 ? bitrate / 1000 : bitrate;
        return kbps > 0 && kbps < 128;
    }

    /** The file path of a local path or file:// URI, separators collapsed. */
    public static String resolvePath(String path) {
        if (path != null && path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return normalizePath(path);
    }

    /** A file the app did not put there: not below the app's own storage (CachePaths.root), so it is never deleted as broken. */
    public static boolean isProtectedPath(String path) {
        return TextUtils.isEmpty(path) || !resolvePath(path).startsWith(app.storage2.CachePaths.root);
    }

    /** Size in bytes of the extra header block some local files carry before the audio data (reading: one 1 KB block, the same size as the tail padding). */
    public static final int EXTRA_HEADER_SIZE = 1024;

    /** A file that may carry an extra header: an existing encrypted-format file longer than the header block. */
    public static boolean hasExtraHeader(String path) {
        return isFile(path) && isEncryptedFile(path) && new File(path).length() > EXTRA_HEADER_SIZE;
    }

    /** The tag at the start of the extra header: the leading printable ASCII text ended by a zero byte within the block; "" when there is none. */
    public static String readHeaderTag(String path) {
        if (!isFile(path)) {
            return "";
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "r");
            byte[] buf = new byte[(int) Math.min(EXTRA_HEADER_SIZE, raf.length())];
            raf.readFully(buf);
            for (int i = 0; i < buf.length; i++) {
                if (buf[i] == 0) {
                    return new String(buf, 0, i, "US-ASCII");
                }
                if (buf[i] < 0x20 || buf[i] > 0x7e) {
                    return "";
                }
            }
            return "";
        } catch (IOException e) {
            return "";
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Content hash (as PreferenceHelper.getFileHash) of the file past its extra header block; "" when it cannot be read. */
    public static String getHashWithoutHeader(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            long toSkip = EXTRA_HEADER_SIZE;
            while (toSkip > 0) {
                long skipped = in.skip(toSkip);
                if (skipped <= 0) {
                    return "";
                }
                toSkip -= skipped;
            }
            return PreferenceHelper.getInstance().computeMd5(in);
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** A play-cache file whose resource info names a valid cache extension: such a cache is written with a 1024-byte tail after the audio data. */
    public static boolean hasTailPadding(String path, com.zaltatro.common.filemanager.downloadengine.entity.ResInfo resInfo) {
        return isCacheFile(path) && resInfo != null && resInfo.isCacheExtValid();
    }

    /** Told of each block of bytes a stream writer puts into a file (see StreamWriteMode.DEFAULT). */
    public interface onDataByteReceiver {
        void onDataByte(long length);
    }

    /**
     * A path in dir for fileName that no file holds yet, to move a full log aside: fileName itself
     * when free, else name_1.ext, name_2.ext, ... A non-null tag goes before the number (name_tag_1.ext).
     */
    public static String getUniqueFilePath(String dir, String fileName, String tag) {
        String base = dir.endsWith(java.io.File.separator) ? dir : dir + java.io.File.separator;
        int dot = fileName.lastIndexOf('.');
        String name = dot > 0 ? fileName.substring(0, dot) : fileName;
        String ext = dot > 0 ? fileName.substring(dot) : "";
        if (tag != null) {
            name = name + "_" + tag;
        }
        String path = base + name + ext;
        for (int i = 1; new java.io.File(path).exists(); i++) {
            path = base + name + "_" + i + ext;
        }
        return path;
    }

    /** Creates the directory and its missing parents, logging the reason like createDirs. */
    public static boolean prepareDirs(java.io.File dir, int reason) {
        return createDirs(dir.getAbsolutePath(), reason);
    }

    /**
     * Copies the files in srcDir whose names start with prefix into the subDir folder of destDir
     * (feedback: the download and tsdk logs kept flat in the debug log dir).
     */
    public static void copyPrefixedFiles(String srcDir, String destDir, String subDir, String prefix) {
        java.io.File[] files = listFiles(srcDir);
        if (files == null) {
            return;
        }
        String base = destDir.endsWith(java.io.File.separator) ? destDir : destDir + java.io.File.separator;
        String target = base + subDir;
        createDirectory(target);
        for (java.io.File file : files) {
            if (file.isFile() && file.getName().startsWith(prefix)) {
                copyFile(file.getAbsolutePath(), new java.io.File(target, file.getName()).getAbsolutePath());
            }
        }
    }

    /** Copies the file at srcPath to destPath; an existing destPath is replaced only when overwrite is set (see copyFile). */
    public static boolean copyPath(String srcPath, String destPath, boolean overwrite) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        return copyFile(new File(srcPath), new File(destPath), overwrite);
    }

    /** Deletes a download temp file left behind for the song with this hash (the hash only goes to the debug log). */
    public static boolean deleteTempFile(String path, String hash) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "deleteTempFile hash: " + hash + ", path: " + path);
        }
        return deleteFile(path);
    }

    /**
     * The path a tsdk-encrypted download is recorded under (DownloadJobManager, when the engine
     * returns crypt info): the real path with the encrypted-ext marker (GlobalEnv
     * encryptedExtSuffix) appended, which getEncryptType reads as an encrypted file; the file on
     * disk is not moved, and its size is taken from the file record, not from this path. Null
     * (keep the real path) for an empty path or one that already carries the marker.
     */
    public static String makeFakePath(String path) {
        String suffix = com.zaltatro.common.constant.GlobalEnv.encryptedExtSuffix;
        if (TextUtils.isEmpty(path) || path.endsWith(suffix)) {
            return null;
        }
        return path + suffix;
    }

    /**
     * The encryption type of a file by its extension: 4, 5 or 6 for the typed encrypted
     * extensions (GlobalEnv), 1 for any other encrypted format, 0 for a plain file.
     */
    public static int getEncryptType(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        String suffix = com.zaltatro.common.constant.GlobalEnv.encryptedExtSuffix;
        if (path.endsWith(com.zaltatro.common.constant.GlobalEnv.encryptedExtType4 + suffix)
                || path.endsWith(com.zaltatro.common.constant.GlobalEnv.mggEncryptedExtType4 + suffix)) {
            return 4;
        }
        if (path.endsWith(com.zaltatro.common.constant.GlobalEnv.encryptedExtType5 + suffix)) {
            return 5;
        }
        if (path.endsWith(com.zaltatro.common.constant.GlobalEnv.encryptedExtType6 + suffix)) {
            return 6;
        }
        if (path.endsWith(suffix) || isEncryptedFile(path)) {
            return 1;
        }
        return 0;
    }

    /** A Viper HiFi file: its name carries the Viper HiFi tag (GlobalEnv.VIPER_HIFI_FILE_TAG). */
    public static boolean isHifiFile(String path) {
        return !TextUtils.isEmpty(path) && getFileName(path).contains(com.zaltatro.common.constant.GlobalEnv.VIPER_HIFI_FILE_TAG);
    }

    /** A plain music file: an audio format that is not an encrypted one. */
    public static boolean isMusicFile(String path) {
        return isAudioFile(path) && !isEncryptedFile(path);
    }

    /** An extension of a free (plain, unencrypted) audio format, with or without its dot. */
    public static boolean isFreeExtName(String extName) {
        return extIn(extName, AUDIO_EXTS) && !isEncryptedExt(extName);
    }

    /** A file on shared storage, not inside the app's own storage (see isInAppDir). */
    public static boolean isPublicFile(File file) {
        return file != null && !isInAppDir(file.getAbsolutePath());
    }

    /** The download engine's (tsdk) cache folder, as TsdkHelper hands it to the engine. */
    public static String getTsdkCacheDir() {
        return app.storage2.SdcardUtils.getCachePath(app.storage2.CachePaths.root + "down_c");
    }

    /**
     * The file in dir named fileName when it is already there as the file at srcPath: the same
     * path or the same length. Null otherwise.
     */
    public static String findExistingFilePath(String dir, String fileName, String srcPath) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        String base = dir.endsWith(File.separator) ? dir : dir + File.separator;
        File file = new File(base + fileName);
        if (!file.isFile()) {
            return null;
        }
        if (TextUtils.isEmpty(srcPath) || file.getAbsolutePath().equals(srcPath)) {
            return file.getAbsolutePath();
        }
        File src = new File(srcPath);
        return src.isFile() && src.length() == file.length() ? file.getAbsolutePath() : null;
    }

    /**
     * A path in dir for fileName that no other file holds: fileName itself when free (or when it
     * is srcPath or targetPath, the file being moved there), else name_1.ext, name_2.ext, ...
     */
    public static String resolveUniqueFilePath(String dir, String fileName, String srcPath, String targetPath) {
        String base = dir.endsWith(File.separator) ? dir : dir + File.separator;
        int dot = fileName.lastIndexOf('.');
        String name = dot > 0 ? fileName.substring(0, dot) : fileName;
        String ext = dot > 0 ? fileName.substring(dot) : "";
        String path = base + name + ext;
        for (int i = 1; new File(path).exists() && !path.equals(srcPath) && !path.equals(targetPath); i++) {
            path = base + name + "_" + i + ext;
        }
        return path;
    }

    /**
     * The name, with its leading separator, of the p2p download library's cache index in its cache
     * folder (TsdkHelper joins it to a folder path without a trailing separator); while it or its
     * backup exists, the cache left there is usable.
     */
    public static String getCacheFileName() {
        return File.separator + "tp2p_cache.db";
    }

    /** The backup copy of the cache index named by getCacheFileName. */
    public static String getBackupCacheFileName() {
        return getCacheFileName() + ".bak";
    }
}
