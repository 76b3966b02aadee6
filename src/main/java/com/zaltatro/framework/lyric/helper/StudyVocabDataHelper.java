package com.zaltatro.framework.lyric.helper;

import android.content.Context;
import android.content.SharedPreferences;

import app.context2.AppState;

/**
 * The study-mode vocabulary of a song's lyric (as the lyric search answered it), kept by mix id
 * beside its id (StudyVocabIdHelper).
 */
public class StudyVocabDataHelper {

    private static SharedPreferences prefs() {
        return AppState.getContext().getSharedPreferences("study_vocab_data", Context.MODE_PRIVATE);
    }

    /** The vocabulary kept for the mix id, "" when none. */
    public static String getVocab(String mixId) {
        return prefs().getString(mixId, "");
    }

    public static void saveVocab(String mixId, String vocab) {
        prefs().edit().putString(mixId, vocab == null ? "" : vocab).apply();
    }
}
