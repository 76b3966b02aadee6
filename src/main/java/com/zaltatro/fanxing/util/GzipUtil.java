package com.zaltatro.fanxing.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip compression of text.
 */
public class GzipUtil {

    /** The text's bytes in the given charset, gzip-compressed. */
    public static byte[] gzipCompress(String text, String charsetName) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(text.getBytes(charsetName));
        } finally {
            gzip.close();
        }
        return out.toByteArray();
    }
}
