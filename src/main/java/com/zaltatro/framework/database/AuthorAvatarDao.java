/*
 * Keeps one row of author avatar state per author in a content-provider table, keyed by author id
 * and by lowercased artist name. Each public mutator has the same shape: reject ids of 0 or less,
 * look the author up through findOrUpdateByIdAndName, then either insert a new row through
 * insertEntry or change only the needed columns through updateFields. Rows read back are turned
 * into AvatarCache objects by fromCursor, whose setters map to the columns by position rather than
 * by name. The lookup can itself write: a row that matches only by name and has author id 0 is
 * claimed for the id being looked up.
 */
package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;

import app.context2.AppState;
import avatar4.AvatarCache;
import com.zaltatro.common.utils.Checks;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;

/**
 * 本地作者数据
 */
public class AuthorAvatarDao {
    /**
     * The delete is sent with no selection, so every row goes; any exception is swallowed, and
     * true is returned either way.
     */
    public static boolean deleteAll() {
        try {
            AppState.getContext().getContentResolver().delete(KugouMedia.FullScreenAvatar.subUri, null, null);
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * The creation time goes into fileSize, the same field that fromCursor fills from add_date.
     */
    private static AvatarCache newEntryNow() {
        AvatarCache entry = new AvatarCache();
        entry.setFileSize(System.currentTimeMillis());
        return entry;
    }

    /**
     * The name is lowercased first so it matches what the insert paths store; like the lookup
     * itself, this can give an author-less row the id passed in.
     */
    public static AvatarCache findByIdAndName(@IntRange(from=Long.MIN_VALUE) long id, String name) {
        name = normalizeName(name);
        return findOrUpdateByIdAndName(id, name);
    }

    /**
     * Column-to-field map: author_id→id, last_download_time→checkedTime,
     * small_avatar_lastDown→updatedTime, set_photo_from_user→ready (1 is true),
     * avatar_down_num→status, set_photo_update_to_720→dirty (1 is true), add_date→fileSize,
     * artist_name→cacheKey, small_avatar_url→version; a missing column throws through
     * getColumnIndexOrThrow.
     */
    private static AvatarCache fromCursor(Cursor cursor) {
        Checks.checkNotNull(cursor);
        AvatarCache entry = new AvatarCache();
        final long authorId = cursor.getLong(cursor.getColumnIndexOrThrow("author_id"));
        final long lastDownLoadTime = cursor.getLong(cursor.getColumnIndexOrThrow("last_download_time"));
        final long smallAvatarLastDown = cursor.getLong(cursor.getColumnIndexOrThrow("small_avatar_lastDown"));
        final int setPhotoFromUser = cursor.getInt(cursor.getColumnIndexOrThrow("set_photo_from_user"));
        final int avatarDownNum = cursor.getInt(cursor.getColumnIndexOrThrow("avatar_down_num"));
        final int setPhotoUpdateTo720 = cursor.getInt(cursor.getColumnIndexOrThrow("set_photo_update_to_720"));
        final long addDate = cursor.getLong(cursor.getColumnIndexOrThrow("add_date"));
        final String artistName = cursor.getString(cursor.getColumnIndexOrThrow("artist_name"));
        final String smallAvatarUrl = cursor.getString(cursor.getColumnIndexOrThrow("small_avatar_url"));
        entry.setId(authorId);
        entry.setCheckedTime(lastDownLoadTime);
        entry.setUpdatedTime(smallAvatarLastDown);
        entry.setReady(setPhotoFromUser == 1);
        entry.setStatus(avatarDownNum);
        entry.setDirty(setPhotoUpdateTo720 == 1);
        entry.setFileSize(addDate);
        entry.setCacheKey(artistName);
        entry.setVersion(smallAvatarUrl);
        return entry;
    }

    /**
     * Lookup by author id only: ids of 0 or less return null without a query, and any query error
     * is reported and also gives null.
     */
    private static AvatarCache findByAuthorId(@IntRange(from=Long.MIN_VALUE) long id) {
        Cursor c = null;
        try {
            // The check sits inside the try, so the finally block also runs for this early return;
            // it closes a cursor that is still null here.
            if (id <= 0) {
                return null;
            }
            String selection = "author_id=? ";
            String[] selectionArgs = new String[]{String.valueOf(id)};
            c = AppState.getContext().getContentResolver().query(KugouMedia.FullScreenAvatar.subUri, null, selection, selectionArgs, null);
            // Only the first matching row is used, even if several rows share the id.
            if (c != null && c.moveToFirst() && !c.isAfterLast()) {
                AvatarCache entry = fromCursor(c);
                return entry;
            }
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        } finally {
            IoCloseUtils.closeCursor(c);
        }
        return null;
    }

    /**
     * 按歌手名或作者ID查找；名字匹配但作者ID为0的行会补上作者ID
     */
    private static AvatarCache findOrUpdateByIdAndName(@IntRange(from=Long.MIN_VALUE) long id, String name) {
        Cursor c = null;
        try {
            // With a name, a row matching either the name or the id qualifies; with an empty name
            // only the author id is searched, and no row is claimed.
            if (!TextUtils.isEmpty(name)) {
                String selection = "artist_name=? OR author_id =?";
                // Descending author_id puts rows with positive ids ahead of rows with id 0, so an
                // exact id match is seen before any author-less row. Example for id 42 and name
                // "abc": rows (42) and (0, "abc") return the 42 row unchanged. Rows (7, "abc") and
                // (0, "abc") skip the 7 row and claim the 0 row.
                String sortOrder = "author_id" + " DESC";
                String[] selectionArgs = new String[]{name, String.valueOf(id)};
                c = AppState.getContext().getContentResolver().query(KugouMedia.FullScreenAvatar.subUri, null, selection, selectionArgs, sortOrder);
                if (c != null) {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        AvatarCache entry = fromCursor(c);
                        if (entry.getId() == id) {
                            return entry;
                        }
                        // A name match that has no author yet is bound to this id in the database
                        // and in the returned entry, and its small-avatar time is set to now; rows
                        // holding a different nonzero id are skipped.
                        if (entry.getId() == 0) {
                            final long now = System.currentTimeMillis();
                            // The row is updated by its _id so that only this one name-matched row
                            // gets the new author id.
                            final int rowId = c.getInt(c.getColumnIndexOrThrow("_id"));
                            final String where = new StringBuilder().append("_id").append("=? ").toString();
                            final String[] whereArgs = new String[]{String.valueOf((long)rowId)};
                            final ContentValues values = new ContentValues(2);
                            values.put("author_id", id);
                            values.put("small_avatar_lastDown", now);
                            AppState.getContext().getContentResolver().update(KugouMedia.FullScreenAvatar.subUri, values, where, whereArgs);
                            entry.setId(id);
                            entry.setUpdatedTime(now);
                            return entry;
                        }
                        c.moveToNext();
                    }
                }
            } else {
                String selection = "author_id=? ";
                String[] selectionArgs = new String[]{String.valueOf(id)};
                c = AppState.getContext().getContentResolver().query(KugouMedia.FullScreenAvatar.subUri, null, selection, selectionArgs, null);
                if (c != null && c.moveToFirst() && !c.isAfterLast()) {
                    return fromCursor(c);
                }
            }
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        } finally {
            IoCloseUtils.closeCursor(c);
        }
        return null;
    }

    /**
     * 插入数据库
     */
    private static boolean insertEntry(AvatarCache entry) {
        // The caller must supply a positive author id; add_date (fileSize) is not among the
        // columns written.
        Checks.checkNotNull(entry);
        Checks.checkArgument(entry.getId() > 0);
        try {
            final ContentValues values = new ContentValues();
            final long now = System.currentTimeMillis();
            values.put("artist_name", entry.getCacheKey());
            values.put("set_photo_update_to_720", entry.isDirty() ? 1 : 0);
            // A zero checkedTime or updatedTime stands for unset and is replaced by the insert
            // time.
            values.put("last_download_time", entry.getCheckedTime() == 0 ? now : entry.getCheckedTime());
            values.put("author_id", entry.getId());
            values.put("avatar_down_num", entry.getStatus());
            values.put("small_avatar_lastDown", entry.getUpdatedTime() == 0 ? now : entry.getUpdatedTime());
            values.put("set_photo_from_user", entry.isReady()? 1 : 0);
            values.put("small_avatar_url", entry.getVersion());
            // True means only that insert did not throw; the returned Uri is not checked.
            AppState.getContext().getContentResolver().insert(KugouMedia.FullScreenAvatar.subUri, values);
            return true;
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        }
        return false;
    }

    /**
     * 查询该歌手头像是否已更新到720
     */
    public static boolean isUpdatedTo720(int id, String name) {
        // Even this read can write, because the lookup may claim a name-only row for this id.
        if (id > 0) {
            AvatarCache entry = findOrUpdateByIdAndName(id, normalizeName(name));
            return entry != null && entry.isDirty();
        } else {
            return false;
        }
    }

    /**
     * 更新lastDownloaded字段，如果不存在，将会插入一行
     */
    public static boolean updateLastDownloadTime(int id, String name) {
        // Unlike the other mutators, this one passes name to the lookup without lowercasing it;
        // the name stored on insert is lowercased.
        if (id > 0) {
            AvatarCache entry = findOrUpdateByIdAndName(id, name);
            if (entry == null) {
                entry = newEntryNow();
                entry.setId(id);
                entry.setCacheKey(normalizeName(name));
                entry.setCheckedTime(System.currentTimeMillis());
                return insertEntry(entry);
            } else {
                Pair<String, String> col1 = new Pair<>("last_download_time", String.valueOf(System.currentTimeMillis()));
                // An existing row whose small-avatar time is still 0 gets it set together with
                // last_download_time, so both columns end up non-zero.
                final boolean needResetSmall = entry.getUpdatedTime() == 0;
                Pair<String, String> col2 = needResetSmall? new Pair<>("small_avatar_lastDown", String.valueOf(System.currentTimeMillis())) : null;
                return updateFields(id, needResetSmall ? new Pair[]{col1, col2} : new Pair[]{col1});
            }
        } else {
            return false;
        }
    }

    /**
     * 更新avatarDownBum字段，，如果不存在，将会插入一行
     */
    public static boolean setAvatarDownNum(int id, String name, int avatarDownNum) {
        if (id > 0) {
            AvatarCache entry = findOrUpdateByIdAndName(id, normalizeName(name));
            if (entry == null) {
                entry = newEntryNow();
                entry.setId(id);
                entry.setCacheKey(normalizeName(name));
                entry.setStatus(avatarDownNum);
                return insertEntry(entry);
            } else {
                // The count is stored as its decimal string; updateFields writes all values as
                // strings.
                return updateFields(id, new Pair<>("avatar_down_num", String.valueOf(avatarDownNum)));
            }
        }
        return false;
    }

    /**
     * 设置SetPhotoFromUser字段为true，如果不存在，将会插入一行
     */
    public static boolean markSetByUser(@IntRange(from=Long.MIN_VALUE) long id, String name, @IntRange(from=0) int avatarDownNum) {
        if (id > 0) {
            AvatarCache entry = findOrUpdateByIdAndName(id, normalizeName(name));
            if (entry == null) {
                entry = newEntryNow();
                entry.setId(id);
                entry.setCacheKey(normalizeName(name));
                entry.setStatus(avatarDownNum);
                entry.setReady(true);
                return insertEntry(entry);
            } else {
                // The existing row gets both the new count and the user-set flag in one update
                // call.
                return updateFields(id, new Pair<>("avatar_down_num", String.valueOf(avatarDownNum)),
                        new Pair<>("set_photo_from_user", String.valueOf(1)));
            }
        }
        return false;
    }

    /**
     * 设置这个歌手的头像已经更新到720，以后不用在请求更新了
     * 如果本地数据库中不存在这个歌手，将会插入一行
     */
    public static boolean markUpdatedTo720(int id, String name) {
        if (id > 0) {
            AvatarCache entry = findOrUpdateByIdAndName(id, normalizeName(name));
            if (entry == null) {
                entry = newEntryNow();
                entry.setDirty(true);
                entry.setId(id);
                entry.setCacheKey(normalizeName(name));
                return insertEntry(entry);
            } else {
                boolean dirty = entry.isDirty();
                // If the flag is already set, nothing is written and false is returned, so false
                // here does not mean failure.
                return dirty ? false : updateFields(id, new Pair<>("set_photo_update_to_720", "1"));
            }
        }
        return false;
    }

    /**
     * 更新最近下载小图的时间
     */
    public static boolean updateSmallAvatarTime(int id, String name) {
        if (id > 0) {
            AvatarCache entry = findOrUpdateByIdAndName(id, normalizeName(name));
            if (entry == null) {
                entry = newEntryNow();
                entry.setId(id);
                entry.setCacheKey(normalizeName(name));
                entry.setUpdatedTime(System.currentTimeMillis());
                return insertEntry(entry);
            } else {
                // Only small_avatar_lastDown is touched on an existing row; the insert path sets
                // it through updatedTime instead.
                return updateFields(id, new Pair<>("small_avatar_lastDown", String.valueOf(System.currentTimeMillis())));
            }
        }
        return false;
    }

    /**
     * 更新小图下载的地址
     */
    public static boolean updateSmallAvatarUrl(String url, int id, String name) {
        if (id > 0) {
            AvatarCache entry = findOrUpdateByIdAndName(id, normalizeName(name));
            if (entry == null) {
                entry = newEntryNow();
                entry.setId(id);
                entry.setCacheKey(normalizeName(name));
                entry.setVersion(url);
                entry.setUpdatedTime(System.currentTimeMillis());
                return insertEntry(entry);
            } else {
                // The URL and the small-avatar time change together in one update, so the time
                // follows the last URL change.
                return updateFields(id, new Pair<>("small_avatar_url", url), new Pair<>("small_avatar_lastDown", String.valueOf(System.currentTimeMillis())));
            }
        }
        return false;
    }

    /**
     * Null and empty both become "", which sends the lookup down its id-only path; other names are
     * lowercased with the default locale.
     */
    private static String normalizeName(String name) {
        return TextUtils.isEmpty(name) ? "" : name.toLowerCase();
    }

    /**
     * The id-only update path shared by all mutators: each non-null pair becomes one column value,
     * and matching is by author_id. Ids of 0 or less, a null array or an empty array return false.
     * True means only that update did not throw, even if no row matched.
     */
    @SafeVarargs
    private static boolean updateFields(@IntRange(from=Long.MIN_VALUE) long id, Pair<String, String>... col2values) {
        // These checks run only when report logging is on: the row must already exist and every
        // pair must have a non-null column and value.
        if (DebugLog.getReportLogEnabled()) {
            AvatarCache entry = findByAuthorId(id);
            Checks.checkNotNull(entry);
            for (Pair<String, String> col2value : col2values) {
                Checks.checkNotNull(col2value.first);
                Checks.checkNotNull(col2value.second);
            }
        }

        if (id > 0 && col2values != null && col2values.length != 0) {
            String where = "author_id" + "=? ";
            String[] whereArgs = new String[]{String.valueOf(id)};
            try {
                ContentValues values = new ContentValues(col2values.length);
                for (Pair<String, String> col2value : col2values) {
                    // A null pair is skipped, not rejected.
                    if (col2value != null) {
                        values.put(col2value.first, col2value.second);
                    }
                }
                AppState.getContext().getContentResolver().update(KugouMedia.FullScreenAvatar.subUri, values, where, whereArgs);
                return true;
            } catch (Exception ex) {
                DebugLog.reportException(ex);
            }
        }
        return false;
    }

    /**
     * Records the author (id and name) as a row if no row holds it yet; an existing row is left as
     * it is. Ids of 0 or less are not saved.
     */
    public static boolean saveAuthor(int id, String name) {
        if (id <= 0) {
            return false;
        }
        // Looking up by id first finds an existing row without claiming anything; only when that
        // fails can the name lookup claim an author-less row, and both outcomes count as saved.
        if (findByAuthorId(id) != null || findOrUpdateByIdAndName(id, normalizeName(name)) != null) {
            return true;
        }
        AvatarCache entry = newEntryNow();
        entry.setId(id);
        entry.setCacheKey(normalizeName(name));
        return insertEntry(entry);
    }
}
