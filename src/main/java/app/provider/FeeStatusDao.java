/*
 * Keeps a local fee-status table, reached through a content provider, in step with per-song fee
 * data. insertFees matches incoming entries against stored rows by mix id or hash key, then
 * deletes, updates or bulk-inserts them. queryFeeStatus reads matching rows back into FeeInfo
 * objects and deletes invalid ones on a background task. Optional columns are written and read
 * only when a lazily built ColumnExistenceChecker reports them present, and most field groups are
 * gated by bits in the entry's privilege or the stored updata_flag. Single-song helpers answer
 * free, music-pack, all-quality and cpy_attr0 questions by mix id, deleteOldFees trims the table
 * and getFeeCount counts it.
 */
package app.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import app.fee2.FeeInfo;
import app.belrivik.VipPopupHelper;
import app.context2.AppState;
import app.user.CommonEnvManager;

import com.zaltatro.common.valrenix.mediastore.entity.FeeLormeTecInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalBelriVikStatusTable;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeInterface;
import com.zaltatro.framework.valrenix.feesmgr.entity.IFeeKey;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.download4.DebugLogger;
import statistics3.FeeInfoHelper;
import app.download4.FeeUtils;

/**
 * All state is static, so every caller shares the cached column checkers below; each method first
 * offers its call to SwordProxy and uses the proxy's result when it is marked supported.
 */
public class FeeStatusDao {

    /**
     * One lazily created checker per optional column of the fee table, cached for the life of the
     * process. Each is built on first use by its has...Column method and is then shared by the
     * write paths and the read path.
     */
    private static ColumnExistenceChecker updataFlagColumn;
    private static ColumnExistenceChecker allQualityFreeColumn;
    private static ColumnExistenceChecker voiceStartHashColumn;
    private static ColumnExistenceChecker voiceStartTimeColumn;
    private static ColumnExistenceChecker freeForAdColumn;
    private static ColumnExistenceChecker displayColumn;
    private static ColumnExistenceChecker haveListenPartColumn;
    private static ColumnExistenceChecker cpyAttr0Column;
    private static ColumnExistenceChecker limitedFreeColumn;
    public static String invalidCode = "-1";
    public static int lastIndex = -1;
    public static int lastCount = -1;
    /**
     * Second gate for the verbose timing and content logs; most of those logs also require
     * DebugLog.anyLogEnabled to be set.
     */
    public static final boolean logEnabled = DebugLog.flag8Enabled;
    /**
     * Columns queryExistData reads to build an ExistRecord: the row id, the mix id, the hash key
     * used as the map key, and the stored flag mask.
     */
    private static final String[] existProjection = new String[] { "_id", "mix_id",
            "hash_albumid", "updata_flag" };

    /**
     * Trims the table by update_time and returns the number of rows deleted, or 0 when the delete
     * throws.
     */
    public static int deleteOldFees() {
        // When the switch holder is set and the proxy marks this call as supported, its result
        // replaces the whole body below; every method in this class opens with the same pattern.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 363272629667876L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer) localSwordProxyResult.result).intValue();
            }
        }
        int ret = 0;
        // Timing logs need both the global log switch and this class's own flag.
        if (DebugLog.anyLogEnabled) {
            if (logEnabled) {
                DebugLogger.start("FeeStatus_deleteData");
            }
        }
        // The subquery orders rows newest first and LIMIT 12000,1 picks the row at offset 12000,
        // the 12001st newest, so every row strictly older than it is deleted. With 12500 rows
        // about 499 go, fewer if some share that row's time; with 12000 or fewer the subquery
        // yields no row, the comparison is NULL and nothing is deleted.
        try {
            ret = AppState.getContext().getContentResolver().delete(LocalBelriVikStatusTable.feeStatusIdUri,
                    "localmusic_fee_status.update_time < ( SELECT localmusic_fee_status.update_time FROM localmusic_fee_status ORDER BY localmusic_fee_status.update_time DESC LIMIT 12000,1 ) ",
                    null);
        } catch (Exception e) {
            // A failed delete is reported here and ret stays 0 for the return.
            DebugLog.reportException(e);
        }
        if (DebugLog.anyLogEnabled) {
            if (logEnabled) {
                DebugLogger.end("FeeStatus_deleteData", "count = " + ret);
            }
        }
        return ret;

    }

    /**
     * Package-level entry for a delete of one row by its _id; insertFees uses it for rows whose
     * fields are all absent, and the background cleanup in queryFeeStatus passes the id it carried
     * in FeeInfo.sourceType.
     */
    static ContentProviderOperation deleteOperation(int id) {
        return buildDeleteOperation(id);
    }

    private static ContentProviderOperation buildDeleteOperation(int id) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(id), null, 363233974961699L);
            if (localSwordProxyResult.isSupported) {
                return (ContentProviderOperation) localSwordProxyResult.result;
            }
        }
        // The id is an int, so concatenating it straight into the selection needs no quoting or
        // escaping.
        return ContentProviderOperation.newDelete(LocalBelriVikStatusTable.feeStatusIdUri)
                .withSelection(BaseColumns._ID + "=" + id, null).build();
    }

    /**
     * Finds stored rows under the current language's area_code that may match any entry in the
     * list, and indexes them by hash key and by positive mix id for findExisting.
     */
    private static ExistDataMap queryExistData(List<IFeeInterface> list) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(list, null, 363225385027105L);
            if (localSwordProxyResult.isSupported) {
                return (ExistDataMap) localSwordProxyResult.result;
            }
        }
        ExistDataMap existDataMap = new ExistDataMap();
        Cursor cursor = null;
        try {
            StringBuilder where = new StringBuilder();
            StringBuilder mixIDs = new StringBuilder();
            StringBuilder hashs = new StringBuilder();
            where.append("(");
            int size = list.size();
            // Builds two comma-terminated lists of quoted literals; null entries are skipped, keys
            // are upper-cased with single quotes doubled, and mix ids are added only when
            // positive.
            for (int i = 0; i < size; i++) {
                IFeeKey iFeeKey = list.get(i);
                if (iFeeKey == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(iFeeKey.getKey())) {
                    hashs.append("'");
                    hashs.append(iFeeKey.getKey().toUpperCase().replace("'", "''"));
                    hashs.append("',");
                }
                if (iFeeKey.getMixId() > 0) {
                    mixIDs.append("'");
                    mixIDs.append(iFeeKey.getMixId());
                    mixIDs.append("',");
                }

            }
            // The mix-id alternative is added only when at least one positive id was seen;
            // otherwise rows are matched by hash alone. Example: keys ab and c'd with mix ids 7
            // and 0 give (mix_id in ('7') or hash_albumid in ('AB','C''D')) and area_code
            // ='<language code>'.
            if (mixIDs.length() > 0) {
                mixIDs.deleteCharAt(mixIDs.length() - 1);
                where.append("mix_id");
                where.append(" in (");
                where.append(mixIDs.toString());
                where.append(")");
                where.append(" or ");
            }
            // Drops the trailing comma; the second closing parenthesis ends the group opened
            // before the loop, so the area_code test binds to both alternatives rather than to the
            // hash test only.
            hashs.deleteCharAt(hashs.length() - 1);
            where.append("hash_albumid")
                    .append(" in ")
                    .append("(")
                    .append(hashs.toString())
                    .append(")")
                    .append(")")
                    .append(" and ")
                    .append("area_code")
                    .append(" ='")
                    .append(CommonEnvManager.getLanguageCode())
                    .append("'")
            ;
            // Only the four columns of existProjection are fetched, enough to decide delete or
            // update and to target the row by _id.
            cursor = AppState.getContext().getContentResolver().query(LocalBelriVikStatusTable.feeStatusIdUri,
                    existProjection, where.toString(), null, null);

            if (cursor != null) {
                // Walks every returned row; a row whose mix id is not positive can still be found
                // later through its hash key.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ExistRecord existRecord = new ExistRecord();
                    // The static setters fill a fresh record per row, so no record is shared
                    // between rows.
                    ExistRecord.setId(existRecord, cursor.getInt(cursor.getColumnIndexOrThrow(BaseColumns._ID)));
                    ExistRecord.setMixId(existRecord, cursor.getInt(cursor
                            .getColumnIndexOrThrow("mix_id")));
                    ExistRecord.setUpdataFlag(existRecord, cursor.getInt(cursor.getColumnIndexOrThrow("updata_flag")));
                    // Rows that repeat a hash or positive mix id replace the earlier record under
                    // that key in the lookup maps.
                    existDataMap.put(cursor.getString(cursor.getColumnIndexOrThrow("hash_albumid")),
                            existRecord);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // whatever was read before the failure is returned
        } finally {
            // The close sits in its own try so that a failing close cannot replace the map being
            // returned.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // closing failures are ignored
            }
        }

        return existDataMap;
    }

    /**
     * Counts every row in the table, across all area codes, and returns 0 when the cursor is null
     * or anything fails.
     */
    public static int getFeeCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 363268334700579L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer) localSwordProxyResult.result).intValue();
            }
        }
        int countResult = 0;
        if (DebugLog.anyLogEnabled) {
            if (logEnabled) {
                DebugLogger.start("FeeStatus_getFeeCount");
            }
        }
        Cursor cursor = null;

        try {
            // The complete SELECT statement is built here and handed to the provider as the
            // selection argument, with no projection, against altAuthorityUri rather than the fee
            // table URI.
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT ")
                    .append("count(")
                    .append("localmusic_fee_status._id")
                    .append(")")
                    .append(" from ")
                    .append("localmusic_fee_status");
            // The inner finally closes the cursor even when reading the count throws; the outer
            // catch then reports the error and countResult stays 0.
            try {
                cursor = AppState.getContext().getContentResolver().query(
                        LocalBelriVikStatusTable.altAuthorityUri, null, sql.toString(), null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    // The count is read from column 0 of the first row, which is the only column
                    // the statement selects.
                    countResult = cursor.getInt(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        if (DebugLog.anyLogEnabled) {
            if (logEnabled) {
                DebugLogger.end("FeeStatus_getFeeCount", "count = " + countResult);
            }
        }
        return countResult;
    }

    /**
     * fee status 表 自增id 主键
     */
    private static ContentProviderOperation buildUpdateOperation(ExistRecord record,
                                                                 IFeeInterface fee, long updateTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy3Arg(record, fee, Long.valueOf(updateTime), null, 363229679994402L);
            if (localSwordProxyResult.isSupported) {
                return (ContentProviderOperation) localSwordProxyResult.result;
            }
        }
        // Builds an update for the row record.id from the incoming fee, or returns null when fee
        // is null or has an empty key. update_time and hash_albumid are always written; every
        // other group of columns is written only when its privilege bit is set and, for optional
        // columns, the column exists, so unflagged groups keep their stored values.
        ContentProviderOperation contentProviderOperation = null;
        if (null != fee && !TextUtils.isEmpty(fee.getKey())) {
            ContentValues values = new ContentValues();
            values.put("update_time", updateTime);
            values.put("hash_albumid", fee.getKey());
            // The five fee-type columns move together, and the bit is taken from the new
            // privilege, not from the stored mask.
            boolean needFeeValue = FeeUtils.hasFeeTypeFlag(fee.getPrivilege());
            if (needFeeValue) {
                values.put("type", fee.getPrivilege());
                values.put("pay_type", fee.getPayType4());
                values.put("fail_process", fee.getFailProcess3());
                values.put("privilege", fee.getCharge());
                values.put("old_cpy", fee.getOldCpy4());
            }
            // These defaults of 0 and null remain when the entry has no trans-param object, so any
            // flagged column is then overwritten with 0.
            int musicPackfree = 0;
            int freeForAd = 0;
            int haveListenPart = 0;
            int allQualityFree = 0;
            int freeLimited = 0;
            FeeLormeTecInfo voiceGetinfo = null;
            int display = 0;
            int displayRate = 0;
            int cpyAttr0 = 0;
            if (fee.getMusicTransParamEnenty() != null) {
                musicPackfree = fee.getMusicTransParamEnenty().getMusicpackAdvance();
                haveListenPart = fee.getMusicTransParamEnenty().getHaveListenPart();
                allQualityFree = fee.getMusicTransParamEnenty().getAllQualityFree();
                freeLimited = fee.getMusicTransParamEnenty().getFreeLimited();
                display = fee.getMusicTransParamEnenty().getDisplay();
                displayRate = fee.getMusicTransParamEnenty().getDisplayRate();
                freeForAd = fee.getMusicTransParamEnenty().getFreeForAd();
                cpyAttr0 = MusicPkgFeeUtilsV3.getCpyAttr0(fee.getMusicTransParamEnenty());
                voiceGetinfo = fee.getMusicTransParamEnenty().getFeeLormeTecInfo();
            }
            // musicpack_advance is written on its bit alone, with no column check, unlike the
            // optional columns below.
            if (FeeUtils.hasMusicpackAdvanceFlag(fee.getPrivilege())) {
                values.put("musicpack_advance", musicPackfree);
            }

            // Each optional group needs both checks: the column must exist in this database and
            // the entry's privilege must flag the field.
            if (hasHaveListenPartColumn() && FeeUtils.hasListenPartFlag(fee.getPrivilege())) {
                values.put("have_listen_part", haveListenPart);
            }

            if (hasDisplayColumn() &&  FeeUtils.hasDisplayFlag(fee.getPrivilege())) {
                values.put("display", display);
                values.put("display_rate", displayRate);
            }

            if (hasLimitedFreeColumn() && FeeUtils.hasLimitedFreeFlag(fee.getPrivilege())) {
                values.put("limited_free", freeLimited);
            }

            // When the bit is set but the entry has no voice info, the pair is reset to an empty
            // hash and time 0 instead of being left as stored.
            if (hasLormeTecColumns() && FeeUtils.hasLormeTecFlag(fee.getPrivilege())) {
                if (voiceGetinfo != null) {
                    values.put("voice_start_hash", voiceGetinfo.getVoiceStartHash());
                    values.put("voice_start_time", voiceGetinfo.getVoiceStartTime());
                } else {
                    values.put("voice_start_hash", "");
                    values.put("voice_start_time", 0);
                }
            }

            if (hasCpyAttr0Column() && FeeUtils.hasCpyAttr0Flag(fee.getPrivilege())) {
                values.put("cpy_attr0", cpyAttr0);
            }

            if (hasFreeForAdColumn() && FeeUtils.hasFreeForAdFlag(fee.getPrivilege())) {
                values.put("free_for_ad", freeForAd);
            }

            if (hasQualityColumns() && FeeUtils.hasAllQualityFreeFlag(fee.getPrivilege())) {
                values.put("all_quality_free", allQualityFree);
            }
            // Writing updata_flag depends on hasQualityColumns, which requires both
            // all_quality_free and updata_flag to exist.
            if (hasQualityColumns()) {
                int updataFlag = ExistRecord.getUpdataFlag(record);
                // -1: no flags stored yet, every field counts as present
                if (updataFlag == -1) {
                    updataFlag = 511;
                }
                // The stored mask and the new privilege are OR-ed before
                // FeeUtils.computeUpdataFlag derives the final mask, so bits recorded earlier stay
                // in its input. Example: a stored 0 with privilege p passes just p, while a stored
                // -1 becomes 511 first and passes 511 | p.
                updataFlag = FeeUtils.computeUpdataFlag(fee.getPrivilege() | updataFlag, fee);
                values.put("updata_flag", updataFlag);
            }
            if (DebugLog.anyLogEnabled) {
                if (logEnabled) {
                    DebugLog.logInfoWithStack("FeeStatus_insertGood_UpdateContent", values.toString());
                }
            }
            // mix_id is filled in only when the stored row lacks a positive one and the entry has
            // one; this method does not overwrite a positive stored mix_id.
            if (ExistRecord.getMixId(record) <= 0 && fee.getMixId() > 0) {
                values.put("mix_id", fee.getMixId());
            }
            // The update targets the primary key, so only the row queryExistData returned for this
            // entry is touched.
            contentProviderOperation = ContentProviderOperation.newUpdate(LocalBelriVikStatusTable.feeStatusIdUri)
                    .withSelection(BaseColumns._ID + "=" + ExistRecord.getId(record), null).withValues(values)
                    .build();
        }
        return contentProviderOperation;
    }

    /**
     * Creates both checkers on the first call and reuses them; true only when all_quality_free and
     * updata_flag both exist. The same answer gates the updata_flag read in queryFeeStatus as well
     * as the writes.
     */
    private static boolean hasQualityColumns() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 363298399472162L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        if (allQualityFreeColumn == null) {
            allQualityFreeColumn = new ColumnExistenceChecker(LocalBelriVikStatusTable.feeStatusIdUri, "all_quality_free", BaseColumns._ID);
        }
        if (updataFlagColumn == null) {
            updataFlagColumn = new ColumnExistenceChecker(LocalBelriVikStatusTable.feeStatusIdUri, "updata_flag", BaseColumns._ID);
        }
        return allQualityFreeColumn.hasColumn() && updataFlagColumn.hasColumn();
    }

    /**
     * The single-column checks below share one shape: create the checker for the fee table, keyed
     * by _id, on first call, then ask it whether the column exists.
     */
    private static boolean hasCpyAttr0Column() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 363281219602470L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        if (cpyAttr0Column == null) {
            cpyAttr0Column = new ColumnExistenceChecker(LocalBelriVikStatusTable.feeStatusIdUri, "cpy_attr0", BaseColumns._ID);
        }
        return cpyAttr0Column.hasColumn();
    }

    /**
     * Covers display and display_rate together, though only the display column is checked; both
     * are written and read as a pair.
     */
    private static boolean hasDisplayColumn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 363302694439459L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        if (displayColumn == null) {
            displayColumn = new ColumnExistenceChecker(LocalBelriVikStatusTable.feeStatusIdUri, "display", BaseColumns._ID);
        }
        return displayColumn.hasColumn();
    }

    /**
     * Gate for free_for_ad on write and read.
     */
    private static boolean hasFreeForAdColumn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 363289809537568L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        if (freeForAdColumn == null) {
            freeForAdColumn = new ColumnExistenceChecker(LocalBelriVikStatusTable.feeStatusIdUri, "free_for_ad", BaseColumns._ID);
        }
        return freeForAdColumn.hasColumn();
    }

    /**
     * Gate for limited_free on write and read.
     */
    private static boolean hasLimitedFreeColumn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 363276924635173L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        if (limitedFreeColumn == null) {
            limitedFreeColumn = new ColumnExistenceChecker(LocalBelriVikStatusTable.feeStatusIdUri, "limited_free", BaseColumns._ID);
        }
        return limitedFreeColumn.hasColumn();
    }

    /**
     * Gate for have_listen_part on write and read.
     */
    private static boolean hasHaveListenPartColumn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 363294104504865L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        if (haveListenPartColumn == null) {
            haveListenPartColumn = new ColumnExistenceChecker(LocalBelriVikStatusTable.feeStatusIdUri, "have_listen_part", BaseColumns._ID);
        }
        return haveListenPartColumn.hasColumn();
    }

    /**
     * Both voice columns must exist, because the write and read paths always touch them as a pair.
     */
    private static boolean hasLormeTecColumns() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(null, 363285514569767L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        if (voiceStartHashColumn == null) {
            voiceStartHashColumn = new ColumnExistenceChecker(LocalBelriVikStatusTable.feeStatusIdUri, "voice_start_hash", BaseColumns._ID);
        }
        if (voiceStartTimeColumn == null) {
            voiceStartTimeColumn = new ColumnExistenceChecker(LocalBelriVikStatusTable.feeStatusIdUri, "voice_start_time", BaseColumns._ID);
        }
        return voiceStartHashColumn.hasColumn() && voiceStartTimeColumn.hasColumn();
    }

    /**
     * 插入付费数据
     */
    public static void insertFees(List<IFeeInterface> list) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(list, null, 363255449798688L).isSupported) {
                return;
            }
        }
        // Null or empty input returns at once, before the side tables below are written.
        if (list == null || list.size() == 0) {
            return;
        }
        // Song-table attributes are written first for the whole list; these two calls sit outside
        // the try, so an exception from them reaches the caller and skips the fee-table work.
        saveMixInfo(list);
        saveMixUpdateTimes(list);
        int needInsertCount;
        int realInsertCount;
        int insertResultCount = 0;
        int updateCount;
        int deleteCount;
        // One pass sorts each entry: no stored match and valid goes to needInsertList, a match
        // whose fields are all absent becomes a delete, any other match becomes an update; deletes
        // and updates run as one batch before the inserts.
        try {
            long begin_time = System.currentTimeMillis();
            long counttiem = System.currentTimeMillis();
            // A single query fetches the candidate rows for the whole list rather than one query
            // per entry.
            ExistDataMap existDataMap = queryExistData(list);
            if (DebugLog.anyLogEnabled) {
                if (logEnabled) {
                    DebugLog.logInfoWithStack("FeeStatus_insertGood_getExistData",
                            "time = " + (System.currentTimeMillis() - begin_time) + ", existDataCount = "
                                    + existDataMap.size());
                }
                begin_time = System.currentTimeMillis();
            }
            ArrayList<IFeeInterface> needInsertList = new ArrayList<IFeeInterface>();
            ArrayList<ContentProviderOperation> applyBatchList = new ArrayList<ContentProviderOperation>();
            // One timestamp is shared by every update and insert of this call, so rows written
            // together carry the same update_time, which deleteOldFees later orders by.
            long updateTime = System.currentTimeMillis();
            updateCount = 0;
            deleteCount = 0;
            ExistRecord exitRecord;
            for (IFeeInterface entry : list) {
                // findExisting looks up by mix id first, then by hash key, and gives null for a
                // null entry.
                exitRecord = existDataMap.findExisting(entry);
                if (null == exitRecord) {
                    // An entry with no stored row is inserted only if FeeUtils.isValid accepts it;
                    // a rejected one is only logged.
                    if (FeeUtils.isValid(entry)) {
                        needInsertList.add(entry);
                    } else if (DebugLog.anyLogEnabled && logEnabled && entry != null) {
                        DebugLog.logInfoWithStack("FeeStatus_insertGood_unavailableInsertData",
                                FeeInfoHelper.toLogString(entry));
                    }
                } else {
                    // A stored row is deleted when neither the entry nor the stored mask carries
                    // any field, and otherwise rewritten with the entry's flagged fields.
                    if (isUnchanged(entry, exitRecord)) {
                        deleteCount++;
                        if (DebugLog.anyLogEnabled) {
                            if (logEnabled) {
                                DebugLog.logInfoWithStack("FeeStatus_insertGood_deleteExistData",
                                        FeeInfoHelper.toLogString(entry) + ", updataFlag:" + exitRecord);
                            }
                        }
                        applyBatchList.add(deleteOperation(ExistRecord.getId(exitRecord)));
                    } else {
                        updateCount++;
                        // updateCount and deleteCount feed only the batch log.
                        applyBatchList.add(buildUpdateOperation(exitRecord, entry, updateTime));
                    }
                }
            }

            if (DebugLog.anyLogEnabled) {
                if (logEnabled) {
                    DebugLog.logInfoWithStack("FeeStatus_insertGood_find",
                            "time = " + (System.currentTimeMillis() - begin_time));
                }
                begin_time = System.currentTimeMillis();
            }
            // Deletes and updates are applied before inserts; if this batch throws, the insert
            // step is skipped and the outer catch reports the error.
            DBBatchUtil.applyBatch2(AppState.getContext(), applyBatchList);
            if (DebugLog.anyLogEnabled) {
                if (logEnabled) {
                    DebugLog.logInfoWithStack("FeeStatus_insertGood_applyBatch",
                            "time = " + (System.currentTimeMillis() - begin_time) + ", applyBatchCount = "
                                    + applyBatchList.size() + ", updateCount = " + updateCount + ", deleteCount = " + deleteCount);
                }
                begin_time = System.currentTimeMillis();
            }
            // The insert step runs only when the sorting pass queued at least one new entry.
            if (needInsertList.size() != 0) {
                ArrayList<ContentValues> arrayList = new ArrayList<ContentValues>();
                HashSet<String> hash = new HashSet<String>();
                HashSet<Long> mixIDs = new HashSet<Long>();
                // An entry whose key or mix id was already seen in this call is skipped, so of
                // duplicates only the first is inserted; because a mix id of 0 is recorded too, a
                // second entry with mix id 0 is skipped as well.
                for (int i = 0; i < needInsertList.size(); i++) {
                    IFeeInterface fee = needInsertList.get(i);
                    if (fee == null || TextUtils.isEmpty(fee.getKey())) {
                        continue;
                    }
                    if (hash.contains(fee.getKey())) {
                        continue;
                    }
                    if (mixIDs.contains(fee.getMixId())) {
                        continue;
                    }
                    hash.add(fee.getKey());
                    mixIDs.add(fee.getMixId());
                    ContentValues value = new ContentValues();
                    value.put("hash_albumid", fee.getKey());
                    value.put("mix_id", fee.getMixId());
                    value.put("update_time", updateTime);
                    // New rows carry the current language code, which queryExistData and
                    // queryFeeStatus filter on.
                    value.put("area_code", CommonEnvManager.getLanguageCode());
                    // Unlike the update path, the fee-type columns here need both the privilege
                    // bit and FeeUtils.hasFeeTypeInfo on the entry.
                    if (FeeUtils.hasFeeTypeFlag(fee.getPrivilege())) {
                        boolean isDownload = FeeUtils.hasFeeTypeInfo(fee);
                        if (isDownload) {
                            value.put("type", fee.getPrivilege());
                            value.put("pay_type", fee.getPayType4());
                            value.put("fail_process", fee.getFailProcess3());
                            value.put("privilege", fee.getCharge());
                            value.put("old_cpy", fee.getOldCpy4());
                        }
                    }
                    int musicPackfree = 0;
                    int freeForAd = 0;
                    int haveListenPart = 0;
                    int allQualityFree = 0;
                    int freeLimited = 0;
                    int display = 0;
                    int displayRate = 0;
                    int cpyAttr0 = 0;
                    FeeLormeTecInfo voiceGetinfo = null;
                    // The same defaults as in buildUpdateOperation apply when the entry has no
                    // trans-param object.
                    if (fee.getMusicTransParamEnenty() != null) {
                        musicPackfree = fee.getMusicTransParamEnenty().getMusicpackAdvance();
                        haveListenPart = fee.getMusicTransParamEnenty().getHaveListenPart();
                        allQualityFree = fee.getMusicTransParamEnenty().getAllQualityFree();
                        freeLimited = fee.getMusicTransParamEnenty().getFreeLimited();
                        display = fee.getMusicTransParamEnenty().getDisplay();
                        displayRate = fee.getMusicTransParamEnenty().getDisplayRate();
                        voiceGetinfo = fee.getMusicTransParamEnenty().getFeeLormeTecInfo();
                        freeForAd = fee.getMusicTransParamEnenty().getFreeForAd();
                        cpyAttr0 = MusicPkgFeeUtilsV3.getCpyAttr0(fee.getMusicTransParamEnenty());
                    }

                    if (FeeUtils.hasMusicpackAdvanceFlag(fee.getPrivilege())) {
                        value.put("musicpack_advance", musicPackfree);
                    }

                    // Optional columns follow the same two checks as in buildUpdateOperation: the
                    // column exists and the privilege flags the field.
                    if (hasHaveListenPartColumn() && FeeUtils.hasListenPartFlag(fee.getPrivilege())) {
                        value.put("have_listen_part", haveListenPart);
                    }

                    if (hasDisplayColumn() &&  FeeUtils.hasDisplayFlag(fee.getPrivilege())) {
                        value.put("display", display);
                        value.put("display_rate", displayRate);
                    }

                    if (hasLimitedFreeColumn() &&   FeeUtils.hasLimitedFreeFlag(fee.getPrivilege())) {
                        value.put("limited_free", freeLimited);
                    }

                    // A flagged entry without voice info stores an empty hash and time 0, which
                    // queryFeeStatus reads back as no voice info.
                    if (hasLormeTecColumns() && FeeUtils.hasLormeTecFlag(fee.getPrivilege())) {
                        if (voiceGetinfo != null) {
                            value.put("voice_start_hash", voiceGetinfo.getVoiceStartHash());
                            value.put("voice_start_time", voiceGetinfo.getVoiceStartTime());
                        } else {
                            value.put("voice_start_hash", "");
                            value.put("voice_start_time", 0);
                        }
                    }
                    if (hasCpyAttr0Column() && FeeUtils.hasCpyAttr0Flag(fee.getPrivilege())) {
                        value.put("cpy_attr0", cpyAttr0);
                    }

                    if (hasFreeForAdColumn() && FeeUtils.hasFreeForAdFlag(fee.getPrivilege())) {
                        value.put("free_for_ad", freeForAd);
                    }

                    if (hasQualityColumns() && FeeUtils.hasAllQualityFreeFlag(fee.getPrivilege())) {
                        value.put("all_quality_free", allQualityFree);
                    }
                    if (hasQualityColumns()) {
                        // A new row's mask is derived from the privilege alone, since there is no
                        // stored mask to merge.
                        int updataFlag = FeeUtils.computeUpdataFlag(fee.getPrivilege(), fee);
                        value.put("updata_flag", updataFlag);

                    }
                    if (DebugLog.anyLogEnabled) {
                        if (logEnabled) {
                            DebugLog.logInfoWithStack("FeeStatus_insertGood_insert_data", value.toString());
                        }
                    }
                    arrayList.add(value);
                }
                // needInsertCount counts queued entries before key and duplicate filtering,
                // realInsertCount the ContentValues actually sent; both feed only the log.
                needInsertCount = needInsertList.size();
                ContentValues[] values = new ContentValues[arrayList.size()];
                arrayList.toArray(values);
                // insertResultCount holds the value DBBatchUtil.bulkInsert4 returns and is used
                // only in the log below.
                insertResultCount = DBBatchUtil.bulkInsert4(AppState.getContext(),
                        LocalBelriVikStatusTable.feeStatusIdUri, values);
                realInsertCount = arrayList.size();
                if (DebugLog.anyLogEnabled) {
                    if (logEnabled) {
                        DebugLog.logInfoWithStack("FeeStatus_insertGood_bulkInsert",
                                "time = " + (System.currentTimeMillis() - begin_time)
                                        + ", needInsertCount = " + needInsertCount + ", realInsertCount = " + realInsertCount);
                    }
                }
            }

            if (DebugLog.anyLogEnabled) {
                if (logEnabled) {
                    DebugLog.logInfoWithStack("FeeStatus_insertGood_bulkInsert",
                            "time = " + (System.currentTimeMillis() - begin_time) + ", insertResultCount = "
                                    + insertResultCount);
                    DebugLog.logInfoWithStack("FeeStatus_insertGood_counttiem",
                            "time = " + (System.currentTimeMillis() - counttiem) + ", allSize" + list.size());
                }
            }
        } catch (Exception e) {
            // Any failure in lookup, batch or insert is reported and swallowed, so the caller is
            // not told whether the table changed.
            DebugLog.reportException(e);
        }
    }

    /**
     * Returns true when neither the incoming entry nor the stored record carries any fee field,
     * in which case the stored record is deleted.
     */
    private static boolean isUnchanged(IFeeInterface fee, ExistRecord existRecord) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(fee, existRecord, null, 363251154830887L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        // For each field the new privilege decides where to look: if its bit is set, the entry
        // itself is asked whether it carries that data; if not, the stored updata_flag bit is
        // used. fee is non-null here because findExisting returns null for a null entry.
        int newPrivilege = fee.getPrivilege();
        boolean feeTypeChanged;
        boolean musicPackChanged;
        boolean haveListenChanged;
        boolean allQualityChanged;
        boolean freeLimitedChanged;
        boolean displayChanged;
        boolean freeForAdChanged;
        boolean lormeTecChanged;
        boolean cpyAttr0Changed;
        // Example: privilege flags only music-pack, the entry's param is not music-pack advance,
        // and no flag test passes on the stored mask; every changed value is then false and the
        // method returns true, so insertFees deletes the row.
        if (FeeUtils.hasFeeTypeFlag(newPrivilege)) {
            feeTypeChanged = FeeUtils.hasFeeTypeInfo(fee);
        } else {
            feeTypeChanged = FeeUtils.hasFeeTypeFlag(ExistRecord.getUpdataFlag(existRecord));
        }
        if (FeeUtils.hasListenPartFlag(newPrivilege)) {
            haveListenChanged = MusicPkgFeeUtilsV3.hasListenPart(fee.getMusicTransParamEnenty());
        } else {
            haveListenChanged = FeeUtils.hasListenPartFlag(ExistRecord.getUpdataFlag(existRecord));
        }
        if (FeeUtils.hasMusicpackAdvanceFlag(newPrivilege)) {
            musicPackChanged = MusicPkgFeeUtilsV3.isMusicpackAdvance(fee.getMusicTransParamEnenty());
        } else {
            musicPackChanged = FeeUtils.hasMusicpackAdvanceFlag(ExistRecord.getUpdataFlag(existRecord));
        }
        if (FeeUtils.hasAllQualityFreeFlag(newPrivilege)) {
            allQualityChanged = MusicPkgFeeUtilsV3.isAllQualityFreeParam(fee.getMusicTransParamEnenty());
        } else {
            allQualityChanged = FeeUtils.hasAllQualityFreeFlag(ExistRecord.getUpdataFlag(existRecord));
        }
        if (FeeUtils.hasLimitedFreeFlag(newPrivilege)) {
            freeLimitedChanged = MusicPkgFeeUtilsV3.isFreeLimitedParam(fee.getMusicTransParamEnenty());
        } else {
            freeLimitedChanged = FeeUtils.hasLimitedFreeFlag(ExistRecord.getUpdataFlag(existRecord));
        }
        if (FeeUtils.hasFreeForAdFlag(newPrivilege)) {
            freeForAdChanged = MusicPkgFeeUtilsV3.isAdFree(fee.getMusicTransParamEnenty());
        } else {
            freeForAdChanged = FeeUtils.hasFreeForAdFlag(ExistRecord.getUpdataFlag(existRecord));
        }
        if (FeeUtils.hasDisplayFlag(newPrivilege)) {
            displayChanged = MusicPkgFeeUtilsV3.isDisplay(fee.getMusicTransParamEnenty());
        } else {
            displayChanged = FeeUtils.hasDisplayFlag(ExistRecord.getUpdataFlag(existRecord));
        }
        if (FeeUtils.hasLormeTecFlag(newPrivilege)) {
            lormeTecChanged = MusicPkgFeeUtilsV3.hasLormeTec(fee.getMusicTransParamEnenty());
        } else {
            lormeTecChanged = FeeUtils.hasLormeTecFlag(ExistRecord.getUpdataFlag(existRecord));
        }
        if (FeeUtils.hasCpyAttr0Flag(newPrivilege)) {
            cpyAttr0Changed = MusicPkgFeeUtilsV3.hasCpyAttr0(fee.getMusicTransParamEnenty());
        } else {
            cpyAttr0Changed = FeeUtils.hasCpyAttr0Flag(ExistRecord.getUpdataFlag(existRecord));
        }
        // A single true value is enough to count the entry as changed, which leads insertFees to
        // build an update instead of a delete.
        boolean isUnchanged = !feeTypeChanged && !haveListenChanged && !musicPackChanged &&
                !allQualityChanged && !freeLimitedChanged && !lormeTecChanged && !freeForAdChanged && !cpyAttr0Changed && !displayChanged;
        return isUnchanged;
    }


    /**
     * 查询当前歌曲是否全音质免费
     */
    public static boolean isAllQualityFree(@IntRange(from = Integer.MIN_VALUE) long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Long.valueOf(mixId), null, 363315579341350L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        // Returns true only when some row with this mix id has all_quality_free equal to 1, across
        // all area codes; a mix id of 0 or below is answered false without a query.
        boolean result = false;
        if (mixId <= 0) {
            return false;
        }
        Cursor cursor = null;
        try {
            String where = "mix_id=" + mixId +
                    " and all_quality_free=1";
            cursor = AppState.getContext().getContentResolver().query(LocalBelriVikStatusTable.feeStatusIdUri,
                    new String[]{"all_quality_free"}, where,
                    null, null);
            // Only the row count matters; the selected column is never read.
            if (cursor.getCount() > 0) {
                result = true;
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            // On a query error the cursor is closed and false is returned after logging.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FeeStatusDaoLog", "queryAllQuality e:" + Log.getStackTraceString(e));
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.print("FeeSongCloudTipManagerLog_queryFavSongVipCount");
        }
        return result;

    }


    public static boolean isSsvipSong(@IntRange(from = Integer.MIN_VALUE) long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Long.valueOf(mixId), null, 363324169276448L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        // Reads cpy_attr0 from the first row with this mix id, across all area codes, and passes
        // it to VipPopupHelper.hasCopyrightFlag; no row, a non-positive id or an error gives
        // false.
        boolean result = false;
        if (mixId <= 0) {
            return false;
        }
        Cursor cursor = null;
        try {
            String where = "mix_id=" + mixId;
            cursor = AppState.getContext().getContentResolver().query(LocalBelriVikStatusTable.feeStatusIdUri,
                    new String[]{"cpy_attr0"}, where,
                    null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int attr0 = cursor.getInt(cursor.getColumnIndexOrThrow("cpy_attr0"));
                    result = VipPopupHelper.hasCopyrightFlag(attr0);
                }
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FeeStatusDaoLog", "queryMusicpackAdvance e:" + Log.getStackTraceString(e));
            }
        } finally {
            // The finally closes the cursor on both the success and the error path.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.print("FeeSongCloudTipManagerLog_queryIsSsvipSong " + result);
        }
        return result;
    }

    public static ArrayList<IFeeInterface> queryFeeStatus(List<IFeeKey> list) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(list, null, 363264039733282L);
            if (localSwordProxyResult.isSupported) {
                return (ArrayList) localSwordProxyResult.result;
            }
        }
        // Reads stored rows for the given keys and mix ids under the current area_code and turns
        // each into a FeeInfo; rows that fail validation are left out and deleted in the
        // background. Null or empty input returns an empty list without a query.
        Cursor cursor = null;
        ArrayList<IFeeInterface> resultList = new ArrayList<IFeeInterface>();
        if (list == null || list.size() == 0) {
            return resultList;
        }
        try {
            StringBuilder where = new StringBuilder();
            StringBuilder mixIDs = new StringBuilder();
            StringBuilder hashs = new StringBuilder();
            where.append("(");
            int size = list.size();
            // Same WHERE construction as queryExistData, so both methods see the same candidate
            // rows for the same keys.
            for (int i = 0; i < size; i++) {
                IFeeKey iFeeKey = list.get(i);
                if (iFeeKey == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(iFeeKey.getKey())) {
                    hashs.append("'");
                    hashs.append(iFeeKey.getKey().toUpperCase().replace("'", "''"));
                    hashs.append("',");
                }

                if (iFeeKey.getMixId() > 0) {
                    mixIDs.append("'");
                    mixIDs.append(iFeeKey.getMixId());
                    mixIDs.append("',");
                }
            }
            if (mixIDs.length() > 0) {
                mixIDs.deleteCharAt(mixIDs.length() - 1);
                where.append("mix_id");
                where.append(" in (");
                where.append(mixIDs.toString());
                where.append(")");
                where.append(" or ");
            }

            hashs.deleteCharAt(hashs.length() - 1);
            where.append("hash_albumid")
                    .append(" in ")
                    .append("(")
                    .append(hashs.toString())
                    .append(")")
                    .append(")")
                    .append(" and ")
                    .append("area_code")
                    .append(" ='")
                    .append(CommonEnvManager.getLanguageCode())
                    .append("'");

            try {
                // A null projection fetches every column, because which ones are read depends on
                // the row's mask and on which optional columns exist.
                cursor = AppState.getContext().getContentResolver().query(LocalBelriVikStatusTable.feeStatusIdUri,
                        null, where.toString(),
                        null, null);
                final ArrayList<FeeInfo> expired = new ArrayList<FeeInfo>();
                if (cursor != null) {
                    cursor.moveToFirst();
                    FeeInfo feeInfo;
                    while (!cursor.isAfterLast()) {
                        String hashAlbum = cursor.getString(cursor.getColumnIndexOrThrow("hash_albumid"));
                        long mixId = cursor.getLong(cursor.getColumnIndexOrThrow("mix_id"));
                        // The row's _id and update_time are carried in sourceType and duration;
                        // the background delete below relies on that _id.
                        feeInfo = FeeInfoHelper.create(hashAlbum, mixId);
                        feeInfo.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                        feeInfo.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
                        // Every field defaults to readable, which is what applies when the
                        // updata_flag column is absent.
                        boolean feeTypeChanged = true;
                        boolean musicPackChanged = true;
                        boolean haveListenChanged = true;
                        boolean allQualityChanged = true;
                        boolean freeLimitedChanged = true;
                        boolean displayChanged = true;
                        boolean freeForAdChanged = true;
                        boolean lormeTecChanged = true;
                        boolean cpyAttr0Changed = true;
                        int updataFlag;
                        if (hasQualityColumns()) {
                            // getColumnIndex without the throwing variant is used here since
                            // hasQualityColumns has just confirmed the column exists.
                            updataFlag = cursor.getInt(cursor.getColumnIndex("updata_flag"));
                            // -1 marks a row with no recorded mask, so every field is read;
                            // otherwise each field is read only when its bit is set in the stored
                            // mask.
                            if (updataFlag == -1) {
                                feeTypeChanged = true;
                                haveListenChanged = true;
                                musicPackChanged = true;
                                allQualityChanged = true;
                                freeLimitedChanged = true;
                                displayChanged = true;
                                lormeTecChanged = true;
                                freeForAdChanged = true;
                                cpyAttr0Changed = true;
                            } else {
                                feeTypeChanged = FeeUtils.hasFeeTypeFlag(updataFlag);
                                haveListenChanged = FeeUtils.hasListenPartFlag(updataFlag);
                                musicPackChanged = FeeUtils.hasMusicpackAdvanceFlag(updataFlag);
                                allQualityChanged = FeeUtils.hasAllQualityFreeFlag(updataFlag);
                                freeLimitedChanged = FeeUtils.hasLimitedFreeFlag(updataFlag);
                                displayChanged = FeeUtils.hasDisplayFlag(updataFlag);
                                lormeTecChanged = FeeUtils.hasLormeTecFlag(updataFlag);
                                freeForAdChanged = FeeUtils.hasFreeForAdFlag(updataFlag);
                                cpyAttr0Changed = FeeUtils.hasCpyAttr0Flag(updataFlag);
                            }
                            // The raw stored mask, -1 included, is handed to FeeInfo.
                            feeInfo.setFeeMask(updataFlag);
                        }
                        // The five fee-type columns are read together, mirroring how insert and
                        // update write them as one group.
                        if (feeTypeChanged) {
                            feeInfo.setFileType(cursor.getInt(cursor.getColumnIndexOrThrow("pay_type")));
                            feeInfo.setPath(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                            feeInfo.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("fail_process")));
                            feeInfo.setCharge(cursor.getInt(cursor.getColumnIndexOrThrow("privilege")));
                            feeInfo.setFileType(cursor.getInt(cursor.getColumnIndexOrThrow("old_cpy")));
                        }
                        // A fresh param object is attached to every row, carrying only the fields
                        // read below.
                        MusicTransParamEnenty param = new MusicTransParamEnenty();
                        // musicpack_advance is read without a column check, matching the write
                        // side.
                        if (musicPackChanged) {
                            param.setMusicpackAdvance(cursor.getInt(cursor
                                    .getColumnIndexOrThrow("musicpack_advance")));
                        }

                        // Each optional field needs its mask bit and its column; a missing column
                        // leaves the param's own value for that field.
                        if (displayChanged && hasDisplayColumn()) {
                            param.setDisplay(cursor.getInt(cursor
                                    .getColumnIndexOrThrow("display")));
                            param.setDisplayRate(cursor.getInt(cursor
                                    .getColumnIndexOrThrow("display_rate")));
                        }

                        if (haveListenChanged && hasHaveListenPartColumn()) {
                            param.setHaveListenPart(cursor.getInt(cursor
                                    .getColumnIndexOrThrow("have_listen_part")));
                        }
                        if (freeLimitedChanged && hasLimitedFreeColumn()) {
                            param.setFreeLimited(cursor.getInt(cursor
                                    .getColumnIndexOrThrow("limited_free")));
                        }
                        if (freeForAdChanged && hasFreeForAdColumn()) {
                            param.setFreeForAd(cursor.getInt(cursor
                                    .getColumnIndexOrThrow("free_for_ad")));
                        }
                        if (allQualityChanged && hasQualityColumns()) {
                            param.setAllQualityFree(cursor.getInt(cursor
                                    .getColumnIndexOrThrow("all_quality_free")));
                        }
                        if (cpyAttr0Changed && hasCpyAttr0Column()) {
                            param.setCpyAttr0(cursor.getInt(cursor
                                    .getColumnIndexOrThrow("cpy_attr0")));
                        }
                        if (lormeTecChanged && hasLormeTecColumns()) {
                            FeeLormeTecInfo info = new FeeLormeTecInfo();
                            info.setVoiceStartHash(cursor
                                    .getString(cursor.getColumnIndexOrThrow("voice_start_hash")));
                            info.setVoiceStartTime(cursor
                                    .getInt(cursor.getColumnIndexOrThrow("voice_start_time")));
                            // Voice info is attached only when its hash is non-empty, so the empty
                            // reset written on insert or update reads back as no info.
                            if (!TextUtils.isEmpty(info.getVoiceStartHash())) {
                                param.setFeeLormeTecInfo(info);
                            }
                        }
                        feeInfo.setTransParam(param);
                        // Rows that fail FeeUtils.isValid are collected for deletion instead of
                        // being returned.
                        if (FeeUtils.isValid(feeInfo)) {
                            if (DebugLog.anyLogEnabled) {
                                if (logEnabled) {
                                    DebugLog.logInfoWithStack("FeeStatus_queryBelriVikStatus", FeeInfoHelper
                                            .toLogString(feeInfo));
                                }
                            }
                            resultList.add(feeInfo);
                        } else {
                            expired.add(feeInfo);
                        }
                        cursor.moveToNext();
                    }

                    // Deletion runs on TaskExecutor after the loop, so the caller gets its list
                    // without waiting; the captured list is not touched again by this method.
                    if (expired.size() > 0) {
                        TaskExecutor.getInstance().execute(new Runnable() {

                            @Override
                            public void run() {
                                if (DebugLog.anyLogEnabled) {
                                    if (logEnabled) {
                                        DebugLogger.start("FeeStatus_insertGood_delete_invalid");
                                    }
                                }
                                ArrayList<ContentProviderOperation> applyBatchList = new ArrayList<ContentProviderOperation>();
                                for (FeeInfo info : expired) {
                                    if (DebugLog.anyLogEnabled) {
                                        if (logEnabled) {
                                            DebugLog.logInfoWithStack("FeeStatus_insertGood_delete_invalid",
                                                    FeeInfoHelper.toLogString(info));
                                        }
                                    }
                                    // sourceType holds the row _id stored above, so each operation
                                    // removes exactly that row.
                                    applyBatchList.add(deleteOperation(info.getSourceType()));
                                }
                                DBBatchUtil.applyBatch2(AppState.getContext(), applyBatchList);
                                if (DebugLog.anyLogEnabled) {
                                    if (logEnabled) {
                                        DebugLogger.end("FeeStatus_insertGood_delete_invalid", "delete count = "
                                                + applyBatchList.size() + "; time ");
                                    }
                                }
                            }
                        });
                    }
                }
            } finally {
                // The finally closes the cursor on success and failure alike; after an error the
                // outer catch reports it and the list read so far is returned.
                if (cursor != null) {
                    cursor.close();
                }
            }


        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return resultList;

    }

    /**
     * 查询当前歌曲是否是畅听包歌曲
     */
    public static boolean isMusicpackAdvance (@IntRange(from = Integer.MIN_VALUE) long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Long.valueOf(mixId), null, 363319874308647L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        // Returns true only when some row with this mix id has musicpack_advance equal to 1,
        // across all area codes; a non-positive id gives false without a query, and errors are
        // logged and give false.
        boolean result = false;
        if (mixId <= 0) {
            return false;
        }
        Cursor cursor = null;
        try {
            String where = "mix_id=" + mixId +
                    " and musicpack_advance=1";
            cursor = AppState.getContext().getContentResolver().query(LocalBelriVikStatusTable.feeStatusIdUri,
                    new String[]{"musicpack_advance"}, where,
                    null, null);
            if (cursor.getCount() > 0) {
                result = true;
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FeeStatusDaoLog", "queryMusicpackAdvance e:" + Log.getStackTraceString(e));
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLogger.print("FeeSongCloudTipManagerLog_queryFavSongVipCount");
        }
        return result;
    }

    public static boolean isSongFree(@IntRange(from = Integer.MIN_VALUE) long mixId) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Long.valueOf(mixId), null, 363328464243745L);
            if (localSwordProxyResult.isSupported) {
                return ((Boolean) localSwordProxyResult.result).booleanValue();
            }
        }
        // Defaults to free: true comes back for a non-positive mix id, when no row for the id has
        // privilege above 0, and when the query fails; only a matching row makes it false.
        boolean result = true;
        if (mixId <= 0L) {
            return true;
        }
        Cursor cursor = null;
        try {
            String where = "mix_id=" + mixId +
                    " and privilege > 0";
            cursor = AppState.getContext().getContentResolver().query(LocalBelriVikStatusTable.feeStatusIdUri,
                    new String[]{"privilege"}, where,
                    null, null);
            if (cursor.getCount() > 0) {
                result = false;
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FeeStatusDaoLog", "querySongIsFree e:" + Log.getStackTraceString(e));
            }
        }

        return result;
    }


    /**
     * Holds the three columns queryExistData reads for one stored row; the static accessors take
     * the record as their first argument.
     */
    private static class ExistRecord {
        private int id;
        private long mixId;
        /**
         * May hold -1, which buildUpdateOperation turns into 511 before merging with the new
         * privilege.
         */
        private int updataFlag;

        static int getId(ExistRecord record) {
            return record.id;
        }

        static long getMixId(ExistRecord record) {
            return record.mixId;
        }

        static int getUpdataFlag(ExistRecord record) {
            return record.updataFlag;
        }

        static void setId(ExistRecord record, int id) {
            record.id = id;
        }

        static void setMixId(ExistRecord record, long mixId) {
            record.mixId = mixId;
        }

        static void setUpdataFlag(ExistRecord record, int updataFlag) {
            record.updataFlag = updataFlag;
        }

        /**
         * Used in the delete log of insertFees to show which stored row was removed.
         */
        @Override
        public String toString() {
            return "(id:" + id + ",mixid:" + mixId + ",updataFlag:" + updataFlag + ")";
        }
    }

    /**
     * Lookup of stored rows built by one queryExistData call: every record is kept by hash, and
     * also by mix id when that is positive.
     */
    private static class ExistDataMap {
        private HashMap<String, ExistRecord> byHash;
        private HashMap<Long, ExistRecord> byMixId;
        /**
         * count rises on every put, so when rows repeat a hash or mix id it can exceed the entries
         * held in either map.
         */
        private int count;

        ExistDataMap() {
            byHash = new HashMap<String, ExistRecord>();
            byMixId = new HashMap<Long, ExistRecord>();
            count = 0;
        }

        public ExistRecord findExisting(IFeeInterface entry) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(entry, this, 363341349145636L);
                if (localSwordProxyResult.isSupported) {
                    return (ExistRecord) localSwordProxyResult.result;
                }
            }
            // A null entry has no stored match, which also keeps isUnchanged from receiving a null
            // fee.
            if (entry == null) {
                return null;
            }
            // Mix id takes priority: an entry whose mix id matches one row and whose key matches
            // another gets the mix-id row.
            ExistRecord record = byMixId.get(entry.getMixId());
            if (null != record) {
                return record;
            } else {
                // The fallback uses the entry's key exactly as returned, while the map keys are
                // the hash_albumid strings as stored.
                record = byHash.get(entry.getKey());
                return record;
            }
        }

        public void put(String song, ExistRecord entry) {
            if (SwordSwitches.switches4 != null) {
                if (SwordProxy.proxy2Arg(song, entry, this, 363337054178339L).isSupported) {
                    return;
                }
            }
            // Records without a positive mix id go only into the hash map, so findExisting reaches
            // them by key alone.
            if (ExistRecord.getMixId(entry) > 0) {
                byMixId.put(ExistRecord.getMixId(entry), entry);
            }
            byHash.put(song, entry);
            count++;
        }

        /**
         * Used only in the log line that reports how many stored rows were found.
         */
        public int size() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 363345644112933L);
                if (localSwordProxyResult.isSupported) {
                    return ((Integer) localSwordProxyResult.result).intValue();
                }
            }
            return count;
        }
    }

    private static void saveMixInfo(List<IFeeInterface> songList) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(songList, null, 363242564896293L).isSupported) {
                return;
            }
        }
        // Null or empty input does nothing, so KugouSongsDao is not called.
        if (songList == null || songList.isEmpty()) {
            return;
        }
        // Maps mix id to classmap attr0 for entries with a non-zero mix id and a classmap; a later
        // entry with the same mix id overwrites the earlier one.
        Map<Long, Long> attr0Map = new HashMap<Long, Long>();
        for (IFeeInterface song : songList) {
            if (song.getMixId() != 0 && song.getMusicTransParamEnenty() != null && song.getMusicTransParamEnenty().getClassmap() != null) {
                attr0Map.put(song.getMixId(), song.getMusicTransParamEnenty().getClassmap().attr0);
            }
        }
        // The map is passed on even when no entry qualified, so the DAO may receive an empty map.
        KugouSongsDao.updateClassMapAttr0ByMixId(attr0Map);
    }

    private static void saveMixUpdateTimes(List<IFeeInterface> songList) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(songList, null, 363246859863590L).isSupported) {
                return;
            }
        }
        if (songList == null || songList.isEmpty()) {
            return;
        }
        // Maps mix id to getIpmapAttr0 for entries with a non-zero mix id and a value above 0;
        // later duplicates overwrite earlier ones, as in saveMixInfo.
        Map<Long, Long> updateTimesMap = new HashMap<Long, Long>();
        for (IFeeInterface song : songList) {
            if (song.getMixId() != 0 && song.getMusicTransParamEnenty() != null && song.getMusicTransParamEnenty().getIpmapAttr0() > 0) {
                updateTimesMap.put(song.getMixId(), song.getMusicTransParamEnenty().getIpmapAttr0());
            }
        }
        KugouSongsDao.updateIpMapAttr0ByMixId(updateTimesMap);
    }
}
