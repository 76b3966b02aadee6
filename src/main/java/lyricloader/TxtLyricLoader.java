/*
 * Turns plain text into an untimed lyric: the path overload reads the whole file and passes it to
 * the byte overload, which decodes UTF-8 without a leading BOM, keeps each non-blank trimmed line
 * as a row and splits it into one-character words. Every row and word timing array is left
 * zero-filled, and each word timing row is one longer than its words. Read errors and empty text
 * come back as failed holders, not thrown exceptions.
 */
package lyricloader;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.loader.ILyricLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads a plain-text lyric (one row a line, no times) into a LyricData of type 3: every time is 0,
 * each row's characters are its words.
 */
public class TxtLyricLoader implements ILyricLoader {

    @Override
    public LyricHolder load(String path) {
        try {
            // File content is always unescaped; the path is set afterwards because the byte
            // overload never sees it, and this also fills the path of an empty-content failure.
            LyricHolder holder = load(TextLyricSupport.readFile(path), true);
            holder.lyricPath = path;
            return holder;
        } catch (Exception e) {
            // Any exception, such as a missing file, becomes a failed holder carrying the
            // exception's message.
            return TextLyricSupport.failed(path, "txt file read error: " + e.getMessage());
        }
    }

    @Override
    public LyricHolder load(byte[] bytes, boolean escape) {
        String text = TextLyricSupport.toText(bytes);
        List<String> rows = new ArrayList<>();
        // The CRLF alternative comes first so a CRLF pair counts as one break; blank lines it
        // leaves are dropped below.
        for (String raw : text.split("\r\n|\r|\n")) {
            String line = raw.trim();
            // Unescaping runs after trimming, so an &nbsp; at either end survives as a space.
            if (!line.isEmpty()) rows.add(escape ? TextLyricSupport.unescape(line) : line);
        }
        // Text of only whitespace and line breaks ends here, flagged as empty rather than as a
        // read error.
        if (rows.isEmpty()) {
            LyricHolder holder = TextLyricSupport.failed(null, "txt lyric is empty");
            holder.errorCode = "EmptyContent";
            holder.isEmpty = true;
            return holder;
        }
        int n = rows.size();
        String[][] words = new String[n][];
        long[][] wordBegin = new long[n][];
        long[][] wordDelay = new long[n][];
        for (int i = 0; i < n; i++) {
            words[i] = TextLyricSupport.splitWords(rows.get(i));
            // One extra entry for the closing time, as in TextLyricSupport; the arrays stay zero,
            // which gives every word time 0.
            wordBegin[i] = new long[words[i].length + 1];
            wordDelay[i] = new long[words[i].length + 1];
        }
        LyricData data = new LyricData();
        data.setLyricType(3);
        data.setHeaders(new HashMap<String, String>());
        data.setRowBeginTime(new long[n]);
        data.setRowDelayTime(new long[n]);
        data.setWords(words);
        data.setWordBeginTime(wordBegin);
        data.setWordDelayTime(wordDelay);
        LyricHolder holder = new LyricHolder();
        holder.lyricData = data;
        holder.num = n;
        // Size is the raw byte count, BOM included, while content is the decoded text before
        // trimming or unescaping.
        holder.lyricSize = bytes.length;
        holder.content = text;
        return holder;
    }
}
