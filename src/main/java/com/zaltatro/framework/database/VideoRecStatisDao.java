/*
 * Stores video recommendation statistics rows through the content resolver and trims the oldest
 * rows before an insert once the table is large. rowCount caches the row total: countRecords loads
 * it when it is not positive, deleteOldest lowers it and each bulk insert raises it. VideoRecEntry
 * is one row to insert. VideoRecKey is a lookup key whose equality is defined against entries as
 * well as other keys.
 */
package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.sqlite.database.SQLException;

import app.context2.AppState;
import app.user.CommonEnvManager;

public class VideoRecStatisDao {

    /**
     * Shared cached total, changed only by this class's own deletes and inserts. A -1 from a
     * failed count is stored as is and reloaded on the next insert.
     */
    private static AtomicInteger rowCount = new AtomicInteger();


    /**
     * Deletes up to sub rows with the smallest addtime, across all users, through an IN subquery,
     * then subtracts the provider's deleted count from rowCount. Exceptions are swallowed, which
     * leaves rowCount unchanged.
     */
    public static void deleteOldest(int sub) {
        StringBuilder selection = new StringBuilder();
        selection.append("_id");
        selection.append(" IN ");
        selection.append("(");
        selection.append(" SELECT ");
        selection.append("_id");
        selection.append(" FROM ");
        selection.append("video_rec_statis");
        selection.append(" ORDER BY ");
        selection.append("addtime");
        selection.append(" LIMIT ");
        selection.append(sub);
        selection.append(")");

        try {
            int result = AppState.getContext().getContentResolver().delete(
                    VideoRecStatisTable.classContentUri, selection.toString(), null);
            rowCount.getAndAdd(-result);
        } catch (Exception e) {
        }

    }

    /**
     * Returns COUNT(*) over the whole table, or -1 when the cursor is null or the query throws.
     */
    public static int countRecords() {
        int result = -1;
        Cursor cursor = null;


        // The whole statement is passed as selection to the raw query uri
        StringBuilder selection = new StringBuilder();

        selection.append("SELECT COUNT(*) FROM ");
        selection.append("video_rec_statis");
        try {
            cursor = AppState.getContext().getContentResolver().query(
                    VideoRecStatisTable.profileItemUri,
                    null, /* columns */
                    selection.toString(), /* selection */
                    null, /* selectionArgs */
                    null /* sortOrder */
            );

            if (cursor == null) {
                return result;
            }

            // COUNT(*) yields exactly one row, so column 0 of the first row holds the count.
            cursor.moveToFirst();
            result = cursor.getInt(0);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return result;
    }


    /**
     * Returns at once for a null or empty list. Otherwise it loads rowCount if needed, trims, then
     * bulk-inserts one ContentValues per entry. For example, with 10000 cached the trim removes
     * 3333 rows, leaving 6667, and a 50-entry batch brings the count to 6717. Because the trim
     * comes before the insert, a batch can push the table past 10000 until the next call.
     */
    public static void insertBatch(List<VideoRecEntry> entries) {

        if (CollectionUtil.isEmpty(entries)) {
            return;
        }


        // Zero or -1 is treated as unknown and triggers a fresh count, so an empty table is
        // recounted on each insert until it holds rows.
        if (rowCount.get() <= 0) {
            rowCount.set(countRecords());
        }

        // Drop the oldest rows once the table has grown too large
        if (rowCount.get() >= 10000) {
            deleteOldest(3333);
        }


        int size = entries.size();
        ContentValues[] values = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            VideoRecEntry record = entries.get(i);

            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("johndoe-matchVideo", "insert:" + record.toString());
            }

            values[i] = record.toContentValues();

        }


        try {
            int result = AppState.getContext().getContentResolver().bulkInsert(
                    VideoRecStatisTable.classContentUri, values);
            // Adds the count the provider reports inserted, which may be smaller than size.
            rowCount.getAndAdd(result);
        } catch (IllegalArgumentException e) {
            DebugLog.reportException(e);
        } catch (SQLException e) {
            DebugLog.reportException(e);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }


    /**
     * One statistics row. mute and timeLength are set through setters after construction and stay
     * false and 0 unless set.
     */
    public static class VideoRecEntry {


        String hashValue;
        int mvId;
        int action;
        long addtime;
        int flag;
        String source;
        int sourceInt;
        int duration;

        long timeLength;
        boolean mute;

        public VideoRecEntry(String hashValue, int mvId, int actionStatus, long addtime, int flag, String source, int sourceInt, int duration) {
            this.hashValue = hashValue;
            this.mvId = mvId;

            this.action = actionStatus;
            this.addtime = addtime;
            this.flag = flag;
            this.source = source;
            this.sourceInt = sourceInt;
            this.duration = duration;
        }


        public long getAddtime() {
            return addtime;
        }

        public String getHashValue() {
            return hashValue;
        }

        public int getMvId() {
            return mvId;
        }

        public void setMute(boolean mute) {
            this.mute = mute;
        }

        public void setTimeLength(@IntRange(from = 0) long timeLength) {
            this.timeLength = timeLength;
        }

        /**
         * Against another entry, it is equal when action and mvId match and both addtimes map to
         * the same day index; only this side's hashValue must be non-null. Against a key, mvId
         * counts only when it is positive and matches; otherwise a case-insensitive hashValue
         * match decides. The key's addtime is compared directly because it already holds a day
         * index.
         */
        @Override
        public boolean equals(@Nullable Object o) {

            if (o instanceof VideoRecEntry) {
                if (o == null || this.hashValue == null) {
                    return false;
                }
                VideoRecEntry that = (VideoRecEntry) o;
                return this.action == that.action && this.mvId == that.getMvId()
                        && DradeRexHelper.toDayIndex(this.addtime) == DradeRexHelper.toDayIndex(that.getAddtime());
            }
            if (o instanceof VideoRecKey) {
                if (this.hashValue == null) {
                    return false;
                }

                VideoRecKey that = (VideoRecKey) o;

                return this.action == that.action
                        && ((this.mvId == that.mvId && this.mvId > 0) || this.hashValue.equalsIgnoreCase(that.hashValue))
                        && DradeRexHelper.toDayIndex(this.addtime) == that.addtime;

            }

            return super.equals(o);
        }

        /**
         * Uses only mvId, so entries with the same mvId fall into the same hash bucket.
         */
        @Override
        public int hashCode() {
            return this.mvId;
        }


        /**
         * Maps each field to its column, with mvId going to mvID. It reads the current user's id
         * at call time and stores mute as 1 or 0.
         */
        public ContentValues toContentValues() {
            ContentValues cv = new ContentValues();
            cv.put("hashValue", hashValue);
            cv.put("mvID", mvId);
            cv.put("action", action);
            cv.put("addtime", addtime);
            cv.put("flag", flag);
            cv.put("source", source);
            cv.put("sourceInt", sourceInt);

            cv.put("user_id", CommonEnvManager.getUserId());

            cv.put("duration", duration);
            cv.put("timeLength", timeLength);
            cv.put("mute", mute ? 1 : 0);
            return cv;
        }

        @NonNull
        @Override
        public String toString() {
            return "action=" + action + ";id=" + mvId + ";hash=" + hashValue + ";date=" + addtime + ";flag=" + flag + ";source=" + source + ";sourceInt=" + sourceInt + ";duration=" + duration + ";timeLength=" + timeLength + ";mute=" + mute;
        }
    }

    /**
     * Lookup key whose addtime holds a day index, not a timestamp: equals compares it directly
     * with DradeRexHelper.toDayIndex of an entry's addtime. The constructor sets nothing, so
     * callers assign the package-private fields directly.
     */
    public static class VideoRecKey {
        String hashValue;
        int mvId;
        int action;
        int addtime;

        public VideoRecKey() {
        }

        /**
         * With an entry or a key on the other side, it is equal only when action, hashValue
         * (case-sensitive), mvId and the day index all match. A null hashValue on this side is
         * never equal.
         */
        @Override
        public boolean equals(@Nullable Object o) {
            if (o instanceof VideoRecEntry) {
                if (o == null || this.hashValue == null) {
                    return false;
                }
                VideoRecEntry that = (VideoRecEntry) o;
                return !(this.action != that.action || !this.hashValue.equals(that.getHashValue())
                        || this.mvId != that.getMvId() || this.addtime != DradeRexHelper.toDayIndex(that.getAddtime()));


            }
            if (o instanceof VideoRecKey) {
                if (this.hashValue == null) {
                    return false;
                }

                VideoRecKey that = (VideoRecKey) o;


                return !(this.action != that.action
                        || !this.hashValue.equals(that.hashValue)
                        || this.mvId != that.mvId
                        || this.addtime != that.addtime);

            }

            return super.equals(o);
        }

        @Override
        public int hashCode() {
            return this.mvId;
        }
    }
}
