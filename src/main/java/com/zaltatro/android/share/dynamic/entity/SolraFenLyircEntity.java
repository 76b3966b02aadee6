/*
 * Builds timed lyric lines from a LyricData and finds the line for a playback time. Each line
 * holds the joined words of its row, a begin time, a duration and, when the chosen language mode
 * allows, a joined translation or transliteration. The constructor creates an empty list, and load
 * appends rows to it after picking the language mode from the available languages and user
 * settings. findLineIndex, getLine and hasNextLine then read the list. After clearLines the list
 * is null, so load does nothing and those lookups return 0, null or false.
 */
package com.zaltatro.android.share.dynamic.entity;

import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import app.lyric.LyricLanguage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SolraFenLyircEntity {

    private ArrayList<LyricLine> lines;
    private int languageMode;

    /**
     * Set to true by load once data and lines are both non-null, before any rows are parsed.
     */
    private boolean loaded;

    public SolraFenLyircEntity() {
        lines = new ArrayList<LyricLine>();
    }

    public void clearLines() {
        if (lines != null) {
            lines.clear();
            lines = null;
        }
    }

    /**
     * Returns the index of the first line active at time. If no line is active, it returns the
     * line before the first one that starts after time, clamped to 0. If no line starts after
     * time, it returns the last index, or 0 for an empty list. Example with lines at 1000 (500
     * long) and 2000 (500 long): 1200 gives 0, 1700 gives 0, 500 gives 0, and 3000 gives 1.
     */
    public int findLineIndex(long time) {
        if (lines == null) {
            return 0;
        }

        int i = 0;
        int topIndex = -1;
        for (LyricLine line : lines) {
            if (line.isActiveAt(time)) {
                break;
            }
            // Only the first line that begins after time sets topIndex; later ones are ignored.
            if (topIndex == -1) {
                if (time < line.getBeginTime()) {
                    topIndex = i - 1;
                    if (topIndex < 0) {
                        topIndex = 0;
                    }
                }
            }
            i++;
        }

        // The loop ran to the end without finding an active line.
        if (i == getLineCount()) {
            if (topIndex == -1) {
                topIndex = lines.size() - 1;
                if (topIndex < 0) {
                    topIndex = 0;
                }
            }
            return topIndex;
        }
        return i;
    }

    public LyricLine getLine(int index) {
        if (index < 0 || lines == null || index >= lines.size()) {
            return null;
        }

        return lines.get(index);
    }

    public int getLineCount() {
        return lines.size();
    }

    public int getLanguageMode() {
        return languageMode;
    }

    /**
     * True when lineIndex is before the last index; with 3 lines, indices 0 and 1 give true and 2
     * gives false.
     */
    public boolean hasNextLine(int lineIndex) {
        return lines != null && lineIndex < lines.size() - 1;
    }

    public void load(LyricData data) {

        if (data == null) {
            return;
        }

        if (lines == null) {
            return;
        }

        languageMode = chooseLanguageMode(data.getLanguageList());
        loaded = true;
        String mWords[][] = data.getWords();
        long mRowBeginTime[] = data.getRowBeginTime();
        long mRowDelayTime[] = data.getRowDelayTime();

        int rowcount = mWords.length;

        // 1: 翻译, 2: 音译, 0: 原文
        String temp[][] = null;
        if (languageMode == 1) {
            temp = data.getTranslateWords();
        } else if (languageMode == 2) {
            temp = data.getTransliterationWords();
        }

        // If the secondary text has a different row count from the words, the mode falls back to 0
        // with no secondary text, so that rows can be indexed in step below.
        if (temp != null && temp.length != mWords.length) {
            languageMode = 0;
            temp = null;
        }
        String[][] word = temp;

        // The begin-time and delay arrays need at least rowcount entries. Lines are appended
        // rather than replaced, so a second load adds its rows after the existing ones. Each
        // line's index is its row number within that load.
        for (int i = 0; i < rowcount; i++) {
            int count = mWords[i].length;
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < count; j++) {
                text.append(mWords[i][j]);
            }
            StringBuilder transText = null;
            if (word != null) {
                int wordLength = word[i].length;
                transText = new StringBuilder();
                for (int j = 0; j < wordLength; j++) {
                    transText.append(word[i][j]);
                }
            }

            SolraFenLyircEntity.LyricLine line = new SolraFenLyircEntity.LyricLine();
            line.setText(text.toString());
            line.setIndex(i);
            line.setBeginTime(mRowBeginTime[i]);
            line.setDuration(mRowDelayTime[i]);

            if (transText != null) {
                line.setTranslation(transText.toString());
            }
            lines.add(line);
        }
    }

    /**
     * With two languages, the first one present out of Translation, Transliteration and Chinese is
     * checked against its own setting. If that setting is off, the result is the original. With
     * three languages, the settings pick the language from the list, and any other count gives the
     * original.
     */
    private int chooseLanguageMode(List<LyricLanguage> languageList) {
        LyricLanguage targetLanguage = LyricLanguage.Origin;
        if (languageList.size() == 2) {
            LyricLanguage translate = LyricLanguage.Translation;
            LyricLanguage transliteration = LyricLanguage.Transliteration;
            LyricLanguage chinese = LyricLanguage.Chinese;
            if (LyricHelper2.containsItem(languageList, translate)) {
                if (SettingPrefs.getInstance().isLyricTranslateType()) {
                    targetLanguage = LyricLanguage.Translation;
                }
            } else if (LyricHelper2.containsItem(languageList, transliteration)) {
                if (SettingPrefs.getInstance().isLyricTransliterationTypeNew()) {
                    targetLanguage = LyricLanguage.Transliteration;
                }
            } else if (LyricHelper2.containsItem(languageList, chinese)) {
                if (SettingPrefs.getInstance().isLyricChineseType()) {
                    targetLanguage =  LyricLanguage.Chinese;
                }
            }
        } else if(languageList.size() == 3) {
            targetLanguage = SettingPrefs.getInstance().getLyricMultiType(languageList);
        }

        // Chinese, like Origin, yields 0, because only Translation and Transliteration map to a
        // secondary-text mode.
        int languageMode = 0;//默认原文
        //根据选中的语言得到对应的模式
        if (targetLanguage == LyricLanguage.Translation) {
            languageMode = 1;
        } else if (targetLanguage == LyricLanguage.Transliteration) {
            languageMode = 2;
        }

        return languageMode;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public static class LyricLine {

        private long startTime;
        private long duration;
        private int index;
        private String text;
        private String translation;

        public long getBeginTime() {
            return startTime;
        }

        public String getTranslation() {
            return translation;
        }

        public String getText() {
            return text;
        }

        /**
         * The range is half-open: a line starting at 1000 with duration 500 is active from 1000
         * through 1499 but not at 1500.
         */
        public boolean isActiveAt(long timeMS) {

            return timeMS >= startTime && timeMS < startTime + duration;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setBeginTime(long beginTime) {
            this.startTime = beginTime;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }
    }


    /**
     * SOURCE retention keeps this marker annotation out of the compiled class, so it cannot be
     * read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LyricMode {
    }
}
