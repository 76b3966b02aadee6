/*
 * Static file helpers shared by the flat and diff code. They cover recursive delete and recreate,
 * MD5 hashing, big-endian int and long I/O and Constant.CHARSET strings for the flat format, zip
 * checking and extraction, and building a zip from a folder tree. Zipping runs zipInputDir, then
 * zipFiles, then the recursive zipFile, then writeToZipEntry, with listFilesInOrder fixing the
 * entry order. Every method except fileInFolder first calls the SwordProxy hook and returns the
 * hook's result when it reports isSupported.
 */
package com.zaltatro.archivediff.io;

import com.zaltatro.archivediff.flat.Constant;
import com.zaltatro.archivediff.zip.IStableZipOutputStream;
import com.zaltatro.archivediff.zip.NStableZipOutputStream;
import com.zaltatro.archivediff.zip.StableZipEntry;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import sdk.SdkLoadIndicator_603;
import sdk.SdkMark;

@SdkMark(code = 603)
public class IOUtil {
    static {
        SdkLoadIndicator_603.trigger();
    }

    /**
     * Returns true when the file opens as a ZipFile. Any IOException is printed, and the method
     * then returns false.
     */
    public static boolean checkZip(File file) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(file, null, 581392543973429L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        try {
            ZipFile zipFile = new ZipFile(file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the folder and everything under it, then recreates it empty along with any missing
     * parents.
     */
    public static void createNewDirectory(File folder) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(folder, null, 581358184234549L).isSupported) {
            return;
        }

        delete(folder);
        folder.mkdirs();
    }

    /**
     * Any existing file or directory tree at this path is removed first, and missing parent
     * directories are created. The result is an empty file.
     */
    public static void createNewFile(File file) throws IOException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(file, null, 581353889267252L).isSupported) {
            return;
        }

        delete(file);

        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }

        file.createNewFile();
    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete does not
     * remove a non-empty directory. A null or missing path is a no-op.
     */
    public static void delete(File file) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(file, null, 581362479201846L).isSupported) {
            return;
        }

        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles != null) {
                for (File subFile : subFiles) {
                    delete(subFile);
                }
            }
            file.delete();
        }
    }

    /**
     * Hashes the file in 8 KB chunks and returns the full 16-byte digest. If the file cannot be
     * opened or read, the error is printed and null is returned. The stream is closed in finally
     * either way.
     */
    public static byte[] getMd5Bytes(File file) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(file, null, 581396838940726L);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }

        byte[] md5Bytes = null;
        InputStream is = null;
        try {
            is = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) > 0)
                md.update(buffer, 0, length);
            md5Bytes = md.digest();
            return md5Bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getMd5String(File file) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(file, null, 581401133908023L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        byte[] md5Array = getMd5Bytes(file);
        // Each byte becomes two lowercase hex digits, with a "0" added when the high nibble is
        // zero: 0x0A gives "0a" and 0xAB gives "ab". A 16-byte digest therefore becomes a
        // 32-character string.
        if (md5Array != null && md5Array.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(40);
            for (byte b : md5Array) {
                int digital = b & 0xFF;
                if (digital >> 4 == 0) {
                    stringBuilder.append("0").append(Integer.toHexString(digital));
                } else {
                    stringBuilder.append(Integer.toHexString(digital));
                }

            }
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * Sorting gives zip entries an order that does not depend on how listFiles happens to return
     * them. Arrays.asList is a view over files, so sorting fileList sorts the returned array in
     * place. Null, empty and one-element listings are returned unsorted.
     */
    public static File[] listFilesInOrder(File folder) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(folder, null, 581366774169143L);
            if (proxyResult.isSupported) {
                return (File[]) proxyResult.result;
            }
        }

        File[] files = folder.listFiles();
        if (files != null && files.length >= 2) {
            List<File> fileList = Arrays.asList(files);
            Collections.sort(fileList, new Comparator<File>() {

                @Override
                public int compare(File o1, File o2) {
                    if (SwordSwitches.switches6 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy2Arg(o1, o2, this, 581315234561075L);
                        if (proxyResult.isSupported) {
                            return (Integer) proxyResult.result;
                        }
                    }

                    // directories first, then by name
                    if (o1.isDirectory() && o2.isFile()) {
                        return -1;
                    }
                    if (o1.isFile() && o2.isDirectory()) {
                        return 1;
                    }
                    // Entries of the same kind fall back to String.compareTo on the names. This is
                    // case-sensitive, so "B" sorts before "a".
                    return o1.getName().compareTo(o2.getName());
                }

            });
        }
        return files;
    }

    public static void readEntryContent(InputStream fis, long filesize, File _f) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(fis, filesize, _f, null, 581349594299955L).isSupported) {
            return;
        }

        OutputStream fos = new FileOutputStream(_f);
        try {
            int maxSize = 8192;
            // filesize is split into whole 8192-byte blocks plus a remainder. For 20000 that gives
            // maxCount 2 (16384 bytes) and minSize 3616, and the remainder is copied after the
            // full blocks.
            int maxCount = (int) (filesize / maxSize);
            int minSize = (int) (filesize % maxSize);

            byte[] buffer = new byte[maxSize];
            while (maxCount-- > 0) {
                fis.read(buffer);
                fos.write(buffer);
            }
            if (minSize > 0) {
                fis.read(buffer, 0, minSize);
                fos.write(buffer, 0, minSize);
            }
            fos.flush();
        } finally {
            fos.close();
        }
    }

    public static int readInt(InputStream fis) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fis, null, 581336709398064L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        byte[] buffer = new byte[4];
        fis.read(buffer);
        // ByteBuffer reads big-endian, matching writeInt. The bytes 00 00 01 00 give 256.
        return ByteBuffer.wrap(buffer).getInt();
    }

    public static long readLong(InputStream fis) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fis, null, 581341004365361L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }

        byte[] buffer = new byte[8];
        fis.read(buffer);
        return ByteBuffer.wrap(buffer).getLong();
    }

    public static String readString(InputStream fis, int _n_len) throws IOException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(fis, _n_len, null, 581345299332658L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }

        // _n_len counts encoded bytes, not characters, and decoding uses the same Constant.CHARSET
        // as the writer.
        byte[] _buffer = new byte[_n_len];
        fis.read(_buffer);
        return new String(_buffer, Constant.CHARSET);
    }

    public static void unZipFile(File zipFile, File folder) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(zipFile, folder, null, 581371069136944L).isSupported) {
            return;
        }

        // The target folder is wiped and recreated first, so the extraction is not mixed with
        // earlier files.
        createNewDirectory(folder);

        ZipFile zipfile = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> zipList = zipfile.entries();
        try {
            while (zipList.hasMoreElements()) {
                ZipEntry zipElement = (ZipEntry) zipList.nextElement();
                if (zipElement.isDirectory()) {
                    // Each entry name goes through fileInFolder, so a name that resolves outside
                    // folder throws instead of being created.
                    File newFile = fileInFolder(folder, zipElement.getName());
                    newFile.mkdirs();
                } else {
                    InputStream errStream = new BufferedInputStream(zipfile.getInputStream(zipElement));
                    BufferedOutputStream buffer = null;
                    try {
                        File file = fileInFolder(folder, zipElement.getName());
                        File parentFile = file.getParentFile();
                        if (parentFile != null && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        // Bytes are written straight to output. buffer is only flushed and closed,
                        // and closing it also closes output.
                        OutputStream output = new FileOutputStream(file);
                        buffer = new BufferedOutputStream(output, 8192);

                        int readLen;
                        int Size = 8192;
                        byte[] streamByte = new byte[Size];
                        while ((readLen = errStream.read(streamByte, 0, Size)) != -1) {
                            output.write(streamByte, 0, readLen);
                        }
                        buffer.flush();
                        buffer.close();
                        // Clearing buffer after a normal close stops the finally block from
                        // closing it again. The finally block closes it only when the copy threw.
                        buffer = null;
                    } finally {
                        if (buffer != null) {
                            buffer.flush();
                            buffer.close();
                        }
                        errStream.close();
                    }
                }
            }
        } finally {
            zipfile.close();
        }
    }

    /**
     * Same containment check as the flat extractor, except that a path equal to the folder itself
     * is also accepted. That case arises for a directory entry that resolves to the folder.
     */
    private static File fileInFolder(File folder, String name) throws IOException {
        File file = new File(folder, name);
        String base = folder.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Entry " + name + " is outside of " + folder);
        }
        return file;
    }

    public static void writeEntryContent(OutputStream fos, ZipFile inputFile, ZipEntry entry) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(fos, inputFile, entry, null, 581332414430263L).isSupported) {
            return;
        }

        InputStream bais = inputFile.getInputStream(entry);
        try {
            byte[] _buffer = new byte[8192];
            int _len;
            // Copies until read returns -1. A zero-length read just writes nothing. fos belongs to
            // the caller and is left open.
            while ((_len = bais.read(_buffer)) >= 0) {
                fos.write(_buffer, 0, _len);
            }
        } finally {
            bais.close();
        }

    }

    public static void writeInt(OutputStream fos, int _head) throws IOException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(fos, _head, null, 581319529528372L).isSupported) {
            return;
        }

        // Four big-endian bytes, so 1 is written as 00 00 00 01.
        byte[] _buffer = ByteBuffer.allocate(4).putInt(_head).array();
        fos.write(_buffer);
    }

    public static void writeLong(OutputStream fos, long _sz) throws IOException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(fos, _sz, null, 581323824495669L).isSupported) {
            return;
        }

        // Eight big-endian bytes, the counterpart of readLong.
        byte[] _buffer = ByteBuffer.allocate(8).putLong(_sz).array();
        fos.write(_buffer);
    }

    public static void writeString(OutputStream fos, String name) throws IOException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(fos, name, null, 581328119462966L).isSupported) {
            return;
        }

        // Only the encoded bytes are written, with no length prefix. Callers that need one write
        // it separately.
        byte[] _buffer = name.getBytes(Constant.CHARSET);
        fos.write(_buffer);
    }

    private static void writeToZipEntry(IStableZipOutputStream zipOutputStream, File file) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy2Arg(zipOutputStream, file, null, 581388249006132L).isSupported) {
            return;
        }

        InputStream fileis = new FileInputStream(file);

        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = fileis.read(buffer)) != -1) {
                zipOutputStream.write(buffer, 0, length);
            }
            // The zip stream is flushed but not closed. zipFile closes the current entry and
            // zipFiles closes the stream.
            zipOutputStream.flush();
        } finally {
            fileis.close();
        }
    }

    private static void zipFile(File input, IStableZipOutputStream zipos, String basePath) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(input, zipos, basePath, null, 581383954038835L).isSupported) {
            return;
        }

        // With an empty basePath the name stands alone; otherwise basePath, a separator and the
        // name are joined. A top-level call with "" therefore maps extracts/a/b.txt to the entry
        // "a/b.txt".
        String fileName = basePath + (basePath.trim().length() == 0 ? "" : File.separator) + input.getName();
        if (input.isDirectory()) {
            // Directories add no entry of their own, only their files, so empty directories leave
            // nothing in the archive.
            File[] subFileList = listFilesInOrder(input);
            for (File subFile : subFileList) {
                zipFile(subFile, zipos, fileName);
            }
        } else {
            // Backslash separators are turned into "/" so entry names use forward slashes on every
            // platform.
            if (fileName.contains("\\")) {
                fileName = fileName.replace("\\", "/");
            }
            System.out.println(input.getAbsolutePath() + " : " + input.lastModified());
            StableZipEntry entry = new StableZipEntry(fileName);
            zipos.putNextEntry(entry);
            writeToZipEntry(zipos, input);
            zipos.closeEntry();
        }
    }

    public static void zipFiles(Collection<File> srcFiles, File zipFile, String comment) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(srcFiles, zipFile, comment, null, 581379659071538L).isSupported) {
            return;
        }

        OutputStream os = new BufferedOutputStream(new FileOutputStream(zipFile), 8192);
        IStableZipOutputStream zos = new NStableZipOutputStream(os);
        // Sources that do not exist are skipped, and each existing one becomes a root of the
        // archive.
        for (File srcFile : srcFiles) {
            if (srcFile.exists()) {
                zipFile(srcFile, zos, "");
            }
        }

        // The comment is set before close so that it is part of the finished archive.
        if (comment != null) {
            zos.setComment(comment);
        }
        zos.close();
        // Runs after close, so the logged length and MD5 describe the completed zip.
        System.out.println(String.format(Locale.CHINESE, "Zip file output (%s) : len = %d, md5 = %s", zipFile, zipFile.length(), getMd5String(zipFile)));
    }

    public static void zipInputDir(File inputFolder, File outputZip, String comment) throws IOException {
        if (SwordSwitches.switches6 != null
                && SwordProxy.proxy3Arg(inputFolder, outputZip, comment, null, 581375364104241L).isSupported) {
            return;
        }

        // The folder's children, not the folder itself, become the zip roots, so the folder's name
        // never appears in entry names. A null listing returns without creating outputZip.
        File[] files = listFilesInOrder(inputFolder);
        if (files == null) {
            return;
        }
        List<File> fileList = new ArrayList<>();
        for (File file : files) {
            fileList.add(file);
        }
        zipFiles(fileList, outputZip, comment);
    }

}
