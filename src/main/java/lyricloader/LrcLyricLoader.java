/*
 * Parses row-timed lyric text into a LyricData of type 2 wrapped in a LyricHolder. Each line's
 * leading time tags become (time, text index) pairs, so one text can be shown at several times;
 * lines without leading tags are checked as header tags and dropped otherwise. The pairs are then
 * sorted by time and turned into row begin and duration arrays, and the per-row word arrays come
 * from TextLyricSupport. load(path) reads the file, parses it with escaping on and turns any
 * exception into a failed holder.
 */
package lyricloader;

import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.loader.ILyricLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a row-timed .lrc lyric ("[mm:ss.xx]text", several time tags a row allowed, "[key:value]"
 * header tags) into a LyricData of type 2. Each row's characters are its words, timed evenly over
 * the row; a row lasts until the next one starts, the last one as long as the rows on average.
 */
public class LrcLyricLoader implements ILyricLoader {

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");
    private static final Pattern HEADER_TAG = Pattern.compile("^\\[([A-Za-z#]+):(.*)\\]$");
    private static final long DEFAULT_LAST_ROW = 5000;

    @Override
    public LyricHolder load(String path) {
        try {
            LyricHolder holder = load(TextLyricSupport.readFile(path), true);
            holder.lyricPath = path;
            return holder;
        } catch (Exception e) {
            return TextLyricSupport.failed(path, "lrc file read error: " + e.getMessage());
        }
    }

    @Override
    public LyricHolder load(byte[] bytes, boolean escape) {
        String text = TextLyricSupport.toText(bytes);
        HashMap<String, String> headers = new HashMap<>();
        List<long[]> timed = new ArrayList<>(); // {time, index into texts}
        List<String> texts = new ArrayList<>();
        for (String raw : text.split("\r\n|\r|\n")) {
            String line = raw.trim();
            if (line.isEmpty()) continue;
            Matcher m = TIME_TAG.matcher(line);
            int end = 0;
            List<Long> times = new ArrayList<>();
            // Only tags that follow one another from the line start are collected; a time tag
            // later in the line stops the loop and stays in the row text.
            while (m.find() && m.start() == end) {
                long min = Long.parseLong(m.group(1));
                long sec = Long.parseLong(m.group(2));
                long frac = 0;
                String f = m.group(3);
                if (f != null) {
                    frac = Long.parseLong(f);
                    // Fractions are scaled to milliseconds: ".5" gives 500, ".34" gives 340, three
                    // digits are taken as they are, and longer ones keep their first three. For
                    // example, [01:02.34] gives 60000 + 2000 + 340 = 62340.
                    if (f.length() == 1) frac *= 100;
                    else if (f.length() == 2) frac *= 10;
                    else if (f.length() > 3) frac = Long.parseLong(f.substring(0, 3));
                }
                times.add(min * 60000 + sec * 1000 + frac);
                end = m.end();
            }
            if (times.isEmpty()) {
                Matcher h = HEADER_TAG.matcher(line);
                if (h.matches()) headers.put(h.group(1), h.group(2).trim());
                continue;
            }
            String rowText = line.substring(end);
            if (escape) rowText = TextLyricSupport.unescape(rowText);
            texts.add(rowText);
            // Every tag points at the same text index, so "[00:01.00][00:10.00]hi" makes two rows
            // sharing one text.
            for (Long t : times) timed.add(new long[]{t, texts.size() - 1});
        }
        if (timed.isEmpty()) {
            LyricHolder holder = TextLyricSupport.failed(null, "lrc has no timed rows");
            // Empty input lands here as well, since it has no timed lines.
            holder.errorCode = "EmptyContent";
            holder.isEmpty = true;
            return holder;
        }
        // Collections.sort is stable, so rows at equal times keep their file order.
        Collections.sort(timed, (a, b) -> Long.compare(a[0], b[0]));
        int rows = timed.size();
        long[] rowBegin = new long[rows];
        long[] rowDelay = new long[rows];
        for (int i = 0; i < rows; i++) rowBegin[i] = timed.get(i)[0];
        for (int i = 0; i < rows - 1; i++) rowDelay[i] = rowBegin[i + 1] - rowBegin[i];
        // The last row lasts the average gap: begins 0, 4000 and 10000 give (10000 - 0) / 2 =
        // 5000. max(1, ...) keeps the result positive when all begins are equal, and a single row
        // gets DEFAULT_LAST_ROW.
        rowDelay[rows - 1] = rows > 1 ? Math.max(1, (rowBegin[rows - 1] - rowBegin[0]) / (rows - 1)) : DEFAULT_LAST_ROW;

        String[][] words = new String[rows][];
        long[][] wordBegin = new long[rows][];
        long[][] wordDelay = new long[rows][];
        for (int i = 0; i < rows; i++) {
            words[i] = TextLyricSupport.splitWords(texts.get((int) timed.get(i)[1]));
            wordBegin[i] = TextLyricSupport.wordBegins(words[i].length, rowDelay[i]);
            wordDelay[i] = TextLyricSupport.wordDelays(wordBegin[i]);
        }
        LyricData data = new LyricData();
        data.setLyricType(2);
        data.setHeaders(headers);
        data.setRowBeginTime(rowBegin);
        data.setRowDelayTime(rowDelay);
        data.setWords(words);
        data.setWordBeginTime(wordBegin);
        data.setWordDelayTime(wordDelay);
        LyricHolder holder = new LyricHolder();
        holder.lyricData = data;
        holder.num = rows;
        holder.lyricSize = bytes.length;
        holder.content = text;
        return holder;
    }
}
