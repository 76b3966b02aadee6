package com.zaltatro.framework.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.process3.ProcessType;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Deleting one row of the playlist operate table through its item uri (the table uri, the row id,
 * then the provider, as KugouMedia.buildIdUri makes it) removes that row only, as the other item
 * uris of the provider do; the listen cache table is left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistOperateRowDeleteTest {

    private static long insert(ContentResolver resolver, Uri uri, ContentValues values) {
        return ContentUris.parseId(resolver.insert(uri, values));
    }

    private static int count(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void deletingOneOperateRowByItsUriRemovesThatRowOnly() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues op = new ContentValues();
        op.put("type", 1);
        op.put("localListId", 31);
        op.put("musicId", 5);
        long first = insert(resolver, PlaylistOperateTable.playlistOperateItemsUri, op);
        op.put("musicId", 7);
        insert(resolver, PlaylistOperateTable.playlistOperateItemsUri, op);
        ContentValues cached = new ContentValues();
        cached.put("songid", 9);
        insert(resolver, ListenCacheProfile.CONTENT_URI_BY_CLASS, cached);

        int deleted = resolver.delete(KugouMedia.buildIdUri(PlaylistOperateTable.playlistOperateUri, first), null, null);

        assertEquals(1, deleted);
        try (Cursor left = resolver.query(PlaylistOperateTable.playlistOperateItemsUri, new String[]{"musicId"}, null, null, null)) {
            assertEquals(1, left.getCount());
            left.moveToFirst();
            assertEquals(7, left.getInt(0));
        }
        assertEquals(1, count(resolver, ListenCacheProfile.CONTENT_URI_BY_CLASS));
    }
}
