package com.zaltatro.framework.database;

import android.content.ContentUris;
import android.content.UriMatcher;
import android.net.Uri;
import android.text.TextUtils;
import com.zaltatro.framework.database.audiobook.AudioBookSelreTraProfile;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import mu.BaseContentProvider;

/**
 * Content provider that resolves each uri to one table through uriMatcher and runs the delete on
 * the writable database from dbHelper. Table names are fixed strings chosen by match code, never
 * taken from the uri text.
 */
public class DatabaseProvider extends BaseContentProvider implements DatabaseInterface {
    /**
     * delete dereferences this without a null check, so it has to be assigned before the first
     * delete call.
     */
    private DatabaseHelperV7 dbHelper;
    private SQLiteDatabase database = null;

    /**
     * Constructing with -1 makes -1 the result for any uri not registered with this matcher. No
     * switch lists -1, so such a uri ends in the IllegalArgumentException at the end of delete.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);

    private static class CacheEntry {
        String text;
        boolean valid;
    }

    /**
     * Deletes rows from the table that the uri matches; item uris also restrict the rows to their _id.
     */
    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        // str2 has no initial value. Java's definite-assignment check therefore rejects any new
        // case that neither picks a table nor throws, which keeps a missing table name from
        // reaching the delete call.
        String str2;
        // The match code is computed once. Every nested switch below tests this same value, and
        // each default hands it on to the next switch.
        int match = uriMatcher.match(uri);
        // Each inner switch is reached only through the default of the one before it, so a code is
        // handled by the first switch that lists it. A code listed again in a deeper switch would
        // never reach that case. Keep each code in exactly one switch.
        switch (match) {
            // Codes 1 to 16 come in pairs, odd then even: the odd code covers a whole table and
            // the even code a single row of that table. From 20 on the order flips, with the even
            // code for the table and the odd code for a row.
            case 1:
                str2 = "kugou_songs";
                break;
            case 2:
                str2 = "kugou_songs";
                // The id goes into the selection as a literal number, not as a "?" placeholder.
                // That way strArr still lines up one to one with the "?" marks in the caller's own
                // selection. For example, a uri whose last segment is 42, with selection "type=?"
                // and args {"1"}, becomes "_id=42 AND type=?" with the same args {"1"}. With a
                // null or empty selection it becomes just "_id=42". ContentUris.parseId reads the
                // last path segment as a long and throws NumberFormatException when it is not a
                // number, so such a uri fails before any delete runs.
                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                break;
            case 3:
                str2 = "kugou_playlists";
                break;
            case 4:
                str2 = "kugou_playlists";
                // The caller's selection is appended without parentheses, so normal SQL precedence
                // applies across the join. "_id=7 AND a=1 OR b=2" groups as "(_id=7 AND a=1) OR
                // b=2" and also matches rows with b=2 whatever their _id. A selection containing
                // OR has to be parenthesised by the caller to stay within the one row.
                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                break;
            case 5:
                str2 = "recentplay";
                break;
            case 6:
                str2 = "recentplay";
                // TextUtils.isEmpty treats null and "" alike, so both give the bare "_id=N". A
                // selection made only of spaces counts as non-empty and is appended after " AND "
                // exactly as given.
                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                break;
            case 7:
                str2 = "playlistsong";
                break;
            case 8:
                str2 = "playlistsong";
                // parseId returns a long and the whole value is written out, so an id past the int
                // range, such as 3000000000, becomes "_id=3000000000" with no truncation.
                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                break;
            case 9:
                str2 = "listencache";
                break;
            case 10:
                str2 = "listencache";
                // For a uri ending in 9 with selection "state=?" and args {"2"}, this gives "_id=9
                // AND state=?" with args {"2"}. The argument count is unchanged because the id is
                // inlined.
                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                break;
            case 11:
                str2 = "downloadtask";
                break;
            case 12:
                str2 = "downloadtask";
                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                break;
            case 13:
                str2 = "localmusic";
                break;
            case 14:
                str2 = "localmusic";
                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                break;
            case 15:
                str2 = "kugou_playlist_operate";
                break;
            case 16:
                str2 = "listencache";
                ContentUris.parseId(uri);
                if (!TextUtils.isEmpty(str)) {
                    new StringBuilder().append(" AND ").append(str);
                    break;
                }
                break;
            default:
                switch (match) {
                    // Codes 17 to 19 appear in no switch, so they fall through every default and
                    // throw.
                    case 20:
                        str2 = "kugou_channellists";
                        break;
                    case 21:
                        str2 = "kugou_channellists";
                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                        break;
                    default:
                        switch (match) {
                            case 22:
                                str2 = "kugou_full_screen_avatar";
                                break;
                            case 23:
                                str2 = "kugou_full_screen_avatar";
                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                break;
                            default:
                                switch (match) {
                                    case 24:
                                        str2 = "kugou_lyr_offsets";
                                        break;
                                    case 25:
                                        str2 = "kugou_lyr_offsets";
                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                        break;
                                    default:
                                        switch (match) {
                                            case 26:
                                                str2 = "kugou_mv_download";
                                                break;
                                            case 27:
                                                str2 = "kugou_mv_download";
                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                break;
                                            default:
                                                switch (match) {
                                                    // Codes 28 and 29 are skipped, like 17 to 19, and
                                                    // reach the final throw.
                                                    case 30:
                                                        str2 = "music_hunter_record";
                                                        break;
                                                    case 31:
                                                        str2 = "music_hunter_record";
                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                        break;
                                                    case 32:
                                                        str2 = "localalbum";
                                                        break;
                                                    case 33:
                                                        str2 = "localalbum";
                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                        break;
                                                    case 34:
                                                        str2 = "toptenthousand";
                                                        break;
                                                    case 35:
                                                        str2 = "toptenthousand";
                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                        break;
                                                    case 36:
                                                        str2 = "lyriclist";
                                                        break;
                                                    case 37:
                                                        str2 = "lyriclist";
                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                        break;
                                                    case 38:
                                                        str2 = "mvinfo";
                                                        break;
                                                    case 39:
                                                        str2 = "mvinfo";
                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                        break;
                                                    default:
                                                        switch (match) {
                                                            case 40:
                                                                str2 = "errormusic";
                                                                break;
                                                            case 41:
                                                                str2 = "errormusic";
                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                break;
                                                            default:
                                                                switch (match) {
                                                                    case 42:
                                                                        str2 = "player_cd_ad";
                                                                        break;
                                                                    case 43:
                                                                        str2 = "player_cd_ad";
                                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                        break;
                                                                    default:
                                                                        switch (match) {
                                                                            case 44:
                                                                                str2 = "recentplaylist";
                                                                                break;
                                                                            case 45:
                                                                                str2 = "recentplaylist";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 46:
                                                                                str2 = "ugctask";
                                                                                break;
                                                                            case 47:
                                                                                str2 = "ugctask";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 48:
                                                                                str2 = "audioclimax";
                                                                                break;
                                                                            case 49:
                                                                                str2 = "audioclimax";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 50:
                                                                                str2 = "authorid";
                                                                                break;
                                                                            case 51:
                                                                                str2 = "authorid";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 52:
                                                                                str2 = "author_info";
                                                                                break;
                                                                            case 53:
                                                                                str2 = "author_info";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 54:
                                                                                str2 = "mv_recent";
                                                                                break;
                                                                            case 55:
                                                                                str2 = "mv_recent";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 56:
                                                                                str2 = "album_avatar";
                                                                                break;
                                                                            case 57:
                                                                                str2 = "album_avatar";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 58:
                                                                                str2 = "recent_play_statistics";
                                                                                break;
                                                                            case 59:
                                                                                str2 = "recent_play_statistics";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 60:
                                                                                str2 = "localmusic_fee_status";
                                                                                break;
                                                                            case 61:
                                                                                str2 = "localmusic_fee_status";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 62:
                                                                                str2 = "personal_fm_setting_song_after_896";
                                                                                break;
                                                                            case 63:
                                                                                str2 = "personal_fm_setting_song_after_896";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 64:
                                                                                str2 = "musiczone";
                                                                                break;
                                                                            case 65:
                                                                                str2 = "musiczone";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 66:
                                                                                str2 = "valid_local_recentplay";
                                                                                break;
                                                                            case 67:
                                                                                str2 = "valid_local_recentplay";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 68:
                                                                                str2 = "lyricscanstatus";
                                                                                break;
                                                                            case 69:
                                                                                str2 = "lyricscanstatus";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 70:
                                                                                str2 = "musiczone_recommend";
                                                                                break;
                                                                            case 71:
                                                                                str2 = "musiczone_recommend";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 72:
                                                                                str2 = "searchh5dao";
                                                                                break;
                                                                            case 73:
                                                                                str2 = "searchh5dao";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 74:
                                                                                str2 = "music_cloud";
                                                                                break;
                                                                            case 75:
                                                                                str2 = "music_cloud";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 76:
                                                                                str2 = "fxavailablesongs";
                                                                                break;
                                                                            case 77:
                                                                                str2 = "fxavailablesongs";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 78:
                                                                                str2 = "personalrecommend";
                                                                                break;
                                                                            case 79:
                                                                                str2 = "personalrecommend";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 80:
                                                                                str2 = "personalrecommendsong";
                                                                                break;
                                                                            case 81:
                                                                                str2 = "personalrecommendsong";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 82:
                                                                                str2 = "fee_listen_part";
                                                                                break;
                                                                            case 83:
                                                                                str2 = "fee_listen_part";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 84:
                                                                                // Unlike the other cases, this table name comes from
                                                                                // AudioBookSelreTraProfile.TABLE_NAME rather
                                                                                // than a literal. Changing that constant moves
                                                                                // deletes for codes 84 and 85 to the renamed table
                                                                                // along with it.
                                                                                str2 = AudioBookSelreTraProfile.TABLE_NAME;
                                                                                break;
                                                                            case 85:
                                                                                // Code 85 builds the same "_id=" prefix as the other
                                                                                // item codes, against the table named by that
                                                                                // constant.
                                                                                str2 = AudioBookSelreTraProfile.TABLE_NAME;
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 86:
                                                                                str2 = "intelligent_match";
                                                                                break;
                                                                            case 87:
                                                                                str2 = "intelligent_match";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 88:
                                                                                str2 = "blue_ad";
                                                                                break;
                                                                            case 89:
                                                                                str2 = "blue_ad";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 90:
                                                                                str2 = "localfolder";
                                                                                break;
                                                                            case 91:
                                                                                str2 = "localfolder";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 92:
                                                                                str2 = "program_follow_list";
                                                                                break;
                                                                            case 93:
                                                                                str2 = "program_follow_list";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 94:
                                                                                str2 = "short_video_history";
                                                                                break;
                                                                            case 95:
                                                                                str2 = "short_video_history";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 96:
                                                                                str2 = "cpm_dialog_history";
                                                                                break;
                                                                            case 97:
                                                                                str2 = "cpm_dialog_history";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 98:
                                                                                str2 = "program_recentplay";
                                                                                break;
                                                                            case 99:
                                                                                str2 = "program_recentplay";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 100:
                                                                                str2 = "program_chapter_info";
                                                                                break;
                                                                            case 101:
                                                                                str2 = "program_chapter_info";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 102:
                                                                                str2 = "searchrecommend";
                                                                                break;
                                                                            case 103:
                                                                                str2 = "searchrecommend";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 104:
                                                                                str2 = "searchhistory";
                                                                                break;
                                                                            case 105:
                                                                                str2 = "searchhistory";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 106:
                                                                                str2 = "music_zone_cache";
                                                                                break;
                                                                            case 107:
                                                                                str2 = "music_zone_cache";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 108:
                                                                                str2 = "splash_show_log";
                                                                                break;
                                                                            case 109:
                                                                                str2 = "splash_show_log";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 110:
                                                                                str2 = "fee_cache_expiration";
                                                                                break;
                                                                            case 111:
                                                                                str2 = "fee_cache_expiration";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 112:
                                                                                str2 = "online_horn";
                                                                                break;
                                                                            case 113:
                                                                                str2 = "online_horn";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 114:
                                                                                str2 = "download_font";
                                                                                break;
                                                                            case 115:
                                                                                str2 = "download_font";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 116:
                                                                                str2 = "task_sys_info";
                                                                                break;
                                                                            case 117:
                                                                                str2 = "task_sys_info";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 118:
                                                                                str2 = "program_localaudio";
                                                                                break;
                                                                            case 119:
                                                                                str2 = "program_localaudio";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 120:
                                                                                str2 = "program_info_list";
                                                                                break;
                                                                            case 121:
                                                                                str2 = "program_info_list";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 122:
                                                                                str2 = "singershare";
                                                                                break;
                                                                            case 123:
                                                                                str2 = "singershare";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 124:
                                                                                str2 = "collect_special_play";
                                                                                break;
                                                                            case 125:
                                                                                str2 = "collect_special_play";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 126:
                                                                                str2 = "program_fee_status";
                                                                                break;
                                                                            case 127:
                                                                                str2 = "program_fee_status";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 128:
                                                                                str2 = "shortvideored";
                                                                                break;
                                                                            case 129:
                                                                                str2 = "shortvideored";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 130:
                                                                                str2 = "localplaylist";
                                                                                break;
                                                                            case 131:
                                                                                str2 = "localplaylist";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 132:
                                                                                str2 = "localfileplaylist";
                                                                                break;
                                                                            case 133:
                                                                                str2 = "localfileplaylist";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 134:
                                                                                str2 = "video_rec_statis";
                                                                                break;
                                                                            case 135:
                                                                                str2 = "video_rec_statis";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 136:
                                                                                str2 = "zhuangji_ad_show_log";
                                                                                break;
                                                                            case 137:
                                                                                str2 = "zhuangji_ad_show_log";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 138:
                                                                                str2 = "zh_convert";
                                                                                break;
                                                                            case 139:
                                                                                str2 = "zh_convert";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            case 140:
                                                                                str2 = "short_video_rec_statis";
                                                                                break;
                                                                            case 141:
                                                                                str2 = "short_video_rec_statis";
                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                break;
                                                                            default:
                                                                                switch (match) {
                                                                                    // Codes 142 and 143 are listed nowhere and reach the
                                                                                    // final throw.
                                                                                    case 144:
                                                                                        str2 = "limit_time_task";
                                                                                        break;
                                                                                    case 145:
                                                                                        str2 = "limit_time_task";
                                                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                        break;
                                                                                    default:
                                                                                        switch (match) {
                                                                                            case 146:
                                                                                                str2 = "singer_info";
                                                                                                break;
                                                                                            case 147:
                                                                                                str2 = "singer_info";
                                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                break;
                                                                                            case 148:
                                                                                                str2 = "follow_task_singer";
                                                                                                break;
                                                                                            case 149:
                                                                                                str2 = "follow_task_singer";
                                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                break;
                                                                                            default:
                                                                                                switch (match) {
                                                                                                    // Codes 150 and 151 are listed nowhere and reach the
                                                                                                    // final throw.
                                                                                                    case 152:
                                                                                                        str2 = "soldevio";
                                                                                                        break;
                                                                                                    case 153:
                                                                                                        str2 = "soldevio";
                                                                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                        break;
                                                                                                    default:
                                                                                                        switch (match) {
                                                                                                            case 154:
                                                                                                                str2 = "ai_read_record";
                                                                                                                break;
                                                                                                            case 155:
                                                                                                                str2 = "ai_read_record";
                                                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                break;
                                                                                                            default:
                                                                                                                switch (match) {
                                                                                                                    case 156:
                                                                                                                        str2 = "svccplayrate";
                                                                                                                        break;
                                                                                                                    case 157:
                                                                                                                        str2 = "svccplayrate";
                                                                                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                        break;
                                                                                                                    default:
                                                                                                                        switch (match) {
                                                                                                                            case 158:
                                                                                                                                str2 = "link_identify_paste_record";
                                                                                                                                break;
                                                                                                                            case 159:
                                                                                                                                str2 = "link_identify_paste_record";
                                                                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                break;
                                                                                                                            default:
                                                                                                                                switch (match) {
                                                                                                                                    case 160:
                                                                                                                                        str2 = "program_tags_info";
                                                                                                                                        break;
                                                                                                                                    case 161:
                                                                                                                                        str2 = "program_tags_info";
                                                                                                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                        break;
                                                                                                                                    default:
                                                                                                                                        switch (match) {
                                                                                                                                            case 162:
                                                                                                                                                str2 = "free_listen_record";
                                                                                                                                                break;
                                                                                                                                            case 163:
                                                                                                                                                str2 = "free_listen_record";
                                                                                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                break;
                                                                                                                                            default:
                                                                                                                                                switch (match) {
                                                                                                                                                    case 164:
                                                                                                                                                        str2 = "ScenePlaylists";
                                                                                                                                                        break;
                                                                                                                                                    case 165:
                                                                                                                                                        str2 = "ScenePlaylists";
                                                                                                                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                        break;
                                                                                                                                                    default:
                                                                                                                                                        switch (match) {
                                                                                                                                                            case 166:
                                                                                                                                                                str2 = "free_listen_special_record";
                                                                                                                                                                break;
                                                                                                                                                            case 167:
                                                                                                                                                                str2 = "free_listen_special_record";
                                                                                                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                break;
                                                                                                                                                            default:
                                                                                                                                                                switch (match) {
                                                                                                                                                                    case 168:
                                                                                                                                                                        str2 = "program_recommend_play_complete";
                                                                                                                                                                        break;
                                                                                                                                                                    case 169:
                                                                                                                                                                        str2 = "program_recommend_play_complete";
                                                                                                                                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                        break;
                                                                                                                                                                    default:
                                                                                                                                                                        switch (match) {
                                                                                                                                                                            case 170:
                                                                                                                                                                                str2 = "svccunlikevideo";
                                                                                                                                                                                break;
                                                                                                                                                                            case 171:
                                                                                                                                                                                str2 = "svccunlikevideo";
                                                                                                                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                                break;
                                                                                                                                                                            default:
                                                                                                                                                                                switch (match) {
                                                                                                                                                                                    case 172:
                                                                                                                                                                                        str2 = "hot_radio_expose_record";
                                                                                                                                                                                        break;
                                                                                                                                                                                    case 173:
                                                                                                                                                                                        str2 = "hot_radio_expose_record";
                                                                                                                                                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                                        break;
                                                                                                                                                                                    default:
                                                                                                                                                                                        switch (match) {
                                                                                                                                                                                            case 174:
                                                                                                                                                                                                str2 = "sharestatistics";
                                                                                                                                                                                                break;
                                                                                                                                                                                            case 175:
                                                                                                                                                                                                str2 = "sharestatistics";
                                                                                                                                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                                                break;
                                                                                                                                                                                            default:
                                                                                                                                                                                                switch (match) {
                                                                                                                                                                                                    case 176:
                                                                                                                                                                                                        str2 = "child_playlist";
                                                                                                                                                                                                        break;
                                                                                                                                                                                                    case 177:
                                                                                                                                                                                                        str2 = "child_playlist";
                                                                                                                                                                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                                                        break;
                                                                                                                                                                                                    default:
                                                                                                                                                                                                        switch (match) {
                                                                                                                                                                                                            case 178:
                                                                                                                                                                                                                str2 = "audio_book_novel_book";
                                                                                                                                                                                                                break;
                                                                                                                                                                                                            // Both 178 and 179 pass the caller's selection
                                                                                                                                                                                                            // through unchanged; no _id condition is added for
                                                                                                                                                                                                            // 179. The same shape repeats for the pairs down to
                                                                                                                                                                                                            // 220/221, except where a case builds the "_id="
                                                                                                                                                                                                            // prefix itself.
                                                                                                                                                                                                            case 179:
                                                                                                                                                                                                                str2 = "audio_book_novel_book";
                                                                                                                                                                                                                break;
                                                                                                                                                                                                            default:
                                                                                                                                                                                                                switch (match) {
                                                                                                                                                                                                                    case 180:
                                                                                                                                                                                                                        str2 = "audio_book_novel_album";
                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                    case 181:
                                                                                                                                                                                                                        str2 = "audio_book_novel_album";
                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                    default:
                                                                                                                                                                                                                        switch (match) {
                                                                                                                                                                                                                            case 182:
                                                                                                                                                                                                                                str2 = "albumexposurecount";
                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                            case 183:
                                                                                                                                                                                                                                str2 = "albumexposurecount";
                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                            default:
                                                                                                                                                                                                                                switch (match) {
                                                                                                                                                                                                                                    case 184:
                                                                                                                                                                                                                                        str2 = "audio_book_count_album";
                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                    case 185:
                                                                                                                                                                                                                                        str2 = "audio_book_count_album";
                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                    default:
                                                                                                                                                                                                                                        switch (match) {
                                                                                                                                                                                                                                            case 186:
                                                                                                                                                                                                                                                str2 = "vipSong_play_record";
                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                            case 187:
                                                                                                                                                                                                                                                str2 = "vipSong_play_record";
                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                            default:
                                                                                                                                                                                                                                                switch (match) {
                                                                                                                                                                                                                                                    case 188:
                                                                                                                                                                                                                                                        str2 = "recent_listen";
                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                    case 189:
                                                                                                                                                                                                                                                        str2 = "recent_listen";
                                                                                                                                                                                                                                                        // Code 189 restricts the delete to the uri's id,
                                                                                                                                                                                                                                                        // while its neighbours 187 and 191 do not. Whether a
                                                                                                                                                                                                                                                        // code adds the id therefore cannot be read off its
                                                                                                                                                                                                                                                        // number; check each case.
                                                                                                                                                                                                                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                    default:
                                                                                                                                                                                                                                                        switch (match) {
                                                                                                                                                                                                                                                            case 190:
                                                                                                                                                                                                                                                                str2 = "novel_book_buy";
                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                            case 191:
                                                                                                                                                                                                                                                                str2 = "novel_book_buy";
                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                            default:
                                                                                                                                                                                                                                                                switch (match) {
                                                                                                                                                                                                                                                                    case 192:
                                                                                                                                                                                                                                                                        str2 = "history_cloud";
                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                    case 193:
                                                                                                                                                                                                                                                                        str2 = "history_cloud";
                                                                                                                                                                                                                                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                    default:
                                                                                                                                                                                                                                                                        switch (match) {
                                                                                                                                                                                                                                                                            case 194:
                                                                                                                                                                                                                                                                                str2 = "history_cloud_tmp";
                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                            case 195:
                                                                                                                                                                                                                                                                                str2 = "history_cloud_tmp";
                                                                                                                                                                                                                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                            default:
                                                                                                                                                                                                                                                                                switch (match) {
                                                                                                                                                                                                                                                                                    case 196:
                                                                                                                                                                                                                                                                                        str2 = "record_audio_draft";
                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                    case 197:
                                                                                                                                                                                                                                                                                        str2 = "record_audio_draft";
                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                    default:
                                                                                                                                                                                                                                                                                        switch (match) {
                                                                                                                                                                                                                                                                                            case 198:
                                                                                                                                                                                                                                                                                                str2 = "lyric_producer";
                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                            case 199:
                                                                                                                                                                                                                                                                                                str2 = "lyric_producer";
                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                            default:
                                                                                                                                                                                                                                                                                                switch (match) {
                                                                                                                                                                                                                                                                                                    case 200:
                                                                                                                                                                                                                                                                                                        str2 = "singer_photo_album";
                                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                                    case 201:
                                                                                                                                                                                                                                                                                                        str2 = "singer_photo_album";
                                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                                    default:
                                                                                                                                                                                                                                                                                                        switch (match) {
                                                                                                                                                                                                                                                                                                            case 202:
                                                                                                                                                                                                                                                                                                                str2 = "user_status_info";
                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                            case 203:
                                                                                                                                                                                                                                                                                                                str2 = "user_status_info";
                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                            default:
                                                                                                                                                                                                                                                                                                                switch (match) {
                                                                                                                                                                                                                                                                                                                    case 204:
                                                                                                                                                                                                                                                                                                                        str2 = "my_fav_history";
                                                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                                                    case 205:
                                                                                                                                                                                                                                                                                                                        str2 = "my_fav_history";
                                                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                                                    default:
                                                                                                                                                                                                                                                                                                                        switch (match) {
                                                                                                                                                                                                                                                                                                                            case 206:
                                                                                                                                                                                                                                                                                                                                str2 = "sound_effect";
                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                            case 207:
                                                                                                                                                                                                                                                                                                                                str2 = "sound_effect";
                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                            default:
                                                                                                                                                                                                                                                                                                                                switch (match) {
                                                                                                                                                                                                                                                                                                                                    // Codes 208 and 209 are listed nowhere and reach the
                                                                                                                                                                                                                                                                                                                                    // final throw.
                                                                                                                                                                                                                                                                                                                                    case 210:
                                                                                                                                                                                                                                                                                                                                        str2 = "program_positive_play_visible";
                                                                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                                                                    case 211:
                                                                                                                                                                                                                                                                                                                                        str2 = "program_positive_play_visible";
                                                                                                                                                                                                                                                                                                                                        // 211 adds the _id condition, but the next pair,
                                                                                                                                                                                                                                                                                                                                        // 212/213, passes the selection through unchanged.
                                                                                                                                                                                                                                                                                                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                                                                    default:
                                                                                                                                                                                                                                                                                                                                        switch (match) {
                                                                                                                                                                                                                                                                                                                                            case 212:
                                                                                                                                                                                                                                                                                                                                                str2 = "history_iot_cloud";
                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                            case 213:
                                                                                                                                                                                                                                                                                                                                                str2 = "history_iot_cloud";
                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                            default:
                                                                                                                                                                                                                                                                                                                                                switch (match) {
                                                                                                                                                                                                                                                                                                                                                    case 214:
                                                                                                                                                                                                                                                                                                                                                        str2 = "novel_book_info_local";
                                                                                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                                                                                    case 215:
                                                                                                                                                                                                                                                                                                                                                        str2 = "novel_book_info_local";
                                                                                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                                                                                    default:
                                                                                                                                                                                                                                                                                                                                                        switch (match) {
                                                                                                                                                                                                                                                                                                                                                            case 216:
                                                                                                                                                                                                                                                                                                                                                                str2 = "novel_book_download";
                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                            case 217:
                                                                                                                                                                                                                                                                                                                                                                str2 = "novel_book_download";
                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                            default:
                                                                                                                                                                                                                                                                                                                                                                switch (match) {
                                                                                                                                                                                                                                                                                                                                                                    case 218:
                                                                                                                                                                                                                                                                                                                                                                        str2 = "novel_downloadtask";
                                                                                                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                                                                                                    case 219:
                                                                                                                                                                                                                                                                                                                                                                        str2 = "novel_downloadtask";
                                                                                                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                                                                                                    default:
                                                                                                                                                                                                                                                                                                                                                                        switch (match) {
                                                                                                                                                                                                                                                                                                                                                                            case 220:
                                                                                                                                                                                                                                                                                                                                                                                str2 = "vip_song_collection";
                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                            case 221:
                                                                                                                                                                                                                                                                                                                                                                                str2 = "vip_song_collection";
                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                            default:
                                                                                                                                                                                                                                                                                                                                                                                switch (match) {
                                                                                                                                                                                                                                                                                                                                                                                    case 222:
                                                                                                                                                                                                                                                                                                                                                                                        str2 = "album_multi_cover";
                                                                                                                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                                                                                                                    case 223:
                                                                                                                                                                                                                                                                                                                                                                                        str2 = "album_multi_cover";
                                                                                                                                                                                                                                                                                                                                                                                        str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                                                                                                                                                                                                                                        break;
                                                                                                                                                                                                                                                                                                                                                                                    // This last switch covers 224 to 269 with no gaps.
                                                                                                                                                                                                                                                                                                                                                                                    // Its default is the only place an unmatched code is
                                                                                                                                                                                                                                                                                                                                                                                    // rejected, so any new code has to be listed in some
                                                                                                                                                                                                                                                                                                                                                                                    // switch above that default.
                                                                                                                                                                                                                                                                                                                                                                                    default:
                                                                                                                                                                                                                                                                                                                                                                                        switch (match) {
                                                                                                                                                                                                                                                                                                                                                                                            // When two labels share one body, both codes delete
                                                                                                                                                                                                                                                                                                                                                                                            // by the caller's selection alone and the uri's id
                                                                                                                                                                                                                                                                                                                                                                                            // is never read. A single row under such a code has
                                                                                                                                                                                                                                                                                                                                                                                            // to be picked out through the selection and its
                                                                                                                                                                                                                                                                                                                                                                                            // arguments.
                                                                                                                                                                                                                                                                                                                                                                                            case 224:
                                                                                                                                                                                                                                                                                                                                                                                            case 225:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "song_author_link";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 226:
                                                                                                                                                                                                                                                                                                                                                                                            case 227:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "local_author";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 228:
                                                                                                                                                                                                                                                                                                                                                                                            case 229:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "my_bought_song";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 230:
                                                                                                                                                                                                                                                                                                                                                                                            case 231:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "ate_expose_record";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 232:
                                                                                                                                                                                                                                                                                                                                                                                            case 233:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "song_avatar";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            // 234 and 235 are separate cases because only 235
                                                                                                                                                                                                                                                                                                                                                                                            // adds the _id condition. Merging them into one
                                                                                                                                                                                                                                                                                                                                                                                            // shared body, like the pairs around them, would
                                                                                                                                                                                                                                                                                                                                                                                            // make 235 delete by the caller's selection alone.
                                                                                                                                                                                                                                                                                                                                                                                            // The same holds for 252/253, 256/257 and 268/269
                                                                                                                                                                                                                                                                                                                                                                                            // below.
                                                                                                                                                                                                                                                                                                                                                                                            case 234:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "fav_music_extend";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 235:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "fav_music_extend";
                                                                                                                                                                                                                                                                                                                                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 236:
                                                                                                                                                                                                                                                                                                                                                                                            case 237:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "history_snapshot";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 238:
                                                                                                                                                                                                                                                                                                                                                                                            case 239:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "user_recent_search";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 240:
                                                                                                                                                                                                                                                                                                                                                                                            case 241:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "listen_song_record";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 242:
                                                                                                                                                                                                                                                                                                                                                                                            case 243:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "listen_song_record_device";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 244:
                                                                                                                                                                                                                                                                                                                                                                                            case 245:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "end_play";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 246:
                                                                                                                                                                                                                                                                                                                                                                                            case 247:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "my_recycle_bin_song";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 248:
                                                                                                                                                                                                                                                                                                                                                                                            case 249:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "ai_magic_play_list";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 250:
                                                                                                                                                                                                                                                                                                                                                                                            case 251:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "play_count_v2";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 252:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "global_special_play_list";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 253:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "global_special_play_list";
                                                                                                                                                                                                                                                                                                                                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 254:
                                                                                                                                                                                                                                                                                                                                                                                            case 255:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "lbook_audio_album";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 256:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "fee_kubi_buy_info_tab";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 257:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "fee_kubi_buy_info_tab";
                                                                                                                                                                                                                                                                                                                                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 258:
                                                                                                                                                                                                                                                                                                                                                                                            case 259:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "pending_file";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 260:
                                                                                                                                                                                                                                                                                                                                                                                            case 261:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "playlist_local_sound";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 262:
                                                                                                                                                                                                                                                                                                                                                                                            case 263:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "fee_limited_listen_song_ab";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 264:
                                                                                                                                                                                                                                                                                                                                                                                            case 265:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "ai_change_voice_clip";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 266:
                                                                                                                                                                                                                                                                                                                                                                                            case 267:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "ai_voice_opus";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 268:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "song_cache_ext";
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            case 269:
                                                                                                                                                                                                                                                                                                                                                                                                str2 = "song_cache_ext";
                                                                                                                                                                                                                                                                                                                                                                                                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
                                                                                                                                                                                                                                                                                                                                                                                                break;
                                                                                                                                                                                                                                                                                                                                                                                            default:
                                                                                                                                                                                                                                                                                                                                                                                                // Every code that no switch lists ends here. That
                                                                                                                                                                                                                                                                                                                                                                                                // includes -1, which the matcher returns for an
                                                                                                                                                                                                                                                                                                                                                                                                // unregistered uri, and the gaps 17 to 19, 28 and
                                                                                                                                                                                                                                                                                                                                                                                                // 29, 142 and 143, 150 and 151, and 208 and 209. The
                                                                                                                                                                                                                                                                                                                                                                                                // throw happens before getWritableDatabase is
                                                                                                                                                                                                                                                                                                                                                                                                // called, so an unknown uri never opens or touches
                                                                                                                                                                                                                                                                                                                                                                                                // the database.
                                                                                                                                                                                                                                                                                                                                                                                                throw new IllegalArgumentException("Unknown Uri: " + uri);
                                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                }
                                                                                                                                                                                                        }
                                                                                                                                                                                                }
                                                                                                                                                                                        }
                                                                                                                                                                                }
                                                                                                                                                                        }
                                                                                                                                                                }
                                                                                                                                                        }
                                                                                                                                                }
                                                                                                                                        }
                                                                                                                                }
                                                                                                                        }
                                                                                                                }
                                                                                                        }
                                                                                                }
                                                                                        }
                                                                                }
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
        }
        // Every path that reaches this line has set str2 to a fixed table name. Only the selection
        // and its arguments come from the caller. For whole-table codes they pass through
        // unchanged, and for item codes the selection carries the "_id=" prefix built above. The
        // result is the count the database reports as removed, so zero means no row matched; it
        // never signals an unknown uri, because that case throws before this line.
        return dbHelper.getWritableDatabase().delete(str2, str, strArr);
    }

}
