/*
 * Reads and writes rows of the lyriclist table through the app ContentResolver at
 * LyricListContract.lyricListIdUri. readBean turns each row into a LyricListBean, and
 * toContentValues with putUsers turns a bean back into column values. Most lookups and updates
 * come in pairs: one keyed by the numeric lyric_id and one keyed by the text lyric_download_id,
 * with an IdOrDownloadId wrapper that picks one by whether the key text parses to a positive int.
 * Optional columns are read or written only after the has...Column checks, whose results are
 * cached in static volatile flags shared by every method. Caught exceptions are reported and
 * turned into null, empty, false, true or -1 results.
 */
package com.zaltatro.framework.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.database.util.TableUtils;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.lyric.OnlineLyricDownloader;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.lyric.protocol.LyricAuthorBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static, so no instance state exists; the only shared state is the
 * column-presence cache in the flags below.
 */
public class LyricListDao {
    /**
     * Cached results of TableUtils.hasColumn for optional lyriclist columns. Null means not yet
     * checked, and nothing ever resets a flag to null, so each column is normally looked up once
     * per process and a column added later in the same process is not noticed. volatile makes a
     * value written by one thread visible to the others, but two threads may both run the first
     * check.
     */
    private static volatile Boolean in_lab_flag = null;
    private static volatile Boolean kg_svr_ver_flag = null;

    /**
     * The pt, in_lab, trans_id and mix_song_id flags are chained: finding lyric_pt, lyric_in_lab
     * or lyric_trans_id sets the flags checked after it to TRUE, which can turn a stored false
     * into true.
     */
    private static volatile Boolean pt_flag = null;
    private static volatile Boolean trans_id_flag = null;
    private static volatile Boolean mix_song_id_flag = null;

    private static volatile Boolean download_id_flag = null;
    private static volatile Boolean quality_type_flag = null;

    /**
     * Filled by getSpecialIdColumn, and that method tests for the lyric_mix_song_id column, so
     * this flag and mix_song_id_flag answer the same schema question.
     */
    private static volatile Boolean special_id_flag = null;

    /**
     * Looks up by numeric id but only among rows whose lyric_special_id equals the empty string,
     * so a row stored with any other special id is not returned here.
     */
    public static LyricListBean getById(int i10) {
        return getByIdAndSpecialId(i10, "");
    }

    /**
     * Returns the first row whose lyric_id and lyric_special_id both match, or null when none
     * matches or the query throws. The id is bound as decimal text, so 42 is passed as "42". No
     * sort order is given, so with several matches the provider's order decides.
     */
    public static LyricListBean getByIdAndSpecialId(int i10, String str) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            cursor = contentResolver.query(uri, null, "lyric_id =? AND lyric_special_id =?", new String[]{String.valueOf(i10), str}, null);
            if (cursor != null && cursor.moveToFirst()) {
                LyricListBean readBean = readBean(cursor);
                // The cursor is closed here before returning; the finally block tests isClosed, so
                // it does not close the cursor a second time.
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return readBean;
            }
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same lookup as getByIdAndSpecialId, keyed by the text lyric_download_id instead of the
     * numeric id; null when nothing matches or on failure.
     */
    public static LyricListBean getByDownloadIdAndSpecialId(String str, String str2) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            cursor = contentResolver.query(uri, null, "lyric_download_id =? AND lyric_special_id =?", new String[]{str, str2}, null);
            if (cursor != null && cursor.moveToFirst()) {
                LyricListBean readBean = readBean(cursor);
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return readBean;
            }
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the first row whose lyric_mix_song_id equals the given text, whatever its special id
     * or quality type; with several such rows the provider's default order picks the one returned.
     */
    public static LyricListBean getByEvleLioId(String str) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            cursor = contentResolver.query(uri, null, "lyric_mix_song_id =?", new String[]{str}, null);
            if (cursor != null && cursor.moveToFirst()) {
                LyricListBean readBean = readBean(cursor);
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return readBean;
            }
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns the first row with the given lyric_special_id in the provider's order, or null when
     * none matches or the query fails.
     */
    public static LyricListBean getBySpecialId(String str) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            cursor = contentResolver.query(uri, null, "lyric_special_id =?", new String[]{str}, null);
            if (cursor != null && cursor.moveToFirst()) {
                LyricListBean readBean = readBean(cursor);
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return readBean;
            }
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Dispatches on the key text: "123" yields 123 and is looked up as lyric_id, while text that
     * does not yield a positive int is looked up as lyric_download_id. Both paths match only rows
     * whose special id is the empty string.
     */
    public static LyricListBean findByIdOrDownloadId(String str) {
        int parseIntOrDefault = StringUtils2.parseIntOrDefault(str, 0);
        return parseIntOrDefault > 0 ? getByIdAndSpecialId(parseIntOrDefault, "") : getByDownloadIdAndSpecialId(str, "");
    }

    /**
     * Matches by hash alone, since an evleLioId of 0 drops the mix id condition, and so gets the
     * user-set, then krc, then first-row choice of getByHashAndEvleLio.
     */
    public static LyricListBean getByHash(String str) {
        return getByHashAndEvleLio(str, 0L);
    }

    /**
     * Case-insensitive hash match returning the first row only, with no preference among several
     * matching rows. Failures are printed with printStackTrace rather than sent to DebugLog, and
     * null is returned.
     */
    public static LyricListBean getByHashNoCase(String str) {
        Cursor cursor = null;
        try {
            // The inner try handles query and read failures; the outer try-finally closes the
            // cursor on every exit, including throwables that are not Exceptions.
            try {
                cursor = AppState.getContext().getContentResolver().query(LyricListContract.lyricListIdUri, null, "lyric_song_hash =? COLLATE NOCASE", new String[]{str}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    LyricListBean readBean = readBean(cursor);
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    return readBean;
                }
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            // Reached when no row matched or the query threw; the cursor is closed before null is
            // returned, and the finally block then sees it is already closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * A evleLioId of 0 means only the hash is matched. All matching rows are loaded so the
     * priority rule below can choose among them. The result is null when nothing matches or on
     * failure.
     */
    public static LyricListBean getByHashAndEvleLio(String str, long j10) {
        // With j10 equal to 0 only the hash is compared, case-insensitively. Otherwise the mix id
        // must match too; COLLATE binds to the single comparison in front of it, so NOCASE then
        // applies only to the lyric_mix_song_id test and the hash test uses the column's own
        // collation.
        String str2 = j10 == 0 ? "lyric_song_hash =? COLLATE NOCASE" : "lyric_song_hash =? and lyric_mix_song_id =? COLLATE NOCASE";
        ArrayList<LyricListBean> arrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            try {
                ContentResolver contentResolver = AppState.getContext().getContentResolver();
                Uri uri = LyricListContract.lyricListIdUri;
                // The argument array must line up with the placeholders in str2: one value for the
                // hash alone, or the hash plus the mix id as decimal text when j10 is non-zero.
                cursor = contentResolver.query(uri, null, str2, (j10 == 0) ? new String[]{str} : new String[]{str, String.valueOf(j10)}, null);
                if (cursor != null) {
                    // moveToFirst on an empty cursor leaves it after the last row, so the loop
                    // adds nothing and the method falls through to return null.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        arrayList.add(readBean(cursor));
                        cursor.moveToNext();
                    }
                }
                if (!arrayList.isEmpty()) {
                    // 优先用户设置的歌词，其次krc格式的，最后取第一条
                    for (LyricListBean bean : arrayList) {
                        if (bean.isUserSet()) {
                            return bean;
                        }
                    }
                    // The krc test is case-sensitive and checks only the end of the name. For
                    // example, with rows x.lrc and y.krc, neither set by the user, y.krc is
                    // returned; if x.lrc is user-set it wins in the loop above instead.
                    for (LyricListBean bean : arrayList) {
                        String fileName = bean.getFileName();
                        if (!TextUtils.isEmpty(fileName) && fileName.endsWith("krc")) {
                            return bean;
                        }
                    }
                    // Neither rule picked a row, so the first row in the provider's order is used.
                    return arrayList.get(0);
                }
            } catch (Exception e10) {
                DebugLog.reportException(e10);
            }
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Builds one OR clause with a placeholder per non-empty hash. For ["a", "b"] the selection is
     * "lyric_song_hash=? or lyric_song_hash=? COLLATE NOCASE" with arguments a and b, and the
     * trailing COLLATE applies only to the last comparison. Only the first returned row is read,
     * so with several matches the provider's order decides which bean comes back.
     */
    public static LyricListBean getByHashes(ArrayList<String> arrayList) {
        int size = arrayList.size();
        StringBuilder sb2 = new StringBuilder();
        ArrayList<String> selectionArgs = new ArrayList<>();
        for (int i10 = 0; i10 < size; i10++) {
            String str = arrayList.get(i10);
            // Empty or null hashes are skipped without a placeholder, which keeps the argument
            // list the same length as the placeholders in the selection.
            if (!TextUtils.isEmpty(str)) {
                if (i10 != 0) {
                    sb2.append(" or ");
                }
                sb2.append("lyric_song_hash");
                sb2.append("=?");
                selectionArgs.add(str);
            }
        }
        sb2.append(" COLLATE NOCASE");
        Cursor cursor = null;
        try {
            try {
                cursor = AppState.getContext().getContentResolver().query(LyricListContract.lyricListIdUri, null, sb2.toString(), selectionArgs.toArray(new String[0]), null);
                if (cursor != null && cursor.moveToFirst()) {
                    LyricListBean readBean = readBean(cursor);
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    return readBean;
                }
            } catch (Exception e10) {
                e10.printStackTrace();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Matches lyric_file_name with the column's own collation, unlike getByFileNameNoCase, and
     * returns the first row or null; getDefaultOffset and getAudioHashOrId build on this lookup.
     */
    public static LyricListBean getByFileName(String str) {
        Cursor cursor = null;
        try {
            try {
                cursor = AppState.getContext().getContentResolver().query(LyricListContract.lyricListIdUri, null, "lyric_file_name =?", new String[]{str}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    LyricListBean readBean = readBean(cursor);
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    return readBean;
                }
            } catch (Exception e10) {
                DebugLog.reportException(e10);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Same as getByFileName but compares the file name with SQLite NOCASE, which folds only ASCII
     * letters, so "A.krc" matches "a.krc".
     */
    public static LyricListBean getByFileNameNoCase(String str) {
        Cursor cursor = null;
        try {
            try {
                cursor = AppState.getContext().getContentResolver().query(LyricListContract.lyricListIdUri, null, "lyric_file_name =? COLLATE NOCASE", new String[]{str}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    LyricListBean readBean = readBean(cursor);
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    return readBean;
                }
            } catch (Exception e10) {
                DebugLog.reportException(e10);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Removes every row with exactly this file name; a failure is reported and otherwise ignored,
     * and the number of deleted rows is not returned.
     */
    public static void deleteByFileName(String str) {
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.delete(uri, "lyric_file_name =?", new String[]{str});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Deletes the rows of this file name except those whose lyric_id equals str2, which is bound
     * as given without parsing. Rows with a NULL lyric_id make the <> test unknown and are kept as
     * well.
     */
    public static void deleteByFileNameExcludingId(String str, String str2) {
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.delete(uri, "lyric_file_name = ? AND lyric_id <> ?", new String[]{str, str2});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Keeps only the rows of this file name whose lyric_special_id equals str2; rows with a NULL
     * special id are kept too, since <> against NULL is not true in SQL.
     */
    public static void deleteByFileNameExcludingSpecialId(String str, String str2) {
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.delete(uri, "lyric_file_name = ? AND lyric_special_id <> ?", new String[]{str, str2});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * A row is removed only when its file name, download id and mix song id all equal the given
     * texts.
     */
    public static void deleteByFileNameDownloadIdEvleLio(String str, String str2, String str3) {
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.delete(uri, "lyric_file_name = ? AND lyric_download_id = ? AND lyric_mix_song_id = ?;", new String[]{str, str2, str3});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Chooses the lyric_id form when str2 parses to a positive int, otherwise the download-id
     * form; in both cases str2 names the rows of this file name to keep.
     */
    public static void deleteByFileNameExcludingIdOrDownloadId(String str, String str2) {
        if (StringUtils2.parseIntOrDefault(str2, 0) > 0) {
            deleteByFileNameExcludingId(str, str2);
        } else {
            deleteByFileNameExcludingDownloadId(str, str2);
        }
    }

    /**
     * Download-id counterpart of deleteByFileNameExcludingId; rows whose lyric_download_id is NULL
     * compare as unknown and are kept.
     */
    public static void deleteByFileNameExcludingDownloadId(String str, String str2) {
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.delete(uri, "lyric_file_name = ? AND lyric_download_id <> ?", new String[]{str, str2});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Sets lyric_file_name to str3 on every row matching both special id str and hash str2; the
     * hash compare has no NOCASE, so it uses the column's collation.
     */
    public static void updateFileNameBySpecialIdHash(String str, String str2, String str3) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_file_name", str3);
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, contentValues, "lyric_special_id =? AND lyric_song_hash =?", new String[]{str, str2});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Same as updateFileNameBySpecialIdHash keyed by download id; String.valueOf turns a null id
     * into the text "null", which is then bound as an ordinary value.
     */
    public static void updateFileNameByDownloadIdHash(String str, String str2, String str3) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_file_name", str3);
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, contentValues, "lyric_download_id =? AND lyric_song_hash =?", new String[]{String.valueOf(str), str2});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * A key that parses to a positive int, such as "7", updates by lyric_id 7 through
     * updateFileNameByIdHash; any other key is used as a download id.
     */
    public static void updateFileNameByIdOrDownloadIdHash(String str, String str2, String str3) {
        int parseIntOrDefault = StringUtils2.parseIntOrDefault(str, 0);
        if (parseIntOrDefault > 0) {
            updateFileNameByIdHash(parseIntOrDefault, str2, str3);
        } else {
            updateFileNameByDownloadIdHash(str, str2, str3);
        }
    }

    /**
     * Returns default_offset of the first row with exactly this file name, or -1 when no row is
     * found or the lookup fails; a stored offset of -1 looks the same to the caller as a missing
     * row.
     */
    public static long getDefaultOffset(String str) {
        LyricListBean byFileName = getByFileName(str);
        if (byFileName == null) {
            return -1L;
        }
        return byFileName.getOffSet();
    }

    /**
     * Returns false when at least one row has this lyric_id and hash, and true when none does or
     * the query throws an Exception.
     */
    public static boolean existsByIdAndHash(int i10, String str) {
        Cursor cursor = null;
        try {
            try {
                ContentResolver contentResolver = AppState.getContext().getContentResolver();
                Uri uri = LyricListContract.lyricListIdUri;
                cursor = contentResolver.query(uri, null, "lyric_id=? AND lyric_song_hash =?", new String[]{String.valueOf(i10), str}, null);
                // Only the row count is needed here, so no row is read into a bean.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return false;
                }
            } catch (Exception e10) {
                DebugLog.reportException(e10);
            }
            if (cursor != null) {
                cursor.close();
            }
            return true;
        } catch (Throwable th2) {
            if (cursor != null) {
                cursor.close();
            }
            throw th2;
        }
    }

    /**
     * Same rule as existsByIdAndHash for the special id and hash: false when a matching row
     * exists, true when none does or on failure.
     */
    public static boolean existsBySpecialIdAndHash(String str, String str2) {
        Cursor cursor = null;
        try {
            try {
                ContentResolver contentResolver = AppState.getContext().getContentResolver();
                Uri uri = LyricListContract.lyricListIdUri;
                cursor = contentResolver.query(uri, null, "lyric_special_id=? AND lyric_song_hash =?", new String[]{str, str2}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return false;
                }
            } catch (Exception e10) {
                DebugLog.reportException(e10);
            }
            if (cursor != null) {
                cursor.close();
            }
            return true;
        } catch (Throwable th2) {
            if (cursor != null) {
                cursor.close();
            }
            throw th2;
        }
    }

    /**
     * Same rule keyed by download id; a null id is bound as the text "null" through
     * String.valueOf.
     */
    public static boolean existsByDownloadIdAndHash(String str, String str2) {
        Cursor cursor = null;
        try {
            try {
                ContentResolver contentResolver = AppState.getContext().getContentResolver();
                Uri uri = LyricListContract.lyricListIdUri;
                cursor = contentResolver.query(uri, null, "lyric_download_id=? AND lyric_song_hash =?", new String[]{String.valueOf(str), str2}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return false;
                }
            } catch (Exception e10) {
                DebugLog.reportException(e10);
            }
            if (cursor != null) {
                cursor.close();
            }
            return true;
        } catch (Throwable th2) {
            if (cursor != null) {
                cursor.close();
            }
            throw th2;
        }
    }

    /**
     * A positive int key goes to existsByIdAndHash, anything else to existsByDownloadIdAndHash;
     * the return value keeps their meaning, false when a row was found.
     */
    public static boolean existsByIdOrDownloadIdAndHash(String str, String str2) {
        int parseIntOrDefault = StringUtils2.parseIntOrDefault(str, 0);
        return parseIntOrDefault > 0 ? existsByIdAndHash(parseIntOrDefault, str2) : existsByDownloadIdAndHash(str, str2);
    }

    /**
     * Rewrites the five lyric_user_* columns of every row with this lyric_id from the author list
     * through putUsers; a null or empty list sets all five to empty strings.
     */
    public static void updateUsersById(int i10, ArrayList<LyricAuthorBean> arrayList) {
        try {
            ContentValues contentValues = new ContentValues();
            putUsers(contentValues, arrayList);
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, contentValues, "lyric_id =?", new String[]{String.valueOf(i10)});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Download-id counterpart of updateUsersById, with the same blanking of the author columns for
     * a null or empty list.
     */
    public static void updateUsersByDownloadId(String str, ArrayList<LyricAuthorBean> arrayList) {
        try {
            ContentValues contentValues = new ContentValues();
            putUsers(contentValues, arrayList);
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, contentValues, "lyric_download_id =?", new String[]{String.valueOf(str)});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Dispatches by whether str parses to a positive int, so "12" updates lyric_id 12 and other
     * text updates by download id.
     */
    public static void updateUsersByIdOrDownloadId(String str, ArrayList<LyricAuthorBean> arrayList) {
        int parseIntOrDefault = StringUtils2.parseIntOrDefault(str, 0);
        if (parseIntOrDefault > 0) {
            updateUsersById(parseIntOrDefault, arrayList);
        } else {
            updateUsersByDownloadId(str, arrayList);
        }
    }

    /**
     * Sets lyric_companys and has_complete_right on rows whose lyric_id matches str, which is
     * bound as given without parsing; readBean maps these columns to the bean's lyricLanguage and
     * lyricFormat.
     */
    public static void updateCompanysAndRightById(String str, String str2, int i10) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_companys", str2);
            contentValues.put("has_complete_right", Integer.valueOf(i10));
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.update(uri, contentValues, "lyric_id =? ", new String[]{str});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Same update keyed by lyric_download_id.
     */
    public static void updateCompanysAndRightByDownloadId(String str, String str2, @IntRange(from = -2147483648L) int i10) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_companys", str2);
            contentValues.put("has_complete_right", Integer.valueOf(i10));
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.update(uri, contentValues, "lyric_download_id =? ", new String[]{str});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Returns the lyric_download_id text, which readBean stores as the bean's lyricIdText, of the
     * first row matching hash and mix id, or "" on no match or failure. The finally block closes
     * the cursor after either return.
     */
    public static String getDownloadIdByHashAndEvleLio(@IntRange(from = 0) long j10, String str) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            cursor = contentResolver.query(uri, null, "lyric_song_hash =? and lyric_mix_song_id =?", new String[]{str, String.valueOf(j10)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return readBean(cursor).getLyricIdText();
            }
            return "";
        } catch (Exception e10) {
            DebugLog.reportException(e10);
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the lyric_id of the first row matching hash and mix id, not a count of rows; 0 means
     * no match or a failure.
     */
    public static int countByHashAndEvleLioId(@IntRange(from = 0) long evleLioId, String str) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            cursor = contentResolver.query(uri, null, "lyric_song_hash =? and lyric_mix_song_id =?", new String[]{str, String.valueOf(evleLioId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return readBean(cursor).getLyricId();
            }
            return 0;
        } catch (Exception e10) {
            DebugLog.reportException(e10);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Same as countByHashAndEvleLioId but matches by quality type, bound as the text of
     * AudioQuality.getType, and mix id; the lyric_id of the first such row is returned, or 0.
     */
    public static int countByTypeAndEvleLioId(@IntRange(from = 0) long evleLioId, AudioQuality audioQuality) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            cursor = contentResolver.query(uri, null, "lyric_quality_type =? and lyric_mix_song_id =?", new String[]{String.valueOf(audioQuality.getType()), String.valueOf(evleLioId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return readBean(cursor).getLyricId();
            }
            return 0;
        } catch (Exception e10) {
            DebugLog.reportException(e10);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the download id text of the first row with this quality type and mix id, or "" on no
     * match or failure.
     */
    public static String getDownloadIdByTypeAndEvleLio(@IntRange(from = 0) long evleLioId, AudioQuality audioQuality) {
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            cursor = contentResolver.query(uri, null, "lyric_quality_type =? and lyric_mix_song_id =?", new String[]{String.valueOf(audioQuality.getType()), String.valueOf(evleLioId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return readBean(cursor).getLyricIdText();
            }
            return "";
        } catch (Exception e10) {
            DebugLog.reportException(e10);
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Prefers the download id and falls back to the lyric_id as text. For a row with download id
     * "" and lyric_id 42 the result is "42"; with no matching row both lookups miss and the result
     * is "0".
     */
    public static String getDownloadIdOrCount(@IntRange(from = 0) long evleLioId, String str) {
        String downloadIdByHashAndEvleLio = getDownloadIdByHashAndEvleLio(evleLioId, str);
        return !TextUtils.isEmpty(downloadIdByHashAndEvleLio) ? downloadIdByHashAndEvleLio : String.valueOf(countByHashAndEvleLioId(evleLioId, str));
    }

    /**
     * Same fallback as getDownloadIdOrCount, matched by quality type and mix id instead of hash.
     */
    public static String getDownloadIdOrCountByType(@IntRange(from = 0) long evleLioId, AudioQuality audioQuality) {
        String downloadIdByTypeAndEvleLio = getDownloadIdByTypeAndEvleLio(evleLioId, audioQuality);
        return !TextUtils.isEmpty(downloadIdByTypeAndEvleLio) ? downloadIdByTypeAndEvleLio : String.valueOf(countByTypeAndEvleLioId(evleLioId, audioQuality));
    }

    /**
     * Sets lyric_in_lab to i11 and lyric_pt to i12 on rows with lyric_id i10; these columns are
     * written directly, without the hasInLabColumn or hasPtColumn checks that readBean and
     * toContentValues use.
     */
    public static void updateInLabPtById(@IntRange(from = -1) int i10, @IntRange(from = -1) int i11, @IntRange(from = -1) int i12) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_in_lab", Integer.valueOf(i11));
            contentValues.put("lyric_pt", Integer.valueOf(i12));
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.update(uri, contentValues, "lyric_id =?", new String[]{String.valueOf(i10)});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Download-id form of updateInLabPtById; here i10 is the in-lab value and i11 the pt value.
     */
    public static void updateInLabPtByDownloadId(String str, @IntRange(from = -1) int i10, @IntRange(from = -1) int i11) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_in_lab", Integer.valueOf(i10));
            contentValues.put("lyric_pt", Integer.valueOf(i11));
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.update(uri, contentValues, "lyric_download_id =?", new String[]{String.valueOf(str)});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Same two columns updated for every row sharing this file name.
     */
    public static void updateInLabPtByFileName(String str, @IntRange(from = -1) int i10, @IntRange(from = -1) int i11) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_in_lab", Integer.valueOf(i10));
            contentValues.put("lyric_pt", Integer.valueOf(i11));
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.update(uri, contentValues, "lyric_file_name =?", new String[]{str});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * A positive int key updates by lyric_id, anything else by download id.
     */
    public static void updateInLabPtByIdOrDownloadId(String str, @IntRange(from = -1) int i10, @IntRange(from = -1) int i11) {
        int parseIntOrDefault = StringUtils2.parseIntOrDefault(str, 0);
        if (parseIntOrDefault > 0) {
            updateInLabPtById(parseIntOrDefault, i10, i11);
        } else {
            updateInLabPtByDownloadId(str, i10, i11);
        }
    }

    /**
     * Used by updateFileNameByIdOrDownloadIdHash for positive ids; only rows matching both
     * lyric_id and hash are renamed.
     */
    public static void updateFileNameByIdHash(int id, String hash, String fileName) {
        try {
            ContentValues values = new ContentValues();
            values.put("lyric_file_name", fileName);
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, values, "lyric_id =? AND lyric_song_hash =?", new String[]{String.valueOf(id), hash});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * All three of download id, mix id and quality type must match; the quality is compared as the
     * text of AudioQuality.getType.
     */
    public static void updateFileNameByDownloadIdTypeMix(String downloadId, long evleLioId, AudioQuality quality, String fileName) {
        try {
            ContentValues values = new ContentValues();
            values.put("lyric_file_name", fileName);
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, values, "lyric_download_id =? AND lyric_mix_song_id =? AND lyric_quality_type =?", new String[]{String.valueOf(downloadId), String.valueOf(evleLioId), String.valueOf(quality.getType())});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * lyric_id counterpart of updateFileNameByDownloadIdTypeMix, with the same three-column match.
     */
    public static void updateFileNameByIdTypeMix(int id, long evleLioId, AudioQuality quality, String fileName) {
        try {
            ContentValues values = new ContentValues();
            values.put("lyric_file_name", fileName);
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, values, "lyric_id =? AND lyric_mix_song_id =? AND lyric_quality_type =?", new String[]{String.valueOf(id), String.valueOf(evleLioId), String.valueOf(quality.getType())});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Parses the key once and passes the positive int on as the lyric_id, otherwise the original
     * text as the download id.
     */
    public static void updateFileNameByIdOrDownloadIdTypeMix(String str, long j10, AudioQuality audioQuality, String str2) {
        int parseIntOrDefault = StringUtils2.parseIntOrDefault(str, 0);
        if (parseIntOrDefault > 0) {
            updateFileNameByIdTypeMix(parseIntOrDefault, j10, audioQuality, str2);
        } else {
            updateFileNameByDownloadIdTypeMix(str, j10, audioQuality, str2);
        }
    }

    /**
     * Writes both lyric_file_name and default_offset on rows matching download id and hash; the
     * file name is replaced on every call, so the current name has to be passed to keep it.
     */
    public static void updateOffsetByDownloadIdHash(String str, String str2, String str3, int i10) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_file_name", str3);
            contentValues.put("default_offset", Integer.valueOf(i10));
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, contentValues, "lyric_download_id =? AND lyric_song_hash =?", new String[]{String.valueOf(str), str2});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * lyric_id counterpart of updateOffsetByDownloadIdHash; str is the hash, str2 the file name
     * written and i11 the offset.
     */
    public static void updateOffsetByIdHash(int i10, String str, String str2, int i11) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_file_name", str2);
            contentValues.put("default_offset", Integer.valueOf(i11));
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, contentValues, "lyric_id =? AND lyric_song_hash =?", new String[]{String.valueOf(i10), str});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Same pair of writes, matched by download id, mix id and quality type.
     */
    public static void updateOffsetByDownloadIdTypeMix(String str, long j10, AudioQuality audioQuality, String str2, int i10) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_file_name", str2);
            contentValues.put("default_offset", Integer.valueOf(i10));
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, contentValues, "lyric_download_id =? AND lyric_mix_song_id =? AND lyric_quality_type =?", new String[]{String.valueOf(str), String.valueOf(j10), String.valueOf(audioQuality.getType())});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Same pair of writes, matched by lyric_id, mix id and quality type.
     */
    public static void updateOffsetByIdTypeMix(int i10, long j10, AudioQuality audioQuality, String str, int i11) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_file_name", str);
            contentValues.put("default_offset", Integer.valueOf(i11));
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, contentValues, "lyric_id =? AND lyric_mix_song_id =? AND lyric_quality_type =?", new String[]{String.valueOf(i10), String.valueOf(j10), String.valueOf(audioQuality.getType())});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * A positive int key goes to updateOffsetByIdHash, any other key to the download-id form.
     */
    public static void updateOffsetByIdOrHash(String str, String str2, String str3, int i10) {
        int parseIntOrDefault = StringUtils2.parseIntOrDefault(str, 0);
        if (parseIntOrDefault > 0) {
            updateOffsetByIdHash(parseIntOrDefault, str2, str3, i10);
        } else {
            updateOffsetByDownloadIdHash(str, str2, str3, i10);
        }
    }

    /**
     * Same dispatch for the mix-id and quality-type variants.
     */
    public static void updateOffsetByIdOrDownloadIdTypeMix(String str, long j10, AudioQuality audioQuality, String str2, int i10) {
        int parseIntOrDefault = StringUtils2.parseIntOrDefault(str, 0);
        if (parseIntOrDefault > 0) {
            updateOffsetByIdTypeMix(parseIntOrDefault, j10, audioQuality, str2, i10);
        } else {
            updateOffsetByDownloadIdTypeMix(str, j10, audioQuality, str2, i10);
        }
    }

    /**
     * Finds rows by file name and replaces their lyric_id, default_offset and lyric_special_id in
     * one update, so every row sharing the file name ends up with the same id and special id.
     */
    public static void updateIdOffsetSpecialByFileName(String str, int i10, long j10, String str2) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_id", Integer.valueOf(i10));
            contentValues.put("default_offset", Long.valueOf(j10));
            contentValues.put("lyric_special_id", str2);
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, contentValues, "lyric_file_name =?", new String[]{str});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Same as updateIdOffsetSpecialByFileName but writes lyric_download_id instead of lyric_id.
     */
    public static void updateDownloadIdOffsetSpecialByFileName(String str, String str2, @IntRange(from = -9223372036854775808L) long j10, String str3) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_download_id", str2);
            contentValues.put("default_offset", Long.valueOf(j10));
            contentValues.put("lyric_special_id", str3);
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, contentValues, "lyric_file_name =?", new String[]{str});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Dispatches on str2, the new key, not on the file name str: a positive int such as "5" is
     * written as lyric_id, anything else as lyric_download_id.
     */
    public static void updateOffsetSpecialByIdOrFileName(String str, String str2, @IntRange(from = -9223372036854775808L) long j10, String str3) {
        int parseIntOrDefault = StringUtils2.parseIntOrDefault(str2, 0);
        if (parseIntOrDefault > 0) {
            updateIdOffsetSpecialByFileName(str, parseIntOrDefault, j10, str3);
        } else {
            updateDownloadIdOffsetSpecialByFileName(str, str2, j10, str3);
        }
    }

    /**
     * lyric_expire_time is read by isExpiredById as seconds; a value of 0 or below makes that
     * check use its default of 172800 seconds.
     */
    public static void updateExpireTimeById(int i10, long j10) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_expire_time", Long.valueOf(j10));
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.update(uri, contentValues, "lyric_id =?", new String[]{String.valueOf(i10)});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Download-id counterpart of updateExpireTimeById.
     */
    public static void updateExpireTimeByDownloadId(String str, @IntRange(from = -9223372036854775808L) long j10) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_expire_time", Long.valueOf(j10));
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.update(uri, contentValues, "lyric_download_id =?", new String[]{String.valueOf(str)});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Sets the expiry on every row with this special id; String.valueOf leaves a non-null id
     * unchanged.
     */
    public static void updateExpireTimeBySpecialId(String str, @IntRange(from = 0) long j10) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_expire_time", Long.valueOf(j10));
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.update(uri, contentValues, "lyric_special_id =?", new String[]{String.valueOf(str)});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * A positive int key updates by lyric_id, anything else by download id.
     */
    public static void updateExpireTimeByIdOrDownloadId(String str, @IntRange(from = -9223372036854775808L) long j10) {
        int parseIntOrDefault = StringUtils2.parseIntOrDefault(str, 0);
        if (parseIntOrDefault > 0) {
            updateExpireTimeById(parseIntOrDefault, j10);
        } else {
            updateExpireTimeByDownloadId(str, j10);
        }
    }

    /**
     * Only a download-id form exists for lyric_kg_svr_version, and the column is written without
     * the hasKgSvrVersionColumn check.
     */
    public static void updateKgSvrVersionByDownloadId(String str, String str2) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_kg_svr_version", str2);
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.update(uri, contentValues, "lyric_download_id =?", new String[]{String.valueOf(str)});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * last_download_time is stored as text; isExpiredById parses it with Long.parseLong and
     * subtracts it from System.currentTimeMillis, so it is treated as milliseconds and a
     * non-numeric value makes the row count as expired.
     */
    public static void updateLastDownloadTimeById(int id, String lastDownloadTime) {
        try {
            ContentValues values = new ContentValues();
            values.put("last_download_time", lastDownloadTime);
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, values, "lyric_id =?", new String[]{String.valueOf(id)});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Download-id counterpart of updateLastDownloadTimeById.
     */
    public static void updateLastDownloadTimeByDownloadId(String downloadId, String str2) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("last_download_time", str2);
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.update(uri, contentValues, "lyric_download_id =?", new String[]{String.valueOf(downloadId)});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Updates the time on every row with this special id.
     */
    public static void updateLastDownloadTimeBySpecialId(String str, String str2) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("last_download_time", str2);
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.update(uri, contentValues, "lyric_special_id =?", new String[]{String.valueOf(str)});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * A positive int key updates by lyric_id, anything else by download id.
     */
    public static void updateLastDownloadTimeByIdOrDownloadId(String str, String str2) {
        int parseIntOrDefault = StringUtils2.parseIntOrDefault(str, 0);
        if (parseIntOrDefault > 0) {
            updateLastDownloadTimeById(parseIntOrDefault, str2);
        } else {
            updateLastDownloadTimeByDownloadId(str, str2);
        }
    }

    /**
     * Tests that str parses to a positive int but passes the original text, not the parsed number,
     * on to updateCompanysAndRightById.
     */
    public static void updateCompanysAndRightByIdOrDownloadId(String str, String str2, @IntRange(from = -2147483648L) int i10) {
        if (StringUtils2.parseIntOrDefault(str, 0) > 0) {
            updateCompanysAndRightById(str, str2, i10);
        } else {
            updateCompanysAndRightByDownloadId(str, str2, i10);
        }
    }

    /**
     * The first argument is matched against lyric_file_name, not lyric_download_id: rows whose
     * file name equals it get the new file name and hash.
     */
    public static void updateFileNameAndHashByDownloadId(String downloadId, String fileName, String hash) {
        try {
            ContentValues values = new ContentValues();
            values.put("lyric_file_name", fileName);
            values.put("lyric_song_hash", hash);
            AppState.getContext().getContentResolver().update(LyricListContract.lyricListIdUri, values, "lyric_file_name =?", new String[]{downloadId});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Sets lyric_trans_id on every row with exactly this file name, without the hasTransIdColumn
     * check.
     */
    public static void updateTransIdByFileName(String str, String str2) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_trans_id", str2);
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            contentResolver.update(uri, contentValues, "lyric_file_name =?", new String[]{str});
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
    }

    /**
     * Returns the trans id of the first row with this file name, or "" for an empty name, no match
     * or a failure.
     */
    public static String getTransIdByFileName(String str) {
        if (StringUtils2.isEmpty(str)) {
            return "";
        }
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            cursor = contentResolver.query(uri, null, "lyric_file_name =?", new String[]{str}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return readBean(cursor).getTransId();
            }
            return "";
        } catch (Exception e10) {
            DebugLog.reportException(e10);
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Collects every row with the given mix song id in provider order. The list is empty when
     * nothing matches; if reading fails partway through it holds the rows read before the failure.
     */
    public static List<LyricListBean> listByEvleLioId(String str) {
        ArrayList arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            try {
                ContentResolver contentResolver = AppState.getContext().getContentResolver();
                Uri uri = LyricListContract.lyricListIdUri;
                cursor = contentResolver.query(uri, null, "lyric_mix_song_id =?", new String[]{str}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        arrayList.add(readBean(cursor));
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e10) {
                DebugLog.reportException(e10);
            }
            // Closes the cursor after the normal path and after a caught Exception; the outer
            // catch covers other throwables.
            if (cursor == null || cursor.isClosed()) {
                return arrayList;
            }
            cursor.close();
            return arrayList;
        } catch (Throwable th2) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            throw th2;
        }
    }

    /**
     * Returns the first row's download id text when it is non-empty, else its lyric_id as text;
     * download id "" with lyric_id 42 gives "42". An empty name or no matching row gives "".
     */
    public static String getAudioHashOrId(String str) {
        if (StringUtils2.isEmpty(str)) {
            return "";
        }
        LyricListBean byFileName = getByFileName(str);
        return byFileName != null ? !TextUtils.isEmpty(byFileName.getLyricIdText()) ? byFileName.getLyricIdText() : String.valueOf(byFileName.getLyricId()) : "";
    }

    /**
     * Returns the row id that ContentUris.parseId reads from the last path segment of the Uri
     * returned by insert, or -1 for a null bean, a null Uri, or any exception, including a
     * non-numeric last segment.
     */
    public static long insertBean(LyricListBean lyricListBean) {
        if (lyricListBean == null) {
            return -1L;
        }
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            Uri insert = contentResolver.insert(uri, toContentValues(lyricListBean));
            if (insert != null) {
                return ContentUris.parseId(insert);
            }
        } catch (Exception e10) {
            DebugLog.reportException(e10);
        }
        return -1L;
    }

    /**
     * A missing row counts as expired, because the last download time stays 0 and the elapsed time
     * becomes the whole current clock value. For a row downloaded 100,000,000 ms ago with expire
     * 0, the 172,800,000 ms default applies and it is not expired; with expire 3600 the limit is
     * 3,600,000 ms and it is.
     */
    public static boolean isExpiredById(int i10, String str) {
        LyricListBean byIdAndSpecialId = getByIdAndSpecialId(i10, str);
        // 默认172800秒，即两天过期
        long j10 = 0;
        long j11 = 172800;
        if (byIdAndSpecialId != null) {
            try {
                // A null or unparsable time throws here, leaving j10 at 0, so such a row also
                // counts as expired.
                j10 = Long.parseLong(byIdAndSpecialId.getLastDownTime());
            } catch (Exception e10) {
                DebugLog.reportException(e10);
            }
            long expire = byIdAndSpecialId.getExpire();
            if (expire > 0) {
                j11 = expire;
            }
        }
        // 过期时间单位为秒
        return System.currentTimeMillis() - j10 > j11 * 1000;
    }

    /**
     * Same rule as isExpiredById, with the row looked up by download id and special id.
     */
    public static boolean isExpiredByDownloadId(String str, String str2) {
        LyricListBean byDownloadIdAndSpecialId = getByDownloadIdAndSpecialId(str, str2);
        long j10 = 0;
        long j11 = 172800;
        if (byDownloadIdAndSpecialId != null) {
            try {
                j10 = Long.parseLong(byDownloadIdAndSpecialId.getLastDownTime());
            } catch (Exception e10) {
                DebugLog.reportException(e10);
            }
            long expire = byDownloadIdAndSpecialId.getExpire();
            if (expire > 0) {
                j11 = expire;
            }
        }
        return System.currentTimeMillis() - j10 > j11 * 1000;
    }

    /**
     * A positive int key is checked by lyric_id, anything else by download id; str2 is the special
     * id in both.
     */
    public static boolean isExpiredByIdOrDownloadId(String str, String str2) {
        int parseIntOrDefault = StringUtils2.parseIntOrDefault(str, 0);
        return parseIntOrDefault > 0 ? isExpiredById(parseIntOrDefault, str2) : isExpiredByDownloadId(str, str2);
    }

    /**
     * Splits a ';'-joined column value. String.split drops trailing empty strings, so "a;b;" as
     * written by putUsers gives [a, b], while "a;;b" keeps an empty middle entry. Returns null for
     * null or empty input, and also after any exception, which is reported.
     */
    public static ArrayList<String> splitToList(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            String[] split = str.split(";");
            ArrayList<String> arrayList = new ArrayList<>();
            for (int i10 = 0; i10 < split.length; i10++) {
                arrayList.add(split[i10]);
            }
            return arrayList;
        } catch (Exception e10) {
            DebugLog.reportException(e10);
            ErrorReporter.reportError();
            return null;
        }
    }

    /**
     * Copies the row at the cursor's current position into a new bean without moving the cursor.
     * Core columns use getColumnIndexOrThrow, so a missing one throws and the calling query method
     * returns its failure value. Several setters take differently named columns, such as
     * lyric_companys into lyricLanguage and lyric_song_duration into updateTime; toContentValues
     * uses the same pairing, so a bean round-trips.
     */
    private static LyricListBean readBean(Cursor cursor) {
        LyricListBean lyricListBean = new LyricListBean();
        lyricListBean.setLyricId(cursor.getInt(cursor.getColumnIndexOrThrow("lyric_id")));
        lyricListBean.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("lyric_file_name")));
        lyricListBean.setLastDownTime(cursor.getString(cursor.getColumnIndexOrThrow("last_download_time")));
        lyricListBean.setRecommendHeat(cursor.getString(cursor.getColumnIndexOrThrow("recommend_heat")));
        // Flags are stored as integers, and only the value 1 reads as true; 0 or any other number
        // reads as false.
        lyricListBean.setUserSet(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_set")) == 1);
        lyricListBean.setUserClosed(cursor.getInt(cursor.getColumnIndexOrThrow("is_user_closed")) == 1);
        lyricListBean.setOffSet(cursor.getLong(cursor.getColumnIndexOrThrow("default_offset")));
        lyricListBean.setHash(cursor.getString(cursor.getColumnIndexOrThrow("lyric_song_hash")));
        lyricListBean.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("lyric_audit_status")));
        lyricListBean.setRank(cursor.getInt(cursor.getColumnIndexOrThrow("lyric_upload_status")));
        lyricListBean.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("lyric_in_lab")));
        lyricListBean.setSingerName(cursor.getString(cursor.getColumnIndexOrThrow("lyric_artist_name")));
        lyricListBean.setSongName(cursor.getString(cursor.getColumnIndexOrThrow("lyric_song_name")));
        lyricListBean.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("lyric_song_display_name")));
        lyricListBean.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("lyric_song_duration")));
        lyricListBean.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("lyric_make_module")));
        lyricListBean.setLyricLanguage(cursor.getString(cursor.getColumnIndexOrThrow("lyric_companys")));
        lyricListBean.setLyricFormat(cursor.getInt(cursor.getColumnIndexOrThrow("has_complete_right")));
        lyricListBean.setExpire(cursor.getLong(cursor.getColumnIndexOrThrow("lyric_expire_time")));
        // Optional columns are read only after their cached check passes. The special id depends
        // on getSpecialIdColumn, which tests for lyric_mix_song_id. The checks run in this order,
        // so finding lyric_pt first marks in_lab, trans_id and mix_song_id present without
        // querying the schema for them.
        if (getSpecialIdColumn()) {
            lyricListBean.setSpecialId(cursor.getString(cursor.getColumnIndexOrThrow("lyric_special_id")));
        }
        if (hasPtColumn()) {
            lyricListBean.setSortOrder(cursor.getInt(cursor.getColumnIndexOrThrow("lyric_pt")));
        }
        if (hasInLabColumn()) {
            lyricListBean.setScore(cursor.getInt(cursor.getColumnIndexOrThrow("lyric_in_lab")));
        }
        if (hasTransIdColumn()) {
            lyricListBean.setTransId(cursor.getString(cursor.getColumnIndexOrThrow("lyric_trans_id")));
        }
        if (hasEvleLioIdColumn()) {
            lyricListBean.setEvlelioId(cursor.getLong(cursor.getColumnIndexOrThrow("lyric_mix_song_id")));
        }
        if (hasDownloadIdColumn()) {
            lyricListBean.setLyricIdText(cursor.getString(cursor.getColumnIndexOrThrow("lyric_download_id")));
        }
        if (hasKgSvrVersionColumn()) {
            lyricListBean.setLyricSource(cursor.getString(cursor.getColumnIndexOrThrow("lyric_kg_svr_version")));
        }
        // A NULL quality type is skipped, so the bean keeps the quality it was constructed with
        // instead of a number read from NULL.
        if (hasQualityTypeColumn() && !cursor.isNull(cursor.getColumnIndexOrThrow("lyric_quality_type"))) {
            lyricListBean.setQualityType(cursor.getInt(cursor.getColumnIndexOrThrow("lyric_quality_type")));
        }
        // The five author columns hold parallel ';'-joined lists written by putUsers. Ids come
        // from lyric_user_nick_name, names from lyric_user_id, avatars from lyric_user_date, tags
        // from lyric_user_nick_avatar and types from lyric_user_upload_entrance, the same pairing
        // putUsers writes, so authors round-trip.
        ArrayList<String> splitToList = splitToList(cursor.getString(cursor.getColumnIndexOrThrow("lyric_user_nick_name")));
        ArrayList<String> splitToList2 = splitToList(cursor.getString(cursor.getColumnIndexOrThrow("lyric_user_nick_avatar")));
        ArrayList<String> splitToList3 = splitToList(cursor.getString(cursor.getColumnIndexOrThrow("lyric_user_date")));
        // String.valueOf turns a NULL column into the text "null", which splits into the
        // one-element list ["null"] rather than null.
        ArrayList<String> splitToList4 = splitToList(String.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("lyric_user_id"))));
        ArrayList<String> splitToList5 = splitToList(String.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("lyric_user_upload_entrance"))));
        boolean z10 = splitToList != null && splitToList.size() > 0;
        boolean z11 = splitToList2 != null && splitToList2.size() > 0;
        boolean z12 = splitToList3 != null && splitToList3.size() > 0;
        boolean z13 = splitToList4 != null && splitToList4.size() > 0;
        boolean z14 = splitToList5 != null && splitToList5.size() > 0;
        // Authors are built only when all five lists are non-empty. Their count follows the id
        // list, and shorter lists leave later authors' fields unset: ids "1;2;" with types "3;"
        // give two authors, only the first with type 3.
        if (z10 && z11 && z12 && z13 && z14) {
            ArrayList<LyricAuthorBean> arrayList = new ArrayList<>();
            for (int i10 = 0; i10 < splitToList.size(); i10++) {
                LyricAuthorBean lyricAuthorBean = new LyricAuthorBean();
                lyricAuthorBean.setAuthorId(splitToList.get(i10));
                if (splitToList2.size() > i10) {
                    // 头像
                    lyricAuthorBean.setAuthorTag(splitToList2.get(i10));
                }
                if (splitToList3.size() > i10) {
                    lyricAuthorBean.setAuthorAvatar(splitToList3.get(i10));
                }
                if (splitToList4.size() > i10) {
                    lyricAuthorBean.setAuthorName(splitToList4.get(i10));
                }
                if (splitToList5.size() > i10) {
                    // Integer.valueOf throws on non-numeric text, and the exception leaves
                    // readBean, so the calling query reports it and returns its failure value.
                    lyricAuthorBean.setAuthorType(Integer.valueOf(splitToList5.get(i10)));
                }
                arrayList.add(lyricAuthorBean);
            }
            lyricListBean.setAuthors(arrayList);
            return lyricListBean;
        }
        return lyricListBean;
    }

    /**
     * Builds the values for insertBean. Columns behind the cached checks are left out when a check
     * reports them missing, and the core columns above are always included.
     */
    private static ContentValues toContentValues(LyricListBean lyricListBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("lyric_id", Integer.valueOf(lyricListBean.getLyricId()));
        contentValues.put("is_user_set", Integer.valueOf(lyricListBean.isUserSet() ? 1 : 0));
        contentValues.put("is_user_closed", Integer.valueOf(lyricListBean.isUserClosed() ? 1 : 0));
        contentValues.put("default_offset", Long.valueOf(lyricListBean.getOffSet()));
        contentValues.put("lyric_file_name", lyricListBean.getFileName());
        contentValues.put("last_download_time", lyricListBean.getLastDownTime());
        contentValues.put("recommend_heat", lyricListBean.getRecommendHeat());
        contentValues.put("lyric_song_hash", lyricListBean.getHash());
        contentValues.put("lyric_audit_status", Integer.valueOf(lyricListBean.getStatus()));
        contentValues.put("lyric_upload_status", Integer.valueOf(lyricListBean.getRank()));
        contentValues.put("lyric_in_lab", Integer.valueOf(lyricListBean.getScore()));
        contentValues.put("lyric_song_name", lyricListBean.getSongName());
        contentValues.put("lyric_artist_name", lyricListBean.getSingerName());
        contentValues.put("lyric_song_display_name", lyricListBean.getAlbumName());
        contentValues.put("lyric_song_duration", Long.valueOf(lyricListBean.getUpdateTime()));
        contentValues.put("lyric_make_module", Integer.valueOf(lyricListBean.getSourceType()));
        contentValues.put("lyric_companys", lyricListBean.getLyricLanguage());
        contentValues.put("has_complete_right", Integer.valueOf(lyricListBean.getLyricFormat()));
        contentValues.put("lyric_expire_time", Long.valueOf(lyricListBean.getExpire()));
        // Authors go through putUsers, which writes five empty strings when the list is null or
        // empty.
        putUsers(contentValues, lyricListBean.getAuthors());
        if (getSpecialIdColumn()) {
            contentValues.put("lyric_special_id", lyricListBean.getSpecialId());
        }
        if (hasPtColumn()) {
            contentValues.put("lyric_pt", Integer.valueOf(lyricListBean.getSortOrder()));
        }
        if (hasInLabColumn()) {
            contentValues.put("lyric_in_lab", Integer.valueOf(lyricListBean.getScore()));
        }
        if (hasTransIdColumn()) {
            contentValues.put("lyric_trans_id", lyricListBean.getTransId());
        }
        if (hasEvleLioIdColumn()) {
            contentValues.put("lyric_mix_song_id", Long.valueOf(lyricListBean.getEvlelioId()));
        }
        if (hasDownloadIdColumn()) {
            contentValues.put("lyric_download_id", lyricListBean.getLyricIdText());
        }
        if (hasKgSvrVersionColumn()) {
            contentValues.put("lyric_kg_svr_version", lyricListBean.getLyricSource());
        }
        if (hasQualityTypeColumn()) {
            contentValues.put("lyric_quality_type", Integer.valueOf(lyricListBean.getQualityType()));
        }
        return contentValues;
    }

    /**
     * str is joined into the SQL text rather than bound, so it must be a column name;
     * existsByKeyAndEvleLio passes lyric_id or lyric_download_id. Returns false when a row matches
     * key, mix id and quality type, and true when none does or the query fails.
     */
    public static boolean existsByKeyTypeAndEvleLio(String str, String str2, long j10, AudioQuality audioQuality) {
        String str3 = str + "=?  AND lyric_mix_song_id=? AND lyric_quality_type=?";
        Cursor cursor = null;
        try {
            try {
                ContentResolver contentResolver = AppState.getContext().getContentResolver();
                Uri uri = LyricListContract.lyricListIdUri;
                cursor = contentResolver.query(uri, null, str3, new String[]{String.valueOf(str2), String.valueOf(j10), String.valueOf(audioQuality.getType())}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.close();
                    return false;
                }
            } catch (Exception e10) {
                DebugLog.reportException(e10);
            }
            if (cursor != null) {
                cursor.close();
            }
            return true;
        } catch (Throwable th2) {
            if (cursor != null) {
                cursor.close();
            }
            throw th2;
        }
    }

    /**
     * An invalid quality according to OnlineLyricDownloader.isValidQuality returns false without a
     * query, the same value a found row gives. Otherwise a positive int key is looked up as
     * lyric_id and any other key as lyric_download_id.
     */
    public static boolean existsByKeyAndEvleLio(String str, long j10, AudioQuality audioQuality) {
        if (!OnlineLyricDownloader.isValidQuality(audioQuality)) {
            return false;
        }
        int parseIntOrDefault = StringUtils2.parseIntOrDefault(str, 0);
        return parseIntOrDefault > 0 ? existsByKeyTypeAndEvleLio("lyric_id", String.valueOf(parseIntOrDefault), j10, audioQuality) : existsByKeyTypeAndEvleLio("lyric_download_id", str, j10, audioQuality);
    }

    /**
     * Checks the readable database from DatabaseHelperV7 directly, not through the
     * ContentResolver, and only while the flag is still null.
     */
    private static boolean hasKgSvrVersionColumn() {
        if (kg_svr_ver_flag == null) {
            kg_svr_ver_flag = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "lyriclist", "lyric_kg_svr_version"));
        }
        return kg_svr_ver_flag.booleanValue();
    }

    /**
     * Finding lyric_in_lab also marks lyric_trans_id and lyric_mix_song_id present, so their own
     * lookups are skipped afterwards; a missing lyric_in_lab changes no other flag.
     */
    private static boolean hasInLabColumn() {
        if (in_lab_flag == null) {
            in_lab_flag = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "lyriclist", "lyric_in_lab"));
        }
        if (in_lab_flag.booleanValue()) {
            trans_id_flag = Boolean.TRUE;
            mix_song_id_flag = Boolean.TRUE;
        }
        return in_lab_flag.booleanValue();
    }

    /**
     * Finding lyric_pt marks lyric_in_lab, lyric_trans_id and lyric_mix_song_id present. readBean
     * and toContentValues call this before those checks, so on a table with lyric_pt they skip the
     * schema lookups for those three.
     */
    private static boolean hasPtColumn() {
        if (pt_flag == null) {
            pt_flag = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "lyriclist", "lyric_pt"));
        }
        if (pt_flag.booleanValue()) {
            Boolean bool = Boolean.TRUE;
            in_lab_flag = bool;
            trans_id_flag = bool;
            mix_song_id_flag = bool;
        }
        return pt_flag.booleanValue();
    }

    /**
     * Finding lyric_trans_id also marks lyric_mix_song_id present.
     */
    private static boolean hasTransIdColumn() {
        if (trans_id_flag == null) {
            trans_id_flag = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "lyriclist", "lyric_trans_id"));
        }
        if (trans_id_flag.booleanValue()) {
            mix_song_id_flag = Boolean.TRUE;
        }
        return trans_id_flag.booleanValue();
    }

    /**
     * Read by readBean and toContentValues to decide whether lyric_mix_song_id goes into the
     * bean's evlelioId and back.
     */
    private static boolean hasEvleLioIdColumn() {
        if (mix_song_id_flag == null) {
            mix_song_id_flag = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "lyriclist", "lyric_mix_song_id"));
        }
        return mix_song_id_flag.booleanValue();
    }

    /**
     * Gates reading and writing lyric_download_id as the bean's lyricIdText.
     */
    private static boolean hasDownloadIdColumn() {
        if (download_id_flag == null) {
            download_id_flag = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "lyriclist", "lyric_download_id"));
        }
        return download_id_flag.booleanValue();
    }

    /**
     * Gates the quality type column; readBean also skips it when the stored value is NULL.
     */
    private static boolean hasQualityTypeColumn() {
        if (quality_type_flag == null) {
            quality_type_flag = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "lyriclist", "lyric_quality_type"));
        }
        return quality_type_flag.booleanValue();
    }

    /**
     * Stores into special_id_flag, separate from mix_song_id_flag, the result of a check for
     * lyric_mix_song_id; readBean and toContentValues use it to decide whether lyric_special_id is
     * read or written.
     */
    private static boolean getSpecialIdColumn() {
        if (special_id_flag == null) {
            special_id_flag = Boolean.valueOf(TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(), "lyriclist", "lyric_mix_song_id"));
        }
        return special_id_flag.booleanValue();
    }

    /**
     * Deletes only rows with lyric_id greater than 0, so rows whose lyric_id is 0, negative or
     * NULL stay. Returns true when the delete returns without throwing; an exception is swallowed
     * without being reported and gives false.
     */
    public static boolean clearAll() {
        boolean z10 = false;
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            Uri uri = LyricListContract.lyricListIdUri;
            String[] strArr = new String[1];
            strArr[0] = String.valueOf(0);
            contentResolver.delete(uri, "lyric_id > ?", strArr);
            z10 = true;
        } catch (Exception unused) {
        }
        return z10;
    }

    /**
     * Appends each author field followed by ';', so two authors give "n1;n2;" for names, and
     * splitToList drops the final empty piece on reading back. A null field is appended as the
     * text "null".
     */
    public static void putUsers(ContentValues contentValues, ArrayList<LyricAuthorBean> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            StringBuilder sb2 = new StringBuilder();
            StringBuilder sb3 = new StringBuilder();
            StringBuilder sb4 = new StringBuilder();
            StringBuilder sb5 = new StringBuilder();
            StringBuilder sb6 = new StringBuilder();
            Iterator<LyricAuthorBean> it2 = arrayList.iterator();
            while (it2.hasNext()) {
                LyricAuthorBean next = it2.next();
                sb2.append(next.getAuthorName());
                sb2.append(";");
                sb3.append(next.getAuthorId());
                sb3.append(";");
                sb4.append(next.getAuthorAvatar());
                sb4.append(";");
                sb5.append(next.getAuthorTag());
                sb5.append(";");
                sb6.append(next.getAuthorType());
                sb6.append(";");
            }
            // 各字段均为由;拼接的字符串
            contentValues.put("lyric_user_id", sb2.toString());
            contentValues.put("lyric_user_nick_name", sb3.toString());
            contentValues.put("lyric_user_date", sb4.toString());
            contentValues.put("lyric_user_nick_avatar", sb5.toString());
            contentValues.put("lyric_user_upload_entrance", sb6.toString());
            return;
        }
        // A null or empty list writes empty strings, which splitToList reads back as null, so
        // readBean attaches no authors.
        contentValues.put("lyric_user_id", "");
        contentValues.put("lyric_user_nick_name", "");
        contentValues.put("lyric_user_date", "");
        contentValues.put("lyric_user_nick_avatar", "");
        contentValues.put("lyric_user_upload_entrance", "");
    }
}
