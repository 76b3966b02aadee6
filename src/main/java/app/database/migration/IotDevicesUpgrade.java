/*
 * Adds an iot_devices TEXT column to kugou_playlists when missing, through the generic addColumns
 * loop, and offers a static check for whether kugou_playlists exposes that column through the
 * content resolver. The check runs its query once per process and keeps the result in
 * iotDevicesColumnExists.
 */
package app.database.migration;

import android.content.Context;
import android.database.Cursor;

import app.context2.AppState;
import app.database.util.TableUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouPlaylistTable;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class IotDevicesUpgrade extends BaseMigration {
    public static Boolean iotDevicesColumnExists;

    public IotDevicesUpgrade(int version) {
        super("5deff9c6-520c-11ee-bb3b-e454e89df19c", version);
    }

    /**
     * 判断 kugou_playlists 表的 iot_devices 列是否存在，结果会被缓存
     */
    public static boolean hasIotDevicesColumn() {
        if (iotDevicesColumnExists == null) {
            boolean exists = false;
            Cursor cursor = null;
            try {
                cursor = AppState.getContext().getContentResolver()
                        .query(KugouPlaylistTable.kugouPlaylistsItemUri,
                                new String[]{"iot_devices"},
                                null, null, null);
                // A failed query or a null cursor gives false, and that false is cached too.
                exists = cursor != null && cursor.getColumnIndex("iot_devices") > -1;
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            iotDevicesColumnExists = exists;
        }
        return iotDevicesColumnExists;
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        String[][] columns = new String[][]{
                {"kugou_playlists", "iot_devices"},
        };
        String format = "ALTER TABLE %1$s ADD COLUMN %2$s TEXT ";
        addColumns(db, columns, format);

    }

    /**
     * Each entry is {table, column}; %1$s takes the table and %2$s the column, so
     * {kugou_playlists, iot_devices} becomes ALTER TABLE kugou_playlists ADD COLUMN iot_devices
     * TEXT. Existing columns are skipped.
     */
    public void addColumns(SQLiteDatabase db, String[][] columns, String command) {
        for (String[] table : columns) {
            if (!TableUtils.hasColumn(db, table[0], table[1])) {
                db.execSQL(String.format(command, table[0], table[1]));
            }
        }
    }
}
