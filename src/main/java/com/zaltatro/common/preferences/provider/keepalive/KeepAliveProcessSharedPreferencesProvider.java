/*
 * Serves preference files to other callers through the ContentProvider calls, turning the
 * selection string and argument array into reads and writes on editors that queryEditor gets from
 * SharedPreferencesFactory. insert writes one typed value, query answers "GET" with a one-column
 * cursor and "CONTAINS" with a row or null, delete clears a file or removes a key, and update
 * changes nothing. Value types travel as the text of a Class object, such as "class
 * java.lang.Integer". Each method first hands its arguments to SwordProxy when
 * SwordSwitches.switches5 is set, and returns the proxy's result instead of its own body when that
 * result reports isSupported.
 */
package com.zaltatro.common.preferences.provider.keepalive;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.zaltatro.common.preferences.manager.SharedPreferencesFactory;
import com.zaltatro.common.preferences.manager.SharedPreferencesManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KeepAliveProcessSharedPreferencesProvider extends ContentProvider {

    private static final int DEFAULT_MODE = Context.MODE_MULTI_PROCESS;

    /**
     * Every read and write goes through here: the file named by filekey is fetched from the
     * factory singleton, with 0 and -1 passed as they stand, and its editor is returned.
     */
    private SharedPreferencesManager.SharedPreferencesEditor queryEditor(String filekey) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches5 == null || !(proxyResult = SwordProxy.proxy1Arg(filekey, this, 462817086634541L)).isSupported) {
            return SharedPreferencesFactory.getInstance().getPreferences(filekey, 0).getEditor(-1);
        }
        return (SharedPreferencesManager.SharedPreferencesEditor) proxyResult.result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches5 == null || !(proxyResult = SwordProxy.proxy3Arg(uri, selection, selectionArgs, this, 462834266504233L)).isSupported) {
            // A null selection clears the whole file named in selectionArgs[0]; "REMOVE" takes the
            // key in selectionArgs[0] and the file in selectionArgs[1], the reverse of the order
            // "CONTAINS" uses. Other selections change nothing, yet 1 is still returned.
            if (selection == null) {
                queryEditor((String) selectionArgs[0]).clear();
            } else if (selection.equals("REMOVE")) {
                queryEditor(selectionArgs[1]).remove(selectionArgs[0]);
            }
            return 1;
        }
        return ((Integer) proxyResult.result).intValue();
    }

    @Override
    public String getType(Uri uri) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches5 == null || !(proxyResult = SwordProxy.proxy1Arg(uri, this, 462825676569135L)).isSupported) {
            return null;
        }
        return (String) proxyResult.result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches5 == null || !(proxyResult = SwordProxy.proxy2Arg(uri, values, this, 462829971536936L)).isSupported) {
            // A missing "filekey" entry becomes the text "null" through String.valueOf, and a file
            // of that name is used.
            SharedPreferencesManager.SharedPreferencesEditor editor = queryEditor(String.valueOf(values.get("filekey")));
            String type = String.valueOf(values.get("TYPE"));
            String key = values.getAsString("key");
            // TYPE is compared with the boxed class's text, so storing 3 as an int means sending
            // TYPE "class java.lang.Integer" and value 3; any other TYPE writes nothing, and null
            // is returned either way.
            if (type.equals(String.valueOf(Integer.class))) {
                editor.putInt(key, values.getAsInteger("value"));
            } else if (type.equals(String.valueOf(Long.class))) {
                editor.putLong(key, values.getAsLong("value"));
            } else if (type.equals(String.valueOf(String.class))) {
                editor.putString(key, values.getAsString("value"));
            } else if (type.equals(String.valueOf(Float.class))) {
                editor.putFloat(key, values.getAsFloat("value"));
            } else if (type.equals(String.valueOf(Boolean.class))) {
                editor.putBoolean(key, values.getAsBoolean("value"));
            }
            return null;
        }
        return (Uri) proxyResult.result;
    }

    @Override
    public boolean onCreate() {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches5 == null || !(proxyResult = SwordProxy.proxy0Arg(this, 462812791667244L)).isSupported) {
            return true;
        }
        return ((Boolean) proxyResult.result).booleanValue();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches5 == null || !(proxyResult = SwordProxy.proxy5Arg(uri, projection, selection, selectionArgs, sortOrder, this, 462821381601838L)).isSupported) {
            String key;
            String filekey;
            // Every selection except "GET" lands here: only "CONTAINS" with [filekey, key] can
            // give a cursor; anything else, or an absent key, gives null.
            if (selection == null || !selection.equals("GET")) {
                if ("CONTAINS".equals(selection)) {
                    filekey = selectionArgs[0];
                    key = selectionArgs[1];
                    if (queryEditor(filekey).contains(key)) {
                        // A present key is signalled by a cursor with no columns and one row, so
                        // callers test the row count, not a value.
                        MatrixCursor result = new MatrixCursor(new String[0]);
                        result.addRow(new String[0]);
                        return result;
                    }
                }
                return null;
            }
            // "GET" expects [type, filekey, key, default], with the default as text parsed per
            // type: ["class java.lang.Long", "prefs", "count", "5"] returns 5 when count is
            // absent. A default that does not parse throws NumberFormatException, which is not
            // caught here; Boolean.valueOf reads any text but "true" as false.
            String type = selectionArgs[0];
            filekey = selectionArgs[1];
            key = selectionArgs[2];
            String returnValue = selectionArgs[3];
            Object value = null;
            try {
                SharedPreferencesManager.SharedPreferencesEditor editor = queryEditor(filekey);
                if (type.equals(String.valueOf(Integer.class))) {
                    value = editor.getInt(key, Integer.valueOf(returnValue));
                } else if (type.equals(String.valueOf(Long.class))) {
                    value = editor.getLong(key, Long.valueOf(returnValue));
                } else if (type.equals(String.valueOf(String.class))) {
                    value = editor.getString(key, returnValue);
                } else if (type.equals(String.valueOf(Float.class))) {
                    value = editor.getFloat(key, Float.valueOf(returnValue));
                } else if (type.equals(String.valueOf(Boolean.class))) {
                    value = editor.getBoolean(key, Boolean.valueOf(returnValue));
                }
            } catch (ClassCastException e) {
                int i = 0;
                for (String str : selectionArgs) {
                    i++;
                }
            }
            // The answer is one row in a "value" column holding the value as text, such as "42",
            // or null for an unknown or mismatched type.
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            String[] objArr = new String[1];
            objArr[0] = value != null ? String.valueOf(value) : null;
            cursor.addRow(objArr);
            return cursor;
        }
        return (Cursor) proxyResult.result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SwordProxyResult proxyResult;
        // Writes nothing and reports 0 rows.
        if (SwordSwitches.switches5 == null || !(proxyResult = SwordProxy.proxy4Arg(uri, values, selection, selectionArgs, this, 462838561471530L)).isSupported) {
            return 0;
        }
        return ((Integer) proxyResult.result).intValue();
    }
}
