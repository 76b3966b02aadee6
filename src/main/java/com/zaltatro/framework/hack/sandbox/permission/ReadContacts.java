/*
 * Gates contacts queries: query forwards all its arguments, including the resolver, to
 * SandBoxStrategy when checkArrowed() passes and returns null otherwise.
 */
package com.zaltatro.framework.hack.sandbox.permission;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatro.framework.hack.sandbox.SandBoxStrategy;

/**
 * 读取通讯录
 */
public final class ReadContacts extends AbsPermissionTarget {

    ReadContacts(Object obj) {
        super(obj);
    }

    @Override
    protected String getDesc() {
        return "READ_CONTACTS";
    }

    public Cursor query(ContentResolver cr, Uri uri, String[] projection, String selection,
                                String[] selectionArgs, String sortOrder) {

        if (checkArrowed()) {

            return SandBoxStrategy.get().query(cr, uri, projection, selection, selectionArgs, sortOrder);
        }
        // A null Cursor here means the check failed, so there is nothing to close.
        return null;
    }
}
