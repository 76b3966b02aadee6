/*
 * Builds a patch that turns one file into another by loading both files whole into memory and
 * suffix-sorting the old bytes. It then scans the new bytes with a binary search over that order
 * to find long matches. Each match is stretched forward and backward into approximate matches, and
 * the loop writes one ctrl triple per step. Bytes inside a stretch go to the diff block as new
 * minus old. Bytes between stretches go to the extra block as they are. The three blocks are
 * gzipped only after the scan ends, because the header needs their lengths.
 */
package com.zaltatro.archivediff.bsdiff;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * bsdiff (suffix-sorted binary diff) of two files, as ArchivedDiffUtil.diff runs it over the two flat
 * files. Patch layout, read back by BSPatch: "BSDIFF40", ctrl block length, diff block length and new
 * size (8 bytes each), then the gzip'ed ctrl, diff and extra blocks. Each ctrl entry is three numbers:
 * bytes to add from old to new, bytes to copy from the extra block, and the seek in the old file.
 */
public class BSDiff {
    static final byte[] MAGIC = {'B', 'S', 'D', 'I', 'F', 'F', '4', '0'};

    public static void bsdiff(File oldFile, File newFile, File diffFile) throws IOException {
        byte[] oldBuf = readAll(oldFile);
        byte[] newBuf = readAll(newFile);
        // The output is closed in the finally block even when diffing throws; an exception can
        // leave a partly written patch file.
        OutputStream out = new FileOutputStream(diffFile);
        try {
            bsdiff(oldBuf, newBuf, out);
        } finally {
            out.close();
        }
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            // Sizes the buffer to the file length, with 32 as the lowest; the cast to int means
            // the file must fit in one array.
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) Math.max(file.length(), 32));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void bsdiff(byte[] oldBuf, byte[] newBuf, OutputStream out) throws IOException {
        int oldsize = oldBuf.length;
        int newsize = newBuf.length;
        int[] I = new int[oldsize + 1];
        qsufsort(I, new int[oldsize + 1], oldBuf);

        ByteArrayOutputStream ctrlBytes = new ByteArrayOutputStream();
        // Each step covers new[lastscan, scan - lenb) with lenf diff bytes followed by extra extra
        // bytes, and the steps follow each other, so db and eb together never pass newsize.
        byte[] db = new byte[newsize];
        byte[] eb = new byte[newsize];
        int dblen = 0;
        int eblen = 0;

        int scan = 0;
        int len = 0;
        int lastscan = 0;
        int lastpos = 0;
        int lastoffset = 0;
        // One-element array used as an out parameter: search stores the old position of the match
        // it returns here.
        int[] pos = new int[1];
        while (scan < newsize) {
            int oldscore = 0;
            // Jumps past the previous match; scsc marks how far oldscore has already counted, so
            // no byte is counted twice.
            int scsc = scan += len;
            for (; scan < newsize; scan++) {
                len = search(I, oldBuf, newBuf, scan, 0, oldsize, pos);
                // oldscore counts the bytes in [scan, scan + len) that already match old at the
                // current alignment lastoffset.
                for (; scsc < scan + len; scsc++) {
                    if (scsc + lastoffset < oldsize && oldBuf[scsc + lastoffset] == newBuf[scsc]) {
                        oldscore++;
                    }
                }
                // Stops when the match is no more than the current alignment gives (len ==
                // oldscore), or beats it by over 8 bytes; for example len 20 with oldscore 10
                // stops, while len 15 with oldscore 10 keeps scanning.
                if ((len == oldscore && len != 0) || len > oldscore + 8) {
                    break;
                }
                // The byte at scan leaves the window as scan moves on, so its match under the old
                // alignment is taken back out of oldscore.
                if (scan + lastoffset < oldsize && oldBuf[scan + lastoffset] == newBuf[scan]) {
                    oldscore--;
                }
            }
            // A ctrl entry is written only for a really new alignment or at the end of the new
            // file; when len equals oldscore, the current alignment just continues.
            if (len != oldscore || scan == newsize) {
                int s = 0;
                int sf = 0;
                int lenf = 0;
                // Forward stretch from lastscan/lastpos: lenf is the length that maximises 2*s -
                // i, so the stretch keeps at least half its bytes matching; 3 matches in 4 bytes
                // scores 2 and beats 1 match in 1 byte.
                for (int i = 0; lastscan + i < scan && lastpos + i < oldsize; ) {
                    if (oldBuf[lastpos + i] == newBuf[lastscan + i]) {
                        s++;
                    }
                    i++;
                    if (s * 2 - i > sf * 2 - lenf) {
                        sf = s;
                        lenf = i;
                    }
                }
                int lenb = 0;
                if (scan < newsize) {
                    s = 0;
                    int sb = 0;
                    // Backward stretch from the new match at scan/pos[0], by the same score, not
                    // running back past lastscan or before the start of old.
                    for (int i = 1; scan >= lastscan + i && pos[0] >= i; i++) {
                        if (oldBuf[pos[0] - i] == newBuf[scan - i]) {
                            s++;
                        }
                        if (s * 2 - i > sb * 2 - lenb) {
                            sb = s;
                            lenb = i;
                        }
                    }
                }
                // When the two stretches overlap, the overlap is split at the point that keeps the
                // most forward matches minus backward matches, so no new byte is covered twice.
                if (lastscan + lenf > scan - lenb) {
                    int overlap = (lastscan + lenf) - (scan - lenb);
                    s = 0;
                    int ss = 0;
                    int lens = 0;
                    for (int i = 0; i < overlap; i++) {
                        if (newBuf[lastscan + lenf - overlap + i] == oldBuf[lastpos + lenf - overlap + i]) {
                            s++;
                        }
                        if (newBuf[scan - lenb + i] == oldBuf[pos[0] - lenb + i]) {
                            s--;
                        }
                        if (s > ss) {
                            ss = s;
                            lens = i + 1;
                        }
                    }
                    lenf += lens - overlap;
                    lenb -= lens;
                }
                for (int i = 0; i < lenf; i++) {
                    // Stored as a byte difference that wraps modulo 256; BSPatch adds the old byte
                    // back to undo it.
                    db[dblen + i] = (byte) (newBuf[lastscan + i] - oldBuf[lastpos + i]);
                }
                // The gap between the two stretches; after the overlap split it is zero or more,
                // and those bytes go to extra unchanged.
                int extra = (scan - lenb) - (lastscan + lenf);
                System.arraycopy(newBuf, lastscan + lenf, eb, eblen, extra);
                dblen += lenf;
                eblen += extra;
                writeOffset(ctrlBytes, lenf);
                writeOffset(ctrlBytes, extra);
                // The seek to apply in old after this entry: from the end of the forward stretch
                // to the start of the backward stretch, which may be negative.
                writeOffset(ctrlBytes, (pos[0] - lenb) - (lastpos + lenf));
                // The next step starts where this backward stretch begins; lastoffset is old
                // position minus new position of the current match, used by the oldscore checks.
                lastscan = scan - lenb;
                lastpos = pos[0] - lenb;
                lastoffset = pos[0] - scan;
            }
        }

        // The header stores the gzipped lengths of ctrl and diff; the extra block is whatever
        // follows them.
        byte[] ctrl = gzip(ctrlBytes.toByteArray(), 0, ctrlBytes.size());
        byte[] diff = gzip(db, 0, dblen);
        byte[] extra = gzip(eb, 0, eblen);
        DataOutputStream header = new DataOutputStream(out);
        header.write(MAGIC);
        ByteArrayOutputStream numbers = new ByteArrayOutputStream(24);
        writeOffset(numbers, ctrl.length);
        writeOffset(numbers, diff.length);
        // The new size tells BSPatch when to stop reading ctrl entries.
        writeOffset(numbers, newsize);
        header.write(numbers.toByteArray());
        header.write(ctrl);
        header.write(diff);
        header.write(extra);
        header.flush();
    }

    private static byte[] gzip(byte[] data, int off, int len) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(bos);
        gz.write(data, off, len);
        // finish writes the gzip trailer before the bytes are taken.
        gz.finish();
        gz.close();
        return bos.toByteArray();
    }

    /** bsdiff's 8-byte little-endian sign-magnitude number. */
    static void writeOffset(ByteArrayOutputStream out, long value) {
        // Sign-magnitude encoding: -5 is written as 05 00 00 00 00 00 00 80, with the sign bit set
        // in the last byte.
        long y = value < 0 ? -value : value;
        byte[] buf = new byte[8];
        for (int i = 0; i < 8; i++) {
            buf[i] = (byte) (y & 0xff);
            y >>>= 8;
        }
        if (value < 0) {
            buf[7] |= (byte) 0x80;
        }
        out.write(buf, 0, 8);
    }

    private static int matchlen(byte[] oldBuf, int oldStart, byte[] newBuf, int newStart) {
        // Counts equal leading bytes, limited by the shorter of the two tails.
        int end = Math.min(oldBuf.length - oldStart, newBuf.length - newStart);
        int i = 0;
        while (i < end && oldBuf[oldStart + i] == newBuf[newStart + i]) {
            i++;
        }
        return i;
    }

    /**
     * Compares bytes as unsigned; when one tail is a prefix of the other, the result is 0.
     */
    private static int compare(byte[] oldBuf, int oldStart, byte[] newBuf, int newStart) {
        int n = Math.min(oldBuf.length - oldStart, newBuf.length - newStart);
        for (int i = 0; i < n; i++) {
            int a = oldBuf[oldStart + i] & 0xff;
            int b = newBuf[newStart + i] & 0xff;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    private static int search(int[] I, byte[] oldBuf, byte[] newBuf, int newStart, int st, int en, int[] pos) {
        // Binary search over the sorted suffixes in I[st..en] for the new tail at newStart, ending
        // with two neighbours st and en that differ by one.
        while (en - st >= 2) {
            int x = st + (en - st) / 2;
            if (compare(oldBuf, I[x], newBuf, newStart) < 0) {
                st = x;
            } else {
                en = x;
            }
        }
        int x = matchlen(oldBuf, I[st], newBuf, newStart);
        int y = matchlen(oldBuf, I[en], newBuf, newStart);
        // Keeps the neighbour with the longer match, and en on a tie; its old offset goes to
        // pos[0].
        if (x > y) {
            pos[0] = I[st];
            return x;
        }
        pos[0] = I[en];
        return y;
    }

    private static void qsufsort(int[] I, int[] V, byte[] oldBuf) {
        int oldsize = oldBuf.length;
        int[] buckets = new int[256];
        // Bucket sort by first byte: after the prefix sums, buckets[c] counts the bytes <= c, and
        // the shift makes it count the bytes < c.
        for (int i = 0; i < oldsize; i++) {
            buckets[oldBuf[i] & 0xff]++;
        }
        for (int i = 1; i < 256; i++) {
            buckets[i] += buckets[i - 1];
        }
        for (int i = 255; i > 0; i--) {
            buckets[i] = buckets[i - 1];
        }
        buckets[0] = 0;
        for (int i = 0; i < oldsize; i++) {
            // Pre-increment fills slots from 1, since slot 0 belongs to the empty suffix;
            // afterwards buckets[c] is the last index of group c.
            I[++buckets[oldBuf[i] & 0xff]] = i;
        }
        I[0] = oldsize;
        for (int i = 0; i < oldsize; i++) {
            // V gives each suffix its group number, which is the last index of its group in I.
            V[i] = buckets[oldBuf[i] & 0xff];
        }
        V[oldsize] = 0;
        for (int i = 1; i < 256; i++) {
            if (buckets[i] == buckets[i - 1] + 1) {
                I[buckets[i]] = -1;
            }
        }
        I[0] = -1;
        // Each pass doubles h, the prefix length the groups are sorted by, until I[0] marks one
        // sorted run covering all oldsize + 1 slots.
        for (int h = 1; I[0] != -(oldsize + 1); h += h) {
            int len = 0;
            int i = 0;
            while (i < oldsize + 1) {
                // A negative I[i] is minus the length of a sorted run; neighbouring runs are added
                // into len and written back as one run.
                if (I[i] < 0) {
                    len -= I[i];
                    i -= I[i];
                } else {
                    if (len != 0) {
                        I[i - len] = -len;
                    }
                    // An unsorted group ends at its group number, so its length is V[I[i]] + 1 -
                    // i; it is refined by the rank found h bytes further on.
                    len = V[I[i]] + 1 - i;
                    split(I, V, i, len, h);
                    i += len;
                    len = 0;
                }
            }
            if (len != 0) {
                I[i - len] = -len;
            }
        }
        // V now holds each suffix's rank, and inverting it gives the sorted order in I.
        for (int i = 0; i < oldsize + 1; i++) {
            I[V[i]] = i;
        }
    }

    private static void split(int[] I, int[] V, int start, int len, int h) {
        int i;
        int j;
        int k;
        int x;
        int tmp;
        // For small groups, each round moves the items with the smallest key to the front, gives
        // them their last index as group number, and marks a single item as sorted.
        if (len < 16) {
            for (k = start; k < start + len; k += j) {
                j = 1;
                x = V[I[k] + h];
                for (i = 1; k + i < start + len; i++) {
                    if (V[I[k + i] + h] < x) {
                        x = V[I[k + i] + h];
                        j = 0;
                    }
                    if (V[I[k + i] + h] == x) {
                        tmp = I[k + j];
                        I[k + j] = I[k + i];
                        I[k + i] = tmp;
                        j++;
                    }
                }
                for (i = 0; i < j; i++) {
                    V[I[k + i]] = k + j - 1;
                }
                if (j == 1) {
                    I[k] = -1;
                }
            }
            return;
        }
        // For larger groups, a three-way partition around the middle item's key: [start, jj) holds
        // smaller keys, [jj, kk) equal keys, and the rest larger keys.
        x = V[I[start + len / 2] + h];
        int jj = 0;
        int kk = 0;
        for (i = start; i < start + len; i++) {
            if (V[I[i] + h] < x) {
                jj++;
            }
            if (V[I[i] + h] == x) {
                kk++;
            }
        }
        jj += start;
        kk += jj;
        i = start;
        j = 0;
        k = 0;
        while (i < jj) {
            if (V[I[i] + h] < x) {
                i++;
            } else if (V[I[i] + h] == x) {
                tmp = I[i];
                I[i] = I[jj + j];
                I[jj + j] = tmp;
                j++;
            } else {
                tmp = I[i];
                I[i] = I[kk + k];
                I[kk + k] = tmp;
                k++;
            }
        }
        while (jj + j < kk) {
            if (V[I[jj + j] + h] == x) {
                j++;
            } else {
                tmp = I[jj + j];
                I[jj + j] = I[kk + k];
                I[kk + k] = tmp;
                k++;
            }
        }
        // The smaller part is split before the equal part gets its group number kk - 1, and the
        // larger part after.
        if (jj > start) {
            split(I, V, start, jj - start, h);
        }
        for (i = 0; i < kk - jj; i++) {
            V[I[jj + i]] = kk - 1;
        }
        if (jj == kk - 1) {
            I[jj] = -1;
        }
        if (start + len > kk) {
            split(I, V, kk, start + len - kk, h);
        }
    }
}
