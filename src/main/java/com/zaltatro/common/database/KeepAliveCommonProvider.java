/*
 * Routes every content provider operation (bulk insert, delete, insert, query, update) through
 * SwordProxy first, but only while the static SwordSwitches.switches6 is non-null. Each call
 * passes its arguments, this instance and a fixed long key to the proxy. If the proxy marks the
 * result as supported, that value is returned; otherwise the same arguments go unchanged to the
 * inherited CommonProvider method.
 */
package com.zaltatro.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Each call falls through to CommonProvider unless proxied.
 */
public class KeepAliveCommonProvider extends CommonProvider {
    private static final String TAG = "KeepAliveCommonProvider";

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (SwordSwitches.switches6 != null) {
            // The long key differs for each of the five methods, so it tells the proxy which
            // method is calling. Arguments are passed in the overridden method's own order,
            // followed by this.
            SwordProxyResult result = SwordProxy.proxy2Arg(uri, values, this, 527907315439664L);
            if (result.isSupported) {
                // The cast unboxes result.result as an Integer, so the proxy must supply a
                // non-null Integer whenever isSupported is true.
                return (int) result.result;
            }
        }

        return super.bulkInsert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(uri, selection, selectionArgs, this, 527898725504566L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        return super.delete(uri, selection, selectionArgs);

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(uri, values, this, 527894430537269L);
            if (result.isSupported) {
                // Unlike the int-returning methods, a null proxy result here is returned as a null
                // Uri.
                return (Uri) result.result;
            }
        }

        return super.insert(uri, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(uri, projection, selection, selectionArgs, sortOrder, this, 527890135569972L);
            if (result.isSupported) {
                // A supported proxy result replaces the inherited query entirely, so the
                // superclass never sees this request.
                return (Cursor) result.result;
            }
        }

        return super.query(uri, projection, selection, selectionArgs, sortOrder);

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(uri, values, selection, selectionArgs, this, 527903020471863L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        return super.update(uri, values, selection, selectionArgs);
    }
}
