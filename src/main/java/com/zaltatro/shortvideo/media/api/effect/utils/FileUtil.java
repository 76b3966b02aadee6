package com.zaltatro.shortvideo.media.api.effect.utils;

import android.text.TextUtils;

import java.io.File;

import app.material.beats.ZipUtils;

/**
 * File helpers of the short-video effect and material code, over the app's common FileUtil.
 */
public class FileUtil {

    public static boolean isExist(String path) {
        return com.zaltatro.common.utils.FileUtil.isExist(path);
    }

    public static boolean fileIsExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Exists and is not empty. */
    public static boolean isFileExistAndNotNullOfEncrypt(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile() && new File(path).length() > 0;
    }

    /** Copies src over dest (parents created); false when src is no file or the copy fails. */
    public static boolean copyFile(String srcPath, String destPath) {
        return com.zaltatro.common.utils.FileUtil.copyFile(srcPath, destPath) == 0;
    }

    public static File createFile(String path, int reason) {
        return com.zaltatro.common.utils.FileUtil.createFile(path, reason);
    }

    /** Size in bytes; 0 when the file is missing. */
    public static long getSize(String path) {
        return com.zaltatro.common.utils.FileUtil.getFileSize(path);
    }

    public static long getFileSize(String path) {
        return com.zaltatro.common.utils.FileUtil.getFileSize(path);
    }

    /** Deletes the file or directory tree at path. */
    public static boolean deleteDirectory(String path) {
        return com.zaltatro.common.utils.FileUtil.deleteDirectory(path);
    }

    /** Extracts the zip at zipPath into destDir (created when missing). */
    public static boolean unZipFile(String zipPath, String destDir) {
        return ZipUtils.unzip(zipPath, destDir);
    }

    /** Writes text as the whole content of the file at path (parents created). */
    public static boolean writeData(String path, String text) {
        return com.zaltatro.common.utils.FileUtil.writeFile(path, text);
    }
}
