/*
 * Finds the channel text in an APK file in three steps. It locates the End of Central Directory
 * record at the file's tail and reads the central directory offset from it. It then looks just
 * before that offset for a signing block and scans its id/value pairs for CHANNEL_BLOCK_ID. If
 * there is no such entry it falls back to the archive comment. readMap turns the text into a
 * string map, and readInfo splits off the channel key. Every failure (missing file, bad layout,
 * I/O error, invalid JSON) ends in null rather than an exception.
 */
package channel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the channel values packed into an APK after signing: a JSON object of strings stored as
 * the CHANNEL_BLOCK_ID entry of the APK Signing Block (the block that sits just before the ZIP
 * central directory), or, for APKs without that entry, as the ZIP archive comment.
 */
public final class ApkChannelParser {

    /** ID of the signing-block entry that holds the channel JSON. */
    public static final int CHANNEL_BLOCK_ID = 0x71777777;

    /**
     * The fixed EOCD record is 22 bytes, and its comment length is an unsigned 16-bit field, so
     * the record starts at most 0xffff + 22 bytes before the end of the file.
     */
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int MAX_COMMENT_SIZE = 0xffff;
    private static final long SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private ApkChannelParser() {
    }

    @Nullable
    public static ApkChannelInfo readInfo(File apk) {
        Map<String, String> map = readMap(apk);
        return map == null ? null : ApkChannelInfo.fromMap(map);
    }

    /**
     * The channel values, or null when the file has none or cannot be read.
     */
    @Nullable
    public static Map<String, String> readMap(File apk) {
        String json = readRaw(apk);
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json.trim());
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values that are not strings (numbers, nested objects) are kept as their
                // optString text.
                map.put(key, object.optString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The raw channel text: the signing-block entry first, else the archive comment.
     */
    @Nullable
    public static String readRaw(File apk) {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(apk, "r");
            long[] eocd = findEocd(file);
            if (eocd == null) {
                return null;
            }
            long eocdOffset = eocd[0];
            int commentLength = (int) eocd[1];
            // By the ZIP layout, the central directory offset is the 32-bit field at byte 16 of
            // the EOCD, after the signature, the two disk numbers, the two entry counts and the
            // directory size.
            file.seek(eocdOffset + 16);
            long centralDirOffset = readUInt32(file);
            String fromBlock = readSigningBlockEntry(file, centralDirOffset, CHANNEL_BLOCK_ID);
            if (fromBlock != null) {
                return fromBlock;
            }
            if (commentLength > 0) {
                byte[] comment = new byte[commentLength];
                // The comment begins right after the 22-byte fixed part, and its length was
                // checked in findEocd to reach exactly to the end of the file.
                file.seek(eocdOffset + EOCD_MIN_SIZE);
                file.readFully(comment);
                return new String(comment, StandardCharsets.UTF_8);
            }
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Offset of the End of Central Directory record and its comment length. */
    @Nullable
    private static long[] findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_MIN_SIZE) {
            return null;
        }
        // Candidate comment lengths are tried from 0 upward, so the search moves back from the end
        // of the file. A signature counts only when its length field equals the bytes that follow
        // the fixed record, which rejects signature bytes inside a comment. E.g. for a 100-byte
        // file, maxComment is 78, the tail is the whole file, and the first candidate is at offset
        // 78.
        int maxComment = (int) Math.min(MAX_COMMENT_SIZE, length - EOCD_MIN_SIZE);
        byte[] tail = new byte[maxComment + EOCD_MIN_SIZE];
        long tailStart = length - tail.length;
        file.seek(tailStart);
        file.readFully(tail);
        ByteBuffer buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        for (int comment = 0; comment <= maxComment; comment++) {
            int pos = tail.length - EOCD_MIN_SIZE - comment;
            if (buffer.getInt(pos) == EOCD_SIGNATURE && (buffer.getShort(pos + 20) & 0xffff) == comment) {
                return new long[]{tailStart + pos, comment};
            }
        }
        return null;
    }

    @Nullable
    private static String readSigningBlockEntry(RandomAccessFile file, long centralDirOffset, int wantedId) throws IOException {
        // Room is needed for the 24-byte footer and the 8-byte size field that opens the block.
        if (centralDirOffset < 32) {
            return null;
        }
        // footer: size of block (8), magic (16)
        file.seek(centralDirOffset - 24);
        byte[] footer = new byte[24];
        file.readFully(footer);
        ByteBuffer f = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
        if (f.getLong(8) != SIG_BLOCK_MAGIC_LO || f.getLong(16) != SIG_BLOCK_MAGIC_HI) {
            return null;
        }
        long blockSize = f.getLong(0);
        if (blockSize < 24 || blockSize > Integer.MAX_VALUE - 8) {
            return null;
        }
        // The stored size counts everything after the leading 8-byte size field through the magic.
        // E.g. a directory at 4096 with size 1000 puts the block at 3088, and its 976 bytes of
        // pairs are read from 3096.
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockStart < 0) {
            return null;
        }
        byte[] block = new byte[(int) (blockSize - 24)];
        file.seek(blockStart + 8);
        file.readFully(block);
        ByteBuffer pairs = ByteBuffer.wrap(block).order(ByteOrder.LITTLE_ENDIAN);
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            // Each pair is an 8-byte length, then a 4-byte id, then the value, and the length
            // covers the id and the value. A bad length stops the search with null, so readRaw
            // falls back to the comment.
            if (pairLength < 4 || pairLength > pairs.remaining()) {
                return null;
            }
            int id = pairs.getInt();
            int valueLength = (int) (pairLength - 4);
            if (id == wantedId) {
                byte[] value = new byte[valueLength];
                pairs.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pairs.position(pairs.position() + valueLength);
        }
        return null;
    }

    private static long readUInt32(RandomAccessFile file) throws IOException {
        byte[] b = new byte[4];
        file.readFully(b);
        // The mask keeps offsets of 2^31 and above positive instead of letting them sign-extend.
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
    }
}
