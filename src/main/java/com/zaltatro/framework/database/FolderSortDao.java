package com.zaltatro.framework.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.android.common.entity.SongClassification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.context2.AppState;

/**
 * The user's own order of the local-music folders (the folder list's custom sort): one entry per
 * folder path with its sort index. LocalMusicDao reads all entries, adds folders that are new and drops
 * folders that are gone.
 */
public class FolderSortDao {
    private static final String PREFS_NAME = "local_music_folder_sort";

    private static SharedPreferences prefs() {
        return AppState.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Every saved folder, with its name (path) and sort index. */
    public static List<SongClassification> queryAll() {
        List<SongClassification> result = new ArrayList<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            if (!(entry.getValue() instanceof Integer)) {
                continue;
            }
            SongClassification sc = new SongClassification();
            sc.setName(entry.getKey());
            sc.setSortIndex((Integer) entry.getValue());
            result.add(sc);
        }
        return result;
    }

    public static void insertAll(List<SongClassification> folders) {
        SharedPreferences.Editor editor = prefs().edit();
        for (SongClassification sc : folders) {
            if (sc != null && sc.getName() != null) {
                editor.putInt(sc.getName(), sc.getSortIndex());
            }
        }
        editor.apply();
    }

    public static void deleteAll(List<SongClassification> folders) {
        SharedPreferences.Editor editor = prefs().edit();
        for (SongClassification sc : folders) {
            if (sc != null && sc.getName() != null) {
                editor.remove(sc.getName());
            }
        }
        editor.apply();
    }
}
