package com.zaltatro.framework.database.KugouMedia;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.database.KugouSongColumns;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.StatisticProvider;
import com.zaltatro.framework.database.SongTableMigrations;

public class KugouMedia implements CommonProfile {
    /**
     * authority2 and mediaAuthority both hold the CommonProfile authority, so every URI built here
     * shares one host.
     */
    public static final String authority2 = authority;
    public static final String mediaAuthority = authority2;
    /**
     * tablePath and defaultPath hold the same DatabaseProvider class name, so buildIdUri and
     * buildIdUriWithPath produce identical URIs; recordPath instead names StatisticProvider and is
     * used by the record-style tables below.
     */
    public static final String tablePath = DatabaseProvider.class.getName();
    public static final String recordPath = StatisticProvider.class.getName();
    public static final String defaultPath = DatabaseProvider.class.getName();
    private static final String contentPrefix = "content://" + mediaAuthority + "/";
    /**
     * Points at the raw query endpoint from CommonProfile rather than at a table, with the
     * DatabaseProvider class name as the last segment.
     */
    public static final Uri contentUri = Uri.withAppendedPath(rawQueryUri, tablePath);

    public KugouMedia() {
    }

    static String getContentPrefix() {
        return contentPrefix;
    }

    /**
     * 在 uri 后追加 id 与数据表路径
     */
    public static Uri buildIdUri(Uri uri, long id) {
        return Uri.withAppendedPath(ContentUris.withAppendedId(uri, id), tablePath);
    }

    /**
     * Same shape as buildIdUri, but the final segment comes from defaultPath.
     */
    public static Uri buildIdUriWithPath(Uri uri, long id) {
        return Uri.withAppendedPath(ContentUris.withAppendedId(uri, id), defaultPath);
    }

    /**
     * Extends BaseColumns, so every table class implementing it exposes the _ID and _COUNT column
     * names.
     */
    public static interface KugouMediaColumns extends BaseColumns {
    }

    public static interface PlayListOperateColumns {
    }

    public static interface KugouPlayListColumns {
    }

    public static interface KugouLocalSongsColumns extends KugouSongColumns {
    }

    public static interface KugouChannelListColumns {
    }

    public static interface KugouLyrOffsetColumns {
    }

    public static interface KugouMVDownlaodColumns {
    }

    public static interface KugouDownloadColumns {
    }

    public static interface KugouPlayRecordColumns {
    }

    /**
     * Its sub URI ends in recordPath, StatisticProvider's class name, as do those of PlayRecords,
     * StatisticalDownloadProfile and CrashLog; the other table classes here end in tablePath.
     */
    public static final class ApplicationFocus implements KugouMediaColumns {
        public static final Uri contentUri = Uri.parse(KugouMedia.getContentPrefix() + "applicationfocus");
        public static final Uri subUri;

        static {
            subUri = Uri.withAppendedPath(contentUri, recordPath);
        }

        public ApplicationFocus() {
        }
    }

    public static final class ChannelLists implements KugouMediaColumns, KugouChannelListColumns {
        public static final Uri contentUri = Uri.parse(KugouMedia.getContentPrefix() + "channellists");
        public static final Uri subUri;

        static {
            subUri = Uri.withAppendedPath(contentUri, tablePath);
        }

        public ChannelLists() {
        }
    }


    /**
     * Keeps two base URIs, one for single rows and one on the "batchsongs" segment, and each gets
     * its own DatabaseProvider-suffixed variant.
     */
    public static final class Songs implements KugouSongColumns, KugouMediaColumns {
        public static final Uri contentUri = Uri.parse(KugouMedia.getContentPrefix() + "songs");
        public static final Uri batchContentUri = Uri.parse(KugouMedia.getContentPrefix() + "batchsongs");
        public static final Uri songsUri;
        public static final Uri batchSongsUri;

        static {
            songsUri = Uri.withAppendedPath(contentUri, KugouMedia.tablePath);
            batchSongsUri = Uri.withAppendedPath(batchContentUri, KugouMedia.tablePath);
        }

        public Songs() {
        }

        /**
         * Returns a column name, not a URI. Both this and getHashColumn ask SongTableMigrations
         * for the name at call time, so a change there is picked up without touching this class.
         */
        public static String getBaseUri() {
            return SongTableMigrations.hashColumnName();
        }

        /** The hash column of the song table (= getBaseUri). */
        public static String getHashColumn() {
            return SongTableMigrations.hashColumnName();
        }
    }

    /** Column names of the song tables that differ from their field names. */
    public static final class SongColumns implements KugouSongColumns {
        /**
         * The play path of a song row (SongCursorHelper reads it into setPlayPath beside filePath,
         * the download path): the m4aUrl column of kugou_playlist_songs.
         */
        public static String getPlayPathColumn() {
            return "m4aUrl";
        }
    }

    public static final class Alarms implements KugouMediaColumns, CommonProfile {
        public static final Uri contentUri = Uri.parse(KugouMedia.getContentPrefix() + "alarms");
        public static final Uri subUri;

        static {
            subUri = Uri.withAppendedPath(contentUri, KugouMedia.tablePath);
        }

        public Alarms() {
        }
    }

    /**
     * Same layout as Songs over the playlistsongs and batchplaylistsongs segments, and its
     * getBaseUri also returns the song hash column name.
     */
    public static final class PlaylistSongs implements KugouSongColumns, KugouMediaColumns {
        public static final Uri contentUri = Uri.parse(KugouMedia.getContentPrefix() + "playlistsongs");
        public static final Uri batchContentUri = Uri.parse(KugouMedia.getContentPrefix() + "batchplaylistsongs");
        public static final Uri songsUri;
        public static final Uri batchSongsUri;

        public PlaylistSongs() {
        }

        public static String getBaseUri() {
            return SongTableMigrations.hashColumnName();
        }

        static {
            // This static block reads contentUri and batchContentUri, so it must stay below their
            // declarations. Java runs static initializers in textual order and rejects a forward
            // read by simple name.
            songsUri = Uri.withAppendedPath(contentUri, KugouMedia.tablePath);
            batchSongsUri = Uri.withAppendedPath(batchContentUri, KugouMedia.tablePath);
        }
    }

    public static final class PlayRecords implements KugouPlayRecordColumns, KugouMediaColumns {
        public static final Uri contentUri = Uri.parse(KugouMedia.getContentPrefix() + "playrecords");
        public static final Uri subUri;

        static {
            subUri = Uri.withAppendedPath(contentUri, recordPath);
        }

        public PlayRecords() {
        }
    }

    public static final class StatisticalDownloadProfile implements KugouMediaColumns {
        public static final Uri contentUri = Uri.parse(KugouMedia.getContentPrefix() + "statisticaldownloadprofile");
        public static final Uri subUri;

        static {
            subUri = Uri.withAppendedPath(contentUri, recordPath);
        }

        public StatisticalDownloadProfile() {
        }
    }


    public static final class LyrOffsets implements KugouLyrOffsetColumns, KugouMediaColumns {
        public static final Uri contentUri = Uri.parse(KugouMedia.getContentPrefix() + "lyroffsets");
        public static final Uri subUri;

        public LyrOffsets() {
        }

        static {
            subUri = Uri.withAppendedPath(contentUri, KugouMedia.tablePath);
        }
    }

    public static final class MvDownloads implements KugouMVDownlaodColumns, KugouMediaColumns {
        /**
         * The segment uses underscores ("mv_downloads"), so callers building or matching this path
         * must use exactly that spelling.
         */
        public static final Uri contentUri = Uri.parse(KugouMedia.getContentPrefix() + "mv_downloads");
        public static final Uri subUri;

        static {
            subUri = Uri.withAppendedPath(contentUri, KugouMedia.tablePath);
        }

        public MvDownloads() {
        }
    }

    public static final class FullScreenAvatar implements KugouMediaColumns {
        public static final Uri contentUri = Uri.parse(KugouMedia.getContentPrefix() + "full_screen_avatar");
        public static final Uri subUri;

        static {
            subUri = Uri.withAppendedPath(contentUri, KugouMedia.tablePath);
        }

        public FullScreenAvatar() {
        }
    }

    public static final class CrashLog implements KugouMediaColumns {
        public static final Uri contentUri = Uri.parse(KugouMedia.getContentPrefix() + "crashlog");
        public static final Uri subUri;

        static {
            subUri = Uri.withAppendedPath(contentUri, recordPath);
        }

        public CrashLog() {
        }
    }
}
