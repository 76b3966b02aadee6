package com.zaltatro.framework.lyric.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.context2.AppState;

/**
 * The study-mode vocabulary id of a song's lyric, kept by mix id: the lyric search asked with
 * vocabid (the study-mode player, canLoadPlayerStudyModeVocabData) answers it.
 */
public class StudyVocabIdHelper {

    /** loadVocabId: no id is kept for the song. */
    public static final String NULL_TEXT = "null";
    /** The id kept when the search answered that the lyric has no vocabulary. */
    public static final String NO_WORDS_MARK = "no_words";

    private static SharedPreferences prefs() {
        return AppState.getContext().getSharedPreferences("study_vocab_id", Context.MODE_PRIVATE);
    }

    /** The vocabulary id kept for the mix id, NULL_TEXT when none. */
    public static String loadVocabId(String mixId) {
        return prefs().getString(mixId, NULL_TEXT);
    }

    /** Keeps the id the search answered for the mix id (an empty id keeps NO_WORDS_MARK). */
    public static void saveVocabId(String mixId, String vocabId) {
        prefs().edit().putString(mixId, TextUtils.isEmpty(vocabId) ? NO_WORDS_MARK : vocabId).apply();
    }
}
