/*
 * Stores and looks up rows of the fee_listen_part table, each tying a file hash to a music hash or
 * mix id and to start and end positions in bytes and milliseconds. The public insert methods wrap
 * their input in a fresh list and pass it to insertNewHashOffsets. That method drops unusable
 * entries, asks queryExistingHashes which file hashes are already stored, and bulk-inserts only
 * the rest. queryHashOffset reads back the newest matching row by music hash or mix id. Both paths
 * consult hasMixIdColumn, whose checker lives in a static field, so the mixid column is written
 * and read only when the table has it.
 */
package app.lorrerel;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import app.context2.AppState;
import app.provider.ColumnExistenceChecker;
import com.zaltatro.android.useraccount.vippage.FeeFunctionConfigUtils;
import com.zaltatro.common.valrenix.mediastore.entity.HashOffset;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ixvezo.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LorreRelPartDao {
    /**
     * Created on first use by hasMixIdColumn and then reused by every later call in the process.
     */
    private static ColumnExistenceChecker mixIdChecker;

    /**
     * An empty offset is ignored; otherwise it is wrapped in a one-element mutable list, which
     * insertNewHashOffsets needs because it removes entries in place.
     */
    public static void insertHashOffset(HashOffset hashOffset) {
        // When SwordSwitches.switches4 is set and the proxy reports the call as supported, the
        // method returns at once; every method below begins with the same check.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(hashOffset, null, 369616296458785L).isSupported) {
            return;
        }
        if (hashOffset != null && !hashOffset.isEmpty()) {
            ArrayList<HashOffset> arrayList = new ArrayList<>();
            arrayList.add(hashOffset);
            insertNewHashOffsets(arrayList);
        }
    }

    /**
     * Only a relation that carries an offset is passed on; insertMusicWrappers then fills in that
     * offset's mix id and music hash.
     */
    public static void insertTalleRel(KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(kGTalleRel, null, 369607706523687L).isSupported) {
            return;
        }
        if (kGTalleRel != null && kGTalleRel.getHashOffset() != null) {
            ArrayList<KGTalleRel> arrayList = new ArrayList<>(1);
            arrayList.add(kGTalleRel);
            insertMusicWrappers(arrayList);
        }
    }

    /**
     * Iterates over a copy of the list and writes each relation's mix id and getHashValueOrSq
     * value into that relation's own HashOffset object, so the caller's offsets are changed; null
     * relations and ones without an offset are skipped. The collected list is newly built, so the
     * in-place removal in insertNewHashOffsets never touches the caller's list.
     */
    public static void insertMusicWrappers(List<KGTalleRel> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, null, 369612001491488L).isSupported) {
            return;
        }
        ArrayList<HashOffset> arrayList = new ArrayList<>();
        for (KGTalleRel kGTalleRel : new ArrayList<>(list)) {
            if (kGTalleRel != null) {
                HashOffset hashOffset = kGTalleRel.getHashOffset();
                if (hashOffset != null) {
                    hashOffset.setMixId(kGTalleRel.getMixId());
                    hashOffset.setMusicHash(kGTalleRel.getHashValueOrSq());
                    arrayList.add(hashOffset);
                }
            }
        }
        insertNewHashOffsets(arrayList);
    }

    /**
     * Runs the whole write path: filter, look up stored file hashes, keep the unseen offsets,
     * build one ContentValues per offset and hand them all to DBBatchUtil.bulkInsert4 in one call.
     * A null or empty list does nothing, and any exception is logged and swallowed, so callers
     * never learn whether rows were written. Example: offsets with file hashes A, B and C, where B
     * is already stored, give existing = {B}, toInsert = [A, C] and one bulk insert of two rows.
     */
    private static void insertNewHashOffsets(List<HashOffset> list) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(list, null, 369620591426082L).isSupported) {
            return;
        }
        if (list != null && list.size() != 0) {
            try {
                // startTime is reset after each debug log so each message reports its own step,
                // while totalStartTime measures the whole call.
                long startTime = System.currentTimeMillis();
                long totalStartTime = System.currentTimeMillis();
                Iterator<HashOffset> iterator = list.iterator();
                while (iterator.hasNext()) {
                    HashOffset hashOffset = iterator.next();
                    // entries with neither a music hash nor a mix id cannot be looked up later
                    if (TextUtils.isEmpty(hashOffset.getMusicHash()) && hashOffset.getMixId() <= 0L) {
                        iterator.remove();
                    }
                }
                // Maps each stored file_hash to its row _id; only the keys are used here.
                HashMap<String, Integer> existing = queryExistingHashes(list);
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("LorreRelPartDao_insert_getExistData",
                            "time" + (System.currentTimeMillis() - startTime) + ", existDataSize = "
                            + existing.size());
                    startTime = System.currentTimeMillis();
                }
                ArrayList<HashOffset> toInsert = new ArrayList<>();
                for (HashOffset hashOffset : list) {
                    // Matching is by file hash alone, so an offset whose file hash already has a
                    // row is skipped even if its music hash or mix id differs.
                    if (!existing.containsKey(hashOffset.getFileHash())) {
                        toInsert.add(hashOffset);
                    }
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("LorreRelPartDao_insert_find", "time=" + (System.currentTimeMillis() - startTime));
                    startTime = System.currentTimeMillis();
                }
                int insertCount = 0;
                if (toInsert.size() != 0) {
                    // Index i is shared with toInsert, so the values keep the list's order.
                    ContentValues[] valuesArray = new ContentValues[toInsert.size()];
                    for (int i = 0; i < toInsert.size(); i++) {
                        HashOffset hashOffset = toInsert.get(i);
                        if (hashOffset != null) {
                            ContentValues values = new ContentValues();
                            values.put("file_hash", hashOffset.getFileHash());
                            values.put("music_hash", hashOffset.getMusicHash());
                            values.put("start_byte", Long.valueOf(hashOffset.getStartByte()));
                            values.put("end_byte", Long.valueOf(hashOffset.getEndByte()));
                            values.put("start_ms", Long.valueOf(hashOffset.getStartMs()));
                            values.put("ed_ms", Long.valueOf(hashOffset.getEndMs()));
                            // create_time records when the row is written, not a value taken from
                            // the offset.
                            values.put("create_time", Long.valueOf(SystemUtils.getCurrentTime()));
                            // older tables may lack the mixid column
                            if (hasMixIdColumn()) {
                                values.put("mixid", Long.valueOf(hashOffset.getMixId()));
                            }
                            if (DebugLog.debugEnabled) {
                                DebugLog.logInfoWithStack("LorreRelPartDao_insert_insert_data", values.toString());
                            }
                            valuesArray[i] = values;
                        }
                    }
                    // insertCount is used only in the debug log below.
                    insertCount = DBBatchUtil.bulkInsert4(AppState.getContext(), LorreRelPartTable.contentUri, valuesArray);
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("LorreRelPartDao_insert_bulkInsert",
                            "time=" + (System.currentTimeMillis() - startTime) + ", needInsertSize = "
                            + toInsert.size() + ", inserCount = " + insertCount);
                    DebugLog.logInfoWithStack("LorreRelPartDao_insert_counttiem",
                            "time=" + (System.currentTimeMillis() - totalStartTime) + ", size" + list.size());
                }
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    /**
     * Builds a selection of the form file_hash in (?,?,...) with one placeholder and one bound
     * argument per non-null offset, queries only the file_hash and _id columns and collects them
     * into a map. Example: file hashes A and B give file_hash in (?,?) with args [A, B]. The
     * unchecked cast covers the proxy's result, which replaces the query when supported.
     */
    @SuppressWarnings("unchecked")
    private static HashMap<String, Integer> queryExistingHashes(List<HashOffset> list) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, null, 369603411556390L);
            if (result.isSupported) {
                return (HashMap<String, Integer>) result.result;
            }
        }
        HashMap<String, Integer> map = new HashMap<>();
        Cursor cursor = null;
        try {
            try {
                StringBuilder builder = new StringBuilder();
                ArrayList<String> selectionArgs = new ArrayList<>();
                builder.append("file_hash");
                builder.append(" in (");
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    HashOffset hashOffset = list.get(i);
                    if (hashOffset != null) {
                        builder.append("?,");
                        // String.valueOf turns a null file hash into the text null instead of
                        // throwing.
                        selectionArgs.add(String.valueOf(hashOffset.getFileHash()));
                    }
                }
                // drops the trailing comma
                builder.deleteCharAt(builder.length() - 1);
                builder.append(")");
                cursor = AppState.getContext().getContentResolver()
                        .query(LorreRelPartTable.contentUri, new String[]{"file_hash", "_id"}, builder.toString(),
                                selectionArgs.toArray(new String[0]), null);
                if (cursor != null) {
                    // On an empty cursor moveToFirst leaves it after the last row, so the loop
                    // body does not run.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // If two rows share a file hash, the one read later overwrites the earlier
                        // id in the map.
                        map.put(cursor.getString(cursor.getColumnIndexOrThrow("file_hash")),
                                cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                        cursor.moveToNext();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // on failure the entries read so far are returned
        }
        return map;
    }

    /**
     * Returns the proxy's answer when supported; otherwise asks a ColumnExistenceChecker built for
     * the mixid column of this table, with _id as its other column name. The insert path calls
     * this once per row and the query path up to twice per query, all through the same static
     * checker.
     */
    private static boolean hasMixIdColumn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 369629181360676L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        if (mixIdChecker == null) {
            mixIdChecker = new ColumnExistenceChecker(LorreRelPartTable.contentUri, "mixid", "_id");
        }
        return mixIdChecker.hasColumn();
    }

    /**
     * Finds the stored offset for a relation by its music hash, its mix id, or either one. Returns
     * null for a null relation, for one with neither key, when no clause can be built, when no row
     * matches, or when the query fails. Example: hash H and mix id 42, with the column present and
     * mix id lookup enabled, give music_hash = ? or mixid = 42 with args [H]; with an empty hash
     * the selection is only mixid = 42.
     */
    public static HashOffset queryHashOffset(KGTalleRel kGTalleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kGTalleRel, null, 369624886393379L);
            if (result.isSupported) {
                return (HashOffset) result.result;
            }
        }
        if (kGTalleRel == null) {
            return null;
        }
        String hashValue = kGTalleRel.getHashValueOrSq();
        long mixId = kGTalleRel.getMixId();
        if (TextUtils.isEmpty(hashValue) && mixId <= 0L) {
            return null;
        }
        HashOffset hashOffset = null;
        try {
            StringBuilder builder = new StringBuilder();
            ArrayList<String> selectionArgs = new ArrayList<>();
            if (!TextUtils.isEmpty(hashValue)) {
                builder.append("music_hash");
                builder.append(" = ?");
                selectionArgs.add(String.valueOf(kGTalleRel.getHashValueOrSq()));
            }
            // The mix id clause is added only for a positive id, an existing column and a
            // FeeFunctionConfigUtils setting that does not disable it; rows filled by the column
            // migration hold -1 and so never match a positive id.
            if (mixId > 0L && (hasMixIdColumn() && !FeeFunctionConfigUtils.INSTANCE.isQueryPartMixidDisabled())) {
                if (builder.length() > 0) {
                    builder.append(" or ");
                }
                builder.append("mixid");
                builder.append(" = ");
                // The mix id goes into the SQL as a number rather than a bound argument, so
                // selectionArgs holds at most the music hash.
                builder.append(mixId);
            }
            // Reached when the hash is empty and the mix id clause was left out, for example mix
            // id 42 on a table without the mixid column.
            if (TextUtils.isEmpty(builder)) {
                return null;
            }
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver()
                        .query(LorreRelPartTable.contentUri, null, builder.toString(),
                                selectionArgs.toArray(new String[0]), "_id DESC");
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    hashOffset = new HashOffset();
                    hashOffset.setStartByte(cursor.getLong(cursor.getColumnIndexOrThrow("start_byte")));
                    hashOffset.setStartMs(cursor.getLong(cursor.getColumnIndexOrThrow("start_ms")));
                    hashOffset.setEndByte(cursor.getLong(cursor.getColumnIndexOrThrow("end_byte")));
                    // The end time is read from the ed_ms column, the name the table's create
                    // migration uses.
                    hashOffset.setEndMs(cursor.getLong(cursor.getColumnIndexOrThrow("ed_ms")));
                    hashOffset.setFileHash(cursor.getString(cursor.getColumnIndexOrThrow("file_hash")));
                    hashOffset.setMusicHash(cursor.getString(cursor.getColumnIndexOrThrow("music_hash")));
                    // Without the column the returned offset keeps whatever mix id a new
                    // HashOffset starts with.
                    if (hasMixIdColumn()) {
                        hashOffset.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("mixid")));
                    }
                } else {
                    hashOffset = null;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Failures are logged with the relation's display name, both keys and the stack trace,
            // and the method then returns null.
            Logger2.log("LorreRelPartDaoLog",
                    "queryBelriVikHashoffset name:" + kGTalleRel.getDisplayName() + ",mixid:" + mixId + ",hashVaule:"
                    + hashValue + ",e:" + Log.getStackTraceString(e));
            DebugLog.logException(e);
            hashOffset = null;
        }
        // records the caller's stack whenever a stored offset is found
        if (hashOffset != null) {
            Logger2.log("LorreRelPartDaoLog",
                    "queryBelriVikHashoffset name:" + kGTalleRel.getDisplayName() + ",mixid:" + mixId + ",hashVaule:"
                    + hashValue + ",e:" + Log.getStackTraceString(new RuntimeException()));
        }
        return hashOffset;
    }
}
