/*
 * Static helpers over the r_tb table in RecordDatabase that select, insert, update and delete
 * GourdItem rows, building SQL text from single-letter column names and numeric values. Each query
 * runs its SQL, converts the cursor through parseRecords and closes the cursor on both paths; any
 * Throwable is swallowed, so callers get null or an empty list instead. Rows are keyed by column
 * a, which holds GourdItem.itemId. saveRecord picks insert or update by looking that key up
 * through getValidRecord. getInstance is the only path to the constructor, whose sole effect is a
 * config write.
 */
package talvarix.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * DAO for the records kept in the r_tb table.
 */
@SdkMark(code = 58)
public class RecordDao {
    private static RecordDao instance;

    static {
        SdkLoadIndicator_58.trigger();
        instance = null;
    }

    /**
     * Stores 6819 under KeyConstants.gdsKey2 unless that value is already there. Any failure only calls
     * Logger2.reset.
     */
    private RecordDao() {
        // A Throwable here, such as from a missing store, goes to Logger2.flush and the
        // constructor still returns normally, so getInstance does not fail because of it.
        try {
            KvStore config = ServiceRegistry.getService(ConfigService.class).getStore();
            String cfgKey = KeyConstants.gdsKey2;
            int cfgVal = config.getInt(cfgKey, 0);
            if (cfgVal != 6819) {
                config.putInt(cfgKey, 6819);
            }
        } catch (Throwable t) {
            Logger2.flush();
        }
    }

    /**
     * Walks the cursor from the first row to the last and builds one GourdItem per row; a failure
     * partway through keeps the rows already parsed. A result with no rows returns null instead of
     * an empty list, so callers must null-check.
     */
    private static List<GourdItem> parseRecords(Cursor cursor) {
        List<GourdItem> records = new ArrayList();
        try {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                GourdItem record = GourdItem.fromCursor(cursor);
                records.add(record);
            }
        } catch (Throwable t) {
        }
        return records.size() == 0 ? null : records;
    }

    /**
     * Selects rows where l = 3 and k = 1, and where either d = 1 with e not earlier than the
     * current epoch milliseconds, or d = 3 whatever e is. For example, at now = 1000 a row with
     * l=3, k=1, d=1, e=999 is excluded, while one with d=3, e=0 is included. A non-empty
     * extraWhere is appended as raw SQL without parentheses, so an OR inside it binds looser than
     * the ANDs before it.
     */
    public static List<GourdItem> queryRecords(String extraWhere) {
        List<GourdItem> records = null;
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder(120);
            String sql = sb.append("SELECT * FROM ")
                    .append("r_tb")
                    .append(" WHERE ")
                    .append('l')
                    .append("=")
                    .append(3)
                    .append(" AND ")
                    .append("((")
                    .append('d')
                    .append("=")
                    .append(1)
                    .append(" AND ")
                    .append('e')
                    .append(">=")
                    .append(System.currentTimeMillis())
                    .append(") OR (")
                    .append('d')
                    .append("=")
                    .append(3)
                    .append("))")
                    .append(" AND ")
                    .append('k')
                    .append("=")
                    .append(1)
                    .toString();
            if (!TextUtils.isEmpty(extraWhere)) {
                String condition = " AND ".concat(String.valueOf(extraWhere));
                sql = sql + condition;
            }
            cursor = RecordDatabase.getInstance().query(sql);
            if (cursor != null) {
                records = parseRecords(cursor);
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable cursorEx) {
                }
            }
        } catch (Throwable queryEx) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable cursorEx2) {
                }
            }
        }
        return records;
    }

    /**
     * The method is already synchronized on the class, so the inner check and block take the same
     * lock again; the constructor runs at most once.
     */
    public static synchronized RecordDao getInstance() {
        if (instance == null) {
            synchronized (RecordDao.class) {
                if (instance == null) {
                    instance = new RecordDao();
                }
            }
        }
        return instance;
    }

    /**
     * Looks the row up by id and discards it unless PluginStateStore.matchesProcess accepts its
     * procIn value, so a row that fails that check reads as null.
     */
    public static GourdItem getValidRecord(int id) {
        GourdItem record = queryRecordById(id);
        if (record != null && !PluginStateStore.matchesProcess(record.procIn)) {
            record = null;
        }
        return record;
    }

    public static void updateRecord(GourdItem record) {
        try {
            StringBuilder sb = new StringBuilder();
            // Targets the row whose a column equals record.itemId and rewrites it with every value
            // from record.toContentValues; failures are ignored.
            String whereClause = sb.append('a')
                    .append("=")
                    .append(record.itemId)
                    .toString();
            ContentValues values = record.toContentValues();
            RecordDatabase.getInstance().update6("r_tb", values, whereClause);
        } catch (Throwable updateEx) {
        }
    }

    /**
     * Closes the database handle and then the open helper, nulling each one, all while holding
     * RecordDatabase.dbLock. reset is set to true even when closing throws.
     */
    public static void closeDatabase() {
        RecordDatabase database = RecordDatabase.getInstance();
        synchronized (RecordDatabase.dbLock) {
            try {
                if (database.database != null) {
                    database.database.close();
                    database.database = null;
                }
                if (database.openHelper != null) {
                    database.openHelper.close();
                    database.openHelper = null;
                }
            } catch (Throwable closeEx) {
                Logger2.flush();
            }
            database.reset = true;
        }
    }

    public static void deleteRecord(int id) {
        try {
            StringBuilder sb = new StringBuilder();
            // Removes the row whose a column equals id; failures are ignored.
            String whereClause = sb.append('a')
                    .append("=")
                    .append(id).toString();
            RecordDatabase.getInstance().delete3("r_tb", whereClause);
        } catch (Throwable deleteEx) {
        }
    }

    public static void saveRecord(GourdItem record) {
        try {
            // Inserts when getValidRecord finds nothing for record.itemId and updates otherwise.
            // An existing row whose procIn fails the process check also reads as null, so it takes
            // the insert path.
            GourdItem existing = getValidRecord(record.itemId);
            if (existing == null) {
                RecordDatabase.getInstance()
                        .insert10("r_tb", record.toContentValues());
                return;
            }
            updateRecord(record);
        } catch (Throwable saveEx) {
        }
    }

    /**
     * Selects rows with k = 2, or rows whose e is earlier than now and whose d is not 3. For
     * example, at now = 1000 a row with k=1, d=1, e=500 matches, while one with d=3, e=500 does
     * not.
     */
    public static List<GourdItem> queryStaleRecords() {
        List<GourdItem> records = null;
        Cursor cursor = null;
        try {
            long nowTs = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder(120);
            String sql = sb.append("SELECT * FROM ")
                    .append("r_tb")
                    .append(" WHERE ")
                    .append('k')
                    .append("=")
                    .append(2)
                    .append(" OR (")
                    .append('e')
                    .append("<")
                    .append(nowTs)
                    .append(" AND ")
                    .append('d')
                    .append("<>")
                    .append(3)
                    .append(")")
                    .toString();
            cursor = RecordDatabase.getInstance().query(sql);
            if (cursor != null) {
                records = parseRecords(cursor);
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e1) {
                }
            }
        } catch (Throwable e2) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e3) {
                }
            }
        }
        return records;
    }

    /**
     * Returns the first row whose a column equals id, or null when there is none or the query
     * fails.
     */
    private static GourdItem queryRecordById(int id) {
        GourdItem record = null;
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder(120);
            String sql = sb.append("SELECT * FROM ")
                    .append("r_tb")
                    .append(" WHERE ")
                    .append('a')
                    .append("=")
                    .append(id)
                    .toString();
            cursor = RecordDatabase.getInstance().query(sql);
            if (cursor != null) {
                List<GourdItem> records = parseRecords(cursor);
                if (records != null && records.size() > 0) {
                    record = records.get(0);
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e1) {
                }
            }
        } catch (Throwable e2) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e3) {
                }
            }
        }
        return record;
    }

    public static List<GourdItem> queryPendingRecords() {
        List<GourdItem> records = new ArrayList();
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder(120);
            // SQL AND binds tighter than OR, so the condition reads l = 1 OR (l = 2 AND k = 1),
            // and every l = 1 row matches whatever its k. The list starts empty, but parseRecords
            // replaces it with null when the cursor has no rows; only a failed query or a null
            // cursor returns the empty list.
            String sql = sb.append("SELECT * FROM ")
                    .append("r_tb")
                    .append(" WHERE ")
                    .append('l')
                    .append("=")
                    .append(1)
                    .append(" OR ")
                    .append('l')
                    .append("=")
                    .append(2)
                    .append(" AND ")
                    .append('k')
                    .append("=")
                    .append(1)
                    .toString();
            cursor = RecordDatabase.getInstance().query(sql);
            if (cursor != null) {
                records = parseRecords(cursor);
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e1) {
                }
            }
        } catch (Throwable e2) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e3) {
                }
            }
        }
        return records;
    }

    public static List<GourdItem> queryRetryRecords() {
        List<GourdItem> records = null;
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder(120);
            // Selects every row with l = 4, returning null when there are none or the query fails.
            String sql = sb.append("SELECT * FROM ")
                    .append("r_tb")
                    .append(" WHERE ")
                    .append('l')
                    .append("=")
                    .append(4)
                    .toString();
            cursor = RecordDatabase.getInstance().query(sql);
            if (cursor != null) {
                records = parseRecords(cursor);
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e1) {
                }
            }
        } catch (Throwable e2) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e3) {
                }
            }
        }
        return records;
    }
}
