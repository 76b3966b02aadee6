/*
 * Reads and writes audio climax records (audio id, hash, optional mix id, start and end time, add
 * time) through the content resolver at AudioClimaxContract.contentPathUri. Inserts go out as one
 * bulkInsert of ContentValues, and updates go out as one batch of per-row operations keyed by _id.
 * Reads build an OR selection over mix id and hash and turn each matching row back into an
 * AudioClimaxBean. Every path consults supportsMixId, which probes the audioclimax table once and
 * keeps the answer in the shared mixIdSupported field, so mix_id is written and read only when the
 * table has that column. Provider failures are caught and logged rather than thrown.
 */
package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import app.context2.AppState;
import app.database.util.TableUtils;
import climax2.ClimaxKey;
import com.zaltatro.android.app.player.climax.bean.AudioClimaxBean;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class AudioClimaxDao {
    /**
     * Builds one ContentValues per list position and hands the whole array to the provider in a
     * single bulkInsert call. Each row's add_time is stamped with the current clock, and mix_id is
     * added only when the table supports it. A null or empty list returns before any work.
     * Exceptions from the resolver are printed and logged, so the caller gets no sign that the
     * insert failed.
     */
    public static void bulkInsert(ArrayList<AudioClimaxBean> astAudioClimaxBean) {
        if (astAudioClimaxBean == null || astAudioClimaxBean.size() <= 0) {
            return;
        }
        // Taken before the values are built, so the elapsed time logged at the end covers both
        // building the rows and the provider call.
        long start = System.currentTimeMillis();
        int size = astAudioClimaxBean.size();
        ContentValues[] valueArray = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            AudioClimaxBean bean = astAudioClimaxBean.get(i);
            if (bean != null) {
                DebugLog.logInfoWithStack("AudioClimaxPresenter", "insert db start time: " + bean.getStartTime() + "--end time: " + bean.getEndTime());
                valueArray[i] = new ContentValues();
                valueArray[i].put("audio_id", bean.getAudioId());
                valueArray[i].put("hash", bean.getHash());
                valueArray[i].put("start_time", bean.getStartTime());
                valueArray[i].put("end_time", bean.getEndTime());
                valueArray[i].put("add_time", System.currentTimeMillis());
                if (supportsMixId()) {
                    valueArray[i].put("mix_id", bean.getMixId());
                }
            }
        }
        try {
            ContentResolver resolver = AppState.getContext().getContentResolver();
            resolver.bulkInsert(AudioClimaxContract.contentPathUri, valueArray);
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AudioClimaxPresenter"
                        , "bulkInsertAudioClimaxInfo exception: " + e.getMessage());
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AudioClimaxPresenter", "bulkInsertAudioClimaxInfo spends time: " + (System.currentTimeMillis() - start));
        }
    }

    /**
     * Turns each non-null bean into an update operation that sets hash, both times, a fresh
     * add_time and, when supported, mix_id, then applies all operations as one batch through
     * DBBatchUtil.applyBatch2. A null batch result is only logged as a failure, and nothing is
     * returned to the caller.
     */
    public static void bulkUpdate(ArrayList<AudioClimaxBean> audioClimaxList) {
        if (audioClimaxList == null || audioClimaxList.size() <= 0) {
            return;
        }
        try {
            ContentValues value = new ContentValues();
            ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
            for (int i = 0; i < audioClimaxList.size(); i++) {
                AudioClimaxBean bean = audioClimaxList.get(i);
                if (bean != null) {
                    // The row's _id is written straight into the selection text with no selection
                    // arguments, so each operation targets only the row with that id.
                    final StringBuilder selection = new StringBuilder();
                    selection.append("_id").append("=").append(audioClimaxList.get(i).getId());
                    value.put("hash", bean.getHash());
                    if (supportsMixId()) {
                        value.put("mix_id", bean.getMixId());
                    }
                    value.put("start_time", bean.getStartTime());
                    value.put("end_time", bean.getEndTime());
                    value.put("add_time", System.currentTimeMillis());
                    operationList.add(ContentProviderOperation
                            .newUpdate(AudioClimaxContract.contentPathUri)
                            .withValues(value)
                            .withSelection(selection.toString(), null)
                            .build());
                }
            }
            ArrayList<ContentProviderResult> providerResults = DBBatchUtil.applyBatch2(AppState.getContext(), operationList);
            if (providerResults != null) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("AudioClimaxPresenter", "bulk update hashList success: " + providerResults.size());
                }
            } else {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("AudioClimaxPresenter", "bulk update hashList failed");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("AudioClimaxPresenter", "bulkUpdateAudioClimaxInfo exception: " + e.getMessage());
            }
        }
    }

    /**
     * Cached answer to whether the audioclimax table has a mix_id column. Null means it has not
     * been probed yet; once it is set, every later supportsMixId call reuses it. It is public and
     * static, so other code can also preset or reset it.
     */
    public static Boolean mixIdSupported;

    /**
     * Opens the readable database from DatabaseHelperV7 and probes the audioclimax table, which
     * sets mixIdSupported unless the probe throws.
     */
    private static void detectMixIdColumn() {
        final SQLiteDatabase db = DatabaseHelperV7.getInstance(AppState.getContext())
                .getReadableDatabase();
        probeMixIdColumn(db, "audioclimax");
    }

    /**
     * Reads at most one row with SELECT * so that the cursor exposes the table's column names,
     * then records whether mix_id is among them; this works even when the table is empty. On any
     * exception mixIdSupported keeps its previous value, and the cursor is closed in every case.
     */
    public static void probeMixIdColumn(SQLiteDatabase db, String table) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " limit 1 ", null);
            mixIdSupported = cursor.getColumnIndex("mix_id") >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Lazily detects whether the audioclimax table has a mix_id column and caches the result.
    public static boolean supportsMixId() {
        // The first source is the SELECT probe; if it threw, the field is still null here.
        if (mixIdSupported == null) {
            detectMixIdColumn();
        }
        // This second source runs only when the probe left the field null, and it asks TableUtils
        // directly about the column.
        if (mixIdSupported == null) {
            mixIdSupported = TableUtils.hasColumn(
                    DatabaseHelperV7.getInstance(AppState.getContext()).getReadableDatabase(),
                    "audioclimax",
                    "mix_id");
        }
        return mixIdSupported;
    }

    /**
     * A null key gives null; otherwise the result is the first row matching the key's mix id or
     * hash.
     */
    public static AudioClimaxBean queryByKey(ClimaxKey key) {
        if (key == null) return null;
        return queryByMixIdOrHash(key.getMixId(), key.getHash());
    }

    /**
     * Collects positive mix ids (only when the table has mix_id) and non-empty hashes quoted with
     * sqlEscapeString, places them in two IN lists joined by OR, and returns every matching row as
     * a bean. For example, keys (12, "a") and (0, "b") give mix_id IN (12) OR hash IN ('a','b').
     * The result is null for null or empty keys, for keys that contribute no value, or for a
     * failed query; an empty list means the query ran and matched nothing.
     */
    public static ArrayList<AudioClimaxBean> queryByKeys(List<ClimaxKey> keys) {
        if (keys != null && keys.size() > 0) {
            List<String> mixIdList = new ArrayList<>();
            List<String> hashList = new ArrayList<>();
            for (ClimaxKey key : keys) {
                String hash = key.getHash();
                long mixId = key.getMixId();
                if (supportsMixId() && mixId > 0) {
                    mixIdList.add(String.valueOf(mixId));
                }
                if (!TextUtils.isEmpty(hash)) {
                    hashList.add(DatabaseUtils.sqlEscapeString(hash));
                }
            }
            StringBuilder selection = new StringBuilder();
            if (!mixIdList.isEmpty()) {
                selection.append("mix_id");
                selection.append(" IN (");
                selection.append(TextUtils.join(",", mixIdList));
                selection.append(")");
            }
            if (!hashList.isEmpty()) {
                if (selection.length() > 0) selection.append(" OR ");
                selection.append("hash");
                selection.append(" IN (");
                selection.append(TextUtils.join(",", hashList));
                selection.append(")");
            }
            if (selection.length() == 0) {
                return null;
            }
            ArrayList<AudioClimaxBean> beans = new ArrayList<>();
            Cursor c = null;
            // A failure while closing the cursor is logged and also yields null.
            try {
                try {
                    c = AppState
                            .getContext()
                            .getContentResolver()
                            .query(AudioClimaxContract.contentPathUri, null,
                                    selection.toString(), null, null);
                    // When there are no rows, isAfterLast is true at once, so the list stays
                    // empty.
                    for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                        AudioClimaxBean bean = new AudioClimaxBean();
                        bean.setAudioId(c.getInt(c.getColumnIndex("audio_id")));
                        bean.setHash(c.getString(c.getColumnIndex("hash")));
                        bean.setStartTime(c.getLong(c.getColumnIndex("start_time")));
                        bean.setEndTime(c.getLong(c.getColumnIndex("end_time")));
                        bean.setAddTime(c.getLong(c.getColumnIndex("add_time")));
                        bean.setId(c.getInt(c.getColumnIndex("_id")));
                        // On tables without the column, mix_id is not read, and the bean's mix id
                        // is left unset.
                        if (supportsMixId()) {
                            bean.setMixId(c.getLong(c.getColumnIndex("mix_id")));
                        }
                        beans.add(bean);
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                return beans;
            } catch (Exception e) {
                DebugLog.reportException(e);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("AudioClimaxPresenter"
                            , "queryAudioClimaxInfoByHashArray exception: " + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Builds a parameterised selection of mix_id=? and/or hash=?, joined by OR, and returns only
     * the first matching row. If the mix id and the hash match different rows, the provider's row
     * order decides which one comes back. The result is null when neither a positive mix id nor a
     * non-empty hash is given, when nothing matches, or when the query throws.
     */
    public static AudioClimaxBean queryByMixIdOrHash(long mixId, String hash) {
        if (TextUtils.isEmpty(hash) && mixId <= 0) {
            return null;
        }
        Cursor c = null;
        try {
            StringBuilder selection = new StringBuilder();
            List<String> args = new ArrayList<>();
            // The mix id clause comes first and the hash clause is appended after it, so args stay
            // in the same order as the ? placeholders.
            if (supportsMixId() && mixId > 0) {
                selection.append("mix_id");
                selection.append("=?");
                args.add(String.valueOf(mixId));
            }
            if (!TextUtils.isEmpty(hash)) {
                if (selection.length() > 0) selection.append(" OR ");
                selection.append("hash");
                selection.append("=?");
                args.add(hash);
            }
            c = AppState
                    .getContext()
                    .getContentResolver()
                    .query(AudioClimaxContract.contentPathUri, null, selection.toString(),
                            args.toArray(new String[0]), null);
            if (c != null && c.moveToFirst()) {
                AudioClimaxBean bean = new AudioClimaxBean();
                bean.setAudioId(c.getInt(c.getColumnIndex("audio_id")));
                if (supportsMixId()) {
                    bean.setMixId(c.getLong(c.getColumnIndex("mix_id")));
                }
                bean.setHash(c.getString(c.getColumnIndex("hash")));
                bean.setStartTime(c.getLong(c.getColumnIndex("start_time")));
                bean.setEndTime(c.getLong(c.getColumnIndex("end_time")));
                bean.setAddTime(c.getLong(c.getColumnIndex("add_time")));
                bean.setId(c.getInt(c.getColumnIndex("_id")));
                return bean;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            // Close has its own try so that a failure while closing is reported instead of
            // escaping from the finally block.
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        return null;
    }

    /**
     * Converts each bean into a ClimaxKey built from its mix id and hash and delegates to
     * queryByKeys, so the same OR matching and null results apply. A null or empty list returns
     * null.
     */
    public static ArrayList<AudioClimaxBean> queryByBeans(ArrayList<AudioClimaxBean> beans) {
        if (beans != null && beans.size() > 0) {
            List<ClimaxKey> nodes = new ArrayList<>();
            for (AudioClimaxBean bean : beans) {
                nodes.add(new ClimaxKey(bean.getMixId(), bean.getHash()));
            }
            return queryByKeys(nodes);
        }
        return null;
    }
}
