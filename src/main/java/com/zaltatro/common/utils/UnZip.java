/*
 * Extracts ZIP data into a directory and reports start, progress, cancellation, errors and
 * completion to an optional listener. Both stream methods follow one flow: they make the target a
 * directory, walk the entries of a ZipInputStream, skip empty or upward-climbing names, create
 * directory entries, and copy each file entry through a 32768-byte buffer while turning the
 * running byte total into a percentage. unzipStreamRenamed first rewrites each entry's leading
 * folder to a caller-given name. The two file-path methods open a FileInputStream and delegate.
 */
package com.zaltatro.common.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZip {
    /**
     * Checked after each getNextEntry and before each buffer read; once true, a file being copied
     * keeps only the bytes written so far, and the next entry found makes the run call onCancel
     * and return false.
     */
    private boolean cancelled = false;

    /**
     * Callbacks are made directly on the thread running the unzip method, in this order: onStart,
     * onProgress with rising percentages, then onProgress(100) from the finally block in every
     * outcome, then onComplete only on success; onCancel or onError2 come before that final 100.
     */
    public interface UnZipProgressListener {
        void onStart();

        void onComplete();

        void onCancel();

        void onError2(Exception exception);

        void onProgress(int i);
    }

    /**
     * chmod 660 gives owner and group read and write and others nothing; Runtime.exec starts the
     * process without waiting for it, and any failure to start it is printed and ignored.
     */
    private void setPermission(File file) {
        try {
            Runtime.getRuntime().exec(new String[]{"chmod", "660", file.getAbsolutePath()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the entries run out normally and false on cancel or on any exception
     * inside the try; a null dirName throws NullPointerException to the caller right after
     * onStart, with no onError2 call.
     */
    public boolean unzipStream(InputStream inputStream, String dirName, UnZipProgressListener listener, boolean ignoreCase) {
        if (listener != null) {
            listener.onStart();
            listener.onProgress(0);
        }
        // The trailing slash lets dirName plus an entry name form a path, e.g. "/data/out" and
        // "a/b.txt" give "/data/out/a/b.txt".
        if (!dirName.endsWith("/")) {
            dirName = dirName + "/";
        }
        FileOutputStream fos = null;
        ZipInputStream zis = null;
        OutputStream bos = null;
        try {
            File dirFile = new PathFile(dirName);
            if (dirFile.exists() && !dirFile.isDirectory()) {
                FileUtil.deleteFile(dirFile, 3);
            }
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            zis = new ZipInputStream(bis);
            // available() is sampled once, before reading, and stays the denominator for every
            // percentage in the run.
            int length = inputStream.available();
            byte[] buffer = new byte[32768];
            // size counts decompressed bytes across all entries, so the percentage covers the
            // whole archive rather than one file; lastPercent starts at -1 so the first computed
            // value is always reported.
            int size = 0;
            int lastPercent = -1;
            while (true) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null) {
                    break;
                }
                if (this.cancelled) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    return false;
                }
                String name = entry.getName();
                // Skip empty names and names that would leave the target directory
                if (!TextUtils.isEmpty(name) && !name.startsWith("..") && !name.contains("../")) {
                    File outFile;
                    if (entry.isDirectory()) {
                        outFile = new PathFile(dirName + name);
                        if (!outFile.exists() || !outFile.isDirectory()) {
                            if (outFile.exists() && outFile.isFile()) {
                                FileUtil.deleteFile(outFile, 3);
                            }
                            outFile.mkdirs();
                        }
                    } else {
                        // Only file entries are lowercased, folders in their path included, e.g.
                        // "Img/Logo.PNG" becomes "img/logo.png"; directory entries keep their
                        // case.
                        if (ignoreCase) {
                            name = name.toLowerCase();
                        }
                        outFile = new PathFile(dirName + name);
                        // Parent folders are made here because an archive need not list a
                        // directory entry before the files inside it.
                        if (!outFile.getParentFile().exists()) {
                            outFile.getParentFile().mkdirs();
                        }
                        if (!outFile.exists()) {
                            outFile.createNewFile();
                        } else {
                            FileUtil.resetFile(outFile);
                        }
                        fos = new FileOutputStream(outFile, false);
                        BufferedOutputStream bos2 = new BufferedOutputStream(fos);
                        bos = bos2;
                        while (!this.cancelled) {
                            // read returns -1 at the end of the current entry, which ends this
                            // loop and moves on to the next entry.
                            int count = zis.read(buffer);
                            if (count <= 0) {
                                break;
                            }
                            size += count;
                            // E.g. after 16384 bytes with available() at 65536, 16384 / 65536 *
                            // 100 gives 25, reported once because lastPercent then holds 25.
                            int percent = (int) ((float) size / length * 100.0F);
                            if (lastPercent != percent && listener != null) {
                                listener.onProgress(percent);
                                lastPercent = percent;
                            }
                            bos2.write(buffer, 0, count);
                        }
                        // Flushing first pushes buffered bytes into fos before it closes; closing
                        // bos2 afterwards closes fos a second time, which has no further effect.
                        bos2.flush();
                        fos.close();
                        bos2.close();
                        // Matched as a substring of the possibly lowercased name, so any file
                        // whose path contains resource.db gets the mode change.
                        if (name.contains("resource.db")) {
                            setPermission(outFile);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, from creating files to reading the archive, goes to onError2 and makes
            // the result false; finally still runs.
            if (listener != null) {
                listener.onError2(e);
            }
            return false;
        } finally {
            // Runs on success, cancel and error alike, so every run ends its progress at 100,
            // after any onCancel or onError2 call.
            if (listener != null) {
                listener.onProgress(100);
            }
            // fos and bos refer only to the last file opened and are usually already closed;
            // closing zis also closes the caller's inputStream, which ZipInputStream wraps.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
            try {
                if (zis != null) {
                    zis.close();
                }
            } catch (IOException e) {
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
            }
        }
        if (listener != null) {
            listener.onComplete();
        }
        return true;
    }

    /**
     * Same flow as unzipStream, except that no onProgress(0) follows onStart and each entry name
     * has its first folder replaced by mainDir before the traversal check.
     */
    public boolean unzipStreamRenamed(InputStream inputStream, String dirName, String mainDir, UnZipProgressListener listener, boolean ignoreCase) {
        if (listener != null) {
            listener.onStart();
        }
        if (!dirName.endsWith("/")) {
            dirName = dirName + "/";
        }
        FileOutputStream fos = null;
        ZipInputStream zis = null;
        OutputStream bos = null;
        try {
            File dirFile = new PathFile(dirName);
            if (dirFile.exists() && !dirFile.isDirectory()) {
                FileUtil.deleteFile(dirFile, 3);
            }
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            zis = new ZipInputStream(bis);
            int length = inputStream.available();
            byte[] buffer = new byte[32768];
            int size = 0;
            int lastPercent = -1;
            while (true) {
                ZipEntry entry = zis.getNextEntry();
                if (entry == null) {
                    break;
                }
                if (this.cancelled) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    return false;
                }
                String name = entry.getName();
                // Replace the entry's top-level folder with mainDir
                String[] names = name.split(File.separator);
                // E.g. with mainDir "main", "pack/a/b.txt" has first part "pack" and becomes
                // "main/a/b.txt"; "readme.txt" contains no "readme.txt/" and stays as is;
                // String.replace swaps every occurrence, so "pack/x/pack/y" becomes
                // "main/x/main/y".
                if (names.length > 0) {
                    String headFolderPath = names[0];
                    name = name.replace(headFolderPath + File.separator, mainDir + File.separator);
                }
                // Skip empty names and names that would leave the target directory
                if (!TextUtils.isEmpty(name) && !name.startsWith("..") && !name.contains("../")) {
                    File outFile;
                    if (entry.isDirectory()) {
                        outFile = new PathFile(dirName + name);
                        if (!outFile.exists() || !outFile.isDirectory()) {
                            if (outFile.exists() && outFile.isFile()) {
                                FileUtil.deleteFile(outFile, 3);
                            }
                            outFile.mkdirs();
                        }
                    } else {
                        if (ignoreCase) {
                            name = name.toLowerCase();
                        }
                        outFile = new PathFile(dirName + name);
                        if (!outFile.getParentFile().exists()) {
                            outFile.getParentFile().mkdirs();
                        }
                        if (!outFile.exists()) {
                            outFile.createNewFile();
                        } else {
                            FileUtil.resetFile(outFile);
                        }
                        fos = new FileOutputStream(outFile, false);
                        BufferedOutputStream bos2 = new BufferedOutputStream(fos);
                        bos = bos2;
                        while (!this.cancelled) {
                            int count = zis.read(buffer);
                            if (count <= 0) {
                                break;
                            }
                            size += count;
                            int percent = (int) ((float) size / length * 100.0F);
                            if (lastPercent != percent && listener != null) {
                                listener.onProgress(percent);
                                lastPercent = percent;
                            }
                            bos2.write(buffer, 0, count);
                        }
                        bos2.flush();
                        fos.close();
                        bos2.close();
                        if (name.contains("resource.db")) {
                            setPermission(outFile);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError2(e);
            }
            return false;
        } finally {
            if (listener != null) {
                listener.onProgress(100);
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
            try {
                if (zis != null) {
                    zis.close();
                }
            } catch (IOException e) {
            }
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
            }
        }
        if (listener != null) {
            listener.onComplete();
        }
        return true;
    }

    /**
     * A missing file returns false with no listener call at all, since unzipStream is never
     * entered; otherwise the opened stream is closed by unzipStream's finally through zis.
     */
    public boolean unzipFile(String file, String dir, UnZipProgressListener listener, boolean ignoreCase) {
        try {
            return unzipStream(new FileInputStream(file), dir, listener, ignoreCase);
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    public boolean unzipFileRenamed(String zipPath, String dir, String mainDir, UnZipProgressListener listener, boolean ignoreCase) {
        try {
            return unzipStreamRenamed(new FileInputStream(zipPath), dir, mainDir, listener, ignoreCase);
        } catch (FileNotFoundException e) {
            return false;
        }
    }
}
