package com.zaltatro.framework.lyric.loader.language;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * Reads one language of a lyric's language data (a JSON object of the lyric file) into rows of
 * words, row by row like {@code LyricData.getWords()}.
 */
public interface ILanguageParser {

    String[][] parse(@NonNull JSONObject object);
}
