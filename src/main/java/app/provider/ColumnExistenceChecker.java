/*
 * Checks lazily whether a content provider exposes a given column, by querying only that column
 * with a zero-row limit, and caches the answer. A switch-controlled proxy can short-circuit either
 * the query or the whole check.
 */
package app.provider;

import android.database.Cursor;
import android.net.Uri;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

public class ColumnExistenceChecker {
    private String column;
    private String sortOrder;
    private Uri uri;
    /**
     * Stays null until a query returns a cursor. A failed query leaves it null, so hasColumn
     * queries again on its next call.
     */
    private Boolean columnExists;

    public ColumnExistenceChecker(final Uri uri, final String column, final String sortOrder) {
        this.uri = uri;
        this.column = column;
        this.sortOrder = sortOrder;
    }

    /**
     * Sets columnExists to whether the column sits at index 0 of the returned cursor, since it is
     * the only projected column.
     */
    private void queryColumnExists() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 363221090059808L).isSupported) {
            return;
        }
        Cursor cursor = null;
        try {
            try {
                // "limit 0" fetches no rows; only the projection's columns are inspected
                cursor = AppState.getContext().getContentResolver().query(uri, new String[] { this.column }, null, null, this.sortOrder + " limit 0");
                if (cursor != null) {
                    this.columnExists = (cursor.getColumnIndex(this.column) == 0);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                if (cursor == null) {
                    return;
                }
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns false when no answer could be obtained, without caching that false.
     */
    public boolean hasColumn() {
        if (SwordSwitches.switches4 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 363216795092007L);
            if (proxyResult.isSupported) {
                return (boolean)proxyResult.result;
            }
        }
        if (this.columnExists == null) {
            this.queryColumnExists();
        }
        return this.columnExists != null && this.columnExists;
    }
}
