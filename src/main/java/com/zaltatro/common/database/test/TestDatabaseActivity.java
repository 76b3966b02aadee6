/*
 * Test screen that fills the profile-class content provider with sample rows and lists some of
 * them. onCreate stores the activity in the static appContext. It then calls initData, which sets
 * contentResolver and bulk-inserts 20 rows named "0_test" to "19_test". Finally initAdapter
 * queries the same provider and binds _id and name to a two-line list item. initAdapter reads
 * contentResolver, so it must run after initData.
 */
package com.zaltatro.common.database.test;

import android.app.ListActivity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import profiledb.ProfileUris;

public class TestDatabaseActivity extends ListActivity {
    private static Context appContext;
    private SimpleCursorAdapter cursorAdapter = null;
    private Cursor cursor = null;
    private ContentResolver contentResolver = null;

    /**
     * Returns the activity last stored by onCreate, or null before any onCreate has run. When the
     * SwordSwitches field is set and the proxy reports support, the proxied value is returned
     * instead, the same guard every method here opens with.
     */
    public static Context getContext() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 527709746940978L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        return appContext;
    }

    public void initAdapter() {
        if (!(SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 527718336875572L).isSupported)) {
            return;
        }
        this.cursor = this.contentResolver.query(ProfileUris.PROFILE_CLASS_URI, new String[]{"_id", "name"}, null, null, null);
        // The selection keeps rows whose _id ends in the digit 1, e.g. 1, 11 and 21, and this
        // cursor is the one handed to the adapter.
        this.cursor = this.contentResolver.query(ProfileUris.PROFILE_CLASS_URI, new String[]{"_id", "name"}, "_id LIKE '%1'", null, null);
        // Hands the cursor's lifecycle to the activity, so it is deactivated and closed along with
        // the activity.
        startManagingCursor(this.cursor);
        this.cursorAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, this.cursor, new String[]{"_id", "name"}, new int[]{android.R.id.text1, android.R.id.text2});
        setListAdapter(this.cursorAdapter);
    }

    public void initData() {
        if (!(SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 527714041908275L).isSupported)) {
            return;
        }
        this.contentResolver = getContentResolver();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentValues[] values = new ContentValues[20];
        for (int i = 0; i < values.length; i++) {
            operations.add(ContentProviderOperation.newInsert(ProfileUris.PROFILE_CLASS_URI).withValue("name", Integer.valueOf(i) + "_test").build());
            ContentValues v = new ContentValues();
            v.put("name", Integer.valueOf(i) + "_test");
            values[i] = v;
        }
        this.contentResolver.bulkInsert(ProfileUris.PROFILE_CLASS_URI, values);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!(SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(savedInstanceState, this, 527705451973681L).isSupported)) {
            return;
        }
        super.onCreate(savedInstanceState);
        appContext = this;
        initData();
        initAdapter();
    }
}
