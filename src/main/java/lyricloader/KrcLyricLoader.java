/*
 * Parses word-timed lyric text into a LyricData of type 1 wrapped in a LyricHolder. load(path)
 * reads the file and passes its bytes to load(bytes, escape) with escaping on. The byte form
 * splits the text into lines, keeps header tags in a map, turns each row line into its row times
 * and per-word arrays, and ignores any other line. The path form returns failures as holders built
 * by TextLyricSupport.failed rather than throwing them.
 */
package lyricloader;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.loader.ILyricLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a word-timed lyric (type 1): "[key:value]" header tags, then rows
 * "[rowStart,rowDuration]&lt;wordOffset,wordDuration,x&gt;word&lt;...&gt;word" (ms; word offsets
 * relative to the row start). Each row's timing arrays hold one entry more than its words: the
 * last closes the row (offset = end of the last word, duration 0).
 * Only the text form is read: an encoded .krc container is not decoded here, it fails with
 * "krc content not readable".
 */
public class KrcLyricLoader implements ILyricLoader {

    private static final Pattern ROW = Pattern.compile("^\\[(\\d+),(\\d+)\\](.*)$");
    /**
     * The optional third number of a word tag is matched and discarded; text before a row's first
     * tag is not taken as a word.
     */
    private static final Pattern WORD = Pattern.compile("<(-?\\d+),(\\d+)(?:,-?\\d+)?>([^<]*)");
    private static final Pattern HEADER_TAG = Pattern.compile("^\\[([A-Za-z#]+):(.*)\\]$");

    @Override
    public LyricHolder load(String path) {
        try {
            // The byte parser does not know the path, so it is set afterwards; exceptions from
            // reading the file or from Long.parseLong on an over-long number all end up in the
            // catch.
            LyricHolder holder = load(TextLyricSupport.readFile(path), true);
            holder.lyricPath = path;
            return holder;
        } catch (Exception e) {
            return TextLyricSupport.failed(path, "krc file read error: " + e.getMessage());
        }
    }

    @Override
    public LyricHolder load(byte[] bytes, boolean escape) {
        if (bytes.length == 0) {
            LyricHolder holder = TextLyricSupport.failed(null, "krc content is empty");
            // Marked as empty so callers can tell it apart from content that has bytes but no
            // rows.
            holder.errorCode = "EmptyContent";
            holder.isEmpty = true;
            return holder;
        }
        String text = TextLyricSupport.toText(bytes);
        HashMap<String, String> headers = new HashMap<>();
        List<Long> rowBegin = new ArrayList<>();
        List<Long> rowDelay = new ArrayList<>();
        List<String[]> rowWords = new ArrayList<>();
        List<long[]> wordBegin = new ArrayList<>();
        List<long[]> wordDelay = new ArrayList<>();
        int lineNo = 0;
        for (String raw : text.split("\r\n|\r|\n")) {
            lineNo++;
            String line = raw.trim();
            if (line.isEmpty()) continue;
            Matcher row = ROW.matcher(line);
            if (!row.matches()) {
                Matcher h = HEADER_TAG.matcher(line);
                // Values are trimmed, and a repeated key keeps its last value.
                if (h.matches()) headers.put(h.group(1), h.group(2).trim());
                continue;
            }
            List<String> words = new ArrayList<>();
            List<Long> begins = new ArrayList<>();
            List<Long> delays = new ArrayList<>();
            Matcher w = WORD.matcher(row.group(3));
            while (w.find()) {
                String word = w.group(3);
                words.add(escape ? TextLyricSupport.unescape(word) : word);
                begins.add(Long.parseLong(w.group(1)));
                delays.add(Long.parseLong(w.group(2)));
            }
            int n = words.size();
            long[] b = new long[n + 1];
            long[] d = new long[n + 1];
            for (int i = 0; i < n; i++) {
                b[i] = begins.get(i);
                d[i] = delays.get(i);
            }
            // Closing entry: words at offsets 0 and 300 lasting 300 and 500 give b = [0, 300, 800]
            // and d = [300, 500, 0], with d[n] left at the array's default 0. A row without word
            // tags still counts, with b = [0] and d = [0].
            b[n] = n == 0 ? 0 : b[n - 1] + d[n - 1];
            rowBegin.add(Long.parseLong(row.group(1)));
            rowDelay.add(Long.parseLong(row.group(2)));
            rowWords.add(words.toArray(new String[0]));
            wordBegin.add(b);
            wordDelay.add(d);
        }
        if (rowWords.isEmpty()) {
            LyricHolder holder = TextLyricSupport.failed(null, "krc content not readable");
            // lineNo has counted every line, blank ones too, so this is the text's total line
            // count.
            holder.line = lineNo;
            holder.lyricSize = bytes.length;
            return holder;
        }
        int rows = rowWords.size();
        // Rows stay in file order; nothing here sorts them.
        long[] rb = new long[rows];
        long[] rd = new long[rows];
        for (int i = 0; i < rows; i++) {
            rb[i] = rowBegin.get(i);
            rd[i] = rowDelay.get(i);
        }
        LyricData data = new LyricData();
        data.setLyricType(1);
        data.setHeaders(headers);
        data.setRowBeginTime(rb);
        data.setRowDelayTime(rd);
        data.setWords(rowWords.toArray(new String[0][]));
        data.setWordBeginTime(wordBegin.toArray(new long[0][]));
        data.setWordDelayTime(wordDelay.toArray(new long[0][]));
        LyricHolder holder = new LyricHolder();
        holder.lyricData = data;
        holder.num = rows;
        holder.lyricSize = bytes.length;
        holder.content = text;
        return holder;
    }
}
