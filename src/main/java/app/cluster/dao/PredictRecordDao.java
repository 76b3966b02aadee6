/*
 * Records each prediction in m_predict_record_table and computes counts over those records for
 * judging predictions. Every method synchronizes on ClusterDBHelper.sLock, opens the database
 * through the shared helper, and closes it in a finally block. The counting methods take a
 * recordTime and look only at rows with predict_time strictly greater than it and
 * model_feature_version 2. getPredictStats instead ranks all rows by predict_time and takes the
 * newest topCount for each predicted label. Per-label results come back as SparseArray maps keyed
 * by label, with no entry for a label that has no rows.
 */
package app.cluster.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import android.util.SparseArray;

import app.cluster.ClusterLog;

import app.context2.AppState;

import app.predict.PredictRecord;

import com.zaltatro.cluster.sustaincluster.database.ClusterDBHelper;

public class PredictRecordDao {
    /**
     * One helper per DAO instance, taken from the application context.
     */
    ClusterDBHelper helper = ClusterDBHelper.getHelper(AppState.getContext());

    /**
     * Writes one row in a transaction. The row id from insert is discarded, so the caller cannot
     * tell whether the write succeeded; a caught SQLException goes to ClusterLog.
     */
    public void insertPredictRecord(PredictRecord value){
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase database = helper.getWritableDatabase();
            try {
                database.beginTransaction();

                ContentValues cv = new ContentValues();

                cv.put("predict_label", value.getPredictLabel());
                cv.put("real_label", value.getRealLabel());
                cv.put("mix_id", value.getMixId());
                cv.put("class_sample_tb_id", value.getClassSampleTbId());
                cv.put("music_play_time", value.getMusicPlayTime());
                cv.put("predict_time", value.getPredictTime());
                cv.put("predict_place", value.getPredictPlace());
                cv.put("predict_result", value.getPredictResult());
                cv.put("model_sample_count", value.getModelSampleCount());
                cv.put("model_train_time", value.getModelTrainTime());
                cv.put("model_feature_version", value.getModelFeatureVersion());

                database.insert("m_predict_record_table", null, cv);

                // endTransaction commits only after this flag is set; an exception before this
                // point leaves the insert rolled back.
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                ClusterLog.reportError(e);

            } finally {
                database.endTransaction();
                database.close();
            }

        }

    }

    /**
     * Counts the distinct model train times of predictions made after recordTime.
     */
    public int countDistinctTrainTimes(long recordTime){
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase database = helper.getReadableDatabase();

            try {
                // No catch here, so an SQLException reaches the caller after the finally block
                // closes the database. DISTINCT counts each train time once: ten rows sharing two
                // model_train_time values give 2.
                String query = "select count(DISTINCT model_train_time) from m_predict_record_table where predict_time > " + recordTime +
                     " and model_feature_version = 2";
                Cursor cursor = database.rawQuery(query, null);

                if(cursor != null && cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    cursor.close();

                    return count;
                }

            } finally {
                database.close();
            }

            // Reached when the cursor is null or has no row.
            return 0;
        }
    }

    /**
     * Counts version-2 prediction rows after recordTime; 0 when none exist or an SQLException is
     * reported.
     */
    public int countPredictions(long recordTime){
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase database = helper.getReadableDatabase();
            try {
                String sql = "SELECT COUNT(*) FROM m_predict_record_table WHERE model_feature_version=2 AND predict_time > " + recordTime;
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
     * Maps each predict_label to its number of rows in the window, with one put per label because
     * of GROUP BY.
     */
    public SparseArray<Integer> countPredictedLabels(long recordTime){
        synchronized (ClusterDBHelper.sLock) {
            SparseArray<Integer> array = new SparseArray<>();
            SQLiteDatabase database = helper.getReadableDatabase();
            try {
                String sql = "SELECT predict_label, COUNT(*) FROM m_predict_record_table " +
                        "WHERE predict_time > " + recordTime + " AND model_feature_version = 2" +
                        " GROUP BY predict_label";
                Cursor cursor = database.rawQuery(sql, null);

                if (cursor != null) {
                    // Check if the cursor has any rows.
                    while (cursor.moveToNext()) {
                        // Access the values from the current row of the cursor.
                        int classLabel = cursor.getInt(0);
                        int count = cursor.getInt(1);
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
     * Counts, per label, the rows whose real_label equals predict_label. Keys match
     * countPredictedLabels and countRealLabels: a value of 3 here and 4 there for label 1 means 3
     * correct out of 4. A label never predicted correctly is absent, not 0.
     */
    public SparseArray<Integer> countCorrectPredictions(long recordTime){
        synchronized (ClusterDBHelper.sLock) {
            SparseArray<Integer> array = new SparseArray<>();
            SQLiteDatabase database = helper.getReadableDatabase();
            try {
                String sql = "SELECT real_label, COUNT(*) FROM m_predict_record_table " +
                        "WHERE predict_time > " + recordTime + " AND model_feature_version = 2" +
                        " AND real_label = predict_label GROUP BY real_label";
                Cursor cursor = database.rawQuery(sql, null);

                if (cursor != null) {
                    // Check if the cursor has any rows.
                    while (cursor.moveToNext()) {
                        // Access the values from the current row of the cursor.
                        int classLabel = cursor.getInt(0);
                        int count = cursor.getInt(1);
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
     * Maps each real_label to its row count in the same window, counting correct and wrong
     * predictions alike.
     */
    public SparseArray<Integer> countRealLabels(long recordTime){
        synchronized (ClusterDBHelper.sLock) {
            SparseArray<Integer> array = new SparseArray<>();
            SQLiteDatabase database = helper.getReadableDatabase();
            try {
                String sql = "SELECT real_label, COUNT(*) FROM m_predict_record_table " +
                        "WHERE predict_time > " + recordTime + " AND model_feature_version = 2" +
                        " GROUP BY real_label";
                Cursor cursor = database.rawQuery(sql, null);

                if (cursor != null) {
                    // Check if the cursor has any rows.
                    while (cursor.moveToNext()) {
                        // Access the values from the current row of the cursor.
                        int classLabel = cursor.getInt(0);
                        int count = cursor.getInt(1);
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
     * Takes each predict_label's topCount newest rows by predict_time across the whole table, with
     * no time or version filter. It returns Pair(first = rows taken, second = rows whose
     * real_label equals predict_label). Example: topCount 3 and label 2 with five rows whose
     * newest three have real labels 2, 0 and 2 gives Pair(3, 2). first is below topCount only when
     * the label has fewer rows.
     */
    public SparseArray<Pair<Integer,Integer>> getPredictStats(int topCount){
        synchronized (ClusterDBHelper.sLock) {
            SparseArray<Pair<Integer,Integer>> array = new SparseArray<>();
            SQLiteDatabase database = helper.getReadableDatabase();
            try {
                String sql = "SELECT " +
                        "sub.predict_label, " +
                        "COUNT(*) AS predict_label_count, " +
                        "SUM(CASE WHEN sub.predict_label = sub.real_label THEN 1 ELSE 0 END) AS predict_success_count " +
                        "FROM (" +
                        "SELECT " +
                        "predict_label, " +
                        "real_label, " +
                        "ROW_NUMBER() OVER (PARTITION BY predict_label ORDER BY predict_time DESC) AS row_number " +
                        "FROM m_predict_record_table" +
                        ") AS sub " +
                        "WHERE sub.row_number <= " + topCount +
                        " GROUP BY sub.predict_label";


                Cursor cursor = database.rawQuery(sql, null);

                if (cursor != null) {
                    // Check if the cursor has any rows.
                    while (cursor.moveToNext()) {
                        // Access the values from the current row of the cursor.
                        int predictLabel = cursor.getInt(cursor.getColumnIndex("predict_label"));
                        int predictLabelCount = cursor.getInt(cursor.getColumnIndex("predict_label_count"));
                        int predictSuccessCount = cursor.getInt(cursor.getColumnIndex("predict_success_count"));
                        array.put(predictLabel, new Pair<>(predictLabelCount,predictSuccessCount));
                    }

                    // Close the cursor.
                    cursor.close();
                }

            }catch (SQLException e){
                // Here an SQLException is printed rather than sent to ClusterLog, and the map read
                // so far is returned.
                e.printStackTrace();
            }finally {
                database.close();
            }

            return array;
        }
    }

}
