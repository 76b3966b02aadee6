/*
 * Reads and writes rows of the kugou_playlists table for the playlist screens. It uses the app
 * ContentResolver on the playlist item URI, or passes raw SQL to the global playlists URI for
 * joined and grouped queries. Most readers build a selection from string pieces and add the
 * current user's account condition from getUserAccountFilter, with its values merged by ArgsMerger
 * in placeholder order. They then copy one fixed set of columns into Playlist setters and finish
 * with readExtraColumns and the optional-column readers. Whether optional columns exist is probed
 * once by initColumnFlags or asked of migration helpers, and getProjection rewrites the shared
 * projection array so queries name only columns the schema has. Writers build ContentValues that
 * mirror the readers and commit them singly or through applyBatchChunked, while list readers end
 * in mergeDuplicateNames so the favourites and default lists come first.
 */
package com.zaltatro.framework.database;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import telrenor.TelreNorEntity;
import app.artist.CollectionUtils;
import app.context2.AppState;
import app.database.migration.FeaturedPlaylistUpgrade;
import app.database.migration.GlobalIdUpgrade;
import app.database.migration.IotDevicesUpgrade;
import app.database.migration.PlaylistEditColumnUpgrade;
import app.database.migration.PlaylistPrivacyMigration;
import app.database.util.TableUtils;
import app.logging.Logger2;
import app.playlistdb.ChildPlaylistDao;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import device.info.DeviceInfo2;
import exception.report.ExceptionData;
import exception.report.ExceptionReportTask;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.common.entity.PlaylistSongTemp;
import com.zaltatro.android.common.entity.SongIdParser;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.userinfo.helper.LoginHelper;
import com.zaltatro.common.utils.CloudUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;
import com.zaltatro.framework.mymusic.LoseMusicStatisticsUtils;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.zaltatro.framework.mymusic.playlist.protocol.CardData;
import com.zaltatro.framework.mymusic.playlist.protocol.PlaylistUpdate;
import com.zaltatro.framework.mymusic.playlistfolder.util.PlaylistFolderUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.sqlite.database.sqlite.SQLiteBlobTooBigException;
import org.sqlite.database.sqlite.SQLiteDiskIOException;
import org.sqlite.database.sqlite.SQLiteFullException;

/**
 * 歌单数据库访问
 */
public class KGPlayListDao {
	/**
	 * Tag passed to DebugLog.logToFile by the insert and delete paths, so their file-log lines can
	 * be grouped.
	 */
	private static String tagPrefix = GlobalEnv.logTag + "";
	/**
	 * Column-name holders that getProjection overwrites with "name" when a migration reports the
	 * real column absent. readGlobalIdFields and readSongNum read through these holders rather
	 * than through literals, so their lookups follow whatever getProjection last substituted.
	 */
	private static String specialIdColumn = "list_special_id";
	private static String updateMusicLibColumn = "is_update_music_lib";
	private static String globalIdColumn = "global_id";
	private static String multiPeriodsColumn = "multi_periods";
	private static String localRedDotColumn = "local_red_dot";
	private static String originRedDotColumn = "origin_red_dot";
	private static String numOfSongsColumn = "num_of_songs";
	private static String emptyColumn = "";
	private static String postStateColumn = "list_new_sort";
	private static String emptyAltColumn = "list_new_sort";
	private static String customPicColumn = "list_new_sort";
	private static String editColumn = "list_new_sort";
	private static String deleteColumn = "list_new_sort";
	private static String dropColumn = "list_new_sort";
	private static String ownerGlobalIdColumn = "global_id";
	private static String featuredColumn = "list_new_sort";
	private static String iotDevicesColumn = "iot_devices";
	private static String skinEmptyColumn = "";
	private static String telreNorTypeColumn = "ai_magic_type";
	private static String telreNorArgColumn = "ai_magic_arg";
	private static String telreNorExtraColumn = "ai_magic_user_extra";
	private static String listSubTypeColumn = "list_sub_type";
	/**
	 * 查询字段，前 22 项会按数据库升级情况被替换
	 */
	private static String[] projectionColumns = {"list_special_id", "global_id", "multi_periods", "local_red_dot", "origin_red_dot",
			"is_update_music_lib", "num_of_songs", "num_of_songs", "list_new_sort", "list_new_sort", "list_new_sort",
			"list_new_sort", "list_new_sort", "list_new_sort", "global_id", "list_new_sort", "iot_devices",
			"skin_theme_id", "ai_magic_type", "ai_magic_arg", "ai_magic_user_extra", "list_sub_type", "", "name",
			"list_id", "version", "weight", "create_type", "type", "status", "userAccount", "list_type",
			"list_create_userid", "list_create_listid", "list_create_username", "list_ico", "list_tags", "list_intro",
			"list_create_version", "list_create_source", "list_album_id", "list_create_time", "list_fav_version",
			"download_song_num", "list_musiclib_id", "sound_id", "list_sub_type", "sound_type", "sound_arg"};
	/**
	 * Lazily built copy of projectionColumns with list_sync_user_ids appended. System.arraycopy
	 * copies the array as it stands at the first call, so getProjection substitutions made after
	 * that first call do not reach this copy.
	 */
	private static String[] projectionColumnsWithSync = null;
	/**
	 * Single-column projections for getSortType, which reads list_new_sort first and falls back to
	 * the older list_sort.
	 */
	private static final String[] oldSortColumns = {"list_sort"};
	private static final String[] newSortColumns = {"list_new_sort"};
	private static final String[] nameColumns = {"name"};
	/**
	 * Sort type per playlist id, filled by getSortType and read back only while isNewSortEnabled
	 * is true. Entries are never removed, and the HashMap itself has no locking.
	 */
	private static final HashMap<Long, Integer> sortTypeCache = new HashMap<>();
	/**
	 * Projection for getUserPlaylistsByListIds. That method looks each value up by column name, so
	 * repeated or reordered entries here do not change what it reads.
	 */
	private static final String[] optionalColumns = {"", "name", "list_id", "list_type", "list_ico", "list_album_id", "",
			"is_custom_pic"};
	/**
	 * The first term counts the joined playlistsong rows per playlist as song_num, which
	 * queryPlaylists reads as the total count. The string ends with a comma because
	 * getQueryColumns appends the global-id fragment, which has no leading comma, straight after
	 * it.
	 */
	private static String baseSelectColumns = "count(playlistsong._id) as song_num, kugou_playlists._id,kugou_playlists.name,kugou_playlists.list_id,kugou_playlists.version,kugou_playlists.weight,kugou_playlists.create_type,kugou_playlists.type,kugou_playlists.status,kugou_playlists.userAccount,kugou_playlists.list_type,kugou_playlists.list_create_userid,kugou_playlists.list_create_listid,kugou_playlists.list_create_username,kugou_playlists.list_ico,kugou_playlists.list_tags,kugou_playlists.list_intro,kugou_playlists.list_create_version,kugou_playlists.list_create_source,kugou_playlists.list_album_id,kugou_playlists.list_create_time,kugou_playlists.list_fav_version,kugou_playlists.userAccount,kugou_playlists.download_song_num,kugou_playlists.list_musiclib_id,";
	private static String selectWithSpecialId = KGPlayListDao.baseSelectColumns + ",kugou_playlists.list_special_id";
	/**
	 * Largest number of operations that applyBatchChunked sends in one applyBatch call; a value of
	 * -1 would turn chunking off.
	 */
	private static int batchSize = 500;
	/**
	 * Tri-state column flags. Null means not yet probed, and initColumnFlags sets each one to TRUE
	 * or FALSE under columnCacheLock. Volatile lets a thread that already sees a non-null value
	 * skip the lock.
	 */
	private static volatile Boolean specialIdSupported = null;
	private static volatile Boolean soundSupported = null;
	private static volatile Boolean skinSupported = null;
	private static volatile Boolean telreNorSupported = null;
	/**
	 * Serialises initColumnFlags so that concurrent first callers share a single probe.
	 */
	private static final Object columnCacheLock = new Object();
	private static volatile Boolean subTypeSupported = null;

	/**
	 * Fragment appended by getQueryColumns only when hasSoundColumns is true; its leading comma
	 * joins it to the previous column in the select list.
	 */
	private static String soundColumns() {
		return ",kugou_playlists.sound_id,kugou_playlists.sound_type,kugou_playlists.sound_arg";
	}

	/**
	 * Probes on first use. initColumnFlags leaves every flag non-null when it returns, which is
	 * why the sibling has* methods can unbox their flag without a null test.
	 */
	public static boolean hasTelreNorColumns() {
		if (telreNorSupported == null) {
			initColumnFlags();
		}
		return telreNorSupported != null && telreNorSupported;
	}

	/**
	 * Parses with a per-row song count from PlaylistSongDao and, like parsePlaylists, closes the
	 * cursor it is given.
	 */
	public static ArrayList<Playlist> parsePlaylistsFromCursor(Cursor cursor) {
		return parsePlaylists(cursor, true);
	}

	/**
	 * Decides whether putSpecialId writes list_special_id and whether getProjection keeps that
	 * column in slot 0 of the projection.
	 */
	public static boolean hasSpecialIdColumn() {
		if (specialIdSupported == null) {
			initColumnFlags();
		}
		return specialIdSupported;
	}

	/**
	 * Takes ownership of the cursor and closes it in the finally block, so callers must not read
	 * it afterwards. Any exception stops the loop and is reported, and the rows parsed so far are
	 * still returned; a null cursor gives an empty list. When getCount is true, each row costs one
	 * extra PlaylistSongDao query.
	 */
	public static ArrayList<Playlist> parsePlaylists(Cursor cursor, boolean getCount) {
		ArrayList<Playlist> playlists = new ArrayList<>();
		if (cursor != null) {
			try {
				// Liked list ids are fetched once for the whole cursor rather than once per row.
				List<Integer> likedListIds = CloudUtil.getFavFromIds(CommonEnvManager.getUserId());
				while (cursor.moveToNext()) {
					Playlist playlist = new Playlist();
					// Compares the stored userAccount, read as a number, with the current user id;
					// markIfInList uses the result so that only the user's own rows are tagged.
					Boolean isMyPlaylist = cursor.getLong(cursor.getColumnIndex("userAccount")) == CommonEnvManager.getUserId();
					playlist.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("")));
					playlist.setPlaylistName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					playlist.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("list_id")));
					playlist.setTrackCount(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
					playlist.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
					playlist.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					playlist.setTypeCode(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					playlist.setOwnerType(cursor.getInt(cursor.getColumnIndexOrThrow("list_type")));
					playlist.setUpdateSeq(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_userid")));
					playlist.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_listid")));
					playlist.setListName(cursor.getString(cursor.getColumnIndexOrThrow("list_create_username")));
					playlist.setListIconPath(cursor.getString(cursor.getColumnIndexOrThrow("list_ico")));
					playlist.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("list_tags")));
					playlist.setIntroduction(cursor.getString(cursor.getColumnIndexOrThrow("list_intro")));
					playlist.setSongCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_version")));
					playlist.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_time")));
					playlist.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_source")));
					playlist.setCollectType(cursor.getInt(cursor.getColumnIndexOrThrow("list_album_id")));
					playlist.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("list_musiclib_id")));
					if (getCount) {
						playlist.setTotalCount(PlaylistSongDao.getSongCount(playlist.getListId()));
					}
					// Order matters here. fillSpecialIdFromSeq needs the source type and seq set
					// above, and readExtraColumns may replace the total count set just before with
					// num_of_songs, or with a child count for cover rows.
					markIfInList(isMyPlaylist, likedListIds, playlist);
					fillSpecialIdFromSeq(playlist, cursor);
					readExtraColumns(playlist, cursor);
					readSubType(playlist, cursor);
					playlists.add(playlist);
				}
			} catch (Exception e) {
				DebugLog.reportException(e);
				reportDbError(e);
			} finally {
				cursor.close();
			}
		}
		return playlists;
	}

	/**
	 * Decides whether list_sub_type is read and written; getProjection puts "name" in slot 21 when
	 * the column is absent.
	 */
	public static boolean hasSubTypeColumn() {
		if (subTypeSupported == null) {
			initColumnFlags();
		}
		return subTypeSupported;
	}

	/**
	 * Counts rows of the given type with exactly this name and returns the first column of the
	 * first result row, or 0 when the cursor is empty. For type 2 the account condition comes
	 * after the name placeholder, and its values are merged after the name so that they line up,
	 * for example ["Road", "123", "Amy"] against "name = ?" and then "in (?, ?)". Query exceptions
	 * are not caught here; only the cursor is closed.
	 */
	public static int countByName(String name, int type) {
		String where = "type = " + type + " and name =  ? ";
		Cursor cursor = null;
		int count;
		try {
			String[] whereArgs;
			if (type == 2) {
				UserAccountFilter userAccountFilter = getUserAccountFilter();
				where = where + " and userAccount in (" + userAccountFilter.accountPlaceholders + ") ";
				whereArgs = ArgsMerger.mergeArgs(new String[]{name}, userAccountFilter.accountIds);
			} else {
				whereArgs = new String[]{name};
			}
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, new String[]{""}, where, whereArgs, "name");
			count = 0;
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Decides whether skin_theme_id is projected, read and written; getProjection puts "name" in
	 * slot 17 when the column is absent.
	 */
	public static boolean hasSkinThemeColumn() {
		if (skinSupported == null) {
			initColumnFlags();
		}
		return skinSupported;
	}

	/**
	 * Like countByName, but only for list_type 0 rows, and it returns 0 at once for a null name.
	 * Unless containsPlaylistFolder is true, rows with list_create_source 100 are left out.
	 * Exceptions are reported, and the count held at that point is returned, which is 0 if the
	 * failure came before the read.
	 */
	public static int countNonDefaultByName(String name, int type, boolean containsPlaylistFolder) {
		int count = 0;
		String where = "type = " + type + " and name =  ? and list_type = 0";
		if (name == null) {
			return 0;
		}
		Cursor cursor = null;
		try {
			String[] whereArgs;
			if (type == 2) {
				UserAccountFilter userAccountFilter = getUserAccountFilter();
				where = where + " and userAccount in (" + userAccountFilter.accountPlaceholders + ") ";
				whereArgs = ArgsMerger.mergeArgs(new String[]{name}, userAccountFilter.accountIds);
			} else {
				whereArgs = new String[]{name};
			}
			String selection = !containsPlaylistFolder ? where + " and list_create_source != 100" : where;
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, new String[]{""}, selection, whereArgs, "name");
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Decides whether the sound columns join the raw select list of queryPlaylists and whether
	 * readers fill Playlist.Sound.
	 */
	public static boolean hasSoundColumns() {
		if (soundSupported == null) {
			initColumnFlags();
		}
		return soundSupported;
	}

	/**
	 * Counts rows that match listId, either in the leading condition or as a list_create_source 2
	 * row whose list_musiclib_id equals listId. listId is written into the SQL text, and bound
	 * values exist only for the account condition that is added when type is 2. Exceptions
	 * propagate once the cursor is closed; hasPlaylists turns the count into a boolean.
	 */
	public static int countByListId(int listId, int type) {
		String where = "" + listId + " OR (list_create_source = 2 AND list_musiclib_id = " + listId + "))";
		Cursor cursor = null;
		int count;
		try {
			String[] whereArgs;
			if (type == 2) {
				UserAccountFilter userAccountFilter = getUserAccountFilter();
				whereArgs = ArgsMerger.mergeArgs(null, userAccountFilter.accountIds);
				where = where + " AND userAccount in (" + userAccountFilter.accountPlaceholders + ") ";
			} else {
				whereArgs = null;
			}
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, new String[]{""}, where, whereArgs, "");
			count = 0;
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Returns false for an empty id, and for an id that SongIdParser does not treat as a default
	 * id, logging the second case in debug builds. Otherwise it decides from the name stored for
	 * that global id on a list_type 0 row; when no row matches, getNameByGlobalId gives null.
	 */
	public static boolean isSelfCreated(String globalId) {
		if (StringUtils2.isEmpty(globalId)) {
			return false;
		}
		if (!SongIdParser.isDefaultId(globalId)) {
			if (DebugLog.isDebug) {
				DebugLog.logError("",
						globalId + " \u4e0d\u662f\u81ea\u5efa\u6216\u8005\u4e0d\u662f\u81ea\u5df1\u7684\u6b4c\u5355");
			}
			return false;
		}
		String dbName = getNameByGlobalId(globalId, 0);
		if (DebugLog.isDebug) {
			DebugLog.logError("", globalId + " name: " + dbName);
		}
		return "".equals(dbName) || "".equals(dbName);
	}

	/**
	 * Fragment appended last by getQueryColumns, only when the sub-type probe found list_sub_type.
	 */
	private static String subTypeColumnSelect() {
		return ",kugou_playlists.list_sub_type";
	}

	/**
	 * Counts rows with this name under the current account ids and returns -1, not 0, when no row
	 * comes back or the query fails. A failure is also sent through
	 * KGUncaughtHandler.sendCrashToBugTree with a message about repeated playlists. Bound values
	 * are the name first, then the account ids.
	 */
	public static int countUserPlaylistsByName(String name) {
		String[] args = {name};
		UserAccountFilter userAccountFilter = getUserAccountFilter();
		String[] whereArgs = ArgsMerger.mergeArgs(args, userAccountFilter.accountIds);
		StringBuilder builder = new StringBuilder().append("name").append(" =? ").append(" AND ").append("userAccount")
				.append("" + userAccountFilter.accountPlaceholders + ") ");
		int result = -1;
		Cursor cursor = null;
		try {
			cursor = AppState.getContext().getContentResolver()
					.query(KugouPlaylistTable.kugouPlaylistsItemUri, new String[]{""}, builder.toString(), whereArgs, null);
			if (cursor != null && cursor.moveToNext()) {
				result = cursor.getInt(0);
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
			KGUncaughtHandler.sendCrashToBugTree(e,
					"CloudPlayList Sync Error ,Maybe produce repetition playlists");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Looks up a type 1 row with this name and no userAccount, which matches the rows
	 * insertPlaylistWithName writes for type 1. A Playlist is always returned: when nothing
	 * matches or the query fails it is the fresh object with default fields, so callers must check
	 * its fields rather than test for null.
	 */
	public static Playlist getPlaylistByNameOnly(String name) {
		Playlist playlist = new Playlist();
		String selection = new StringBuilder().append("name=? AND type =? AND ").append("userAccount IS NULL").toString();
		String[] selectionArgs = {name, String.valueOf(1)};
		Cursor cursor = null;
		try {
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, getProjectionWithSyncIds(), selection, selectionArgs, null);
			if (cursor != null && cursor.moveToNext()) {
				playlist.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("")));
				playlist.setPlaylistName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				playlist.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("list_id")));
				playlist.setTrackCount(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
				playlist.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
				playlist.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
				playlist.setTypeCode(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
				playlist.setOwnerType(cursor.getInt(cursor.getColumnIndexOrThrow("list_type")));
				playlist.setUpdateSeq(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_userid")));
				playlist.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_listid")));
				playlist.setListName(cursor.getString(cursor.getColumnIndexOrThrow("list_create_username")));
				playlist.setListIconPath(cursor.getString(cursor.getColumnIndexOrThrow("list_ico")));
				playlist.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("list_tags")));
				playlist.setIntroduction(cursor.getString(cursor.getColumnIndexOrThrow("list_intro")));
				playlist.setSongCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_version")));
				playlist.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_time")));
				playlist.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_source")));
				playlist.setCollectType(cursor.getInt(cursor.getColumnIndexOrThrow("list_album_id")));
				playlist.setPlayCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_fav_version")));
				playlist.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("list_musiclib_id")));
				// list_sync_user_ids comes from getProjectionWithSyncIds and is read only when the
				// cursor actually has it, so on an older schema shareTitle is left unset.
				int index = cursor.getColumnIndex("list_sync_user_ids");
				if (index != -1) {
					playlist.setShareTitle(cursor.getString(index));
				}
				fillSpecialIdFromSeq(playlist, cursor);
				readExtraColumns(playlist, cursor);
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
			reportDbError(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return playlist;
	}

	/**
	 * 上报数据库访问异常
	 */
	private static void reportDbError(Exception e) {
		// Sends the message twice: once through ERM under a fixed code, and once as an
		// asynchronous ExceptionReportTask whose isRetryable override returns true.
		ERM.getInstance().report(11803018, e.getMessage());
		ExceptionData data = new ExceptionData(0, 1202003);
		data.setContent(e.getMessage());
		StatisticsDispatcher.dispatchAsync(new ExceptionReportTask(AppState.getContext(), data) {
			@Override
			protected boolean isRetryable() {
				return true;
			}
		});
	}

	/**
	 * Returns type 1 rows with create_type 2, using the projection that also carries
	 * list_sync_user_ids.
	 */
	public static ArrayList<Playlist> getLocalPlaylists() {
		return queryPlaylistsByType(1, true);
	}

	/**
	 * Sums the total counts from getOwnPlaylists, which fetches each row's count through
	 * PlaylistSongDao. The result is 0 when the user has no lists or the query failed.
	 */
	public static int getOwnPlaylistsSongTotal() {
		ArrayList<Playlist> playlists = getOwnPlaylists();
		int total = 0;
		if (playlists != null) {
			for (Playlist playlist : playlists) {
				total += playlist.getTotalCount();
			}
		}
		return total;
	}

	/**
	 * Builds an update that sets weight, with playlistId bound as the only argument of its
	 * selection, but does not apply it. resetWeights and updateWeights collect these operations
	 * and commit them through applyBatchChunked.
	 */
	public static ContentProviderOperation buildWeightUpdate(long playlistId, int weight) {
		StringBuilder builder = new StringBuilder().append("").append(" =? ");
		String[] whereArgs = {String.valueOf(playlistId)};
		ContentValues cv = new ContentValues(1);
		cv.put("weight", Integer.valueOf(weight));
		return ContentProviderOperation.newUpdate(KugouPlaylistTable.kugouPlaylistsItemUri).withValues(cv).withSelection(builder.toString(), whereArgs)
				.build();
	}

	/**
	 * Loads the user's type 2 lists with their song counts. The first bound value is "2", followed
	 * by the account ids. An empty cursor gives an empty list without parsing, and an error is
	 * reported and returns the list built up to that point.
	 */
	public static ArrayList<Playlist> getOwnPlaylists() {
		ArrayList<Playlist> playlists = new ArrayList<>();
		Cursor cursor = null;
		try {
			String[] selectionArgs = {String.valueOf(2)};
			UserAccountFilter userAccountFilter = getUserAccountFilter();
			String[] mergedArgs = ArgsMerger.mergeArgs(selectionArgs, userAccountFilter.accountIds);
			String selection = "" + userAccountFilter.accountPlaceholders + ") ";
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, getProjection(), selection, mergedArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				playlists = parsePlaylistsFromCursor(cursor);
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return playlists;
	}

	/**
	 * Reads rows with status 1 that belong to the current account or are of type 1. It maps the
	 * common columns without a per-row song count and without the sound, telreNor or sub-type
	 * readers. Errors are reported, and the rows read so far are returned.
	 */
	public static List<Playlist> getActiveUserPlaylists() {
		ArrayList<Playlist> playlists = new ArrayList<>();
		UserAccountFilter userAccountFilter = getUserAccountFilter();
		List<String> accountIds = userAccountFilter.accountIds;
		Cursor cursor = null;
		String[] selectionArgs = ArgsMerger.mergeArgs(null, accountIds);
		StringBuilder builder = new StringBuilder().append("status").append("=1").append(" and (").append("userAccount")
				.append("" + userAccountFilter.accountPlaceholders + ") ").append("").append("type").append(" = ").append(1).append(")");
		try {
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, getProjection(), builder.toString(), selectionArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Playlist playlist = new Playlist();
					playlist.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("")));
					playlist.setPlaylistName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					playlist.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("list_id")));
					playlist.setTrackCount(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
					playlist.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
					playlist.setTypeCode(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					playlist.setOwnerType(cursor.getInt(cursor.getColumnIndexOrThrow("list_type")));
					playlist.setUpdateSeq(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_userid")));
					playlist.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_listid")));
					playlist.setListName(cursor.getString(cursor.getColumnIndexOrThrow("list_create_username")));
					playlist.setListIconPath(cursor.getString(cursor.getColumnIndexOrThrow("list_ico")));
					playlist.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("list_tags")));
					playlist.setIntroduction(cursor.getString(cursor.getColumnIndexOrThrow("list_intro")));
					playlist.setSongCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_version")));
					playlist.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_time")));
					playlist.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_source")));
					playlist.setCollectType(cursor.getInt(cursor.getColumnIndexOrThrow("list_album_id")));
					playlist.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("list_musiclib_id")));
					fillSpecialIdFromSeq(playlist, cursor);
					readExtraColumns(playlist, cursor);
					playlists.add(playlist);
				}
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
			reportDbError(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return playlists;
	}

	/**
	 * Counts type 2 rows of the current account whose name differs from the favourites string
	 * resource, by delegating to countRows, which returns 0 on any failure.
	 */
	public static int countFavPlaylists() {
		String[] selectionArgs = {AppState.getContext().getString(R.string.kg_navigation_my_fav)};
		UserAccountFilter userAccountFilter = getUserAccountFilter();
		String[] mergedArgs = ArgsMerger.mergeArgs(selectionArgs, userAccountFilter.accountIds);
		String type = String.valueOf(2);
		String accountSelection = "" + userAccountFilter.accountPlaceholders + ") ";
		return countRows(KugouPlaylistTable.kugouPlaylistsItemUri, "type=" + type + " AND userAccount" + accountSelection + " AND name !=? ", mergedArgs);
	}

	public static Playlist getPlaylistByGlobalId(String globalId) {
		return findPlaylistByGlobalId(false, globalId);
	}

	/**
	 * Counts type 1 rows with create_type 2 across every account, because no account condition is
	 * added.
	 */
	public static int countCreatedPlaylists() {
		String type = String.valueOf(1);
		return countRows(KugouPlaylistTable.kugouPlaylistsItemUri, "create_type=2 AND type=" + type, null);
	}

	/**
	 * 根据globalID查询列表
	 */
	public static Playlist findPlaylistByGlobalId(boolean isParent, String globalId) {
		// Returns null for an empty id. For a versioned id, everything after the last underscore
		// is cut while the underscore is kept, so "abc_12" becomes "abc_" and the LIKE pattern
		// becomes "abc_%"; an unversioned id is matched as the id followed by "%". isParent
		// switches the LIKE column to owner_global_id, and rows are limited to type 2 under the
		// current accounts.
		if (TextUtils.isEmpty(globalId)) {
			return null;
		}
		boolean isVersioned = SongIdParser.isVersionedGlobalId(globalId);
		if (isVersioned) {
			int lastIndex = globalId.lastIndexOf("_");
			if (lastIndex > -1) {
				globalId = globalId.substring(0, lastIndex + 1);
			}
		}
		UserAccountFilter userAccountFilter = getUserAccountFilter();
		String selection = new StringBuilder().append(isParent ? "owner_global_id" : "global_id").append(" like ? AND ")
				.append("type").append(" = ").append(2).append(" AND ").toString() + "userAccount in (" + userAccountFilter.accountPlaceholders
				+ ") ";
		Cursor cursor = null;
		Playlist playlist = null;
		try {
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, getProjection(), selection,
					ArgsMerger.mergeArgs(new String[]{globalId + "%"}, userAccountFilter.accountIds), null);
			if (cursor != null) {
				// Each candidate row is parsed in full, including a song-count query. The first
				// row whose tag equals the requested id, after the same underscore cut for
				// versioned ids, is returned. If no row matches, the loop leaves the last parsed
				// row in playlist and that row is returned, so a non-null result does not prove an
				// exact match.
				while (cursor.moveToNext()) {
					playlist = new Playlist();
					playlist.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("")));
					playlist.setPlaylistName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					playlist.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("list_id")));
					playlist.setTrackCount(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
					playlist.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
					playlist.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					playlist.setTypeCode(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					playlist.setOwnerType(cursor.getInt(cursor.getColumnIndexOrThrow("list_type")));
					playlist.setUpdateSeq(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_userid")));
					playlist.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_listid")));
					playlist.setListName(cursor.getString(cursor.getColumnIndexOrThrow("list_create_username")));
					playlist.setListIconPath(cursor.getString(cursor.getColumnIndexOrThrow("list_ico")));
					playlist.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("list_tags")));
					playlist.setIntroduction(cursor.getString(cursor.getColumnIndexOrThrow("list_intro")));
					playlist.setSongCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_version")));
					playlist.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_time")));
					playlist.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_source")));
					playlist.setCollectType(cursor.getInt(cursor.getColumnIndexOrThrow("list_album_id")));
					playlist.setPlayCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_fav_version")));
					playlist.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("list_musiclib_id")));
					playlist.setTotalCount(PlaylistSongDao.getSongCount(playlist.getListId()));
					fillSpecialIdFromSeq(playlist, cursor);
					readExtraColumns(playlist, cursor);
					if (hasSkinThemeColumn()) {
						readSkinIfAvailable(playlist, cursor);
					}
					readTelreNor(cursor, playlist);
					readSubType(playlist, cursor);
					// The tag was set by readGlobalIdFields, which may have replaced the row's own
					// global_id with owner_global_id, so the comparison is against whichever of
					// the two that method chose.
					String cursorGlobalId = playlist.getTag();
					if (!isVersioned) {
						if (TextUtils.equals(cursorGlobalId, globalId)) {
							return playlist;
						}
					} else {
						int lastIndex = cursorGlobalId.lastIndexOf("_");
						if (lastIndex > -1) {
							cursorGlobalId = cursorGlobalId.substring(0, lastIndex + 1);
						}
						if (TextUtils.equals(cursorGlobalId, globalId)) {
							return playlist;
						}
					}
				}
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return playlist;
	}

	/**
	 * 替换旧的默认封面
	 */
	private static void replaceDefaultCover(ArrayList<String> list) {
		// Rewrites matching entries in place, keeping the list's size and order, and replaces
		// every occurrence rather than only the first.
		for (int index = 0; index < list.size(); index++) {
			if ("https://img.example/commendpic/20210617/20210617211203262002.png".equals(list.get(index))) {
				list.set(index, "https://img.example/commendpic/20220222/20220222173122290603.png");
			}
		}
	}

	/**
	 * Finds a playlist by name and type, fetching its song count and leaving out playlist-folder
	 * rows.
	 */
	public static Playlist getPlaylistByName(String name, int type) {
		return findPlaylistByName(name, type, true, false);
	}

	/**
	 * Runs only when the is_edit column exists. is_edit is read twice: as a hidden flag when it
	 * equals 1, and as the raw value kept in heat value; putOptionalValues writes it back from
	 * heat value when that is positive and from the hidden flag otherwise. is_delete goes to
	 * delete state and is_drop to status, and readGlobalIdFields later tests both.
	 */
	private static void readModifyIfNeed(Playlist playlist, Cursor cursor) {
		if (PlaylistEditColumnUpgrade.hasIsEditColumn()) {
			playlist.setHidden(cursor.getInt(cursor.getColumnIndexOrThrow("is_edit")) == 1);
			playlist.setHeatValue(cursor.getInt(cursor.getColumnIndexOrThrow("is_edit")));
			playlist.setDeleteState(cursor.getInt(cursor.getColumnIndexOrThrow("is_delete")));
			playlist.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("is_drop")));
		}
	}

	/**
	 * 根据name查询列表
	 */
	public static Playlist findPlaylistByName(String name, int type, boolean isGetSongNum, boolean isContainsPlaylistFolder) {
		// When there are no account ids, for example when logged out, the condition becomes
		// userAccount IS NULL, which matches type 1 rows stored without an account. Otherwise it
		// is an IN list over the account ids. Bound values are the name, then the type, then the
		// accounts.
		UserAccountFilter accountFilter = getUserAccountFilter();
		String selection;
		if (TextUtils.isEmpty(accountFilter.accountPlaceholders)) {
			selection = new StringBuilder().append("name=? AND type =? AND ").append("userAccount IS NULL").toString();
		} else {
			selection = "name=? AND type =? AND userAccount in (" + accountFilter.accountPlaceholders + ") ";
		}
		String finalSelection = !isContainsPlaylistFolder
				? selection + new StringBuilder(" and ").append("list_create_source").append(" != ").append(100).toString()
				: selection;
		Playlist playlist = null;
		Cursor cursor = null;
		try {
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, getProjection(), finalSelection,
					ArgsMerger.mergeArgs(new String[]{name, String.valueOf(type)}, accountFilter.accountIds), null);
			// Logs every lookup with its row count, -1 for a null cursor, and the final selection
			// text.
			Logger2.info("KGPlayListDao",
					"getPlayListByNameAndType,name:%s,type:%d,isGetNum:%b,containsPlaylistFolder:%b,%s,count=%d,%s",
					name, type, isGetSongNum, isContainsPlaylistFolder, accountFilter.accountIds,
					cursor != null ? cursor.getCount() : -1, finalSelection);
			// Only the first matching row is used; null is returned when there is no match or the
			// query fails.
			if (cursor != null && cursor.moveToNext()) {
				playlist = new Playlist();
				playlist.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("")));
				playlist.setPlaylistName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				playlist.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("list_id")));
				playlist.setTrackCount(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
				playlist.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
				playlist.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
				playlist.setTypeCode(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
				playlist.setOwnerType(cursor.getInt(cursor.getColumnIndexOrThrow("list_type")));
				playlist.setUpdateSeq(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_userid")));
				playlist.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_listid")));
				playlist.setListName(cursor.getString(cursor.getColumnIndexOrThrow("list_create_username")));
				playlist.setListIconPath(cursor.getString(cursor.getColumnIndexOrThrow("list_ico")));
				playlist.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("list_tags")));
				playlist.setIntroduction(cursor.getString(cursor.getColumnIndexOrThrow("list_intro")));
				playlist.setSongCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_version")));
				playlist.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_time")));
				playlist.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_source")));
				playlist.setCollectType(cursor.getInt(cursor.getColumnIndexOrThrow("list_album_id")));
				playlist.setPlayCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_fav_version")));
				playlist.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("list_musiclib_id")));
				if (isGetSongNum) {
					playlist.setTotalCount(PlaylistSongDao.getSongCount(playlist.getListId()));
				}
				fillSpecialIdFromSeq(playlist, cursor);
				readExtraColumns(playlist, cursor);
				if (hasSoundColumns()) {
					String soundId = cursor.getString(cursor.getColumnIndexOrThrow("sound_id"));
					int soundType = cursor.getInt(cursor.getColumnIndexOrThrow("sound_type"));
					String soundArgs = cursor.getString(cursor.getColumnIndexOrThrow("sound_arg"));
					Playlist.Sound sound = new Playlist.Sound(soundId, soundType, soundArgs);
					if (sound.isNotNull()) {
						playlist.setSound(sound);
					}
				}
				if (hasSkinThemeColumn()) {
					readSkinIfAvailable(playlist, cursor);
				}
				readTelreNor(cursor, playlist);
				readSubType(playlist, cursor);
			}
		} catch (Exception e) {
			Logger2.errorWithThrowable("KGPlayListDao", e, "getPlayListByNameAndType err");
			DebugLog.reportException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return playlist;
	}

	/**
	 * Sets origin to 1 only for rows owned by the current user whose list_id, held in position, is
	 * among the liked ids. A null or empty liked list leaves the playlist unchanged.
	 */
	private static void markIfInList(Boolean isMyPlaylist, List<Integer> likePlaylistIds, Playlist playlist) {
		if (!isMyPlaylist) {
			return;
		}
		if (!CollectionUtils.isNotEmpty(likePlaylistIds)) {
			return;
		}
		if (likePlaylistIds.contains(playlist.getPosition())) {
			playlist.setOrigin(1);
		}
	}

	/**
	 * Builds an unapplied update of list_ico for one playlist, limited to the current accounts.
	 * Bound values are playlistId first, then the account ids; updateIconsFromEntities batches
	 * these operations.
	 */
	public static ContentProviderOperation buildIconUpdateById(long playlistId, String iconPath) {
		String[] whereArgs = {String.valueOf(playlistId)};
		UserAccountFilter userAccountFilter = getUserAccountFilter();
		String[] mergedArgs = ArgsMerger.mergeArgs(whereArgs, userAccountFilter.accountIds);
		String accountSelection = "" + userAccountFilter.accountPlaceholders + ") ";
		ContentValues cv = new ContentValues(1);
		cv.put("list_ico", iconPath);
		return ContentProviderOperation.newUpdate(KugouPlaylistTable.kugouPlaylistsItemUri).withValues(cv)
				.withSelection("_id =?  AND userAccount" + accountSelection, mergedArgs).build();
	}

	/**
	 * Runs only when the global-id column exists. The red dot starts hidden and stays hidden when
	 * both values are empty. Otherwise each value is split on "_", and when the first parts match,
	 * both values need a second part, or indexing it throws and the caller's catch ends parsing.
	 */
	private static void readGlobalIdFields(Playlist playlist, Cursor cursor) {
		if (GlobalIdUpgrade.hasGlobalIdColumn()) {
			playlist.setShowRedDot(false);
			int multiPeriods = cursor.getInt(cursor.getColumnIndexOrThrow(multiPeriodsColumn));
			cursor.getInt(cursor.getColumnIndexOrThrow(updateMusicLibColumn));
			playlist.setMultiPeriods(multiPeriods);
			String localRedDot = cursor.getString(cursor.getColumnIndexOrThrow(localRedDotColumn));
			String originRedDot = "";
			if (localRedDot == null) {
				localRedDot = "";
			}
			String originValue = cursor.getString(cursor.getColumnIndexOrThrow(originRedDotColumn));
			if (originValue != null) {
				originRedDot = originValue;
			}
			playlist.setOriginRedDot(originRedDot);
			playlist.setLocalRedDot(localRedDot);
			// 红点值形如 "a_b"，前段相同而后段不同时显示红点
			if (localRedDot.equals(originRedDot) && TextUtils.isEmpty(originRedDot)) {
				playlist.setShowRedDot(false);
			} else {
				// Worked cases: local "5_1" against origin "5_2" shows the dot; "4_1" against
				// "5_1" hides it; "5_1" against "5_1" reaches neither branch and keeps the hidden
				// default.
				String[] localParts = localRedDot.split("_");
				String[] originParts = originRedDot.split("_");
				if (!localParts[0].equals(originParts[0])) {
					playlist.setShowRedDot(false);
				} else if (!localParts[1].equals(originParts[1])) {
					playlist.setShowRedDot(true);
				}
			}
			// The tag defaults to the row's own global_id.
			playlist.setTag(cursor.getString(cursor.getColumnIndexOrThrow(globalIdColumn)));
			// readModifyIfNeed has already run, so hidden, delete state and status hold this row's
			// values. When isCompleted is false and the row is hidden, deleted, not self-created
			// according to CloudPlaylistUtil, or has a positive status with owner type 1, the tag
			// becomes owner_global_id and the row's own id moves to selfGlobalId.
			if (PlaylistEditColumnUpgrade.hasIsEditColumn()) {
				if (!playlist.isCompleted() && (playlist.isHidden() || playlist.getDeleteState() > 0 || !CloudPlaylistUtil.isSelfCreated(playlist)
						|| playlist.getStatus() > 0 && playlist.getOwnerType() == 1)) {
					playlist.setTag(cursor.getString(cursor.getColumnIndexOrThrow("owner_global_id")));
					playlist.setSelfGlobalId(cursor.getString(cursor.getColumnIndexOrThrow(globalIdColumn)));
				}
				playlist.setOwnerGlobalId(cursor.getString(cursor.getColumnIndexOrThrow("owner_global_id")));
			}
			// For owner type 1, the stored num_of_songs replaces the total count unless it is -1.
			if (playlist.getOwnerType() == 1) {
				readSongNum(playlist, cursor);
			}
		}
	}

	/**
	 * Same as buildIconUpdateById but matched on list_id; updateCovers and updateCover use it,
	 * committing through applyBatchChunked.
	 */
	public static ContentProviderOperation buildIconUpdateByListId(long listId, String iconPath) {
		String[] whereArgs = {String.valueOf(listId)};
		UserAccountFilter userAccountFilter = getUserAccountFilter();
		String[] mergedArgs = ArgsMerger.mergeArgs(whereArgs, userAccountFilter.accountIds);
		String accountSelection = "" + userAccountFilter.accountPlaceholders + ") ";
		ContentValues cv = new ContentValues(1);
		cv.put("list_ico", iconPath);
		return ContentProviderOperation.newUpdate(KugouPlaylistTable.kugouPlaylistsItemUri).withValues(cv)
				.withSelection("list_id =?  AND userAccount" + accountSelection, mergedArgs).build();
	}

	/**
	 * The iot_devices text is kept in the playlist's source tag, and putOptionalValues writes it
	 * back from there.
	 */
	private static void readIotDevicesIfAvailable(Playlist playlist, Cursor cursor) {
		if (IotDevicesUpgrade.hasIotDevicesColumn()) {
			playlist.setSourceTag(cursor.getString(cursor.getColumnIndexOrThrow("iot_devices")));
		}
	}

	/**
	 * 根据歌单名字获取它的 PlaylistId
	 */
	public static Pair<Integer, Integer> getplaylistId(String name, @IntRange(from = -1L) int type,
	                                                   boolean getSongNum, boolean containsPlaylistFolder) {
		// Uses the same name, type, account and folder conditions as findPlaylistByName but
		// projects only two columns. It returns a Pair holding the value from the column the row
		// readers pass to setListId, then list_id; the result is null when no row matches or the
		// query fails.
		UserAccountFilter accountFilter = getUserAccountFilter();
		String selection;
		if (TextUtils.isEmpty(accountFilter.accountPlaceholders)) {
			selection = new StringBuilder().append("name=? AND type =? AND ").append("userAccount IS NULL").toString();
		} else {
			selection = "name=? AND type =? AND userAccount in (" + accountFilter.accountPlaceholders + ") ";
		}
		String finalSelection = !containsPlaylistFolder
				? selection + new StringBuilder(" and ").append("list_create_source").append(" != ").append(100).toString()
				: selection;
		Cursor cursor = null;
		Pair<Integer, Integer> id = null;
		try {
			cursor = AppState.getContext().getContentResolver()
					.query(KugouPlaylistTable.kugouPlaylistsItemUri, new String[]{"list_id", ""}, finalSelection,
							ArgsMerger.mergeArgs(new String[]{name, String.valueOf(type)}, accountFilter.accountIds), null);
			if (cursor != null && cursor.moveToNext()) {
				int playlistId = cursor.getInt(cursor.getColumnIndexOrThrow(""));
				int listId = cursor.getInt(cursor.getColumnIndexOrThrow("list_id"));
				id = new Pair<>(playlistId, listId);
				if (DebugLog.isDebug) {
					DebugLog.logError("devPlaylistId", "getplaylist_id: " + playlistId + ":listId:" + listId);
				}
			}
		} catch (Exception e) {
			Logger2.errorWithThrowable("KGPlayListDao", e, "getplaylistid err");
			DebugLog.reportException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

	/**
	 * Order matters here. The privacy and edit flags are read before readGlobalIdFields, which
	 * tests hidden, delete state and status, and the tag that method sets is what readCoverList
	 * passes to CloudUtil for cloud folders. The last step re-reads list_create_time, so the
	 * creation time always ends as the stored value.
	 */
	private static void readExtraColumns(Playlist playlist, Cursor cursor) {
		readPrivacyIfAvailable(playlist, cursor);
		readModifyIfNeed(playlist, cursor);
		readGlobalIdFields(playlist, cursor);
		readFeaturedIfAvailable(playlist, cursor);
		readCoverList(playlist, cursor);
		readIotDevicesIfAvailable(playlist, cursor);
		if (hasSkinThemeColumn()) {
			readSkinIfAvailable(playlist, cursor);
		}
		playlist.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_time")));
	}

	/**
	 * Returns the name of the first row with this global id and list_type, or null when nothing
	 * matches or the query fails.
	 */
	public static String getNameByGlobalId(String globalId, int ownerType) {
		Cursor cursor = null;
		try {
			cursor = AppState.getContext().getContentResolver()
					.query(KugouPlaylistTable.kugouPlaylistsItemUri, new String[]{"name"}, "global_id=? AND list_type=? ",
							new String[]{globalId, String.valueOf(ownerType)}, null);
			if (cursor == null || !cursor.moveToNext()) {
				return null;
			}
			return cursor.getString(cursor.getColumnIndexOrThrow("name"));
		} catch (Exception e) {
			DebugLog.logException("KGPlayListDao", e);
			DebugLog.reportException(e);
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Reads list_sub_type only when the probe found the column, so the OrThrow lookup cannot fail
	 * on an older schema.
	 */
	private static void readSubType(Playlist playlist, Cursor cursor) {
		if (hasSubTypeColumn()) {
			playlist.setSubType(cursor.getInt(cursor.getColumnIndexOrThrow("list_sub_type")));
		}
	}

	/**
	 * A cached value is used only while isNewSortEnabled is true and the value is not negative.
	 * Otherwise the method reads list_new_sort when the schema has it, falls back to list_sort
	 * when the value is still negative, and uses 0 when both fail, caching the result. Example:
	 * list_new_sort holds -1 and list_sort holds 2, so 2 is returned and cached. A query exception
	 * returns 0 and caches nothing.
	 */
	public static int getSortType(long playlistId) {
		HashMap<Long, Integer> cache = sortTypeCache;
		if (cache.containsKey(playlistId) && isNewSortEnabled()) {
			Integer cached = cache.get(playlistId);
			if (cached != null && cached.intValue() >= 0) {
				return cached;
			}
		}
		// On every cache miss, TableUtils.hasColumn is asked against the writable database opened
		// through DatabaseHelperV7.
		boolean newFieldExist = TableUtils.hasColumn(DatabaseHelperV7.getInstance(AppState.getContext()).getWritableDatabase(), "kugou_playlists", "list_new_sort");
		DebugLog.logInfo("devSortType", "\u65b0\u7684\u5217\u662f\u5426\u5b58\u5728\uff1a" + newFieldExist);
		Cursor cursor = null;
		Cursor cursorNew = null;
		try {
			String where = "" + playlistId;
			int sortType = -1;
			if (newFieldExist) {
				cursorNew = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, newSortColumns, where, null, null);
				if (cursorNew != null && cursorNew.moveToNext()) {
					sortType = cursorNew.getInt(cursorNew.getColumnIndexOrThrow("list_new_sort"));
				}
				if (DebugLog.isLogEnabled()) {
					DebugLog.logInfo("devSortType", "get from new column type :" + sortType);
				}
			}
			if (sortType < 0) {
				cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, oldSortColumns, where, null, null);
				if (cursor != null && cursor.moveToNext()) {
					sortType = cursor.getInt(cursor.getColumnIndexOrThrow("list_sort"));
				}
				if (DebugLog.isLogEnabled()) {
					DebugLog.logInfo("devSortType", "get from old type :" + sortType);
				}
			}
			if (sortType < 0) {
				sortType = 0;
			}
			cache.put(playlistId, sortType);
			return sortType;
		} catch (Exception e) {
			DebugLog.reportException(e);
			return 0;
		} finally {
			// Both cursors are closed inside a nested try, so a failure while closing is only
			// reported and cannot replace the returned value.
			try {
				if (cursorNew != null) {
					cursorNew.close();
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				DebugLog.reportException(e);
			}
		}
	}

	/**
	 * A value of -1 in num_of_songs means there is no stored count, so the total count already on
	 * the playlist is kept.
	 */
	private static void readSongNum(Playlist playlist, Cursor cursor) {
		int num = cursor.getInt(cursor.getColumnIndexOrThrow(numOfSongsColumn));
		if (num != -1) {
			playlist.setTotalCount(num);
		}
	}

	/**
	 * Returns [first projected column, version] for the row with this list_id under the current
	 * accounts. When nothing matches it returns [0, 0], after reporting the list id, user id and
	 * bound values through ERM. Only SQLiteBlobTooBigException is caught; other exceptions
	 * propagate once the cursor is closed.
	 */
	public static int[] getIdAndVersionByListId(int listId) {
		int[] result = new int[2];
		UserAccountFilter userAccountFilter = getUserAccountFilter();
		StringBuilder builder = new StringBuilder().append("list_id").append("=").append(listId).append(" AND ")
				.append("userAccount").append("" + userAccountFilter.accountPlaceholders + ") ");
		List<String> accountIds = userAccountFilter.accountIds;
		Cursor cursor = null;
		String[] selectionArgs = ArgsMerger.mergeArgs(null, accountIds);
		try {
			cursor = AppState.getContext().getContentResolver()
					.query(KugouPlaylistTable.kugouPlaylistsItemUri, new String[]{"", "version"}, builder.toString(), selectionArgs, null);
			if (cursor != null && cursor.moveToNext()) {
				result[0] = cursor.getInt(0);
				result[1] = cursor.getInt(1);
			} else {
				StringBuilder argsText = new StringBuilder();
				// Builds the report text: a fixed marker when there are no bound values, as
				// happens when logged out, and otherwise each value followed by a comma.
				if (selectionArgs.length == 0) {
					argsText.append("args is null");
				} else {
					for (String arg : selectionArgs) {
						argsText.append(arg);
						argsText.append(",");
					}
				}
				ERM.getInstance().report(11991359, "UID:" + CommonEnvManager.getUserId() + ",where" + argsText.toString() + ",listid:" + listId);
			}
		} catch (SQLiteBlobTooBigException e) {
			ERM.getInstance().report(11991359, "UID2:" + CommonEnvManager.getUserId() + ",where" + selectionArgs.toString() + ",listid:" + listId);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Acts only on playlists whose isCompleted is true. For the user's own list, as judged by
	 * PlaylistFolderUtil.isMyPlaylist, the cover list takes the icons of the first four non-null
	 * children from ChildPlaylistDao and the total count becomes the number of children. Otherwise
	 * the list comes from CloudUtil.getPlaylistFolder using the tag, and the total count comes
	 * from num_of_songs. The list is set only when it is non-empty, after replaceDefaultCover.
	 */
	private static void readCoverList(Playlist playlist, Cursor cursor) {
		if (playlist.isCompleted()) {
			if (DebugLog.isDebug) {
				DebugLog.logError("", "playlist_" + playlist.getPlaylistName());
			}
			ArrayList<String> list = new ArrayList<>();
			if (PlaylistFolderUtil.isMyPlaylist(playlist)) {
				for (Playlist item : ChildPlaylistDao.getAllByFolder(playlist.getListId())) {
					// Once four icons are collected the loop keeps iterating but adds nothing; a
					// child without an icon still takes a slot.
					if (item == null || list.size() == 4) {
						continue;
					}
					String iconPath = item.getListIconPath();
					if (TextUtils.isEmpty(iconPath)) {
						if (item.getTotalCount() == 0) {
							iconPath = "";
						} else {
							iconPath = "";
						}
					}
					list.add(iconPath);
				}
			} else {
				list = CloudUtil.getPlaylistFolder(playlist.getTag());
			}
			if (CollectionUtils.isNotEmpty(list)) {
				replaceDefaultCover(list);
				playlist.setTagList(list);
			}
			if (PlaylistFolderUtil.isMyPlaylist(playlist)) {
				playlist.setTotalCount(ChildPlaylistDao.countByFolder(playlist.getListId()));
			} else {
				readSongNum(playlist, cursor);
			}
		}
	}

	/**
	 * Loads one playlist by id, including its song count.
	 */
	public static Playlist getPlaylistById(long id) {
		return loadPlaylistById(id, true);
	}

	/**
	 * Copies seq (list_musiclib_id) into the special id for every source type except 2, so it must
	 * run after setSourceType and setSeq.
	 */
	private static void fillSpecialIdFromSeq(Playlist playlist, Cursor cursor) {
		if (playlist.getSourceType() != 2) {
			playlist.setSpecialId(playlist.getSeq());
		}
	}

	/**
	 * Always returns a Playlist; when no row matches or the query fails it holds default values.
	 * includeTotals adds a PlaylistSongDao count, which readExtraColumns may then replace for
	 * owner type 1 rows or cover rows.
	 */
	public static Playlist loadPlaylistById(long id, boolean includeTotals) {
		Playlist playlist = new Playlist();
		Cursor cursor = null;
		try {
			String where = "" + id;
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, getProjection(), where, null, null);
			if (cursor != null && cursor.moveToNext()) {
				playlist.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("")));
				playlist.setPlaylistName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
				playlist.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("list_id")));
				playlist.setTrackCount(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
				playlist.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
				playlist.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
				playlist.setTypeCode(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
				playlist.setOwnerType(cursor.getInt(cursor.getColumnIndexOrThrow("list_type")));
				playlist.setUpdateSeq(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_userid")));
				playlist.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_listid")));
				playlist.setListName(cursor.getString(cursor.getColumnIndexOrThrow("list_create_username")));
				playlist.setListIconPath(cursor.getString(cursor.getColumnIndexOrThrow("list_ico")));
				playlist.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("list_tags")));
				playlist.setIntroduction(cursor.getString(cursor.getColumnIndexOrThrow("list_intro")));
				playlist.setSongCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_version")));
				playlist.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_time")));
				playlist.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_source")));
				playlist.setCollectType(cursor.getInt(cursor.getColumnIndexOrThrow("list_album_id")));
				playlist.setPlayCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_fav_version")));
				playlist.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("list_musiclib_id")));
				// A sound is attached only when sound.isNotNull() is true; otherwise the playlist
				// keeps no sound.
				if (hasSoundColumns()) {
					String soundId = cursor.getString(cursor.getColumnIndexOrThrow("sound_id"));
					int soundType = cursor.getInt(cursor.getColumnIndexOrThrow("sound_type"));
					String soundArgs = cursor.getString(cursor.getColumnIndexOrThrow("sound_arg"));
					Playlist.Sound sound = new Playlist.Sound(soundId, soundType, soundArgs);
					if (sound.isNotNull()) {
						playlist.setSound(sound);
					}
				}
				if (hasSkinThemeColumn()) {
					readSkinIfAvailable(playlist, cursor);
				}
				readTelreNor(cursor, playlist);
				readSubType(playlist, cursor);
				if (includeTotals) {
					playlist.setTotalCount(PlaylistSongDao.getSongCount(playlist.getListId()));
				}
				fillSpecialIdFromSeq(playlist, cursor);
				readExtraColumns(playlist, cursor);
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
			reportDbError(e);
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					DebugLog.reportException(e);
				}
			}
		}
		return playlist;
	}

	/**
	 * Runs only when the privacy migration reports its columns. Each flag column counts as true
	 * when it holds 1, and these are the same columns that putOptionalValues writes back.
	 */
	private static void readPrivacyIfAvailable(Playlist playlist, Cursor cursor) {
		if (PlaylistPrivacyMigration.hasCustomPicColumn()) {
			playlist.setHiddenFlag(cursor.getInt(cursor.getColumnIndexOrThrow("is_private")) == 1);
			playlist.setPostState(cursor.getInt(cursor.getColumnIndexOrThrow("post_state")));
			playlist.setShareCount(cursor.getInt(cursor.getColumnIndexOrThrow("")));
			playlist.setGrouped(cursor.getInt(cursor.getColumnIndexOrThrow("is_update_music_lib")) == 1);
			playlist.setInFavorites(cursor.getInt(cursor.getColumnIndexOrThrow("is_custom_pic")) == 1);
		}
	}

	/**
	 * Chain: getPlaylistsForMenu(type, false) calls the three-argument getPlaylistsByListType with
	 * listType -1, which calls getPlaylistsWithFolders without folders, which calls queryPlaylists
	 * with no LIMIT.
	 */
	public static ArrayList<Playlist> getPlaylists(int type) {
		return getPlaylistsForMenu(type, false);
	}

	/**
	 * Rechecks the skin flag, so callers that already tested hasSkinThemeColumn pay only for a
	 * cached field read.
	 */
	private static void readSkinIfAvailable(Playlist playlist, Cursor cursor) {
		if (hasSkinThemeColumn()) {
			playlist.setBannerUrl(cursor.getString(cursor.getColumnIndexOrThrow("skin_theme_id")));
		}
	}

	/**
	 * A listType of -1 adds no list_type condition in queryPlaylists.
	 */
	public static ArrayList<Playlist> getPlaylistsForMenu(int type, boolean forAddListMenu) {
		return getPlaylistsByListType(type, forAddListMenu, -1);
	}

	/**
	 * is_featured equal to 1 sets the default flag, which putOptionalValues writes back as 1 or 0.
	 */
	private static void readFeaturedIfAvailable(Playlist playlist, Cursor cursor) {
		if (FeaturedPlaylistUpgrade.hasFeaturedColumn()) {
			playlist.setDefault(cursor.getInt(cursor.getColumnIndexOrThrow("is_featured")) == 1);
		}
	}

	/**
	 * The two-argument form goes through getPlaylistsForMenu and reaches the three-argument form
	 * with listType -1.
	 */
	public static ArrayList<Playlist> getPlaylistsByListType(int type, boolean forAddListMenu) {
		return getPlaylistsForMenu(type, forAddListMenu);
	}

	public static ArrayList<Playlist> getPlaylistsFiltered(int type, boolean forAddListMenu, int listType, boolean containsPlaylistFolder) {
		return getPlaylistsWithFolders(type, forAddListMenu, listType, containsPlaylistFolder);
	}

	/**
	 * Leaves out playlist-folder rows, meaning list_create_source 100.
	 */
	public static ArrayList<Playlist> getPlaylistsByListType(int type, boolean forAddListMenu, int listType) {
		return getPlaylistsWithFolders(type, forAddListMenu, listType, false);
	}

	/**
	 * Returns true and sets an AIMusic whenever the telreNor columns exist, even if all three
	 * values are null. When TelreNorEntity.parse returns an entity from the extra column, that
	 * entity also receives the type and argument strings. putTelreNor is the write side.
	 */
	public static boolean readTelreNor(@NonNull Cursor cursor, @NonNull Playlist playlist) {
		if (hasTelreNorColumns()) {
			String telreNorType = cursor.getString(cursor.getColumnIndexOrThrow("ai_magic_type"));
			String aiArgs = cursor.getString(cursor.getColumnIndexOrThrow("ai_magic_arg"));
			String extraArgs = cursor.getString(cursor.getColumnIndexOrThrow("ai_magic_user_extra"));
			Playlist.AIMusic aiMusic = new Playlist.AIMusic(telreNorType, aiArgs);
			TelreNorEntity telreNorEntity = TelreNorEntity.parse(extraArgs);
			if (telreNorEntity != null) {
				telreNorEntity.setAiArgs(aiArgs);
				telreNorEntity.setMagicType(telreNorType);
				aiMusic.setTelreNorEntity(telreNorEntity);
			}
			playlist.setAiMusic(aiMusic);
			return true;
		}
		return false;
	}

	/**
	 * A null playlist, or absent columns, writes nothing. With an AIMusic the type and argument
	 * are copied, and the extra column is overwritten only when isClearSwitch is true. Without
	 * one, the type and argument get constant values and the extra column keeps what is stored.
	 */
	private static void putTelreNor(Playlist playlist, ContentValues cv) {
		if (playlist == null) {
			return;
		}
		if (hasTelreNorColumns()) {
			Playlist.AIMusic aiMusic = playlist.getAiMusic();
			if (aiMusic != null) {
				cv.put("ai_magic_type", aiMusic.magicType);
				cv.put("ai_magic_arg", aiMusic.aiArgs);
				if (aiMusic.isClearSwitch()) {
					cv.put("ai_magic_user_extra", "");
				}
			} else {
				cv.put("ai_magic_type", "");
				cv.put("ai_magic_arg", "");
			}
		}
	}

	/**
	 * Passes a limitCount of 0 on, which means no LIMIT clause.
	 */
	public static ArrayList<Playlist> getPlaylistsWithFolders(@IntRange(from = -2147483648L) int type, boolean forAddListMenu,
	                                                          @IntRange(from = -2147483648L) int listType, boolean containsPlaylistFolder) {
		return queryPlaylists(type, forAddListMenu, listType, containsPlaylistFolder, 0);
	}

	/**
	 * Needs both the edit and global-id columns and a non-empty item list. Local type 2, list_type
	 * 1 playlists are mapped by list_id, and a later duplicate replaces an earlier one in the map.
	 * Each item with a local match becomes an update of its cloud flags selected by that
	 * playlist's listId; items without a match are skipped.
	 */
	public static void updateCloudStates(List<PlaylistUpdate.PlaylistItem2> items) {
		if (PlaylistEditColumnUpgrade.hasIsEditColumn() && GlobalIdUpgrade.hasGlobalIdColumn()) {
			if (!CollectionUtils.isNotEmpty(items)) {
				return;
			}
			// Loading goes through queryPlaylists, so its duplicate pass may delete rows before
			// the updates are built.
			ArrayList<Playlist> playlists = getPlaylistsByListType(2, false, 1);
			HashMap<Integer, Playlist> playlistMap = new HashMap<>(playlists.size());
			for (Playlist playlist : playlists) {
				playlistMap.put(playlist.getPosition(), playlist);
			}
			ArrayList<ContentProviderOperation> operations = new ArrayList<>();
			for (PlaylistUpdate.PlaylistItem2 item : items) {
				if (item != null) {
					Playlist playlist = playlistMap.get(item.getListId());
					if (playlist != null) {
						ContentValues cv = new ContentValues(5);
						int playlistId = playlist.getListId();
						cv.put("is_drop", Integer.valueOf(item.getIsDrop()));
						cv.put("is_private", Integer.valueOf(item.getIsPrivate()));
						cv.put("is_delete", Integer.valueOf(item.getIsDelete()));
						cv.put("is_edit", Integer.valueOf(item.getIsEdit()));
						cv.put("", Integer.valueOf(item.getShareCount()));
						cv.put("post_state", Integer.valueOf(item.getPostState()));
						cv.put("owner_global_id", item.getOwnerGlobalId());
						operations.add(ContentProviderOperation.newUpdate(KugouPlaylistTable.kugouPlaylistsItemUri).withValues(cv)
								.withSelection("" + playlistId, null).build());
					}
				}
			}
			// The whole list goes to DBBatchUtil.applyBatch2 in one call, not through
			// applyBatchChunked.
			DBBatchUtil.applyBatch2(AppState.getContext(), operations);
		}
	}

	/**
	 * 批量执行，超过 batchSize 时分段提交
	 */
	public static void applyBatchChunked(Context context, ArrayList<ContentProviderOperation> operations) {
		// A null or empty list does nothing. Example with 1200 operations: fullChunks is 2 and
		// chunkCount is 3, giving chunks [0,500), [500,1000), and a last chunk of 1200 - 1000 =
		// 200. With exactly 1000 operations the last count is 0 and an empty batch is applied.
		// Each chunk is its own applyBatch call, so a later failing chunk leaves the earlier
		// chunks applied, and any exception is only reported.
		try {
			if (operations != null && operations.size() > 0) {
				int size = operations.size();
				int limit = batchSize;
				if (size > limit && limit != -1) {
					int total = operations.size();
					int fullChunks = total / batchSize;
					int chunkCount = fullChunks + 1;
					for (int chunk = 0; chunk < chunkCount; chunk++) {
						ArrayList<ContentProviderOperation> part = new ArrayList<>();
						int chunkSize = batchSize;
						int count = chunkCount == chunk + 1 ? total - chunkSize * fullChunks : chunkSize;
						for (int index = chunkSize * chunk; index < batchSize * chunk + count; index++) {
							part.add(operations.get(index));
						}
						context.getContentResolver().applyBatch(KugouPlaylistTable.kugouPlaylistsItemUri.getAuthority(), part);
					}
				} else {
					context.getContentResolver().applyBatch(KugouPlaylistTable.kugouPlaylistsItemUri.getAuthority(), operations);
				}
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	/**
	 * Builds a full SQL statement that left-joins playlistsong to count songs per playlist, groups
	 * per playlist and orders by weight, list_id descending and type among other terms. The
	 * statement is passed as the selection of the global URI with the merged bound values. After
	 * mapping, type 2 results go through a duplicate check that deletes extra rows from the table,
	 * type 1 favourites with a non-zero weight are dropped, and the list ends in
	 * mergeDuplicateNames.
	 */
	public static ArrayList<Playlist> queryPlaylists(@IntRange(from = -2147483648L) int type, boolean forAddListMenu,
	                                                 @IntRange(from = -2147483648L) int listType, boolean containsPlaylistFolder, @IntRange(from = 0L) int limitCount) {
		ArrayList<Playlist> playlists = new ArrayList<>();
		String[] whereArgs;
		// Outside the add-list menu, the favourites name becomes a second bound value, used by the
		// name != ? test.
		if (!forAddListMenu) {
			whereArgs = new String[]{String.valueOf(type), AppState.getContext().getString(R.string.kg_navigation_my_fav)};
		} else {
			whereArgs = new String[]{String.valueOf(type)};
		}
		StringBuilder builder = new StringBuilder();
		builder.append("type");
		builder.append("=?");
		if (!forAddListMenu) {
			builder.append(" AND (");
			builder.append("name");
			builder.append("!=? ");
			builder.append("");
			builder.append("list_type");
			builder.append(" = ");
			builder.append(1);
			builder.append(")");
		}
		if (!containsPlaylistFolder) {
			builder.append(" and ");
			builder.append("list_create_source");
			builder.append(" != ");
			builder.append(100);
		}
		// Type 2 adds the account IN list. Other types need create_type 2, and for the add-list
		// menu the favourites name is also admitted, written into the SQL text in quotes rather
		// than bound.
		if (type == 2) {
			UserAccountFilter userAccountFilter = getUserAccountFilter();
			builder.append(" AND ");
			builder.append("userAccount");
			builder.append("" + userAccountFilter.accountPlaceholders + ")");
			whereArgs = ArgsMerger.mergeArgs(whereArgs, userAccountFilter.accountIds);
		} else if (!forAddListMenu) {
			builder.append(" AND ");
			builder.append("create_type");
			builder.append("=");
			builder.append(2);
		} else {
			String favName = AppState.getContext().getString(R.string.kg_navigation_my_fav);
			builder.append(" AND (");
			builder.append("create_type");
			builder.append("=");
			builder.append(2);
			builder.append("");
			builder.append("name");
			builder.append(" = '" + favName + "'");
			builder.append(" )");
		}
		// The list_type value is merged last because its placeholder is the last one in the text.
		if (listType != -1) {
			builder.append(" and ");
			builder.append("list_type");
			builder.append(" = ?");
			ArrayList<String> listTypeArgs = new ArrayList<>();
			listTypeArgs.add(String.valueOf(listType));
			whereArgs = ArgsMerger.mergeArgs(whereArgs, listTypeArgs);
		}
		StringBuilder querySql = new StringBuilder();
		querySql.append("select ");
		querySql.append(getQueryColumns());
		querySql.append(" from ");
		querySql.append("kugou_playlists");
		querySql.append(" left join ");
		querySql.append("playlistsong");
		querySql.append("");
		querySql.append("kugou_playlists");
		querySql.append(".");
		querySql.append("");
		querySql.append("=");
		querySql.append("playlistsong");
		querySql.append(".");
		querySql.append("plistid");
		querySql.append(" where ");
		querySql.append(builder.toString());
		querySql.append(" group by ");
		querySql.append("kugou_playlists");
		querySql.append(".");
		querySql.append("");
		querySql.append(" order by ");
		querySql.append("kugou_playlists");
		querySql.append(".");
		querySql.append("weight");
		querySql.append("");
		querySql.append("kugou_playlists");
		querySql.append(".");
		querySql.append("list_id");
		querySql.append(" DESC,");
		querySql.append("kugou_playlists");
		querySql.append(".");
		querySql.append("type");
		querySql.append(",");
		querySql.append("kugou_playlists");
		querySql.append(".");
		querySql.append("");
		// A limitCount of 0 or less leaves the result unbounded.
		if (limitCount > 0) {
			querySql.append(" LIMIT ");
			querySql.append(String.valueOf(limitCount));
		}
		Cursor cursor = null;
		boolean hasError = false;
		String errMsg = "";
		try {
			cursor = AppState.getContext().getContentResolver()
					.query(KugouPlaylistTable.globalKugouPlaylistsUri, null, querySql.toString(), whereArgs, null);
			// Column indices are resolved once, before the loop. A column absent from the result
			// throws here, and the whole call then ends in the error path with an empty list.
			if (cursor != null) {
				int idColIndex = cursor.getColumnIndexOrThrow("");
				int nameColIndex = cursor.getColumnIndexOrThrow("name");
				int listIdColIndex = cursor.getColumnIndexOrThrow("list_id");
				int trackCountColIndex = cursor.getColumnIndexOrThrow("version");
				int countColIndex = cursor.getColumnIndexOrThrow("weight");
				int statusColIndex = cursor.getColumnIndexOrThrow("status");
				int typeCodeColIndex = cursor.getColumnIndexOrThrow("type");
				int ownerTypeColIndex = cursor.getColumnIndexOrThrow("list_type");
				int updateSeqColIndex = cursor.getColumnIndexOrThrow("list_create_userid");
				int sourceIdColIndex = cursor.getColumnIndexOrThrow("list_create_listid");
				int listNameColIndex = cursor.getColumnIndexOrThrow("list_create_username");
				int listIconColIndex = cursor.getColumnIndexOrThrow("list_ico");
				int descColIndex = cursor.getColumnIndexOrThrow("list_tags");
				int introColIndex = cursor.getColumnIndexOrThrow("list_intro");
				int songCountColIndex = cursor.getColumnIndexOrThrow("list_create_version");
				int createTimeColIndex = cursor.getColumnIndexOrThrow("list_create_time");
				int sourceTypeColIndex = cursor.getColumnIndexOrThrow("list_create_source");
				int collectTypeColIndex = cursor.getColumnIndexOrThrow("list_album_id");
				int playCountColIndex = cursor.getColumnIndexOrThrow("list_fav_version");
				int totalCountColIndex = cursor.getColumnIndexOrThrow("song_num");
				int markColIndex = cursor.getColumnIndexOrThrow("download_song_num");
				int userColIndex = cursor.getColumnIndexOrThrow("userAccount");
				int seqColIndex = cursor.getColumnIndexOrThrow("list_musiclib_id");
				List<Integer> likedListIds = CloudUtil.getFavFromIds(CommonEnvManager.getUserId());
				while (cursor.moveToNext()) {
					PlaylistWithUserAccount playlist = new PlaylistWithUserAccount();
					Boolean isMyPlaylist = cursor.getLong(cursor.getColumnIndex("userAccount")) == CommonEnvManager.getUserId();
					playlist.setListId(cursor.getInt(idColIndex));
					playlist.setPlaylistName(cursor.getString(nameColIndex));
					playlist.setPosition(cursor.getInt(listIdColIndex));
					playlist.setTrackCount(cursor.getInt(trackCountColIndex));
					playlist.setCount(cursor.getInt(countColIndex));
					playlist.setLevel(cursor.getInt(statusColIndex));
					playlist.setTypeCode(cursor.getInt(typeCodeColIndex));
					playlist.setOwnerType(cursor.getInt(ownerTypeColIndex));
					playlist.setUpdateSeq(cursor.getLong(updateSeqColIndex));
					playlist.setSourceId(cursor.getInt(sourceIdColIndex));
					playlist.setListName(cursor.getString(listNameColIndex));
					playlist.setListIconPath(cursor.getString(listIconColIndex));
					playlist.setDescription(cursor.getString(descColIndex));
					playlist.setIntroduction(cursor.getString(introColIndex));
					playlist.setSongCount(cursor.getInt(songCountColIndex));
					playlist.setCreateTime(cursor.getLong(createTimeColIndex));
					playlist.setSourceType(cursor.getInt(sourceTypeColIndex));
					playlist.setCollectType(cursor.getInt(collectTypeColIndex));
					playlist.setPlayCount(cursor.getInt(playCountColIndex));
					// song_num from the join stands in for the per-row PlaylistSongDao count that
					// the other readers make.
					playlist.setTotalCount(cursor.getInt(totalCountColIndex));
					playlist.setMark(cursor.getInt(markColIndex));
					// The raw userAccount text is kept for the duplicate key built below.
					playlist.ownerAccount = cursor.getString(userColIndex);
					playlist.setSeq(cursor.getInt(seqColIndex));
					readExtraColumns(playlist, cursor);
					fillSpecialIdFromSeq(playlist, cursor);
					markIfInList(isMyPlaylist, likedListIds, playlist);
					if (hasSoundColumns()) {
						String soundId = cursor.getString(cursor.getColumnIndexOrThrow("sound_id"));
						int soundType = cursor.getInt(cursor.getColumnIndexOrThrow("sound_type"));
						String soundArgs = cursor.getString(cursor.getColumnIndexOrThrow("sound_arg"));
						Playlist.Sound sound = new Playlist.Sound(soundId, soundType, soundArgs);
						if (sound.isNotNull()) {
							playlist.setSound(sound);
						}
					}
					if (hasSkinThemeColumn()) {
						readSkinIfAvailable(playlist, cursor);
					}
					readTelreNor(cursor, playlist);
					readSubType(playlist, cursor);
					// Because getUnusedCount returns -1, a level 1 row gets show type 1 only when
					// its total count is -1 and show type 3 otherwise; other levels get 0.
					if (playlist.getLevel() != 1) {
						playlist.setShowType(0);
					} else {
						int localSongsCount = getUnusedCount(playlist.getListId(), 2);
						int otherSongsCount = getUnusedCount(playlist.getListId(), 1);
						if (localSongsCount == playlist.getTotalCount()) {
							playlist.setShowType(1);
						} else if (otherSongsCount > 0) {
							playlist.setShowType(2);
						} else {
							playlist.setShowType(3);
						}
					}
					// Outside the add-list menu, owner type 0 rows whose name equals the literal
					// compared here are inserted at the front of the list instead of the end.
					if (!forAddListMenu && playlist.getOwnerType() == 0 && "".equals(playlist.getPlaylistName())) {
						playlists.add(0, playlist);
						continue;
					}
					playlists.add(playlist);
				}
				// The first pass keys rows by list_id concatenated with the name, and the second
				// pass runs only if that pass collapsed any rows.
				if (type == 2 && playlists.size() > 0) {
					HashMap<String, String> playlistsMap = new HashMap<>();
					for (int i = 0; i < playlists.size(); i++) {
						int listId = playlists.get(i).getPosition();
						String listName = playlists.get(i).getPlaylistName();
						playlistsMap.put(listId + listName, listId + listName);
					}
					if (playlistsMap.size() != playlists.size()) {
						// 存在重复歌单：同一账号下同 list_id 同名时保留版本更高、歌曲更多的一份
						int length = playlists.size();
						// The key is the owner account text, then list_id, then the name, and a
						// full tie keeps the first row seen. Example: account "123", list_id 7,
						// name "Road" with versions 3 and 5 keeps version 5; versions 5 and 5 with
						// totals 10 and 12 keeps total 12.
						HashMap<String, PlaylistWithUserAccount> map = new HashMap<>(length);
						for (int i = 0; i < length; i++) {
							PlaylistWithUserAccount item = (PlaylistWithUserAccount) playlists.get(i);
							String key = item.ownerAccount + item.getPosition() + item.getPlaylistName();
							if (map.containsKey(key)) {
								int trackCount = item.getTrackCount();
								int keptTrackCount = map.get(key).getTrackCount();
								if (trackCount == keptTrackCount) {
									int keptTotal = map.get(key).getTotalCount();
									if (item.getTotalCount() > keptTotal) {
										map.put(key, item);
									}
								} else if (trackCount > keptTrackCount) {
									map.put(key, item);
								}
							} else {
								map.put(key, item);
							}
						}
						// Each row whose key maps to a different kept row is collected by its
						// listId for deletion.
						ArrayList<String> delData = new ArrayList<>();
						for (int i = 0; i < length; i++) {
							PlaylistWithUserAccount item = (PlaylistWithUserAccount) playlists.get(i);
							if (DebugLog.isDebug) {
								DebugLog.logError("", "" + item.getListId() + "  sname  " + item.getPlaylistName());
							}
							if (item != null) {
								String key = item.ownerAccount + item.getPosition() + item.getPlaylistName();
								if (map.containsKey(key) && map.get(key).getListId() != item.getListId()) {
									if (DebugLog.isDebug) {
										DebugLog.logError("", "" + item.getListId() + "  name  " + item.getPlaylistName());
									}
									delData.add(String.valueOf(item.getListId()));
								}
							}
						}
						if (DebugLog.isDebug) {
							DebugLog.logError("", "del size " + delData.size());
						}
						if (delData.size() > 0) {
							String[] ids = delData.toArray(new String[0]);
							int ret = deletePlaylistsByIds(ids);
							if (DebugLog.isDebug) {
								DebugLog.logError("", "ids " + ids.length + " del count " + ret);
							}
						}
						// Resets the stored song-number-changed setting to 0 after a duplicate
						// pass, whether or not any row was deleted.
						CommonSettingPrefs.getInstance().setPlaylistSongNumChanged(0);
					} else {
						if (DebugLog.isDebug) {
							DebugLog.logError("BLUE", "no duplicate playlists");
						}
					}
				}
				// For type 1, rows named with the favourites string are removed from the result
				// when their weight is non-zero.
				if (type == 1 && playlists.size() > 0) {
					Iterator<Playlist> iterator = playlists.iterator();
					while (iterator.hasNext()) {
						Playlist playlist = (PlaylistWithUserAccount) iterator.next();
						if (playlist.getPlaylistName().equals(AppState.getContext().getString(R.string.kg_navigation_my_fav))
								&& playlist.getCount() != 0) {
							iterator.remove();
						}
					}
				}
			}
		} catch (Exception e) {
			errMsg = e.getMessage();
			DebugLog.reportException(e);
			LoseMusicStatisticsUtils.traceCollectMusicLost(2, e.getMessage());
			reportDbError(e);
			hasError = true;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The ERM report also fires for an empty result that had no error.
		if (hasError || playlists.isEmpty()) {
			ERM.getInstance().report(11367342, CommonEnvManager.getUserId() + "," + hasError + "," + playlists.size() + "" + type + "" + listType + ",err:" + errMsg);
		}
		return mergeDuplicateNames(playlists);
	}

	/**
	 * Needs the global-id column and a non-empty item list. Each item becomes an update of
	 * origin_red_dot on its list_id under the current accounts, and the batch is committed through
	 * applyBatchChunked. Items with no local playlist update only the origin value.
	 */
	public static void updateRedDots(List<Playlist> playlists, List<PlaylistUpdate.PlaylistItem2> items) {
		if (!GlobalIdUpgrade.hasGlobalIdColumn()) {
			return;
		}
		if (!CollectionUtils.isNotEmpty(items)) {
			return;
		}
		HashMap<Integer, Playlist> playlistMap = new HashMap<>();
		for (Playlist playlist : playlists) {
			playlistMap.put(playlist.getPosition(), playlist);
		}
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		UserAccountFilter userAccountFilter = getUserAccountFilter();
		StringBuilder builder = new StringBuilder();
		builder.append("list_id");
		builder.append(" =? ");
		builder.append(" AND ");
		builder.append("userAccount");
		builder.append("" + userAccountFilter.accountPlaceholders + ") ");
		for (PlaylistUpdate.PlaylistItem2 item : items) {
			String[] whereArgs = {String.valueOf(item.getListId())};
			String[] mergedArgs = ArgsMerger.mergeArgs(whereArgs, userAccountFilter.accountIds);
			ContentValues cv = new ContentValues(2);
			cv.put("origin_red_dot", item.getRedDot());
			Playlist playlist = playlistMap.get(item.getListId());
			// local_red_dot is also written from the local playlist when that playlist has no
			// origin value yet or is not the user's own list. For example, an own list with origin
			// "5_1" keeps its stored local value.
			if (playlist != null && (TextUtils.isEmpty(playlist.getOriginRedDot()) || !playlist.isOwnList())) {
				cv.put("local_red_dot", playlist.getLocalRedDot());
			}
			operations.add(ContentProviderOperation.newUpdate(KugouPlaylistTable.kugouPlaylistsItemUri).withValues(cv)
					.withSelection(builder.toString(), mergedArgs).build());
		}
		applyBatchChunked(AppState.getContext(), operations);
	}

	/**
	 * Does nothing without the skin column or with no ids. The ids are joined with commas into the
	 * SQL text, and rows must also have list_create_userid and userAccount equal to userId. The
	 * update runs directly rather than in a batch.
	 */
	public static void updateSkinTheme(String skinThemeId, String[] listIds, @IntRange(from = -2147483648L) long userId) {
		if (!hasSkinThemeColumn()) {
			return;
		}
		if (listIds != null && listIds.length != 0) {
			StringBuilder builder = new StringBuilder();
			builder.append("list_id");
			builder.append("");
			for (int i = 0; i < listIds.length; i++) {
				builder.append(listIds[i]);
				if (i != listIds.length - 1) {
					builder.append(",");
				}
			}
			StringBuilder selection = builder.append(")").append(" AND ").append("list_create_userid").append(" = ")
					.append(userId).append(" AND ").append("userAccount").append(" = ").append(userId);
			ContentValues cv = new ContentValues(1);
			if (hasSkinThemeColumn()) {
				cv.put("skin_theme_id", skinThemeId);
			}
			AppState.getContext().getContentResolver().update(KugouPlaylistTable.kugouPlaylistsItemUri, cv, selection.toString(), null);
		}
	}

	/**
	 * For type 2 the current accounts apply; other types need create_type 2. No sync-id column is
	 * read.
	 */
	public static ArrayList<Playlist> getCreatedPlaylists(int playlistType) {
		return queryPlaylistsByType(playlistType, false);
	}

	/**
	 * Creates one list_ico update per card item, matched on list_id, and commits them in chunks.
	 * coverData must not be null, and a null or empty item list does nothing.
	 */
	public static void updateCovers(CardData coverData) {
		List<CardData.CoverPicData> items = coverData.getPicDataList();
		if (items != null && items.size() != 0) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<>(items.size());
			for (CardData.CoverPicData item : items) {
				operations.add(buildIconUpdateByListId(item.listId, item.pic));
			}
			applyBatchChunked(AppState.getContext(), operations);
		}
	}

	/**
	 * 检查表中可选字段是否存在，结果缓存
	 */
	private static void initColumnFlags() {
		// While holding the lock, the method queries zero rows, so the cursor reports the column
		// set without reading data. It fills only flags that are still null, so a flag set by an
		// earlier call is never recomputed. If the query fails, the trailing block sets every
		// remaining null to FALSE, so those columns count as absent for the rest of the process.
		synchronized (columnCacheLock) {
			Cursor cursor = null;
			try {
				cursor = DatabaseHelperV7.getInstance(AppState.getContext()).getWritableDatabase().rawQuery("SELECT * from kugou_playlists limit 0", null);
				if (cursor != null) {
					if (telreNorSupported == null) {
						telreNorSupported = cursor.getColumnIndex("ai_magic_type") >= 0;
					}
					if (specialIdSupported == null) {
						specialIdSupported = cursor.getColumnIndex("list_special_id") >= 0;
					}
					if (subTypeSupported == null) {
						subTypeSupported = cursor.getColumnIndex("list_sub_type") >= 0;
					}
					if (soundSupported == null) {
						soundSupported = cursor.getColumnIndex("sound_id") >= 0;
					}
					if (skinSupported == null) {
						skinSupported = cursor.getColumnIndex("skin_theme_id") >= 0;
					}
				}
			} catch (Exception e) {
				DebugLog.reportException(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			if (telreNorSupported == null) {
				telreNorSupported = Boolean.FALSE;
			}
			if (specialIdSupported == null) {
				specialIdSupported = Boolean.FALSE;
			}
			if (subTypeSupported == null) {
				subTypeSupported = Boolean.FALSE;
			}
			if (soundSupported == null) {
				soundSupported = Boolean.FALSE;
			}
			if (skinSupported == null) {
				skinSupported = Boolean.FALSE;
			}
		}
	}

	/**
	 * Type 2 applies the account IN list; other types need create_type 2. Results are sorted by
	 * type and then _id, and every row costs a PlaylistSongDao count query.
	 */
	public static ArrayList<Playlist> queryPlaylistsByType(int playlistType, boolean withSyncIds) {
		ArrayList<Playlist> playlists = new ArrayList<>();
		String[] whereArgs = {String.valueOf(playlistType)};
		StringBuilder builder = new StringBuilder();
		builder.append("type");
		builder.append("=?");
		if (playlistType == 2) {
			UserAccountFilter userAccountFilter = getUserAccountFilter();
			builder.append(" AND ");
			builder.append("userAccount");
			builder.append("" + userAccountFilter.accountPlaceholders + ")");
			whereArgs = ArgsMerger.mergeArgs(whereArgs, userAccountFilter.accountIds);
		} else {
			builder.append(" AND ");
			builder.append("create_type");
			builder.append("=");
			builder.append(2);
		}
		// getProjection is called first, so its column substitutions are already in place if
		// getProjectionWithSyncIds makes its copy during this call.
		String[] projection = getProjection();
		String[] columns = withSyncIds ? getProjectionWithSyncIds() : projection;
		Cursor cursor = null;
		try {
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, columns, builder.toString(), whereArgs, "type,_id");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Playlist playlist = new Playlist();
					playlist.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("")));
					playlist.setPlaylistName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					playlist.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("list_id")));
					playlist.setTrackCount(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
					playlist.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
					playlist.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					playlist.setTypeCode(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					playlist.setOwnerType(cursor.getInt(cursor.getColumnIndexOrThrow("list_type")));
					playlist.setUpdateSeq(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_userid")));
					playlist.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_listid")));
					playlist.setListName(cursor.getString(cursor.getColumnIndexOrThrow("list_create_username")));
					playlist.setListIconPath(cursor.getString(cursor.getColumnIndexOrThrow("list_ico")));
					playlist.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("list_tags")));
					playlist.setIntroduction(cursor.getString(cursor.getColumnIndexOrThrow("list_intro")));
					playlist.setSongCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_version")));
					playlist.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_time")));
					playlist.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_source")));
					playlist.setCollectType(cursor.getInt(cursor.getColumnIndexOrThrow("list_album_id")));
					playlist.setPlayCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_fav_version")));
					playlist.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("list_musiclib_id")));
					if (withSyncIds) {
						int index = cursor.getColumnIndex("list_sync_user_ids");
						if (index != -1) {
							playlist.setShareTitle(cursor.getString(index));
						}
					}
					playlist.setTotalCount(PlaylistSongDao.getSongCount(playlist.getListId()));
					fillSpecialIdFromSeq(playlist, cursor);
					readExtraColumns(playlist, cursor);
					readSubType(playlist, cursor);
					// Show type follows the same rule as queryPlaylists: because getUnusedCount
					// returns -1, level 1 rows get 1 only for a total of -1 and 3 otherwise.
					if (playlist.getLevel() == 1) {
						int localSongsCount = getUnusedCount(playlist.getListId(), 2);
						int otherSongsCount = getUnusedCount(playlist.getListId(), 1);
						if (localSongsCount == playlist.getTotalCount()) {
							playlist.setShowType(1);
						} else if (otherSongsCount > 0) {
							playlist.setShowType(2);
						} else {
							playlist.setShowType(3);
						}
					} else {
						playlist.setShowType(0);
					}
					playlists.add(playlist);
				}
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
			reportDbError(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return playlists;
	}

	/**
	 * A null playlist does nothing; otherwise list_ico is updated for the playlist's list_id
	 * through the chunked batch path.
	 */
	public static void updateCover(Playlist playlist) {
		if (playlist == null) {
			return;
		}
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		operations.add(buildIconUpdateByListId(playlist.getPosition(), playlist.getListIconPath()));
		applyBatchChunked(AppState.getContext(), operations);
	}

	/**
	 * 「我喜欢」与默认歌单各只保留版本最高的一份并置顶
	 */
	@NonNull
	private static ArrayList<Playlist> mergeDuplicateNames(ArrayList<Playlist> oldPlaylists) {
		// Only owner type 0 rows named with the favourites or default-list string are merged; for
		// each name the row with the higher version wins, and an equal version keeps the first.
		// Example: favourites with versions 2 then 4, one default list, and others A and B give
		// [favourites v4, default, A, B], with the others in their original order.
		ArrayList<Playlist> playlists = new ArrayList<>(oldPlaylists.size());
		Playlist defaultPlaylist = null;
		Playlist myFavoritePlaylist = null;
		for (int i = 0; i < oldPlaylists.size(); i++) {
			Playlist playlist = oldPlaylists.get(i);
			String myFavoriteName = "";
			try {
				// A missing favourites string resource is swallowed and the initial literal stays
				// as the name; the default-list lookup below has no such guard.
				myFavoriteName = AppState.getContext().getString(R.string.kg_navigation_my_fav);
			} catch (Resources.NotFoundException e) {
			}
			if (playlist.getOwnerType() == 0 && myFavoriteName.equals(playlist.getPlaylistName())) {
				if (myFavoritePlaylist == null || myFavoritePlaylist.getTrackCount() < playlist.getTrackCount()) {
					myFavoritePlaylist = playlist;
				}
			} else if (playlist.getOwnerType() == 0
					&& AppState.getContext().getString(R.string.kg_my_cloud_playlist_default_list).equals(playlist.getPlaylistName())) {
				if (defaultPlaylist == null || defaultPlaylist.getTrackCount() < playlist.getTrackCount()) {
					defaultPlaylist = playlist;
				}
			} else {
				playlists.add(oldPlaylists.get(i));
			}
		}
		if (defaultPlaylist != null) {
			playlists.add(0, defaultPlaylist);
		}
		if (myFavoritePlaylist != null) {
			playlists.add(0, myFavoritePlaylist);
		}
		return playlists;
	}

	/**
	 * Chain ends in queryPlaylistsFull with song counts, special-name rows kept, favourites
	 * excluded, the plain song count, and no folders.
	 */
	public static ArrayList<Playlist> getPlaylistsByTypeAndListType(int listType, int type) {
		return getPlaylistsWithOptions(listType, type, true);
	}

	/**
	 * A null or empty list does nothing. Entries with an empty icon are skipped unless
	 * allowEmptyIcon is true, and only positive playlist ids produce an update through
	 * buildIconUpdateById.
	 */
	public static void updateIconsFromEntities(ArrayList<PlaylistSongTemp> arrayList, boolean allowEmptyIcon) {
		if (arrayList != null && arrayList.size() != 0) {
			ArrayList<ContentProviderOperation> operations = new ArrayList<>(arrayList.size());
			for (PlaylistSongTemp item : arrayList) {
				if (!allowEmptyIcon && TextUtils.isEmpty(item.getIcon())) {
					continue;
				}
				if (DebugLog.isDebug) {
					DebugLog.logInfo("",
							"\u8981\u66f4\u65b0\u6570\u636e\u5e93\u7684icon" + item.getPlaylistId() + "icon:" + item.getIcon());
				}
				if (item != null && item.getPlaylistId() > 0) {
					operations.add(buildIconUpdateById(item.getPlaylistId(), item.getIcon()));
				}
			}
			applyBatchChunked(AppState.getContext(), operations);
		}
	}

	public static boolean hasPlaylists(int listId, int type) {
		return countByListId(listId, type) > 0;
	}

	public static ArrayList<Playlist> getPlaylistsWithOptions(int listType, int type, boolean fillSongNum) {
		return getPlaylistsWithFlags(listType, type, fillSongNum, true);
	}

	/**
	 * Non-strict update, so the name column is always written.
	 */
	public static int updatePlaylist(Playlist playlist) {
		return updatePlaylistChecked(playlist, false);
	}

	/**
	 * 根据创建歌单的信息查数目
	 */
	public static int countByCreateListId(long owner, int listId, int listType, int siteId) {
		// Counts rows from one creator list and source, with owner, listId and siteId written into
		// the SQL text. For listType 2 the current account IN list is added with its values bound.
		// Exceptions print a stack trace and give 0.
		String where = "" + owner + " AND list_create_listid = " + listId + " and list_create_source = " + siteId;
		Cursor cursor = null;
		int count = 0;
		try {
			String[] whereArgs;
			if (listType == 2) {
				UserAccountFilter userAccountFilter = getUserAccountFilter();
				where = where + " AND userAccount in (" + userAccountFilter.accountPlaceholders + ") ";
				whereArgs = ArgsMerger.mergeArgs(null, userAccountFilter.accountIds);
			} else {
				whereArgs = null;
			}
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, new String[]{""}, where, whereArgs, "");
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Passes includeFavorite false on to getPlaylistsExtended.
	 */
	public static ArrayList<Playlist> getPlaylistsWithFlags(int listType, int type, boolean fillSongNum, boolean keepEmptyNamed) {
		return getPlaylistsExtended(listType, type, fillSongNum, keepEmptyNamed, false);
	}

	/**
	 * @param strictCheck 为 true 时，只有在两个标志都非 0 时才写入名字
	 */
	public static int updatePlaylistChecked(Playlist playlist, boolean strictCheck) {
		// A null playlist returns -1. The method writes the core columns, sound defaults when
		// there is no sound, the probed optional columns, and the migration groups through
		// putOptionalValues as one update. Type is stored as 2 only when getType returns 2,
		// otherwise as 1; for example, 3 becomes 1. It returns the number of rows changed, or -1
		// after a full-disk or disk I/O error; other exceptions propagate.
		if (playlist == null) {
			return -1;
		}
		ContentValues cv = new ContentValues();
		cv.put("list_id", Integer.valueOf(playlist.getPosition()));
		cv.put("weight", Integer.valueOf(playlist.getCount()));
		String name = playlist.getPlaylistName();
		String emptySoundArg = "";
		// A null or blank name is replaced with a fixed literal before it is written.
		if (name == null || "".equals(name.trim())) {
			name = "";
		}
		if (strictCheck) {
			if (playlist.getShareCount() != 0 && playlist.getPostState() != 0) {
				cv.put("name", name);
			}
		} else {
			cv.put("name", name);
		}
		cv.put("version", Integer.valueOf(playlist.getTrackCount()));
		cv.put("type", Integer.valueOf(playlist.getType() == 2 ? 2 : 1));
		cv.put("create_type", Integer.valueOf(2));
		cv.put("list_type", Integer.valueOf(playlist.getOwnerType()));
		cv.put("list_create_time", Long.valueOf(playlist.getCreateTime()));
		cv.put("sound_id", playlist.getSound() != null ? playlist.getSound().getSoundId() : "");
		cv.put("sound_type", Integer.valueOf(playlist.getSound() != null ? playlist.getSound().getSoundType() : 0));
		cv.put("sound_arg", playlist.getSound() != null ? playlist.getSound().getSoundArgs() : emptySoundArg);
		if (hasSkinThemeColumn()) {
			cv.put("skin_theme_id", playlist.getBannerUrl());
		}
		if (hasSubTypeColumn()) {
			cv.put("list_sub_type", Integer.valueOf(playlist.getSubType()));
		}
		putTelreNor(playlist, cv);
		putOptionalValues(cv, playlist, false);
		String where = "" + playlist.getListId();
		try {
			return AppState.getContext().getContentResolver().update(KugouPlaylistTable.kugouPlaylistsItemUri, cv, where, null);
		} catch (SQLiteFullException e) {
			DebugLog.reportException(e);
		} catch (SQLiteDiskIOException e) {
			DebugLog.reportException(e);
		}
		return -1;
	}

	/**
	 * Same count as countByCreateListId, except that the account condition comes from
	 * getUserAccountFilterFor with the given owner and name instead of the current user.
	 */
	public static int countByCreator(long owner, String ownerName, int listId, int listType, int siteId) {
		String where = "list_create_userid = " + owner + " AND list_create_listid = " + listId + " and list_create_source = " + siteId;
		Cursor cursor = null;
		int count = 0;
		try {
			String[] whereArgs;
			if (listType == 2) {
				UserAccountFilter userAccountFilter = getUserAccountFilterFor(owner, ownerName);
				where = where + " AND userAccount in (" + userAccountFilter.accountPlaceholders + ") ";
				whereArgs = ArgsMerger.mergeArgs(null, userAccountFilter.accountIds);
			} else {
				whereArgs = null;
			}
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, new String[]{""}, where, whereArgs, "");
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Passes needTotalCount false on.
	 */
	public static ArrayList<Playlist> getPlaylistsExtended(int listType, int type, boolean fillSongNum, boolean keepEmptyNamed, boolean includeFavorite) {
		return getPlaylistsAllOptions(listType, type, fillSongNum, keepEmptyNamed, includeFavorite, false);
	}

	/**
	 * A null playlist returns -1. list_id is written only when position is positive, and
	 * list_create_version only when the song count is positive. The update targets the id URI
	 * built from listId, and any exception is logged to file and gives -1.
	 */
	public static int updatePlaylistAll(Playlist playlist) {
		if (playlist == null) {
			return -1;
		}
		try {
			ContentValues cv = new ContentValues();
			if (playlist.getPosition() > 0) {
				cv.put("list_id", Integer.valueOf(playlist.getPosition()));
			}
			cv.put("weight", Integer.valueOf(playlist.getCount()));
			String name = playlist.getPlaylistName();
			String emptySoundArg = "";
			cv.put("name", name == null || "".equals(name.trim()) ? "" : name);
			cv.put("version", Integer.valueOf(playlist.getTrackCount()));
			cv.put("type", Integer.valueOf(playlist.getType() == 2 ? 2 : 1));
			cv.put("create_type", Integer.valueOf(2));
			cv.put("list_ico", playlist.getPicUrl(-1));
			cv.put("list_tags", playlist.getDescription());
			cv.put("list_intro", playlist.getIntroduction());
			cv.put("list_create_time", Long.valueOf(playlist.getCreateTime()));
			if (playlist.getSongCount() > 0) {
				cv.put("list_create_version", Integer.valueOf(playlist.getSongCount()));
			}
			cv.put("list_create_listid", Integer.valueOf(playlist.getSourceId()));
			cv.put("list_create_userid", Long.valueOf(playlist.getUpdateSeq()));
			cv.put("list_create_username", playlist.getListName());
			cv.put("list_create_source", Integer.valueOf(playlist.getSourceType()));
			cv.put("list_fav_version", Integer.valueOf(playlist.getPlayCount()));
			cv.put("list_ico", playlist.getPicUrl(-1));
			cv.put("list_intro", playlist.getIntroduction());
			cv.put("sound_id", playlist.getSound() != null ? playlist.getSound().getSoundId() : "");
			cv.put("sound_type", Integer.valueOf(playlist.getSound() != null ? playlist.getSound().getSoundType() : 0));
			cv.put("sound_arg", playlist.getSound() != null ? playlist.getSound().getSoundArgs() : emptySoundArg);
			if (hasSkinThemeColumn()) {
				cv.put("skin_theme_id", playlist.getBannerUrl());
			}
			if (hasSubTypeColumn()) {
				cv.put("list_sub_type", Integer.valueOf(playlist.getSubType()));
			}
			putTelreNor(playlist, cv);
			int sourceType = playlist.getSourceType();
			// Source type 2 with collect type 8 writes list_album_id 8. Source type 1 or 3 with
			// special id 12 writes list_special_id 12, if that column exists. Any other
			// combination writes neither.
			if (sourceType == 2 && playlist.getCollectType() > 0) {
				cv.put("list_album_id", Integer.valueOf(playlist.getCollectType()));
			} else if ((sourceType == 1 || sourceType == 3) && playlist.getSpecialId() > 0) {
				putSpecialId(cv, playlist);
			}
			cv.put("list_musiclib_id", Integer.valueOf(playlist.getSeq()));
			putOptionalValues(cv, playlist, false);
			return AppState.getContext().getContentResolver().update(KugouMedia.buildIdUriWithPath(KugouPlaylistTable.kugouPlaylistsUri, playlist.getListId()), cv, null, null);
		} catch (Exception e) {
			LMFileLog.logMessage("",
					"\u4fee\u6539\u672c\u5730\u6b4c\u66f2DB\u8bbf\u95ee\u5f02\u5e38 " + Log.getStackTraceString(e));
			return -1;
		}
	}

	public static boolean existsByName(String name, int type) {
		return countByName(name, type) > 0;
	}

	/**
	 * Passes containsPlaylistFolder false on to queryPlaylistsFull.
	 */
	public static ArrayList<Playlist> getPlaylistsAllOptions(int listType, int type, boolean fillSongNum, boolean keepEmptyNamed,
	                                                         boolean includeFavorite, boolean needTotalCount) {
		return queryPlaylistsFull(listType, type, fillSongNum, keepEmptyNamed, includeFavorite, needTotalCount, false);
	}

	/**
	 * Sets is_edit through the id URI; a failure returns 0, the same value as when no row matches.
	 */
	public static int updateEditFlag(@IntRange(from = -2147483648L) int id, @IntRange(from = -2147483648L) int isEdit) {
		try {
			ContentValues values = new ContentValues(1);
			values.put("is_edit", Integer.valueOf(isEdit));
			return AppState.getContext().getContentResolver().update(KugouMedia.buildIdUriWithPath(KugouPlaylistTable.kugouPlaylistsUri, id), values, null, null);
		} catch (Exception e) {
			DebugLog.reportException(e);
			return 0;
		}
	}

	/**
	 * Leaves out playlist-folder rows before counting.
	 */
	public static boolean existsNonDefaultByName(String name, int type) {
		return countNonDefaultByName(name, type, false) > 0;
	}

	/**
	 * type and listType go into the SQL text; only the favourites name and the account ids are
	 * bound. Unless includeFavorite is true the favourites-named row is excluded, and unless
	 * containsPlaylistFolder is true so are source 100 rows. Rows are sorted by weight ascending,
	 * then _id, and the list ends in mergeDuplicateNames.
	 */
	public static ArrayList<Playlist> queryPlaylistsFull(int listType, int type, boolean fillSongNum, boolean keepEmptyNamed,
	                                                     boolean includeFavorite, boolean needTotalCount, boolean containsPlaylistFolder) {
		ArrayList<Playlist> playlists = new ArrayList<>();
		String[] selectionArgs = new String[0];
		StringBuilder builder = new StringBuilder();
		builder.append("type");
		builder.append("=");
		builder.append(type);
		builder.append(" AND ");
		builder.append("list_type");
		builder.append("=");
		builder.append(listType);
		if (!includeFavorite) {
			builder.append(" AND ");
			builder.append("name");
			builder.append("!=? ");
			selectionArgs = new String[]{AppState.getContext().getString(R.string.kg_navigation_my_fav)};
		}
		if (!containsPlaylistFolder) {
			builder.append(" and ");
			builder.append("list_create_source");
			builder.append(" != ");
			builder.append(100);
		}
		if (type == 2) {
			UserAccountFilter userAccountFilter = getUserAccountFilter();
			builder.append(" AND ");
			builder.append("userAccount");
			builder.append("" + userAccountFilter.accountPlaceholders + ")");
			// This is the same value as above. It is set again on the type 2 path before the
			// account ids are merged after it, matching the name placeholder that precedes the IN
			// list.
			if (!includeFavorite) {
				selectionArgs = new String[]{AppState.getContext().getString(R.string.kg_navigation_my_fav)};
			}
			selectionArgs = ArgsMerger.mergeArgs(selectionArgs, userAccountFilter.accountIds);
		} else {
			builder.append(" AND ");
			builder.append("create_type");
			builder.append("=");
			builder.append(2);
		}
		Cursor cursor = null;
		try {
			cursor = AppState.getContext().getContentResolver()
					.query(KugouPlaylistTable.kugouPlaylistsItemUri, getProjection(), builder.toString(), selectionArgs, "weight ASC,_id");
			if (cursor != null) {
				List<Integer> likedListIds = CloudUtil.getFavFromIds(CommonEnvManager.getUserId());
				while (cursor.moveToNext()) {
					Playlist playlist = new Playlist();
					Boolean isMyPlaylist = cursor.getLong(cursor.getColumnIndex("userAccount")) == CommonEnvManager.getUserId();
					playlist.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("")));
					playlist.setPlaylistName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					playlist.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("list_id")));
					playlist.setTrackCount(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
					playlist.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
					playlist.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					playlist.setTypeCode(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					playlist.setOwnerType(cursor.getInt(cursor.getColumnIndexOrThrow("list_type")));
					playlist.setUpdateSeq(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_userid")));
					playlist.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_listid")));
					playlist.setListName(cursor.getString(cursor.getColumnIndexOrThrow("list_create_username")));
					playlist.setListIconPath(cursor.getString(cursor.getColumnIndexOrThrow("list_ico")));
					playlist.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("list_tags")));
					playlist.setIntroduction(cursor.getString(cursor.getColumnIndexOrThrow("list_intro")));
					playlist.setSongCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_version")));
					playlist.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_time")));
					playlist.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_source")));
					playlist.setCollectType(cursor.getInt(cursor.getColumnIndexOrThrow("list_album_id")));
					playlist.setPlayCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_fav_version")));
					playlist.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("list_musiclib_id")));
					playlist.setSubType(cursor.getInt(cursor.getColumnIndexOrThrow("list_sub_type")));
					markIfInList(isMyPlaylist, likedListIds, playlist);
					// fillSongNum controls the per-row count query, and needTotalCount switches it
					// to getSongCountWithFlag with -1.
					if (fillSongNum) {
						if (needTotalCount) {
							playlist.setTotalCount(PlaylistSongDao.getSongCountWithFlag(playlist.getListId(), -1));
						} else {
							playlist.setTotalCount(PlaylistSongDao.getSongCount(playlist.getListId()));
						}
					}
					playlist.setMark(cursor.getInt(cursor.getColumnIndexOrThrow("download_song_num")));
					fillSpecialIdFromSeq(playlist, cursor);
					readExtraColumns(playlist, cursor);
					readSubType(playlist, cursor);
					if (playlist.getLevel() == 1) {
						int localSongsCount = getUnusedCount(playlist.getListId(), 2);
						int otherSongsCount = getUnusedCount(playlist.getListId(), 1);
						if (localSongsCount == playlist.getTotalCount()) {
							playlist.setShowType(1);
						} else if (otherSongsCount > 0) {
							playlist.setShowType(2);
						} else {
							playlist.setShowType(3);
						}
					} else {
						playlist.setShowType(0);
					}
					// Owner type 0 rows with the literal name are kept, at the front, only when
					// keepEmptyNamed is true; otherwise they are dropped.
					if (playlist.getOwnerType() == 0 && "".equals(playlist.getPlaylistName())) {
						if (keepEmptyNamed) {
							playlists.add(0, playlist);
						}
						continue;
					}
					playlists.add(playlist);
				}
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
			reportDbError(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mergeDuplicateNames(playlists);
	}

	/**
	 * Non-positive ids are ignored; create_type is also set to 2.
	 */
	public static void updatePlaylistName(int id, String name) {
		if (id <= 0) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("create_type", Integer.valueOf(2));
		AppState.getContext().getContentResolver().update(KugouMedia.buildIdUriWithPath(KugouPlaylistTable.kugouPlaylistsUri, id), values, null, null);
	}

	/**
	 * Counts through MediaStoreQueryUtil and returns the first column of the first row. A null
	 * cursor gives 0, and so does an empty one, because getInt after a failed moveToFirst throws
	 * and the catch returns 0.
	 */
	public static int countRows(Uri uri, String where, String[] whereArgs) {
		String[] countProjection = {""};
		Cursor cursor = null;
		try {
			cursor = MediaStoreQueryUtil.query(AppState.getContext(), uri, countProjection, where, whereArgs, null);
			if (cursor == null) {
				return 0;
			}
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			cursor.close();
			return count;
		} catch (Exception e) {
			DebugLog.reportException(e);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns 0 when logged out. Otherwise it passes the selection text through the global URI
	 * with only the account ids bound, and returns the first column of the first row, or 0 when
	 * there is no row or the query fails.
	 */
	public static int countUserPlaylists() {
		if (CommonEnvManager.getUserId() <= 0L) {
			return 0;
		}
		Cursor cursor = null;
		try {
			UserAccountFilter userAccountFilter = getUserAccountFilter();
			StringBuilder builder = new StringBuilder().append("type").append("=?").append(" AND ")
					.append("list_create_source").append(" != ").append(100).append(" AND ")
					.append("userAccount").append("").append(userAccountFilter.accountPlaceholders).append(")");
			String[] selectionArgs = ArgsMerger.mergeArgs(new String[]{}, userAccountFilter.accountIds);
			String selection = "" + builder;
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.globalKugouPlaylistsUri, null, selection, selectionArgs, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return 0;
			}
			return cursor.getInt(0);
		} catch (Exception e) {
			DebugLog.reportException(e);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Needs the privacy columns, otherwise returns -1. is_update_music_lib follows the post state:
	 * post state 2 writes 1, and post state 1 writes 0.
	 */
	public static int updatePostState(Playlist upgraded) {
		if (!PlaylistPrivacyMigration.hasCustomPicColumn()) {
			return -1;
		}
		StringBuilder builder = new StringBuilder().append("").append(" = ").append(upgraded.getListId());
		ContentValues cv = new ContentValues(3);
		cv.put("post_state", Integer.valueOf(upgraded.getPostState()));
		cv.put("", Integer.valueOf(upgraded.getShareCount()));
		cv.put("is_update_music_lib", Integer.valueOf(upgraded.getPostState() == 2 ? 1 : 0));
		return AppState.getContext().getContentResolver().update(KugouPlaylistTable.kugouPlaylistsItemUri, cv, builder.toString(), null);
	}

	/**
	 * Returns -1 for every input. In the show-type blocks, a level 1 playlist therefore gets show
	 * type 1 only when its total count is -1, and 3 otherwise, since -1 is never above 0.
	 */
	@Deprecated
	public static int getUnusedCount(int playlistId, int type) {
		return -1;
	}

	/**
	 * Starts from getUserPlaylistSummaries and fetches all song counts in one
	 * PlaylistSongDao.getSongCounts call. It keeps the first row for each list_id in summary order
	 * and defaults a missing count to 0. Example: rows with list_id 5, 5 and 9 keep the first 5
	 * and the 9.
	 */
	public static ArrayList<Playlist> getDistinctPlaylists() {
		ArrayList<Playlist> plResult = getUserPlaylistSummaries();
		if (plResult.isEmpty()) {
			return plResult;
		}
		List<Integer> listIdsArray = new ArrayList<>(plResult.size());
		for (Playlist item : plResult) {
			listIdsArray.add(Integer.valueOf(item.getListId()));
		}
		Map<Integer, Integer> songCounts = PlaylistSongDao.getSongCounts(listIdsArray);
		Set<Integer> filter = new HashSet<>();
		ArrayList<Playlist> playlistsRes = new ArrayList<>();
		for (Playlist item : plResult) {
			if (filter.add(item.getPosition())) {
				Integer count = songCounts.get(item.getListId());
				item.setTotalCount(count == null ? 0 : count.intValue());
				playlistsRes.add(item);
			}
		}
		return mergeDuplicateNames(playlistsRes);
	}

	/**
	 * Needs the privacy columns, otherwise returns -1. It writes is_private as 1 or 0 from the
	 * hidden flag, selecting by the playlist's listId.
	 */
	public static int updatePrivacy(Playlist upgraded) {
		if (!PlaylistPrivacyMigration.hasCustomPicColumn()) {
			return -1;
		}
		int id = upgraded.getListId();
		ContentValues cv = new ContentValues(1);
		cv.put("is_private", Integer.valueOf(upgraded.isHiddenFlag() ? 1 : 0));
		return AppState.getContext().getContentResolver().update(KugouPlaylistTable.kugouPlaylistsItemUri, cv, "" + id, null);
	}

	/**
	 * Counts every row with status 1 through cursor.getCount, across all accounts; a failure gives
	 * 0.
	 */
	public static int countActivePlaylists() {
		StringBuilder builder = new StringBuilder().append("status").append("=1");
		Cursor cursor = null;
		try {
			cursor = AppState.getContext().getContentResolver()
					.query(KugouPlaylistTable.kugouPlaylistsItemUri, new String[]{""}, builder.toString(), null, null);
			if (cursor == null) {
				return 0;
			}
			return cursor.getCount();
		} catch (Exception e) {
			DebugLog.reportException(e);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 获取用户创建列表（只读取少量字段）
	 */
	public static ArrayList<Playlist> getUserPlaylistSummaries() {
		// Logged out gives an empty list. The ORDER BY text is appended to the selection sent to
		// the global URI, ordering by weight ascending, then list_id descending, type and _id. The
		// tag is read straight from global_id rather than through readGlobalIdFields.
		ArrayList<Playlist> playlists = new ArrayList<>();
		if (CommonEnvManager.getUserId() <= 0L) {
			return playlists;
		}
		Cursor cursor = null;
		try {
			UserAccountFilter userAccountFilter = getUserAccountFilter();
			StringBuilder builder = new StringBuilder().append("type").append("=?").append(" AND ")
					.append("list_create_source").append(" != ").append(100).append(" AND ")
					.append("userAccount").append("").append(userAccountFilter.accountPlaceholders).append(")");
			String[] selectionArgs = ArgsMerger.mergeArgs(new String[]{}, userAccountFilter.accountIds);
			String selection = ""
					+ builder
					+ " order by kugou_playlists.weight ASC,kugou_playlists.list_id DESC,kugou_playlists.type,kugou_playlists._id";
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.globalKugouPlaylistsUri, null, selection, selectionArgs, null);
			if (cursor != null) {
				int idColIndex = cursor.getColumnIndexOrThrow("");
				int listTypeColIndex = cursor.getColumnIndexOrThrow("list_type");
				int posColIndex = cursor.getColumnIndexOrThrow("list_id");
				int tagColIndex = cursor.getColumnIndexOrThrow("global_id");
				int nameColIndex = cursor.getColumnIndexOrThrow("name");
				int sourceColIndex = cursor.getColumnIndexOrThrow("list_create_source");
				while (cursor.moveToNext()) {
					Playlist playlist = new Playlist();
					playlist.setListId(cursor.getInt(idColIndex));
					playlist.setOwnerType(cursor.getInt(listTypeColIndex));
					playlist.setPosition(cursor.getInt(posColIndex));
					playlist.setTag(cursor.getString(tagColIndex));
					playlist.setPlaylistName(cursor.getString(nameColIndex));
					playlist.setSourceType(cursor.getInt(sourceColIndex));
					playlists.add(playlist);
				}
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return playlists;
	}

	/**
	 * Non-positive ids are ignored; the value is stored as given, null included.
	 */
	public static void updateSyncUserIds(int listId, String syncUserIds) {
		if (listId <= 0) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("list_sync_user_ids", syncUserIds);
		AppState.getContext().getContentResolver().update(KugouMedia.buildIdUriWithPath(KugouPlaylistTable.kugouPlaylistsUri, listId), values, null, null);
	}

	/**
	 * Builds the values for insertPlaylist. userAccount is always the current user id, and
	 * putOptionalValues runs with isInsert true, so num_of_songs is written whenever the global-id
	 * column exists.
	 */
	private static ContentValues buildContentValues(Playlist playlist) {
		ContentValues cv = new ContentValues();
		cv.put("list_id", Integer.valueOf(playlist.getPosition()));
		cv.put("weight", Integer.valueOf(playlist.getCount()));
		cv.put("name", TextUtils.isEmpty(playlist.getPlaylistName()) ? "" : playlist.getPlaylistName());
		cv.put("list_type", Integer.valueOf(playlist.getOwnerType()));
		cv.put("version", Integer.valueOf(playlist.getTrackCount()));
		cv.put("type", Integer.valueOf(playlist.getType()));
		cv.put("create_type", Integer.valueOf(2));
		cv.put("userAccount", Long.valueOf(CommonEnvManager.getUserId()));
		cv.put("list_create_source", Integer.valueOf(playlist.getSourceType()));
		cv.put("list_create_userid", Long.valueOf(playlist.getUpdateSeq()));
		cv.put("list_create_listid", Integer.valueOf(playlist.getSourceId()));
		cv.put("list_create_username", playlist.getListName());
		putSpecialId(cv, playlist);
		putOptionalValues(cv, playlist, true);
		cv.put("list_musiclib_id", Integer.valueOf(playlist.getSeq()));
		cv.put("list_album_id", Integer.valueOf(playlist.getCollectType()));
		cv.put("list_ico", playlist.getPicUrl(-1));
		cv.put("list_create_time", Long.valueOf(playlist.getCreateTime()));
		cv.put("sound_id", playlist.getSound() != null ? playlist.getSound().getSoundId() : "");
		cv.put("sound_type", Integer.valueOf(playlist.getSound() != null ? playlist.getSound().getSoundType() : 0));
		cv.put("sound_arg", playlist.getSound() != null ? playlist.getSound().getSoundArgs() : "");
		if (hasSkinThemeColumn()) {
			cv.put("skin_theme_id", playlist.getBannerUrl());
		}
		if (hasSubTypeColumn()) {
			cv.put("list_sub_type", Integer.valueOf(playlist.getSubType()));
		}
		putTelreNor(playlist, cv);
		return cv;
	}

	/**
	 * Counts distinct list_id values rather than rows: the statement groups by list_id, so the
	 * cursor has one row per value and getCount is the answer. Example: matching rows with list_id
	 * 5, 5 and 9 form two groups and return 2. When containsPlaylistFolder is false, rows with
	 * list_create_source 2 are excluded.
	 */
	public static int countPlaylists(int type, boolean forAddListMenu, boolean containsPlaylistFolder) {
		String[] selectionArgs;
		if (!forAddListMenu) {
			selectionArgs = new String[]{String.valueOf(type), AppState.getContext().getString(R.string.kg_navigation_my_fav)};
		} else {
			selectionArgs = new String[]{String.valueOf(type)};
		}
		StringBuilder builder = new StringBuilder();
		builder.append("type");
		builder.append("=?");
		if (!forAddListMenu) {
			builder.append(" AND (");
			builder.append("name");
			builder.append("!=? ");
			builder.append("");
			builder.append("list_type");
			builder.append(" = ");
			builder.append(1);
			builder.append(")");
		}
		if (!containsPlaylistFolder) {
			builder.append(" and ");
			builder.append("list_create_source");
			builder.append(" != ");
			builder.append(2);
		}
		if (type == 2) {
			UserAccountFilter userAccountFilter = getUserAccountFilter();
			builder.append(" AND ");
			builder.append("userAccount");
			builder.append("" + userAccountFilter.accountPlaceholders + ")");
			selectionArgs = ArgsMerger.mergeArgs(selectionArgs, userAccountFilter.accountIds);
		} else if (!forAddListMenu) {
			builder.append(" AND ");
			builder.append("create_type");
			builder.append("=");
			builder.append(2);
		} else {
			String favName = AppState.getContext().getString(R.string.kg_navigation_my_fav);
			builder.append(" AND (");
			builder.append("create_type");
			builder.append("=");
			builder.append(2);
			builder.append("");
			builder.append("name");
			builder.append(" = '" + favName + "'");
			builder.append(" )");
		}
		// Each group's own count is ignored; only the number of groups returned is used.
		StringBuilder subSelectionSql = new StringBuilder().append("select count(distinct list_id) from ")
				.append("kugou_playlists").append(" where ").append(builder.toString()).append(" group by list_id");
		Cursor cursor = null;
		try {
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.globalKugouPlaylistsUri, null, subSelectionSql.toString(), selectionArgs, null);
			if (cursor == null || !cursor.moveToFirst()) {
				return 0;
			}
			return cursor.getCount();
		} catch (Exception e) {
			DebugLog.reportException(e);
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Sets version through the id URI; a failure returns 0.
	 */
	public static int updateVersion(int id, int version) {
		try {
			ContentValues values = new ContentValues(1);
			values.put("version", Integer.valueOf(version));
			return AppState.getContext().getContentResolver().update(KugouMedia.buildIdUriWithPath(KugouPlaylistTable.kugouPlaylistsUri, id), values, null, null);
		} catch (Exception e) {
			DebugLog.reportException(e);
			return 0;
		}
	}

	/**
	 * Deletes by a selection with playlistId as its one bound value. The playlist's songs are
	 * removed only when exactly one row was deleted, and the count, id and user are logged.
	 */
	public static int deletePlaylistAndSongs(long playlistId) {
		Object[] logArgs = new Object[3];
		int count = AppState.getContext().getContentResolver().delete(KugouPlaylistTable.kugouPlaylistsItemUri, "", new String[]{String.valueOf(playlistId)});
		logArgs[0] = playlistId;
		logArgs[1] = count;
		logArgs[2] = CommonEnvManager.getUserId();
		Logger2.info("KGPlayListDao", "deletePlaylistAndSongs: playlistId:%d,count:%d,user:%d", logArgs);
		if (count == 1) {
			PlaylistSongDao.deleteSongsOfPlaylist(playlistId);
		}
		DebugLog.logToFile(tagPrefix,
				"deletePlaylistAndSongs(long playlistId)   uid: " + CommonEnvManager.getUserId() + "   " + count);
		return count;
	}

	/**
	 * Reads type 2 rows of the given list_type for the current accounts. listIds are joined into
	 * the SQL text, and a null or empty array drops the id condition. Only the account ids are
	 * bound.
	 */
	public static ArrayList<Playlist> getUserPlaylistsByListIds(int listType, int[] listIds) {
		ArrayList<Playlist> playlists = new ArrayList<>();
		StringBuilder builder = new StringBuilder().append("type").append("=").append(2).append(" AND ")
				.append("list_type").append("=").append(listType).append(" AND ").append("name").append("!=? ");
		if (listIds != null && listIds.length > 0) {
			StringBuilder idBuilder = new StringBuilder();
			idBuilder.append("AND ");
			idBuilder.append("list_id");
			idBuilder.append("");
			for (int listId : listIds) {
				idBuilder.append(Integer.valueOf(listId));
				idBuilder.append(",");
			}
			// Removes the trailing comma left by the loop before the list is closed.
			idBuilder.deleteCharAt(idBuilder.length() - 1);
			builder.append(idBuilder.append(")"));
		}
		UserAccountFilter userAccountFilter = getUserAccountFilter();
		StringBuilder selection = builder.append(" AND ").append("userAccount").append("" + userAccountFilter.accountPlaceholders + ")");
		String[] selectionArgs = ArgsMerger.mergeArgs(new String[]{}, userAccountFilter.accountIds);
		Cursor cursor = null;
		try {
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, optionalColumns, selection.toString(), selectionArgs, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Playlist playlist = new Playlist();
					playlist.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("")));
					playlist.setPlaylistName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					playlist.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("list_id")));
					playlist.setOwnerType(cursor.getInt(cursor.getColumnIndexOrThrow("list_type")));
					playlist.setListIconPath(cursor.getString(cursor.getColumnIndexOrThrow("list_ico")));
					playlist.setCollectType(cursor.getInt(cursor.getColumnIndexOrThrow("list_album_id")));
					playlist.setShareCount(cursor.getInt(cursor.getColumnIndexOrThrow("")));
					playlist.setInFavorites(cursor.getInt(cursor.getColumnIndexOrThrow("is_custom_pic")) == 1);
					playlists.add(playlist);
				}
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return playlists;
	}

	/**
	 * Same as updateWeights: one weight update per playlist, matched on its listId, committed in
	 * chunks.
	 */
	public static void resetWeights(List<Playlist> plays) {
		ArrayList<ContentProviderOperation> updateOpts = new ArrayList<>();
		for (Playlist item : plays) {
			updateOpts.add(buildWeightUpdate(item.getListId(), item.getCount()));
		}
		applyBatchChunked(AppState.getContext(), updateOpts);
	}

	/**
	 * Non-empty ids are joined with commas into the SQL text and the trailing comma is removed;
	 * the method returns the number of rows the provider deleted. When every id is empty, the
	 * builder is empty and deleteCharAt throws StringIndexOutOfBoundsException.
	 */
	public static int deletePlaylistsByIds(String[] ids) {
		StringBuilder builder = new StringBuilder();
		if (ids.length > 0) {
			for (String id : ids) {
				if (!TextUtils.isEmpty(id)) {
					builder.append(id);
					builder.append(",");
				}
			}
			builder.deleteCharAt(builder.length() - 1);
		}
		String where = "" + builder.toString() + " )";
		return AppState.getContext().getContentResolver().delete(KugouPlaylistTable.kugouPlaylistsItemUri, where, null);
	}

	/**
	 * 字段不存在时用 "name" 占位，保证查询不因缺列失败
	 */
	private static String[] getProjection() {
		// Mutates the shared projectionColumns array and the holder fields on every call, and
		// returns the array itself, so callers must not alter it. Substitutions go only one way,
		// because no branch puts a real name back. Slots: 0 special id, 1–6 global-id group, 7–10
		// privacy group, 11–14 edit group, 15 featured, 16 iot, 17 skin, 18–20 telreNor, 21 sub
		// type. Readers look columns up by name, so the repeated "name" entries do not shift other
		// columns.
		if (!GlobalIdUpgrade.hasGlobalIdColumn()) {
			globalIdColumn = "name";
			multiPeriodsColumn = "name";
			localRedDotColumn = "name";
			originRedDotColumn = "name";
			updateMusicLibColumn = "name";
			numOfSongsColumn = "name";
			String[] columns = KGPlayListDao.projectionColumns;
			columns[1] = "name";
			columns[2] = "name";
			columns[3] = "name";
			columns[4] = "name";
			columns[5] = "name";
			columns[6] = "name";
		}
		// When the privacy columns exist, slots 7–10 get their real names.
		if (PlaylistPrivacyMigration.hasCustomPicColumn()) {
			emptyColumn = "";
			String[] columns = KGPlayListDao.projectionColumns;
			columns[7] = "is_private";
			postStateColumn = "post_state";
			columns[8] = "post_state";
			emptyAltColumn = "";
			columns[9] = "";
			customPicColumn = "is_custom_pic";
			columns[10] = "is_custom_pic";
		}
		if (PlaylistEditColumnUpgrade.hasIsEditColumn()) {
			editColumn = "is_edit";
			String[] columns = KGPlayListDao.projectionColumns;
			columns[11] = "is_edit";
			deleteColumn = "is_delete";
			columns[12] = "is_delete";
			dropColumn = "is_drop";
			columns[13] = "is_drop";
			ownerGlobalIdColumn = "owner_global_id";
			columns[14] = "owner_global_id";
		}
		if (!hasSpecialIdColumn()) {
			specialIdColumn = "name";
			KGPlayListDao.projectionColumns[0] = "name";
		}
		if (FeaturedPlaylistUpgrade.hasFeaturedColumn()) {
			featuredColumn = "is_featured";
			KGPlayListDao.projectionColumns[15] = "is_featured";
		}
		if (IotDevicesUpgrade.hasIotDevicesColumn()) {
			iotDevicesColumn = "iot_devices";
			KGPlayListDao.projectionColumns[16] = "iot_devices";
		}
		if (!hasSkinThemeColumn()) {
			skinEmptyColumn = "";
			KGPlayListDao.projectionColumns[17] = "name";
		}
		if (!hasTelreNorColumns()) {
			telreNorTypeColumn = "name";
			telreNorArgColumn = "name";
			telreNorExtraColumn = "name";
			String[] columns = KGPlayListDao.projectionColumns;
			columns[18] = "name";
			columns[19] = "name";
			columns[20] = "name";
		}
		if (!hasSubTypeColumn()) {
			listSubTypeColumn = "name";
			KGPlayListDao.projectionColumns[21] = "name";
		}
		return KGPlayListDao.projectionColumns;
	}

	/**
	 * One weight update per playlist, built by buildWeightUpdate from listId and count, committed
	 * through applyBatchChunked.
	 */
	public static void updateWeights(List<Playlist> plays) {
		ArrayList<ContentProviderOperation> updateOpts = new ArrayList<>();
		for (Playlist item : plays) {
			updateOpts.add(buildWeightUpdate(item.getListId(), item.getCount()));
		}
		applyBatchChunked(AppState.getContext(), updateOpts);
	}

	/**
	 * Reads iFavFastloadEnable with a default of 1; only the value 1 enables the sort-type cache.
	 */
	private static boolean isNewSortEnabled() {
		return ConfigManager2.getInstance().getInt(CommonConfigKeys.iFavFastloadEnable, 1) == 1;
	}

	/**
	 * The first call copies projectionColumns and appends list_sync_user_ids; later calls return
	 * that same array.
	 */
	private static String[] getProjectionWithSyncIds() {
		if (projectionColumnsWithSync == null) {
			String[] columns = KGPlayListDao.projectionColumns;
			projectionColumnsWithSync = new String[columns.length + 1];
			System.arraycopy(columns, 0, projectionColumnsWithSync, 0, columns.length);
			projectionColumnsWithSync[KGPlayListDao.projectionColumns.length] = "list_sync_user_ids";
		}
		return projectionColumnsWithSync;
	}

	/**
	 * No account condition is added, so rows of every account with this type and list_type are
	 * returned, sorted by weight and then _id, and merged by mergeDuplicateNames. No song counts
	 * are queried.
	 */
	public static ArrayList<Playlist> getAllPlaylistsByType(int listType, int type) {
		ArrayList<Playlist> playlists = new ArrayList<>();
		String[] selectionArgs = new String[0];
		StringBuilder builder = new StringBuilder().append("type").append("=").append(type).append(" AND ")
				.append("list_type").append("=").append(listType);
		Cursor cursor = null;
		try {
			cursor = AppState.getContext().getContentResolver()
					.query(KugouPlaylistTable.kugouPlaylistsItemUri, getProjection(), builder.toString(), selectionArgs, "weight ASC,_id");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Playlist playlist = new Playlist();
					playlist.setListId(cursor.getInt(cursor.getColumnIndexOrThrow("")));
					playlist.setPlaylistName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
					playlist.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow("list_id")));
					playlist.setTrackCount(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
					playlist.setCount(cursor.getInt(cursor.getColumnIndexOrThrow("weight")));
					playlist.setLevel(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
					playlist.setTypeCode(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
					playlist.setOwnerType(cursor.getInt(cursor.getColumnIndexOrThrow("list_type")));
					playlist.setUpdateSeq(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_userid")));
					playlist.setSourceId(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_listid")));
					playlist.setListName(cursor.getString(cursor.getColumnIndexOrThrow("list_create_username")));
					playlist.setListIconPath(cursor.getString(cursor.getColumnIndexOrThrow("list_ico")));
					playlist.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("list_tags")));
					playlist.setIntroduction(cursor.getString(cursor.getColumnIndexOrThrow("list_intro")));
					playlist.setSongCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_version")));
					playlist.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("list_create_time")));
					playlist.setSourceType(cursor.getInt(cursor.getColumnIndexOrThrow("list_create_source")));
					playlist.setCollectType(cursor.getInt(cursor.getColumnIndexOrThrow("list_album_id")));
					playlist.setPlayCount(cursor.getInt(cursor.getColumnIndexOrThrow("list_fav_version")));
					playlist.setSeq(cursor.getInt(cursor.getColumnIndexOrThrow("list_musiclib_id")));
					playlist.setMark(cursor.getInt(cursor.getColumnIndexOrThrow("download_song_num")));
					fillSpecialIdFromSeq(playlist, cursor);
					readExtraColumns(playlist, cursor);
					readSubType(playlist, cursor);
					playlists.add(playlist);
				}
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
			reportDbError(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mergeDuplicateNames(playlists);
	}

	/**
	 * queryPlaylists reads columns by name, so the order of fragments matters only for commas. The
	 * global-id fragment has no leading comma and relies on the trailing comma of
	 * baseSelectColumns. Without that column it falls back to the holder fields, which
	 * getProjection may have pointed at "name".
	 */
	private static String getQueryColumns() {
		String columns = baseSelectColumns + getGlobalIdColumns();
		columns = columns + getPrivateColumns();
		columns = columns + getEditColumns();
		columns = columns + getFeaturedColumns();
		if (hasSoundColumns()) {
			columns = columns + soundColumns();
		}
		if (hasSkinThemeColumn()) {
			columns = columns + getSkinColumns();
		}
		String queryColumns = (hasSpecialIdColumn() ? columns + ",kugou_playlists.list_special_id" : columns) + getIotColumns();
		if (hasTelreNorColumns()) {
			queryColumns = queryColumns + getTelreNorColumns();
		}
		return hasSubTypeColumn() ? queryColumns + subTypeColumnSelect() : queryColumns;
	}

	/**
	 * The favourites name is written into the SQL text in quotes, with list_type 0 and the current
	 * accounts. Returns [first column, list_id, version] from the last matching row, or [0, 0, -1]
	 * when nothing matches or the query fails.
	 */
	public static int[] getFavInfo() {
		StringBuilder builder = new StringBuilder().append("name").append(" = '")
				.append(AppState.getContext().getString(R.string.kg_navigation_my_fav)).append("' and ").append("list_type")
				.append(" = ");
		int id = 0;
		StringBuilder withListType = builder.append(0);
		UserAccountFilter userAccountFilter = getUserAccountFilter();
		StringBuilder selection = withListType.append(" AND ").append("userAccount").append("" + userAccountFilter.accountPlaceholders + ")");
		List<String> accountIds = userAccountFilter.accountIds;
		Cursor cursor = null;
		String[] selectionArgs = ArgsMerger.mergeArgs(null, accountIds);
		int version = -1;
		int listId = 0;
		try {
			cursor = AppState.getContext().getContentResolver()
					.query(KugouPlaylistTable.kugouPlaylistsItemUri, new String[]{"", "list_id", "version"}, selection.toString(), selectionArgs, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					id = cursor.getInt(0);
					listId = cursor.getInt(1);
					version = cursor.getInt(2);
				}
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
		} finally {
			IoCloseUtils.closeCursor(cursor);
		}
		return new int[]{id, listId, version};
	}

	/**
	 * Appended after the global-id fragment by getQueryColumns, with each column prefixed by the
	 * table name.
	 */
	private static String getPrivateColumns() {
		if (PlaylistPrivacyMigration.hasCustomPicColumn()) {
			return new StringBuilder(",").append("kugou_playlists").append(".").append("is_private").append(",")
					.append("kugou_playlists").append(".").append("").append(",").append("kugou_playlists")
					.append(".").append("is_custom_pic").append(",").append("kugou_playlists").append(".")
					.append("post_state").toString();
		}
		return "";
	}

	/**
	 * 查一下其它source的songs
	 */
	public static int countRowsExceptSource(int playlistId) {
		// Returns 0 at once for id 0. playlistId goes into the SQL text, and rows from
		// list_create_source 1 are excluded. The account IN list is added only when logged in, and
		// exceptions propagate once the cursor is closed.
		int count = 0;
		if (playlistId == 0) {
			return 0;
		}
		String where = "" + playlistId + " AND list_create_source!= 1";
		Cursor cursor = null;
		try {
			String[] whereArgs;
			if (CommonEnvManager.getUserId() > 0L) {
				UserAccountFilter userAccountFilter = getUserAccountFilter();
				whereArgs = ArgsMerger.mergeArgs(null, userAccountFilter.accountIds);
				where = where + " AND userAccount in (" + userAccountFilter.accountPlaceholders + ")";
			} else {
				whereArgs = null;
			}
			cursor = AppState.getContext().getContentResolver().query(KugouPlaylistTable.kugouPlaylistsItemUri, new String[]{""}, where, whereArgs, "");
			if (cursor != null && cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * 当前用户的账号条件：用户 id 加上昵称（取不到时依次用缓存昵称、登录名）
	 */
	public static UserAccountFilter getUserAccountFilter() {
		// Logged out yields an empty filter with no placeholders. Example: user 123 with an empty
		// nickname and a cached nickname "Amy" gives ["123", "Amy"] and "?, ?". When only the
		// login name is left to try, an ERM report is sent, and if that name is empty too the
		// filter holds only ["123"].
		if (CommonEnvManager.getUserId() <= 0L) {
			return new UserAccountFilter(null);
		}
		List<String> accounts = new ArrayList<>();
		accounts.add(String.valueOf(CommonEnvManager.getUserId()));
		String name = CommonEnvManager.getUserNickname();
		if (!TextUtils.isEmpty(name)) {
			accounts.add(name);
		} else {
			String cachedName = CommonSettingPrefs.getInstance().getCachedNickname();
			if (!TextUtils.isEmpty(cachedName)) {
				accounts.add(cachedName);
			} else {
				String newName = LoginHelper.getInstance().getCurrentLoginName();
				if (!TextUtils.isEmpty(newName)) {
					accounts.add(newName);
				}
				ERM.getInstance().report(11448138,
						DeviceInfo2.getLocalIdHex() + ",type: 2,size:" + accounts.size() + ",uid:" + CommonEnvManager.getUserId()
								+ ",uname is null and where is null, cacheName:" + cachedName + ",newName:" + newName);
			}
		}
		return new UserAccountFilter(accounts);
	}

	/**
	 * Returns six columns when the global-id column exists. Otherwise it returns four built from
	 * the holder fields, leaving out num_of_songs and is_update_music_lib.
	 */
	private static String getGlobalIdColumns() {
		if (GlobalIdUpgrade.hasGlobalIdColumn()) {
			return new StringBuilder("kugou_playlists").append(".").append("global_id").append(",")
					.append("kugou_playlists").append(".").append("multi_periods").append(",").append("kugou_playlists")
					.append(".").append("is_update_music_lib").append(",").append("kugou_playlists").append(".")
					.append("num_of_songs").append(",").append("kugou_playlists").append(".").append("local_red_dot")
					.append(",").append("kugou_playlists").append(".").append("origin_red_dot").toString();
		}
		return "kugou_playlists." + globalIdColumn + ",kugou_playlists." + multiPeriodsColumn + ",kugou_playlists." + localRedDotColumn + ",kugou_playlists." + originRedDotColumn;
	}

	/**
	 * Adds userName as given, even when it is null, after the id.
	 */
	public static UserAccountFilter getUserAccountFilterFor(long userId, String userName) {
		if (userId <= 0L) {
			return new UserAccountFilter(null);
		}
		List<String> accounts = new ArrayList<>();
		accounts.add(String.valueOf(userId));
		accounts.add(userName);
		return new UserAccountFilter(accounts);
	}

	private static String getIotColumns() {
		return IotDevicesUpgrade.hasIotDevicesColumn() ? ",kugou_playlists.iot_devices" : "";
	}

	/**
	 * Writes each optional group whose migration is present, as the write side of the readers
	 * above. multi_periods is written only for source type 5, and is_custom_pic only when the post
	 * state is non-zero.
	 */
	private static void putOptionalValues(ContentValues cv, Playlist playlist, boolean isInsert) {
		if (GlobalIdUpgrade.hasGlobalIdColumn()) {
			cv.put("global_id", playlist.getTag());
			if (playlist.getSourceType() == 5) {
				cv.put("multi_periods", Integer.valueOf(playlist.getMultiPeriods()));
			}
			// Example: a row that is neither completed nor own, with owner type 0, keeps its
			// stored num_of_songs on update, but an insert always writes it.
			if (playlist.isCompleted() || isInsert || playlist.isOwnList() || playlist.getOwnerType() == 1) {
				cv.put("num_of_songs", Integer.valueOf(playlist.getTotalCount()));
			}
		}
		if (PlaylistPrivacyMigration.hasCustomPicColumn()) {
			cv.put("is_private", Integer.valueOf(playlist.isHiddenFlag() ? 1 : 0));
			cv.put("post_state", Integer.valueOf(playlist.getPostState()));
			cv.put("", Integer.valueOf(playlist.getShareCount()));
			cv.put("is_update_music_lib", Integer.valueOf(playlist.isGrouped() ? 1 : 0));
			if (DebugLog.isDebug && playlist.isOwnList()) {
				DebugLog.logError("", "playlist name: " + playlist.getPlaylistName() + ", can:" + playlist.isGrouped());
			}
			cv.put("post_state", Integer.valueOf(playlist.getPostState()));
			if (playlist.getPostState() != 0) {
				cv.put("is_custom_pic", Integer.valueOf(playlist.isInFavorites() ? 1 : 0));
			}
		}
		// Example for is_edit: heat value 3 writes 3; heat value 0 with hidden set writes the
		// boolean. readModifyIfNeed later reads the column back both as the hidden flag and as
		// heat value.
		if (PlaylistEditColumnUpgrade.hasIsEditColumn()) {
			cv.put("is_drop", Integer.valueOf(playlist.getStatus()));
			if (playlist.getHeatValue() > 0) {
				cv.put("is_edit", Integer.valueOf(playlist.getHeatValue()));
			} else {
				cv.put("is_edit", Boolean.valueOf(playlist.isHidden()));
			}
			cv.put("is_delete", Integer.valueOf(playlist.getDeleteState()));
			cv.put("owner_global_id", playlist.getOwnerGlobalId());
		}
		if (FeaturedPlaylistUpgrade.hasFeaturedColumn()) {
			cv.put("is_featured", Integer.valueOf(playlist.isDefault() ? 1 : 0));
		}
		if (IotDevicesUpgrade.hasIotDevicesColumn()) {
			cv.put("iot_devices", playlist.getSourceTag());
		}
	}

	private static String getTelreNorColumns() {
		return ",kugou_playlists.ai_magic_type,kugou_playlists.ai_magic_arg,kugou_playlists.ai_magic_user_extra";
	}

	/**
	 * Writes the special id only when the probe found list_special_id.
	 */
	private static void putSpecialId(ContentValues cv, Playlist playlist) {
		if (hasSpecialIdColumn()) {
			cv.put("list_special_id", Integer.valueOf(playlist.getSpecialId()));
		}
	}

	/**
	 * Appended by getQueryColumns after the privacy fragment when the edit migration is present.
	 */
	private static String getEditColumns() {
		if (PlaylistEditColumnUpgrade.hasIsEditColumn()) {
			return new StringBuilder(",").append("kugou_playlists").append(".").append("is_edit").append(",")
					.append("kugou_playlists").append(".").append("is_delete").append(",").append("kugou_playlists")
					.append(".").append("owner_global_id").append(",").append("kugou_playlists").append(".")
					.append("is_drop").toString();
		}
		return "";
	}

	/**
	 * 插入一个歌单
	 *
	 * @return 新歌单主键id，失败返回 -1
	 */
	public static long insertPlaylist(Playlist playlist, boolean checkDuplicate) {
		// A null playlist gives -1. The method inserts the values from buildContentValues; on
		// success the new id is parsed from the returned URI, stored in the playlist as an int and
		// returned. A null URI or any exception falls through to the file log and -1.
		if (playlist == null) {
			return -1L;
		}
		Logger2.info("KGPlayListDao", "insertPlaylist: ");
		try {
			ContentValues cv = buildContentValues(playlist);
			Uri uri = AppState.getContext().getContentResolver().insert(KugouPlaylistTable.kugouPlaylistsItemUri, cv);
			if (uri != null) {
				long id = ContentUris.parseId(uri);
				playlist.setListId((int) id);
				DebugLog.logToFile(tagPrefix,
						"insertPlaylist(Playlist playlist, boolean checkDuplicate)   uid:" + CommonEnvManager.getUserId() + "  count"
								+ id + "   " + playlist.toString());
				return id;
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		DebugLog.logToFile(tagPrefix,
				"insertPlaylist(Playlist playlist, boolean checkDuplicate)   =  --1    uid : " + CommonEnvManager.getUserId() + "  "
						+ playlist.toString());
		return -1L;
	}

	private static String getFeaturedColumns() {
		return FeaturedPlaylistUpgrade.hasFeaturedColumn() ? ",kugou_playlists.is_featured" : "";
	}

	/**
	 * Inserts a wider set of columns than insertPlaylist, including status, tags and intro. A zero
	 * creation time becomes the current time in seconds. Returns the provider's URI; any failure,
	 * including a null URI reaching ContentUris.parseId in the log line, gives null.
	 */
	public static Uri insertPlaylistWithName(Playlist playlist) {
		ContentValues cv = new ContentValues();
		cv.put("name", TextUtils.isEmpty(playlist.getPlaylistName()) ? "" : playlist.getPlaylistName());
		cv.put("type", Integer.valueOf(playlist.getType()));
		cv.put("status", Integer.valueOf(playlist.getLevel()));
		cv.put("list_type", Integer.valueOf(playlist.getOwnerType()));
		cv.put("list_ico", playlist.getPicUrl(-1));
		cv.put("list_tags", playlist.getDescription());
		cv.put("list_intro", playlist.getIntroduction());
		cv.put("list_create_time",
				Long.valueOf(playlist.getCreateTime() == 0L ? System.currentTimeMillis() / 1000L : playlist.getCreateTime()));
		cv.put("list_create_version", Integer.valueOf(playlist.getSongCount()));
		cv.put("list_create_listid", Integer.valueOf(playlist.getSourceId()));
		cv.put("list_create_userid", Long.valueOf(playlist.getUpdateSeq()));
		cv.put("list_create_username", playlist.getListName());
		cv.put("list_create_source", Integer.valueOf(playlist.getSourceType()));
		putSpecialId(cv, playlist);
		putOptionalValues(cv, playlist, true);
		cv.put("list_album_id", Integer.valueOf(playlist.getCollectType()));
		cv.put("create_type", Integer.valueOf(2));
		cv.put("weight", Integer.valueOf(playlist.getCount()));
		cv.put("list_musiclib_id", Integer.valueOf(playlist.getSeq()));
		cv.put("sound_id", playlist.getSound() != null ? playlist.getSound().getSoundId() : "");
		cv.put("sound_type", Integer.valueOf(playlist.getSound() != null ? playlist.getSound().getSoundType() : 0));
		cv.put("sound_arg", playlist.getSound() != null ? playlist.getSound().getSoundArgs() : "");
		if (hasSkinThemeColumn()) {
			cv.put("skin_theme_id", playlist.getBannerUrl());
		}
		// userAccount is written only for types other than 1, so type 1 rows stay matched by the
		// userAccount IS NULL lookups.
		if (playlist.getType() != 1) {
			cv.put("userAccount", Long.valueOf(CommonEnvManager.getUserId()));
		}
		if (hasSubTypeColumn()) {
			cv.put("list_sub_type", Integer.valueOf(playlist.getSubType()));
		}
		putTelreNor(playlist, cv);
		if (DebugLog.isDebug) {
			DebugLog.logError("", "value " + cv.toString());
		}
		try {
			Uri uri = AppState.getContext().getContentResolver().insert(KugouPlaylistTable.kugouPlaylistsItemUri, cv);
			DebugLog.logToFile(tagPrefix,
					"insertPlaylistName(Playlist playlist)   uid:" + CommonEnvManager.getUserId() + "  count : "
							+ ContentUris.parseId(uri) + "   " + playlist.toString() + "   stack: "
							+ Log.getStackTraceString(new RuntimeException("KGLog_StackTrace")));
			return uri;
		} catch (Exception e) {
			DebugLog.reportException(e);
			LMFileLog.logMessage("",
					"insertPlaylistName(Playlist playlist)   null   uid:" + CommonEnvManager.getUserId() + "   " + playlist.toString());
			return null;
		}
	}

	private static String getSkinColumns() {
		return ",kugou_playlists.skin_theme_id";
	}

	/**
	 * 批量插入歌单
	 */
	public static ArrayList<ContentProviderResult> insertPlaylists(List<Playlist> lists) {
		// A null list throws here, and null entries are skipped. Each row gets the current user as
		// userAccount and putOptionalValues with isInsert true, and all inserts go to
		// DBBatchUtil.applyBatch2 as one batch whose results are returned.
		Logger2.info("KGPlayListDao", "insertPlaylists: " + lists.size());
		ArrayList<ContentProviderOperation> operations = new ArrayList<>();
		for (Playlist playlist : lists) {
			if (playlist == null) {
				continue;
			}
			ContentValues cv = new ContentValues();
			cv.put("list_id", Integer.valueOf(playlist.getPosition()));
			cv.put("weight", Integer.valueOf(playlist.getCount()));
			cv.put("name", TextUtils.isEmpty(playlist.getPlaylistName()) ? "" : playlist.getPlaylistName());
			cv.put("list_type", Integer.valueOf(playlist.getOwnerType()));
			cv.put("version", Integer.valueOf(playlist.getTrackCount()));
			cv.put("type", Integer.valueOf(playlist.getType()));
			cv.put("create_type", Integer.valueOf(2));
			cv.put("userAccount", Long.valueOf(CommonEnvManager.getUserId()));
			cv.put("list_create_source", Integer.valueOf(playlist.getSourceType()));
			putSpecialId(cv, playlist);
			putOptionalValues(cv, playlist, true);
			cv.put("list_ico", playlist.getPicUrl(-1));
			cv.put("list_album_id", Integer.valueOf(playlist.getCollectType()));
			cv.put("list_musiclib_id", Integer.valueOf(playlist.getSeq()));
			cv.put("list_create_time", Long.valueOf(playlist.getCreateTime()));
			Playlist.Sound sound = playlist.getSound();
			String soundArgs = "";
			cv.put("sound_id", sound != null ? playlist.getSound().getSoundId() : "");
			cv.put("sound_type", Integer.valueOf(playlist.getSound() != null ? playlist.getSound().getSoundType() : 0));
			if (playlist.getSound() != null) {
				soundArgs = playlist.getSound().getSoundArgs();
			}
			cv.put("sound_arg", soundArgs);
			if (hasSkinThemeColumn()) {
				cv.put("skin_theme_id", playlist.getBannerUrl());
			}
			if (hasSubTypeColumn()) {
				cv.put("list_sub_type", Integer.valueOf(playlist.getSubType()));
			}
			putTelreNor(playlist, cv);
			DebugLog.logToFile(tagPrefix,
					"public static void insertPlaylists(List<Playlist> playlists)   uid:" + CommonEnvManager.getUserId() + "  "
							+ playlist.toString());
			operations.add(ContentProviderOperation.newInsert(KugouPlaylistTable.kugouPlaylistsItemUri).withValues(cv).build());
		}
		return DBBatchUtil.applyBatch2(AppState.getContext(), operations);
	}

	/**
	 * 账号条件：accountIds 为参数值，accountPlaceholders 为对应的 "?, ?" 占位串
	 */
	public static class UserAccountFilter {
		public List<String> accountIds;
		public String accountPlaceholders;

		public UserAccountFilter(List<String> accounts) {
			if (accounts != null) {
				accountIds = accounts;
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < accounts.size(); i++) {
					if (sb.length() != 0) {
						sb.append(", ");
					}
					sb.append("?");
				}
				accountPlaceholders = sb.toString();
			} else {
				accountIds = new ArrayList<>();
				accountPlaceholders = "";
				if (CommonEnvManager.isLoggedIn()) {
					ERM.getInstance().report(11448138, DeviceInfo2.getLocalIdHex() + ",type: 3, uid:" + CommonEnvManager.getUserId() + ", list is null");
				}
			}
		}

		@Override
		public String toString() {
			return accountIds.toString();
		}
	}

	/**
	 * Concatenates the original values, then the extra ones, treating null as empty, so callers
	 * must write the SQL with placeholders in the same order. Example: ["Road"] and ["123", "Amy"]
	 * give ["Road", "123", "Amy"].
	 */
	public static class ArgsMerger {
		public static String[] mergeArgs(String[] originalArgs, List<String> extraArgs) {
			List<String> result = new ArrayList<>();
			if (originalArgs != null) {
				for (int i = 0; i < originalArgs.length; i++) {
					result.add(originalArgs[i]);
				}
			}
			if (extraArgs != null) {
				for (int i = 0; i < extraArgs.size(); i++) {
					result.add(extraArgs.get(i));
				}
			}
			return result.toArray(new String[result.size()]);
		}
	}

	/**
	 * A Playlist that also carries the raw userAccount text, used by queryPlaylists in its
	 * duplicate key; instances leave that method typed as Playlist.
	 */
	private static class PlaylistWithUserAccount extends Playlist {
		String ownerAccount;
	}
}
