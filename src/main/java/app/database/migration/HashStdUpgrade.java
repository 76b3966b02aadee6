/*
 * Adds a hash_std TEXT column to kugou_songs and then has KugouSongsDao.fillHashStd populate it
 * through the same database. Each step records its success in a local flag; if either fails, hash
 * checking is turned off in KugouSongsUpdatePrefs and an SQLException is thrown. If the column is
 * already there, nothing runs.
 */
package app.database.migration;

import android.content.Context;
import android.database.SQLException;
import android.util.Log;

import app.database.util.TableUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.setting.operator.KugouSongsUpdatePrefs;

// 更新hash std
public class HashStdUpgrade extends BaseMigration {
    public HashStdUpgrade(int version) {
        super("39df1259-b7c9-11e8-acf7-26000c19c401", version);
    }

    private final String logTag = "KugouSongsUpdate";
    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        boolean existHashSTD = hasHashSTDColumn(db);
        Log.d(logTag, "AddHashStdOpt: existHashSTD: " + existHashSTD);
        // The test looks only at the column, so a run after a successful ALTER returns here even
        // when fillHashStd failed that earlier time.
        if (existHashSTD) {// 避免重复添加hash_std字段
            return;
        }

        boolean addHashStdSuccess; // 添加字段是否成功
        // Starts true so that a failed ALTER, which skips the fill, is reported by
        // addHashStdSuccess alone.
        boolean setHashStdSuccess = true; // 数据重构是否成功
        try {
            db.execSQL("ALTER TABLE " + "kugou_songs" + " ADD COLUMN " + "hash_std" + " TEXT ");
            addHashStdSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
            addHashStdSuccess = false;
            Log.e(logTag, "addHashStdSuccess: false \n" + SystemUtils.getStackTraceText(e));
        }
        Log.d(logTag, "addHashStdSuccess: " + addHashStdSuccess);
        if (addHashStdSuccess) { // 只有此字段添加成功，才开始构建处理数据
            try {
                KugouSongsDao.fillHashStd(db);
                setHashStdSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                setHashStdSuccess = false;
                Log.e(logTag, "setHashStdSuccess: false \n" + SystemUtils.getStackTraceText(e));
            }
        }
        Log.d(logTag, "setHashStdSuccess: " + setHashStdSuccess);
        // Example: the ALTER succeeds but the fill throws, giving add true and set false, so the
        // preference is switched off and the exception is thrown.
        if (!addHashStdSuccess || !setHashStdSuccess) {
            KugouSongsUpdatePrefs.getInstance().setHashCheckEnabled(false);
            Log.d(logTag, "KugouSongsUpdatePrefs.getInstance().setHasHashSTD: false");
            throw new SQLException("KugouMusic AddHashStdOpt fail");
        }
    }

    /**
     * 本地是否已添加hash_std字段
     */
    private boolean hasHashSTDColumn(SQLiteDatabase db) {
        return TableUtils.hasColumn(db, "kugou_songs", "hash_std");
    }
}
