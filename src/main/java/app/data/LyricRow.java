package app.data;

import com.zaltatro.framework.lyric2.NewLyricView;

import java.util.ArrayList;
import java.util.List;

import app.lyric.LyricLanguage;

/**
 * One lyric row of a {@link NewLyricView}: its words as items, each item's metadata keeping the
 * word's times (keys: begin relative to the row start, then duration), the row's second-language
 * words for the chosen language, and the row's begin and duration.
 */
public class LyricRow {

    /** The times of one word: keys[0] begin (relative to the row), keys[1] duration. */
    public static class Metadata {
        private final long[] keys;

        public Metadata(long[] keys) {
            this.keys = keys;
        }

        public long[] getKeys() {
            return keys;
        }
    }

    /** One word of the row. */
    public static class Item {
        public final String text;
        public final Metadata metadata;

        public Item(String text, Metadata metadata) {
            this.text = text;
            this.metadata = metadata;
        }
    }

    private final NewLyricView view;
    private final List<Item> items = new ArrayList<>();
    private final String[] subWords;
    private final long duration;
    private final long begin;
    private final LyricLanguage language;

    public LyricRow(NewLyricView view, String[] words, String[] translateWords, String[] transliterationWords,
                    String[] chineseWords, long duration, long[] wordBegin, long[] wordDelay,
                    LyricLanguage language, long begin) {
        this.view = view;
        this.duration = duration;
        this.begin = begin;
        this.language = language;
        if (language == LyricLanguage.Translation) {
            subWords = translateWords;
        } else if (language == LyricLanguage.Transliteration) {
            subWords = transliterationWords;
        } else if (language == LyricLanguage.Chinese) {
            subWords = chineseWords;
        } else {
            subWords = null;
        }
        if (words != null) {
            for (int i = 0; i < words.length; i++) {
                long b = wordBegin != null && i < wordBegin.length ? wordBegin[i] : 0;
                long d = wordDelay != null && i < wordDelay.length ? wordDelay[i] : 0;
                items.add(new Item(words[i], new Metadata(new long[]{b, d})));
            }
        }
    }

    public List<Item> getItems() {
        return items;
    }

    public long getDuration() {
        return duration;
    }
}
