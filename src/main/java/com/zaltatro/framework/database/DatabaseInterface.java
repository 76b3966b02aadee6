package com.zaltatro.framework.database;

import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;

/**
 * A store of the app's data backed by one database.
 */
public interface DatabaseInterface {

    /**
     * The helper that opens the store's database; a helper that is itself the store returns
     * itself.
     */
    default SQLiteHelperBase getDbWrapper() {
        return this instanceof SQLiteHelperBase ? (SQLiteHelperBase) this : null;
    }
}
