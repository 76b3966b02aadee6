/*
 * Reads and writes audiobook chapter rows in program_chapter_info through the content resolver,
 * keyed either by mix id or by song id. bulkInsertChapters and deleteByMixId first check that the
 * mixId column exists, using a flag that is probed lazily and then cached; the song-id methods
 * skip that check. insertOrUpdateInfo calls hasSongRecord to choose between updating the existing
 * rows and inserting a new one. Most failures are reported and returned as -1, false or 0 rather
 * than thrown.
 */
package com.zaltatro.framework.database.localprogram;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;

import java.util.ArrayList;
import java.util.List;

import app.artist.CollectionUtils;
import app.context2.AppState;

/**
 * 一本整本的有声书称之为一本书，一个节目称之为一集/一个章节
 */
public class ProgramChapterInfoDao {
    /**
     * Cached result of the mixId column probe: null means it has not been probed yet or the probe
     * failed, so the next check probes again.
     */
    private static Boolean mixIdColumnExists;

    /**
     * Stores mix id, sort and index for each audiobook-type item with a positive sort; other items
     * are dropped, and no song id is written. Returns -1 for a null or empty array, a missing
     * mixId column, no qualifying item or a failed insert, and otherwise the count returned by
     * bulkInsert.
     */
    public static int bulkInsertChapters(KGMusic[] musics) {
        if (null == musics || musics.length == 0) {
            return -1;
        }

        if (!isMixIdColumnPresent()) {
            DebugLog.logWarning("ProgramChapterInfoDao", "bulkInsert column MixId not exist.");
            return -1;
        }

        List<KGMusic> chapterMusics = new ArrayList<>();
        for (KGMusic music : musics) {
            if (AudiobookPayUtils.isAudiobookType(music.getAudioType()) && music.getSort() > 0) {
                chapterMusics.add(music);
            }
        }
        if (!CollectionUtils.isNotEmpty(chapterMusics)) {
            return -1;
        }

        ContentValues[] infos = new ContentValues[chapterMusics.size()];
        for (int i = 0; i < chapterMusics.size(); i++) {
            KGMusic music = chapterMusics.get(i);
            infos[i] = new ContentValues();
            infos[i].put("mixId", music.getMixId());
            infos[i].put("chapter_sort", music.getSort());
            infos[i].put("chapter_index", music.getAudioIndex());
        }

        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            int chapterInfoInsertNum = resolver.bulkInsert(ProgramChapterContract.CONTENT_URI, infos);
            return chapterInfoInsertNum;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return -1;
        }
    }

    /**
     * Queries the table with "limit 0" appended to the sort order, so the cursor carries the
     * column names but no rows. The flag is set only when a cursor comes back; after an exception
     * or a null cursor it keeps its previous value.
     */
    public static void refreshMixIdColumn() {
        Cursor testCursor = null;
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            testCursor = resolver.query(ProgramChapterContract.CONTENT_URI, null, null, null, "_id" + " limit 0");
            if (testCursor != null) {
                mixIdColumnExists = testCursor.getColumnIndex("mixId") > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (testCursor != null) {
                testCursor.close();
            }
        }
    }

    /**
     * Requires a positive mix id and an existing mixId column and returns -1 otherwise; resolver
     * exceptions are not caught here.
     */
    public static int deleteByMixId(long mixId) {
        if (mixId <= 0) {
            DebugLog.logWarning("ProgramChapterInfoDao", "deleteByMixId mixId err:" + mixId);
            return -1;
        }

        if (!isMixIdColumnPresent()) {
            DebugLog.logWarning("ProgramChapterInfoDao", "deleteByMixId column MixId not exist.");
            return -1;
        }

        ContentResolver resolver = AppState.getContext().getContentResolver();
        return resolver.delete(ProgramChapterContract.CONTENT_URI, "mixId" + " =?", new String[]{String.valueOf(mixId)});
    }

    /**
     * Returns the sort of the first row for the mix id in _id order, falling back to chapter_index
     * when chapter_sort is not positive: a row with sort 0 and index 5 gives 5. Returns -1 for a
     * non-positive mix id, and 0 when no row matches or the query fails.
     */
    public static int getSortByMixId(long mixId) {
        if (mixId <= 0) {
            DebugLog.logWarning("ProgramChapterInfoDao", "getSortByMixId mixId err:" + mixId);
            return -1;
        }
        Cursor cursor = null;
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            String where = "mixId" + " =?";
            String sortOrder = "_id";
            String[] args = new String[]{"" + mixId};
            cursor = resolver.query(ProgramChapterContract.CONTENT_URI, null, where, args, sortOrder);
            if (null != cursor) {
                cursor.moveToFirst();
                // The loop body returns on its first pass, so only the first row is ever read.
                while (!cursor.isAfterLast()) {
                    int sort = cursor.getInt(cursor.getColumnIndexOrThrow("chapter_sort"));
                    if (sort <= 0) {
                        sort = cursor.getInt(cursor.getColumnIndexOrThrow("chapter_index"));
                    }
                    return sort;
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    private static boolean isMixIdColumnPresent() {
        if (null == mixIdColumnExists) {
            refreshMixIdColumn();
        }

        // A failed probe leaves the flag null, which counts as the column being absent.
        return (mixIdColumnExists == null) ? false : mixIdColumnExists;
    }

    /**
     * Rejects a non-positive song id, and the case where index and sort are both below 1; index 3
     * with sort 0 passes. Returns the new row id after an insert, the changed row count after an
     * update, or -1 on rejection or failure.
     */
    public static long insertOrUpdateInfo(long songId, int chapterIndex, int chapterSort) {
        if (songId <= 0) {
            DebugLog.logWarning("ProgramChapterInfoDao", "insertOrUpdateInfo songid err:" + songId);
            return -1;
        }

        if (chapterIndex < 1 && chapterSort < 1) {
            DebugLog.logWarning("ProgramChapterInfoDao", "insertOrUpdateInfo params err.");
            return -1;
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("devuser", "insertOrUpdateInfo[" + songId + "," + chapterIndex + "," + chapterSort + "]");
        }

        // The existence check and the write are two separate resolver calls.
        return hasSongRecord(String.valueOf(songId)) ? updateInfo(songId, chapterIndex, chapterSort) : insertInfo(songId, chapterIndex, chapterSort);
    }

    /**
     * Writes song id, index and sort and leaves mixId unset. Only IllegalArgumentException is
     * caught; any other exception reaches the caller.
     */
    private static long insertInfo(@IntRange(from = -1) long songId, @IntRange(from = Integer.MIN_VALUE) int chapterIndex, @IntRange(from = 0) int chapterSort) {
        ContentValues cv = new ContentValues();
        cv.put("songid", songId);
        cv.put("chapter_index", chapterIndex);
        cv.put("chapter_sort", chapterSort);
        Uri uri = null;
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            uri = resolver.insert(ProgramChapterContract.CONTENT_URI, cv);
        } catch (IllegalArgumentException e) {
            ErrorReporter.report();
        }
        return (uri != null) ? ContentUris.parseId(uri) : -1;
    }

    /**
     * True when at least one row has this song id; false when none does or the query throws.
     */
    public static boolean hasSongRecord(String songId) {
        boolean exit = false;
        Cursor cursor = null;
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            String where = "songid" + " =?";
            String[] args = new String[]{songId + ""};
            cursor = resolver.query(ProgramChapterContract.CONTENT_URI, null, where, args, null);
            if (null != cursor && cursor.getCount() > 0) {
                exit = true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exit;
    }

    /**
     * chapter_index is always overwritten, but chapter_sort only when it is positive, so a call
     * with sort 0 keeps the stored sort. Updates every row with the song id and returns how many
     * changed, or -1 if the update throws.
     */
    private static long updateInfo(@IntRange(from = -1) long songId, @IntRange(from = Integer.MIN_VALUE) int chapterIndex, @IntRange(from = 0) int chapterSort) {
        ContentValues cv = new ContentValues();
        cv.put("chapter_index", chapterIndex);
        if (chapterSort > 0) {
            cv.put("chapter_sort", chapterSort);
        }

        long result = -1;
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            result = resolver.update(ProgramChapterContract.CONTENT_URI, cv, "songid" + " =?", new String[]{songId + ""});
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return result;
    }
}
