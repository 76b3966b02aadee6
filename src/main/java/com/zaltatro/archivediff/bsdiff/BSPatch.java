/*
 * Rebuilds the new file from the old one and a BSDiff patch, checking each header number and ctrl
 * entry against the sizes before using it. The patch is read whole into memory, and ctrl, diff and
 * extra are each read through their own gzip stream. Each ctrl entry writes addLen bytes of diff
 * plus old, then copyLen bytes of extra, then moves the old position by seek. Every exit after
 * opening closes the output, but a bad patch found mid-way leaves a partly written new file.
 */
package com.zaltatro.archivediff.bsdiff;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

/**
 * Applies a BSDiff patch. patchLessMemory reads the old file through its RandomAccessFile piece by
 * piece instead of loading it, and streams the new file out. The last extLen bytes of the diff file
 * are not part of the patch. Returns RETURN_SUCCESS (1), else the code of the input found bad.
 */
public class BSPatch {
    public static final int RETURN_SUCCESS = 1;
    public static final int RETURN_DIFF_FILE_ERR = 2;
    public static final int RETURN_OLD_FILE_ERR = 3;
    public static final int RETURN_NEW_FILE_ERR = 4;

    public static int patchLessMemory(RandomAccessFile oldFile, File newFile, File diffFile, int extLen) throws IOException {
        if (oldFile == null || oldFile.length() <= 0) {
            return RETURN_OLD_FILE_ERR;
        }
        if (newFile == null) {
            return RETURN_NEW_FILE_ERR;
        }
        // 32 bytes are the least a patch can have: 8 of magic plus three 8-byte numbers.
        if (diffFile == null || diffFile.length() - extLen < 32) {
            return RETURN_DIFF_FILE_ERR;
        }
        byte[] diff = new byte[(int) (diffFile.length() - extLen)];
        InputStream in = new FileInputStream(diffFile);
        try {
            new DataInputStream(in).readFully(diff);
        } finally {
            in.close();
        }
        if (!Arrays.equals(Arrays.copyOf(diff, 8), BSDiff.MAGIC)) {
            return RETURN_DIFF_FILE_ERR;
        }
        long ctrlLen = readOffset(diff, 8);
        long diffLen = readOffset(diff, 16);
        long newSize = readOffset(diff, 24);
        // The ctrl and diff blocks must fit inside the patch; the extra block takes whatever is
        // left.
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > diff.length) {
            return RETURN_DIFF_FILE_ERR;
        }
        DataInputStream ctrlIn = block(diff, 32, (int) ctrlLen);
        DataInputStream diffIn = block(diff, 32 + (int) ctrlLen, (int) diffLen);
        DataInputStream extraIn = block(diff, 32 + (int) (ctrlLen + diffLen), (int) (diff.length - 32 - ctrlLen - diffLen));

        long oldSize = oldFile.length();
        long oldPos = 0;
        long newPos = 0;
        byte[] ctrlBuf = new byte[24];
        byte[] buffer = new byte[8192];
        byte[] oldBuffer = new byte[8192];
        OutputStream out = new BufferedOutputStream(new FileOutputStream(newFile), 8192);
        try {
            // Stops once newSize bytes are written, so any ctrl entries after that are never read.
            while (newPos < newSize) {
                ctrlIn.readFully(ctrlBuf);
                long addLen = readOffset(ctrlBuf, 0);
                long copyLen = readOffset(ctrlBuf, 8);
                long seek = readOffset(ctrlBuf, 16);
                if (addLen < 0 || copyLen < 0 || newPos + addLen + copyLen > newSize) {
                    return RETURN_DIFF_FILE_ERR;
                }
                // diff bytes added to the old bytes at oldPos; old bytes outside the file count as 0
                long left = addLen;
                while (left > 0) {
                    int n = (int) Math.min(left, buffer.length);
                    diffIn.readFully(buffer, 0, n);
                    // Zero-filled first, so old bytes outside the file add nothing and the diff
                    // byte is written as it is.
                    Arrays.fill(oldBuffer, 0, n, (byte) 0);
                    if (oldPos >= 0 && oldPos < oldSize) {
                        oldFile.seek(oldPos);
                        // With oldSize 100, oldPos 95 and n 10, five old bytes are read and the
                        // last five stay zero.
                        oldFile.readFully(oldBuffer, 0, (int) Math.min(n, oldSize - oldPos));
                    } else if (oldPos < 0 && oldPos + n > 0) {
                        int skip = (int) -oldPos;
                        oldFile.seek(0);
                        // With oldPos -3 and n 10, the first three slots stay zero and up to seven
                        // bytes are read from the start of old.
                        oldFile.readFully(oldBuffer, skip, (int) Math.min(n - skip, oldSize));
                    }
                    for (int i = 0; i < n; i++) {
                        // Byte addition wraps modulo 256, undoing the subtraction BSDiff stored.
                        buffer[i] += oldBuffer[i];
                    }
                    out.write(buffer, 0, n);
                    oldPos += n;
                    left -= n;
                }
                // bytes taken as they are from the extra block
                left = copyLen;
                while (left > 0) {
                    int n = (int) Math.min(left, buffer.length);
                    extraIn.readFully(buffer, 0, n);
                    out.write(buffer, 0, n);
                    left -= n;
                }
                newPos += addLen + copyLen;
                // oldPos has already moved by addLen; seek is added on top and may be negative.
                oldPos += seek;
            }
        } catch (EOFException e) {
            return RETURN_DIFF_FILE_ERR;
        } finally {
            out.close();
        }
        return RETURN_SUCCESS;
    }

    private static DataInputStream block(byte[] data, int off, int len) throws IOException {
        return new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(data, off, len)));
    }

    /** bsdiff's 8-byte little-endian sign-magnitude number (BSDiff.writeOffset). */
    private static long readOffset(byte[] buf, int off) {
        // Inverse of BSDiff.writeOffset: 05 00 00 00 00 00 00 80 reads back as -5.
        long y = buf[off + 7] & 0x7f;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (buf[off + i] & 0xff);
        }
        return (buf[off + 7] & 0x80) != 0 ? -y : y;
    }
}
