package com.zaltatro.framework.database;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.text.TextUtils;

import app.logging.Logger2;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.audiobook.AudioBookSelreTraProfile;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.download.DownloadFile;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import provider.BaseContentProvider;

/**
 * @description 数据库ContentProvider封装实现
 */
public class DatabaseProvider extends BaseContentProvider implements
        DatabaseInterface {
    /**
     * Each constant is the code UriMatcher.match returns for one registered path. A code must be
     * unique across every path in the matcher, but the numbers need not follow declaration order.
     * As a rule, the TABLE code is even and the ITEM code for the "/#" form is TABLE + 1, for
     * example 1/2 or 268/269.
     */
    private static final int KUGOUSONG_TABLE = 1;// 歌曲库
    private static final int KUGOUSONG_ITEM = 2;

    private static final int KUGOUPLAYLIST_TABLE = 3;// 播放列表
    private static final int KUGOUPLAYLIST_ITEM = 4;

    private static final int KUGOURECENTPLAY_TABLE = 5;// 最近播放表
    private static final int KUGOURECENTPLAY_ITEM = 6;

    private static final int KUGOUOPERATEPLAYLIST_TABLE = 15;// 播放列表操作
    private static final int KUGOUOPERATEPLAYLIST_ITEM = 16;

    private static final int LOCALMUSIC_TABLE = 13;// 本地歌曲表
    private static final int LOCALMUSIC_ITEM = 14;

    private static final int PLAYLIST_SONG_TABLE = 7; //playlist
    private static final int PLAYLIST_SONG_ITEM = 8;

    private static final int LISTEN_CACHE_TABLE = 9; // 听歌缓存
    private static final int LISTEN_CACHE_ITEM = 10;

    private static final int DOWNLOAD_TASK_TABLE = 11;   // 下载任务
    private static final int DOWNLOAD_TASK_ITEM = 12;

    private static final int MV_INFO_TABLE = 38;   // mv信息表
    private static final int MV_INFO_ITEM = 39;

    private static final int ERROR_MUSIC_TABLE = 40;
    private static final int ERROR_MUSIC_ITEM = 41;

    private static final int CHANNEL_LISTS_TABLE = 20;
    private static final int CHANNEL_LISTS_ITEM = 21;

    private static final int FULL_SCREEN_AVATAR_TABLE = 22;
    private static final int FULL_SCREEN_AVATAR_ITEM = 23;

    private static final int LYR_OFFSETS_TABLE = 24;
    private static final int LYR_OFFSETS_ITEM = 25;

    private static final int MV_DOWNLOADS_TABLE = 26;
    private static final int MV_DOWNLOADS_ITEM = 27;

    private static final int MEDIA_STORE_OPEN = 28;
    private static final int MEDIA_STORE_END = 29;

    private static final int MUSIC_HUNTER_RECORD_TABLE = 30;
    private static final int MUSIC_HUNTER_RECORD_ITEM = 31;

    private static final int LOCAL_ALBUM_TABLE = 32;
    private static final int LOCAL_ALBUM_ITEM = 33;

    private static final int TOP_TEN_THOUSAND_TABLE = 34;
    private static final int TOP_TEN_THOUSAND_ITEM = 35;

    private static final int LYRIC_FILE_INFO_TABLE = 36;
    private static final int LYRIC_FILE_INFO_ITEM = 37;

    private static final int PLAYER_CD_AD_TABLE = 42;
    private static final int PLAYER_CD_AD_ITEM = 43;

    private static final int RECENTPLAYLIST_TABLE = 44;
    private static final int RECENTPLAYLIST_ITEM = 45;

    private static final int UGCTASK_TABLE = 46;
    private static final int UGCTASK_ITEM = 47;

    private static final int AUDIO_CLIMAX_TABLE = 48;
    private static final int AUDIO_CLIMAX_ITEM = 49;

    private static final int AUTHOR_ID_TABLE = 50;
    private static final int AUTHOR_ID_ITEM = 51;

    private static final int AUTHOR_INFO_TABLE = 52;
    private static final int AUTHOR_INFO_ITEM = 53;

    private static final int MV_RECENT_TABLE = 54;
    private static final int MV_RECENT_ITEM = 55;

    private static final int ALBUM_AVATAR_TABLE = 56;
    private static final int ALBUM_AVATAR_ITEM = 57;

    private static final int RECENT_PLAY_STATISTICS_TABLE = 58;
    private static final int RECENT_PLAY_STATISTICS_ITEM = 59;

    private static final int LOCAL_MUSIC_FEE_STATUS_TABLE = 60;
    private static final int LOCAL_MUSIC_FEE_STATUS_ITEM = 61;
    /**
     * This code has no ITEM partner declared next to it, and 63 is not declared.
     */
    private static final int PERSONAL_FM_SETTING_SONG_KEY2 = 62;

    private static final int MUSIC_ZONE_TABLE = 64;
    private static final int MUSIC_ZONE_ITEM = 65;
    private static final int VALID_LOCAL_RECENTPLAY_TABLE = 66;
    private static final int VALID_LOCAL_RECENTPLAY_ITEM = 67;
    private static final int LYRIC_SCAN_STATUS_TABLE = 68;
    private static final int LYRIC_SCAN_STATUS_ITEM = 69;
    private static final int MUSIC_ZONE_RECOMMEND_TABLE = 70;
    private static final int MUSIC_ZONE_RECOMMEND_ITEM = 71;
    public static final int SEARCH_H5_DAO_TABLE = 72;
    public static final int SEARCH_H5_DAO_ITEM = 73;
    public static final int MY_CLOUD_MUSIC_TABLE = 74;
    public static final int MY_CLOUD_MUSIC_ITEM = 75;


    private static final int FX_AVAILABLE_SONGS_TABLE = 76;
    private static final int FX_AVAILABLE_SONGS_ITEM = 77;



    public static final int PERSONAL_RECOMMEND_TABLE = 78;
    public static final int PERSONAL_RECOMMEND_ITEM = 79;

    public static final int PERSONAL_RECOMMEND_SONGS_TABLE = 80;
    public static final int PERSONAL_RECOMMEND_SONGS_ITEM = 81;

    public static final int FEE_LISTEN_PART_TABLE = 82;
    public static final int FEE_LISTEN_PART_ITEM = 83;

    public static final int AUDIO_BOOK_TABLE = 84;
    public static final int AUDIO_BOOK_ITEM = 85;

    public static final int INTELLIGENT_MATCH_TABLE = 86;
    public static final int INTELLIGENT_MATCH_ITEM = 87;

    public static final int BLUE_AD_TABLE = 88;
    public static final int BLUE_AD_ITEM = 89;
    private static final int LOCAL_FOLDER_TABLE = 90;
    private static final int LOCAL_FOLDER_ITEM = 91;
    private static final int PROGRAM_FOLLOW_LIST_TABLE = 92;
    private static final int PROGRAM_FOLLOW_LIST_ITEM = 93;
    /**
     * Codes 96–101 are declared before 116, and 102–115 come after it. Only uniqueness matters, so
     * a new code should be checked against the whole list, not just its neighbours.
     */
    public static final int CPM_DIALOG_TABLE = 96;
    public static final int CPM_DIALOG_ITEM = 97;
    /**
     * Matched by the "program_recentplay" paths.
     */
    public static final int PROGRAM_RECNETPLAY_TABLE = 98;
    public static final int PROGRAM_RECNETPLAY_ITEM = 99;
    public static final int PROGRAM_CHAPTER_TABLE = 100;
    public static final int PROGRAM_CHAPTER_ITEM = 101;
    public static final int TASK_SYSTEM_TABLE = 116;
    public static final int TASK_SYSTEM_ITEM = 117;
    private static final int SEARCH_RECOMMEND_TABLE = 102;
    private static final int SEARCH_RECOMMEND_ITEM = 103;
    private static final int SEARCH_HISTORY_TABLE = 104;
    private static final int SEARCH_HISTORY_ITEM = 105;
    private static final int SEARCH_MUSIC_ZONE_CACHE_TABLE = 106;
    private static final int SEARCH_MUSIC_ZONE_CACHE_ITEM = 107;

    private static final int KG_SPLASH_SHOW_LOG_TABLE = 108;
    private static final int KG_SPLASH_SHOW_LOG_ITEM = 109;
    private static final int PLAYER_FEE_CACHE_EXPIRATION_TABLE = 110;
    private static final int PLAYER_FEE_CACHE_EXPIRATION_ITEM = 111;
    //短视频
    private static final int KG_SHORT_VIDEO_HISTORY_TABLE = 94;
    private static final int KG_SHORT_VIDEO_HISTORY_ITEM = 95;

    private static final int ONLINE_HORN_TABLE = 112;
    private static final int ONLINE_HORN_ITEM = 113;

    private static final int DOWNLOAD_FONT_TABLE = 114;
    private static final int DOWNLOAD_FONT_ITEM = 115;

    private static final int PROGRAM_LOCALAUDIO_TABLE = 118;
    private static final int PROGRAM_LOCALAUDIO_ITEM = 119;

    private static final int PROGRAM_ID_NAME_TABLE = 120;
    private static final int PROGRAM_ID_NAME_ITEM = 121;

    private static final int SINGER_SHARE_TABLE = 122;
    private static final int SINGER_SHARE_ITEM = 123;

    private static final int KG_COLLECT_SPECIAL_PLAY_TABLE = 124;
    private static final int KG_COLLECT_SPECIAL_PLAY_ITEM = 125;

    private static final int PROGRAM_FEE_STATUS_TABLE = 126;
    private static final int PROGRAM_FEE_STATUS_ITEM = 127;

    private static final int KG_SHORT_VIDEO_RED_TABLE = 128;
    private static final int KG_SHORT_VIDEO_RED_ITEM = 129;

    public static final int LOCAL_PLAYLIST_TABLE = 130;
    public static final int LOCAL_PLAYLIST_ITEM = 131;

    private static final int LOCAL_FILE_PLAYLIST_TABLE = 132;
    private static final int LOCAL_FILE_PLAYLIST_ITEM = 133;

    //视频推荐统计
    private static final int VIDEO_REC_STATIS_TABLE = 134;
    private static final int VIDEO_REC_STATIS_ITEM = 135;
    //装机广告显示记录
    private static final int ZHUANGJI_AD_SHOW_LOG_TABLE = 136;
    private static final int ZHUANGJI_AD_SHOW_LOG_ITEM = 137;


    private static final int LOCAL_ZH_CONVERT_TABLE = 138;
    private static final int LOCAL_ZH_CONVERT_ITEM = 139;

    //短视频推荐相关日志
    private static final int SHORT_VIDEO_REC_STATIS_TABLE = 140;

    private static final int RADIO_MUSIC_RECENT_PLAY_TABLE = 142;
    private static final int RADIO_MUSIC_RECENT_PLAY_ITEM = 143;

    private static final int LIMIT_TIME_TASK_TABLE = 144;
    private static final int LIMIT_TIME_TASK_ITEM = 145;

    public static final int SINGER_INFO_TABLE = 146;
    public static final int SINGER_INFO_ITEM = 147;

    public static final int FOLLOW_TASK_SINGER_TABLE = 148;
    public static final int FOLLOW_TASK_SINGER_ITEM = 149;

    /**
     * The table code for the "soldevio" path, despite the TAKE suffix; 150 and 151 are not
     * declared.
     */
    private static final int ILYRICS_SCORE_TAKE = 152;
    private static final int ILYRICS_SCORE_ITEM = 153;

    public static final int AI_READ_RECORD_TABLE = 154;
    public static final int AI_READ_RECORD_ITEM = 155;

    public static final int KG_SVCC_PLAY_RATE_TABLE = 156;
    public static final int KG_SVCC_PLAY_RATE_ITEM = 157;

    public static final int LINK_IDENTIFY_PASTE_RECORD_TABLE = 158;
    public static final int LINK_IDENTIFY_PASTE_RECORD_ITEM = 159;

    public static final int PROGRAM_TAGS_INFO_TABLE = 160;
    public static final int PROGRAM_TAGS_INFO_ITEM = 161;

    public static final int FREE_LISTEN_RECORD_TABLE = 162;
    public static final int FREE_LISTEN_RECORD_ITEM = 163;

    public static final int FREE_LISTEN_SPECIAL_RECORD_TABLE = 166;
    public static final int FREE_LISTEN_SPECIAL_RECORD_ITEM = 167;

    public static final int SCENE_PLAY_RECORD_TABLE = 164;
    public static final int SCENE_PLAY_RECORD_ITEM = 165;

    public static final int PROGRAM_RECOMMEND_PLAY_COMPLETE_TABLE = 168;
    public static final int PROGRAM_RECOMMEND_PLAY_COMPLETE_ITEM = 169;

    public static final int SVCC_UNLIKE_VIDEOS_TABLE = 170;
    public static final int SVCC_UNLIKE_VIDEOS_ITEM = 171;

    public static final int HOT_RADIO_EXPOSE_RECORD_TABLE = 172;
    public static final int HOT_RADIO_EXPOSE_RECORD_ITEM = 173;

    public static final int SHARE_STATISTICS_TABLE = 174;
    public static final int SHARE_STATISTICS_ITEM = 175;

    public static final int CHILD_PLAYLIST_TABLE = 176;
    public static final int CHILD_PLAYLIST_ITEM = 177;

    private static final int AUDIO_BOOK_NOVEL_BOOK_TABLE = 178;
    private static final int AUDIO_BOOK_NOVEL_BOOK_ITEM = 179;

    private static final int AUDIO_BOOK_NOVEL_ALBUM_TABLE = 180;
    private static final int AUDIO_BOOK_NOVEL_ALBUM_ITEM = 181;

    public static final int ALBUM_EXPOSURE_COUNT_TABLE = 182;
    public static final int ALBUM_EXPOSURE_COUNT_ITEM = 183;

    public static final int AUDIO_BOOK_COUNT_TABLE = 184;
    public static final int AUDIO_BOOK_COUNT_ITEM = 185;

    /**
     * Matched by the "record_audio_draft" paths, not by a path named after the constant.
     */
    public static final int COLLECTION_AUDITION_ITEM_TABLE = 196;
    public static final int COLLECTION_AUDITION_ITEM_ITEM = 197;

    public static final int VIP_SONG_PLAY_RECORD_TABLE = 186;
    public static final int VIP_SONG_PLAY_RECORD_ITEM = 187;

    public static final int RECENT_LISTEN_TABLE = 188;
    public static final int RECENT_LISTEN_ITEM = 189;

    public static final int READ_BOOK_BUY_TABLE = 190;
    public static final int READ_BOOK_BUY_ITEM = 191;

    public static final int HISTORY_CLOUD_TABLE = 192;
    public static final int HISTORY_CLOUD_ITEM = 193;

    public static final int HISTORY_CLOUD_TMP_TABLE = 194;
    public static final int HISTORY_CLOUD_TMP_ITEM = 195;

    /**
     * Matched by the "lyric_producer" paths; KEY is the code for the "/#" form.
     */
    public static final int LRC_ONLINE_CACHE_TABLE = 198;
    public static final int LRC_ONLINE_CACHE_KEY = 199;

    public static final int SINGER_PHOTO_ALBUM_TABLE = 200;
    public static final int SINGER_PHOTO_ALBUM_ITEM = 201;

    public static final int USER_STATUS_INFO_TABLE = 202;
    public static final int USER_STATUS_INFO_ITEM = 203;

    public static final int MY_FAV_HISTORY_TABLE = 204;
    public static final int MY_FAV_HISTORY_ITEM = 205;

    public static final int SE_INFO_TABLE = 206;
    public static final int SE_INFO_ITEM = 207;

    public static final int PROGRAM_POSITIVE_PLAY_VISIBLE_TABLE = 210;
    public static final int PROGRAM_POSITIVE_PLAY_VISIBLE_ITEM = 211;

    public static final int HISTORY_IOT_CLOUD_TABLE = 212;
    public static final int HISTORY_IOT_CLOUD_ITEM = 213;

    public static final int NOVEL_BOOK_INFO_LOCAL_TABLE = 214;
    public static final int NOVEL_BOOK_INFO_LOCAL_ITEM = 215;

    public static final int NOVEL_BOOK_DOWNLOAD_TABLE = 216;
    public static final int NOVEL_BOOK_DOWNLOAD_ITEM = 217;

    public static final int NOVEL_DOWNLOADTASK_TABLE = 218;
    public static final int NOVEL_DOWNLOADTASK_ITEM = 219;

    public static final int VIPSONG_COLLECTION_TABLE = 220;
    public static final int VIPSONG_COLLECTION_ITEM = 221;
 /**
     *  专辑多图片
     */
    public static final int ALBUM_MULTI_COVER_TABLE = 222;
    public static final int ALBUM_MULTI_COVER_ITEM = 223;
    /**
     * 歌曲多作者关系表
     */
    public static final int SONG_AUTHOR_LINK_TABLE = 224;
    public static final int SONG_AUTHOR_LINK_ITEM = 225;

    /**
     * 作者信息表
     */
    public static final int LOCAL_AUTHOR_TABLE = 226;
    public static final int LOCAL_AUTHOR_ITEM = 227;

    /**
     * 用户已购歌曲
     */
    public static final int MY_BOUGHT_SONG_TABLE = 228;
    public static final int MY_BOUGHT_SONG_ITEM = 229;


    public static final int ATE_EXPOSE_RECORD_TABLE = 230;
    public static final int ATE_EXPOSE_RECORD_ITEM = 231;

    public static final int SONG_AVATAR_TABLE = 232;
    public static final int SONG_AVATAR_ITEM = 233;

    public static final int FAV_MUSIC_EXTEND_TABLE = 234;
    public static final int FAV_MUSIC_EXTEND_ITEM = 235;

    public static final int HISTORY_SNAPSHOT_TABLE = 236;
    public static final int HISTORY_SNAPSHOT_ITEM = 237;

    public static final int USER_RECENT_SEARCH_TABLE = 238;
    public static final int USER_RECENT_SEARCH_ITEM = 239;

    public static final int LISTEN_SONG_RECORD_TABLE = 240;
    public static final int LISTEN_SONG_RECORD_ITEM = 241;

    public static final int LISTEN_SONG_RECORD_DEVICE_TABLE = 242;
    public static final int LISTEN_SONG_RECORD_DEVICE_ITEM = 243;

    public static final int END_PLAY_TABLE = 244;
    public static final int END_PLAY_ITEM = 245;

    public static final int MY_RECYCLE_BIN_SONG_TABLE = 246;
    public static final int MY_RECYCLE_BIN_SONG_ITEM = 247;

    public static final int AI_MAGIC_PLAY_LIST_TABLE = 248;
    public static final int AI_MAGIC_PLAY_LIST_ITEM = 249;

    public static final int KG_PLAY_COUNT_TABLE = 250;
    public static final int KG_PLAY_COUNT_ITEM = 251;

    public static final int GLOBAL_SPECIAL_PLAY_LIST_TABLE = 252;
    public static final int GLOBAL_SPECIAL_PLAY_LIST_ITEM = 253;

    /**
     * Only the table form of "lbook_audio_album" is registered, so 255 is not declared.
     */
    public static final int LBOOK_AUDIO_ALBUM_TABLE = 254;

    public static final int FEE_KUBI_BUY_INFO_TAB_TABLE = 256;
    public static final int FEE_KUBI_BUY_INFO_TAB_ITEM = 257;

    public static final int PENDING_FILE_TABLE = 258;
    public static final int PENDING_FILE_ITEM = 259;

    public static final int PLAYLIST_LOCAL_SOUND_TABLE = 260;
    public static final int PLAYLIST_LOCAL_SOUND_ITEM = 261;

    public static final int FEE_LIMITED_LISTEN_SONG_AB_TABLE = 262;
    public static final int FEE_LIMITED_LISTEN_SONG_AB_ITEM = 263;

    public static final int AI_SOUND_CLIP_TABLE = 264;
    public static final int AI_SOUND_CLIP_ITEM = 265;

    public static final int AI_OPUS_TABLE = 266;
    public static final int AI_OPUS_ITEM = 267;
    
    /**
     * The item code is declared before its table code; the pair is still 268/269.
     */
    public static final int SONG_CACHE_EXT_IEM = 269;
    public static final int SONG_CACHE_EXT_TABLE = 268;

    /**
     * The root starts as NO_MATCH, so match() returns -1 for any URI whose authority and path were
     * not added below. The matcher is static and filled once in the static block, before any
     * instance can call match().
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // 添加压入的URI
        String authority = CommonProfile.authority;
        // "#" matches one path segment made only of digits. "kugou_songs/12" gives KUGOUSONG_ITEM,
        // while "kugou_songs/abc" gives no match.
        uriMatcher.addURI(authority, "kugou_songs", KUGOUSONG_TABLE);
        uriMatcher.addURI(authority, "kugou_songs/#", KUGOUSONG_ITEM);

        uriMatcher.addURI(authority, "kugou_playlists", KUGOUPLAYLIST_TABLE);
        uriMatcher.addURI(authority, "kugou_playlists/#", KUGOUPLAYLIST_ITEM);

        uriMatcher.addURI(authority, "recentplay", KUGOURECENTPLAY_TABLE);
        uriMatcher.addURI(authority, "recentplay/#", KUGOURECENTPLAY_ITEM);

        uriMatcher.addURI(authority, "localmusic", LOCALMUSIC_TABLE);
        uriMatcher.addURI(authority, "localmusic/#", LOCALMUSIC_ITEM);

        uriMatcher.addURI(authority, "playlistsong", PLAYLIST_SONG_TABLE);
        uriMatcher.addURI(authority, "playlistsong/#", PLAYLIST_SONG_ITEM);

        uriMatcher.addURI(authority, "listencache", LISTEN_CACHE_TABLE);
        uriMatcher.addURI(authority, "listencache/#", LISTEN_CACHE_ITEM);

        uriMatcher.addURI(authority, "downloadtask", DOWNLOAD_TASK_TABLE);
        uriMatcher.addURI(authority, "downloadtask/#", DOWNLOAD_TASK_ITEM);

        uriMatcher.addURI(authority, "kugou_playlist_operate", KUGOUOPERATEPLAYLIST_TABLE);
        uriMatcher.addURI(authority, "kugou_playlist_operate/#", KUGOUOPERATEPLAYLIST_ITEM);

        uriMatcher.addURI(authority, "mvinfo", MV_INFO_TABLE);
        uriMatcher.addURI(authority, "mvinfo/#", MV_INFO_ITEM);

        uriMatcher.addURI(authority, "errormusic", ERROR_MUSIC_TABLE);
        uriMatcher.addURI(authority, "errormusic/#", ERROR_MUSIC_ITEM);

        // The paths from here down to "end" are added under the media authority. They match only
        // with that authority, so codes 20–29 never come back for a URI built on the main
        // authority.
        String mediaAuthority = KugouMedia.mediaAuthority;
        uriMatcher.addURI(mediaAuthority, "channellists", CHANNEL_LISTS_TABLE);
        uriMatcher.addURI(mediaAuthority, "channellists/#", CHANNEL_LISTS_ITEM);

        uriMatcher.addURI(mediaAuthority, "full_screen_avatar", FULL_SCREEN_AVATAR_TABLE);
        uriMatcher.addURI(mediaAuthority, "full_screen_avatar/#", FULL_SCREEN_AVATAR_ITEM);

        uriMatcher.addURI(mediaAuthority, "lyroffsets", LYR_OFFSETS_TABLE);
        uriMatcher.addURI(mediaAuthority, "lyroffsets/#", LYR_OFFSETS_ITEM);

        uriMatcher.addURI(mediaAuthority,"mv_downloads",MV_DOWNLOADS_TABLE);
        uriMatcher.addURI(mediaAuthority,"mv_downloads/#",MV_DOWNLOADS_ITEM);

        // "open" and "end" have no "/#" form, so they match only as bare paths.
        uriMatcher.addURI(mediaAuthority,"open",MEDIA_STORE_OPEN);
        uriMatcher.addURI(mediaAuthority,"end",MEDIA_STORE_END);

        // The remaining paths go back to the main authority.
        uriMatcher.addURI(authority,"music_hunter_record",MUSIC_HUNTER_RECORD_TABLE);
        uriMatcher.addURI(authority,"music_hunter_record/#",MUSIC_HUNTER_RECORD_ITEM);

        uriMatcher.addURI(authority,"localalbum", LOCAL_ALBUM_TABLE);
        uriMatcher.addURI(authority,"localalbum/#", LOCAL_ALBUM_ITEM);

        uriMatcher.addURI(authority,"toptenthousand",TOP_TEN_THOUSAND_TABLE);
        uriMatcher.addURI(authority,"toptenthousand/#",TOP_TEN_THOUSAND_ITEM);
        uriMatcher.addURI(authority,"lyriclist",LYRIC_FILE_INFO_TABLE);
        uriMatcher.addURI(authority,"lyriclist/#",LYRIC_FILE_INFO_ITEM);

        uriMatcher.addURI(authority,"player_cd_ad",PLAYER_CD_AD_TABLE);
        uriMatcher.addURI(authority,"player_cd_ad/#",PLAYER_CD_AD_ITEM);

        uriMatcher.addURI(authority,"recentplaylist",RECENTPLAYLIST_TABLE);
        uriMatcher.addURI(authority,"recentplaylist/#",RECENTPLAYLIST_ITEM);

        uriMatcher.addURI(authority,"ugctask",UGCTASK_TABLE);
        uriMatcher.addURI(authority,"ugctask/#",UGCTASK_ITEM);

        uriMatcher.addURI(authority,"audioclimax",AUDIO_CLIMAX_TABLE);
        uriMatcher.addURI(authority,"audioclimax/#",AUDIO_CLIMAX_ITEM);

        uriMatcher.addURI(authority, "authorid",AUTHOR_ID_TABLE );
        uriMatcher.addURI(authority,"authorid/#",AUTHOR_ID_ITEM );

        uriMatcher.addURI(authority, "author_info", AUTHOR_INFO_TABLE);
        uriMatcher.addURI(authority, "author_info/#", AUTHOR_INFO_ITEM);

        uriMatcher.addURI(authority, "mv_recent", MV_RECENT_TABLE);
        uriMatcher.addURI(authority, "mv_recent/#", MV_RECENT_ITEM);

        uriMatcher.addURI(authority, "album_avatar", ALBUM_AVATAR_TABLE);
        uriMatcher.addURI(authority, "album_avatar/#", ALBUM_AVATAR_ITEM);

        uriMatcher.addURI(authority, "recent_play_statistics", RECENT_PLAY_STATISTICS_TABLE);
        uriMatcher.addURI(authority, "recent_play_statistics/#", RECENT_PLAY_STATISTICS_ITEM);

        uriMatcher.addURI(authority, "localmusic_fee_status", LOCAL_MUSIC_FEE_STATUS_TABLE);
        uriMatcher.addURI(authority, "localmusic_fee_status/#", LOCAL_MUSIC_FEE_STATUS_ITEM);

        uriMatcher.addURI(authority, "personal_fm_setting_song_after_896", PERSONAL_FM_SETTING_SONG_KEY2);
        uriMatcher.addURI(authority, "personal_fm_setting_song_after_896/#", MV_RECENT_ITEM);

        uriMatcher.addURI(authority, "musiczone", MUSIC_ZONE_TABLE);
        uriMatcher.addURI(authority, "musiczone/#", MUSIC_ZONE_ITEM);

        uriMatcher.addURI(authority, "valid_local_recentplay", VALID_LOCAL_RECENTPLAY_TABLE);
        uriMatcher.addURI(authority, "valid_local_recentplay/#", VALID_LOCAL_RECENTPLAY_ITEM);

        uriMatcher.addURI(authority, "lyricscanstatus", LYRIC_SCAN_STATUS_TABLE);
        uriMatcher.addURI(authority, "lyricscanstatus/#", LYRIC_SCAN_STATUS_ITEM);

        uriMatcher.addURI(authority, "musiczone_recommend", MUSIC_ZONE_RECOMMEND_TABLE);
        uriMatcher.addURI(authority, "musiczone_recommend/#", MUSIC_ZONE_RECOMMEND_ITEM);

        uriMatcher.addURI(authority, "searchh5dao", SEARCH_H5_DAO_TABLE);
        uriMatcher.addURI(authority, "searchh5dao/#", SEARCH_H5_DAO_ITEM);

        uriMatcher.addURI(authority, "music_cloud", MY_CLOUD_MUSIC_TABLE);
        uriMatcher.addURI(authority, "music_cloud/#", MY_CLOUD_MUSIC_ITEM);

        uriMatcher.addURI(authority, "fxavailablesongs", FX_AVAILABLE_SONGS_TABLE);
        uriMatcher.addURI(authority, "fxavailablesongs/#", FX_AVAILABLE_SONGS_ITEM);

        uriMatcher.addURI(authority, "personalrecommend", PERSONAL_RECOMMEND_TABLE);
        uriMatcher.addURI(authority, "personalrecommend/#", PERSONAL_RECOMMEND_ITEM);



        uriMatcher.addURI(authority, "personalrecommendsong", PERSONAL_RECOMMEND_SONGS_TABLE);
        uriMatcher.addURI(authority, "personalrecommendsong/#", PERSONAL_RECOMMEND_SONGS_ITEM);

        uriMatcher.addURI(authority, "fee_listen_part", FEE_LISTEN_PART_TABLE);
        uriMatcher.addURI(authority, "fee_listen_part/#", FEE_LISTEN_PART_ITEM);

        // 听书记录
        uriMatcher.addURI(authority, AudioBookSelreTraProfile.tableName, AUDIO_BOOK_TABLE);
        // This path is taken from the profile's table name, so changing that constant also changes
        // the URI callers must use.
        uriMatcher.addURI(authority, AudioBookSelreTraProfile.tableName + "/#", AUDIO_BOOK_ITEM);

        // intelligent_match
        uriMatcher.addURI(authority, "intelligent_match", INTELLIGENT_MATCH_TABLE);
        uriMatcher.addURI(authority, "intelligent_match/#", INTELLIGENT_MATCH_ITEM);

        uriMatcher.addURI(authority, "blue_ad", BLUE_AD_TABLE);
        uriMatcher.addURI(authority, "blue_ad/#", BLUE_AD_ITEM);

        uriMatcher.addURI(authority, "localfolder", LOCAL_FOLDER_TABLE);
        uriMatcher.addURI(authority, "localfolder/#", LOCAL_FOLDER_ITEM);

        uriMatcher.addURI(authority, "program_follow_list", PROGRAM_FOLLOW_LIST_TABLE);
        uriMatcher.addURI(authority, "program_follow_list/#", PROGRAM_FOLLOW_LIST_ITEM);
        //短视频
        uriMatcher.addURI(authority, "short_video_history", KG_SHORT_VIDEO_HISTORY_TABLE);
        uriMatcher.addURI(authority, "short_video_history/#", KG_SHORT_VIDEO_HISTORY_ITEM);

        uriMatcher.addURI(authority, "cpm_dialog_history", CPM_DIALOG_TABLE);
        uriMatcher.addURI(authority, "cpm_dialog_history/#", CPM_DIALOG_ITEM);

        uriMatcher.addURI(authority, "program_recentplay", PROGRAM_RECNETPLAY_TABLE);
        uriMatcher.addURI(authority, "program_recentplay/#", PROGRAM_RECNETPLAY_ITEM);

        uriMatcher.addURI(authority, "program_chapter_info", PROGRAM_CHAPTER_TABLE);
        uriMatcher.addURI(authority, "program_chapter_info/#", PROGRAM_CHAPTER_ITEM);
//任务系统
        uriMatcher.addURI(authority, "task_sys_info", TASK_SYSTEM_TABLE);
        uriMatcher.addURI(authority, "task_sys_info/#", TASK_SYSTEM_ITEM);

        uriMatcher.addURI(authority, "program_tags_info", PROGRAM_TAGS_INFO_TABLE);
        uriMatcher.addURI(authority, "program_tags_info/#", PROGRAM_TAGS_INFO_ITEM);

        uriMatcher.addURI(authority, "searchrecommend", SEARCH_RECOMMEND_TABLE);
        uriMatcher.addURI(authority, "searchrecommend/#", SEARCH_RECOMMEND_ITEM);

        uriMatcher.addURI(authority, "searchhistory", SEARCH_HISTORY_TABLE);
        uriMatcher.addURI(authority, "searchhistory/#", SEARCH_HISTORY_ITEM);

        uriMatcher.addURI(authority, "music_zone_cache", SEARCH_MUSIC_ZONE_CACHE_TABLE);
        uriMatcher.addURI(authority, "music_zone_cache/#", SEARCH_MUSIC_ZONE_CACHE_ITEM);

        uriMatcher.addURI(authority, "splash_show_log", KG_SPLASH_SHOW_LOG_TABLE);
        uriMatcher.addURI(authority, "splash_show_log/#", KG_SPLASH_SHOW_LOG_ITEM);

        uriMatcher.addURI(authority, "fee_cache_expiration", PLAYER_FEE_CACHE_EXPIRATION_TABLE);
        uriMatcher.addURI(authority, "fee_cache_expiration/#", PLAYER_FEE_CACHE_EXPIRATION_ITEM);

        uriMatcher.addURI(authority, "online_horn", ONLINE_HORN_TABLE);
        uriMatcher.addURI(authority, "online_horn/#", ONLINE_HORN_ITEM);

        uriMatcher.addURI(authority, "download_font", DOWNLOAD_FONT_TABLE);
        uriMatcher.addURI(authority, "download_font/#", DOWNLOAD_FONT_ITEM);

        uriMatcher.addURI(authority, "program_localaudio", PROGRAM_LOCALAUDIO_TABLE);
        uriMatcher.addURI(authority, "program_localaudio/#", PROGRAM_LOCALAUDIO_ITEM);

        uriMatcher.addURI(authority, "program_info_list", PROGRAM_ID_NAME_TABLE);
        uriMatcher.addURI(authority, "program_info_list/#", PROGRAM_ID_NAME_ITEM);

        uriMatcher.addURI(authority, "singershare", SINGER_SHARE_TABLE);
        uriMatcher.addURI(authority, "singershare/#", SINGER_SHARE_ITEM);

        uriMatcher.addURI(authority, "collect_special_play", KG_COLLECT_SPECIAL_PLAY_TABLE);
        uriMatcher.addURI(authority, "collect_special_play/#", KG_COLLECT_SPECIAL_PLAY_ITEM);

        uriMatcher.addURI(authority, "program_fee_status", PROGRAM_FEE_STATUS_TABLE);
        uriMatcher.addURI(authority, "program_fee_status/#", PROGRAM_FEE_STATUS_ITEM);
        //短视频推荐记录
        uriMatcher.addURI(authority, "shortvideored", KG_SHORT_VIDEO_RED_TABLE);
        uriMatcher.addURI(authority, "shortvideored/#", KG_SHORT_VIDEO_RED_ITEM);

        uriMatcher.addURI(authority, "localplaylist", LOCAL_PLAYLIST_TABLE);
        uriMatcher.addURI(authority, "localplaylist/#", LOCAL_PLAYLIST_ITEM);

        uriMatcher.addURI(authority, "localfileplaylist", LOCAL_FILE_PLAYLIST_TABLE);
        uriMatcher.addURI(authority, "localfileplaylist/#", LOCAL_FILE_PLAYLIST_ITEM);

        //视频推荐统计
        uriMatcher.addURI(authority, "video_rec_statis", VIDEO_REC_STATIS_TABLE);
        uriMatcher.addURI(authority, "video_rec_statis/#", VIDEO_REC_STATIS_ITEM);

        //装机广告显示记录
        uriMatcher.addURI(authority, "zhuangji_ad_show_log", ZHUANGJI_AD_SHOW_LOG_TABLE);
        uriMatcher.addURI(authority, "zhuangji_ad_show_log/#", ZHUANGJI_AD_SHOW_LOG_ITEM);

        //中文转换记录

        uriMatcher.addURI(authority, "zh_convert", LOCAL_ZH_CONVERT_TABLE);
        uriMatcher.addURI(authority, "zh_convert/#", LOCAL_ZH_CONVERT_ITEM);
	
	    //短视频推荐相关日志
	    uriMatcher.addURI(authority, "short_video_rec_statis", SHORT_VIDEO_REC_STATIS_TABLE);

        uriMatcher.addURI(authority, "radio_music_recentplay", RADIO_MUSIC_RECENT_PLAY_TABLE);
        uriMatcher.addURI(authority, "radio_music_recentplay/#", RADIO_MUSIC_RECENT_PLAY_ITEM);

        uriMatcher.addURI(authority, "limit_time_task",LIMIT_TIME_TASK_TABLE );
        uriMatcher.addURI(authority,"limit_time_task/#",LIMIT_TIME_TASK_ITEM );

        uriMatcher.addURI(authority, "singer_info", SINGER_INFO_TABLE);
        uriMatcher.addURI(authority, "singer_info/#", SINGER_INFO_ITEM);

        uriMatcher.addURI(authority, "follow_task_singer", FOLLOW_TASK_SINGER_TABLE);
        uriMatcher.addURI(authority, "follow_task_singer/#", FOLLOW_TASK_SINGER_ITEM);

        // 歌词评分
        uriMatcher.addURI(authority, "soldevio", ILYRICS_SCORE_TAKE);
        uriMatcher.addURI(authority, "soldevio/#", ILYRICS_SCORE_ITEM);
        // AI听书/主播拟声播放记录
        uriMatcher.addURI(authority, "ai_read_record", AI_READ_RECORD_TABLE);
        uriMatcher.addURI(authority, "ai_read_record/#", AI_READ_RECORD_ITEM);

        uriMatcher.addURI(authority, "svccplayrate", KG_SVCC_PLAY_RATE_TABLE);
        uriMatcher.addURI(authority, "svccplayrate/#", KG_SVCC_PLAY_RATE_ITEM);
        /**
         * 不喜欢的视频
         */
        uriMatcher.addURI(authority, "svccunlikevideo", SVCC_UNLIKE_VIDEOS_TABLE);
        uriMatcher.addURI(authority, "svccunlikevideo/#", SVCC_UNLIKE_VIDEOS_ITEM);

        uriMatcher.addURI(authority, "link_identify_paste_record", LINK_IDENTIFY_PASTE_RECORD_TABLE);
        uriMatcher.addURI(authority, "link_identify_paste_record/#", LINK_IDENTIFY_PASTE_RECORD_ITEM);

        uriMatcher.addURI(authority, "free_listen_record", FREE_LISTEN_RECORD_TABLE);
        uriMatcher.addURI(authority, "free_listen_record/#", FREE_LISTEN_RECORD_ITEM);

        uriMatcher.addURI(authority, "free_listen_special_record", FREE_LISTEN_SPECIAL_RECORD_TABLE);
        uriMatcher.addURI(authority, "free_listen_special_record/#", FREE_LISTEN_SPECIAL_RECORD_ITEM);

        uriMatcher.addURI(authority, "ScenePlaylists", SCENE_PLAY_RECORD_TABLE);
        uriMatcher.addURI(authority, "ScenePlaylists/#", SCENE_PLAY_RECORD_ITEM);

        uriMatcher.addURI(authority, "program_recommend_play_complete", PROGRAM_RECOMMEND_PLAY_COMPLETE_TABLE);
        uriMatcher.addURI(authority, "program_recommend_play_complete/#", PROGRAM_RECOMMEND_PLAY_COMPLETE_ITEM);
        /**
         * 热门电台曝光记录
         */
        uriMatcher.addURI(authority, "hot_radio_expose_record", HOT_RADIO_EXPOSE_RECORD_TABLE);
        uriMatcher.addURI(authority, "hot_radio_expose_record/#", HOT_RADIO_EXPOSE_RECORD_ITEM);

        uriMatcher.addURI(authority, "sharestatistics", SHARE_STATISTICS_TABLE);
        uriMatcher.addURI(authority, "sharestatistics/#", SHARE_STATISTICS_ITEM);

        //听单子表
        uriMatcher.addURI(authority, "child_playlist", CHILD_PLAYLIST_TABLE);
        uriMatcher.addURI(authority, "child_playlist/#", CHILD_PLAYLIST_ITEM);

        uriMatcher.addURI(authority, "audio_book_novel_book", AUDIO_BOOK_NOVEL_BOOK_TABLE);
        uriMatcher.addURI(authority, "audio_book_novel_book/#", AUDIO_BOOK_NOVEL_BOOK_ITEM);

        uriMatcher.addURI(authority, "audio_book_novel_album", AUDIO_BOOK_NOVEL_ALBUM_TABLE);
        uriMatcher.addURI(authority, "audio_book_novel_album/#", AUDIO_BOOK_NOVEL_ALBUM_ITEM);

        //专辑曝光计数表
		uriMatcher.addURI(authority, "albumexposurecount", ALBUM_EXPOSURE_COUNT_TABLE);
        uriMatcher.addURI(authority, "albumexposurecount/#", ALBUM_EXPOSURE_COUNT_ITEM);


        //听书计数表
        uriMatcher.addURI(authority, "audio_book_count_album", AUDIO_BOOK_COUNT_TABLE);
        uriMatcher.addURI(authority, "audio_book_count_album/#", AUDIO_BOOK_COUNT_ITEM);

        //录音草稿
		uriMatcher.addURI(authority, "record_audio_draft", COLLECTION_AUDITION_ITEM_TABLE);
        uriMatcher.addURI(authority, "record_audio_draft/#", COLLECTION_AUDITION_ITEM_ITEM);

        //VIP歌曲播放记录表
        uriMatcher.addURI(authority, "vipSong_play_record", VIP_SONG_PLAY_RECORD_TABLE);
        uriMatcher.addURI(authority, "vipSong_play_record/#", VIP_SONG_PLAY_RECORD_ITEM);

        uriMatcher.addURI(authority, "vip_song_collection", VIPSONG_COLLECTION_TABLE);
        uriMatcher.addURI(authority, "vip_song_collection/#", VIPSONG_COLLECTION_ITEM);

        uriMatcher.addURI(authority, "recent_listen", RECENT_LISTEN_TABLE);
        uriMatcher.addURI(authority, "recent_listen/#", RECENT_LISTEN_ITEM);

        uriMatcher.addURI(authority, "novel_book_buy", READ_BOOK_BUY_TABLE);
        uriMatcher.addURI(authority, "novel_book_buy/#", READ_BOOK_BUY_ITEM);

		uriMatcher.addURI(authority, "history_cloud", HISTORY_CLOUD_TABLE);
        uriMatcher.addURI(authority, "history_cloud/#", HISTORY_CLOUD_ITEM);

        uriMatcher.addURI(authority, "history_cloud_tmp", HISTORY_CLOUD_TMP_TABLE);
        uriMatcher.addURI(authority, "history_cloud_tmp/#", HISTORY_CLOUD_TMP_ITEM);

        uriMatcher.addURI(authority, "lyric_producer", LRC_ONLINE_CACHE_TABLE);
        uriMatcher.addURI(authority, "lyric_producer/#", LRC_ONLINE_CACHE_KEY);

        uriMatcher.addURI(authority, "singer_photo_album", SINGER_PHOTO_ALBUM_TABLE);
        uriMatcher.addURI(authority, "singer_photo_album/#", SINGER_PHOTO_ALBUM_ITEM);

        uriMatcher.addURI(authority, "user_status_info", USER_STATUS_INFO_TABLE);
        uriMatcher.addURI(authority, "user_status_info/#", USER_STATUS_INFO_ITEM);

        uriMatcher.addURI(authority, "my_fav_history", MY_FAV_HISTORY_TABLE);
        uriMatcher.addURI(authority, "my_fav_history/#", MY_FAV_HISTORY_ITEM);

        uriMatcher.addURI(authority, "sound_effect", SE_INFO_TABLE);
        uriMatcher.addURI(authority, "sound_effect/#", SE_INFO_ITEM);

        uriMatcher.addURI(authority, "program_positive_play_visible", PROGRAM_POSITIVE_PLAY_VISIBLE_TABLE);
        uriMatcher.addURI(authority, "program_positive_play_visible/#", PROGRAM_POSITIVE_PLAY_VISIBLE_ITEM);

        uriMatcher.addURI(authority, "history_iot_cloud", HISTORY_IOT_CLOUD_TABLE);
        uriMatcher.addURI(authority, "history_iot_cloud/#", HISTORY_IOT_CLOUD_ITEM);

        uriMatcher.addURI(authority, "novel_book_download", NOVEL_BOOK_DOWNLOAD_TABLE);
        uriMatcher.addURI(authority, "novel_book_download/#", NOVEL_BOOK_DOWNLOAD_ITEM);

        uriMatcher.addURI(authority, "novel_downloadtask", NOVEL_DOWNLOADTASK_TABLE);
        uriMatcher.addURI(authority, "novel_downloadtask/#", NOVEL_DOWNLOADTASK_ITEM);

        uriMatcher.addURI(authority, "novel_book_info_local", NOVEL_BOOK_INFO_LOCAL_TABLE);
        uriMatcher.addURI(authority, "novel_book_info_local/#", NOVEL_BOOK_INFO_LOCAL_ITEM);

        uriMatcher.addURI(authority, "album_multi_cover", ALBUM_MULTI_COVER_TABLE);
        uriMatcher.addURI(authority, "album_multi_cover/#", ALBUM_MULTI_COVER_ITEM);

        uriMatcher.addURI(authority, "song_author_link", SONG_AUTHOR_LINK_TABLE);
        uriMatcher.addURI(authority, "song_author_link/#", SONG_AUTHOR_LINK_ITEM);

        uriMatcher.addURI(authority, "local_author", LOCAL_AUTHOR_TABLE);
        uriMatcher.addURI(authority, "local_author/#", LOCAL_AUTHOR_ITEM);

        uriMatcher.addURI(authority, "my_bought_song", MY_BOUGHT_SONG_TABLE);
        uriMatcher.addURI(authority, "my_bought_song/#", MY_BOUGHT_SONG_ITEM);

        uriMatcher.addURI(authority, "song_avatar", SONG_AVATAR_TABLE);
        uriMatcher.addURI(authority, "song_avatar/#", SONG_AVATAR_ITEM);

        uriMatcher.addURI(authority, "history_snapshot", HISTORY_SNAPSHOT_TABLE);
        uriMatcher.addURI(authority, "history_snapshot/#", HISTORY_SNAPSHOT_ITEM);

        uriMatcher.addURI(authority, "fav_music_extend", FAV_MUSIC_EXTEND_TABLE);
        uriMatcher.addURI(authority, "fav_music_extend/#", FAV_MUSIC_EXTEND_ITEM);

        uriMatcher.addURI(authority, "ate_expose_record", ATE_EXPOSE_RECORD_TABLE);
        uriMatcher.addURI(authority, "ate_expose_record/#", ATE_EXPOSE_RECORD_ITEM);

        uriMatcher.addURI(authority, "user_recent_search", USER_RECENT_SEARCH_TABLE);
        uriMatcher.addURI(authority, "user_recent_search/#", USER_RECENT_SEARCH_ITEM);

        uriMatcher.addURI(authority, "listen_song_record", LISTEN_SONG_RECORD_TABLE);
        uriMatcher.addURI(authority, "listen_song_record/#", LISTEN_SONG_RECORD_ITEM);

        uriMatcher.addURI(authority, "listen_song_record_device", LISTEN_SONG_RECORD_DEVICE_TABLE);
        uriMatcher.addURI(authority, "listen_song_record_device/#", LISTEN_SONG_RECORD_DEVICE_ITEM);

        uriMatcher.addURI(authority, "end_play", END_PLAY_TABLE);
        uriMatcher.addURI(authority, "end_play/#", END_PLAY_ITEM);

        uriMatcher.addURI(authority, "my_recycle_bin_song", MY_RECYCLE_BIN_SONG_TABLE);
        uriMatcher.addURI(authority, "my_recycle_bin_song/#", MY_RECYCLE_BIN_SONG_ITEM);

        //AI歌单
        uriMatcher.addURI(authority, "ai_magic_play_list", AI_MAGIC_PLAY_LIST_TABLE);
        uriMatcher.addURI(authority, "ai_magic_play_list/#", AI_MAGIC_PLAY_LIST_ITEM);

        uriMatcher.addURI(authority, "play_count_v2", KG_PLAY_COUNT_TABLE);
        uriMatcher.addURI(authority, "play_count_v2/#", KG_PLAY_COUNT_ITEM);

        uriMatcher.addURI(authority, "global_special_play_list", GLOBAL_SPECIAL_PLAY_LIST_TABLE);
        uriMatcher.addURI(authority, "global_special_play_list/#", GLOBAL_SPECIAL_PLAY_LIST_ITEM);

        uriMatcher.addURI(authority, "lbook_audio_album", LBOOK_AUDIO_ALBUM_TABLE);

        uriMatcher.addURI(authority, "fee_kubi_buy_info_tab", FEE_KUBI_BUY_INFO_TAB_TABLE);
        uriMatcher.addURI(authority, "fee_kubi_buy_info_tab/#", FEE_KUBI_BUY_INFO_TAB_ITEM);
        uriMatcher.addURI(authority, "pending_file", PENDING_FILE_TABLE);
        uriMatcher.addURI(authority, "pending_file/#", PENDING_FILE_ITEM);

        uriMatcher.addURI(authority,"playlist_local_sound",PLAYLIST_LOCAL_SOUND_TABLE);
        uriMatcher.addURI(authority,"playlist_local_sound/#",PLAYLIST_LOCAL_SOUND_ITEM);

        uriMatcher.addURI(authority, "fee_limited_listen_song_ab", FEE_LIMITED_LISTEN_SONG_AB_TABLE);
        uriMatcher.addURI(authority, "fee_limited_listen_song_ab/#", FEE_LIMITED_LISTEN_SONG_AB_ITEM);

        uriMatcher.addURI(authority, "ai_change_voice_clip", AI_SOUND_CLIP_TABLE);
        uriMatcher.addURI(authority, "ai_change_voice_clip/#", AI_SOUND_CLIP_ITEM);

        uriMatcher.addURI(authority, "ai_voice_opus", AI_OPUS_TABLE);
        uriMatcher.addURI(authority, "ai_voice_opus/#", AI_OPUS_ITEM);
        uriMatcher.addURI(authority, "song_cache_ext", SONG_CACHE_EXT_TABLE);
        uriMatcher.addURI(authority, "song_cache_ext/#", SONG_CACHE_EXT_IEM);
    }

    /**
     * These three fields are static, so every instance of this provider in the process shares
     * them.
     */
    private static Set<String> tableNames = new HashSet<>();
    /**
     * getCacheEntry reads this map with a lower-cased hash, so entries must be stored under
     * lower-case keys to be found.
     */
    private static Map<String,CacheEntry> cacheMap = new HashMap<>();
    /**
     * Starts at 0 for each process.
     */
    private static long lastTime = 0L;

    private DatabaseOpenHelper openHelper;
    private Context context;
    private SQLiteDatabase database = null;

    /**
     * A cached text value for one hash, with a flag telling whether the text is still usable.
     */
    private static class CacheEntry{
       String text;
       boolean valid;
    }

    /**
     * Writes the merge of music and musicNew into the row whose _id is music's sid.
     */
    private static long doUpdateMusicsNoOverride(SQLiteDatabase database,
            KGMusic music, KGMusic musicNew) {

        // The hash is read before the merge, because the merged object may carry a different hash.
        // The comparison below needs the value as it was before the merge.
        String oldHash = music.getHashValue();
        KGMusic mergedMusic = FixMusicManager.mergeMusicHashes(music,musicNew);

        // Keeps the larger hash type of the two. If the old type is 1 and the new one is 3, 3 is
        // set. If the old type is 3 and the new one is 1, the merged object keeps whatever the
        // merge gave it. When musicNew is null this step is skipped.
        if (musicNew != null && musicNew.getHashType() > music.getHashType()) {// 取较高的hash类型
            mergedMusic.setHashType(musicNew.getHashType());
        }

        ContentValues builder = AccompanimentColumnReader
                .toContentValuesWithFlag(mergedMusic,true);
        // Values are logged only when there is something to write.
        if(builder.size() > 0)
            Logger2.info("DBKugouSongs","doUpdateMusicsNoOverride() valueBuilder: %s",builder.toString());
        // The "newdb." prefix names the songs table in the database attached under that schema
        // name, while "file" below has no prefix. The row is chosen by concatenating the sid into
        // the where clause.
        int updated = database.update("newdb.kugou_songs", builder,
                "_id = " + music.getSid(),
                null);
        // Zero rows (no song with this sid) or more than one row counts as a failure. The error is
        // only logged, and logged only when logging is on. Hash bookkeeping and the file-table
        // update are skipped.
        if (updated != 1) {
            String msg = "doMergeAndUpdate error, updated " + updated + " rows";
            if (DebugLog.anyLogEnabled)
                DebugLog.logErrorPair("BLUE", msg);
        } else {
            // Runs only after exactly one row changed, so the hash records never get ahead of the
            // song table.
            addMusicHashes(mergedMusic);

            // Nothing to repoint when the song had no hash before, or when the merge left the hash
            // unchanged.
            if (!TextUtils.isEmpty(oldHash) && !oldHash.equals(mergedMusic.getHashValue())) {
                // 同步更新file表中的hash
                ContentValues values = new ContentValues();
                String newHash = mergedMusic.getHashValue();
                values.put("musichash", newHash);//hashvalue
                // Moves every file row that pointed at the old hash over to the new one. The count
                // may be 0 if no file row used the old hash.
                int count = database.update("file", values, "musichash =?", new String[]{oldHash});
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("BLUE", "file table hashvalue updated, count " + count);
            }
        }

        // Always the input sid, even when the update failed, so callers cannot detect failure from
        // the return value.
        return music.getSid();
    }

    /**
     * Builds DownloadFile objects from all rows of the cursor and always closes the cursor. A null
     * cursor, or any error while reading, gives an empty list.
     */
    private static List<DownloadFile> cursorToDownloadFiles(Cursor c) {
        if (c != null) {
            try {
                // Sized to the row count up front, so the list does not grow while filling.
                List<DownloadFile> files = new ArrayList<DownloadFile>(
                        c.getCount());
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs and an empty list is returned.
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                    DownloadFile file = new DownloadFile();

                    // getColumnIndexOrThrow throws if the cursor lacks a column. The catch below
                    // then reports the error, and the rows read so far are dropped in favour of an
                    // empty list.
                    file.setId(c.getLong(c
                            .getColumnIndexOrThrow("_id")));
                    file.setFilePath(c.getString(c
                            .getColumnIndexOrThrow("filePath")));
                    file.setFileName(c.getString(c
                            .getColumnIndexOrThrow("fileName")));
                    file.setFileSize(c.getLong(c
                            .getColumnIndexOrThrow("fileSize")));
                    file.setHaveRead(c.getLong(c
                            .getColumnIndexOrThrow("haveRead")));
                    file.setMimeType(c.getString(c
                            .getColumnIndexOrThrow("mimeType")));
                    file.setState(c.getInt(c
                            .getColumnIndexOrThrow("state")));
                    file.setKey(c.getString(c
                            .getColumnIndexOrThrow("key")));
                    file.setSongHashValue(c.getString(c
                            .getColumnIndexOrThrow("songHashValue")));
                    file.setClassId(c.getInt(c
                            .getColumnIndexOrThrow("classid")));
                    file.setCountOff(c.getInt(c
                            .getColumnIndexOrThrow("countOff")));
                    file.setExt1(c.getString(c
                            .getColumnIndexOrThrow("ext1")));
                    file.setExt2(c.getString(c
                            .getColumnIndexOrThrow("ext2")));
                    file.setExt3(c.getString(c
                            .getColumnIndexOrThrow("ext3")));
                    file.setExt4(c.getString(c
                            .getColumnIndexOrThrow("ext4")));
                    file.setExt5(c.getString(c
                            .getColumnIndexOrThrow("ext5")));
                    files.add(file);
                }
                return files;
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                // Runs on both the return and the exception path, so the cursor is closed exactly
                // once whatever happens. Callers must not use it afterwards.
                c.close();
            }
        }
        // Reached for a null cursor or after a caught exception; a new empty list is returned,
        // never null.
        return new ArrayList<DownloadFile>(0);
    }

    /**
     * Returns the fileid of the first file row with the given hash and quality type, or -1 when
     * there is none. If several rows match, the first row the query returns wins.
     */
    private static long getFileIdByHashAndQuality(String hash, int quality,SQLiteDatabase database) {

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ")
                .append("fileid")
                .append(" FROM ")
                .append("file")
                .append(" WHERE ")
                .append("musichash")
                .append("=? AND ")
                .append("qualitytype")
                .append("=?");
        Cursor c = null;
        try {

            // rawQuery binds only strings, so the quality is passed as text; 2 becomes "2".
            c = database.rawQuery(sql.toString(),
                    new String[]{hash, "" + quality});
            // Both a null cursor and an empty result fall through to -1.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                return c.getLong(0);
            }
        } catch (Exception e) {
            // A query error also yields -1, so callers cannot tell "not found" apart from "query
            // failed".
            return -1;
        } finally {
            // The cursor is closed on every path, including the early returns above.
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * Returns the fileid of the first file row whose path equals the given path exactly, or -1
     * when there is none or the query fails.
     */
    private static long getFileIdByPath(String path,SQLiteDatabase database) {

        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ")
                .append("fileid")
                .append(" FROM ")
                .append("file")
                .append(" WHERE ")
                .append("filepath")
                .append("=? ");
        Cursor c = null;
        try {

            // The path is bound as a parameter, so quotes or other special characters in it cannot
            // change the SQL.
            c = database.rawQuery(sql.toString(), new String[]{path});
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                return c.getLong(0);
            }
        } catch (Exception e) {
            return -1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }

    /**
     * A null or empty hash returns null without touching the map. Otherwise the lookup is
     * case-insensitive on the caller's side: "ABC" and "abc" find the same entry. A missing key
     * also returns null.
     */
    private static CacheEntry getCacheEntry(String hash) {
        return TextUtils.isEmpty(hash) ? null : cacheMap.get(hash.toLowerCase());
    }

    /**
     * Returns the _id of the first song in newdb.kugou_songs whose hash column equals the given
     * hash, or -1 when there is none or the query fails.
     */
    private static long getSongIdByKey(String hash,SQLiteDatabase db) {

        StringBuffer querySQL = new StringBuffer();
        querySQL.append("SELECT ")
                .append("_id")
                .append(" FROM ")
                .append("newdb.")
                .append("kugou_songs")
                .append(" WHERE ")
                .append(CardLayoutResult.hashColumnName())
                .append("=?");

        Cursor cursor = null;
        try {
            // The hash is bound exactly as given, without the lower-casing that getCacheEntry
            // applies.
            cursor = db.rawQuery(querySQL.toString(), new String[]{hash});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            // Errors and "not found" both give -1, the same convention as the file-id lookups
            // above.
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

}
