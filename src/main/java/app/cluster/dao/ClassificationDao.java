/*
 * Stores and reads classification rows in classification_table, mapping PredictModelInfo fields
 * onto columns whose names differ from the getters (model version into cluster_label, sample time
 * into mix_id, mix id into ext_record_time, and so on). Each method takes ClusterDBHelper.sLock,
 * opens the database through the shared helper, runs one insert or query, and closes the database
 * in a finally block. Calls therefore run one at a time with any other code holding that lock, and
 * no connection is kept between calls. Rows are written with version 2; every read except
 * listTopPerClassByJoin applies a version = 2 filter. The two list methods pick the newest rows
 * per class label inside a time window and join each one to its MusicSample_table row.
 */
package app.cluster.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import app.cluster.ClusterLog;

import app.context2.AppState;

import app.predict.PredictModelInfo;

import app.predict2.RallaTiaSample;

import app.user.CommonEnvManager;

import com.zaltatro.cluster.sustaincluster.database.ClusterDBHelper;

import java.util.ArrayList;
import java.util.List;

public class ClassificationDao {
    /**
     * Helper obtained once per DAO instance from the application context; every method opens its
     * database through it.
     */
    ClusterDBHelper helper = ClusterDBHelper.getHelper(AppState.getContext());

    /**
     * Writes one row inside a transaction and returns its row id. It returns -1 when the insert
     * fails or an SQLException is caught, since id keeps its initial value then. The user id is
     * read from CommonEnvManager at call time, not taken from the argument.
     */
    public long insertClassification(PredictModelInfo value){
        long id = -1;
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase database = helper.getWritableDatabase();
            try {
                database.beginTransaction();
                // 创建一条新纪录
                ContentValues cv = new ContentValues();

                // Column names do not match the getters. The read methods below use the same pairs
                // in reverse, so any change to one mapping must be made in all four places.
                cv.put("cluster_label", value.getModelVersion());
                cv.put("week", value.getFeatureCount());
                cv.put("hour", value.getSampleLabel());
                cv.put("interval_since_last", value.getTrainTime());
                cv.put("mix_id", value.getSampleTime());
                cv.put("class_label", value.getSampleStatus());
                cv.put("ext_play_source", value.getModelName());
                cv.put("ext_record_time", value.getMixId());
                // Version 2 tags the row so that the version = 2 filters in the read methods
                // include it.
                cv.put("version", 2);
                cv.put("uid", CommonEnvManager.getUserId());

                id = database.insert("classification_table", null, cv);

                // Marking success before endTransaction commits the row; if the insert throws
                // first, endTransaction rolls it back.
                database.setTransactionSuccessful();

            } catch (SQLException e) {
                ClusterLog.reportError(e);

            } finally {
                database.endTransaction();
                // Closing after every call means the next call reopens the database through the
                // helper.
                database.close();
            }

        }
        return id;
    }

    /**
     * Returns the version-2 row whose mix_id column equals the argument, or null when none
     * matches. mix_id holds what insertClassification took from getSampleTime. The sort key
     * ext_record_time holds getMixId, so with several matches the row with the largest stored
     * getMixId value wins.
     */
    public PredictModelInfo findByMixId(long mixId){
        PredictModelInfo classification = null;
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase database = helper.getReadableDatabase();
            try {
                String select = "mix_id = ? AND version = ?";
                // Both values go in as bound arguments; for example, mixId 42 gives {"42", "2"}.
                String[] selectArgs = {String.valueOf(mixId), String.valueOf(2)};

                // A null column list selects all columns, and the limit "1" keeps only the first
                // row of the descending order.
                Cursor cursor = database.query("classification_table", null, select, selectArgs, null, null, "ext_record_time DESC", "1");

                if(cursor != null && cursor.moveToFirst()) {
                    classification = new PredictModelInfo();
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
                    // which the SQLException handler does not catch; the finally block still
                    // closes the database.
                    classification.setModelVersion(cursor.getInt(cursor.getColumnIndexOrThrow("cluster_label")));
                    classification.setFeatureCount(cursor.getInt(cursor.getColumnIndexOrThrow("week")));
                    classification.setSampleLabel(cursor.getInt(cursor.getColumnIndexOrThrow("hour")));
                    classification.setTrainTime(cursor.getInt(cursor.getColumnIndexOrThrow("interval_since_last")));
                    classification.setSampleTime(cursor.getLong(cursor.getColumnIndexOrThrow("mix_id")));
                    classification.setSampleStatus(cursor.getInt(cursor.getColumnIndexOrThrow("class_label")));
                    classification.setModelName(cursor.getString(cursor.getColumnIndexOrThrow("ext_play_source")));
                    classification.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("ext_record_time")));
                    cursor.close();
                }

            } catch (SQLException e) {
                ClusterLog.reportError(e);

            } finally {
                database.close();
            }

            // Returning inside the synchronized block still releases the lock. The value is null
            // if no row matched or an SQLException was reported.
            return classification;
        }
    }


    /**
     * Counts version-2 rows only; it returns 0 when the cursor has no row or an SQLException is
     * reported.
     */
    public int countClassifications(){
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase database = helper.getReadableDatabase();
            try {
                String sql = "SELECT COUNT(*) FROM classification_table WHERE version=2";
                Cursor cursor = database.rawQuery(sql, null);

                if(cursor != null && cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    cursor.close();
                    return count;
                }

                return 0;

            } catch (SQLException e) {
                ClusterLog.reportError(e);
                return 0;
            } finally {
                database.close();
            }
        }
    }

    /**
     * Maps each class_label to its number of version-2 rows with ext_record_time strictly greater
     * than recordTime. Labels with no such rows have no key, so get returns null for them, not 0.
     * The long is concatenated into the SQL text as digits and an optional sign.
     */
    public SparseArray<Integer> countByClassLabel(long recordTime){
        synchronized (ClusterDBHelper.sLock) {
            SparseArray<Integer> array = new SparseArray<>();
            SQLiteDatabase database = helper.getReadableDatabase();
            try {
                String sql = "SELECT class_label, COUNT(*) FROM classification_table " +
                            "WHERE ext_record_time > " + recordTime + " AND version = 2" +
                             " GROUP BY class_label";
                Cursor cursor = database.rawQuery(sql, null);

                if (cursor != null) {
                    // Check if the cursor has any rows.
                    while (cursor.moveToNext()) {
                        // Access the values from the current row of the cursor.
                        int classLabel = cursor.getInt(0);
                        int count = cursor.getInt(1);
                        // GROUP BY yields one row per label, so each put adds a new key rather
                        // than replacing one.
                        array.put(classLabel, count);
                    }

                    // Close the cursor.
                    cursor.close();
                }
            } catch (SQLException e) {
                ClusterLog.reportError(e);
            } finally {
                database.close();
            }
            return array;
        }
    }


    /**
     * Returns up to topCount version-2 rows for each class label 0 to 4, taking the largest
     * ext_record_time values inside the time window. Each row is paired with its MusicSample_table
     * row as modelRef, and rows without a matching sample are dropped by the inner join. The list
     * is empty when nothing matches or an SQLException is reported.
     */
    public List<PredictModelInfo> listTopPerClass(int topCount, boolean isBefore,long recordTime) {
        List<PredictModelInfo> classifications = new ArrayList<>();
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase database = helper.getReadableDatabase();

            try {
                // 构建SQL查询语句
                String classLabels = "0, 1, 2, 3, 4";

                // isBefore true selects later times: with recordTime 1000 it yields " > 1000", and
                // false yields " < 1000". The boundary value itself is never included.
                String condRecordTime = isBefore? " > " + recordTime: " < " + recordTime;

                // ROW_NUMBER numbers each label's rows from the newest down. With topCount 2 and
                // label 1 at times 500, 400 and 300, the numbers are 1, 2 and 3, and only 500 and
                // 400 survive. The outer query then picks classification rows whose label and
                // time, joined as text like "1, 500", match a survivor. Any other row sharing a
                // survivor's label and time is returned as well.
                String sql = "SELECT * FROM  classification_table " +
                        "INNER JOIN MusicSample_table " +
                        "ON classification_table.mix_id = MusicSample_table.mixId " +
                        "WHERE class_label || ', ' || ext_record_time IN (SELECT class_label || ', ' || ext_record_time FROM " +
                        "(  SELECT *     FROM (" +
                        "     SELECT *, ROW_NUMBER() OVER (PARTITION BY class_label ORDER BY ext_record_time DESC) AS row_num " +
                        "      FROM classification_table " +
                        "       WHERE class_label IN (" + classLabels + ") AND version = 2" +
                        " AND ext_record_time " + condRecordTime +
                        "    ) subquery      WHERE row_num <= " + topCount +
                        "     ORDER BY class_label, ext_record_time DESC   " +
                        "))";

                Cursor cursor = database.rawQuery(sql, null);

                // 遍历查询结果，构建Classification对象并添加到列表中
                if(cursor != null && cursor.moveToFirst()) {
                    do {
                        PredictModelInfo modelInfo = new PredictModelInfo();
                        // getColumnIndex returns -1 for an absent column, so these names must
                        // match the schemas of both joined tables.
                        modelInfo.setModelVersion(cursor.getInt(cursor.getColumnIndex("cluster_label")));
                        modelInfo.setFeatureCount(cursor.getInt(cursor.getColumnIndex("week")));
                        modelInfo.setSampleLabel(cursor.getInt(cursor.getColumnIndex("hour")));
                        modelInfo.setTrainTime(cursor.getLong(cursor.getColumnIndex("interval_since_last")));
                        modelInfo.setSampleTime(cursor.getLong(cursor.getColumnIndex("mix_id")));
                        modelInfo.setSampleStatus(cursor.getInt(cursor.getColumnIndex("class_label")));
                        modelInfo.setModelName(cursor.getString(cursor.getColumnIndex("ext_play_source")));
                        modelInfo.setMixId(cursor.getLong(cursor.getColumnIndex("ext_record_time")));
                        RallaTiaSample sample = new RallaTiaSample();
                        // Reads mixId from the sample table; by the join condition it equals the
                        // mix_id column read above.
                        sample.setMixId(cursor.getLong(cursor.getColumnIndex("mixId")));
                        sample.setMusicTag(cursor.getInt(cursor.getColumnIndex("music_tag")));
                        sample.setYears(cursor.getInt(cursor.getColumnIndex("years")));
                        sample.setBpm(cursor.getInt(cursor.getColumnIndex("bpm")));
                        sample.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                        sample.setInfoReady(cursor.getInt(cursor.getColumnIndex("isInfoReady")) == 1);
                        sample.setRecordTime(cursor.getLong(cursor.getColumnIndex("recordTime")));
                        sample.setInfoReadyTime(cursor.getLong(cursor.getColumnIndex("infoReadyTime")));
                        sample.setStateFlag(cursor.getInt(cursor.getColumnIndex("stateFlag")));
                        // Links the sample to its classification, so each list item carries both.
                        modelInfo.setModelRef(sample);
                        classifications.add(modelInfo);
                    } while (cursor.moveToNext());
                }
                // Closed outside the row-reading block so that an empty cursor is also released.
                if(cursor != null){
                    cursor.close();
                }


            } catch (SQLException e) {
                ClusterLog.reportError(e);

            } finally {
                database.close();
            }

            return classifications;
        }
    }


    /**
     * Same result shape as listTopPerClass, but it ranks rows with a self-join instead of a window
     * function. Each c1 row in the window gets row_num equal to the number of rows of the same
     * label, anywhere in the table and of any version, whose ext_record_time is at least its own.
     * Example: label 2 at times 900, 700 and 500, with isBefore false and recordTime 800, keeps c1
     * rows 700 and 500 ranked 2 and 3, so topCount 2 returns only 700. Rows that share a label and
     * time fold into one group.
     */
    public List<PredictModelInfo> listTopPerClassByJoin(int topCount, boolean isBefore, long recordTime) {
        List<PredictModelInfo> classifications = new ArrayList<>();
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase database = helper.getReadableDatabase();

            try {
                // 构建SQL查询语句
                String classLabels = "0, 1, 2, 3, 4";
                String condRecordTime = isBefore? " > " + recordTime: " < " + recordTime;
                // t1.* is selected both by name and through *, so its columns appear twice with
                // equal values, and getColumnIndex reads the same number from either copy. The
                // final ORDER BY sorts labels ascending and, within each label, times descending.
                String sql =   "SELECT t1.*,* FROM ( " +
                    "   SELECT c1.*, COUNT(c2.class_label) AS row_num " +
                    "    FROM classification_table AS c1 " +
                    "    LEFT JOIN classification_table AS c2 " +
                    "        ON c2.class_label = c1.class_label " +
                    "        AND c2.ext_record_time >= c1.ext_record_time " +
                    "    WHERE c1.class_label IN (" + classLabels + ") " +
                    "       AND c1.ext_record_time  " + condRecordTime+
                    "    GROUP BY c1.class_label, c1.ext_record_time) AS t1 " +
                    "INNer JOIN MusicSample_table " +
                    "ON t1.mix_id = MusicSample_table.mixId " +
                    "WHERE t1.row_num <= " + topCount +
                    " ORDER BY t1.class_label, t1.ext_record_time DESC";

                Cursor cursor = database.rawQuery(sql, null);

                // 遍历查询结果，构建Classification对象并添加到列表中
                if(cursor != null && cursor.moveToFirst()) {
                    do {
                        PredictModelInfo modelInfo = new PredictModelInfo();
                        modelInfo.setModelVersion(cursor.getInt(cursor.getColumnIndex("cluster_label")));
                        modelInfo.setFeatureCount(cursor.getInt(cursor.getColumnIndex("week")));
                        modelInfo.setSampleLabel(cursor.getInt(cursor.getColumnIndex("hour")));
                        modelInfo.setTrainTime(cursor.getLong(cursor.getColumnIndex("interval_since_last")));
                        modelInfo.setSampleTime(cursor.getLong(cursor.getColumnIndex("mix_id")));
                        modelInfo.setSampleStatus(cursor.getInt(cursor.getColumnIndex("class_label")));
                        modelInfo.setModelName(cursor.getString(cursor.getColumnIndex("ext_play_source")));
                        modelInfo.setMixId(cursor.getLong(cursor.getColumnIndex("ext_record_time")));
                        RallaTiaSample sample = new RallaTiaSample();
                        // Here the sample's id comes from t1.mix_id, which the join makes equal to
                        // MusicSample_table.mixId.
                        sample.setMixId(cursor.getLong(cursor.getColumnIndex("mix_id")));
                        sample.setMusicTag(cursor.getInt(cursor.getColumnIndex("music_tag")));
                        sample.setYears(cursor.getInt(cursor.getColumnIndex("years")));
                        sample.setBpm(cursor.getInt(cursor.getColumnIndex("bpm")));
                        sample.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
                        sample.setInfoReady(cursor.getInt(cursor.getColumnIndex("isInfoReady")) == 1);
                        sample.setRecordTime(cursor.getLong(cursor.getColumnIndex("recordTime")));
                        sample.setInfoReadyTime(cursor.getLong(cursor.getColumnIndex("infoReadyTime")));
                        sample.setStateFlag(cursor.getInt(cursor.getColumnIndex("stateFlag")));
                        modelInfo.setModelRef(sample);
                        classifications.add(modelInfo);
                    } while (cursor.moveToNext());
                }
                if(cursor != null){
                    cursor.close();
                }


            } catch (SQLException e) {
                ClusterLog.reportError(e);

            } finally {
                database.close();
            }

            // Holds whatever rows were read before any SQLException, since the list fills as the
            // cursor advances.
            return classifications;
        }
    }



}
