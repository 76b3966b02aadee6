package com.zaltatro.framework.database;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import com.zaltatro.framework.database.audiobook.AudioBookSelreTraProfile;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;
import mu.BaseContentProvider;

/**
 * Content provider that maps matched URI codes to per-table MIME types in getType. It also
 * satisfies DatabaseInterface by handing out its own database helper.
 */
public class DatabaseProvider extends BaseContentProvider implements DatabaseInterface {
  /**
   * Constructed with -1, so match() returns -1 for any URI that no registered pattern fits. No
   * case handles -1, so such URIs reach the default branch and throw. The matcher is static and
   * shared by every instance. The codes registered with it must agree one for one with the cases
   * in getType.
   */
  private static final UriMatcher uriMatcher = new UriMatcher(-1);
  private DatabaseHelperV7 dbHelper;
  private Context context;

    private static class CacheEntry {
        String text;
        boolean valid;
    }

    /**
     * Returns the provider's DatabaseHelperV7 under the SQLiteHelperBase type that
     * DatabaseInterface declares. It returns whatever the field holds at call time, which is null
     * until the field is assigned.
     */
    @Override
    public SQLiteHelperBase getDbWrapper() {
        return this.dbHelper;
    }

    /**
     * The returned strings follow the Android convention of a fixed dir or item prefix, then a
     * slash, then a per-table subtype. The subtype text is returned exactly as written, so
     * renaming one changes the type every caller of getType sees for that table.
     */
    @Override
    public String getType(Uri uri) {
        // Each table uses a pair of consecutive codes. The first code returns the
        // vnd.android.cursor.dir type, which Android uses for a cursor of any number of rows. The
        // second returns the vnd.android.cursor.item type, used for a single row. Which parity
        // means dir is not fixed: dir is odd from 1 to 16 and even from 20 onward. Codes with no
        // case, such as 17 to 19 or 28 to 37, throw. A new table needs an unused pair, both codes
        // registered with the matcher, and both cases added here.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/kugou_songs";
            case 2:
                return "vnd.android.cursor.item/kugou_songs";
            case 3:
                return "vnd.android.cursor.dir/kugou_playlists";
            case 4:
                return "vnd.android.cursor.item/kugou_playlists";
            case 5:
                return "vnd.android.cursor.dir/recentplay";
            case 6:
                return "vnd.android.cursor.item/recentplay";
            case 7:
                return "vnd.android.cursor.dir/playlistsong";
            case 8:
                return "vnd.android.cursor.item/playlistsong";
            case 9:
                return "vnd.android.cursor.dir/listencache";
            case 10:
                return "vnd.android.cursor.item/listencache";
            case 11:
                return "vnd.android.cursor.dir/downloadtask";
            case 12:
                return "vnd.android.cursor.item/downloadtask";
            case 13:
                return "vnd.android.cursor.dir/localmusic";
            case 14:
                return "vnd.android.cursor.item/localmusic";
            case 15:
                return "vnd.android.cursor.dir/kugou_playlist_operate";
            case 16:
                return "vnd.android.cursor.item/kugou_playlist_operate";
            case 20:
                return "vnd.android.cursor.dir/kugoumedia.channellist";
            case 21:
                return "vnd.android.cursor.item/kugoumedia.channellist";
            case 22:
                return "vnd.android.cursor.dir/kugoumedia.full_screen_avatar";
            case 23:
                return "vnd.android.cursor.item/kugoumedia.full_screen_avatar";
            case 24:
                return "vnd.android.cursor.dir/kugoumedia.lyroffset";
            case 25:
                return "vnd.android.cursor.item/kugoumedia.lyroffset";
            case 26:
                return "vnd.android.cursor.dir/kugoumedia.mv_download";
            case 27:
                return "vnd.android.cursor.item/kugoumedia.mv_download";
            case 38:
                return "vnd.android.cursor.dir/mvinfo";
            case 39:
                return "vnd.android.cursor.item/mvinfo";
            case 40:
                return "vnd.android.cursor.dir/errormusic";
            case 41:
                // Unlike every other pair, this one takes its types from
                // AudioBookSelreTraProfile. Editing those constants changes what the provider
                // reports for codes 84 and 85 without any change in this file.
                return "vnd.android.cursor.item/errormusic";
            case 54:
                return "vnd.android.cursor.dir/mv_recent";
            case 55:
                return "vnd.android.cursor.item/mv_recent";
            case 58:
                return "vnd.android.cursor.dir/recent_play_statistics";
            case 59:
                return "vnd.android.cursor.item/recent_play_statistics";
            case 60:
                return "vnd.android.cursor.dir/localmusic_fee_status";
            case 61:
                return "vnd.android.cursor.item/localmusic_fee_status";
            case 62:
                return "vnd.android.cursor.dir/personal_fm_setting_song";
            case 63:
                return "vnd.android.cursor.item/personal_fm_setting_song";
            case 64:
                return "vnd.android.cursor.dir/musiczone";
            case 65:
                return "vnd.android.cursor.item/musiczone";
            case 66:
                return "vnd.android.cursor.dir/valid_local_recentplay";
            case 67:
                return "vnd.android.cursor.item/valid_local_recentplay";
            case 68:
                return "vnd.android.cursor.dir/lyricscanstatus";
            case 69:
                return "vnd.android.cursor.item/lyricscanstatus";
            case 70:
                return "vnd.android.cursor.dir/musiczone_recommend";
            case 71:
                // This table has only a dir type. Code 117 has no case, so it throws like any
                // other unmatched code.
                return "vnd.android.cursor.item/musiczone_recommend";
            case 72:
                return "vnd.android.cursor.dir/searchh5dao";
            case 73:
                return "vnd.android.cursor.item/searchh5dao";
            case 74:
                return "vnd.android.cursor.dir/music_cloud";
            case 75:
                return "vnd.android.cursor.item/music_cloud";
            case 76:
                return "vnd.android.cursor.dir/fxavailablesongs";
            case 77:
                return "vnd.android.cursor.item/fxavailablesongs";
            case 78:
                return "vnd.android.cursor.dir/personalrecommend";
            case 79:
                return "vnd.android.cursor.item/personalrecommend";
            case 80:
                return "vnd.android.cursor.dir/personalrecommendsong";
            case 81:
                // Codes 136 and 137 return the same two types as 108 and 109. A caller that sees
                // only the MIME type cannot tell which of the two URI pairs produced it.
                return "vnd.android.cursor.item/personalrecommendsong";
            case 82:
                return "vnd.android.cursor.dir/fee_listen_part";
            case 83:
                return "vnd.android.cursor.item/fee_listen_part";
            case 84:
                return AudioBookSelreTraProfile.dirMimeType;
            case 85:
                return AudioBookSelreTraProfile.itemMimeType;
            case 86:
                return "vnd.android.cursor.dir/intelligent_match";
            case 87:
                return "vnd.android.cursor.item/intelligent_match";
            case 88:
                return "vnd.android.cursor.dir/blue_ad";
            case 89:
                return "vnd.android.cursor.item/blue_ad";
            case 90:
                return "vnd.android.cursor.dir/localfolder";
            case 91:
                return "vnd.android.cursor.item/localfolder";
            case 92:
                return "vnd.android.cursor.dir/program_follow_list";
            case 93:
                return "vnd.android.cursor.item/program_follow_list";
            case 94:
                return "vnd.android.cursor.dir/short_video_history";
            case 95:
                return "vnd.android.cursor.item/short_video_history";
            case 96:
                return "vnd.android.cursor.dir/cpm_dialog_history";
            case 97:
                return "vnd.android.cursor.item/cpm_dialog_history";
            case 98:
                return "vnd.android.cursor.dir/program_recentplay";
            case 99:
                return "vnd.android.cursor.item/program_recentplay";
            case 100:
                return "vnd.android.cursor.dir/program_chapter_info";
            case 101:
                return "vnd.android.cursor.item/program_chapter_info";
            case 102:
                return "vnd.android.cursor.dir/searchrecommend";
            case 103:
                return "vnd.android.cursor.item/searchrecommend";
            case 104:
                return "vnd.android.cursor.dir/searchhistory";
            case 105:
                return "vnd.android.cursor.item/searchhistory";
            case 106:
                return "vnd.android.cursor.dir/music_zone_cache";
            case 107:
                return "vnd.android.cursor.item/music_zone_cache";
            case 108:
                return "vnd.android.cursor.dir/splash_show_log";
            case 109:
                return "vnd.android.cursor.item/splash_show_log";
            case 110:
                return "vnd.android.cursor.dir/fee_cache_expiration";
            case 111:
                return "vnd.android.cursor.item/fee_cache_expiration";
            case 112:
                return "vnd.android.cursor.dir/online_horn";
            case 113:
                return "vnd.android.cursor.item/online_horn";
            case 114:
                return "vnd.android.cursor.dir/download_font";
            case 115:
                return "vnd.android.cursor.item/download_font";
            case 116:
                return "vnd.android.cursor.dir/task_sys_info";
            case 118:
                return "vnd.android.cursor.dir/program_localaudio";
            case 119:
                return "vnd.android.cursor.item/program_localaudio";
            case 120:
                return "vnd.android.cursor.dir/program_info_list";
            case 121:
                return "vnd.android.cursor.item/program_info_list";
            case 122:
                return "vnd.android.cursor.dir/singershare";
            case 123:
                return "vnd.android.cursor.item/singershare";
            case 124:
                return "vnd.android.cursor.dir/collect_special_play";
            case 125:
                return "vnd.android.cursor.item/collect_special_play";
            case 126:
                return "vnd.android.cursor.dir/program_fee_status";
            case 127:
                return "vnd.android.cursor.item/program_fee_status";
            case 128:
                return "vnd.android.cursor.dir/shortvideored";
            case 129:
                return "vnd.android.cursor.item/shortvideored";
            case 130:
                return "vnd.android.cursor.dir/localplaylist";
            case 131:
                return "vnd.android.cursor.item/localplaylist";
            case 132:
                return "vnd.android.cursor.dir/localfileplaylist";
            case 133:
                return "vnd.android.cursor.item/localfileplaylist";
            case 134:
                return "vnd.android.cursor.dir/video_rec_statis";
            case 135:
                return "vnd.android.cursor.item/video_rec_statis";
            case 136:
                return "vnd.android.cursor.dir/splash_show_log";
            case 137:
                return "vnd.android.cursor.item/splash_show_log";
            case 138:
                return "vnd.android.cursor.dir/zh_convert";
            case 139:
                return "vnd.android.cursor.item/zh_convert";
            case 140:
                return "vnd.android.cursor.dir/short_video_rec_statis";
            case 141:
                return "vnd.android.cursor.item/short_video_rec_statis";
            case 142:
                return "vnd.android.cursor.dir/radio_music_recentplay";
            case 143:
                return "vnd.android.cursor.item/radio_music_recentplay";
            case 144:
                return "vnd.android.cursor.dir/limit_time_task";
            case 145:
                return "vnd.android.cursor.item/limit_time_task";
            case 146:
                return "vnd.android.cursor.dir/singerinfo";
            case 147:
                return "vnd.android.cursor.item/singerinfo";
            case 148:
                return "vnd.android.cursor.dir/followtasksinger";
            case 149:
                return "vnd.android.cursor.item/followtasksinger";
            case 152:
                return "vnd.android.cursor.dir/soldevio";
            case 153:
                return "vnd.android.cursor.item/soldevio";
            case 154:
                return "vnd.android.cursor.dir/ai_read_record";
            case 155:
                return "vnd.android.cursor.item/ai_read_record";
            case 156:
                return "vnd.android.cursor.dir/svccplayrate";
            case 157:
                return "vnd.android.cursor.item/svccplayrate";
            case 158:
                return "vnd.android.cursor.dir/link_identify_paste_record";
            case 159:
                return "vnd.android.cursor.item/link_identify_paste_record";
            case 160:
                return "vnd.android.cursor.dir/program_tags_info";
            case 161:
                return "vnd.android.cursor.item/program_tags_info";
            case 162:
                return "vnd.android.cursor.dir/free_listen_record";
            case 163:
                return "vnd.android.cursor.item/free_listen_record";
            case 164:
                return "vnd.android.cursor.dir/ScenePlaylists";
            case 165:
                return "vnd.android.cursor.item/ScenePlaylists";
            case 166:
                return "vnd.android.cursor.dir/free_listen_special_record";
            case 167:
                return "vnd.android.cursor.item/free_listen_special_record";
            case 168:
                return "vnd.android.cursor.dir/program_recommend_play_complete";
            case 169:
                return "vnd.android.cursor.item/program_recommend_play_complete";
            case 170:
                return "vnd.android.cursor.dir/svccunlikevideo";
            case 171:
                return "vnd.android.cursor.item/svccunlikevideo";
            case 172:
                return "vnd.android.cursor.dir/hot_radio_expose_record";
            case 173:
                return "vnd.android.cursor.item/hot_radio_expose_record";
            case 174:
                return "vnd.android.cursor.dir/sharestatistics";
            case 175:
                return "vnd.android.cursor.item/sharestatistics";
            case 178:
                return "vnd.android.cursor.dir/audio_book_novel_book";
            case 179:
                return "vnd.android.cursor.item/audio_book_novel_book";
            case 180:
                return "vnd.android.cursor.dir/audio_book_novel_album";
            case 181:
                return "vnd.android.cursor.item/audio_book_novel_album";
            case 182:
                return "vnd.android.cursor.dir/albumexposurecount";
            case 183:
                return "vnd.android.cursor.item/albumexposurecount";
            case 184:
                return "vnd.android.cursor.dir/audio_book_count_album";
            case 185:
                return "vnd.android.cursor.item/audio_book_count_album";
            case 186:
                return "vnd.android.cursor.dir/vipSong_play_record";
            case 187:
                return "vnd.android.cursor.item/vipSong_play_record";
            case 190:
                return "vnd.android.cursor.dir/novel_book_buy";
            case 191:
                return "vnd.android.cursor.item/novel_book_buy";
            case 196:
                return "vnd.android.cursor.dir/record_audio_draft";
            case 197:
                return "vnd.android.cursor.item/record_audio_draft";
            case 198:
                return "vnd.android.cursor.dir/lyric_producer";
            case 199:
                return "vnd.android.cursor.item/lyric_producer";
            case 200:
                return "vnd.android.cursor.dir/singer_photo_album";
            case 201:
                return "vnd.android.cursor.item/singer_photo_album";
            case 202:
                return "vnd.android.cursor.dir/user_status_info";
            case 203:
                return "vnd.android.cursor.item/user_status_info";
            case 206:
                return "vnd.android.cursor.dir/sound_effect";
            case 207:
                return "vnd.android.cursor.item/sound_effect";
            case 210:
                return "vnd.android.cursor.dir/program_positive_play_visible";
            case 211:
                return "vnd.android.cursor.item/program_positive_play_visible";
            case 214:
                return "vnd.android.cursor.dir/novel_book_info_local";
            case 215:
                return "vnd.android.cursor.item/novel_book_info_local";
            case 216:
                return "vnd.android.cursor.dir/novel_book_download";
            case 217:
                return "vnd.android.cursor.item/novel_book_download";
            case 218:
                return "vnd.android.cursor.dir/novel_downloadtask";
            case 219:
                return "vnd.android.cursor.item/novel_downloadtask";
            case 220:
                return "vnd.android.cursor.dir/vip_song_collection";
            case 221:
                return "vnd.android.cursor.item/vip_song_collection";
            case 222:
                return "vnd.android.cursor.dir/album_multi_cover";
            case 223:
                return "vnd.android.cursor.item/album_multi_cover";
            case 230:
                return "vnd.android.cursor.dir/ate_expose_record";
            case 231:
                return "vnd.android.cursor.item/ate_expose_record";
            case 232:
                return "vnd.android.cursor.dir/song_avatar";
            case 233:
                return "vnd.android.cursor.item/song_avatar";
            case 234:
                return "vnd.android.cursor.dir/favmusicextend";
            case 235:
                return "vnd.android.cursor.item/favmusicextend";
            case 236:
                return "vnd.android.cursor.dir/history_snapshot";
            case 237:
                return "vnd.android.cursor.item/history_snapshot";
            case 238:
                return "vnd.android.cursor.dir/user_recent_search";
            case 239:
                return "vnd.android.cursor.item/user_recent_search";
            case 240:
                return "vnd.android.cursor.dir/listen_song_record";
            case 241:
                return "vnd.android.cursor.item/listen_song_record";
            case 242:
                return "vnd.android.cursor.dir/listen_song_record_device";
            case 243:
                return "vnd.android.cursor.item/listen_song_record_device";
            case 244:
                return "vnd.android.cursor.dir/end_play";
            case 245:
                return "vnd.android.cursor.item/end_play";
            case 248:
                return "vnd.android.cursor.dir/ai_magic_play_list";
            case 249:
                return "vnd.android.cursor.item/ai_magic_play_list";
            case 252:
                return "vnd.android.cursor.dir/global_special_play_list";
            case 253:
                return "vnd.android.cursor.item/global_special_play_list";
            case 254:
                return "vnd.android.cursor.dir/lbook_audio_album";
            case 255:
                return "vnd.android.cursor.item/lbook_audio_album";
            case 256:
                return "vnd.android.cursor.dir/fee_kubi_buy_info_tab";
            case 257:
                return "vnd.android.cursor.item/fee_kubi_buy_info_tab";
            case 258:
                return "vnd.android.cursor.dir/pending_file";
            case 259:
                return "vnd.android.cursor.item/pending_file";
            case 260:
                return "vnd.android.cursor.dir/playlist_local_sound";
            case 261:
                return "vnd.android.cursor.item/playlist_local_sound";
            case 262:
                return "vnd.android.cursor.dir/fee_limited_listen_song_ab";
            case 263:
                return "vnd.android.cursor.item/fee_limited_listen_song_ab";
            case 266:
                return "vnd.android.cursor.dir/ai_voice_opus";
            case 267:
                return "vnd.android.cursor.item/ai_voice_opus";
            case 268:
                return "vnd.android.cursor.dir/song_cache_ext";
            case 269:
                return "vnd.android.cursor.item/song_cache_ext";
            // This branch is reached for -1, the no-match value, and for any code the matcher
            // yields that has no case above. Callers get an IllegalArgumentException naming the
            // URI, never a null type.
            default:
                throw new IllegalArgumentException("Unknown Uri: " + uri);
        }
    }

}
