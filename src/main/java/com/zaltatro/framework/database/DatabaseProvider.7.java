package com.zaltatro.framework.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.audiobook.AudioBookSelreTraProfile;
import com.zaltatro.framework.database.localprogram.ProgramChapterContract;
import com.zaltatro.framework.database.localprogram.ProgramFeeStatusTable;
import com.zaltatro.framework.database.localprogram.ProgramLocalAudioContract;
import com.zaltatro.framework.database.localprogram.RecentPlayProgramContract;
import com.zaltatro.framework.database.music.FavMusicExtendTable;
import com.zaltatro.framework.database.recyclebin.MyRecycleBinSongContract;
import com.zaltatro.framework.database.utils.MvInfoContract;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteDatabaseInterface;
import java.util.Map;
import java.util.Set;
import provider.BaseContentProvider;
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
import splash.SplashShowLogTable;
import feecache.CacheExpirationTable;
import task.TaskSysInfoTable;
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
import songavatar.SongAvatarTable;
import album.AlbumAvatarTable;
import app.album2.AlbumMultiCoverContract;
import search.UserRecentSearchTable;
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
import zhuangji.ZhuangjiAdShowLogTable;
import linkidentify.LinkIdentifyPasteRecordTable;
import soldevio.SoldeVioProvider;
import app.fenlavio.VipSongCollectionContract;
import userstatus.UserStatusInfoTable;

import org.sqlite.database.sqlite.SQLiteConstraintException;

/**
 * Maps each matcher code to one table name and to the item Uri used to build the returned row Uri.
 * Codes come in pairs, and both codes of a pair write the same table the same way. Some pairs also
 * fill missing timestamp columns before writing.
 */
public class DatabaseProvider extends BaseContentProvider implements
		DatabaseInterface {
	/**
	 * -1 is the code match() returns for any Uri not added to this matcher. That value has no case
	 * in insert, so it always falls to the default branch.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(-1);
	/**
	 * These are static, so all instances of this provider in one process share them.
	 */
	private static Set<String> cachedNames;
	private static Map<String, CacheEntry> cacheMap;
	/**
	 * Set in onCreate from dbHelper.getWritableDatabase().
	 */
	private SQLiteDatabase database = null;

	private Context context;
	private DatabaseHelperV7 dbHelper;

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
				itemUri = KugouMedia.KugouChannelListTable.CHANNELS_URI_BY_CLASS;
				break;

			case 22:

				if (!values.containsKey("add_date"))
					values.put("add_date", currentTime);
				if (!values.containsKey("modified_date"))
					values.put("modified_date", currentTime);
				tableName = "kugou_full_screen_avatar";
				itemUri = KugouMedia.AvatarTable.AVATAR_URI_BY_CLASS;
				break;

			case 24:

				if (!values.containsKey("add_date"))
					values.put("add_date", currentTime);
				if (!values.containsKey("modified_date"))
					values.put("modified_date", currentTime);
				tableName = "kugou_lyr_offsets";
				itemUri = KugouMedia.LyrOffsetsTable.LYR_OFFSETS_URI_BY_CLASS;
				break;

			case 26:
				if (!values.containsKey("add_date"))
					values.put("add_date", currentTime);
				if (!values.containsKey("modified_date"))
					values.put("modified_date", currentTime);
				tableName = "kugou_mv_download";
				itemUri = KugouMedia.MvDownloadTable.MV_DOWNLOAD_URI_BY_TABLE;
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
			itemUri = ErrorMusicContract.errorMusicContentUri;
			break;
		case 41:
			tableName = "errormusic";
			itemUri = ErrorMusicContract.errorMusicContentUri;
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
			itemUri = MvRecentTable.mvRecentItemUri;
			break;
		case 55:
			tableName = "mv_recent";
			itemUri = MvRecentTable.mvRecentItemUri;
			break;
		case 56:
			tableName = "album_avatar";
			itemUri = AlbumAvatarTable.CONTENT_URI;
			break;
		case 57:
			tableName = "album_avatar";
			itemUri = AlbumAvatarTable.CONTENT_URI;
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
			itemUri = MusicZoneTable.musicZoneItemUri;
			break;
		case 65:
			tableName = "musiczone";
			itemUri = MusicZoneTable.musicZoneItemUri;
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
			itemUri = MusicZoneRecommendTable.ID_URI;
			break;
		case 71:
			tableName = "musiczone_recommend";
			itemUri = MusicZoneRecommendTable.ID_URI;
			break;
		case 72:
			tableName = "searchh5dao";
			itemUri = SearchH5Contract.searchH5ItemUri;
			break;
		case 73:
			tableName = "searchh5dao";
			itemUri = SearchH5Contract.searchH5ItemUri;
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
			itemUri = FxAvailableSongsTable.ID_URI;
			break;
		case 77:
			tableName = "fxavailablesongs";
			itemUri = FxAvailableSongsTable.ID_URI;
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
			tableName = AudioBookSelreTraProfile.TABLE_NAME;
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
			itemUri = ShortVideoHistoryTable.historyItemUri;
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
            itemUri = MusicZoneCacheTable.cacheItemUri;
            break;
        case 108:
        case 109:
            tableName = "splash_show_log";
            itemUri = SplashShowLogTable.recordUri;
            break;
        case 110:
        case 111:
            tableName = "fee_cache_expiration";
            itemUri = CacheExpirationTable.CONTENT_URI;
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
			itemUri = TaskSysInfoTable.contentUri;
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
			itemUri = SingerShareTable.singerShareItemsUri;
			break;
		case 123:
			tableName = "singershare";
			itemUri = SingerShareTable.singerShareItemsUri;
			break;
        case 124:
        case 125:
            tableName = "collect_special_play";
            itemUri = SpecialPlayContract.specialPlayUriWithOwner;
            break;
        case 126:
        case 127:
            tableName = "program_fee_status";
            itemUri = ProgramFeeStatusTable.CONTENT_URI;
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
            itemUri = SvccPlayRateContract.entityContentUri;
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
			itemUri = RecentListenContract.Companion.getContentUri();
			break;
		case 190:
		case 191:
			tableName = "novel_book_buy";
			itemUri = NovelBookBuyTable.contentUriWithName;
			break;
		case 192:
		case 193:
			tableName = "history_cloud";
			itemUri = WelmeTraTable.Companion.getContentUri();
			break;
		case 194:
		case 195:
			tableName = "history_cloud_tmp";
			itemUri = WelmeTraTmpTable.Companion.getContentUri();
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
				itemUri = UserStatusInfoTable.statusInfoEntityUri;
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
				itemUri = MyBoughtSongContract.schema.getContentUri();
				break;
		case 231:
		case 230:
			tableName = "ate_expose_record";
			itemUri = ExposeRecordContract.exposeRecordItemUri;
			break;
		case 233:
		case 232:
			tableName = "song_avatar";
			itemUri = SongAvatarTable.songAvatarItemUri;
			break;
		case 235:
		case 234:
			tableName = "fav_music_extend";
			itemUri = FavMusicExtendTable.CONTENT_URI;
			break;
		case 237:
		case 236:
			tableName = "history_snapshot";
			itemUri = HistorySnapshotContract.Companion.getContentUri();
			break;
			case 238:
			case 239:
				tableName = "user_recent_search";
				itemUri = UserRecentSearchTable.CONTENT_URI;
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
				itemUri = EndPlayContract.table.getContentUri();
				break;
			case 246:
			case 247:
				tableName = "my_recycle_bin_song";
				itemUri = MyRecycleBinSongContract.schema.getContentUri();
				break;
			case 248:
			case 249:
				tableName = "ai_magic_play_list";
				itemUri = TelreNorPlaylistContract.LIST_URI;
				break;
			case 250:
			case 251:
				tableName = "play_count_v2";
				itemUri = PlayCountContract.schema.getContentUri();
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
		SongQualityFixer.create().checkFixSongQuality(database,false);
		// This reports whether a helper instance was obtained. The database was already opened
		// through it on the line above.
		return (dbHelper != null);
	}

	
	/**
	 * The value type held in cacheMap: a validity flag together with a text value.
	 */
	private static class CacheEntry{
		boolean valid;
		String text;
	}

}
