package app.climax;

import android.text.TextUtils;

import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.service.entity.KGTalleRel;

import app.dynamic.share.LyricParser;

import java.util.HashMap;

/**
 * Builds lyric data ready to show, and reads a song's climax from its saved lyric.
 */
public class LyricDataBuilder {

    /**
     * The lyric with every row timed: a row without a duration lasts until the next row begins.
     * Null or row-less data is returned as it is.
     */
    public static LyricData build(LyricData data) {
        return buildLyricData(data, 0L, null);
    }

    /**
     * As build, the last untimed row lasting to the song's end (duration in ms, when above 0).
     * Null or row-less data becomes one row with the track name over the whole duration (when a
     * track name and a duration are given; else it is returned as it is).
     */
    public static LyricData buildLyricData(LyricData data, long duration, String trackName) {
        if (data == null || data.getRowBeginTime() == null || data.getRowBeginTime().length == 0) {
            if (TextUtils.isEmpty(trackName) || duration <= 0) {
                return data;
            }
            LyricData single = new LyricData();
            single.setHeaders(data != null && data.getHeaders() != null ? data.getHeaders() : new HashMap<String, String>());
            single.setRowBeginTime(new long[]{0L});
            single.setRowDelayTime(new long[]{duration});
            single.setWords(new String[][]{{trackName}});
            single.setWordBeginTime(new long[][]{{0L}});
            single.setWordDelayTime(new long[][]{{duration}});
            return single;
        }
        long[] begins = data.getRowBeginTime();
        long[] delays = data.getRowDelayTime();
        long[] timed = new long[begins.length];
        for (int i = 0; i < begins.length; i++) {
            long delay = delays != null && i < delays.length ? delays[i] : 0L;
            if (delay <= 0) {
                long next = i + 1 < begins.length ? begins[i + 1] : duration;
                delay = Math.max(0L, next - begins[i]);
            }
            timed[i] = delay;
        }
        data.setRowDelayTime(timed);
        return data;
    }

    /**
     * The climax of the song by its saved lyric: {start, end} in ms from the first time the most
     * repeated row (the chorus line) begins to the time it begins again. Null when the song has
     * no saved lyric or no row repeats.
     */
    public static long[] getLyricClimax(KGTalleRel wrapper) {
        if (wrapper == null || TextUtils.isEmpty(wrapper.getHashValue())) {
            return null;
        }
        LyricListBean bean = wrapper.getMixId() > 0 ? LyricListDao.getByHashAndEvleLio(wrapper.getHashValue(), wrapper.getMixId()) : null;
        if (bean == null) {
            bean = LyricListDao.getByHash(wrapper.getHashValue());
        }
        if (bean == null || TextUtils.isEmpty(bean.getFileName())) {
            return null;
        }
        LyricHolder holder = LyricParser.parse(bean.getFileName());
        LyricData data = holder.failed ? null : holder.lyricData;
        if (data == null || data.getWords() == null || data.getRowBeginTime() == null) {
            return null;
        }
        String[][] words = data.getWords();
        long[] begins = data.getRowBeginTime();
        int rows = Math.min(words.length, begins.length);
        String[] lines = new String[rows];
        for (int i = 0; i < rows; i++) {
            lines[i] = words[i] == null ? "" : TextUtils.join("", words[i]).trim();
        }
        HashMap<String, Integer> counts = new HashMap<>();
        String chorus = null;
        int best = 1;
        for (String line : lines) {
            if (line.isEmpty()) {
                continue;
            }
            Integer count = counts.get(line);
            int c = count == null ? 1 : count + 1;
            counts.put(line, c);
            if (c > best) {
                best = c;
                chorus = line;
            }
        }
        if (chorus == null) {
            return null;
        }
        long start = -1;
        for (int i = 0; i < rows; i++) {
            if (chorus.equals(lines[i])) {
                if (start < 0) {
                    start = begins[i];
                } else if (begins[i] > start) {
                    return new long[]{start, begins[i]};
                }
            }
        }
        return null;
    }
}
