/*
 * Static helpers for file work on Android: saving a Bitmap as JPEG, reading a file or stream fully
 * into a ByteArrayOutputStream, writing a byte array to a path, deleting files or whole trees, and
 * splitting or joining path strings. readDataForPath calls readFile, which calls readInputStream,
 * and read errors from those calls are caught and logged, then reported as false or null.
 * Root-path lookups and the media-scan broadcast get their Context from
 * AndroidUtils.getCurrentApplication. External storage mount state is cached in two static flags,
 * filled on first use by isSDCardExist.
 */
package com.tencent.vectorlayout.vnutil.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class VLFileUtil {
    private static final String TAG = "VLFileUtil";
    /**
     * Set to true only once checkSDCardState finishes without an exception; while it is false,
     * isSDCardExist runs the check again.
     */
    private static boolean isInited = false;
    private static boolean isSdcardExist = false;
    private static final String NINE_PATCH_PREFIX = "file://";
    private static final String NINE_PATCH_SUFFIX = ".9.png";

    static {
        SdkLoadIndicator_111.trigger();
    }

    public static boolean saveBitmapFile(Bitmap bitmap, String filePath, int quality) {
        return saveBitmapFile(bitmap, filePath, quality, true);
    }

    /**
     * 保存bitmap到本地，返回是否保存成功。
     *
     * @param bitmap       图片对象
     * @param filePath     文件路径
     * @param quality      清晰度
     * @param isNotifyFile 是否要调用系统scan sdcard。
     */
    public static boolean saveBitmapFile(Bitmap bitmap, String filePath, int quality, boolean isNotifyFile) {
        if (bitmap != null) {
            // Only the upper bound is clamped, so 150 becomes 100, while a negative value goes to
            // compress unchanged.
            if (quality > 100) {
                quality = 100;
            }
            final File file = new File(filePath);
            OutputStream outputStream = null;
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                // The output is always JPEG, whatever the extension of filePath. The boolean
                // result of compress is ignored, so true is returned whenever no exception is
                // thrown.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                // notifFileAdd runs inside this try, so an exception from the broadcast lands in
                // the generic catch below, which deletes the file that was just written and
                // returns false.
                if (isNotifyFile) {
                    notifFileAdd(filePath);
                }
                return true;
            } catch (FileNotFoundException e) {
                // This exception comes from opening the stream, so no partial file exists here,
                // unlike the generic branch, which deletes it.
                VLLogger.e(TAG, "saveBitmapFile", e);
            } catch (Exception e2) {
                file.delete();
                VLLogger.e(TAG, "saveBitmapFile", e2);
            } finally {
                // Closing also flushes the buffered bytes to disk. It runs on every path, even
                // after return true, and a close failure is only printed and does not change the
                // result.
                if (null != outputStream) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    public static boolean readFile(String filename, ByteArrayOutputStream bos) {
        return readFile(new File(filename), bos);
    }

    /**
     * Bytes are appended to whatever bos already holds, and a missing file returns false before
     * any stream is opened.
     */
    public static boolean readFile(File file, ByteArrayOutputStream bos) {
        if (bos == null) {
            return false;
        }

        if (!file.exists()) {
            VLLogger.w(TAG, "readFile() File not exist: " + file);
            return false;
        }
        boolean ret = false;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            ret = readInputStream(inputStream, bos);
        } catch (Exception e) {
            VLLogger.e(TAG, "readFile error", e);
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Reads 8192-byte chunks until read returns -1. The stream is not closed here, so the caller
     * owns it. If an exception occurs partway, the bytes read so far stay in bos and false is
     * returned.
     */
    public static boolean readInputStream(InputStream inputStream, ByteArrayOutputStream bos) {
        if (bos == null || inputStream == null) {
            return false;
        }
        try {
            byte[] temp = new byte[8192];
            int readLen = -1;
            while ((readLen = inputStream.read(temp)) >= 0) {
                bos.write(temp, 0, readLen);
            }
            return true;
        } catch (Exception e) {
            VLLogger.e(TAG, "readInputStream error", e);
        }
        return false;
    }

    /**
     * Joins the two parts with exactly one separator, e.g. ("a/", "/b") gives "a/b", ("a/", "b")
     * gives "a/b", and ("a", "b") gives "a" + File.separatorChar + "b". If either part is empty,
     * the other is returned as is.
     */
    public static String appendFilePath(String path, String fileName) {
        if (TextUtils.isEmpty(path)) {
            return fileName;
        }
        if (TextUtils.isEmpty(fileName)) {
            return path;
        }
        if ((path.endsWith("/") || path.endsWith("\\")) && (fileName.startsWith("/") || fileName.startsWith("\\"))) {
            return path + fileName.substring(1);
        }
        if (path.endsWith("/") || path.endsWith("\\") || fileName.startsWith("/") || fileName.startsWith("\\")) {
            return path + fileName;
        }
        return path + File.separatorChar + fileName;
    }

    public static void checkSDCardState() {
        try {
            // Cleared first so that if getExternalStorageState throws, the flag stays false and
            // the next isSDCardExist call retries.
            isInited = false;
            isSdcardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            isInited = true;
        } catch (Exception e) {
            VLLogger.e(TAG, "checkSDCardState", e);
        }
    }

    /**
     * Deletes depth-first, because File.delete only removes empty directories, and a plain file at
     * the path is deleted directly. Results of delete are ignored, so any entry that cannot be
     * removed just stays behind, along with its parent directories.
     */
    public static void deleteAllFolders(String path) {
        File directory = new File(path);
        boolean exists = directory.exists();
        VLLogger.i(TAG, "FileUtil:deleteAllFolders: directory = " + path + "; existed=" + exists);
        if (!exists) {
            return;
        }
        try {
            if (directory.isFile()) {
                directory.delete();
            } else if (directory.isDirectory()) {
                File[] filelist = directory.listFiles();
                if (filelist == null || filelist.length == 0) {
                    directory.delete();
                    return;
                }
                for (int i = 0; i < filelist.length; i++) {
                    deleteAllFolders(filelist[i].getAbsolutePath());
                }
                directory.delete();
            }
        } catch (Exception e) {
            VLLogger.e(TAG, "deleteAllFolders", e);
        }
    }

    /**
     * Returns false for a missing path and for a directory.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    private static String getExternalFileRootPath() {
        try {
            Context context = AndroidUtils.getCurrentApplication();
            // The success path ends with a separator, but the fallback below does not, so callers
            // see two different forms.
            return context.getExternalFilesDir("").getAbsolutePath() + File.separator;
        } catch (Exception e) {
            VLLogger.e(TAG, "getExternalFileRootPath", e);
        }

        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * 获取文件扩展名
     */
    public static String getFileExtension(String absFile) {
        // Only the text after the last "/" is examined, so "/x/b.tar.gz" gives "gz" and "/a.b/c"
        // gives "" rather than "b/c".
        String fileName = absFile.substring(absFile.lastIndexOf("/") + 1);
        if (fileName.contains(".")) {
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        }
        return "";
    }

    public static String getFileName(String filePath) {
        // This uses File.separator, while getFileExtension splits on a literal "/".
        int start = filePath.lastIndexOf(File.separator);
        if (start != -1) {
            return filePath.substring(start + 1);
        }
        return filePath;
    }

    public static String getFileRootPath() {
        return getInternalFileRootPath();
    }

    public static String getFileSimpleName(String fileName) {
        // This cuts at the first dot, unlike getFileExtension, which uses the last one, so
        // "b.tar.gz" gives "b" here.
        int startIndex = fileName.indexOf('.');
        if (startIndex < 0) {
            return fileName;
        }
        return fileName.substring(0, startIndex);
    }

    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        // A missing file reports 0, the same as an empty file.
        if (!file.exists()) {
            return 0;
        }
        return file.length();
    }

    public static String getInternalFileRootPath() {
        try {
            Context context = AndroidUtils.getCurrentApplication();
            // Same pattern as the external root: the app files dir with a trailing separator, or
            // the data directory path on failure.
            return context.getFilesDir().getAbsolutePath() + File.separator;
        } catch (Exception e) {
            VLLogger.e(TAG, "getInternalFileRootPath", e);
        }

        return Environment.getDataDirectory().getPath();
    }

    public static String getParentPath(String filePath) {
        // A path with no separator gives "", and "/a" also gives "".
        int index = filePath.lastIndexOf(File.separator);
        if (index != -1) {
            return filePath.substring(0, index);
        }
        return "";
    }

    /**
     * return true: 本地的9.png图片 false: 网络的9.png图片，其它图片
     */
    public static boolean isLocalNinePatch(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            return false;
        }

        return uriString.startsWith(NINE_PATCH_PREFIX)
                && uriString.endsWith(NINE_PATCH_SUFFIX);
    }

    public static boolean isSDCardExist() {
        if (!isInited) {
            checkSDCardState();
        }
        return isSdcardExist;
    }

    public static void notifFileAdd(String newFilePath) {
        // Nothing here catches exceptions, so a failure in getting the Context or sending the
        // broadcast propagates to the caller.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(newFilePath));
        intent.setData(uri);
        Context context = AndroidUtils.getCurrentApplication();
        context.sendBroadcast(intent);
    }

    /**
     * 读文件中的数据，异常时返回null
     */
    public static byte[] readDataForPath(String filename) {
        // Stays null when readFile fails, while an existing empty file yields a zero-length array.
        byte[] ret = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (readFile(filename, bos)) {
            ret = bos.toByteArray();
        }
        try {
            bos.close();
        } catch (IOException e) {
            VLLogger.e(TAG, "readDataForPath", e);
        }
        return ret;
    }

    public static boolean writeData2File(String pathFloder, byte[] data, String fileName) {
        if (data == null) {
            return false;
        }
        //创建文件夹
        File floder = new File(pathFloder);
        if (!floder.exists()) {
            floder.mkdirs();
        }
        // The file written is fileName exactly as given, not resolved against pathFloder.
        File file = new File(fileName);
        if (file.exists()) {
            // 先删除文件
            deleteFile(fileName);
        }
        FileOutputStream fos = null;
        try {
            // Only IOException is caught, so runtime exceptions from these calls reach the caller.
            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(data);
            return true;
        } catch (IOException e) {
            VLLogger.e(TAG, "writeData2File", e);
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
