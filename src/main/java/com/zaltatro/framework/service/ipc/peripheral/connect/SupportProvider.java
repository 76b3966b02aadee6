/*
 * A second content provider with no data of its own: its query, insert, update, delete and getType
 * calls, after the SwordProxy check, answer null or 0 and ignore their arguments. It declares no
 * constructor, so the default one is used, and other behaviour is inherited from
 * RemoteConnector.AdhesiveProvider. Its AUTHORITIES value is built the same way as ForeProvider's
 * but from a different name, so the two providers get separate authorities.
 */
package com.zaltatro.framework.service.ipc.peripheral.connect;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.PackageUtils;

public class SupportProvider extends RemoteConnector.AdhesiveProvider {
    /**
     * Computed once, when the class initialises, through PackageUtils.getProviderAuthority2.
     */
    public static final String AUTHORITIES = PackageUtils.getProviderAuthority2("com.norratra.venus.ipc.SupportProvider");

    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(uri, selection, selectionArgs, this, 356847358497316L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        // Zero rows are reported deleted, as there is nothing to remove.
        return 0;
    }

    @Nullable
    public String getType(@NonNull Uri uri) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(uri, this, 356838768562722L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }

        // No MIME type is given for any uri.
        return null;
    }

    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(uri, values, this, 356843063530019L);
            if (result.isSupported) {
                return (Uri)result.result;
            }
        }

        // A null Uri tells the caller the insert produced no row.
        return null;
    }

    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(uri, projection, selection, selectionArgs, sortOrder, this, 356834473595425L);
            if (result.isSupported) {
                return (Cursor)result.result;
            }
        }

        // No cursor is returned, not even an empty one, so a caller's query result must be checked
        // for null.
        return null;
    }

    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(uri, values, selection, selectionArgs, this, 356851653464613L);
            if (result.isSupported) {
                return (Integer)result.result;
            }
        }

        // Zero rows are reported updated for any selection.
        return 0;
    }
}
