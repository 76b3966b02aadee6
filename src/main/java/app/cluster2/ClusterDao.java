/*
 * Stores clustering records in the SQLite table cluster_table and reads them back filtered by
 * version. Rows with label -1 are treated as noise and are read by the noise methods; every other
 * label counts as a cluster and is read by getClustersByVersion. Every method holds
 * ClusterDBHelper.sLock, opens the database from dbHelper, and closes it in a finally block before
 * it releases the lock. As a result, calls from different threads run one at a time and none keeps
 * a connection open. updateBeans writes back only the label and count fields of beans, matching
 * each bean to its row by id.
 */
package app.cluster2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import androidx.annotation.IntRange;

import com.zaltatro.cluster.sustaincluster.bean.ClusterDataBean;
import com.zaltatro.cluster.sustaincluster.database.ClusterDBHelper;

import java.util.ArrayList;
import java.util.Iterator;

import app.context2.AppState;

public class ClusterDao {
   /**
    * Fetched once per instance from ClusterDBHelper.getHelper with the AppState context; every
    * method opens and closes its database through this helper.
    */
   ClusterDBHelper dbHelper = ClusterDBHelper.getHelper(AppState.getContext());

    /**
     * 增加一个
     */
    public void insertBean(ClusterDataBean bean) {
        // Every method locks on the shared ClusterDBHelper.sLock and closes the database while
        // still holding it, so one call cannot close a database that another locked call is still
        // using.
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // The single insert runs in a transaction; if anything before
                // setTransactionSuccessful throws, endTransaction in finally rolls the insert
                // back.
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("normalization_data", bean.getNormalizationData());
                values.put("time", bean.getTime());
                values.put("version", bean.getVersion());
                values.put("label", bean.getLabel());
                values.put("from_entry", bean.getFromEntry());
                values.put("cluster_count", bean.getClusterCount());
                values.put("predict_count", bean.getPredictCount());
                values.put("cluster_type", bean.getClusterType());
                values.put("int_ext1", bean.getIntExt1());
                values.put("int_ext2", bean.getIntExt2());
                values.put("str_ext1", bean.getStrExt1());
                values.put("str_ext2", bean.getStrExt2());
                // No id is put and the row id returned by insert is not used, so the bean passed
                // in does not get the id of its new row.
                db.insert("cluster_table", null, values);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 按版本查找数据数目
     *
     */
    public int countByVersion(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int version) {
        // Counts every row of the version, noise and clustered alike, through a COUNT(*)
        // projection instead of loading the rows.
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            int size = 0;
            String[] projection = {
                    "COUNT(*)"
            };
            String sortOrder =
                    null;
            String selection =
                    "version = ?";
            // The version is bound as a string argument rather than concatenated into the
            // selection; any int, including a negative one, is accepted, as the IntRange
            // annotation allows.
            String[] selectionArgs = {String.valueOf(version)};
            Cursor cursor = null;
            try {
                cursor = db.query(
                        "cluster_table",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                // COUNT(*) returns exactly one row, so moveToFirst succeeds and a version with no
                // rows gives 0; the initial 0 stays only if no row comes back.
                if (cursor.moveToFirst()) {
                    size = cursor.getInt(0);
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
                db.close();
            }
            return size;
        }
    }

    /**
     * 按版本获取已分类数据(label!=-1)，按label分组
     */
    public SparseArray<ArrayList<ClusterDataBean>> getClustersByVersion(
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int version) {
        // The map is created outside the lock and filled while the lock is held; each call returns
        // a new map.
        SparseArray<ArrayList<ClusterDataBean>> map = new SparseArray<>();

        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String[] projection = {
                    "id",
                    "normalization_data",
                    "time",
                    "version",
                    "label",
                    "from_entry",
                    "cluster_count",
                    "predict_count",
                    "cluster_type",
                    "int_ext1",
                    "int_ext2",
                    "str_ext1",
                    "str_ext2"
            };
            // With no sort order, the rows, and so the contents of each label's list, come in
            // whatever order SQLite returns them.
            String sortOrder =
                    null;
            // Only rows that already have a cluster label are read; label -1 marks noise, which
            // countNoiseByVersion and getNoiseBeansByVersion handle instead.
            String selection =
                    "label != -1 AND version = ?";
            String[] selectionArgs = {String.valueOf(version)};
            Cursor cursor = null;
            try {
                cursor = db.query(
                        "cluster_table",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                while (cursor.moveToNext()) {
                    ClusterDataBean bean = new ClusterDataBean();
                    // Each column index is looked up by name on every row, so the order of the
                    // projection does not matter here; a new table column must be added to
                    // insertBean, both projections and both mappings.
                    bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    bean.setNormalizationData(cursor.getBlob(cursor.getColumnIndex("normalization_data")));
                    bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                    bean.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                    bean.setLabel(cursor.getInt(cursor.getColumnIndex("label")));
                    bean.setFromEntry(cursor.getInt(cursor.getColumnIndex("from_entry")));
                    bean.setClusterCount(cursor.getInt(cursor.getColumnIndex("cluster_count")));
                    bean.setPredictCount(cursor.getInt(cursor.getColumnIndex("predict_count")));
                    bean.setClusterType(cursor.getInt(cursor.getColumnIndex("cluster_type")));
                    bean.setIntExt1(cursor.getInt(cursor.getColumnIndex("int_ext1")));
                    bean.setIntExt2(cursor.getInt(cursor.getColumnIndex("int_ext2")));
                    bean.setStrExt1(cursor.getString(cursor.getColumnIndex("str_ext1")));
                    bean.setStrExt2(cursor.getString(cursor.getColumnIndex("str_ext2")));

                    int label = bean.getLabel();
                    // Groups the rows by label, and the first row seen for a label creates that
                    // label's list; for example, rows with labels 2, 0, 2 in that order give {0:
                    // [second], 2: [first, third]}.
                    ArrayList<ClusterDataBean> list = map.get(label);
                    if (null == list) {
                        list = new ArrayList<>();
                        map.put(label, list);
                    }

                    list.add(bean);
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
                db.close();
            }
        }
        // A version with no clustered rows returns an empty map, never null.
        return map;
    }

    /**
     * 按版本找到最大的label值
     */
    public int getMaxLabel(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int version) {
        // Returns the largest label stored for the version, noise rows included.
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            int maxLabel = 0;
            // SQLite computes MAX(label): labels -1, 0 and 3 give 3, and a version whose labels
            // are all -1 gives -1.
            String[] projection = {
                    "MAX(label)"
            };
            String sortOrder =
                    null;
            String selection =
                    "version = ?";
            String[] selectionArgs = {String.valueOf(version)};
            Cursor cursor = null;
            try {
                cursor = db.query(
                        "cluster_table",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                // An aggregate query returns one row even when the version has no rows; in that
                // case MAX is NULL and the value is whatever getInt reads for NULL, and maxLabel
                // keeps 0 only if no row is returned.
                if (cursor.moveToFirst()) {
                    maxLabel = cursor.getInt(0);
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
                db.close();
            }
            return maxLabel;
        }
    }

    /**
     * 按版本查找noize数据数目
     *
     */
    public int countNoiseByVersion(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int version) {
        // Counts only the noise rows (label -1) of the version; unlike getNoiseBeansByVersion it
        // has no row limit, so it can report more rows than that method returns.
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            int size = 0;
            String[] projection = {
                    "COUNT(*)"
            };
            String sortOrder =
                    null;
            String selection =
                    "label = -1 AND version = ?";
            String[] selectionArgs = {String.valueOf(version)};
            Cursor cursor = null;
            try {
                cursor = db.query(
                        "cluster_table",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
                if (cursor.moveToFirst()) {
                    size = cursor.getInt(0);
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
                db.close();
            }
            return size;
        }
    }

    /**
     * 按版本找到所有未分类数据(噪声值、labe==-1)的bean
     */
    public ArrayList<ClusterDataBean> getNoiseBeansByVersion(
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int version) {
        // An empty list, never null, is returned when the version has no noise rows.
        ArrayList<ClusterDataBean> beans = new ArrayList<>();

        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String[] projection = {
                    "id",
                    "normalization_data",
                    "time",
                    "version",
                    "label",
                    "from_entry",
                    "cluster_count",
                    "predict_count",
                    "cluster_type",
                    "int_ext1",
                    "int_ext2",
                    "str_ext1",
                    "str_ext2"
            };
            // Newest rows come first, so with the limit of 1000 below, the oldest noise rows are
            // the ones left out; for example, 1500 noise rows yield the 1000 with the largest
            // time.
            String sortOrder =
                    "time DESC";
            String selection =
                    "label = -1 AND version = ?";
            String[] selectionArgs = {String.valueOf(version)};
            Cursor cursor = null;
            try {
                cursor = db
                        .query("cluster_table", projection, selection, selectionArgs, null, null, sortOrder, String.valueOf(1000));
                while (cursor.moveToNext()) {
                    ClusterDataBean bean = new ClusterDataBean();
                    // Uses the same by-name column mapping as getClustersByVersion.
                    bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    bean.setNormalizationData(cursor.getBlob(cursor.getColumnIndex("normalization_data")));
                    bean.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                    bean.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
                    bean.setLabel(cursor.getInt(cursor.getColumnIndex("label")));
                    bean.setFromEntry(cursor.getInt(cursor.getColumnIndex("from_entry")));
                    bean.setClusterCount(cursor.getInt(cursor.getColumnIndex("cluster_count")));
                    bean.setPredictCount(cursor.getInt(cursor.getColumnIndex("predict_count")));
                    bean.setClusterType(cursor.getInt(cursor.getColumnIndex("cluster_type")));
                    bean.setIntExt1(cursor.getInt(cursor.getColumnIndex("int_ext1")));
                    bean.setIntExt2(cursor.getInt(cursor.getColumnIndex("int_ext2")));
                    bean.setStrExt1(cursor.getString(cursor.getColumnIndex("str_ext1")));
                    bean.setStrExt2(cursor.getString(cursor.getColumnIndex("str_ext2")));

                    beans.add(bean);
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
                db.close();
            }
        }
        return beans;
    }

    /**
     * 跟新数据列表
     */
    public void updateBeans(ArrayList<ClusterDataBean> beans) {
        // For each bean, writes back only label, cluster_count, cluster_type and predict_count,
        // matched by id; all other columns keep their stored values.
        synchronized (ClusterDBHelper.sLock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // All updates share one transaction, so an exception part-way through rolls back
                // every bean's update instead of leaving some applied.
                db.beginTransaction();
                // An empty list commits a transaction with no changes; a null list throws before
                // any update, and finally still ends the transaction and closes the database.
                Iterator<ClusterDataBean> iterator = beans.iterator();
                while (iterator.hasNext()) {
                    ClusterDataBean bean = iterator.next();
                    ContentValues values = new ContentValues();
                    values.put("label", bean.getLabel());
                    values.put("cluster_count", bean.getClusterCount());
                    values.put("cluster_type", bean.getClusterType());
                    values.put("predict_count", bean.getPredictCount());

                    String selection =
                            "id = ?";
                    // A bean whose id matches no row updates nothing and raises no error; ids set
                    // by the two bean-reading methods do match existing rows.
                    String[] selectionArgs = {String.valueOf(bean.getId())};
                    db.update("cluster_table", values, selection, selectionArgs);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }
}
