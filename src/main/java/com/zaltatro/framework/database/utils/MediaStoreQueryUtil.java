/*
 * Queries the device's external audio through a content resolver and groups the tracks by parent
 * directory. groupAudioByPath reads id and path sorted by path, keeps only files that pass
 * ScanFileFilter and exist on disk, and builds one NamedIntList of ids per directory.
 * queryWithLimit is the shared query helper; it can add a limit parameter to the URI and returns
 * null, rather than throwing, for several query failures. Shared empty constants serve as fallback
 * results.
 */
package com.zaltatro.framework.database.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.zaltatro.android.common.entity.NamedIntList;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.scan.ScanFileFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.sqlite.database.sqlite.SQLiteDiskIOException;

public class MediaStoreQueryUtil {

	/**
	 * Column set for full track rows: ids, tags, size, duration, MIME type, file path and track
	 * number.
	 */
	public static String[] AUDIO_PROJECTION = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.SIZE,
			MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.ALBUM_ID,
			MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.TRACK };

	public final static ArrayList<Object> emptyObjectList = new ArrayList<Object>(0);

	/**
	 * Maps MediaStore artist, album, playlist and genre item URIs to codes 1 to 4, and this app's
	 * playlist item URIs to 5; # matches the numeric id segment.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		URI_MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/artists/#", 1);
		URI_MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/albums/#", 2);
		URI_MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/playlists/#", 3);
		URI_MATCHER.addURI(MediaStore.AUTHORITY, "external/audio/genres/#", 4);

		URI_MATCHER.addURI(KugouMedia.mediaAuthority, "playlists/#", 5);
	}

	/**
	 * groupAudioByPath returns this shared instance when the cursor is null or the scan fails, so
	 * callers must not add to it.
	 */
	public final static ArrayList<NamedIntList> emptyFileList = new ArrayList<NamedIntList>(0);

	public final static long[] emptyIdArray = new long[0];

	@SuppressWarnings("resource")
	public static ArrayList<NamedIntList> groupAudioByPath(Context ctx) {
		Cursor cursor = null;
		try {
			// Only the id and file path are read, sorted by path.
			String[] mCursorCols = new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA };
			cursor = query(ctx, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mCursorCols, null, null,
					MediaStore.Audio.Media.DATA);

			HashSet<String> pathList = new HashSet<String>(0);
			Map<String, ArrayList<Integer>> map = new HashMap<String, ArrayList<Integer>>();
			String dir, path;
			if (cursor != null) {
				int length = cursor.getCount();
				cursor.moveToFirst();
				// Walks exactly getCount() rows, starting from the first.
				for (int i = 0; i < length; i++) {
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
					dir = StringUtils2.getParentDir(path);
					// A skipped path adds neither its directory nor its id.
					if (ScanFileFilter.isScannable(path) && FileUtil.exists(path)) {
						pathList.add(dir);
						// Ids are grouped by parent directory; e.g. two tracks in the same folder
						// end up in one list of two ids.
						if (map.containsKey(dir)) {
							map.get(dir).add(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
						} else {
							ArrayList<Integer> list = new ArrayList<Integer>();
							list.add(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
							map.put(dir, list);
						}
					}
					cursor.moveToNext();
				}
				// The output order follows HashSet iteration, not the path sort of the query.
				ArrayList<NamedIntList> filelist = new ArrayList<NamedIntList>(pathList.size());
				for (String obj : pathList) {
					filelist.add(new NamedIntList(obj, map.get(obj)));
				}
				cursor.close();
				return filelist;
			} else {
				return emptyFileList;
			}

		} catch (Exception e) {
			// On any exception the cursor is closed here and the shared empty list is returned.
			DebugLog.reportException(e);
			if (null != cursor) {
				cursor.close();
			}
		}
		return emptyFileList;
	}

	public static Cursor query(final Context context, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A limit of 0 leaves the URI unchanged.
		return queryWithLimit(context, uri, projection, selection, selectionArgs, sortOrder, 0);
	}

	public static Cursor queryWithLimit(final Context context, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder, int limit) {
		try {
			ContentResolver resolver = context.getContentResolver();
			if (resolver == null) {
				return null;
			}
			Uri limituri = uri;
			if (limit > 0) {
				// E.g. a limit of 50 adds limit=50 as a query parameter, and the provider decides
				// how to apply it.
				limituri = uri.buildUpon().appendQueryParameter("limit", String.valueOf(limit)).build();
			}
			// The caller owns the returned cursor and must close it; null means there was no
			// resolver or a failure was caught.
			return resolver.query(limituri, projection, selection, selectionArgs, sortOrder);
		} catch (UnsupportedOperationException ex) {
		} catch (IllegalStateException ise) {
		} catch (SQLiteDiskIOException e) {
		}
		// Unsupported operation, illegal state and disk I/O errors all end here and return null.
		return null;
	}
}
