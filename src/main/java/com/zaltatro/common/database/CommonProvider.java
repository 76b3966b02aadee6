package com.zaltatro.common.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import provider.BaseContentProvider;

/**
 * The app's database provider (CommonProfile.authority). Each uri names the part that answers it
 * by its last path segment, the part's class name (DatabaseProvider, StatisticProvider,
 * FileDataProvider ...): content://authority/TABLE[/id]/className. The part is made and given
 * the context once, then gets the uri without that segment. content://authority/rawQuery/className
 * (rawQueryAttach/className: on the writable connection) runs the query's selection as a whole
 * SQL statement on the part's database.
 */
public class CommonProvider extends ContentProvider {

    private static final String RAW_QUERY = "rawQuery";
    private static final String RAW_QUERY_ATTACH = "rawQueryAttach";

    /**
     * The parts made so far, by class name.
     */
    private final Map<String, BaseContentProvider> parts = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The part the uri's last segment names; throws for a uri that names none.
     */
    private BaseContentProvider partOf(Uri uri) {
        String name = uri.getLastPathSegment();
        BaseContentProvider part;
        synchronized (parts) {
            part = name == null ? null : parts.get(name);
        }
        if (part == null && name != null) {
            Class<?> partClass;
            try {
                partClass = Class.forName(name);
            } catch (ClassNotFoundException e) {
                partClass = null;
            }
            if (partClass != null && BaseContentProvider.class.isAssignableFrom(partClass)) {
                try {
                    part = (BaseContentProvider) partClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot make the part " + name, e);
                }
                // Made outside the lock: opening a part's database may run migrations that query
                // other parts through the resolver while another thread holds the database.
                part.onCreate(getContext());
                synchronized (parts) {
                    BaseContentProvider first = parts.get(name);
                    if (first != null) {
                        part = first;
                    } else {
                        parts.put(name, part);
                    }
                }
            }
        }
        if (part == null) {
            throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
        return part;
    }

    /**
     * The uri the part answers: the same uri without its last segment.
     */
    private static Uri partUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        Uri.Builder builder = uri.buildUpon().path(null);
        for (int i = 0; i < segments.size() - 1; i++) {
            builder.appendPath(segments.get(i));
        }
        return builder.build();
    }

    /**
     * The raw-query path (rawQuery or rawQueryAttach) a uri takes, or null for a table uri.
     */
    private static String rawQueryOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 2 && (RAW_QUERY.equals(segments.get(0)) || RAW_QUERY_ATTACH.equals(segments.get(0)))) {
            return segments.get(0);
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        BaseContentProvider part = partOf(uri);
        String rawQuery = rawQueryOf(uri);
        if (RAW_QUERY.equals(rawQuery)) {
            return part.rawQuery(selection, selectionArgs);
        }
        if (RAW_QUERY_ATTACH.equals(rawQuery)) {
            return part.rawQueryAttach(selection, selectionArgs);
        }
        return part.query(partUri(uri), projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return partOf(uri).getType(partUri(uri));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return partOf(uri).insert(partUri(uri), values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return partOf(uri).delete(partUri(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return partOf(uri).update(partUri(uri), values, selection, selectionArgs);
    }
}
