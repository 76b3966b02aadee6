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
import android.util.Log;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.download.OfflineManager;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.StringUtils2;
import app.download6.FileHolderType;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import app.context2.AppState;
import app.database2.MusicDatabaseHelper;
import app.database2.MusicDatabaseHelper2;
import app.download.manager.FileManagerFacade;
import java.io.File;
import org.sqlite.database.sqlite.SQLiteConstraintException;
import android.content.IntentFilter;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.framework.database.wrapper.SQLiteDatabaseInterface;
import app.broadcast.BroadcastUtils;
import android.content.ContentUris;
import android.net.Uri;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;
import com.zaltatro.framework.database.localprogram.ProgramChapterContract;
import com.zaltatro.framework.database.localprogram.ProgramFeeContract;
import com.zaltatro.framework.database.localprogram.ProgramLocalAudioContract;
import com.zaltatro.framework.database.localprogram.RecentPlayProgramContract;
import com.zaltatro.framework.database.music.FavMusicExtendContract;
import com.zaltatro.framework.database.recyclebin.MyRecycleBinSongContract;
import com.zaltatro.framework.database.utils.MvInfoContract;
import app.recent.RecentListenContract;
import app.welmetra.WelmeTraTable;
import app.welmetra.WelmeTraTmpTable;
import app.welmetra.HistoryIotContract;
import app.playhistory.FavHistoryContract;
import app.history.snapshot.HistorySnapshotContract;
import app.endplay.EndPlayContract;
import program.database.schema.ProgramFollowListTable;
import program.database.schema.ProgramInfoListTable;
import program.database.schema.ProgramTagsInfoTable;
import program.database.schema.ProgramRecommendPlayCompleteTable;
import program.database.schema.AiReadRecordTable;
import program.database.schema.AudioBookCountAlbumTable;
import program.database.schema.ProgramPositivePlayVisibleTable;
import program.database.schema.RecordAudioDraft;
import app.db.singer.SingerInfo2;
import app.db.singer.FollowTaskSinger;
import app.db.singer.RalraRioAlbum;
import app.db.norritia.NorriTiaExposeContract;
import app.db.splash.SplashShowLogContract;
import app.cache4.CacheExpirationContract;
import taskdb.TaskSysInfoContract;
import taskdb.LimitTimeTaskContract;
import app.novel.download.NovelAlbumTable;
import app.novel.download.AudioBookNovelBookTable;
import app.novel.download.NovelBookInfoLocalTable;
import app.novel.download.NovelBookDownloadTable;
import app.novel.download.NovelDownloadTaskTable;
import app.novel.download.NovelBookBuyTable;
import playrecord.VipSongPlayRecordContract;
import app.database3.PlayerCdAdTable;
import app.ugc.UgcTaskContract;
import app.author.AuthorIdContract;
import app.author.AuthorInfoContract;
import app.author.LocalAuthorContract;
import app.author.SongAuthorLinkContract;
import app.database.boughtsongs.MyBoughtSongContract;
import app.songdb.SongAvatarContract;
import app.album2.AlbumAvatarContract;
import app.album2.AlbumMultiCoverContract;
import app.search.UserRecentSearchContract;
import app.localmusic.match.IntelligentMatchContract;
import app.listen.db.ListenSongRecordTable;
import app.listen.db.ListenSongRecordDeviceTable;
import telrenor.TelreNorPlaylistContract;
import playcount.PlayCountContract;
import database.album.AudioAlbumTable;
import quamedex.QuameDexBuyInfoTable;
import app.soundeffect.PlaylistLocalSoundContract;
import app.soundeffect.SoundEffectContract;
import lanlelix.cache.LanleLixListenSongTable;
import app.aivoice.clip.ClipContract;
import aivoice.data.AiVoiceOpusContract;
import songcache.provider.SongCacheExtContract;
import app.oblevel.ObleVelRecordTable;
import app.oblevel.ObleVelSpecialRecordTable;
import app.playlistdb.ChildPlaylistTable;
import app.lorrerel.LorreRelPartTable;
import app.caltabex.dao.CaltaBexContract;
import app.radio.db.RadioRecentPlayTable;
import app.elrenor.ElreNorContract;
import musicdb.ExposeRecordContract;
import adlog.ZhuangjiAdShowLogTable;
import linkidentify.LinkIdentifyPasteRecordTable;
import soldevio.SoldeVioProvider;
import app.fenlavio.VipSongCollectionContract;
import app.follow3.FollowContract;
import android.provider.BaseColumns;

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

    private DatabaseHelperV7 openHelper;
    private Context context;
    private SQLiteDatabase database = null;

    /**
     * A cached text value for one hash, with a flag telling whether the text is still usable.
     */
    private static class CacheEntry {
        String text;
        /**
         * False means the hash is known but has not yet been written to the file table.
         */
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
                .append(SongTableMigrations.hashColumnName())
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


    // ---- merged from DatabaseProvider.2.java ----
    
    /**
     * Returns the song id of the first newdb.localmusic row with this file id. Returns -1 when
     * there is no row or the query throws.
     */
    private static long getSongIdByFileId(long fileid, SQLiteDatabase dbV6) {
        long songid = -1;
        Cursor c = null;
        StringBuffer sql = new StringBuffer()
                .append("SELECT ")
                .append("songid")
                .append(" FROM ")
                .append("newdb.")
                .append("localmusic").append(" WHERE ")
                .append("fileid").append("=?");
        try {
            c = dbV6.rawQuery(sql.toString(), new String[] { "" + fileid });
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                songid = c.getLong(0);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return songid;
    }

    /**
     * Copies the listed columns from the old table into the same-named table in newdb. Each name
     * must exist with the same spelling in both tables.
     */
    private static void copyTableToNewDb(SQLiteDatabase db, String tableName, String[] column) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < column.length; i++) {
            if (i == column.length - 1) {
                buff.append(column[i]);
            } else {
                buff.append(column[i]);
                buff.append(",");
            }
        }
        db.execSQL("insert into newdb." + tableName + "(" + buff.toString() + ")  select "
                + buff.toString() + " from " + tableName);
    }

    /**
     * Copies rows from the old table into the same-named table of newdb, pairing columns by
     * position, so oldColums[i] fills newColumns[i]. Both arrays must be non-null and of equal
     * length, otherwise IllegalArgumentException is thrown before any SQL runs.
     */
    private static void copyTableWithColumnMap(SQLiteDatabase db, String tableName, String[] oldColums,
            String[] newColumns) {
        if (oldColums == null || newColumns == null || oldColums.length != newColumns.length) {
            throw new IllegalArgumentException("initNewDBDate arr incorrect");
        }

        StringBuffer oldColumnsBuff = new StringBuffer();
        StringBuffer newColumnsBuff = new StringBuffer();
        for (int i = 0; i < oldColums.length; i++) {
            if (i == oldColums.length - 1) {
                oldColumnsBuff.append(oldColums[i]);
                newColumnsBuff.append(newColumns[i]);
            } else {
                oldColumnsBuff.append(oldColums[i]);
                oldColumnsBuff.append(",");
                newColumnsBuff.append(newColumns[i]);
                newColumnsBuff.append(",");
            }
        }
        db.execSQL("insert into newdb." + tableName + "(" + newColumnsBuff.toString() + ")  select "
                + oldColumnsBuff.toString() + " from " + tableName);
    }

    /**
     * Case-insensitive because the set holds lowercased hashes. A null or empty hash never
     * matches.
     */
    private static boolean isKnownHash(String hash) {
        return (!TextUtils.isEmpty(hash)) && tableNames.contains(hash.toLowerCase());
    }

    /**
     * Collects each distinct non-empty file path of playlist songs whose hash column is null or
     * empty. It hands that list to HashPrecalcTask and runs several such tasks at once. Returns
     * true only if every task ended within 10 minutes; a timeout or an interrupt gives false.
     */
    private static boolean preCalculateHashValues(SQLiteDatabase newdb) {
        List<String> filePathsList = new ArrayList<String>();
        StringBuffer filePathSql = new StringBuffer();
        filePathSql.append("select DISTINCT ").append("filePath")
                .append(" from ").append("kugou_playlist_songs")
                .append(" where (").append(KugouMedia.PlaylistSongs.getBaseUri()).append(" is null or ")
                .append(KugouMedia.PlaylistSongs.getBaseUri()).append(" = '') and (").append("filePath").append(" is not null and ")
                .append("filePath").append(" <> '")
                .append("')");
        Cursor c = newdb.rawQuery(filePathSql.toString(), null);
        boolean completed = false;
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String str = c.getString(0);
                    if (!TextUtils.isEmpty(str)) {
                        filePathsList.add(str);
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        // The path list is set before any task is created or started.
        HashPrecalcTask.setFilePathList(filePathsList);
        ExecutorService eService = Executors.newCachedThreadPool();
        // One task per processor plus two, never fewer than 3. For example, 4 processors give 6
        // tasks and 1 processor gives 3.
        int threadNumber = Runtime.getRuntime().availableProcessors() + 2;
        if (threadNumber < 3) {
            threadNumber = 3;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("BLUE-dbup", "doing preCalHashValue in " + threadNumber + " runnable");
        }
        for (int i = 0; i < threadNumber; i++) {
            eService.execute(HashPrecalcTask.create());
        }
        eService.shutdown();
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("BLUE-dbup", "preCalculateHashValue shutdown is called");
        }
        try {
            // The shutdown() above must come first. awaitTermination returns early only after the
            // pool is shut down and its tasks have ended. Without shutdown(), this call would
            // always wait the full 10 minutes and return false.
            completed = eService.awaitTermination(10L, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("BLUE-dbup", "HashValue pre calculation got timeout which is 10 minutes");
            }
            DebugLog.reportException(e);
        }
        return completed;
    }

    /**
     * Hash and path are stored lowercased, so lookups must lowercase the hash too. An empty hash
     * or path is ignored, and a repeated hash replaces the earlier entry. valid carries the
     * isCrc32 flag.
     */
    private static void putPathInfo(String hash, String path, boolean isCrc32) {
        if (TextUtils.isEmpty(hash)) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        CacheEntry entry = new CacheEntry();
        entry.text = path.toLowerCase();
        entry.valid = isCrc32;
        cacheMap.put(hash.toLowerCase(), entry);
    }

    /**
     * Adds up to three non-empty hashes of the music, lowercased. A null music adds nothing.
     */
    private static void addMusicHashes(KGMusic music) {
        if (music == null) {
            return;
        }
        if (!TextUtils.isEmpty(music.getHashValue())) {
            tableNames.add(music.getHashValue().toLowerCase());
        }
        if (!TextUtils.isEmpty(music.getHash320())) {
            tableNames.add(music.getHash320().toLowerCase());
        }
        if (!TextUtils.isEmpty(music.getSqHash())) {
            tableNames.add(music.getSqHash().toLowerCase());
        }
    }

    /**
     * Adds up to three non-empty hashes of the song, lowercased. A null song adds nothing.
     */
    private static void addSongHashes(KGSong song) {
        if (song == null) {
            return;
        }
        if (!TextUtils.isEmpty(song.getHashValue())) {
            tableNames.add(song.getHashValue().toLowerCase());
        }
        if (!TextUtils.isEmpty(song.getHash320())) {
            tableNames.add(song.getHash320().toLowerCase());
        }
        if (!TextUtils.isEmpty(song.getSqHash())) {
            tableNames.add(song.getSqHash().toLowerCase());
        }
    }
    
    private static void addHash(String hash){
        if (!TextUtils.isEmpty(hash)) {
            tableNames.add(hash.toLowerCase());
        }
    }

    private static void restoreDownloadFiles(SQLiteDatabase dbV6){
        if(DebugLog.debugEnabled){
            DebugLog.logDebugPair("databaseV7", "restoreDownloadTable");
        }
        // Picks unfinished downloads, meaning state other than 5. That covers classid 1 records
        // with ext2 of 2, 7 or 3 whose path ends in the download suffix, plus every classid 6
        // record.
        String sql = new StringBuffer()
                .append("SELECT * FROM ").append("kugou_download")
                .append(" WHERE ")
                .append("((ext2").append(" in (2,7,3)").append(" and ")
                .append("classid = 1").append(" and ")
                .append("filePath like '%" + GlobalEnv.DOWNLOAD_FILE_SUFFIX + "' ").append(") or ")
                .append("classid = 6").append(") and ")
                .append("state != 5")
                .toString();
        Cursor cor = dbV6.rawQuery(sql, null);
        List<DownloadFile> dFiles = cursorToDownloadFiles(cor);
        for (DownloadFile dFile : dFiles) {
            if(dFile.getClassId() != 6){
                String hash = dFile.getHashValue();
                if (hash == null) {
                    hash = "";
                }
                // A non-file download key has the form name-album or name-album-quality. For
                // example, "abc-xyz-2" gives name "abc", album "xyz" and quality 2.
                final String[] infos = dFile.getKey().split("-");
                if (infos == null) {
                    continue;
                }
                String name = infos[0];
                String album = infos[1];
                int quality = 0;
                if (infos.length == 3) {
                    try {
                        quality = Integer.valueOf(infos[2]);
                        // With no stored hash, the name part stands in as the hash, but only for
                        // quality 0 or 1. Records of other qualities with no hash are skipped
                        // entirely.
                        if (TextUtils.isEmpty(hash) && (quality == 0 || quality == 1)) {
                            hash = name;
                        }
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("databaseV7", "get downloading file quality exception:" + infos[2]);
                        }
                    }
                } else {
                    try {
                        // A two-part key carries no quality, so the record's own quality field is
                        // used. A value that fails to parse leaves quality at 0 and the hash
                        // unchanged.
                        quality = Integer.valueOf(dFile.getQuality());
                        if (TextUtils.isEmpty(hash) && (quality == 0 || quality == 1)) {
                            hash = name;
                        }
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair("databaseV7", "get downloading file quality exception:" + infos[2]);
                        }
                    }
                }
                final String singerName = StringUtils2.getDisplayName(dFile.getFileName());
                if (!TextUtils.isEmpty(hash)) {
                    long duration = 0;
                    long fileSize = 0;
                    // Duration and size come from the old song row with the same hash and quality.
                    // The size field is chosen by quality; a quality outside the four known types,
                    // or no matching row, keeps 0.
                    String[] args = {
                            hash, "" + quality
                    };
                    
                    final KGSong[] songs = SongDataManager
                            .toSongArray(
                                    dbV6.rawQuery("SELECT * FROM kugou_songs WHERE "
                                            + KugouMedia.Songs.getBaseUri() + "=? AND quality=?", args),
                                    "");
                    if (songs != null && songs.length > 0 && songs[0] != null) {
                        duration = songs[0].getDuration();
                        if (quality == AudioQuality.QUALITY_LOW.getType()) {
                            fileSize = songs[0].getM4aSize();
                        } else if (quality == AudioQuality.QUALITY_STANDARD.getType()) {
                            fileSize = songs[0].getFileSize();
                        } else if (quality == AudioQuality.QUALITY_HIGHEST.getType()) {
                            fileSize = songs[0].getFileSize320();
                        } else if(quality == AudioQuality.QUALITY_SUPER.getType()){
                            fileSize = songs[0].getSqFileSize();
                        }
                    }
                    long fileId = dbV6.insert("file", null,
                            buildUserFileValues(hash, name, quality, album, singerName, duration, fileSize, ""));
                    long songId = -1;
                    // An existing new song with this hash is reused, so several download records
                    // of one hash share one song row. Otherwise the old kugou_songs row is copied,
                    // or, if there is none, a minimal song built from the key's name and album.
                    String selection = SongTableMigrations.hashColumnName() + "=?";
                    Cursor cur = dbV6.rawQuery("SELECT _id FROM newdb.kugou_songs WHERE "
                            + selection, new String[] {
                            hash
                    });
                    
                    if (cur != null && cur.getCount() > 0) {
                        cur.moveToFirst();
                        songId = cur.getLong(0);
                        try {
                            cur.close();
                        } catch (Exception e) {
                        }
                    } else {
                        final KGSong[] songs2 = SongDataManager.toSongArray(dbV6
                                .rawQuery("SELECT * FROM kugou_songs WHERE " + KugouMedia.Songs.getBaseUri() + "=?",
                                        new String[] {
                                            hash
                                        }), "");
                        if (songs2 != null && songs2.length > 0) {
                            songId = insertSongAndHashFile(dbV6, songs2[0]);
                        } else {
                            KGSong song = new KGSong("");
                            song.setDisplayName(singerName);
                            song.setHashValue(hash);
                            song.setAlbumName(album);
                            songId = insertSongAndHashFile(dbV6, song);
                        }
                    }
                    
                    // The holder, downloading and task rows are written only when both the file
                    // and the song row exist. A -1 from either insert drops all three.
                    if (fileId != -1 && songId != -1) {
                        dbV6.insert("file_holder", null,
                                buildHolderValuesFromItem(fileId,
                                        FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD));         
                        dbV6.insert("file_downloading", null,
                                buildFileValues(hash, name, quality, fileId, false, 0L));
                        dbV6.insert("newdb.downloadtask", null,
                                buildDownloadValues(hash, name, quality, fileId, songId, false));
                    }
                }
            }else{
                // A classid 6 record keeps a file path in its key. It becomes classid 1, or 0 when
                // the extension contains "m4a". Each such record inserts its own song row holding
                // only the display name, with no lookup for an existing one.
                int classid = 1;
                String filePath = dFile.getKey();
                String fileName = dFile.getFileName();
                String extName = StringUtils2.getExtName(fileName);

                String displayName = StringUtils2.getDisplayName(fileName);
                if (extName != null && extName.contains("m4a")) {
                    classid = 0;
                }
                long songid = dbV6.insert("newdb.kugou_songs", null,
                        buildDisplayNameValues(displayName));
                long sfileid = dbV6.insert("file", null, buildUrlFileValues(filePath, extName, displayName));
                if (songid != -1 && sfileid != -1) {
                    dbV6.insert("file_holder", null, 
                            buildHolderValuesFromItem(sfileid,
                                    FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD));
                    dbV6.insert("file_downloading", null,
                            buildFileKeyValues(filePath, classid, sfileid, false));
                    dbV6.insert("newdb.downloadtask", null,
                            buildDownloadKeyValues(filePath, classid, sfileid, songid, false));
                }
            }
        }
        
        // A second pass over old songs of type 0 with netType 3 or 5 that are not deleted, in
        // add_date order so new rows follow the old add order. A song with a hash is matched by
        // hash and quality; a song without one is matched by its file path, then by that file's
        // song id.
        Cursor c = dbV6.rawQuery(new StringBuilder()
                .append("SELECT * FROM ")
                .append("kugou_songs")
                .append(" WHERE ")
                .append("type").append(" = ")
                .append(0)
                .append(" and (").append("netType")
                .append(" = ").append(3)
                .append(" or ").append("netType")
                .append(" = ").append(5)
                .append(" ) ").append(" and ")
                .append("is_delete").append(" = 0")
                .append(" ORDER BY ").append("add_date").toString(),
                null);
        final KGSong[] songs = SongDataManager.toSongArray(c, "");
        if (songs != null && songs.length != 0) {
            for (KGSong song : songs) { 
                long songId = -1;
                long fileId = -1;
                if (!TextUtils.isEmpty(song.getHashValue())) {
                    songId = getSongIdByKey(song.getHashValue(), dbV6);
                    fileId = getFileIdByHashAndQuality(song.getHashValue(), song.getQuality(), dbV6);
                } else {
                    fileId = getFileIdByPath(song.getFilePath(), dbV6);
                    songId = getSongIdByFileId(fileId, dbV6);
                }
                if (songId != -1
                        && fileId != -1) {
                    ContentValues holders = buildHolderValuesFromItem(
                            fileId,
                            FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD);
                    dbV6.insert("file_holder", null, holders);

                    String hash = song.getHashValue();
                    long fileSize = song.getFileSize();
                    int quality = song.getQuality();

                    // Quality 2 takes the 320 hash and size, and quality 3 the sq hash and size.
                    // Any other quality keeps the base hash and standard size. The base hash is
                    // still passed first, alongside the chosen one.
                    if (quality == 2) {
                        hash = song.getHash320();
                        fileSize = song.getFileSize320();
                    } else if (quality == 3) {
                        hash = song.getSqHash();
                        fileSize = song.getSqFileSize();
                    }
                    ContentValues fileValues = buildFileValues(song.getHashValue(), hash,
                            song.getQuality(), fileId, true, fileSize);
                    dbV6.insert("file_downloading", null, fileValues);
                    ContentValues downloadTask = buildDownloadValues(song.getHashValue(), hash,
                            song.getQuality(), fileId, songId, true);
                    dbV6.insert("newdb.downloadtask", null, downloadTask);
                }
            }
        }
    }
    
    /**
     * Migrates finished listen records (ext2 1, state 5, classid 1) using the same key parsing as
     * downloads. Each becomes a file row with its lyric path, a LISTEN holder and a temporary
     * downloading row with the downloaded size.
     */
    private static void restorePlaySongs(SQLiteDatabase dbV6){
        if(DebugLog.debugEnabled){
            DebugLog.logDebugPair("databaseV7", "restorePlaySongs");
        }
        String sql = new StringBuffer()
        .append("SELECT * FROM ")
        .append("kugou_download")
        .append(" WHERE ")
        .append("ext2")
        .append("=").append(1)
        .append(" AND ").append("state")
        .append("= 5 ")
        .append(" AND ").append("classid")
        .append("=").append(1)
        .toString();
        Cursor cor = dbV6.rawQuery(sql, null);
        List<DownloadFile> dFiles = cursorToDownloadFiles(cor);
        for(DownloadFile dFile : dFiles){
            String hash = dFile.getHashValue();
            if (hash == null) {
                hash = "";
            }
            final String[] infos = dFile.getKey().split("-");
            if (infos == null) {
                continue;
            }
            String name = infos[0];
            String album = infos[1];
            int quality = 0;
            if (infos.length == 3) {
                try {
                    quality = Integer.valueOf(infos[2]);
                    if (TextUtils.isEmpty(hash)
                            && (quality == 0 || quality == 1)) {
                        hash = name;
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("databaseV7",
                                "get downloading file quality exception:"
                                        + infos[2]);
                    }
                }
            } else {
                try {
                    quality = Integer.valueOf(dFile.getQuality());
                    if (TextUtils.isEmpty(hash)
                            && (quality == 0 || quality == 1)) {
                        hash = name;
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("databaseV7", "get downloading file quality exception:" + infos[2]);
                    }
                }
            }
            final String singerName = StringUtils2.getDisplayName(dFile.getFileName());
            if (!TextUtils.isEmpty(hash)) {
                long duration = 0;
                long fileSize = 0;
                String[] args = { 
                        hash, "" + quality
                };

                final KGSong[] songs = SongDataManager.toSongArray(
                        dbV6.rawQuery(
                                "SELECT * FROM kugou_songs"
                                        + " WHERE "
                                        + KugouMedia.Songs.getBaseUri()
                                        + "=? AND quality=?",
                                args), "");
                if (songs != null && songs.length > 0
                        && songs[0] != null) {
                    duration = songs[0].getDuration();
                    if (quality == AudioQuality.QUALITY_LOW
                            .getType()) {
                        fileSize = songs[0].getM4aSize();
                    } else if (quality == AudioQuality.QUALITY_STANDARD
                            .getType()) {
                        fileSize = songs[0].getFileSize();
                    } else if (quality == AudioQuality.QUALITY_HIGHEST
                            .getType()) {
                        fileSize = songs[0].getFileSize320();
                    } else if (quality == AudioQuality.QUALITY_SUPER
                            .getType()) {
                        fileSize = songs[0].getSqFileSize();
                    }
                }

                long fileId = dbV6
                        .insert("file",
                                null,
                                buildUserFileValues(hash, name,
                                        quality, album,
                                        singerName, duration,
                                        fileSize, dFile.getLrcPath()));

                long songId = -1;
                String selection = SongTableMigrations.hashColumnName() + "=?";
                Cursor cur = dbV6.rawQuery(
                        "SELECT _id FROM newdb.kugou_songs"
                                + " WHERE " + selection,
                        new String[] { hash });

                if (cur != null && cur.getCount() > 0) {
                    cur.moveToFirst();
                    songId = cur.getLong(0);
                    try {
                        cur.close();
                    } catch (Exception e) {
                    }
                } else {
                    final KGSong[] songs2 = SongDataManager
                            .toSongArray(
                                    dbV6
                                            .rawQuery(
                                                    "SELECT * FROM kugou_songs"
                                                            + " WHERE "
                                                            + KugouMedia.Songs.getBaseUri()
                                                            + "=?",
                                                    new String[] { hash }),
                                    "");
                    if (songs2 != null && songs2.length > 0) {
                        songId = insertSongAndHashFile(dbV6, songs2[0]);
                    } else {
                        KGSong song = new KGSong("");
                        song.setDisplayName(singerName);
                        song.setHashValue(hash);
                        song.setAlbumName(album);
                        songId = insertSongAndHashFile(dbV6, song);
                    }
                }
                if (fileId != -1 && songId != -1) {
                    dbV6.insert("file_holder", null,
                            buildHolderValuesFromItem(fileId,
                                    FileHolderType.FILE_HOLDER_TYPE_LISTEN));
                    dbV6.insert(
                            "file_downloading",
                            null,
                            buildTempFileValues(hash, name,
                                    quality, fileId, dFile.getDownloadSize(),
                                    dFile.getLrcPath()));
                }
            }
        }
    }
    private static void restorePlaylistOperateTable(SQLiteDatabase dbV6) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BLUE-dbup", "restorePlaylistOperateTable");
        }
        // Paired by index with oldColumns below, so both arrays must keep the same order. For
        // example, songId goes to musicId, add_date to addtime and modified_date to updatetime.
        String columns[] = { "_id", "type", "musicId", "localListId", "serverListId",
                "playlistName", "hashValue", "duration", "size", "weight", "bitrate",
                "displayName", "extname", "fileID", "listVersion", "addtime", "updatetime",
                "useraccount", "status" }; //new
        String oldColumns[] = { "_id", "type", "songId", "localListId", "serverListId",
                "playlistName", "hashValue", "duration", "size", "weight", "bitrate",
                "displayName", "extname", "fileID", "listVersion", "add_date", "modified_date",
                "useraccount", "status", }; //old
        copyTableWithColumnMap(dbV6, "kugou_playlist_operate", oldColumns,
                columns);

        // point musicId at the matching song id in the new kugou_songs table
        Cursor all = dbV6.rawQuery("select songId from kugou_playlist_operate where songId is not null and songId <> 0", null);
        if (all != null) {
            all.moveToFirst();
            while (!all.isAfterLast()) {
                int oldSongId = all.getInt(0);
                List<KGSong> tmpSong = SongDataManager.toSongList(dbV6.rawQuery("select * from kugou_songs where _id = " + oldSongId, null), "");
                // Only an old id that resolves to exactly one old song row is remapped; other rows
                // keep the id as copied. Rows with a null or zero songId are never looked at.
                if (tmpSong != null && tmpSong.size() == 1) {
                    String hashValue = tmpSong.get(0).getHashValue();
                    String hashArg = String.valueOf(hashValue);
                    StringBuilder whereClause = new StringBuilder();
                    whereClause.append(SongTableMigrations.hashColumnName()).append(" = ? OR ");
                    whereClause.append("m4a_hash = ? OR ");
                    whereClause.append("hash_320 = ? OR ");
                    whereClause.append("sq_hash = ?");
                    Cursor tp = dbV6.rawQuery("select * from newdb.kugou_songs where " + whereClause.toString(),
                            new String[] {hashArg, hashArg, hashArg, hashArg});
                    List<KGMusic> musicList = LocalSongsDao.toMusicList(tp);
                    if (musicList != null && musicList.size() > 0) {
                        long newSongId = musicList.get(0).getSid();        //new songid
                        ContentValues cv = new ContentValues(1);
                        cv.put("musicId", Long.valueOf(newSongId));
                        // The copy above left the old song ids in musicId. This rewrites every row
                        // holding oldSongId to the id of the first new kugou_songs row with the
                        // same hash in any of its four hash columns. The copy must run before this
                        // loop.
                        dbV6.update("newdb.kugou_playlist_operate", cv, "musicId" + " =? ", new String[] {String.valueOf(oldSongId) });
                    }
                    tp.close();
                }
                all.moveToNext();
            }
            all.close();
        }
    }

    /**
     * Rebuilds newdb.playlistsong from the old playlists. Songs of playlist id 2 are read, but no
     * rows are written for that list.
     */
    private static void restorePlaylistSongTable(SQLiteDatabase db) {
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BLUE-dbup", "restorePlaylistSongTable");
        }
        Cursor listCursor = db.rawQuery("select * from kugou_playlists", null);
        List<Playlist> playlists = KGPlayListDao.parsePlaylists(listCursor, false);
        listCursor.close();
        if (playlists == null) {
            Log.e("BLUE-dbup", "got empty playlists in v6 db");
            return;
        }
        String TABLE_NAME = "playlistsong";
        for (Playlist list : playlists) {
            int pid = list.getListId();
            Cursor songCursor = db.rawQuery("select * from kugou_playlist_songs where " + "playlistid = "
                    + pid, null);
            long playlistId = pid;
            List<KGSong> songs = SongCursorHelper.readSongs(songCursor, playlistId, "");
            songCursor.close();

            if (pid == 2) {
                continue;
            }
            Set<Long> preInsertedSongId = new HashSet<Long>();
            for (KGSong song : songs) {
                if (list.getLevel() == 1
                        && !TextUtils.isEmpty(song.getFilePath())
                        && song.getSourceType() == 2) {
                    db.insert("file", null, buildUserFileValuesFromSong(song));
                }
                song.setSource(100);
                long songid = insertSongAndHashFile(db, song);
                // A song that could not be inserted gets neither a playlist row nor a file holder.
                if (songid <= 0) {
                    DebugLog.logErrorPair("BLUE-dbup", "insert music line failed, might because no hash value and no filepath, " + song.getDisplayName());
                    continue;
                }
                // Two entries resolving to the same song id give one playlist row. An id is
                // remembered only after a successful insert, so a failed insert is tried again by
                // a later duplicate. The file holder steps below still run for every entry.
                if (!preInsertedSongId.contains(songid)) {
                    long result = db.insert("newdb." + TABLE_NAME, null, PlaylistSongDao.buildPlaylistSongValues(playlistId, songid, song.getAddedDate(), song.getWeight()));
                    if (result <= 0) {
                        DebugLog.logErrorPair("BLUE-dbup", "insertPlaylistSong failed: " + song.getDisplayName() + " " + song.getHashValue());
                    } else {
                        preInsertedSongId.add(songid);
                    }
                }
                if (list.getLevel() == 1
                        && !TextUtils.isEmpty(song.getFilePath())) {
                    if (song.getSourceType() == 2 || song.getType() == 0) {
                        long fileId = getFileIdByPath(song.getFilePath(), db);
                        if (songid > 0 && fileId > 0) {
                            // The offline holder is keyed by the playlist, so a file kept in two
                            // level 1 lists gets one holder per list.
                            db.insert("file_holder", null, buildHolderValues(fileId, FileHolderType.FILE_HOLDER_TYPE_OFFLINE.getType(), OfflineManager.getPlaylistHolderKey(playlistId)));
                            if (song.getSourceType() == 2) {
                                String hash = song.getHashValue();
                                long fileSize = song.getFileSize();
                                int quality = song.getQuality();

                                if (quality == 2) {
                                    hash = song.getHash320();
                                    fileSize = song.getFileSize320();
                                } else if (quality == 3) {
                                    hash = song.getSqHash();
                                    fileSize = song.getSqFileSize();
                                }
                                ContentValues fileValues = buildFileValues(song.getHashValue(), hash, song.getQuality(), fileId, true, fileSize);
                                db.insert("file_downloading", null, fileValues);
                            }
                        }
                    }
                }
            }
        }
    }

    // ---- merged from DatabaseProvider.3.java ----
    
    /**
     * Running total in milliseconds of time spent getting file hashes in insertSong; it is never
     * reset in this class.
     */
    private static long hashCostMillis = 0;

    private static void restorePlaylistTable(SQLiteDatabase db) {
        if ( DebugLog.anyLogEnabled )
            DebugLog.logDebugPair("BLUE-dbup", "restorePlaylistTable");
        
        // The table is cleared before copying, so the copy starts from an empty table.
        clearTable(db, "kugou_playlists", true);
        
        String table = "kugou_playlists";
        String[] projection = new String[] {
            "_id",
            "name",
            "type",
            "create_type",
            "list_id",
            "weight",
            "version",
            "add_date",
            "modified_date",
            "status",
            "userAccount",
            "list_type",
            "list_create_userid",
            "list_create_listid",
            "list_create_username",
            "list_ico",
            "list_tags",
            "list_intro",
            "list_create_version",
            "list_create_source",
            "list_create_time",
            "list_fav_version",
            "list_musiclib_id"
        };
        // The projection lists the columns copied; a column left out here is not copied.
        copyTableToNewDb(db, table, projection);
    }
    
    /**
     * Moves the local, not deleted songs of the old song table into the
     * file, localmusic and file_holder tables.
     */
    private static void migrateOldSongs(SQLiteDatabase db) {
        // Only type 0 rows are moved. A NULL is_delete counts as not deleted, the same as 0.
        String sql = "SELECT * FROM " + "kugou_songs"
                + " WHERE " + "type" + "=" + 0
                + " AND (" + "is_delete" + "=" + "0"
                + " OR " + "is_delete" + " IS " + " NULL " + ")";
        
        // An empty string is passed as the second argument here.
        KGSong[] songs = SongDataManager.toSongArray(db.rawQuery(sql, null), "");

        if ( DebugLog.anyLogEnabled )
            DebugLog.logDebugPair("databaseV7",
                    "old song count:" + (songs == null ? 0 : songs.length));

        // A null or empty result means there is nothing to move.
        if ( songs != null && songs.length > 0 ) {
            for ( KGSong song : songs ) {
                ContentValues cv = buildUserFileValuesFromSong(song);
                // The file row is inserted before the song is linked, and its id is kept for the
                // localmusic and file_holder rows.
                long fid = db.insert("file", null, cv);
                // Passing false means songs without a hash are not hashed here.
                long sid = insertSong(db, song, false);
                if ( sid > 0 ) {
                    cv = buildSongFileLinkValues(sid, fid, song.getAddDate());
                    // A localmusic row is written whenever a song id came back, even if the file
                    // insert returned -1.
                    db.insert("newdb.localmusic", null, cv);
                    
                    // A file_holder row is only written for a file row that was really inserted.
                    if ( fid != -1 ) {
                        cv = buildHolderValuesFromItem(
                                fid, FileHolderType.FILE_HOLDER_TYPE_LOCAL);
                        db.insert("file_holder", null, cv);
                    }
                }
            }
        }
    }
    
    /**
     * Hashes the file when the song has no hash; otherwise the same as insertSong.
     */
    private static long insertSongAndHashFile(SQLiteDatabase db, KGSong song) {
        return insertSong(db, song, true);
    }
    
    /**
     * Links the song to a music record of the new database, hashing its file
     * first when it has no hash and {@code hash} is set.
     *
     * @return the song id, or -1 if none could be found or inserted
     */
    private static long insertSong(
            SQLiteDatabase db, KGSong song, boolean hash) {
        // A song needs a hash or a file path; with neither, or a null song, nothing is written and
        // -1 comes back.
        if ( song != null &&
                ( !TextUtils.isEmpty(song.getHashValue())
                || !TextUtils.isEmpty(song.getFilePath()) ) )
        {
            String hashText = null;

            if ( TextUtils.isEmpty(song.getHashValue()) ) {
                // The file is hashed only when the caller asks for it; without that, a song with
                // no hash skips straight to the lookup below.
                if ( hash ) {
                    if ( !TextUtils.isEmpty(song.getFilePath()) ) {
                        File file = new PathFile(song.getFilePath());
                        if ( file.exists() ) {
                            boolean valid = false;

                            CacheEntry entry = getCacheEntry(song.getFilePath());
                            if ( entry != null ) {
                                valid = entry.valid;
                                hashText = entry.text;
                            }
                            
                            // A cache entry with no hash text counts as a miss, and the file is
                            // hashed again.
                            if ( TextUtils.isEmpty(hashText) ) {
                                long start = System.currentTimeMillis();
                                // A hash stored with the file is tried first; if that yields
                                // nothing, the file contents are hashed.
                                if ( FileUtil.canReadHashFromFile(song.getFilePath()) )
                                    hashText = FileUtil.readHashFromFile(song.getFilePath());
                                if ( TextUtils.isEmpty(hashText) )
                                    hashText = FileManagerFacade.getFileHash(file.getPath());
                                // Adds the time spent getting this hash to the running total,
                                // whether or not a hash came out.
                                hashCostMillis += System.currentTimeMillis() - start;
                                if ( !TextUtils.isEmpty(hashText) ) {
                                    putPathInfo(song.getFilePath(), hashText, true);
                                    updateFileHash(db, hashText, song.getFilePath());
                                }
                            } else {
                                DebugLog.logDebugPair("BLUE-dbup",
                                    "tryInsert: hit filepath hashvalue cache: "
                                    + song.getFilePath() + " isDbUpdated? " + valid);
                                // The cached hash is known but the file table has not been given
                                // it yet. It is written now and the entry marked as written, so
                                // the next hit skips this.
                                if ( !valid ) {
                                    putPathInfo(song.getFilePath(), hashText, true);
                                    updateFileHash(db, hashText, song.getFilePath());
                                }
                            }
                            
                            // A missing or non positive size is filled from the file on disk, and
                            // only along this hashing path.
                            if ( song.getSize() <= 0 )
                                song.setSize(file.length());
                        }
                    }
                    
                    // When hashing was asked for but gave no hash, the song is not linked at all
                    // and -1 comes back.
                    if ( TextUtils.isEmpty(hashText) )
                        return -1;
                    song.setHashValue(hashText);
                }
            }

            String hashValue = null;
            // Hash priority: the plain hash, then the 320 hash, then the SQ hash. Only a value
            // isKnownHash accepts is used.
            if ( isKnownHash(song.getHashValue()) )
                hashValue = song.getHashValue();
            else if ( isKnownHash(song.getHash320()) )
                hashValue = song.getHash320();
            else if ( isKnownHash(song.getSqHash()) )
                hashValue = song.getSqHash();

            if ( !TextUtils.isEmpty(hashValue) ) {
                // One hash is matched against all three hash columns, so a song found under its
                // 320 or SQ hash still reaches the same record.
                String where =
                        SongTableMigrations.hashColumnName() + " = ?" + " OR "
                        + "hash_320" + " = ?" + " OR "
                        + "sq_hash" + " = ?";
                
                List<KGMusic> musicList =
                        LocalSongsDao.toMusicList(db.rawQuery(
                                "select * from " + "newdb." + "kugou_songs"
                                + " where " + where,
                                new String[] { hashValue, hashValue, hashValue }));
                
                // No matching record means -1, even though the song has a known hash; no new
                // record is made in this case.
                if ( musicList == null || musicList.size() == 0 ) {
                    if ( DebugLog.anyLogEnabled )
                        DebugLog.logErrorPair("BLUE-dbup",
                                "database does not contain a music with this hash "
                                        + hashValue + " wtf!");
                    return -1;
                }

                // Several matches are only logged; the first record is used.
                if ( musicList.size() > 1 )
                    if ( DebugLog.anyLogEnabled )
                        DebugLog.logErrorPair("BLUE-dbup",
                            "database containes more than one record with this hash " + hashValue);

                // Merges the song's fields into the record found, and its result is the id
                // returned.
                long id = doUpdateMusicsNoOverride(
                        db, musicList.get(0), song.toKGMusic());
                return id;
            }

            // Reached when the song has no known hash in any column, including a hash computed
            // above that isKnownHash rejects.
            return insertSong(db, song);
        }
        
        return -1;
    }
    
    /**
     * Stores the hash of a file and points its local music at the music
     * record that already has this hash, or gives its own record the hash.
     */
    private static void updateFileHash(
            SQLiteDatabase db, String hashValue, String filePath) {
        ContentValues cv = new ContentValues();
        cv.put("musichash", hashValue);
        cv.put("filehash", hashValue);
        
        // Both hash columns are written only where both are still null or empty, so a file that
        // already has a hash keeps it. A count of 0 is normal for such a file.
        int count = db.update("file", cv,
                "filepath" + "=?"
                + " and ("
                + "filehash" + " is null"
                + " or "
                + "filehash" + " = ''"
                + ")"
                + " and ("
                + "musichash" + " is null"
                + " or "
                + "musichash" + " = ''"
                + ")",
                new String[] { filePath });
        if ( DebugLog.anyLogEnabled )
            DebugLog.logDebugPair("BLUE-dbup",
                "update hashValue in file, update count " + count);
        
        // A music record that already holds this hash is preferred over the file's own record, so
        // two records never end up sharing one hash. The first match is used.
        List<KGMusic> musicList =
                LocalSongsDao.toMusicList(db.rawQuery(
                        "select * from " + "newdb." + "kugou_songs"
                        + " where " + SongTableMigrations.hashColumnName() + " = ?",
                        new String[] { hashValue }));
        if ( musicList != null && musicList.size() != 0 ) {
            long fromId = musicList.get(0).getSid();
            
            // Finds the music record the file is linked to through localmusic. It matches only
            // when the file row now has this hash in both columns, which the update above sets for
            // a file whose hashes were empty.
            String sql = "select * from " + "newdb." + "kugou_songs"
                    + " where "
                    + "_id"
                    + " = ("
                    + "select songid from "
                    + "newdb." + "localmusic"
                    + " where "
                    + "fileid in "
                    + "(select " + "fileid"
                    + " from " + "file"
                    + " where "
                    + "filepath" + " = ?"
                    + " and "
                    + "filehash" + " = ?"
                    + " and "
                    + "musichash" + " = ?"
                    + ")" + " LIMIT " + "1" + " )";
            List<KGMusic> localMusics = LocalSongsDao.toMusicList(
                    db.rawQuery(sql, new String[] { filePath, hashValue, hashValue }));
            
            // Nothing moves when the file is not linked to any music record.
            if ( localMusics != null && localMusics.size() > 0 ) {
                long toId = localMusics.get(0).getSid();

                cv = new ContentValues();
                cv.put("songid", fromId);
                count = db.update(
                        "newdb." + "localmusic", cv,
                        "songid" + " = " + toId, null);

                if ( count > 0 ) {
                    if ( DebugLog.anyLogEnabled )
                        DebugLog.logDebugPair("BLUE-dbup",
                                (count + " locaMusics updated songid from " + toId + " to " + fromId));

                    // The file's own record is dropped only after its local music rows point
                    // elsewhere, so no localmusic row is left pointing at a deleted id. The delete
                    // runs only when at least one row was moved.
                    count = db.delete("newdb." + "kugou_songs",
                            "_id = " + toId, null);
                    if ( count > 0 ) {
                        if ( DebugLog.anyLogEnabled )
                            DebugLog.logDebugPair("BLUE-dbup",
                                    "deleted music record " + toId);
                    }
                }
            }
        } else {
            // No record holds the hash yet, so the file's own music record, found through
            // localmusic as above, receives it instead.
            String where =
                    "_id"
                    + " = ("
                    + "select songid from "
                    + "newdb." + "localmusic"
                    + " where "
                    + "fileid in "
                    + "(select " + "fileid"
                    + " from " + "file"
                    + " where "
                    + "filepath" + " = ?"
                    + " and "
                    + "filehash" + " = ?"
                    + " and "
                    + "musichash" + " = ?"
                    + ")" + " LIMIT " + "1" + " )";
            
            cv = new ContentValues();
            cv.put(SongTableMigrations.hashColumnName(), hashValue);
            
            // A constraint violation is logged and reported instead of thrown, so one conflicting
            // hash does not abort a whole migration run.
            try {
                count = db.update("newdb." + "kugou_songs", cv,
                    where,
                    new String[] { filePath, hashValue, hashValue });
                // The hash is registered through addHash only when exactly one record was changed.
                if ( count == 1 ) {
                    addHash(hashValue);
                    if ( DebugLog.anyLogEnabled )
                        DebugLog.logDebugPair("BLUE-dbup",
                            "update music hash value");
                }
            } catch ( SQLiteConstraintException e ) {
                if ( DebugLog.anyLogEnabled )
                    DebugLog.logErrorPair("BLUE-dbup",
                            e.getMessage() + " should not happen! " + hashValue );
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Copies the data of an old version 5 or version 4 database into the
     * version 6 database, unless the version 6 database already exists.
     */
    public static void migrateOldDatabase() {
        SQLiteDatabase targetDb = null;
        
        try {
            SQLiteDatabase sourceDb = null;
            
            KugouDatabaseHelper h = new KugouDatabaseHelper(AppState.getContext());

            String name4 =
                    "/data/data/"
                    + AppState.getContext().getPackageName()
                    + "/databases/"
                    + "ShoujiKugouMusic.db";
            String name5 =
                    "/data/data/"
                    + AppState.getContext().getPackageName()
                    + "/databases/"
                    + "kugou_music_phone.db";
            String name6 = "kugou_music_phone_v6.db";

            File dbFile6 = new PathFile(
                    "/data/data/"
                    + AppState.getContext().getPackageName()
                    + "/databases/"
                    + name6);
            // The migration runs only while no version 6 file exists. Once the copy has created
            // it, later calls skip all the work, and a failed run that left the file behind is not
            // retried here.
            if ( !dbFile6.exists() ) {
                File dbFile4 = new PathFile(name4);
                File dbFile5 = new PathFile(name5);

                // Version 5 wins over version 4 when both files exist; only one source is ever
                // copied.
                if ( dbFile5.exists() ) {
                    if ( DebugLog.anyLogEnabled )
                        DebugLog.logDebugPair("databaseV7", "5 to 6");
                    
                    MusicDatabaseHelper2 mdh =
                            new MusicDatabaseHelper2(AppState.getContext());
                    SQLiteDatabase db5 = mdh.getWritableDatabase();
                    // Opened through its helper and closed again before the same file is reopened
                    // directly below, so two connections are never open on it at once.
                    db5.close();
                    
                    // These version 6 tables are emptied so the copied rows, which keep their _id
                    // values, do not collide with rows already there. The connection is closed
                    // before the file is attached below.
                    SQLiteDatabase db6 = h.getWritableDatabase();
                    db6.delete("kugou_songs", null, null);
                    db6.delete("kugou_playlists", null, null);
                    db6.delete("kugou_channellists", null, null);
                    db6.delete("kugou_play_record", null, null);
                    db6.delete("kugou_playlist_songs", null, null);
                    db6.delete("kugou_lyr_offsets", null, null);
                    db6.delete("kugou_download", null, null);
                    db6.delete("kugou_mv_download", null, null);
                    db6.delete("kugou_playlist_operate", null, null);
                    db6.delete("kugou_alarms", null, null);
                    db6.delete("kugou_artist_follow", null, null);
                    db6.close();
                    
                    // This connection reads the version 5 file and, once the version 6 file is
                    // attached, writes it too; it is both source and target.
                    sourceDb = SQLiteDatabase.openDatabase(
                            dbFile5.getPath(), null, 0, DatabaseConfig.create());
                    SQLiteDatabase db = sourceDb;
                    targetDb = sourceDb;
                    
                    // Attaching the version 6 file to the source connection puts both files on one
                    // connection, so a copy can read old tables and write "newdb." tables
                    // together. The "newdb." prefix used throughout this class names this
                    // attachment, so every statement that uses it needs this step to have run
                    // first.
                    targetDb.execSQL("attach database '"
                        + AppState.getContext()
                                .getDatabasePath(name6)
                        + "'"
                        + " as " + "newdb");

                    // Each array lists the columns copied for one table and must name only columns
                    // present in both files. The version 5 song list has "quality", which the
                    // version 4 list does not.
                    String[] musicColumns = new String[] {
                        "_id",
                        "sid",
                        "type",
                        "display_name",
                        "trackName",
                        "albumName",
                        "album_id",
                        "track_id",
                        "artistName",
                        "genre",
                        "artist_id",
                        "size",
                        "m4a_size",
                        "m4a_hash",
                            "size_320",
                            "hash_320",
                        "duration",
                        SongTableMigrations.hashColumnName(),
                        "m4aUrl",
                        "mvHashvalue",
                        "mvtrack",
                        "mvtype",
                        "mv_match_time",
                        "bitrate",
                        "extName",
                        "filePath",
                        "parentPath",
                        "error",
                        "netType",
                        "playCount",
                        "mime_type",
                        "alphabet",
                        "is_delete",
                        "add_date",
                        "modified_date",
                        "sorted_index",
                        "file_pinyin_name",
                        "file_pinyin_name_simple",
                        "file_digit_name",
                        "file_digit_name_simple",
                        "quality"
                    };
                    
                    String[] listColumns = new String[] {
                        "_id",
                        "name",
                        "name",
                        "type",
                        "create_type",
                        "list_id",
                        "weight",
                        "version",
                        "add_date",
                        "modified_date",
                        "status",
                        "userAccount",
                    };
                    
                    String[] channelListColumns = new String[] {
                        "_id",
                        "fmid",
                        "fmname",
                        "fmname",
                        "classid",
                        "classname",
                        "classname",
                        "history",
                        "fmtype",
                        "isnew",
                        "isnew",
                        "imageurl",
                        "imageurl",
                        "offset",
                        "offset",
                        "fmorder",
                        "hashvalue",
                        "m4a_hash",
                            "size_320",
                            "hash_320",
                        "m4aurl",
                        "displayname",
                        "trackname",
                        "artistname",
                        "extname",
                        "duration",
                        "bitrate",
                        "value1",
                        "value1",
                        "value2",
                        "value2",
                        "value3",
                        "value3",
                        "add_date",
                        "modified_date"
                    };

                    String[] playRecordColumns = new String[] {
                        "_id",
                        "audioid",
                        "type",
                        "position",
                        "duration",
                        "ext1",
                        "ext2",
                        "ext3",
                        "add_date",
                        "modified_date"
                    };

                    String[] playlistSongColumns = new String[] {
                        "_id",
                        "sid",
                        "type",
                        "display_name",
                        "trackName",
                        "albumName",
                        "album_id",
                        "track_id",
                        "artistName",
                        "genre",
                        "artist_id",
                        "size",
                        "m4a_size",
                        "m4a_hash",
                            "size_320",
                            "hash_320",
                        "duration",
                        SongTableMigrations.hashColumnName(),
                        "m4aUrl",
                        "mvHashvalue",
                        "mvtrack",
                        "mvtype",
                        "bitrate",
                        "extName",
                        "filePath",
                        "parentPath",
                        "error",
                        "netType",
                        "playCount",
                        "mime_type",
                        "alphabet",
                        "is_delete",
                        "playlistid",
                        "songid",
                        "fileid",
                        "playorder",
                        "add_date",
                        "modified_date",
                        "file_pinyin_name",
                        "file_pinyin_name_simple",
                        "file_digit_name",
                        "file_digit_name_simple",
                        "downloadStatus",
                        "quality"
                    };

                    String[] fileOffsetColumns = new String[] {
                        "_id",
                        "path",
                        "offset",
                        "ext1",
                        "ext2",
                        "add_date",
                        "modified_date"
                    };

                    String[] downloadColumns = new String[] {
                        "_id",
                        "key",
                        "filePath",
                        "fileName",
                        "fileSize",
                        "haveRead",
                        "mimeType",
                        "state",
                        "classid",
                        "ext1",
                        "ext2",
                        "ext3",
                        "ext4",
                        "ext5",
                        "add_date",
                        "modified_date",
                        "countOff"
                    };

                    String[] mvDownloadColumns = new String[] {
                        "_id",
                        "fileName",
                        "filePath",
                        "mvHash",
                        "singer",
                        "add_date",
                        "modified_date",
                        "mvBitrate"
                    };
                    
                    String[] listOperateColumns = new String[] {
                        "_id",
                        "type",
                        "songId",
                        "localListId",
                        "serverListId",
                        "playlistName",
                        "hashValue",
                        "duration",
                        "size",
                        "weight",
                        "bitrate",
                        "displayName",
                        "extname",
                        "fileID",
                        "listVersion",
                        "add_date",
                        "modified_date",
                        "useraccount",
                        "status",
                    };
                    
                    String[] alarmsColumns = new String[] {
                        "_id",
                        "hour",
                        "minutes",
                        "days_of_week",
                        "alarm_time",
                        "enabled",
                        "vibrate",
                        "message",
                        "alert",
                        "times",
                        "interval",
                        "add_date", 
                        "modified_date"
                    };
                    
                    String[] artistFollowColumns = new String[] {
                            "_id",
                            "artist_name",
                            "artist_id",
                            "artist_img_url",
                            "artist_song_count",
                            "artist_mv_count",
                            "artist_album_count",
                            "add_date",
                            "modified_date"
                    };
                    
                    String[] applicationFocusColumns = new String[] {
                            "_id",
                            "_type",
                            "visibility",
                            "play_status",
                            "_from",
                            "is_next",
                            "elapse_time",
                            "add_date",
                            "modified_date"
                    };
                    
                    // An SQLite transaction on this connection also covers writes to the attached
                    // file, so either all twelve tables arrive in the version 6 file or none do.
                    targetDb.beginTransaction();
                    
                    copyTableToNewDb(db, "kugou_songs", musicColumns);
                    copyTableToNewDb(db, "kugou_playlists", listColumns);
                    copyTableToNewDb(db, "kugou_channellists", channelListColumns);
                    copyTableToNewDb(db, "kugou_play_record", playRecordColumns);
                    copyTableToNewDb(db, "kugou_playlist_songs", playlistSongColumns);
                    copyTableToNewDb(db, "kugou_lyr_offsets", fileOffsetColumns);
                    copyTableToNewDb(db, "kugou_download", downloadColumns);
                    copyTableToNewDb(db, "kugou_mv_download", mvDownloadColumns);
                    copyTableToNewDb(db, "kugou_playlist_operate", listOperateColumns);
                    copyTableToNewDb(db, "kugou_alarms", alarmsColumns);
                    copyTableToNewDb(db, "kugou_artist_follow", artistFollowColumns);
                    copyTableToNewDb(db, "kugou_application_focus_portion", applicationFocusColumns);
                    
                    targetDb.setTransactionSuccessful();
                } else if ( dbFile4.exists() ) {
                    if ( DebugLog.anyLogEnabled )
                        DebugLog.logDebugPair("databaseV7", "4 to 6");

                    MusicDatabaseHelper mdh =
                            new MusicDatabaseHelper(AppState.getContext());
                    // Opened through its helper and closed again before the same file is reopened
                    // directly below.
                    SQLiteDatabase db4by6 = mdh.getWritableDatabase();
                    db4by6.close();

                    // Only the tables the version 4 path copies are emptied; alarms, artist follow
                    // and playlist operate are left as they are.
                    SQLiteDatabase db6 = h.getWritableDatabase();
                    db6.delete("kugou_songs", null, null);
                    db6.delete("kugou_playlists", null, null);
                    db6.delete("kugou_channellists", null, null);
                    db6.delete("kugou_play_record", null, null);
                    db6.delete("kugou_playlist_songs", null, null);
                    db6.delete("kugou_lyr_offsets", null, null);
                    db6.delete("kugou_download", null, null);
                    db6.delete("kugou_mv_download", null, null);
                    db6.close();

                    sourceDb = SQLiteDatabase.openDatabase(
                            dbFile4.getPath(), null, 0, DatabaseConfig.create());
                    SQLiteDatabase db = sourceDb;
                    targetDb = sourceDb;
                    
                    // The old file is brought up to version 4 form in place before copying, so the
                    // column lists below can rely on it.
                    h.upgradeToVersion4(db);
                    
                    targetDb.execSQL("attach database '"
                        + AppState.getContext()
                                .getDatabasePath(name6)
                        + "'"
                        + " as " + "newdb");

                    String[] musicColumns = new String[] {
                        "_id",
                        "sid",
                        "type",
                        "display_name",
                        "trackName",
                        "albumName",
                        "album_id",
                        "track_id",
                        "artistName",
                        "genre",
                        "artist_id",
                        "size",
                        "m4a_size",
                        "m4a_hash",
                            "size_320",
                            "hash_320",
						"duration",
                        SongTableMigrations.hashColumnName(),
                        "m4aUrl",
                        "mvHashvalue",
                        "mvtrack",
                        "mvtype",
                        "mv_match_time",
                        "bitrate",
                        "extName",
                        "filePath",
                        "parentPath",
                        "error",
                        "netType",
                        "playCount",
                        "mime_type",
                        "alphabet",
                        "is_delete",
                        "add_date",
                        "modified_date",
                        "sorted_index",
                        "file_pinyin_name",
                        "file_pinyin_name_simple",
                        "file_digit_name",
                        "file_digit_name_simple"
                    };
                    
                    String[] listColumns = new String[] {
                        "_id",
                        "name",
                        "name",
                        "type",
                        "create_type",
                        "list_id",
                        "weight",
                        "version",
                        "add_date",
                        "modified_date",
                        "status",
                        "userAccount",
                    };
                    
                    String[] channelListColumns = new String[] {
                        "_id",
                        "fmid",
                        "fmname",
                        "fmname",
                        "classid",
                        "classname",
                        "classname",
                        "history",
                        "fmtype",
                        "isnew",
                        "isnew",
                        "imageurl",
                        "imageurl",
                        "offset",
                        "offset",
                        "fmorder",
                        "hashvalue",
                        "m4a_hash",
                            "size_320",
                            "hash_320",
                        "m4aurl",
                        "displayname",
                        "trackname",
                        "artistname",
                        "extname",
                        "duration",
                        "bitrate",
                        "value1",
                        "value1",
                        "value2",
                        "value2",
                        "value3",
                        "value3",
                        "add_date",
                        "modified_date"
                    };

                    String[] playRecordColumns = new String[] {
                        "_id",
                        "audioid",
                        "type",
                        "position",
                        "duration",
                        "ext1",
                        "ext2",
                        "ext3",
                        "add_date",
                        "modified_date"
                    };

                    String[] playlistSongColumns = new String[] {
                        "_id",
                        "sid",
                        "type",
                        "display_name",
                        "trackName",
                        "albumName",
                        "album_id",
                        "track_id",
                        "artistName",
                        "genre",
                        "artist_id",
                        "size",
                        "m4a_size",
                        "m4a_hash",
                            "size_320",
                            "hash_320",
                        "duration",
                        SongTableMigrations.hashColumnName(),
                        "m4aUrl",
                        "mvHashvalue",
                        "mvtrack",
                        "mvtype",
                        "bitrate",
                        "extName",
                        "filePath",
                        "parentPath",
                        "error",
                        "netType",
                        "playCount",
                        "mime_type",
                        "alphabet",
                        "is_delete",
                        "playlistid",
                        "songid",
                        "fileid",
                        "playorder",
                        "add_date",
                        "modified_date",
                        "file_pinyin_name",
                        "file_pinyin_name_simple",
                        "file_digit_name",
                        "file_digit_name_simple",
                        "downloadStatus"
                    };

                    String[] fileOffsetColumns = new String[] {
                        "_id",
                        "path",
                        "offset",
                        "ext1",
                        "ext2",
                        "add_date",
                        "modified_date"
                    };

                    String[] downloadColumns = new String[] {
                        "_id",
                        "key",
                        "filePath",
                        "fileName",
                        "fileSize",
                        "haveRead",
                        "mimeType",
                        "state",
                        "classid",
                        "ext1",
                        "ext2",
                        "ext3",
                        "ext4",
                        "ext5",
                        "add_date",
                        "modified_date",
                        "countOff"
                    };

                    // Unlike the version 5 list, there is no "mvBitrate" column here.
                    String[] mvDownloadColumns = new String[] {
                        "_id",
                        "fileName",
                        "filePath",
                        "mvHash",
                        "singer",
                        "add_date",
                        "modified_date"
                    };

                    String[] applicationFocusColumns = new String[] {
                            "_id",
                            "_type",
                            "visibility",
                            "play_status",
                            "_from",
                            "is_next",
                            "elapse_time",
                            "add_date",
                            "modified_date"
                    };
                    
                    targetDb.beginTransaction();
                    
                    copyTableToNewDb(db, "kugou_songs", musicColumns);
                    copyTableToNewDb(db, "kugou_playlists", listColumns);
                    copyTableToNewDb(db, "kugou_channellists", channelListColumns);
                    copyTableToNewDb(db, "kugou_play_record", playRecordColumns);
                    copyTableToNewDb(db, "kugou_playlist_songs", playlistSongColumns);
                    copyTableToNewDb(db, "kugou_lyr_offsets", fileOffsetColumns);
                    copyTableToNewDb(db, "kugou_download", downloadColumns);
                    copyTableToNewDb(db, "kugou_mv_download", mvDownloadColumns);
                    copyTableToNewDb(db, "kugou_application_focus_portion", applicationFocusColumns);
                    
                    targetDb.setTransactionSuccessful();
                }
            }
            
            // No source file was found and no migration ran.
            if ( targetDb == null )
                return;

        } catch ( Exception e ) {
            if ( DebugLog.anyLogEnabled )
                DebugLog.logError("数据库数据恢复异常----" + e.getMessage());
            DebugLog.reportException(e);
        } finally {
            // Runs even when the copy threw, so a migration that never reached
            // setTransactionSuccessful is rolled back as a whole on the Android database API
            // rather than left half copied. The connection closed here is the source file, which
            // also carries the attached version 6 file.
            if ( targetDb != null ) {
                targetDb.endTransaction();
                targetDb.close();
            }
        }
    }

    // ---- merged from DatabaseProvider.4.java ----

    private DatabaseHelperV7 dbHelper;

    /**
     * Copies data from the v6 database file into the v7 one. With deleteV7Db false, an existing v7
     * file stops the run. With it true, the four copied v7 tables are emptied first and then
     * refilled. Exceptions are logged and reported, never rethrown, so callers cannot tell success
     * from failure.
     */
    public static void upgradeV6ToV7(boolean deleteV7Db) {
        long startTime = System.currentTimeMillis();
        // Reset on each run so the final log line reports only this run's hash time.
        hashCostMillis = 0L;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("BLUE-dbup", "upgradeV6ToV7");
        }
        SQLiteDatabase v7 = null;

        try {
            String pkg = AppState.getContext().getPackageName();
            String db6Name = "kugou_music_phone_v6.db";
            String db6Path = "/data/data/" + AppState.getContext().getPackageName() + "/databases/" + db6Name;

            String db7Path = "/data/data/" + pkg + "/databases/kugou_music_phone_v7.db";
            StringBuilder fileV6Builder = new StringBuilder().append(db6Path);
            File fileV7 = new PathFile(db7Path);
            // An existing v7 file is not deleted here even when deleteV7Db is true; its copied
            // tables are emptied below instead.
            if (fileV7.exists() && !deleteV7Db){
                return;
            }
            File fileV6 = new PathFile(fileV6Builder.toString());
            // Without a v6 file there is nothing to migrate, and no finish broadcast is sent.
            if (fileV6.exists()) {

                KugouDatabaseHelper databaseHelper = new KugouDatabaseHelper(
                        AppState.getContext());

                databaseHelper.getWritableDatabase().close();
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("databaseV7", "KugouSongProvider onCreat");
                }

                DatabaseHelperV7 dbHelperV7 = DatabaseHelperV7.getInstance(AppState.getContext());
                SQLiteDatabaseInterface db = dbHelperV7.getWritableDatabase();
                // Emptied before copying so a repeated run does not duplicate rows in these
                // tables.
                db.delete("kugou_channellists", null, null);
                db.delete("kugou_full_screen_avatar", null, null);
                db.delete("kugou_lyr_offsets", null, null);
                db.delete("kugou_mv_download", null, null);
                // Despite its name, v7 is a connection to the v6 file; every copy below goes
                // through it into the attached "newdb".
                v7 = SQLiteDatabase.openDatabase(fileV6.getPath(), null, 0, DatabaseConfig.create());

                // the new database is reachable from the old connection as "newdb"
                String sql = "attach database '"
                        + AppState.getContext().getDatabasePath("kugou_music_phone_v7.db")
                        + "' as newdb";
                v7.execSQL(sql);

                String channelColumns[] = new String[] {"_id", "fmid", "fmname", "fmname", "classid", "classname", "history", "fmtype",
                        "isnew", "imageurl",
                        "bannerurl", "offset", "fmorder", "hashvalue",
                        "m4a_hash", "size_320", "hash_320", "m4aurl", "displayname",
                        "trackname", "artistname", "extname", "duration",
                        "bitrate", "value1", "value2", "value3", "add_date",
                        "modified_date"};
                String avatarColumns[] = new String[] {"_id", "artist_name",
                        "author_id", "show_mode", "small_avatar_lastDown",
                        "small_avatar_url", "avatar_down_num",
                        "last_download_time", "add_date", "modified_date",};
                String lyrColumns[] = new String[] {"_id", "path", "offset", "ext1",
                        "ext2", "add_date", "modified_date"};
                String mvColumns[] = new String[] {"_id", "fileName",
                        "filePath", "mvHash", "singer", "mvBitrate",
                        "add_date", "modified_date"};
                long startTime2 = System.currentTimeMillis();

                // Runs before beginTransaction, so its work is not undone if a later step fails.
                preCalculateHashValues(v7);
                DebugLog.logDebugPair("BLUE-dbup", "preCalculateHashValue time cost " + (startTime2 - startTime));

                // From here to setTransactionSuccessful, every copy and restore is one transaction
                // spanning both attached files. An exception skips setTransactionSuccessful, and
                // the rollback in finally undoes all of them together.
                v7.beginTransaction();

                copyTableToNewDb(v7, "kugou_channellists", channelColumns);
                copyTableToNewDb(v7, "kugou_full_screen_avatar", avatarColumns);
                copyTableToNewDb(v7, "kugou_lyr_offsets", lyrColumns);
                copyTableToNewDb(v7, "kugou_mv_download", mvColumns);
                long endTime2 = System.currentTimeMillis();
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("BLUE-dbup", "init time cost " + (endTime2 - startTime2));
                }

                migrateOldSongs(v7);
                long endTime3 = System.currentTimeMillis();
                DebugLog.logDebugPair("BLUE-dbup", "restoreSongTable time cost " + (endTime3 - endTime2));

                restoreDownloadFiles(v7);

                long endTime4 = System.currentTimeMillis();
                DebugLog.logDebugPair("BLUE-dbup", "restoreDownloadTable time cost " + (endTime4 - endTime3));

                restorePlaySongs(v7);

                restorePlaylistTable(v7);
                long endTime5 = System.currentTimeMillis();
                DebugLog.logDebugPair("BLUE-dbup", "restorePlaylistTable time cost " + (endTime5 - endTime4));

                restorePlaylistSongTable(v7);
                long endTime6 = System.currentTimeMillis();
                DebugLog.logDebugPair("BLUE-dbup", "restorePlaylistSongTable time cost " + (endTime6 - endTime5));

                restorePlaylistOperateTable(v7);
                DebugLog.logDebugPair("BLUE-dbup", "restorePlaylistOperateTable time cost "
                        + (System.currentTimeMillis() - endTime6));

                // Must come after the last restore step. Anything that throws after this line is
                // still committed when finally calls endTransaction.
                v7.setTransactionSuccessful();

                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.zaltatro.android.action.ACTION_UPGRADE_DB_FINISH");
                // Registered before the broadcast below is sent, so this receiver is in place when
                // it goes out.
                BroadcastUtils.registerLocalReceiver(new CheckFileReceiver(), intentFilter);

                KGIntent intent = new KGIntent("com.zaltatro.android.action.ACTION_UPGRADE_DB_FINISH");
                BroadcastUtils.sendBroadcast(intent);

            }
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("BLUE-dbup", "upgrade exception " + e.getMessage());
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logError("数据库数据恢复异常----" + e.getMessage());
            }
            DebugLog.reportException(e);
        } finally {
            // v7 stays null if the failure happened before the v6 file was opened. Otherwise this
            // commits or rolls back, depending on whether setTransactionSuccessful was reached.
            if (v7 != null) {
                v7.endTransaction();
            }
            long endTime = System.currentTimeMillis();
            DebugLog.logDebugPair("BLUE-dbup", "upgrade v6ToV7 end total time cost " + (endTime - startTime)
                    + ", hash calculation time cost is " + hashCostMillis);
        }

    }


    static void updateFileState(String dirPath, String songName, boolean isInital) {
        putPathInfo(dirPath, songName, isInital);
    }

    /**
     * Download row for a file keyed as hash plus quality, e.g. musicHash "abc" and quality 2 give
     * "abc-2". A finished file gets state 3, an unfinished one 5. fileHash is not written.
     */
    private static ContentValues buildDownloadValues(String musicHash, String fileHash, int quality, long fileid,
                                                     long songid, boolean finished) {
        ContentValues values = new ContentValues();
        if (finished) {
            values.put("downloadstate", 3);
        } else {
            values.put("downloadstate", 5);
        }
        values.put("downloadkey", musicHash + "-" + quality);
        values.put("downloadmode", 1);
        values.put("quality", quality);
        values.put("fileid", fileid);
        values.put("songid", songid);
        values.put("addtime", System.currentTimeMillis());
        values.put("filetype", 0);
        return values;
    }

    /**
     * File row sharing the "hash-quality" key form with the download row. downloadsize is set
     * equal to filesize whether or not the file is finished.
     */
    private static ContentValues buildFileValues(String musicHash, String fileHash, int quality, long fileid,
                                                 boolean finished, long fileSize) {
        ContentValues values = new ContentValues();
        values.put("musichash", musicHash);
        values.put("filehash", fileHash);
        values.put("filekey", musicHash + "-" + quality);
        values.put("fileid", fileid);
        values.put("downloadsize", fileSize);
        values.put("filesize", fileSize);
        if (finished) {
            values.put("downloadstate", 1);
        } else {
            values.put("downloadstate", 0);
        }
        return values;
    }

    private static ContentValues buildHolderValues(long fileid, int type, String name) {
        ContentValues values = new ContentValues();
        values.put("fileid", fileid);
        values.put("holdername", name);
        values.put("holdertype", type);
        return values;
    }

    private static ContentValues buildHolderValuesFromItem(long fileid, FileHolderType holder) {
        return buildHolderValues(fileid, holder.getType(), holder.getName());
    }

    /**
     * filepath is only put when non-empty, so an empty path leaves the column out of the insert or
     * update.
     */
    private static ContentValues buildUserFileValues(String musicHash, String fileHash, int quality, String extName,
                                                     String musicName, long duration, long fileSize, String filePath) {
        ContentValues values = new ContentValues();
        values.put("musichash", musicHash);
        values.put("filehash", fileHash);
        values.put("fileuserkey", musicHash + "-" + quality);
        values.put("qualitytype", quality);
        values.put("extname", extName);
        values.put("duration", duration);
        values.put("filesize", fileSize);
        values.put("musicname", StringUtils2.formatFileName(musicName));
        if (!TextUtils.isEmpty(filePath)) {
            values.put("filepath", filePath);
        }
        return values;
    }

    /**
     * Songs without a hash are keyed by file path alone, and musichash is then left out.
     */
    private static ContentValues buildUserFileValuesFromSong(KGSong song) {
        ContentValues values = new ContentValues();
        if (TextUtils.isEmpty(song.getHashValue())) {
            values.put("fileuserkey", song.getFilePath());
        } else {
            values.put("fileuserkey", song.getHashValue() + "-" + song.getQualityType());
            values.put("musichash", song.getHashValue());
        }
        if (!TextUtils.isEmpty(song.getFilePath())) {
            values.put("filesize", Integer.valueOf(FileUtil.getFileLength(song.getFilePath())));
        }
        values.put("extname", song.getExtName());
        values.put("filepath", song.getFilePath());
        // Falls back to the directory derived from the file path when the song has no parent path.
        if (!TextUtils.isEmpty(song.getParentPath())) {
            values.put("parentpath", song.getParentPath());
        } else {
            values.put("parentpath", FileUtil.getParentPath(song.getFilePath()));
        }
        values.put("musicname", song.getName());
        values.put("qualitytype", Integer.valueOf(song.getQualityType()));
        values.put("bitrate", Integer.valueOf(song.getBitrate()));
        values.put("duration", Long.valueOf(song.getDuration()));
        values.put("singer", song.getSinger());
        values.put("songname", song.getSongName());
        values.put("albumname", song.getAlbumName());
        values.put("file_pinying_name", song.getPinyinName());
        values.put("file_pinying_name_simple", song.getPinyinNameSimple());
        values.put("file_digit_name", song.getDigitName());
        values.put("file_digit_name_simple", song.getDigitNameSimple());
        values.put("mix_id", Long.valueOf(song.getMixId()));
        // the file hash depends on the quality of the song's file
        String fileHash = song.getHashValue();
        int quality = song.getQualityType();
        // Quality 2 takes the high-quality hash and 3 the super-quality hash. Any other quality
        // keeps the base hash.
        if (quality == 2) {
            fileHash = song.getHighQualityHash();
        } else if (quality == 3) {
            fileHash = song.getSuperQualityHash();
        }
        values.put("filehash", fileHash);
        return values;
    }

    private static ContentValues buildSongFileLinkValues(long songid, long fileid, long addedTime) {
        ContentValues values = new ContentValues();
        values.put("songid", songid);
        values.put("fileid", fileid);
        values.put("addedtime", addedTime);
        return values;
    }

    private static ContentValues buildTempFileValues(String musicHash, String fileHash, int quality, long fileid,
                                                     long fileSize, String tempPath) {
        ContentValues values = new ContentValues();
        values.put("musichash", musicHash);
        values.put("filehash", fileHash);
        values.put("filekey", musicHash + "-" + quality);
        values.put("fileid", fileid);
        values.put("downloadstate", 1);
        values.put("temppath", tempPath);
        values.put("filesize", fileSize);
        values.put("downloadsize", fileSize);
        return values;
    }

    private static ContentValues buildDisplayNameValues(String newName) {
        ContentValues values = new ContentValues();
        values.put("display_name", newName);
        return values;
    }

    /**
     * Unlike buildDownloadValues, the key here is the bare musicHash with no quality suffix, and
     * addtime and filetype are not set.
     */
    private static ContentValues buildDownloadKeyValues(String musicHash, int quality, long fileid, long songid,
                                                        boolean finished) {
        ContentValues values = new ContentValues();
        if (finished) {
            values.put("downloadstate", 3);
        } else {
            values.put("downloadstate", 5);
        }
        values.put("downloadkey", musicHash);
        values.put("downloadmode", 1);
        values.put("quality", quality);
        values.put("fileid", fileid);
        values.put("songid", songid);
        return values;
    }

    /**
     * The caller supplies filekey verbatim; no "-quality" suffix is added.
     */
    private static ContentValues buildFileKeyValues(String filekey, int quality, long fileid, boolean finished) {
        ContentValues values = new ContentValues();
        values.put("filekey", filekey);
        values.put("fileid", fileid);
        if (finished) {
            values.put("downloadstate", 1);
        } else {
            values.put("downloadstate", 0);
        }
        return values;
    }

    /**
     * The URL doubles as the user key. An extension containing "m4a" anywhere maps to low quality;
     * a null or other extension maps to standard.
     */
    private static ContentValues buildUrlFileValues(String url, String extName, String musicName) {
        ContentValues values = new ContentValues();
        values.put("downloadurl", url);
        values.put("fileuserkey", url);
        values.put("musicname", musicName);
        values.put("extname", extName);
        if (extName != null && extName.contains("m4a")) {
            values.put("qualitytype", AudioQuality.QUALITY_LOW.getType());
        } else {
            values.put("qualitytype", AudioQuality.QUALITY_STANDARD.getType());
        }
        return values;
    }

    /**
     * Removes local-music entries whose file is gone. An entry with an empty path counts as
     * missing; null entries are skipped. The same file-id array goes to all three deletions.
     */
    public static void removeMissingLocalMusic() {
        ArrayList<LocalMusic> list = LocalMusicDao.getLocalMusicWithFile(-1);
        if (list == null || list.size() <= 0)
            return;
        ArrayList<LocalMusic> missing = new ArrayList<LocalMusic>();
        for (LocalMusic music : list) {
            if (music == null)
                continue;
            if (!TextUtils.isEmpty(music.getFilePath())) {
                PathFile file = new PathFile(music.getFilePath());
                if (file.exists())
                    continue;
            }
            missing.add(music);
        }

        // Nothing is deleted when every file still exists.
        if (missing.size() <= 0)
            return;

        long[] fileIds = new long[missing.size()];
        for (int i = 0; i < missing.size(); i++) {
            fileIds[i] = missing.get(i).getFileId();
        }

        FileManager2.deleteFiles(fileIds);
        LocalMusicDao.deleteByFileIds(fileIds);
        DownloadTaskDao.deleteByFileIdArray(fileIds);
    }

    /**
     * With clearNewDb true this targets the attached database, e.g. "newdb.kugou_songs", so it
     * only works on a connection where the attach has run. The table name is concatenated into the
     * SQL as given.
     */
    private static void clearTable(SQLiteDatabase sqLiteDatabase, String tableName, boolean clearNewDb) {

        String sql = "delete from " + (clearNewDb ? "newdb." : "") + tableName;
        sqLiteDatabase.execSQL(sql);

    }

    /**
     * Writes into the attached "newdb". A result of 0 or less is treated as failure, and hashes
     * are only recorded for rows that were inserted.
     */
    private static long insertSong(SQLiteDatabase sqLiteDatabase, KGSong song) {

        long id = sqLiteDatabase
                .insert("newdb." + "kugou_songs", null,
                        KugouSongsDao.buildSongValues(song));
        if (id <= 0) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("BLUE", "doInsert failed, name " + song.getName());
            }
        } else {
            addSongHashes(song);
        }

        return id;
    }

    /**
     * Returns null when the query throws, so callers must check for null. dbHelper must be set
     * before this is called.
     */
    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, selectionArgs);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return cursor;
    }

    // ---- merged from DatabaseProvider.5.java ----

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
                str2 = "kugou_playlist_operate";
                str = new StringBuilder().append("_id=").append(ContentUris.parseId(uri)).append(!TextUtils.isEmpty(str) ? " AND " + str : "").toString();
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
                                                                                // AudioBookSelreTraProfile.tableName rather
                                                                                // than a literal. Changing that constant moves
                                                                                // deletes for codes 84 and 85 to the renamed table
                                                                                // along with it.
                                                                                str2 = AudioBookSelreTraProfile.tableName;
                                                                                break;
                                                                            case 85:
                                                                                // Code 85 builds the same "_id=" prefix as the other
                                                                                // item codes, against the table named by that
                                                                                // constant.
                                                                                str2 = AudioBookSelreTraProfile.tableName;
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

    // ---- merged from DatabaseProvider.6.java ----

    /**
     * Returns the provider's DatabaseHelperV7 under the SQLiteHelperBase type that
     * BaseContentProvider declares. It returns whatever the field holds at call time, which is null
     * until the field is assigned.
     */
    @Override
    public SQLiteHelperBase getDbHelper() {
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

    // ---- merged from DatabaseProvider.7.java ----
	/**
	 * These are static, so all instances of this provider in one process share them.
	 */
	private static Set<String> cachedNames;

	/**
	 * The matcher code picks the table, the timestamp defaults to fill in, and the Uri used for
	 * the result. Unknown Uris throw IllegalArgumentException. For song_cache_ext, a failed insert
	 * returns null.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String tableName;
		Uri itemUri;
		// This is captured once, so cases 20 to 26 write the same value to add_date and
		// modified_date. The other cases call System.currentTimeMillis() once per column. Their
		// two stamps can differ when the clock ticks between the calls.
		long currentTime = System.currentTimeMillis();
		boolean insertOrThrow = false;
		switch (uriMatcher.match(uri)) {

		// Codes 1 and 2 both write kugou_songs and fill add_date and modified_date when absent.
		// Several later pairs repeat this with their own table and column names.
		case 1:
			// Defaults are filled only for keys the caller left out, so values the caller supplies
			// are kept. The puts go into the caller's own ContentValues, so the caller sees the
			// added keys after insert returns. Because values is dereferenced here, null values
			// throw NullPointerException for every case that fills defaults.
			if (!values.containsKey("add_date"))
				values.put("add_date",
						System.currentTimeMillis());

			if (!values.containsKey("modified_date"))
				values.put("modified_date",
						System.currentTimeMillis());
			tableName = "kugou_songs";
			itemUri = SongTableMigrations.songsClassUri;
			break;
		case 2:
			if (!values.containsKey("add_date"))
				values.put("add_date",
						System.currentTimeMillis());

			if (!values.containsKey("modified_date"))
				values.put("modified_date",
						System.currentTimeMillis());

			tableName = "kugou_songs";
			itemUri = SongTableMigrations.songsClassUri;
			break;
		case 3:
			if (!values.containsKey("add_date"))
				values.put("add_date",
						System.currentTimeMillis());

			if (!values.containsKey("modified_date"))
				values.put("modified_date",
						System.currentTimeMillis());

			tableName = "kugou_playlists";
			itemUri = KugouPlaylistTable.kugouPlaylistsItemUri;
			break;

		case 4:
			if (!values.containsKey("add_date"))
				values.put("add_date",
						System.currentTimeMillis());

			if (!values.containsKey("modified_date"))
				values.put("modified_date",
						System.currentTimeMillis());

			tableName = "kugou_playlists";
			itemUri = KugouPlaylistTable.kugouPlaylistsItemUri;
			break;
		case 5:
			// Only code 5 fills lastplaytime. Rows inserted through code 6 go into the same
			// recentplay table with exactly the caller's values.
			if (!values.containsKey("lastplaytime"))
				values.put("lastplaytime",
							System.currentTimeMillis());
			tableName = "recentplay";
			itemUri = RecentPlayTable.recentPlayItemUri;
			break;
		case 6:
			tableName = "recentplay";
			itemUri = RecentPlayTable.recentPlayItemUri;
			break;
		case 7:
			if (!values.containsKey("addtime"))
				values.put("addtime",
							System.currentTimeMillis());
			if (!values.containsKey("updatetime"))
				values.put("updatetime",
							System.currentTimeMillis());
			tableName = "playlistsong";
			itemUri = PlaylistSongTable.playlistSongItemUri;
			break;
		case 8:
			if (!values.containsKey("addtime"))
				values.put("addtime",
							System.currentTimeMillis());
			if (!values.containsKey("updatetime"))
				values.put("updatetime",
							System.currentTimeMillis());
			tableName = "playlistsong";
			itemUri = PlaylistSongTable.playlistSongItemUri;
			break;
		// listencache gets only an addtime default and no update stamp.
		case 9:
			if (!values.containsKey("addtime"))
				values.put("addtime",
							System.currentTimeMillis());
			tableName = "listencache";
			itemUri = ListenCacheProfile.CONTENT_URI_BY_CLASS;
			break;
		case 10:
			if (!values.containsKey("addtime"))
				values.put("addtime",
							System.currentTimeMillis());
			tableName = "listencache";
			itemUri = ListenCacheProfile.CONTENT_URI_BY_CLASS;
			break;
		case 11:
			if (!values.containsKey("addtime"))
				values.put("addtime",
							System.currentTimeMillis());
			tableName = "downloadtask";
			itemUri = DownloadTaskMigrations.downloadTaskItemUri;
			break;
		case 12:
			if (!values.containsKey("addtime"))
				values.put("addtime",
							System.currentTimeMillis());
			tableName = "downloadtask";
			itemUri = DownloadTaskMigrations.downloadTaskItemUri;
			break;
		case 13:
			// This table uses the column names addedtime and lastmotifytime, not
			// add_date/modified_date or addtime/updatetime. A default written under another
			// table's name would land in the wrong column.
			if (!values.containsKey("addedtime"))
				values.put("addedtime",
							System.currentTimeMillis());
			if (!values.containsKey("lastmotifytime"))
				values.put("lastmotifytime",
							System.currentTimeMillis());
			tableName = "localmusic";
			itemUri = LocalMusicTable.localMusicItemUri;
			break;
		case 14:
			if (!values.containsKey("addedtime"))
				values.put("addedtime",
							System.currentTimeMillis());
			if (!values.containsKey("lastmotifytime"))
				values.put("lastmotifytime",
							System.currentTimeMillis());
			tableName = "localmusic";
			itemUri = LocalMusicTable.localMusicItemUri;
			break;
		case 15:
			if (!values.containsKey("addtime"))
				values.put("addtime",
							System.currentTimeMillis());
			if (!values.containsKey("updatetime"))
				values.put("updatetime",
							System.currentTimeMillis());
			tableName = "kugou_playlist_operate";
			itemUri = PlaylistOperateTable.playlistOperateItemsUri;
			break;
		case 16:
			if (!values.containsKey("addtime"))
				values.put("addtime",
							System.currentTimeMillis());
			if (!values.containsKey("updatetime"))
				values.put("updatetime",
							System.currentTimeMillis());
			tableName = "kugou_playlist_operate";
			itemUri = PlaylistOperateTable.playlistOperateItemsUri;
			break;
			// Cases 20 to 26 use the shared currentTime from the top of the method, so both stamps
			// on a row are equal.
			case 20:
				if (!values.containsKey("add_date"))
					values.put("add_date", currentTime);

				if (!values.containsKey("modified_date"))
					values.put("modified_date", currentTime);
				tableName = "kugou_channellists";
				itemUri = KugouMedia.ChannelLists.subUri;
				break;

			case 22:

				if (!values.containsKey("add_date"))
					values.put("add_date", currentTime);
				if (!values.containsKey("modified_date"))
					values.put("modified_date", currentTime);
				tableName = "kugou_full_screen_avatar";
				itemUri = KugouMedia.FullScreenAvatar.subUri;
				break;

			case 24:

				if (!values.containsKey("add_date"))
					values.put("add_date", currentTime);
				if (!values.containsKey("modified_date"))
					values.put("modified_date", currentTime);
				tableName = "kugou_lyr_offsets";
				itemUri = KugouMedia.LyrOffsets.subUri;
				break;

			case 26:
				if (!values.containsKey("add_date"))
					values.put("add_date", currentTime);
				if (!values.containsKey("modified_date"))
					values.put("modified_date", currentTime);
				tableName = "kugou_mv_download";
				itemUri = KugouMedia.MvDownloads.subUri;
				break;
			// From here on, most cases pass values to the database unchanged. Any timestamp or
			// other column must be supplied by the caller.
			case 30:
				tableName = "music_hunter_record";
				itemUri = MusicHunterRecordMigrations.recordItemUri;
				break;
			case 31:
				tableName = "music_hunter_record";
				itemUri = MusicHunterRecordMigrations.recordItemUri;
				break;
			case 32:
				{
					String localAlbumTable = LocalAlbumContract.tablePath;
					tableName = "localalbum";
					itemUri = LocalAlbumContract.localAlbumUri;
					break;
				}
			case 33:
				tableName = "localalbum";
				itemUri = LocalAlbumContract.localAlbumUri;
				break;
			case 34:
				tableName = "toptenthousand";
				itemUri = TopTenThousandContract.contentUri;
				break;
			case 35:
				tableName = "toptenthousand";
				itemUri = TopTenThousandContract.contentUri;
				break;
			case 36:
				tableName = "lyriclist";
				itemUri = LyricListContract.lyricListIdUri;
				break;
			case 37:
				tableName = "lyriclist";
				itemUri = LyricListContract.lyricListIdUri;
				break;

		case 38:
			if (!values.containsKey("add_date"))
				values.put("add_date",System.currentTimeMillis());
			
			if (!values.containsKey("modified_date"))
				values.put("modified_date",System.currentTimeMillis());
			tableName = "mvinfo";
			itemUri = MvInfoContract.MVINFO_CONTENT_URI;
			break;
		
		case 39:
			if (!values.containsKey("add_date"))
				values.put("add_date",System.currentTimeMillis());
			if (!values.containsKey("modified_date"))
				values.put("modified_date",System.currentTimeMillis());
			tableName = "mvinfo";
			itemUri = MvInfoContract.MVINFO_CONTENT_URI;
			break;


		case 40:
			tableName = "errormusic";
			itemUri = PredictionConfig.errorMusicContentUri;
			break;
		case 41:
			tableName = "errormusic";
			itemUri = PredictionConfig.errorMusicContentUri;
			break;
		case 42:
			tableName = "player_cd_ad";
			itemUri = PlayerCdAdTable.contentUriWithTable;
			break;
		case 43:
			tableName = "player_cd_ad";
			itemUri = PlayerCdAdTable.contentUriWithTable;
			break;
		case 44:
			tableName = "recentplaylist";
			itemUri = RecentPlaylistTable.recentPlaylistItemUri;
			break;
		case 45:
			tableName = "recentplaylist";
			itemUri = RecentPlaylistTable.recentPlaylistItemUri;
			break;
		case 46:
			tableName = "ugctask";
			itemUri = UgcTaskContract.ugcTaskUri;
			break;
		case 47:
			tableName = "ugctask";
			itemUri = UgcTaskContract.ugcTaskUri;
			break;
		case 48:
			tableName = "audioclimax";
			itemUri = AudioClimaxContract.contentPathUri;
			break;
		case 49:
			tableName = "audioclimax";
			itemUri = AudioClimaxContract.contentPathUri;
			break;
		case 50:
			tableName = "authorid";
			itemUri = AuthorIdContract.authorIdTableUri;
			break;
		case 51:
			tableName = "authorid";
			itemUri = AuthorIdContract.authorIdTableUri;
			break;
		case 52:
			tableName = "author_info";
			itemUri = AuthorInfoContract.authorTableUri;
			break;
		case 53:
			tableName = "author_info";
			itemUri = AuthorInfoContract.authorTableUri;
			break;
		case 54:
			tableName = "mv_recent";
			itemUri = MvRecentUris.mvRecentItemUri;
			break;
		case 55:
			tableName = "mv_recent";
			itemUri = MvRecentUris.mvRecentItemUri;
			break;
		case 56:
			tableName = "album_avatar";
			itemUri = AlbumAvatarContract.CONTENT_URI;
			break;
		case 57:
			tableName = "album_avatar";
			itemUri = AlbumAvatarContract.CONTENT_URI;
			break;
		case 58:
			tableName = "recent_play_statistics";
			itemUri = RecentPlayStatisticsContract.recentPlayStatisticsUriWithOwner;
			break;
		case 59:
			tableName = "recent_play_statistics";
			itemUri = RecentPlayStatisticsContract.recentPlayStatisticsUriWithOwner;
			break;
		case 60:
			tableName = "localmusic_fee_status";
			itemUri = LocalBelriVikStatusTable.feeStatusIdUri;
			break;
		case 61:
			tableName = "localmusic_fee_status";
			itemUri = LocalBelriVikStatusTable.feeStatusIdUri;
			break;
		case 62:
			tableName = "personal_fm_setting_song_after_896";
			itemUri = PersonalFmSongContract.personalFmSongUriWithOwner;
			break;
		case 63:
			tableName = "personal_fm_setting_song_after_896";
			itemUri = PersonalFmSongContract.personalFmSongUriWithOwner;
			break;
		case 64:
			tableName = "musiczone";
			itemUri = MusicZoneUris.musicZoneItemUri;
			break;
		case 65:
			tableName = "musiczone";
			itemUri = MusicZoneUris.musicZoneItemUri;
			break;
		case 66:
			tableName = "valid_local_recentplay";
			itemUri = ValidLocalRecentPlayTable.validLocalRecentPlayItemUri;
			break;
		case 67:
			tableName = "valid_local_recentplay";
			itemUri = ValidLocalRecentPlayTable.validLocalRecentPlayItemUri;
			break;
		case 68:
			tableName = "lyricscanstatus";
			itemUri = LyricScanStatusContract.tableUri;
			break;
		case 69:
			tableName = "lyricscanstatus";
			itemUri = LyricScanStatusContract.tableUri;
			break;
		case 70:
			tableName = "musiczone_recommend";
			itemUri = MusicZoneRecommendProfile.ID_URI;
			break;
		case 71:
			tableName = "musiczone_recommend";
			itemUri = MusicZoneRecommendProfile.ID_URI;
			break;
		case 72:
			tableName = "searchh5dao";
			itemUri = SearchH5Migrations.searchH5ItemUri;
			break;
		case 73:
			tableName = "searchh5dao";
			itemUri = SearchH5Migrations.searchH5ItemUri;
			break;
		case 74:
			tableName = "music_cloud";
			itemUri = CaltaBexContract.contentUriForClass;
			break;
		case 75:
			tableName = "music_cloud";
			itemUri = CaltaBexContract.contentUriForClass;
			break;
		case 76:
			tableName = "fxavailablesongs";
			itemUri = FxAvailableSongsProfile.ID_URI;
			break;
		case 77:
			tableName = "fxavailablesongs";
			itemUri = FxAvailableSongsProfile.ID_URI;
			break;
		// Stacked labels share one body. The order of the two codes in a pair has no effect.
		case 78:
		case 79:
			tableName = "personalrecommend";
			itemUri = PersonalRecommendTable.contentUri;
			break;
		case 80:
		case 81:
			tableName = "personalrecommendsong";
			itemUri = PersonalRecommendSongTable.contentUri;
			break;
		case 82:
			tableName = "fee_listen_part";
			itemUri = LorreRelPartTable.contentUri;
			break;
		case 83:
			tableName = "fee_listen_part";
			itemUri = LorreRelPartTable.contentUri;
			break;
		case 84:
		case 85:
			tableName = AudioBookSelreTraProfile.tableName;
			itemUri = AudioBookSelreTraProfile.recordsUri;
			break;
		case 86:
			tableName = "intelligent_match";
			itemUri = IntelligentMatchContract.MATCH_TABLE_URI;
			break;
		case 87:
			tableName = "intelligent_match";
			itemUri = IntelligentMatchContract.MATCH_TABLE_URI;
			break;
		case 88:
			tableName = "blue_ad";
			itemUri = BlueAdContract.blueAdUriWithOwner;
			break;
		case 89:
			tableName = "blue_ad";
			itemUri = BlueAdContract.blueAdUriWithOwner;
			break;
		case 90:
			tableName = "localfolder";
			itemUri = LocalFolderContract.localFolderTableUri;
			break;
		case 91:
			tableName = "localfolder";
			itemUri = LocalFolderContract.localFolderTableUri;
			break;
		case 92:
			tableName = "program_follow_list";
			itemUri = ProgramFollowListTable.itemUri;
			break;
		case 93:
			tableName = "program_follow_list";
			itemUri = ProgramFollowListTable.itemUri;
			break;
		case 94:
		case 95:
			tableName = "short_video_history";
			itemUri = ShortVideoHistoryTable.contentUri;
			break;
		case 96:
			tableName = "cpm_dialog_history";
			itemUri = DialogHistoryTable.tableUri;
			break;
        case 97:
            tableName = "cpm_dialog_history";
            itemUri = DialogHistoryTable.tableUri;
            break;
        case 98:
            tableName = "program_recentplay";
            itemUri = RecentPlayProgramContract.classContentUri;
            break;
        case 99:
            tableName = "program_recentplay";
            itemUri = RecentPlayProgramContract.classContentUri;
            break;
        case 101:
        case 100:
            tableName = "program_chapter_info";
            itemUri = ProgramChapterContract.CONTENT_URI;
            break;
        case 102:
        case 103:
            tableName = "searchrecommend";
            itemUri = SearchRecommendTable.entityUri;
            break;
        case 104:
        case 105:
            tableName = "searchhistory";
            itemUri = SearchHistoryProfile.CONTENT_URI_BY_CLASS;
            break;
        case 106:
        case 107:
            tableName = "music_zone_cache";
            itemUri = MusicZoneCacheMigrations.cacheItemUri;
            break;
        case 108:
        case 109:
            tableName = "splash_show_log";
            itemUri = SplashShowLogContract.recordUri;
            break;
        case 110:
        case 111:
            tableName = "fee_cache_expiration";
            itemUri = CacheExpirationContract.CONTENT_URI;
            break;
        case 112:
        case 113:
            tableName = "online_horn";
            itemUri = OnlineHornProfile.CONTENT_URI_BY_CLASS;
            break;
        case 114:
        case 115:
            tableName = "download_font";
            itemUri = DownloadFontTable.downloadFontProviderUri;
            break;
		case 116:
		case 117:
			tableName = "task_sys_info";
			itemUri = TaskSysInfoContract.contentUri;
			break;
			case 118:
				if (!values.containsKey("addedtime"))
					values.put("addedtime",
							System.currentTimeMillis());
				if (!values.containsKey("lastmotifytime"))
					values.put("lastmotifytime",
							System.currentTimeMillis());
				tableName = "program_localaudio";
				itemUri = ProgramLocalAudioContract.programAudioUri;
				break;
			case 119:
				if (!values.containsKey("addedtime"))
					values.put("addedtime",
							System.currentTimeMillis());
				if (!values.containsKey("lastmotifytime"))
					values.put("lastmotifytime",
							System.currentTimeMillis());
				tableName = "program_localaudio";
				itemUri = ProgramLocalAudioContract.programAudioUri;
				break;
        case 120:
            tableName = "program_info_list";
            itemUri = ProgramInfoListTable.contentItemUri;
            break;
        case 121:
            tableName = "program_info_list";
            itemUri = ProgramInfoListTable.contentItemUri;
            break;
		case 122:
			tableName = "singershare";
			itemUri = SingerShareContract.singerShareItemsUri;
			break;
		case 123:
			tableName = "singershare";
			itemUri = SingerShareContract.singerShareItemsUri;
			break;
        case 124:
        case 125:
            tableName = "collect_special_play";
            itemUri = SpecialPlayContract.specialPlayUriWithOwner;
            break;
        case 126:
        case 127:
            tableName = "program_fee_status";
            itemUri = ProgramFeeContract.CONTENT_URI;
            break;
        case 128:
		case 129:
			tableName = "shortvideored";
			itemUri = ShortVideoRedTable.contentUri;
			break;
			case 130:
				tableName = "localplaylist";
				itemUri = LocalPlaylistTable.localPlaylistItemUri;
				break;
			case 131:
				tableName = "localplaylist";
				itemUri = LocalPlaylistTable.localPlaylistItemUri;
				break;
			case 132:
				tableName= "localfileplaylist";
				itemUri=LocalFilePlaylistTable.contentUri;
				break;
			case 133:
				tableName= "localfileplaylist";
				itemUri = LocalFilePlaylistTable.contentUri;
				break;
			case 134:
		case 135:
			tableName = "video_rec_statis";
			itemUri = VideoRecStatisTable.classContentUri;
			break;
		case 136:
		case 137:
			tableName = "zhuangji_ad_show_log";
			itemUri = ZhuangjiAdShowLogTable.logUri;
			break;
		case 138:
		case 139:
			tableName = "zh_convert";
			itemUri = ElreNorContract.CONTENT_URI;
			break;
		case 140:
		case 141:
			tableName = "short_video_rec_statis";
			itemUri = ShortVideoRecStatisTable.shortVideoRecStatisItemUri;
			break;
		case 142:
		case 143:
			tableName = "radio_music_recentplay";
			itemUri = RadioRecentPlayTable.RADIO_RECENT_PLAY_CONTENT_URI;
			break;
		case 144:
		case 145:
			tableName = "limit_time_task";
			itemUri = LimitTimeTaskContract.contentUri;
			break;
		case 146:
		case 147:
			tableName = "singer_info";
			itemUri = SingerInfo2.uri;
			break;
		case 148:
		case 149:
			tableName = "follow_task_singer";
			itemUri = FollowTaskSinger.uri;
			break;
		case 152:
		case 153:
			tableName = "soldevio";
			itemUri = SoldeVioProvider.soldeVioByIdUri;
			break;
        case 154:
        case 155:
            tableName = "ai_read_record";
            itemUri = AiReadRecordTable.itemUri;
            break;
        case 156:
        case 157:
            tableName = "svccplayrate";
            itemUri = SvccPlayRateTable.entityContentUri;
            break;
		case 158:
		case 159:
			tableName = "link_identify_paste_record";
			itemUri = LinkIdentifyPasteRecordTable.recordUri;
			break;
		case 160:
		case 161:
			tableName = "program_tags_info";
			itemUri = ProgramTagsInfoTable.itemUri;
			break;
		case 162:
		case 163:
			tableName = "free_listen_record";
			itemUri = ObleVelRecordTable.itemUri;
			break;
		case 164:
		case 165:
			tableName="ScenePlaylists";
			itemUri=ScenePlaylistsTable.scenePlaylistsPathUri;
			break;
		case 166:
		case 167:
			tableName = "free_listen_special_record";
			itemUri = ObleVelSpecialRecordTable.specialRecordItemUri;
			break;
		case 168:
        case 169:
            tableName = "program_recommend_play_complete";
            itemUri = ProgramRecommendPlayCompleteTable.itemUri;
            break;
		case 170:
		case 171:
			tableName="svccunlikevideo";
			itemUri=SvcCunlikeVideoTable.svcCunlikeVideoItemUri;
			break;
		case 172:
		case 173:
			tableName = "hot_radio_expose_record";
			itemUri = NorriTiaExposeContract.recordUri;
			break;
		case 174:
		case 175:
			tableName = "sharestatistics";
			itemUri = ShareStatisticsContract.contentPathUri;
			break;
		case 176:
		case 177:
			tableName = "child_playlist";
			itemUri = ChildPlaylistTable.childPlaylistTableUri;
			break;
		case 178:
		case 179:
			tableName = "audio_book_novel_book";
			itemUri = AudioBookNovelBookTable.contentUriWithName;
			break;
		case 180:
		case 181:
			tableName = "audio_book_novel_album";
			itemUri = NovelAlbumTable.contentUriWithName;
			break;
		case 182:
		case 183:
			tableName = "albumexposurecount";
			itemUri = AlbumExposureCountTable.albumExposureCountItemUri;
			break;
		case 184:
		case 185:
			tableName = "audio_book_count_album";
			itemUri = AudioBookCountAlbumTable.itemUri;
			break;
		case 186:
		case 187:
			tableName = "vipSong_play_record";
			itemUri = VipSongPlayRecordContract.CONTENT_URI_BY_CLASS;
			break;
		case 188:
		case 189:
			tableName= "recent_listen";
			itemUri = RecentListenContract.Companion.getRecentListenUri();
			break;
		case 190:
		case 191:
			tableName = "novel_book_buy";
			itemUri = NovelBookBuyTable.contentUriWithName;
			break;
		case 192:
		case 193:
			tableName = "history_cloud";
			itemUri = WelmeTraTable.Companion.getCloudUri();
			break;
		case 194:
		case 195:
			tableName = "history_cloud_tmp";
			itemUri = WelmeTraTmpTable.Companion.getCloudUri();
			break;
		case 196:
		case 197:
			tableName = "record_audio_draft";
			itemUri = RecordAudioDraft.uri;
			break;
		case 198:
		case 199:
			tableName = "lyric_producer";
			itemUri = LyricProducerTable.lyricProducerKeyUri;
			break;
		case 200:
		case 201:
			tableName = "singer_photo_album";
			itemUri = RalraRioAlbum.uri;
			break;
			case 202:
			case 203:
				tableName = "user_status_info";
				itemUri = FollowContract.statusInfoEntityUri;
				break;
		case 204:
		case 205:
			tableName = "my_fav_history";
			itemUri = FavHistoryContract.Companion.getContentUri();
			break;
		case 206:
		case 207:
			tableName = "sound_effect";
			itemUri = SoundEffectContract.SOUND_EFFECT_URI;
			break;
		case 211:
		case 210:
			tableName = "program_positive_play_visible";
			itemUri = ProgramPositivePlayVisibleTable.itemUri;
			break;
		case 213:
		case 212:
			tableName = "history_iot_cloud";
			itemUri = HistoryIotContract.Companion.getContentUri();
			break;
		case 215:
		case 214:
			tableName = "novel_book_info_local";
			itemUri = NovelBookInfoLocalTable.contentUriWithName;
			break;
		case 217:
		case 216:
			tableName = "novel_book_download";
			itemUri = NovelBookDownloadTable.contentUriWithName;
			break;
		case 219:
		case 218:
			tableName = "novel_downloadtask";
			itemUri = NovelDownloadTaskTable.contentUriWithName;
			break;
		case 221:
		case 220:
			tableName = "vip_song_collection";
			itemUri = VipSongCollectionContract.tableUri;
			break;
		case 223:
		case 222:
			tableName = "album_multi_cover";
			itemUri = AlbumMultiCoverContract.CONTENT_URI;
			break;
		case 225:
		case 224:
			tableName = "song_author_link";
			itemUri = SongAuthorLinkContract.Companion.getContentUri();
			break;
		case 227:
		case 226:
			tableName = "local_author";
			itemUri = LocalAuthorContract.Companion.getContentUri();
			break;
			case 229:
			case 228:
				tableName = "my_bought_song";
				itemUri = MyBoughtSongContract.Companion.getRecordUri();
				break;
		case 231:
		case 230:
			tableName = "ate_expose_record";
			itemUri = ExposeRecordContract.exposeRecordItemUri;
			break;
		case 233:
		case 232:
			tableName = "song_avatar";
			itemUri = SongAvatarContract.songAvatarItemUri;
			break;
		case 235:
		case 234:
			tableName = "fav_music_extend";
			itemUri = FavMusicExtendContract.CONTENT_URI;
			break;
		case 237:
		case 236:
			tableName = "history_snapshot";
			itemUri = HistorySnapshotContract.Companion.getItemUri();
			break;
			case 238:
			case 239:
				tableName = "user_recent_search";
				itemUri = UserRecentSearchContract.CONTENT_URI;
				break;
			case 240:
			case 241:
				tableName = "listen_song_record";
				itemUri = ListenSongRecordTable.recordsUri;
				break;
			case 242:
			case 243:
				tableName = "listen_song_record_device";
				itemUri = ListenSongRecordDeviceTable.deviceRecordsUri;
				break;
			case 244:
			case 245:
				tableName = "end_play";
				itemUri = EndPlayContract.Table.getUri();
				break;
			case 246:
			case 247:
				tableName = "my_recycle_bin_song";
				itemUri = MyRecycleBinSongContract.MyRecycleBinSongTable.getContentUri();
				break;
			case 248:
			case 249:
				tableName = "ai_magic_play_list";
				itemUri = TelreNorPlaylistContract.LIST_URI;
				break;
			case 250:
			case 251:
				tableName = "play_count_v2";
				itemUri = PlayCountContract.Schema.getContentUri();
				break;
			case 252:
			case 253:
				tableName = "global_special_play_list";
				itemUri = GlobalSpecialPlayListTable.entityContentUri;
				break;
			case 254:
			case 255:
				tableName = "lbook_audio_album";
				itemUri = AudioAlbumTable.albumItemUri;
				break;
			case 256:
			case 257:
				tableName = "fee_kubi_buy_info_tab";
				itemUri = QuameDexBuyInfoTable.entityContentUri;
				break;
			case 258:
			case 259:
				tableName = "pending_file";
				itemUri = PendingFileContract.contentPathUri;
				break;
			case 260:
			case 261:
				tableName = "playlist_local_sound";
				itemUri = PlaylistLocalSoundContract.LOCAL_CONTENT_URI;
				break;
			case 262:
			case 263:
				tableName = "fee_limited_listen_song_ab";
				itemUri = LanleLixListenSongTable.contentUri;
				break;
			case 264:
				case 265:
				tableName = "ai_change_voice_clip";
				itemUri = ClipContract.CLIP_URI;
				break;

			case 266:
				case 267:
				tableName = "ai_voice_opus";
				itemUri = AiVoiceOpusContract.PROVIDER_TABLE_URI;
				break;

			case 268:
				case 269:
				tableName = "song_cache_ext";
				itemUri = SongCacheExtContract.songCacheExtKeyUri;
				// This is the only place that sets insertOrThrow. Every other table goes through
				// the plain insert.
				insertOrThrow = true;
				break;

			// UriMatcher was built with -1 as its no-match code, so any unregistered Uri arrives
			// here. The exception message carries the full Uri.
			default:
				throw new IllegalArgumentException("Unknown Uri: " + uri);
			}

		long rowId;
		// dbHelper is assigned only in onCreate, so insert depends on onCreate having run first.
		SQLiteDatabaseInterface db = dbHelper.getWritableDatabase();
		// song_cache_ext rows may hit a constraint; such conflicts are logged and yield null
		if(insertOrThrow){
			try{
				rowId = db.insertOrThrow(tableName, null, values);
			}catch (SQLiteConstraintException e){
				// The conflicting keys are logged only when debug logging is on. In other builds a
				// conflict returns null without any trace. Each values == null check only guards
				// the log arguments, because insertOrThrow has already consumed the same values.
				if(DebugLog.isDebugEnabled){
					DebugLog.logErrorFormatted("BLUE-dbup",e,"insert song_cache_ext conflict, uri:%s, songKey:%s, " +
									"listenModeId:%s, mixId:%s, fileId:%s, hash:%s",uri,
									values==null?null:values.get("song_key"),
									values==null?null:values.get("listen_mode_id"),
									values==null?null:values.get("mix_id"),
									values==null?null:values.get("file_id"),
									values==null?null:values.get("hash")
					);
				}
				return null;
			}catch (Exception e){
				DebugLog.reportException(e);
				return null;
			}

		}else{
			rowId = db.insert(tableName, null, values);
		}
		// The row id is appended to the table's item Uri as it comes back from the insert. For
		// example, row 42 gives itemUri/42. No check of the id is made here, so callers see
		// whatever the insert call reported.
		return ContentUris.withAppendedId(itemUri, rowId);
	}

	

	@Override
	public boolean onCreate(Context paramContext) {
		if (DebugLog.isDebugEnabled) {
			DebugLog.logDebugPair("BLUE-dbup", "KugouSongsProvider onCreate");
		}
		if (DebugLog.isDebugEnabled) {
			DebugLog.logDebugPair("xxxxczf", "KugouSongsProvider");
		}
		context = paramContext;
		try{
			// Migration runs before DatabaseHelperV7 is obtained. The helper therefore opens the
			// file only after the old database has been moved and the v6 to v7 upgrade attempted.
			// Moving these calls after getInstance would let the helper open the file before they
			// run.
			migrateOldDatabase();
			upgradeV6ToV7(false);
		}catch (Exception e){
			DebugLog.reportException(e);
		}
		dbHelper = DatabaseHelperV7.getInstance(paramContext);
		// The writable database is opened here during onCreate and kept in the field.
		// SongQualityFixer needs an open handle on the next line. insert still asks dbHelper for a
		// writable database on every call.
		database = dbHelper.getWritableDatabase();
		// This runs synchronously on every onCreate after the database is open. Any work it does
		// adds to provider start-up time.
		LogFileUtil.create().checkFixSongQuality(database,false);
		// This reports whether a helper instance was obtained. The database was already opened
		// through it on the line above.
		return (dbHelper != null);
	}

    // ---- merged from DatabaseProvider.8.java ----

	private static class NamedFlag {
		String name;
		boolean flag;
	}

	/**
	 * Resolves the URI to a table, narrows single-row URIs by _id, fills in a default sort order
	 * for a few tables, then runs the query. Returns null for the transaction codes 28 and 29, so
	 * callers must check for null before using the result. Throws IllegalArgumentException for any
	 * code without a case. The caller owns the returned cursor and must close it.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Every case that breaks out of the switch assigns this. The others return or throw, so it
		// is never null at the query below.
		String table=null;
		// Matched once here. The default branch matches again only to build its message.
		int uriCode=uriMatcher.match(uri);
		// Case labels are not in numeric order and new ones can go anywhere. Each code may appear
		// only once, since a duplicate label does not compile.
		switch (uriCode) {
			//表格1:full_screen_avatar_cache_table
            case 22:
                table = "kugou_full_screen_avatar";
                // TextUtils.isEmpty treats null and "" alike, so both get the default. With no
                // direction given SQLite sorts ascending, so the oldest add_date comes first.
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "add_date";
                }
                break;
			case 23:
				table = "kugou_full_screen_avatar";
                // ContentUris.parseId reads the last path segment as a long, and a segment that is
                // not a number throws NumberFormatException. The id is joined after the caller's
                // selection with AND. For example, selection "name=?" on a URI ending in /5
                // becomes "name=? AND _id=5". The caller's text is not wrapped in parentheses, and
                // AND binds tighter than OR, so "a=1 OR b=2" becomes "a=1 OR (b=2 AND _id=5)". A
                // caller passing OR must bracket it. The id is written into the text rather than
                // bound, so selectionArgs pass through unchanged and still match the caller's ?
                // placeholders.
                selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "add_date";
                }
				break;

			//表格2:kugou_channellists
            case 20:
                table = "kugou_channellists";
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
            case 21:
                table = "kugou_channellists";
                // Locals declared in one case stay in scope for the rest of the switch block. That
                // is why where1, where2 and where3 each need their own name; reusing one would not
                // compile.
                String where1 = "_id=" + ContentUris.parseId(uri);
                selection = TextUtils.isEmpty(selection) ? where1 : selection + " AND " + where1;
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
            case 26:
                table = "kugou_mv_download";
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
            case 27:
                table = "kugou_mv_download";
                String where2 = "_id=" + ContentUris.parseId(uri);
                selection = TextUtils.isEmpty(selection) ? where2 : selection + " AND " + where2;
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
            case 24:
                table = "kugou_lyr_offsets";
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
            case 25:
                table = "kugou_lyr_offsets";
                String where3 = "_id=" + ContentUris.parseId(uri);
                selection = TextUtils.isEmpty(selection) ? where3 : selection + " AND " + where3;
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "_id";
                }
                break;
			// From here on no default sort is filled in. With an empty sortOrder these tables
			// return rows in whatever order SQLite yields.
			case 36:
				table = "lyriclist";
				break;
			case 37:
				table = "lyriclist";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 30:
				table = "music_hunter_record";
				break;
            case 180:
                table = "audio_book_novel_album";
                break;
			case 31:
				table = "music_hunter_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
            case 178:
                table = "audio_book_novel_book";
                break;
            case 181:
                table = "audio_book_novel_album";
                selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
                break;
            case 182:
                table = "albumexposurecount";
                break;
            case 183:
                table = "albumexposurecount";
                selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
                break;
            case 184:
                table = "audio_book_count_album";
                break;
            case 185:
                table = "audio_book_count_album";
                selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
                break;
			case 32:
				table = "localalbum";
				break;
			case 33:
				table = "localalbum";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 34:
				table = "toptenthousand";
				break;
			case 35:
				table = "toptenthousand";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 28:
				// Returns before the query, so no cursor is produced. The matching end is code 29.
				// Both act on the database field, not on the database from dbHelper that the table
				// queries below use.
				database.beginTransaction();
				return null;
			case 29:
				database.endTransaction();
				return null;
			case 1:
				table = "kugou_songs";
				break;
			case 2:
				table = "kugou_songs";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 3:
				table = "kugou_playlists";
				break;
			case 4:
				table = "kugou_playlists";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 5:
				table = "recentplay";
				break;
			case 6:
				table = "recentplay";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 7:
				table = "playlistsong";
				break;
			case 8:
				table = "playlistsong";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 9:
				table = "listencache";
				break;
			case 10:
				table = "listencache";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 11:
				table = "downloadtask";
				break;
			case 12:
				table = "downloadtask";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 13:
				table = "localmusic";
				break;
			case 14:
				table = "localmusic";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 15:
				table = "kugou_playlist_operate";
				break;
			case 16:
				table = "kugou_playlist_operate";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 38:
				table = "mvinfo";
				break;
			case 39:
				table = "mvinfo";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 40:
				table = "errormusic";
				break;
			case 41:
				table = "errormusic";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 42:
				table = "player_cd_ad";
				break;
			case 43:
				table = "player_cd_ad";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 44:
				table = "recentplaylist";
				break;
			case 45:
				table = "recentplaylist";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 46:
				table = "ugctask";
				break;
			case 47:
				table = "ugctask";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 48:
				table = "audioclimax";
				break;
			case 49:
				table = "audioclimax";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 50:
				table = "authorid";
				break;
			case 51:
				table = "authorid";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 52:
				table = "author_info";
				break;
			case 53:
				table = "author_info";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 54:
				table = "mv_recent";
				break;
			case 55:
				table = "mv_recent";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 56:
				table = "album_avatar";
				break;
			case 57:
				table = "album_avatar";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 58:
				table = "recent_play_statistics";
				break;
			case 59:
				table = "recent_play_statistics";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 60:
				table = "localmusic_fee_status";
				break;
			case 61:
				table = "localmusic_fee_status";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 62:
				table = "personal_fm_setting_song_after_896";
				break;
			case 63:
				table = "personal_fm_setting_song_after_896";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 64:
				table = "musiczone";
				break;
			case 65:
				table = "musiczone";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 66:
				table = "valid_local_recentplay";
				break;
			case 67:
				table = "valid_local_recentplay";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 68:
				table = "lyricscanstatus";
				break;
			case 69:
				table = "lyricscanstatus";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 70:
				table = "musiczone_recommend";
				break;
			case 71:
				table = "musiczone_recommend";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 72:
				table = "searchh5dao";
				break;
			case 73:
				table = "searchh5dao";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 74:
				table = "music_cloud";
				break;
			case 75:
				table = "music_cloud";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 76:
				table = "fxavailablesongs";
				break;
			case 77:
				table = "fxavailablesongs";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 78:
				table = "personalrecommend";
				break;
			case 79:
				table = "personalrecommend";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 80:
				table = "personalrecommendsong";
				break;
			case 81:
				table = "personalrecommendsong";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 82:
				table = "fee_listen_part";
				break;
			case 83:
				table = "fee_listen_part";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 84:
				// The table name comes from AudioBookSelreTraProfile.tableName rather than a
				// literal, so changing that constant changes which table codes 84 and 85 read.
				table = AudioBookSelreTraProfile.tableName;
				break;
			case 85:
				table = AudioBookSelreTraProfile.tableName;
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 86:
				table = "intelligent_match";
				break;
			case 87:
				table = "intelligent_match";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 88:
				table = "blue_ad";
				break;
			case 89:
				table = "blue_ad";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 90:
				table = "localfolder";
				break;
			case 91:
				table = "localfolder";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 92:
				table = "program_follow_list";
				break;
			case 93:
				table = "program_follow_list";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 94:
				table = "short_video_history";
				break;
			case 95:
				table = "short_video_history";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 96:
				table = "cpm_dialog_history";
				break;
			case 97:
				table = "cpm_dialog_history";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 98:
				table = "program_recentplay";
				break;
			case 99:
				table = "program_recentplay";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 100:
				table = "program_chapter_info";
				break;
			case 101:
				table = "program_chapter_info";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 102:
				table = "searchrecommend";
				break;
			case 103:
				table = "searchrecommend";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 104:
				table = "searchhistory";
				break;
			case 105:
				table = "searchhistory";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 106:
				table = "music_zone_cache";
				break;
			case 107:
				table = "music_zone_cache";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 108:
				table = "splash_show_log";
				break;
			case 109:
				table = "splash_show_log";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 110:
				table = "fee_cache_expiration";
				break;
			case 111:
				table = "fee_cache_expiration";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 112:
				table = "online_horn";
				break;
			case 113:
				table = "online_horn";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 114:
				table = "download_font";
				break;
			case 115:
				table = "download_font";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 116:
				table = "task_sys_info";
				break;
			case 117:
				table = "task_sys_info";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 118:
				table = "program_localaudio";
				break;
			case 119:
				table = "program_localaudio";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 120:
				table = "program_info_list";
				break;
			case 121:
				table = "program_info_list";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 122:
				table = "singershare";
				break;
			case 123:
				table = "singershare";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 124:
				table = "collect_special_play";
				break;
			case 125:
				table = "collect_special_play";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 126:
				table = "program_fee_status";
				break;
			case 127:
				table = "program_fee_status";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 128:
				table = "shortvideored";
				break;
			case 129:
				table = "shortvideored";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 130:
				table = "localplaylist";
				break;
			case 131:
				table = "localplaylist";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 132:
				table = "localfileplaylist";
				break;
			case 133:
				table = "localfileplaylist";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 134:
				table = "video_rec_statis";
				break;
			case 135:
				table = "video_rec_statis";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 136:
				table = "zhuangji_ad_show_log";
				break;
			case 137:
				table = "zhuangji_ad_show_log";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 138:
				table = "zh_convert";
				break;
			case 139:
				table = "zh_convert";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 140:
				table = "short_video_rec_statis";
				break;
			case 141:
				table = "short_video_rec_statis";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 142:
				table = "radio_music_recentplay";
				break;
			case 143:
				table = "radio_music_recentplay";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 144:
				table = "limit_time_task";
				break;
			case 145:
				table = "limit_time_task";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 146:
				table = "singer_info";
				break;
			case 147:
				table = "singer_info";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 148:
				table = "follow_task_singer";
				break;
			case 149:
				table = "follow_task_singer";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 152:
				table = "soldevio";
				break;
			case 153:
				table = "soldevio";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 154:
				table = "ai_read_record";
				break;
			case 155:
				table = "ai_read_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 156:
				table = "svccplayrate";
				break;
			case 157:
				table = "svccplayrate";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 158:
				table = "link_identify_paste_record";
				break;
			case 159:
				table = "link_identify_paste_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 160:
				table = "program_tags_info";
				break;
			case 161:
				table = "program_tags_info";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 162:
				table = "free_listen_record";
				break;
			case 163:
				table = "free_listen_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 164:
				table = "ScenePlaylists";
				break;
			case 165:
				table = "ScenePlaylists";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 166:
				table = "free_listen_special_record";
				break;
			case 167:
				table = "free_listen_special_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 168:
				table = "program_recommend_play_complete";
				break;
			case 169:
				table = "program_recommend_play_complete";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 170:
				table = "svccunlikevideo";
				break;
			case 171:
				table = "svccunlikevideo";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 172:
				table = "hot_radio_expose_record";
				break;
			case 173:
				table = "hot_radio_expose_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 174:
				table = "sharestatistics";
				break;
			case 175:
				table = "sharestatistics";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 176:
				table = "child_playlist";
				break;
			case 177:
				table = "child_playlist";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 186:
				table = "vipSong_play_record";
				break;
			case 187:
				table = "vipSong_play_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 188:
				table = "recent_listen";
				break;
			case 189:
				table = "recent_listen";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 190:
				table = "novel_book_buy";
				break;
			case 191:
				table = "novel_book_buy";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 192:
				table = "history_cloud";
				break;
			case 193:
				table = "history_cloud";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 194:
				table = "history_cloud_tmp";
				break;
			case 195:
				table = "history_cloud_tmp";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 196:
				table = "record_audio_draft";
				break;
			case 197:
				table = "record_audio_draft";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 198:
				table = "lyric_producer";
				break;
			case 199:
				table = "lyric_producer";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 200:
				table = "singer_photo_album";
				break;
			case 201:
				table = "singer_photo_album";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 202:
				table = "user_status_info";
				break;
			case 203:
				table = "user_status_info";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 204:
				table = "my_fav_history";
				break;
			case 205:
				table = "my_fav_history";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 206:
				table = "sound_effect";
				break;
			case 207:
				table = "sound_effect";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 210:
				table = "program_positive_play_visible";
				break;
			case 211:
				table = "program_positive_play_visible";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 212:
				table = "history_iot_cloud";
				break;
			case 213:
				table = "history_iot_cloud";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 214:
				table = "novel_book_info_local";
				break;
			case 215:
				table = "novel_book_info_local";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 216:
				table = "novel_book_download";
				break;
			case 217:
				table = "novel_book_download";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 218:
				table = "novel_downloadtask";
				break;
			case 219:
				table = "novel_downloadtask";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 220:
				table = "vip_song_collection";
				break;
			case 221:
				table = "vip_song_collection";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 222:
				table = "album_multi_cover";
				break;
			case 223:
				table = "album_multi_cover";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 224:
				table = "song_author_link";
				break;
			case 225:
				table = "song_author_link";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 226:
				table = "local_author";
				break;
			case 227:
				table = "local_author";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 228:
				table = "my_bought_song";
				break;
			case 229:
				table = "my_bought_song";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 230:
				table = "ate_expose_record";
				break;
			case 231:
				table = "ate_expose_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 232:
				table = "song_avatar";
				break;
			case 233:
				table = "song_avatar";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 234:
				table = "fav_music_extend";
				break;
			case 235:
				table = "fav_music_extend";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 236:
				table = "history_snapshot";
				break;
			case 237:
				table = "history_snapshot";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 238:
				table = "user_recent_search";
				break;
			case 239:
				table = "user_recent_search";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 240:
				table = "listen_song_record";
				break;
			case 241:
				table = "listen_song_record";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 242:
				table = "listen_song_record_device";
				break;
			case 243:
				table = "listen_song_record_device";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 244:
				table = "end_play";
				break;
			case 245:
				table = "end_play";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 246:
				table = "my_recycle_bin_song";
				break;
			case 247:
				table = "my_recycle_bin_song";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 248:
				table = "ai_magic_play_list";
				break;
			case 249:
				table = "ai_magic_play_list";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 250:
				table = "play_count_v2";
				break;
			case 251:
				table = "play_count_v2";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 252:
				table = "global_special_play_list";
				break;
			case 253:
				table = "global_special_play_list";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 254:
				table = "lbook_audio_album";
				break;
			case 255:
				table = "lbook_audio_album";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 256:
				table = "fee_kubi_buy_info_tab";
				break;
			case 257:
				table = "fee_kubi_buy_info_tab";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 258:
				table = "pending_file";
				break;
			case 259:
				table = "pending_file";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 260:
				table = "playlist_local_sound";
				break;
			case 261:
				table = "playlist_local_sound";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 262:
				table = "fee_limited_listen_song_ab";
				break;
			case 263:
				table = "fee_limited_listen_song_ab";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 264:
				table = "ai_change_voice_clip";
				break;
			case 265:
				table = "ai_change_voice_clip";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 266:
				table = "ai_voice_opus";
				break;
			case 267:
				table = "ai_voice_opus";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			case 268:
				table = "song_cache_ext";
				break;
			case 269:
				table = "song_cache_ext";
				selection = TextUtils.isEmpty(selection) ? "_id=" + ContentUris.parseId(uri) : selection  + " AND _id=" + ContentUris.parseId(uri);
				break;
			// Reached by -1 for an unmatched URI and by any matched code with no case above, such
			// as 0, 17 to 19, 150, 151, 179, 208, 209 and anything above 269. The second match
			// call returns the same code as uriCode, so the message shows the value that fell
			// through.
			default:
				throw new IllegalArgumentException("Unknown Uri: " + uri + " matcher" + uriMatcher.match(uri));
		}
		// Fetched from dbHelper on every call, even for reads. groupBy and having are always null,
		// so this path never groups rows.
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		Cursor cursor=db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		return cursor;
	}

	/**
	 * Runs the caller's SQL as given, with selectionArgs bound to its ? placeholders in order. No
	 * URI matching, table mapping, id narrowing or default sort applies. Values belong in
	 * selectionArgs rather than in the SQL text. The caller owns the returned cursor and must
	 * close it.
	 */
	@Override
	public Cursor rawQueryAttach(String sql, String[] selectionArgs) {
		// Same source as the table queries in query3, not the database field that codes 28 and 29
		// use.
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		Cursor cursor=db.rawQuery(sql, selectionArgs);
		return cursor;
	}

    // ---- merged from DatabaseProvider.9.java ----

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

    // ---- merged from DatabaseProvider.10.java ----

    @Override
    public void init()
    {
        super.init();
        migrateOldDatabase();
        upgradeV6ToV7(true);
    }

    /**
     * Runnable whose instances share one static path list and cursor, so several threads can hash
     * the list together; each path goes to exactly one runner.
     */
    private static class HashPrecalcTask implements Runnable
    {
        private static Object LOCK = new Object();
        private static List<String> filePaths;

        /**
         * guarded by LOCK
         */
        private static int runnerCount;

        /**
         * guarded by LOCK
         */
        private static int nextIndex;

        /**
         * guarded by LOCK
         */
        private static long elapsedTotal;
        private int threadId;

        public static HashPrecalcTask create()
        {
            return new HashPrecalcTask();
        }

        /**
         * Returns null once every path has been handed out. The cursor moves even if the caller
         * later skips the file, so no path is handed out twice.
         */
        private String nextFilePath()
        {
            String currentFilePath = null;

            if (DatabaseProvider.HashPrecalcTask.filePaths == null) {
                throw new IllegalStateException("PreCalcHashValueRunnable initialize not called");
            }

            synchronized (LOCK) {
                if (DatabaseProvider.HashPrecalcTask.nextIndex < DatabaseProvider.HashPrecalcTask.filePaths.size()) {
                    currentFilePath = DatabaseProvider.HashPrecalcTask.filePaths.get(DatabaseProvider.HashPrecalcTask.nextIndex);
                    if (DebugLog.debugEnabled)
                        DebugLog.logDebugPair("BLUE-dbup", "PreCalcHashValueRunnable got job " + currentFilePath + ", index is " + DatabaseProvider.HashPrecalcTask.nextIndex);
                    DatabaseProvider.HashPrecalcTask.nextIndex += 1;
                }
            }

            return currentFilePath;
        }

        private void addElapsed(long elapsedTime)
        {
            synchronized (LOCK) {
                elapsedTotal += elapsedTime;
            }
        }

        /**
         * Must be called before any runner starts, or nextFilePath() throws; null is rejected.
         */
        public static void setFilePathList(List<String> paths)
        {
            if (paths == null) {
                throw new IllegalStateException("PreCalcHashValueRunnable got null filePathList");
            }

            DatabaseProvider.HashPrecalcTask.filePaths = paths;
        }

        @Override
        public void run()
        {
            // Take this runner's number
            synchronized (LOCK) {
                this.threadId = DatabaseProvider.HashPrecalcTask.runnerCount;
                DatabaseProvider.HashPrecalcTask.runnerCount += 1;
            }
            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("BLUE-dbup", "PreCalcHashValueRunnable#" + this.threadId + " running");

            // Stop when nextFilePath() returns null
            String currentFilePath;
            while (true) {
                currentFilePath = nextFilePath();
                // An empty path ends this runner too; the entries after it are left for the other
                // runners.
                if (TextUtils.isEmpty(currentFilePath)) {
                    break;
                }

                File file = new PathFile(currentFilePath);
                // A missing file is skipped, not retried, since its index is already used.
                if (!file.exists()) {
                    if (DebugLog.debugEnabled)
                        DebugLog.logErrorPair("BLUE-dbup", "PreCalcHashValueRunnable file not exist");
                    continue;
                }

                long startTime = System.currentTimeMillis();
                String fileHash;

                if (FileUtil.canReadHashFromFile(currentFilePath)) {
                    fileHash = FileUtil.readHashFromFile(currentFilePath);
                } else {
                    fileHash = null;
                }
                // An empty cached hash is treated as absent and the hash is computed from the
                // file.
                if (TextUtils.isEmpty(fileHash)) {
                    fileHash = FileManagerFacade.getFileHash(file.getPath());
                }

                long endTime = System.currentTimeMillis();
                // The recorded time covers the cache lookup as well as any hashing.
                addElapsed(endTime - startTime);

                if (!TextUtils.isEmpty(fileHash)) {
                    // Holding LOCK means only one runner at a time writes a file state.
                    synchronized (LOCK) {
                        DatabaseProvider.updateFileState(currentFilePath, fileHash, false);
                    }
                }

                if (DebugLog.debugEnabled)
                    DebugLog.logDebugPair("BLUE-dbup", "PreCalcHashValueRunnable done" + currentFilePath);
            }

            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("BLUE-dbup", "PreCalcHashValueRunnable no more work");

            if (DebugLog.debugEnabled)
                DebugLog.logDebugPair("BLUE-dbup", "PreCalcHashValueRunnable end");
        }

    }
}
