package com.zaltatro.framework.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import com.zaltatro.framework.database.audiobook.AudioBookSelreTraProfile;
import provider.BaseContentProvider;

/**
 * Content provider over the app's local SQLite tables. Each table is reached through a pair of
 * match codes: one addresses the whole table, the other a single row identified by the id at the
 * end of the URI.
 */
public class DatabaseProvider extends BaseContentProvider implements DatabaseInterface {

    /**
     * One matcher shared by all instances of the provider. Its root code is NO_MATCH, so the bare
     * authority URI and any unregistered path take update's default branch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private DatabaseHelperV7 dbHelper;

    private static class CacheEntry {
        String text;
        boolean valid;
    }

    /**
     * Applies values to the table chosen by the URI's match code. For collection codes the
     * caller's selection is used as given. For most item codes the URI's id is added to it. A
     * handful of tables first get a current-time stamp.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // Dispatch on the URI's match code. The case labels are the ids registered with
        // uriMatcher. A URI that was never registered matches as UriMatcher.NO_MATCH (-1), has no
        // case below, and ends in the default branch.
        int uriFlag = uriMatcher.match(uri);
        // The empty name is only a starting value. Every branch that reaches the update call
        // assigns a real table, and the default branch throws first.
        String tableName = "";
        switch (uriFlag) {

        case 1:
            // The row timestamp is filled in only when the caller has not supplied one, so an
            // explicit value always wins. The put writes into the caller's ContentValues object,
            // so the caller sees the added key after the call. containsKey is called directly on
            // values, so a null values here throws NullPointerException before the update runs.
            if (!values.containsKey("modified_date")) {
                values.put("modified_date", System.currentTimeMillis());
            }
            tableName = "kugou_songs";
            break;

        case 2:
            // Same stamping rule as the collection code 1. A single-row update of kugou_songs also
            // refreshes modified_date unless the caller set it.
            if (!values.containsKey("modified_date")) {
                values.put("modified_date", System.currentTimeMillis());
            }
            tableName = "kugou_songs";
            // ContentUris.parseId reads the last path segment as a long. A non-numeric segment
            // throws NumberFormatException before any table is touched. A URI with no path
            // segments yields -1, which gives "_id=-1".
            long songId = ContentUris.parseId(uri);
            // Item URIs narrow the update to the row whose _id is the URI's last path segment. Any
            // caller selection is appended after " AND ". For a URI ending in /42 with selection
            // "type=1" the clause becomes "_id=42 AND type=1". With a null or empty selection it
            // is just "_id=42", because TextUtils.isEmpty treats null as empty. selectionArgs pass
            // through unchanged, so any '?' placeholders can only come from the caller's part.
            selection = BaseColumns._ID + "=" + songId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 3:
            // Playlists use the same column name, modified_date, as kugou_songs.
            if (!values.containsKey("modified_date")) {
                values.put("modified_date", System.currentTimeMillis());
            }
            tableName = "kugou_playlists";
            break;
        case 4:
            if (!values.containsKey("modified_date")) {
                values.put("modified_date", System.currentTimeMillis());
            }
            tableName = "kugou_playlists";
            long playlistId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + playlistId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        // Only kugou_songs, kugou_playlists, playlistsong, localmusic and kugou_playlist_operate
        // get an automatic timestamp. From here on, values is passed to the database exactly as
        // the caller gave it.
        case 5:
            tableName = "recentplay";
            break;
        case 6:
            tableName = "recentplay";
            long recentplayId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + recentplayId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 7:
            // This table's timestamp column is named updatetime, not modified_date. The value is
            // System.currentTimeMillis(), i.e. milliseconds since the Unix epoch.
            if (!values.containsKey("updatetime")) {
                values.put("updatetime", System.currentTimeMillis());
            }
            tableName = "playlistsong";
            break;

        case 8:
            if (!values.containsKey("updatetime")) {
                values.put("updatetime", System.currentTimeMillis());
            }
            tableName = "playlistsong";
            long playlistsongId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + playlistsongId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 9:
            tableName = "listencache";
            break;

        case 10:
            tableName = "listencache";
            long listencacheId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + listencacheId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        //download
        case 11:
            tableName = "downloadtask";
            break;
        case 12:
            tableName = "downloadtask";
            long downloadtaskId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + downloadtaskId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        //localMusic
        case 13:
            // Local music keeps its timestamp in a column spelled lastmotifytime. The key must
            // match that spelling exactly, or the caller's own value would be overwritten.
            if (!values.containsKey("lastmotifytime")) {
                values.put("lastmotifytime", System.currentTimeMillis());
            }
            tableName = "localmusic";
            break;
        case 14:
            if (!values.containsKey("lastmotifytime")) {
                values.put("lastmotifytime", System.currentTimeMillis());
            }
            tableName = "localmusic";
            long localmusicId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + localmusicId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 15:
            // kugou_playlist_operate is stamped in updatetime, like playlistsong.
            if (!values.containsKey("updatetime")) {
                values.put("updatetime", System.currentTimeMillis());
            }
            tableName = "kugou_playlist_operate";
            break;

        case 16:
            if (!values.containsKey("updatetime")) {
                values.put("updatetime", System.currentTimeMillis());
            }
            tableName = "kugou_playlist_operate";
            long playlistAddId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + playlistAddId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");

            break;

        // Codes 17–19 have no case, so after 16 the numbering resumes at 20 and the pairing
        // shifts. From here on the even code is the collection and the odd code the single row.
        case 20:
            tableName = "kugou_channellists";
            break;

        case 21:
            // Here the selection is built before the table name is assigned. The two statements
            // are independent, so their order has no effect.
            long channelListWpcid = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + channelListWpcid
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            tableName = "kugou_channellists";
            break;

        case 22:
            tableName = "kugou_full_screen_avatar";
            break;

        case 23:
            tableName = "kugou_full_screen_avatar";
            long avatarId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + avatarId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 24:
            tableName = "kugou_lyr_offsets";
            break;

        case 25:
            tableName = "kugou_lyr_offsets";
            long lyroffile = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + lyroffile
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 26:
            tableName = "kugou_mv_download";
            break;
        case 27:
            tableName = "kugou_mv_download";
            long mvdownloadId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + mvdownloadId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        // 28 and 29 are skipped, so this pair starts at 30.
        case 30:
            tableName = "music_hunter_record";
            break;
        case 31:
            tableName = "music_hunter_record";
            long hashRecordId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + hashRecordId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        //localalbum
        case 32:
            tableName = "localalbum";
            break;
        case 33:
            tableName = "localalbum";
            long localalbumId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + localalbumId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 34:
            tableName = "toptenthousand";
            break;
        case 35:
            tableName = "toptenthousand";
            long topTenthousandId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + topTenthousandId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 36:
            tableName = "lyriclist";
            break;
        case 37:
            tableName = "lyriclist";
            long lyriclistId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + lyriclistId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 38:
            tableName = "mvinfo";
            break;
        case 39:
            tableName = "mvinfo";
            long mvinfoId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + mvinfoId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 40:
            tableName = "errormusic";
            break;

        case 41:
            tableName = "errormusic";
            long errormusicId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + errormusicId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 42:
            tableName = "player_cd_ad";
            break;
        case 43:
            tableName = "player_cd_ad";
            // This uses the fully qualified ContentUris, which is the same class as the imported
            // one, so the parsing is identical.
            long adId = android.content.ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + adId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 44:
            tableName = "recentplaylist";
            break;
        case 45:
            tableName = "recentplaylist";
            long recentPlaylistId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + recentPlaylistId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 46:
            tableName = "ugctask";
            break;
        case 47:
            tableName = "ugctask";
            long ugcTaskId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + ugcTaskId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 48:
            tableName = "audioclimax";
            break;
        case 49:
            tableName = "audioclimax";
            long audioclimaxId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + audioclimaxId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 50:
            tableName = "authorid";
            break;

        case 51:
            tableName = "authorid";
            long authorId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + authorId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 52:
            tableName = "author_info";
            break;

        case 53:
            tableName = "author_info";
            long authorinfoId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + authorinfoId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 54:
            tableName = "mv_recent";
            break;
        case 55:
            tableName = "mv_recent";
            long mvRecentId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + mvRecentId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 56:
            tableName = "album_avatar";
            break;
        case 57:
            tableName = "album_avatar";
            long albumAvatarId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + albumAvatarId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 58:
            tableName = "recent_play_statistics";
            break;
        case 59:
            tableName = "recent_play_statistics";
            long recentRecentPlayStatisticsId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + recentRecentPlayStatisticsId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 60:
            tableName = "localmusic_fee_status";
            break;
        case 61:
            tableName = "localmusic_fee_status";
            long localmusicFeeStatusId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + localmusicFeeStatusId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 62:
            tableName = "personal_fm_setting_song_after_896";
            break;
        case 63:
            tableName = "personal_fm_setting_song_after_896";
            long fmSongId = android.content.ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + fmSongId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 64:
            tableName = "musiczone";
            break;
        case 65:
            tableName = "musiczone";
            long musiczoneId = android.content.ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + musiczoneId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 66:
            tableName = "valid_local_recentplay";
            break;
        case 67:
            tableName = "valid_local_recentplay";
            long validLocalRecentplayId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + validLocalRecentplayId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        // 歌词扫描状态表
        case 68:
            tableName = "lyricscanstatus";
            break;
        case 69:
            tableName = "lyricscanstatus";
            long lyricscanstatusId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + lyricscanstatusId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 70:
            tableName = "musiczone_recommend";
            break;
        case 71:
            tableName = "musiczone_recommend";
            long RecommendId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + RecommendId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 72:
            tableName = "searchh5dao";
            break;
        case 73:
            tableName = "searchh5dao";
            long h5ID = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + h5ID
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 74:
            tableName = "music_cloud";
            break;
        case 75:
            tableName = "music_cloud";
            long cloudID = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + cloudID
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 76:
            tableName = "fxavailablesongs";
            break;
        case 77:
            tableName = "fxavailablesongs";
            long fxavailablesongsId = android.content.ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + fxavailablesongsId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 78:
            tableName = "personalrecommend";
            break;
        case 79:
            tableName = "personalrecommend";
            long personalrecommendId = android.content.ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + personalrecommendId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 80:
            tableName = "personalrecommendsong";
            break;
        case 81:
            tableName = "personalrecommendsong";
            long personalrecommendsongId = android.content.ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + personalrecommendsongId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 82:
            tableName = "fee_listen_part";
            break;
        case 83:
            tableName = "fee_listen_part";
            long lorreRelPartId = android.content.ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + lorreRelPartId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 84:
            // The table name comes from AudioBookSelreTraProfile.tableName rather than a
            // literal. Renaming it there moves both codes 84 and 85 with it.
            tableName = AudioBookSelreTraProfile.tableName;
            break;
        case 85:
            tableName = AudioBookSelreTraProfile.tableName;
            long audioBookRecentId = android.content.ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + audioBookRecentId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 86:
            tableName = "intelligent_match";
            break;

        case 87:
            tableName = "intelligent_match";
            long intelligentMatchId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + intelligentMatchId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 88:
            tableName = "blue_ad";
            break;
        case 89:
            tableName = "blue_ad";
            long advertisingId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + advertisingId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        // 本地文件夹数据库
        case 90:
            tableName = "localfolder";
            break;
        case 91:
            tableName = "localfolder";
            long localFolderID = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + localFolderID
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 92:
            tableName = "program_follow_list";
            break;
        case 93:
            tableName = "program_follow_list";
            long followListId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + followListId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 94:
            tableName = "short_video_history";
            break;
        case 95:
            tableName = "short_video_history";
            long videoHistoryId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + videoHistoryId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        //cpm弹窗记录表
        case 96:
            tableName = "cpm_dialog_history";
            break;
        case 97:
            tableName = "cpm_dialog_history";
            long cpmDialogHistoryId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + cpmDialogHistoryId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 98:
            tableName = "program_recentplay";
            break;
        case 99:
            tableName = "program_recentplay";
            long programRecentId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + programRecentId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 100:
            tableName = "program_chapter_info";
            break;
        case 101:
            tableName = "program_chapter_info";
            long programChapterInfoId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + programChapterInfoId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 102:
            tableName = "searchrecommend";
            break;
        case 103:
            tableName = "searchrecommend";
            long searchrecommendID = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + searchrecommendID
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 104:
            tableName = "searchhistory";
            break;
        case 105:
            tableName = "searchhistory";
            long searchHistoryID = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + searchHistoryID
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 106:
            tableName = "music_zone_cache";
            break;
        case 107:
            tableName = "music_zone_cache";
            long zoneCacheId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + zoneCacheId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 108:
            tableName = "splash_show_log";
            break;
        case 109:
            tableName = "splash_show_log";
            long splshLogId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + splshLogId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;
        case 110:
            tableName = "fee_cache_expiration";
            break;

        case 111:
            tableName = "fee_cache_expiration";
            long fid = ContentUris.parseId(uri);
            // Same clause as the other item codes, only split across lines: "_id=<id>", optionally
            // followed by " AND " and the caller's selection.
            selection = BaseColumns._ID
                    + "="
                    + fid
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 112:
            tableName = "online_horn";
            break;
        case 113:
            tableName = "online_horn";
            long downloadId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + downloadId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 114:
            tableName = "download_font";
            break;
        case 115:
            tableName = "download_font";
            long fontId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + fontId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 116:
            tableName = "task_sys_info";
            break;
        case 117:
            tableName = "task_sys_info";
            long taskId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + taskId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 118:
            tableName = "program_localaudio";
            break;
        case 119:
            tableName = "program_localaudio";
            long localAudioid = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + localAudioid
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 120:
            tableName = "program_info_list";
            break;
        case 121:
            tableName = "program_info_list";
            long fmProgramInfoId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + fmProgramInfoId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 122:
            tableName = "singershare";
            break;
        case 123:
            tableName = "singershare";
            long shareId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + shareId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 124:
            tableName = "collect_special_play";
            break;
        case 125:
            tableName = "collect_special_play";
            long scpId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + scpId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 126:
            tableName = "program_fee_status";
            break;
        case 127:
            tableName = "program_fee_status";
            long programFeeStatusId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + programFeeStatusId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 128:
            tableName = "shortvideored";
            break;
        case 129:
            tableName = "shortvideored";
            long shortvideoredid = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + shortvideoredid
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 130:
            tableName = "localplaylist";
            break;
        case 131:
            tableName = "localplaylist";
            long localPlayListId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + localPlayListId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 132:
            tableName = "localfileplaylist";
            break;
        case 133:
            tableName = "localfileplaylist";
            long localFilePlayListId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + localFilePlayListId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 134:
            tableName = "video_rec_statis";
            break;
        case 135:
            tableName = "video_rec_statis";
            long svStatisticsID = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + svStatisticsID
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 136:
            tableName = "zhuangji_ad_show_log";
            break;
        case 137:
            tableName = "zhuangji_ad_show_log";
            long splshLogIdZhuangjiAd = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + splshLogIdZhuangjiAd
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 138:
            tableName = "zh_convert";
            break;
        case 139:
            tableName = "zh_convert";
            long elreNorId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + elreNorId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 140:
            tableName = "short_video_rec_statis";
            break;
        case 141:
            tableName = "short_video_rec_statis";
            long svStatisticsIDHash = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + svStatisticsIDHash
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 142:
            tableName = "radio_music_recentplay";
            break;
        case 143:
            tableName = "radio_music_recentplay";
            long musicRecentPlayID = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + musicRecentPlayID
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 144:
            tableName = "limit_time_task";
            break;
        case 145:
            tableName = "limit_time_task";
            long taskIdtime = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + taskIdtime
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 146:
            tableName = "singer_info";
            break;
        case 147:
            tableName = "singer_info";
            long singerInfoId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + singerInfoId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 148:
            tableName = "follow_task_singer";
            break;
        case 149:
            tableName = "follow_task_singer";
            long taskSingerId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + taskSingerId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 152:
            tableName = "soldevio";
            break;
        case 153:
            tableName = "soldevio";
            long soldeVioId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + soldeVioId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 154:
            tableName = "ai_read_record";
            break;
        case 155:
            tableName = "ai_read_record";
            long aiReadRecordId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + aiReadRecordId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 156:
            tableName = "svccplayrate";
            break;
        case 157:
            tableName = "svccplayrate";
            long svccPlayRateId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + svccPlayRateId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 158:
            tableName = "link_identify_paste_record";
            break;
        case 159:
            tableName = "link_identify_paste_record";
            long pastehashId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + pastehashId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 160:
            tableName = "program_tags_info";
            break;
        case 161:
            tableName = "program_tags_info";
            long tagsInfoId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + tagsInfoId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 162:
            tableName = "free_listen_record";
            break;
        case 163:
            tableName = "free_listen_record";
            long oblevelId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + oblevelId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 164:
            tableName = "ScenePlaylists";
            break;
        case 165:
            tableName = "ScenePlaylists";
            long ScenePlaylistId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + ScenePlaylistId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 166:
            tableName = "free_listen_special_record";
            break;
        case 167:
            tableName = "free_listen_special_record";
            long free_listen_special_Id = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + free_listen_special_Id
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 168:
            tableName = "program_recommend_play_complete";
            break;

        case 169:
            tableName = "program_recommend_play_complete";
            long program_recommend_id = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + program_recommend_id
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 170:
            tableName = "svccunlikevideo";
            break;
        case 171:
            tableName = "svccunlikevideo";
            long unlikeId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + unlikeId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;
        case 172:
            tableName = "hot_radio_expose_record";
            break;
        case 173:
            tableName = "hot_radio_expose_record";
            long hot_radio_expose_id = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + hot_radio_expose_id
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 174:
            tableName = "sharestatistics";
            break;
        case 175:
            tableName = "sharestatistics";
            long sharestatistics_id = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + sharestatistics_id
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 176:
            tableName = "child_playlist";
            break;
        case 177:
            tableName = "child_playlist";
            long playlist_id = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + playlist_id
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 178:
            tableName = "audio_book_novel_book";
            break;
        case 179:
            // Unlike most item codes, this branch adds no _id filter. The id at the end of the URI
            // is ignored, and only the caller's selection limits which rows change. A null
            // selection updates every row of the table. The same holds for 181, 183, 185, 187,
            // 191, 197, 199, 201, 203, 215, 217, 219, 221, 223, 225, 227 and 231.
            tableName = "audio_book_novel_book";
            break;

        case 180:
            tableName = "audio_book_novel_album";
            break;
        case 181:
            // audio_book_novel_album's item code relies on the caller's selection alone.
            tableName = "audio_book_novel_album";
            break;

        case 182:
            tableName = "albumexposurecount";
            break;
        case 183:
            // albumexposurecount's item code relies on the caller's selection alone.
            tableName = "albumexposurecount";
            break;

        case 184:
            tableName = "audio_book_count_album";
            break;
        case 185:
            // audio_book_count_album's item code relies on the caller's selection alone.
            tableName = "audio_book_count_album";
            break;

        //vip歌曲播放
        case 186:
            tableName = "vipSong_play_record";
            break;
        case 187:
            // vipSong_play_record's item code has no _id filter, so the caller's selection must
            // identify the rows.
            tableName = "vipSong_play_record";
            break;
        case 188:
            tableName = "recent_listen";
            break;
        case 189:
            // recent_listen's item code applies the URI id like the other filtered pairs.
            tableName = "recent_listen";
            long listenId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + listenId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 190:
            tableName = "novel_book_buy";
            break;
        case 191:
            // novel_book_buy's item code relies on the caller's selection alone.
            tableName = "novel_book_buy";
            break;

        case 192:
            tableName = "history_cloud";
            break;
        case 193:
            tableName = "history_cloud";
            long welmeTraId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + welmeTraId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 194:
            tableName = "history_cloud_tmp";
            break;
        case 195:
            tableName = "history_cloud_tmp";
            long welmeTraIdTmp = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + welmeTraIdTmp
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 196:
            tableName = "record_audio_draft";
            break;
        case 197:
            // record_audio_draft's item code is handled exactly like its collection code 196.
            tableName = "record_audio_draft";
            break;

        case 198:
            tableName = "lyric_producer";
            break;
        case 199:
            // lyric_producer's item code ignores the trailing id, as 198 does.
            tableName = "lyric_producer";
            break;

        case 200:
            tableName = "singer_photo_album";
            break;
        case 201:
            // singer_photo_album's item code adds no _id condition.
            tableName = "singer_photo_album";
            break;

        case 202:
            tableName = "user_status_info";
            break;
        case 203:
            // user_status_info's item code behaves the same as 202.
            tableName = "user_status_info";
            break;

        case 204:
            tableName = "my_fav_history";
            break;
        case 205:
            tableName = "my_fav_history";
            long favHistoryId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + favHistoryId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;
        // Both codes fall through to the same assignment, so the item code 207 does not add an _id
        // filter either. The update affects whatever the caller's selection matches, which is the
        // whole table when it is null.
        case 206:
        case 207:
            tableName = "sound_effect";
            break;

        case 210:
            tableName = "program_positive_play_visible";
            break;
        case 211:
            tableName = "program_positive_play_visible";
            long program_positive_play_visible_ID = ContentUris.parseId(uri);
            // Same "_id=<id>" prefix as the other item codes. For id 7 and selection "a=1" the
            // clause is "_id=7 AND a=1".
            selection = BaseColumns._ID + "=" + program_positive_play_visible_ID
                + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 212:
            tableName = "history_iot_cloud";
            break;
        case 213:
            tableName = "history_iot_cloud";
            long historyIotCloudId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + historyIotCloudId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 214:
            tableName = "novel_book_info_local";
            break;
        case 215:
            // novel_book_info_local's item code applies no _id filter.
            tableName = "novel_book_info_local";
            break;

        case 216:
            tableName = "novel_book_download";
            break;
        case 217:
            // novel_book_download's item code relies on the caller's selection alone.
            tableName = "novel_book_download";
            break;

        case 218:
            tableName = "novel_downloadtask";
            break;
        case 219:
            // novel_downloadtask's item code relies on the caller's selection alone.
            tableName = "novel_downloadtask";
            break;

        case 220:
            tableName = "vip_song_collection";
            break;
        case 221:
            // vip_song_collection's item code relies on the caller's selection alone.
            tableName = "vip_song_collection";
            break;

        case 222:
            tableName = "album_multi_cover";
            break;
        case 223:
            // album_multi_cover's item code relies on the caller's selection alone.
            tableName = "album_multi_cover";
            break;

        case 224:
            tableName = "song_author_link";
            break;
        case 225:
            // song_author_link's item code relies on the caller's selection alone.
            tableName = "song_author_link";
            break;

        case 226:
            tableName = "local_author";
            break;
        case 227:
            // local_author's item code relies on the caller's selection alone.
            tableName = "local_author";
            break;

        case 228:
            tableName = "my_bought_song";
            break;
        case 229:
            tableName = "my_bought_song";
            long boughtSongId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + boughtSongId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 230:
            tableName = "ate_expose_record";
            break;
        case 231:
            // ate_expose_record's item code relies on the caller's selection alone.
            tableName = "ate_expose_record";
            break;

        case 232:
            tableName = "song_avatar";
            break;
        case 233:
            tableName = "song_avatar";
            long songAvatarId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + songAvatarId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        // 234 and 235 share one branch. Neither adds an _id condition, so the caller's selection
        // alone decides which rows change.
        case 234:
        case 235:
            tableName = "fav_music_extend";
            break;

        case 236:
            tableName = "history_snapshot";
            break;
        case 237:
            tableName = "history_snapshot";
            long historySnapshotId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + historySnapshotId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 240:
            tableName = "listen_song_record";
            break;
        case 241:
            tableName = "listen_song_record";
            long listensongRecordId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + listensongRecordId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 242:
            tableName = "listen_song_record_device";
            break;
        case 243:
            tableName = "listen_song_record_device";
            long deviceRecordId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + deviceRecordId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 244:
            tableName = "end_play";
            break;
        case 245:
            tableName = "end_play";
            long endPlayId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + endPlayId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 246:
            tableName = "my_recycle_bin_song";
            break;
        case 247:
            tableName = "my_recycle_bin_song";
            long recycleBinSongId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + recycleBinSongId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 248:
            tableName = "ai_magic_play_list";
            break;
        case 249:
            tableName = "ai_magic_play_list";
            long magicPlayListId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + magicPlayListId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 250:
            tableName = "play_count_v2";
            break;
        case 251:
            tableName = "play_count_v2";
            long playCountId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + playCountId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 252:
            tableName = "global_special_play_list";
            break;
        case 253:
            tableName = "global_special_play_list";
            long specialPlayListId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + specialPlayListId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 254:
            tableName = "lbook_audio_album";
            break;
        case 255:
            tableName = "lbook_audio_album";
            long audioAlbumId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + audioAlbumId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 256:
            tableName = "fee_kubi_buy_info_tab";
            break;
        case 257:
            tableName = "fee_kubi_buy_info_tab";
            long kubiBuyInfoId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + kubiBuyInfoId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        // 260 and 261 share one branch with no _id condition. A URI carrying an id updates the
        // same rows as one without it.
        case 260:
        case 261:
            tableName = "playlist_local_sound";
            break;

        case 262:
            tableName = "fee_limited_listen_song_ab";
            break;
        case 263:
            tableName = "fee_limited_listen_song_ab";
            long limitedListenSongId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + limitedListenSongId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 264:
            tableName = "ai_change_voice_clip";
            break;
        case 265:
            tableName = "ai_change_voice_clip";
            long voiceClipId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + voiceClipId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 266:
            tableName = "ai_voice_opus";
            break;
        case 267:
            tableName = "ai_voice_opus";
            long voiceOpusId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + voiceOpusId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        case 268:
            tableName = "song_cache_ext";
            break;
        case 269:
            tableName = "song_cache_ext";
            long songCacheExtId = ContentUris.parseId(uri);
            selection = BaseColumns._ID + "=" + songCacheExtId
                    + (!TextUtils.isEmpty(selection) ? " AND " + selection : "");
            break;

        // Every code without a case ends up here and throws instead of updating anything. That
        // includes NO_MATCH and the gaps in the numbering, such as 17–19, 28–29, 150–151, 208–209,
        // 238–239 and 258–259. Adding a table means registering its codes with uriMatcher and
        // adding cases here too; doing only one of the two still leads here.
        default:
            throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
        // The selection has been rewritten above only for item codes that append the _id clause.
        // The return value is the database's count of rows changed, which is 0 when the selection
        // matches nothing.
        return dbHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);
    }

}
