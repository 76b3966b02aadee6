package com.zaltatro.android.voicehelper.action;

import android.content.Context;

import org.json.JSONArray;

/**
 * An action built from a voice recognition result: it says whether it applies, runs against a
 * context (returning the result type its callers report), and gives the reply text, the intent
 * and the reply's JSON data.
 */
public interface RecognizeResultAction {
    boolean isValid();

    int execute(Context context);

    void setVoiceText(String ttsText);

    String getText();

    String getIntent();

    JSONArray getJsonArray();
}
