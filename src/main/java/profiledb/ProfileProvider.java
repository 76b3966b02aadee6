/*
 * Exposes the profile table through a content provider that accepts a collection URI ending in
 * "profile" and a single-row URI "profile/<id>". onCreate builds ProfileDbHelper and keeps one
 * writable database that delete, insert and query use afterwards, so those calls rely on onCreate
 * having run first. Each override first offers the call to SwordProxy when SwordSwitches.switches6
 * is non-null and returns the proxy's result when it reports the call as supported. An insert
 * notifies observers of the new row's URI, and a query cursor is registered for change
 * notification on the URI it was queried with.
 */
package profiledb;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import provider.BaseContentProvider;

import org.sqlite.database.SQLException;

public class ProfileProvider extends BaseContentProvider
{
    /**
     * Match code 1 is the whole table and 2 a single row by numeric id; any other URI gives
     * NO_MATCH.
     */
    private static final UriMatcher uriMatcher;
    ProfileDbHelper dbHelper = null;
    SQLiteDatabase database = null;
    private Context context = null;

    static
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(CommonProfile.authority, "profile", 1);
        // "#" matches only a numeric segment, so "profile/abc" does not match code 2.
        uriMatcher.addURI(CommonProfile.authority, "profile/#", 2);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(uri, selection, selectionArgs, this, 527726926810166L);
            if (result.isSupported) {
                return ((java.lang.Integer)result.result).intValue();
            }
        }
        // Deletes are accepted only on the collection URI; the selection decides which rows are
        // removed.
        if (uriMatcher.match(uri) != 1)
        {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }
        this.database.delete("profile", selection, selectionArgs);
        return 0;
    }

    @Override
    public SQLiteHelperBase getDbHelper()
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 527748401647155L);
            if (result.isSupported) {
                return (com.zaltatro.framework.database.wrapper.SQLiteHelperBase)result.result;
            }
        }
        return this.dbHelper;
    }

    @Override
    public String getType(Uri uri)
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(uri, this, 527731221777463L);
            if (result.isSupported) {
                return (java.lang.String)result.result;
            }
        }
        // Code 1 gives the directory MIME type and code 2 the item type; for example
        // ".../profile/3" yields "vnd.android.cursor.item/profile".
        switch (uriMatcher.match(uri))
        {
            case 1:
                return "vnd.android.cursor.dir/profile";
            case 2:
                return "vnd.android.cursor.item/profile";
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(uri, values, this, 527735516745264L);
            if (result.isSupported) {
                return (android.net.Uri)result.result;
            }
        }
        // Inserts are accepted only on the collection URI.
        if (uriMatcher.match(uri) != 1)
        {
            throw new IllegalArgumentException("Unknown URI" + uri);
        }

        long rowID = this.database.insert("profile", null, values);

        // A row id of zero or less is treated as failure and ends in the SQLException below.
        if (rowID > 0)
        {
            // The returned URI is PROFILE_CLASS_URI with the id appended, so id 5 gives
            // ".../profile/<provider class name>/5", and observers of that URI are notified.
            Uri myUri = ContentUris.withAppendedId(
                ProfileUris.PROFILE_CLASS_URI, rowID);
            this.context.getContentResolver().notifyChange(myUri, null);
            return myUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate(Context context)
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 527722631842869L);
            if (result.isSupported) {
                return ((java.lang.Boolean)result.result).booleanValue();
            }
        }
        this.context = context;
        this.dbHelper = new ProfileDbHelper(context);
        // Opened once here and reused by every later call rather than reopened per request.
        this.database = this.dbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder)
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(uri, projection, selection, selectionArgs, sortOrder, this, 527739811712561L);
            if (result.isSupported) {
                return (android.database.Cursor)result.result;
            }
        }
        Cursor c = null;
        switch (uriMatcher.match(uri))
        {
            case 1:
            {
                c = this.database.query("profile", projection, selection,
                    selectionArgs, null, null, sortOrder);
                break;
            }
            case 2:
            {
                // For a single-row URI the caller's selection is replaced by an id filter built
                // from the last path segment, so ".../profile/7" queries with "_id=7";
                // selectionArgs are still passed through.
                c = this.database
                    .query(
                        "profile",
                        projection,
                        "_id="
                            + uri.getLastPathSegment(), selectionArgs, null,
                        null, sortOrder);
                break;
            }
            default:
            {
                throw new IllegalArgumentException("Unknown URI" + uri);
            }
        }
        // Ties the cursor to the request URI so it is told of later changes to that URI.
        c.setNotificationUri(this.context.getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs)
    {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(uri, values, selection, selectionArgs, this, 527744106679858L);
            if (result.isSupported) {
                return ((java.lang.Integer)result.result).intValue();
            }
        }
        return 0;
    }

}
