package app.segment;

import android.content.Context;

import app.context2.AppState;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The word list WordSegmenter stores on first use: one "key=value" line per word (the text to
 * replace, then its replacement), read from the app's assets. The list itself is not part of this
 * tree; without the asset the list is empty and the segmenter keeps text as it is.
 */
public class WordListSource {

    /** Asset holding the list, UTF-8, one entry per line. */
    public static final String ASSET_NAME = "word_segment_list.txt";

    /** The lines of the list; an empty array when the asset is missing or cannot be read. */
    public String[] getLines() {
        List<String> lines = new ArrayList<String>();
        Context context = AppState.getContext();
        if (context == null) {
            return new String[0];
        }
        try (InputStream stream = context.getAssets().open(ASSET_NAME);
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
        } catch (Exception e) {
            return new String[0];
        }
        return lines.toArray(new String[0]);
    }
}
