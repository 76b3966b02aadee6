/*
 * Stores and looks up the author id lists linked to a song through a content provider table, with
 * rows keyed by file name, hash and an optional positive mixsongid. insertAuthorInfo and
 * updateAuthorIdByHash write rows, and both check for an existing entry through getAuthorId before
 * writing. getAuthorId also fills in a missing hash or mixsongid on the row it matches. Author ids
 * are stored as one '#'-joined string, which joinAuthorIds builds and splitAuthorIds parses.
 */
package app.author;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.StringUtils2;
import app.artist.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthorIdCache {
    /**
     * resultType value that makes getAuthorId return a stored single [0] list as it is, instead of
     * turning it into an empty list.
     */
    public static final int TYPE_FILENAME_BASE = 100;
    /**
     * Fixed negative placeholder used in queries when the caller has no positive mixsongid; writes
     * here only store positive ids, so it never matches rows they created.
     */
    public static final long _NON_DEFINE_MIX_SONG_ID = -1970170741L;

    /**
     * One row to insert; create turns a null or empty fileName or hash into "", and evleLioId goes
     * to the mixsongid column.
     */
    public static final class AuthorInfo2 implements Serializable {
        public String fileName;
        public String hash;
        public List<Integer> authorIds;
        public long evleLioId;

        public static AuthorInfo2 create(List<Integer> authorIds, String fileName, String hash, long evleLioId) {
            AuthorInfo2 result = new AuthorInfo2();
            result.fileName = TextUtils.isEmpty(fileName) ? "" : fileName;
            result.hash = TextUtils.isEmpty(hash) ? "" : hash;
            result.authorIds = authorIds;
            result.evleLioId = evleLioId;
            return result;
        }
    }

    private static boolean hasAuthorIds(List<Integer> authorIds) {
        return (authorIds != null) && (authorIds.size() > 0);
    }

    /**
     * Needs a non-null list, so callers check hasAuthorIds first; [3, 7, 12] becomes "3#7#12" with
     * no trailing separator.
     */
    private static String joinAuthorIds(List<Integer> authorIds) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = authorIds.size(); i < size; ++i) {
            builder.append(authorIds.get(i));
            if (i < size - 1) {
                builder.append("#");
            }
        }
        return builder.toString();
    }

    /**
     * Returns null for null or empty input; "3#7#12" gives [3, 7, 12].
     */
    public static List<Integer> splitAuthorIds(String authorIdsStr) {
        if (TextUtils.isEmpty(authorIdsStr)) {
            return null;
        }

        final String TOKEN = "#";
        final List<Integer> result = new ArrayList<>(1);
        String[] idArray = authorIdsStr.split(TOKEN);
        // The loop sits inside one try, so a bad token ends parsing: "3#x#5" reports the exception
        // and returns [3].
        try {
            for (String id : idArray) {
                result.add(Integer.parseInt(id));
            }
        } catch (NumberFormatException e) {
            DebugLog.reportException(e);
        }

        return result;
    }

    /**
     * Returns false without ids or without both fileName and hash; returns true without writing
     * when an entry already holds ids.
     */
    public static boolean insertAuthorInfo(AuthorInfo2 info) {
        if (!hasAuthorIds(info.authorIds)) {
            return false;
        }

        if (TextUtils.isEmpty(info.fileName) && TextUtils.isEmpty(info.hash)) {
            return false;
        }

        // Uses no time filter and resultType 1, so a stored [0] comes back as an empty list and
        // does not count as an existing entry.
        final List<Integer> exist = getAuthorId(info.fileName, info.hash, info.evleLioId);
        if (hasAuthorIds(exist)) {
            // An entry is already stored
            return true;
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("qrs_ff", "insertAuthorInfo");
        }
        try {
            ContentValues values = new ContentValues();
            values.put("hash", info.hash);
            values.put("fileName", info.fileName);
            // modified_time is written only when this player switch is on; otherwise the column is
            // left unset on insert.
            if (PlayerUtils.isSwitchSingerInfoRequestApi()) {
                values.put("modified_time", System.currentTimeMillis());
            }
            values.put("authorId", joinAuthorIds(info.authorIds));
            // Zero or negative ids are not stored, which keeps the negative query placeholder from
            // matching this row.
            if (info.evleLioId > 0) {
                values.put("mixsongid", info.evleLioId);
            }
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            contentResolver.insert(AuthorIdContract.authorIdTableUri, values);
            return true;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }

    /**
     * Inserts when no row exists, otherwise rewrites the row if the ids differ or a modified_time
     * other than -1 is given; returns true only if a row was inserted or changed.
     */
    public static boolean updateAuthorIdByHash(List<Integer> authorIds, String hash, String _filename, long mixsongid, long modified_time) {
        ErrorReporter.validate(authorIds);

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("qrs_ff", "updateAuthorIdByHash");
        }
        boolean isupdate = false;
        try {
            if (hasAuthorIds(authorIds)) {
                // Reads with no time filter and TYPE_FILENAME_BASE, so a stored [0] is compared as
                // [0] rather than as an empty list.
                final List<Integer> exists = getAuthorId(_filename, hash, mixsongid, -1, 100);
                if (!hasAuthorIds(exists)) {
                    final AuthorInfo2 info = AuthorInfo2.create(authorIds, _filename, hash, mixsongid);
                    isupdate = AuthorIdCache.insertAuthorInfo(info);
                } else if (!authorIds.equals(exists) || modified_time != -1) {
                    int result = doUpdate(authorIds, hash, _filename, mixsongid, modified_time);
                    isupdate = result > 0;
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return isupdate;
    }

    /**
     * Returns the number of rows updated, or -1 on any exception.
     */
    private static int doUpdate(List<Integer> authorIds, String hash, String filename, long mixsongid, long modified_time) {
        try {
            ContentValues values = new ContentValues();
            values.put("authorId", joinAuthorIds(authorIds));
            // mixsongid and modified_time are written only when positive, so an update with 0 or
            // -1 keeps the stored values.
            if (mixsongid > 0)
                values.put("mixsongid", mixsongid);
            if (modified_time > 0)
                values.put("modified_time", modified_time);
            StringBuilder where = new StringBuilder();
            where.append("hash").append(" = ?");
            where.append(" AND ").append("fileName").append(" = ?");
            // String.valueOf turns a null hash or filename into the text "null", which then must
            // match that literal in the row.
            int result = AppState.getContext().getContentResolver().update(AuthorIdContract.authorIdTableUri, values, where.toString(), new String[]{String.valueOf(hash), String.valueOf(filename)});
            DebugLog.logDebugPair("qrs_ff", "doUpdate --> success " + result + " " + where.toString());
            return result;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return -1;
    }

    /**
     * Shortcut with time -1, meaning no age filter, and resultType 1.
     */
    public static List<Integer> getAuthorId(String _filename, String hash, long mixsongid) {
        return getAuthorId(_filename, hash, mixsongid, -1);
    }

    public static List<Integer> getAuthorId(String _filename, String hash, long mixsongid, long time) {
        return getAuthorId(_filename, hash, mixsongid, time, 1);
    }

    /**
     * Returns the ids of the first accepted row in hash order, null when nothing matches or an
     * error occurs, and an empty list for a stored [0] unless resultType is TYPE_FILENAME_BASE.
     */
    public static List<Integer> getAuthorId(String _filename, String hash, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long mixsongid, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long time, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int resultType) {
        long requestMixsongid = _NON_DEFINE_MIX_SONG_ID;
        if (mixsongid > 0)
            requestMixsongid = mixsongid;

        Cursor cursor = null;
        try {
            // With neither a file name nor a hash there is nothing to match; an empty value is
            // replaced by the literal "null" so the SQL arguments are never empty.
            if (TextUtils.isEmpty(_filename)) {
                if (TextUtils.isEmpty(hash)) {
                    return null;
                }
                _filename = "null";
            }
            if (TextUtils.isEmpty(hash)) {
                hash = "null";
            }
            ContentResolver cr = AppState.getContext().getContentResolver();
            // Matches on mixsongid alone or on file name and hash together; the cursor is closed
            // in finally, also on the early returns inside the loop.
            cursor = cr.query(AuthorIdContract.authorIdTableUri, new String[]{"_id", "authorId", "hash", "fileName", "mixsongid", "modified_time"}, "mixsongid =? OR (fileName =? AND hash =?) ", new String[]{String.valueOf(requestMixsongid), _filename, hash}, "hash ASC");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    boolean timeFilter = false;
                    // When time is not -1, rows whose modified_time is more than time milliseconds
                    // in the past are skipped; for example, with time 3600000 a row written two
                    // hours ago is passed over.
                    if (time != -1) {
                        long m_time = cursor.getLong(cursor.getColumnIndexOrThrow("modified_time"));
                        timeFilter = (System.currentTimeMillis() - m_time) > time;
                    }
                    if (!timeFilter) {
                        String hash_i = cursor.getString(cursor.getColumnIndexOrThrow("hash"));
                        String filename_i = cursor.getString(cursor.getColumnIndexOrThrow("fileName"));
                        // A row found only through mixsongid must still have a matching or empty
                        // hash or file name, otherwise the loop moves on.
                        if (TextUtils.isEmpty(hash_i) || TextUtils.equals(hash_i, hash)
                                || TextUtils.isEmpty(filename_i) || TextUtils.equals(filename_i, _filename)) {
                            String authorIdStr = cursor.getString(cursor.getColumnIndexOrThrow("authorId"));
                            long mixsongidtemp = cursor.getLong(cursor.getColumnIndexOrThrow("mixsongid"));
                            // Backfill runs only when the caller gave a real hash. If the row has
                            // the same file name but lacks a hash, or lacks a mixsongid while the
                            // caller has one, it is updated by _id. Example: a call with ("a.mp3",
                            // "h1", 42) on a row with "a.mp3", an empty hash and mixsongid 0 sets
                            // the hash to "h1" and mixsongid to 42.
                            if ( !_filename.isEmpty() && !"null".equals(hash) ) {
                                if (     ("null".equals(hash_i) || TextUtils.isEmpty(hash_i)
                                        || (mixsongidtemp <= 0 && requestMixsongid > 0))
                                        && TextUtils.equals(_filename, filename_i)){
                                    int id_i = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                                    ContentValues updateValues = new ContentValues();
                                    if ("null".equals(hash_i) || TextUtils.isEmpty(hash_i)) {
                                        updateValues.put("hash", hash);
                                    }
                                    if (mixsongidtemp <= 0 && mixsongid > 0) {
                                        updateValues.put("mixsongid", mixsongid);
                                    }
                                    ContentResolver cr2 = AppState.getContext().getContentResolver();
                                    cr2.update(AuthorIdContract.authorIdTableUri, updateValues, "_id = ?", new String[] { String.valueOf(id_i) });
                                }
                            }
                            final List<Integer> mIdsResult = splitAuthorIds(authorIdStr);
							if (DebugLog.debugEnabled && mIdsResult != null) {
                                DebugLog.logDebugPair("PlayerFragment_tmk", "播放页查询歌手id信息 mIdsResult：" + Arrays.toString(mIdsResult.toArray()) + "  fromType:" + resultType);
                            }

                            // A single 0 id is stored as a placeholder meaning no authors; callers
                            // other than TYPE_FILENAME_BASE receive an empty list for it.
                            if (resultType != TYPE_FILENAME_BASE) {
                                if (CollectionUtils.isNotEmpty(mIdsResult)) {
                                    if (mIdsResult.size() == 1 && mIdsResult.get(0) == 0) {
                                        return new ArrayList<>();
                                    }
                                }
                            }
                            return mIdsResult;
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }

        return null;
    }

    /**
     * Uses the same query and row acceptance as getAuthorId, but without age filter, backfill or
     * [0] conversion. A row with a blank authorId is skipped and the scan goes on to the next one.
     */
    public static List<Integer> findAuthorIds(String _filename, String hash, long mixsongid) {
        if (mixsongid <= 0) {
            mixsongid = _NON_DEFINE_MIX_SONG_ID;
        }
        String DEFAULT_NULL_HASH = "null";
        Cursor cursor = null;
        try {
            if (TextUtils.isEmpty(_filename)) {
                if (TextUtils.isEmpty(hash)) {
                    return null;
                }
                _filename = DEFAULT_NULL_HASH;
            }
            if (TextUtils.isEmpty(hash)) {
                hash = DEFAULT_NULL_HASH;
            }

            ContentResolver cr = AppState.getContext().getContentResolver();
            cursor = cr.query(AuthorIdContract.authorIdTableUri, new String[] { "_id", "authorId", "hash", "fileName", "mixsongid" }, "mixsongid =? OR (fileName =? AND hash =?) ", new String[] { String.valueOf(mixsongid), _filename, hash }, "hash ASC");
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String hash_i = cursor.getString(cursor.getColumnIndexOrThrow("hash"));
                    String filename_i = cursor.getString(cursor.getColumnIndexOrThrow("fileName"));
                    DebugLog.logDebugPair("jdoe", "getAuthorId match " + _filename + " | " + filename_i + " --  " + hash + " | " + hash_i);
                    if (TextUtils.isEmpty(hash_i) || TextUtils.equals(hash_i, hash)
                            || TextUtils.isEmpty(filename_i) || TextUtils.equals(filename_i, _filename)) {
                        String authorIdStr = cursor.getString(cursor.getColumnIndexOrThrow("authorId"));
                        DebugLog.logDebugPair("jdoe", "getAuthorId return " + authorIdStr);
                        if (!StringUtils2.isBlank(authorIdStr))
                            return splitAuthorIds(authorIdStr);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(cursor);
        }
        DebugLog.logErrorPair("jdoe", "getAuthorId return null [ " + _filename + " |  --  " + hash);
        return null;
    }
}
