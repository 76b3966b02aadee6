/*
 * Gives every subclass one shared UriMatcher that turns paths under KugouMedia.mediaAuthority into
 * integer codes, and hands out the helper field through getDbHelper.
 */
package com.zaltatro.framework.database;

import android.content.UriMatcher;

import provider.BaseContentProvider;

import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;

/**
 * Maps media URIs to integer codes. This class never assigns helper, so getDbHelper()
 * returns whatever it holds.
 */
public abstract class MediaContentProvider extends BaseContentProvider implements DatabaseInterface
{
    /**
     * Typed as KugouDatabaseHelper but returned as SQLiteHelperBase. Being protected, it can only
     * be set by a subclass or by code in the same package, and getDbHelper returns null until
     * then.
     */
    protected KugouDatabaseHelper helper;
    /**
     * Static and public, so it is filled once at class load and shared by all instances. Paths not
     * registered below give NO_MATCH (-1). A '#' segment matches digits only, so "songs/12" yields
     * 16 while "songs" yields 15.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        String authority = KugouMedia.mediaAuthority;
        uriMatcher.addURI(authority, "songs", 15);
        uriMatcher.addURI(authority, "songs/#", 16);
        uriMatcher.addURI(authority, "batchsongs", 23);
        uriMatcher.addURI(authority, "localsongs", 5);
        uriMatcher.addURI(authority, "localsongs/#", 6);
        uriMatcher.addURI(authority, "playlistsongs", 7);
        uriMatcher.addURI(authority, "batchplaylistsongs", 24);
        uriMatcher.addURI(authority, "playlistsongs/#", 8);
		uriMatcher.addURI(authority, "playrecords", 17);
		uriMatcher.addURI(authority, "playrecords/#", 18);
		uriMatcher.addURI(authority, "channellists", 19);
		uriMatcher.addURI(authority, "channellists/#", 20);
        uriMatcher.addURI(authority, "lyroffsets", 9);
        uriMatcher.addURI(authority, "lyroffsets/#", 10);
		uriMatcher.addURI(authority, "downloads", 21);
		uriMatcher.addURI(authority, "downloads/#", 22);
		uriMatcher.addURI(authority, "mv_downloads", 25);
		uriMatcher.addURI(authority, "mv_downloads/#", 26);
		uriMatcher.addURI(authority, "playlist_operate", 28);
		uriMatcher.addURI(authority, "playlist_operate/#", 29);
		uriMatcher.addURI(authority, "alarms", 30);
		uriMatcher.addURI(authority, "alarms/#", 31);
		uriMatcher.addURI(authority, "artist_follow", 32);
		uriMatcher.addURI(authority, "artist_follow/#", 33);
		uriMatcher.addURI(authority, "subscribe", 34);
		uriMatcher.addURI(authority, "subscribe/#", 35);
		uriMatcher.addURI(authority, "full_screen_avatar", 36);
		uriMatcher.addURI(authority, "full_screen_avatar/#", 37);
		uriMatcher.addURI(authority, "thirddownloadsongs", 38);
		uriMatcher.addURI(authority, "thirddownloadsongs/#", 38);
		uriMatcher.addURI(authority, "applicationfocus", 42);
		uriMatcher.addURI(authority, "applicationfocus/#", 43);
    }

    @Override
    public SQLiteHelperBase getDbHelper() {
        return helper;
    }
}
