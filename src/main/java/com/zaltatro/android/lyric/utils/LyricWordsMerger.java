/*
 * Builds one display string per lyric line: for each index of the original-word rows, it joins
 * that row's original, translated and transliterated words, with no separator, and stores the
 * result under the line index. Missing translation or transliteration rows are skipped.
 */
package com.zaltatro.android.lyric.utils;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.framework.lyric.LyricData;

/**
 * 把 LyricData 每行的原文、译文、音译拼接后填入 SparseArray<String>
 */
public abstract class LyricWordsMerger {

    /**
     * 按行拼接歌词并写入 stringSparseArray
     *
     * @param data           歌词信息
     * @param stringSparseArray 以行号为键存放拼接结果
     */
    public static void fillLyricLines(LyricData data, SparseArray<String> stringSparseArray) {
        // A null data object or target array leaves the target unchanged.
        if (data != null && stringSparseArray != null) {

            //原文
            String[][] originWords = data.getWords();
            //译文
            String[][] translateWords = data.getTranslateWords();
            //音译
            String[][] transLiterationWords = data.getTransliterationWords();

            // The number of original rows alone decides how many lines are produced. Extra
            // translation rows are ignored. For example, origin[0]={"Hel","lo"} with
            // translate[0]={"你好"} gives "Hello你好".
            if (originWords != null) {
                for (int i = 0; i < originWords.length; i++) {
                    StringBuilder builder = new StringBuilder();
                    appendSegment(builder, i, originWords);
                    appendSegment(builder, i, translateWords);
                    appendSegment(builder, i, transLiterationWords);
                    stringSparseArray.put(i, builder.toString());
                }
            }
        }
    }

    /**
     * Appends nothing when the array is null, shorter than i+1, or has a null row at i. A null
     * word inside a row appends the text "null".
     */
    private static void appendSegment(@NonNull StringBuilder builder, int i, @Nullable String[][] words) {
        if (words == null || i >= words.length) {
            return;
        }
        String[] wordArray = words[i];
        if (wordArray == null) {
            return;
        }
        for (String word : wordArray) {
            builder.append(word);
        }
    }
}
