/*
 * Stores recommendation events in the personalrecommend table and keeps the table from growing
 * without bound. recordCount caches the row count, with -1 meaning unknown. insertRecords fills
 * the cache from queryRecordCount on first use, trims old uploaded rows through deleteOldRecords
 * once the count passes 100000, then bulk-inserts and adds the inserted rows to the cache.
 * deleteOldRecords subtracts what it removed, so the cache tracks only the writes made through
 * this class.
 */
package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.PersonalRecommendEntity;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.sqlite.database.SQLException;

/**
 * 推荐事件的数据访问对象
 * 
 */
public class PersonalRecommendDao {
    // 记录缓存
    private static AtomicInteger recordCount = new AtomicInteger(-1);
    /**
     * 删除最老的MaxValue条数据
     */
    private static int deleteOldRecords(int maxValue) {
        // count stays 0 when the delete throws, so neither the caller nor the cache sees a change.
        int count = 0;

        // Builds the clause _id IN ( SELECT _id FROM personalrecommend WHERE uploadType != 0 ORDER
        // BY addtime LIMIT n). At most n rows go, oldest addtime first, and rows whose uploadType
        // is 0, the column default, are never chosen by this clause.
        StringBuilder whereClause = new StringBuilder();
        whereClause.append(PersonalRecommendTable._ID);
        whereClause.append(" IN (");
        {
            whereClause.append(" SELECT ").append(PersonalRecommendTable._ID)
                    .append(" FROM ").append(PersonalRecommendTable.TABLE_NAME)
                    .append(" WHERE ").append(PersonalRecommendTable.UPLOADTYPE).append(" != 0 ")
                    .append(" ORDER BY ").append(PersonalRecommendTable.ADDTIME);
            // 限制条数
            whereClause.append(" LIMIT ").append(maxValue);
        }
        whereClause.append(")");
        DebugLog.logDebugPair("lzm", "PersonalRecommendDao-clean where: " + whereClause.toString());
        try {
            count = AppState.getContext().getContentResolver().delete(PersonalRecommendTable.contentUri, whereClause.toString(), null);
            // The cache is adjusted only when it is already known, so at -1 it stays unknown
            // instead of going further negative.
            if (recordCount.get() >= 0) recordCount.addAndGet(-count);
        } catch (Exception e) {
            DebugLog.logException("lzm", e);
        }
        return count;
    }
    /**
     * 查询总记录个数
     */
    public static int queryRecordCount() {
        // -1 signals failure, which matches the unknown state of recordCount.
        int count = -1;
        StringBuilder sqlBuilder = new StringBuilder().append("SELECT COUNT(*) FROM ").append(PersonalRecommendTable.TABLE_NAME);
        Cursor cursor = null;
        try {
            // The whole SELECT COUNT(*) statement is passed as the selection argument to localUri
            // rather than as a projection, and the count is read from the first column of the
            // first row.
            cursor = AppState.getContext().getContentResolver().query(PersonalRecommendTable.localUri, null, sqlBuilder.toString(), null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            DebugLog.logException("lzm", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return count;
    }
    public static int insertRecords(List<PersonalRecommendEntity> recommends) {
        // A list that CollectionUtil.isEmpty accepts returns 0 before any database work or cache
        // change.
        if (CollectionUtil.isEmpty(recommends)) return 0;
        // 缓存可使用，则优先从缓存读取记录总数
        if (recordCount.get() < 0) recordCount.compareAndSet(recordCount.get(), queryRecordCount());
        // Trimming runs before the insert and asks to remove a third of the cached total. For
        // example, at 150000 rows deleteOldRecords(50000) is called, and fewer rows go if not
        // enough of them have a nonzero uploadType.
        if (recordCount.get() > 100000) {
            DebugLog.logDebugPair("lzm", "PersonalRecommendDao-records: " + recordCount.get());
            DebugLog.logDebugPair("lzm", "PersonalRecommendDao-delte " + deleteOldRecords(recordCount.get() / 3) + " records");
        }
        final int size = recommends.size();
        // One ContentValues is built per entity, in list order, so the whole batch goes to
        // bulkInsert in a single call.
        final ContentValues[] valuesList = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            PersonalRecommendEntity bean = recommends.get(i);
            final ContentValues values = new ContentValues();
            values.put(PersonalRecommendTable.USER_ID, bean.getUserId());
            values.put(PersonalRecommendTable.ADDTIME, bean.getAddTime());
            values.put(PersonalRecommendTable.EVENTSOURCEINT, bean.getEventSourceInt());
            values.put(PersonalRecommendTable.EVENTSOURCESTR, bean.getEventSourceString());
            values.put(PersonalRecommendTable.EVENTTYPE, bean.getEventType());
            values.put(PersonalRecommendTable.SID, bean.getSid());
            values.put(PersonalRecommendTable.MIX_ID, bean.getMixId());
            values.put(PersonalRecommendTable.HASH_VALUE, bean.getHashValue());
            values.put(PersonalRecommendTable.UPLOADTYPE, bean.getUploadType());
            valuesList[i] = values;
        }
        int rows = 0;
        try {
            // Any exception leaves rows at 0, so the batch counts as not inserted and the cache is
            // not raised.
            rows = AppState.getContext().getContentResolver().bulkInsert(PersonalRecommendTable.contentUri, valuesList);
        } catch (IllegalArgumentException e) {
            DebugLog.reportException(e);
        } catch (SQLException e) {
            DebugLog.reportException(e);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        recordCount.addAndGet(rows);
        return rows;
    }
}
