package lyricloader;

import com.zaltatro.framework.lyric.LyricHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * What the text lyric loaders (lrc, txt) share: reading a file as UTF-8 text, splitting a row into
 * its characters as words with their timing rows (one entry more than the words, the last closing
 * the row), and turning escaped characters back.
 */
final class TextLyricSupport {

    private TextLyricSupport() {
    }

    static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return data;
        }
    }

    static String toText(byte[] bytes) {
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
            text = text.substring(1);
        }
        return text;
    }

    static String unescape(String s) {
        if (s.indexOf('&') < 0) return s;
        return s.replace("&apos;", "'").replace("&quot;", "\"").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    static String[] splitWords(String row) {
        String[] words = new String[row.length()];
        for (int i = 0; i < words.length; i++) {
            words[i] = String.valueOf(row.charAt(i));
        }
        return words;
    }

    /** Word starts (relative to the row) spread evenly over rowDuration, plus the closing entry. */
    static long[] wordBegins(int count, long rowDuration) {
        long[] begins = new long[count + 1];
        for (int i = 0; i <= count; i++) {
            begins[i] = count == 0 ? 0 : rowDuration * i / count;
        }
        return begins;
    }

    static long[] wordDelays(long[] begins) {
        long[] delays = new long[begins.length];
        for (int i = 0; i < begins.length - 1; i++) {
            delays[i] = begins[i + 1] - begins[i];
        }
        return delays;
    }

    static LyricHolder failed(String path, String message) {
        LyricHolder holder = new LyricHolder();
        holder.lyricPath = path;
        holder.failed = true;
        holder.errorMessage = message;
        return holder;
    }
}
