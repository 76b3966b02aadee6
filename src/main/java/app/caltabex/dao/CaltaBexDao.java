/*
 * Stores and reads the cloud-music rows behind CaltaBexContract.contentUriForClass through the
 * ContentResolver, covering both files already in the cloud list (upload_status 3) and files still
 * on the upload path (any other status). Cloud-list reads go through queryCloudFiles, which maps
 * each row to a CaltaBexFile, sorts by the user's setting and queues a background write of missing
 * tag columns. Upload rows are written by insertUploadFiles and the updateFiles family, which
 * share buildUploadValues, and read back by queryUploadingFiles with the same column mapping
 * reversed. Columns that may be absent from the table are probed once, in a single query, and
 * cached in static Boolean flags that every optional read and write checks first.
 */
package app.caltabex.dao;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.CloudUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.SongTableMigrations;
import com.zaltatro.framework.database.utils.DBBatchUtil;
import com.zaltatro.framework.mymusic.playcount.PlayCountManager;
import com.zaltatro.framework.setting.operator.SettingPrefs;

import app.context2.AppState;
import app.datacollect.CaltaBexUtils;
import app.logging.Logger2;
import musicsource.MusicSourceType;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes the music cloud table at CaltaBexContract.contentUriForClass. Every query and
 * bulk change is scoped to a user id. Rows with upload_status 3 are the ones getAllCloudFiles
 * lists and insertCloudFiles writes, and the upload update and delete paths exclude them with
 * "upload_status != 3".
 */
public class CaltaBexDao {
	
	// Whether the optional columns exist in the cloud file table; detected lazily
	private static Boolean  hasAlbumIdColumn, hasAlbumNameColumn, hasFileNameColumn, hasNewMixIdColumn, hasKmrRiskLevelColumn, hasLocalFileHashColumn, hasExtParamsColumn, hasAddTimeColumn;
	
	/**
	 * Clears the three upload progress columns (upload_host, uploaded_length, upload_id) on the
	 * current user's rows whose file_path matches each file, one update per file, in a single
	 * batch. Unlike the other updates, the selection does not filter on upload_status. Any failure
	 * is reported and swallowed, so callers get no signal.
	 */
	public static void resetUploadState(List<CaltaBexUploadFile> list) {
		StringBuffer where = new StringBuffer();
		where.append("userid");
		where.append(" = ? ");
        where.append(" and ");

        where.append("file_path");
        where.append(" =  ? ");
        
        try {
			ArrayList<ContentProviderOperation> array = new ArrayList<ContentProviderOperation>();
			for (int i = 0; i < list.size(); i++) {
				CaltaBexFile file = list.get(i);
				ContentValues values = new ContentValues();
				values.put("upload_host", "");
				values.put("uploaded_length", 0);
				values.put("upload_id", 0);
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newUpdate(CaltaBexContract.contentUriForClass)
						.withValues(values)
						.withSelection(where.toString(),
								new String[] {
										String.valueOf(CommonEnvManager.getUserId()),
										String.valueOf(file.getFilePath())});

				array.add(builder.build());
            }
			DBBatchUtil.applyBatch2(AppState.getContext(), array);
		} catch (Exception e) {
			DebugLog.reportReleaseException(e);
		}
	}

	/**
	 * Moves the current user's rows whose upload_status is 0 or 1 to 4 in one update and returns
	 * how many rows changed (0 when none matched). Rows with any other status, including 3, are
	 * left untouched.
	 */
	public static int resetUnfinishedUploads() {
        int count = 0;
        StringBuffer where = new StringBuffer();
        where.append("userid");
        where.append(" = ? ");

        where.append(" and ");
        where.append("upload_status");
        where.append(" in ( ");
        where.append(0);
        where.append(", ");
        where.append(1);
        where.append(")");

        ContentResolver resolver = AppState.getContext().getContentResolver();
        ContentValues values = new ContentValues(1);
        values.put("upload_status", 4);
        
        count = resolver.update(
                CaltaBexContract.contentUriForClass,
                values,
                where.toString(),
                new String[] { String.valueOf(CommonEnvManager.getUserId()) });
        
        return count;
    }

	/**
	 * Play counts must be filled into the files before CloudUtil.sortCloudFiles runs, since the
	 * sort reads them; asc picks the direction.
	 */
	private static void sortByPlayCount(List<CaltaBexFile> filesFromSql, boolean asc) {
        PlayCountManager.INSTANCE.fillMusicPlayCounts(filesFromSql);
        CloudUtil.sortCloudFiles(filesFromSql,asc);
	}

	/**
	 * Sorts in place by artist name through CloudUtil.compareByArtistName; chosen by sort type 2.
	 */
	private static void sortByNameOrder(ArrayList<CaltaBexFile> filesFromSql){
		Collections.sort(filesFromSql, new Comparator<CaltaBexFile>() {

			@Override
			public int compare(CaltaBexFile lhs, CaltaBexFile rhs) {
				return CloudUtil.compareByArtistName(lhs, rhs);
			}
		});
	}
	
	/**
	 * Sorts in place by track name through CloudUtil.compareByTrackName; chosen by sort type 3.
	 */
	private static void sortByTimeOrder(ArrayList<CaltaBexFile> filesFromSql){
		Collections.sort(filesFromSql, new Comparator<CaltaBexFile>() {

			@Override
			public int compare(CaltaBexFile lhs, CaltaBexFile rhs) {
				return CloudUtil.compareByTrackName(lhs, rhs);
			}
		});
	}

	
	 /**
     * 排序
     */
    public static void sortFiles(ArrayList<CaltaBexFile> filesFromSql) {
    	// Maps the stored sort type to an order: 0 cloud file id descending, 1 cloud file id
    	// ascending, 2 artist name, 3 track name, 4 play count with asc false, 5 play count with
    	// asc true. Any other value leaves the list in the order it came in.
    	int type = SettingPrefs.getInstance().getCaltaBexSortType();
    	if(0 == type){
        	sortByOrder(filesFromSql, false);
        }else if(1 == type){
        	sortByOrder(filesFromSql, true);
        }else if(3 == type){
        	sortByTimeOrder(filesFromSql);
        }else if(2 == type){
        	sortByNameOrder(filesFromSql);
        }else if(4 == type){
            sortByPlayCount(filesFromSql,false);
        }else if(5 == type){
            sortByPlayCount(filesFromSql,true);
        }
    }

    /**
     * Updates upload rows of the given user matched by _id (file.getDbId()), one operation per
     * file in one batch. Rows with upload_status 3 are excluded, so a cloud-list row sharing the
     * id is never overwritten. Columns written come from buildUploadValues, so empty or
     * non-positive fields keep their stored value.
     */
    public static void updateFilesById(List<CaltaBexUploadFile> list, boolean fromCache, long userId){
		StringBuffer where = new StringBuffer();
		where.append("userid");
		where.append(" = ? ");
		where.append(" and ");

		where.append("_id");
		where.append(" =  ? ");
		where.append(" and ");
		where.append("upload_status");
		where.append(" !=  ");
		where.append(3);
		try {
			ArrayList<ContentProviderOperation> array = new ArrayList<ContentProviderOperation>();
			for (int i = 0; i < list.size(); i++) {
				CaltaBexUploadFile file = list.get(i);
				ContentValues values = buildUploadValues(file, fromCache);
				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newUpdate(CaltaBexContract.contentUriForClass)
						.withValues(values)
						.withSelection(where.toString(),
								new String[] {
										String.valueOf(userId),
										String.valueOf(file.getDbId())});

				array.add(builder.build());
			}
			DBBatchUtil.applyBatch2(AppState.getContext(), array);
		} catch (Exception e) {
			DebugLog.reportReleaseException(e);
		}

    }

	/**
	 * Same as updateFilesById but matches on file_path. Rows already at upload_status 3 are
	 * skipped.
	 */
	public static void updateFilesByFilePath(List<CaltaBexUploadFile> list, boolean fromCache, long userId){
        StringBuffer where = new StringBuffer();
        where.append("userid");
        where.append(" = ? ");
        where.append(" and ");

        where.append("file_path");
        where.append(" =  ? ");
        where.append(" and ");
        where.append("upload_status");
        where.append(" !=  ");
        where.append(3);
        try {
            ArrayList<ContentProviderOperation> array = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < list.size(); i++) {
                CaltaBexUploadFile file = list.get(i);
	            ContentValues values = buildUploadValues(file, fromCache);
	            ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(CaltaBexContract.contentUriForClass)
	                    .withValues(values)
                        .withSelection(where.toString(),
				new String[] { 
						String.valueOf(userId),
						String.valueOf(file.getFilePath())});

				array.add(builder.build());
            }
			DBBatchUtil.applyBatch2(AppState.getContext(), array);
		} catch (Exception e) {
			DebugLog.reportReleaseException(e);
		}

	}

	/**
	 * Matches on hash_value and only on rows whose mix_id is 0, so rows that already carry a mix
	 * id are not touched by a hash match. Rows at upload_status 3 are also excluded.
	 * buildUploadValues lower-cases hash_value when writing, so a row written through it stores
	 * the hash in lower case.
	 */
	public static void updateFilesByHashValue(List<CaltaBexUploadFile> list,
											  boolean fromCache, long userId){
        StringBuffer where = new StringBuffer();
        where.append("userid");
        where.append(" = ? ");
        where.append(" and ");
        where.append("hash_value");
        where.append(" =  ? ");
        where.append(" and ");
        where.append("mix_id");
        where.append(" = ");
        where.append(" 0 ");
        where.append(" and ");
        where.append("upload_status");
        where.append(" !=  ");
        where.append(3);
        try {
            ArrayList<ContentProviderOperation> array = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < list.size(); i++) {
                CaltaBexUploadFile file = list.get(i);
	            ContentValues values = buildUploadValues(file, fromCache);
	            ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(CaltaBexContract.contentUriForClass)
	                    .withValues(values)
                        .withSelection(where.toString(),
				new String[] { 
						String.valueOf(userId),
						String.valueOf(file.getHashValue())});

				array.add(builder.build());
            }
			DBBatchUtil.applyBatch2(AppState.getContext(), array);
		} catch (Exception e) {
			DebugLog.reportReleaseException(e);
		}

	}

	/**
	 * Same batch update as the others but keyed on mix_id; rows at upload_status 3 are excluded.
	 */
	public static void updateFilesByMixId(List<CaltaBexUploadFile> list, boolean fromCache, long userId){
        StringBuffer where = new StringBuffer();
        where.append("userid");
        where.append(" = ? ");
        where.append(" and ");

        where.append("mix_id");
        where.append(" =  ? ");
        where.append(" and ");
        where.append("upload_status");
        where.append(" !=  ");
        where.append(3);
        try {
            ArrayList<ContentProviderOperation> array = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < list.size(); i++) {
                CaltaBexUploadFile file = list.get(i);
                ContentValues values = buildUploadValues(file, fromCache);
                ContentProviderOperation.Builder builder = ContentProviderOperation
						.newUpdate(CaltaBexContract.contentUriForClass)
						.withValues(values)
						.withSelection(where.toString(),
								new String[] {
										String.valueOf(userId),
										String.valueOf(file.getMixId())});

				array.add(builder.build());
            }
			DBBatchUtil.applyBatch2(AppState.getContext(), array);
		} catch (Exception e) {
			DebugLog.reportReleaseException(e);
		}

	}

	/**
	 * Picks one key per file in a fixed precedence: a non-empty file path, then a positive db id,
	 * then a positive mix id, then a non-empty hash value. Example: a file with path "" and db id
	 * 5 goes by id even if it also has a mix id. A file with none of these is not written at all.
	 */
	public static void updateFile(CaltaBexUploadFile file, boolean fromCache){
		if(!TextUtils.isEmpty(file.getFilePath()))
			updateFileByFilePath(file, fromCache);
		else if(file.getDbId() > 0)
			updateFileById(file, fromCache);
		else if(file.getMixId() > 0)
			updateFileByMixId(file, fromCache);
		else if(!TextUtils.isEmpty(file.getHashValue())){
			updateFileByHashValue(file, fromCache);
		}
	}
	
	/**
	 * Wraps the single file in a list so the batch path and the current user id are reused.
	 */
	public static void updateFileById(CaltaBexUploadFile file, boolean fromCache){
		List<CaltaBexUploadFile> uploadFiles = new ArrayList<CaltaBexUploadFile>();
		uploadFiles.add(file);

		// Uses the current user from CommonEnvManager, unlike the list variants which take userId
		// from the caller.
		updateFilesById(uploadFiles, fromCache, CommonEnvManager.getUserId());
	}

	public static void updateFileByFilePath(CaltaBexUploadFile file, boolean fromCache){
        List<CaltaBexUploadFile> uploadFiles = new ArrayList<CaltaBexUploadFile>();
        uploadFiles.add(file);

        updateFilesByFilePath(uploadFiles, fromCache, CommonEnvManager.getUserId());
	}

	public static void updateFileByHashValue(CaltaBexUploadFile file, boolean fromCache){
        List<CaltaBexUploadFile> uploadFiles = new ArrayList<CaltaBexUploadFile>();
        uploadFiles.add(file);

        updateFilesByHashValue(uploadFiles, fromCache, CommonEnvManager.getUserId());
	}

	public static void updateFileByMixId(CaltaBexUploadFile file, boolean fromCache){
        List<CaltaBexUploadFile> uploadFiles = new ArrayList<CaltaBexUploadFile>();
        uploadFiles.add(file);

        updateFilesByMixId(uploadFiles, fromCache, CommonEnvManager.getUserId());
	}

	/**
	 * Splits the files into four groups with the same precedence as updateFile, so each file lands
	 * in at most one group and files with no usable key are dropped. Each non-empty group is then
	 * written as its own batch, in the order path, id, mix id, hash, so a failure in one batch
	 * does not stop the later ones.
	 */
	public static void updateFiles(List<CaltaBexUploadFile> files, boolean fromCache, long userId){
	    List<CaltaBexUploadFile> uploadFilesByFilePath = new ArrayList<CaltaBexUploadFile>();
        List<CaltaBexUploadFile> uploadFilesById = new ArrayList<CaltaBexUploadFile>();
        List<CaltaBexUploadFile> uploadFilesByMixId = new ArrayList<CaltaBexUploadFile>();
        List<CaltaBexUploadFile> uploadFilesByHashValue = new ArrayList<CaltaBexUploadFile>();

        for(CaltaBexUploadFile file : files){
            if(!TextUtils.isEmpty(file.getFilePath()))
                uploadFilesByFilePath.add(file);
            else if(file.getDbId() > 0)
                uploadFilesById.add(file);
            else if(file.getMixId() > 0)
                uploadFilesByMixId.add(file);
            else if(!TextUtils.isEmpty(file.getHashValue())){
                uploadFilesByHashValue.add(file);
            }
        }

        if(!uploadFilesByFilePath.isEmpty()){
            updateFilesByFilePath(uploadFilesByFilePath, fromCache, userId);
        }

        if(!uploadFilesById.isEmpty()){
            updateFilesById(uploadFilesById, fromCache, userId);
        }

        if(!uploadFilesByMixId.isEmpty()){
            updateFilesByMixId(uploadFilesByMixId, fromCache, userId);
        }

        if(!uploadFilesByHashValue.isEmpty()){
            updateFilesByHashValue(uploadFilesByHashValue, fromCache, userId);
        }

	}

	/**
	 * Rewrites song_id from one value to another on every matching row, with no userid or
	 * upload_status condition. Returns true only when at least one row changed; on any exception
	 * it reports and returns false.
	 */
	@SuppressLint("NewApi")
	public static boolean updateSongIdOf(long from, long to) {
        boolean result = false;
        ContentValues contentValues = new ContentValues();
        contentValues.put("song_id", to);
        try {
            ContentResolver contentResolver = AppState.getContext().getContentResolver();
            // The client is acquired for the songs-table authority and then used to update the
            // cloud table URI.
            ContentProviderClient contentProviderClient = contentResolver.acquireUnstableContentProviderClient(SongTableMigrations.songsClassUri);
            int count = contentProviderClient.update(CaltaBexContract.contentUriForClass, contentValues, "song_id = ?", new String[] { String.valueOf(from) });

            if (count > 0) {
                result = true;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }

        return result;
    }

	/**
	 * 更新拼音、数字字段
	 */
	public static void updatePinyinInfo(ArrayList<CaltaBexFile> fileList) {
		// Null or empty input returns without building a batch.
		if (fileList == null || fileList.size() <= 0) {
			return;
		}
		// One ContentValues instance is reused for every file, and all eight columns are put on
		// each pass, so each file's own values replace the previous ones.
		ContentValues values = new ContentValues();
		ArrayList<ContentProviderOperation> array = new ArrayList<ContentProviderOperation>();
		for(int i = 0; i < fileList.size(); i++) {
			CaltaBexFile file = fileList.get(i);
			if(null == file) continue;
			// These getters feed the pinyin and digit name columns; queryCloudFiles reads the same
			// columns back into the URL fields, with singer_pinyin_name read as the cover URL.
			values.put("singer_pinyin_name", file.getCoverUrl());
			values.put("singer_pinyin_name_simple", file.getLyricUrl());
			values.put("singer_digit_name", file.getHqUrl());
			values.put("singer_digit_name_simple", file.getSuperUrl());
			values.put("song_pinyin_name", file.getDolbyUrl());
			values.put("song_pinyin_name_simple", file.getViperUrl());
			values.put("song_digit_name", file.getVipUrl());
			values.put("song_digit_name_simple", file.getExtUrl());
			// Ids are concatenated into the selection as numbers rather than bound as arguments,
			// so the selection args passed below are null. Example: user 100 and sid 7 give
			// "userid=100 AND song_id=7".
			String where = "userid" + "=" + CommonEnvManager.getUserId() +
					         " AND " + "song_id" + "=" + file.getSid();
			array.add(ContentProviderOperation.newUpdate(CaltaBexContract.contentUriForClass).withValues(values).withSelection(where,null).build());
		}
		DBBatchUtil.applyBatch2(AppState.getContext(), array);
	}
	
	/**
	 * Sorts by cloud file id through CloudUtil, ascending when asc is true and descending
	 * otherwise; null or empty input is left alone.
	 */
	private static void sortByOrder(List<CaltaBexFile> cursorFiles, final boolean asc) {
		if(null != cursorFiles && !cursorFiles.isEmpty()){
			Collections.sort(cursorFiles, new Comparator<KGMusicForUI>() {
		
				@Override
				public int compare(KGMusicForUI lhs, KGMusicForUI rhs) {
					if( asc ){
						return CloudUtil
								.compareByCloudFileIdAsc(lhs, rhs);
					}else{
						return CloudUtil
								.compareByCloudFileIdDesc(lhs, rhs);
					}
				}
			});
		}
	}

	/**
	 * 判断可选字段是否存在
	 */
    public static void detectOptionalColumns() {
        // Runs a query that returns no rows, only the column set, then records for each optional
        // column whether it is present. All eight flags are set together from the same cursor, so
        // the first check of any flag fills every flag.
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = AppState.getContext()
                    .getContentResolver();
            // "_id limit 0" is passed as the sort order, which appends the LIMIT to the SQL after
            // ORDER BY _id and keeps the result empty.
            cursor = contentResolver.query(
            		CaltaBexContract.contentUriForClass, null, null, null, "_id"
                            + " limit 0");
            if (cursor != null) {
                // A column counts as present only when its index is positive.
                hasAlbumIdColumn = cursor
                        .getColumnIndex("album_id") > 0;
                hasAlbumNameColumn = cursor.getColumnIndex("album_name") > 0;
                hasFileNameColumn = cursor.getColumnIndex("file_name") > 0;
                hasNewMixIdColumn = cursor.getColumnIndex("new_mix_id") > 0;
                hasLocalFileHashColumn = cursor.getColumnIndex("local_file_hash") > 0;
                hasExtParamsColumn = cursor.getColumnIndex("ext_params") > 0;
                hasKmrRiskLevelColumn = cursor.getColumnIndex("kmr_risk_level") > 0;
                hasAddTimeColumn = cursor.getColumnIndex("add_time") > 0;
            }
        } catch (Exception e) {
            // On an exception, or when the cursor is null, the flags stay null and the
            // is*Supported checks return false and run detection again on their next call.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
	
	/**
	 * Deletes the current user's other cloud-list rows for the same song: same identity,
	 * upload_status 3, but a cloud_file_id different from this file's, so the row for this file
	 * itself is kept. Returns the deleted count, 0 for a null file or on failure.
	 */
	public static int deleteByFile(CaltaBexFile file) {
        if (file == null) {
            return 0;
        }

        long sid = file.getSid();
        long cloudFileId = file.getCaltaBexFileId();
        long mixId = file.getMixId();

        String playcountWhere = null;
        // Identity is the mix id when positive, else the song id among rows without a mix id.
        // Example: mixId 42 gives "mix_id =  42". mixId 0 with sid 7 gives "song_id = 7 and mix_id
        // <= 0".
        if (mixId > 0) {
            playcountWhere = "mix_id" + " =  " + mixId;
        } else {
            playcountWhere = "song_id" + " = " + sid
                    + " and " + "mix_id" + " <= 0 ";
        }

        ContentResolver contentResolver = AppState.getContext()
                .getContentResolver();

        StringBuffer where = new StringBuffer()
                .append("userid").append(" = ? ")
                .append(" and ").append(playcountWhere).append(" and ")
                .append("cloud_file_id").append(" != ?")
                .append(" and ").append("upload_status")
                .append(" = ").append(3);

        int num = 0;
        try {
            num = contentResolver.delete(
            		CaltaBexContract.contentUriForClass, where.toString(),
                    new String[] { String.valueOf(CommonEnvManager.getUserId()),
                            String.valueOf(cloudFileId) });
        } catch (Exception e) {
            DebugLog.reportReleaseException(e);
        } finally {
            IoCloseUtils.closeCursor(null);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("jdoe_mcloud", "del path count : " + num);
        }

        return num;
    }

	
	 /**
	  * Deletes the current user's rows whose cloud_file_id is in ids, with no upload_status
	  * condition. ids is inserted verbatim between the parentheses, so it must already be a list
	  * in SQL form, for example "12, 34". The user id is also concatenated rather than bound.
	  */
	 public static int deleteByCloudFileIds(String ids) {

	        ContentResolver contentResolver = AppState.getContext().getContentResolver();
	        String userId = String.valueOf(CommonEnvManager.getUserId());
	        StringBuffer where = new StringBuffer();
	        where.append("userid");
	        where.append(" =  ");
	        where.append(userId);
	        where.append(" and ");

	        where.append("cloud_file_id");
	        where.append(" in ( ");
	        where.append(ids);
	        where.append(" )");

	        int delCount = 0;
	        try {
				delCount = contentResolver
						.delete(
								CaltaBexContract.contentUriForClass,
								where.toString(), null);
	        } catch (Exception e) {
	            DebugLog.reportReleaseException(e);
	        } finally {
	            IoCloseUtils.closeCursor(null);
	        }
	        if (DebugLog.anyLogEnabled) {
	            DebugLog.logDebugPair("jdoe_mcloud", "del count : " + delCount + " where " + where);
	        }
	        return delCount;
	    }
	 
	 /**
	  * Deletes every row of the current user with the given upload_status and returns the count,
	  * or 0 if the delete throws.
	  */
	 public static int deleteByUploadStatus(int status) {
		 ContentResolver contentResolver = AppState.getContext().getContentResolver();
		 String userId = String.valueOf(CommonEnvManager.getUserId());
		 StringBuffer where = new StringBuffer();
		 where.append("userid");
		 where.append(" =  ");
		 where.append(userId);
		 where.append(" and ");
		 
		 where.append("upload_status");
		 where.append(" = ");
		 where.append(status);
		 
		 int delCount = 0;
		 try {
			 delCount = contentResolver
			 .delete(
					 CaltaBexContract.contentUriForClass,
					 where.toString(), null);
		 } catch (Exception e) {
			 DebugLog.reportReleaseException(e);
		 } finally {
			 IoCloseUtils.closeCursor(null);
		 }
		 return delCount;
	 }

	/**
	 * Deletes upload rows (upload_status not 3) that match each file's identity, using the same
	 * mix id or song id rule as deleteByFile. Cloud-list rows for the same song survive. All
	 * deletes run as one batch, and a failure is reported and swallowed.
	 */
	public static void deleteFiles(List<CaltaBexUploadFile> list) {
		try {
			ArrayList<ContentProviderOperation> array = new ArrayList<ContentProviderOperation>();
			for (int i = 0; i < list.size(); i++) {
				long sid = list.get(i).getSid();
				long mixId = list.get(i).getMixId();

				String playcountWhere = null;
				if (mixId > 0) {
					playcountWhere = "mix_id" + " = " + mixId;
				} else {
					playcountWhere = "song_id" + " = " + sid + " and " + "mix_id" + " <= 0 ";
				}

				StringBuffer where = new StringBuffer();
				where.append("userid");
				where.append(" = ? ");
				where.append(" and ");
				where.append(playcountWhere);
				where.append(" and ");
				where.append("upload_status");
				where.append(" != ");
				where.append(3);

				ContentProviderOperation.Builder builder = ContentProviderOperation
						.newDelete(CaltaBexContract.contentUriForClass)
						.withSelection(where.toString(),
								new String[] { String
										.valueOf(CommonEnvManager.getUserId()) });

				array.add(builder.build());
			}
			DBBatchUtil.applyBatch2(AppState.getContext(), array);
		} catch (Exception e) {
			DebugLog.reportReleaseException(e);
		}
	}

	/**
	 * Builds a full row for the cloud list; upload_status is fixed at 3, which is what
	 * getAllCloudFiles selects on. Hash values are stored as given, without lower-casing.
	 */
	private static ContentValues buildCloudFileValues(CaltaBexFile file) {
		ContentValues values = new ContentValues();
		values.put("userid", CommonEnvManager.getUserId());
		values.put("song_id", file.getSid());
		values.put("cloud_file_id",	file.getCaltaBexFileId());
		values.put("track_name", file.getTrackName());
		values.put("ext", file.getExtname());
		values.put("singer_name", file.getArtistName());
		values.put("hash_value", file.getHashValue());
		values.put("file_hash", file.getFileHash());
		values.put("file_size", file.getFileSize());
		values.put("mix_id", file.getMixId());
		values.put("quality_type", file.getQualityType());
		values.put("time_Len", file.getDuration());

		values.put("file_size", file.getFileSize());
		values.put("upload_status", 3);
		values.put("audio_id", file.getAudioId());

		putOptionalColumns(values, file);
		return values;
	}

	@NonNull
	private static ContentValues buildLowerCaseValues(CaltaBexFile file) {
		ContentValues values = new ContentValues();
		values.put("userid", CommonEnvManager.getUserId());
		values.put("song_id", file.getSid());
		values.put("cloud_file_id",	file.getCaltaBexFileId());
		values.put("track_name", file.getTrackName());
		values.put("ext", file.getExtname());
		values.put("singer_name", file.getArtistName());
		if (!TextUtils.isEmpty(file.getHashValue())){
			values.put("hash_value", file.getHashValue().toLowerCase());
		}
		if (!TextUtils.isEmpty(file.getFileHash())){
			values.put("file_hash", file.getFileHash().toLowerCase());
		}
		values.put("mix_id", file.getMixId());
		values.put("quality_type", file.getQualityType());
		values.put("time_Len", file.getDuration());
		values.put("file_size", file.getFileSize());
		putOptionalColumns(values, file);
		return values;
	}

	/**
	 * Lists the cloud-list rows (status 3). The empty source string skips the ip map lookup at the
	 * end of queryCloudFiles.
	 */
	public static ArrayList<CaltaBexFile> getAllCloudFiles() {
		return queryCloudFiles(3, "");
	}

	/**
	 * Reads the current user's rows at the given status in three stages: map each row and collect
	 * rows that lack stored tags, sort the list, then on a background task write the tags that
	 * were filled in. When selectionMixIds is non-empty, the method then attaches per-mix-id ip
	 * map values. Any exception during the read is reported and whatever rows were read so far are
	 * returned.
	 */
	public static ArrayList<CaltaBexFile> queryCloudFiles(int uploadStatus, String selectionMixIds) {

		ArrayList<CaltaBexFile> files = new ArrayList<>();
		ArrayList<CaltaBexFile> oldFile = new ArrayList<CaltaBexFile>();
		ContentResolver resolver = AppState.getContext().getContentResolver();
		Cursor cursor = null;
		StringBuffer where = new StringBuffer();
		where.append("userid");
		where.append(" = ? ");
		where.append(" and ");

		where.append("upload_status");
		where.append(" = ?");

		try {
			cursor = resolver.query(
					CaltaBexContract.contentUriForClass,
					null,
					where.toString(),
					new String[] {
							String.valueOf(CommonEnvManager.getUserId()),
							String.valueOf(uploadStatus) }
					, "cloud_file_id" + " DESC ");
			// Rows arrive ordered by cloud_file_id descending, but sortFiles below re-sorts them
			// by the saved setting.
			if (null != cursor) {
				while (cursor.moveToNext()) {
					CaltaBexFile file = new CaltaBexFile();
					String hashValue = cursor.getString(cursor.getColumnIndexOrThrow("hash_value"));
					String fileHash = cursor.getString(cursor.getColumnIndexOrThrow("file_hash"));
					file.setDbId(cursor.getLong(cursor
							.getColumnIndexOrThrow("_id")));
					file.setSid(cursor.getLong(cursor
							.getColumnIndexOrThrow("song_id")));
					file.setCaltaBexFileId(cursor.getLong(cursor
							.getColumnIndexOrThrow("cloud_file_id")));
					file.setTrackName(cursor.getString(cursor
							.getColumnIndexOrThrow("track_name")));
					file.setExtname(cursor.getString(
							cursor.getColumnIndexOrThrow("ext")));
					file.setCloudExtName(cursor.getString(
							cursor.getColumnIndexOrThrow("ext")));
					file.setArtistName(cursor
							.getString(cursor
									.getColumnIndexOrThrow("singer_name")));
					file.setFileHash(fileHash);
					// An empty hash_value falls back to file_hash, so hashValue is non-empty
					// whenever either column has a value.
					file.setHashValue(TextUtils.isEmpty(hashValue) ?	fileHash : hashValue);
					// The local_file_hash column is read only when it is found at a positive
					// index.
					if (cursor.getColumnIndex("local_file_hash") > 0) {
						file.setLocalFileHash(cursor.getString(cursor
								.getColumnIndexOrThrow("local_file_hash")));
					}
					file.setMixId(cursor.getLong(cursor
							.getColumnIndexOrThrow("mix_id")));
					file.setQualityType(cursor
							.getInt(cursor.getColumnIndexOrThrow("quality_type")));
					file.setDuration(cursor.getLong(cursor
							.getColumnIndexOrThrow("time_Len")));
					// Every row read here gets the same fixed song source, music source and link
					// source, and the caller's selectionMixIds string is stored as the file's
					// source.
					file.setSongSource(1016);
					file.setFileSize(cursor.getLong(
							cursor.getColumnIndexOrThrow("file_size")));
					file.setAudioId(cursor.getLong(cursor
							.getColumnIndexOrThrow("audio_id")));

					file.setSource(selectionMixIds);
					file.setMusicSource(MusicSourceType.MUSIC_CLOUD);
					file.setMusicLinkSource(1043);

					// Must run after artist, track and ext are set, because readOptionalColumns
					// builds the display name from them.
					readOptionalColumns(cursor, file);

					// The cloud info is built from fields already read, including the file name
					// set by readOptionalColumns.
					file.setCaltaBexInfo(CaltaBexManager.getInstance().buildCloudInfo(file
							.getMixId(), file.getAudioId(), file.getFileHash(),
							file.getFileSize(), file.getQualityType(), file
									.getCloudExtName(), file.getFileName(),
							file.getCaltaBexFileId()));

					String coverUrl = cursor.getString(cursor
							.getColumnIndexOrThrow("singer_pinyin_name"));
					String lyricUrl = cursor.getString(cursor
							.getColumnIndexOrThrow("singer_pinyin_name_simple"));
					String hqUrl = cursor.getString(cursor
							.getColumnIndexOrThrow("singer_digit_name"));
					String superUrl = cursor.getString(cursor
							.getColumnIndexOrThrow("singer_digit_name_simple"));

					String vipUrl = cursor.getString(cursor
							.getColumnIndexOrThrow("song_pinyin_name"));
					String viperUrl = cursor.getString(cursor
							.getColumnIndexOrThrow("song_pinyin_name_simple"));
					String dolbyUrl = cursor.getString(cursor
							.getColumnIndexOrThrow("song_digit_name"));
					String extUrl = cursor.getString(cursor
							.getColumnIndexOrThrow("song_digit_name_simple"));
					// An empty singer_pinyin_name column means the tag columns were never stored.
					// CaltaBexUtils fills them in memory, and the file is queued so
					// updatePinyinInfo can persist them later. Otherwise all eight stored values
					// are copied onto the file.
					if (TextUtils.isEmpty(coverUrl)) {
						CaltaBexUtils.fillFileTags(file.getArtistName(), file.getTrackName(), file);
						oldFile.add(file);
					} else {
						file.setCoverUrl(coverUrl);
						file.setLyricUrl(lyricUrl);
						file.setHqUrl(hqUrl);
						file.setSuperUrl(superUrl);
						file.setVipUrl(vipUrl);
						file.setViperUrl(viperUrl);
						file.setDolbyUrl(dolbyUrl);
						file.setExtUrl(extUrl);
					}

					files.add(file);
				}

				sortFiles(files);
			}
		} catch (Exception e) {
			DebugLog.reportReleaseException(e);
		} finally {
			IoCloseUtils.closeCursor(cursor);
		}

		// The write-back runs after the cursor is closed and off the calling thread, so the
		// returned list does not wait on it. A Throwable from scheduling is only logged and
		// reported, and the rows get filled again on a later read.
		if (oldFile.size() > 0) {
			try {
				TaskExecutor.getInstance().execute(new Runnable() {
					public void run() {
						updatePinyinInfo(oldFile);
					}
				});

			} catch (Throwable ex) {
				try {
					if (DebugLog.getReportLogEnabled()) {
						ex.printStackTrace();
					}

					Logger2.info("CaltaBexDao", "getCaltaBexFiles --> throwable :%s", ex.getMessage());

					DebugLog.reportException(ex);
				} catch (Throwable ex2) {
					if (DebugLog.getReportLogEnabled()) {
						ex2.printStackTrace();
					}
				}
			}
		}

		try {
			if (DebugLog.getReportLogEnabled()) {
				DebugLog.logDebug("CaltaBexDao: getIpMapAttr0MapByMixid start");
			}

			long start = System.currentTimeMillis();
			// Ip map values are looked up only when a source string was given. Each file whose mix
			// id is in the map gets the mapped value, or 0 when the mapped value is null. Any
			// Throwable here is swallowed, and the files are returned without ip map values.
			if (!TextUtils.isEmpty(selectionMixIds)) {
				HashMap<Long, Long> ipMap = KugouSongsDao.queryIpMaps(KugouSongsDao.joinCloudMixIds(files));
				if (ipMap != null && !ipMap.isEmpty()) {
					for (int i = 0; i < files.size(); i++) {
						KGMusic music = (CaltaBexFile) ListUtil.getListItem(files, i);
						if (music != null && ipMap.containsKey(music.getMixId())) {
							Long ipMapAttr0 = ipMap.get(music.getMixId());
							music.setIpMapAttr0(null == ipMapAttr0 ? 0L : ipMapAttr0.longValue());
						}
					}
				}
			}
			if (DebugLog.getReportLogEnabled()) {
				DebugLog.logDebug("CaltaBexDao: getIpMapAttr0MapByMixid end, cost = " + (System.currentTimeMillis() - start) + " ms");
			}
		} catch (Throwable throwable) {
		}
		return files;
	}

	/**
	 * Same as getAllCloudFiles but tags each file with namespace as its source, and, when
	 * namespace is non-empty, attaches ip map values.
	 */
	public static ArrayList<CaltaBexFile> getCloudFilesBySource(String namespace) {
		return queryCloudFiles(3, namespace);
	}

	/**
	 * Builds a partial update. Most fields are written only when positive or non-empty, so a zero
	 * or empty field keeps the stored value, while quality_type, upload_status, upload_error and
	 * upload_net_error_code are always written. Several columns carry fields of other names:
	 * upload_host holds getFileMd5, uploaded_length holds getCreateTime, upload_id holds
	 * getExpireTime, upload_status holds getRetryCount, upload_error holds getProgress and
	 * upload_net_error_code holds getUploadCount. queryUploadingFiles reads them back with the
	 * same pairing.
	 */
	private static ContentValues buildUploadValues(CaltaBexUploadFile file, boolean fromCache) {
		ContentValues values = new ContentValues();
		if (file.getMixId() > 0)
			values.put("mix_id", file.getMixId());

		if (!TextUtils.isEmpty(file.getTrackName()))
			values.put("track_name", file.getTrackName());

		if (!TextUtils.isEmpty(file.getExtname()))
			values.put("ext", file.getExtname());

		if (!TextUtils.isEmpty(file.getArtistName())){
			values.put("singer_name", file.getArtistName());
		}
		if (!TextUtils.isEmpty(file.getHashValue())){
			values.put("hash_value", file.getHashValue().toLowerCase());
		}
		if (!TextUtils.isEmpty(file.getFileHash())){
			values.put("file_hash", file.getFileHash().toLowerCase());
		}
		values.put("quality_type", file.getQualityType());

		if (file.getDuration() > 0)
			values.put("time_Len", file.getDuration());

		if (file.getCaltaBexFileId() > 0)
			values.put("cloud_file_id", file.getCaltaBexFileId());

		if (file.getAudioId() > 0)
			values.put("audio_id", file.getAudioId());

		if (file.getFileSize() > 0)
			values.put("file_size", file.getFileSize());

		if (!TextUtils.isEmpty(file.getFileMd5()))
			values.put("upload_host", file.getFileMd5());

		if (file.getCreateTime() > 0)
			values.put("uploaded_length",
					file.getCreateTime());

		if (file.getExpireTime() > 0)
			values.put("upload_id",
					file.getExpireTime());

		// When the file_name column is detected, putOptionalColumns below puts file.getFileName()
		// again under the same key, replacing this value even when it is empty.
		if (!TextUtils.isEmpty(file.getFileName()))
			values.put("file_name",
					file.getFileName());

		putOptionalColumns(values, file);
		values.put("upload_status",
				file.getRetryCount());
		values.put("upload_error",
				file.getProgress());

		// is_pause is written only for cache-originated updates; otherwise the stored flag is
		// kept.
		if (fromCache)
			values.put("is_pause", file.isAutoBackup());

		if (file.getSid() > 0)
			values.put("song_id", file.getSid());

		values.put("upload_net_error_code", file.getUploadCount());

		return values;
	}

	public static ArrayList<CaltaBexUploadFile> queryUploadingFiles() {
		return queryUploadingFiles(false);
	}

	/**
	 * Returns the current user's rows that are not in the cloud list (upload_status not 3). With
	 * fromCache, it also drops rows with is_pause non-zero and rows whose upload_error is -5, -9,
	 * -12 or -13. Failures are reported and yield whatever was read so far.
	 */
	public static ArrayList<CaltaBexUploadFile> queryUploadingFiles(boolean fromCache) {
		ArrayList<CaltaBexUploadFile> list = new ArrayList<CaltaBexUploadFile>();
		ContentResolver resolver = AppState.getContext().getContentResolver();
		StringBuffer where = new StringBuffer();
		where.append("userid");
		where.append(" = ? ");
		where.append(" and ");
		where.append("upload_status");
		where.append(" != ");
		where.append(3);

		if (fromCache) {
			where.append(" and ");
			where.append("is_pause");
			where.append(" = 0");

			where.append(" and ");
			where.append(
					"upload_error");
			where.append(" != ");
			where.append(-5);

			where.append(" and ");
			where.append(
					"upload_error");
			where.append(" != ");
			where.append(-9);

			where.append(" and ");
			where.append("upload_error");
			where.append(" != ");
			where.append(-12);

			where.append(" and ");
			where.append("upload_error");
			where.append(" != ");
			where.append(-13);

		}

		Cursor cursor = null;
		try {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("rroe_debug_cloud_music", "getUploadingCaltaBexFiles  where:" + where.toString() + "  \n userId:" + CommonEnvManager.getUserId());
			}
			cursor = resolver.query(
					CaltaBexContract.contentUriForClass, null,
					where.toString(),
					new String[] { String.valueOf(CommonEnvManager.getUserId()) },
					null);
			if (null != cursor) {
				while (cursor.moveToNext()) {
					CaltaBexUploadFile file = new CaltaBexUploadFile();
					file.setSid(cursor
							.getLong(cursor
									.getColumnIndexOrThrow("song_id")));
					// Optional columns are read through the shared detection flags; ext_params,
					// when present, is kept as the file's backup JSON.
					readOptionalColumns(cursor, file);
					if (isExtParamsSupported()) {
						file.setBackupJson(cursor.getString(cursor
								.getColumnIndexOrThrow("ext_params")));
					}
					file.setDbId(cursor.getLong(cursor
							.getColumnIndexOrThrow("_id")));
					file.setCaltaBexFileId(cursor.getLong(cursor
							.getColumnIndexOrThrow("cloud_file_id")));
					file.setTrackName(cursor.getString(cursor
							.getColumnIndexOrThrow("track_name")));
					file.setExtname(cursor.getString(cursor
							.getColumnIndexOrThrow("ext")));
					file.setCloudExtName(cursor.getString(cursor
							.getColumnIndexOrThrow("ext")));
					file.setArtistName(cursor
							.getString(cursor
									.getColumnIndexOrThrow("singer_name")));
					file.setHashValue(cursor.getString(cursor
					        .getColumnIndexOrThrow("hash_value")));
					file.setFileHash(cursor.getString(cursor
                            .getColumnIndexOrThrow("file_hash")));
					file.setMixId(cursor.getLong(cursor
							.getColumnIndexOrThrow("mix_id")));
					file.setQualityType(cursor
							.getInt(cursor.getColumnIndexOrThrow("quality_type")));
					file.setDuration(cursor.getLong(cursor
							.getColumnIndexOrThrow("time_Len")));
					file.setFilePath(cursor
							.getString(cursor
									.getColumnIndexOrThrow("file_path")));
					
					// Reverses buildUploadValues: upload_status goes to retry count, upload_error
					// to progress, upload_net_error_code to upload count, uploaded_length to
					// create time, upload_id to expire time and upload_host to file md5.
					file.setRetryCount(cursor.getInt(cursor
							.getColumnIndexOrThrow("upload_status")));
					file.setProgress((cursor.getInt(cursor
							.getColumnIndexOrThrow("upload_error"))));

					file.setUploadCount((cursor.getInt(cursor
							.getColumnIndexOrThrow("upload_net_error_code"))));

					file.setCreateTime(cursor
							.getLong(cursor.getColumnIndexOrThrow("uploaded_length")));

					file.setExpireTime(cursor
							.getLong(cursor
									.getColumnIndexOrThrow("upload_id")));
					file.setFileMd5(cursor
							.getString(cursor
									.getColumnIndexOrThrow("upload_host")));
					file.setFileSize(cursor
							.getLong(cursor
									.getColumnIndexOrThrow("file_size")));
					// is_pause equal to 1 becomes autoBackup true; 0 or any other value becomes
					// false.
					boolean isAutoBackup = 1 == cursor
							.getInt(cursor
									.getColumnIndexOrThrow("is_pause"));
					file.setAutoBackup(isAutoBackup);
					file.setSid(cursor
							.getLong(cursor
									.getColumnIndexOrThrow("song_id")));

					list.add(file);
				}
			}
		} catch (Exception e) {
			DebugLog.reportReleaseException(e);
		} finally {
			IoCloseUtils.closeCursor(cursor);
		}

		return list;
	}

	/**
	 * Runs detection lazily on first use; a null flag after detection (failed probe) is treated as
	 * absent.
	 */
	private static boolean isAlbumIdSupported() {
		if (hasAlbumIdColumn == null) {
			detectOptionalColumns();
		}
		if (hasAlbumIdColumn == null) return false;
		return hasAlbumIdColumn;
	}

	/**
	 * Besides answering, records a detected absence of album_name in CommonSettingPrefs by turning
	 * the album name column setting off; a failed probe does not change the setting.
	 */
	private static boolean isAlbumNameSupported() {
		if (hasAlbumNameColumn == null) {
			detectOptionalColumns();
		}
		if (hasAlbumNameColumn == null) return false;
		if (!hasAlbumNameColumn) {
			CommonSettingPrefs.getInstance().setAlbumNameColumnEnabled(false);
		}
		return hasAlbumNameColumn;
	}

	/**
	 * Adds each optional column only when the table has it, so writes against a table without it
	 * do not name an unknown column. file_name, album_id, album_name, new_mix_id, kmr_risk_level
	 * and add_time are written whatever their value. local_file_hash is lower-cased and skipped
	 * when empty.
	 */
	private static void putOptionalColumns(ContentValues values, CaltaBexFile file) {
		if (isFileNameSupported())
			values.put("file_name", file.getFileName());

		if (isAlbumIdSupported())
			values.put("album_id", file.getAlbumID());

		if (isAlbumNameSupported()) {
			values.put("album_name", file.getAlbumName());
		}

		if (isNewMixIdSupported())
			values.put("new_mix_id", file.getNewMixId());

		if (isKmrRiskLevelSupported())
			values.put("kmr_risk_level", file.getKmrRiskLevel());
		if (isAddTimeSupported())
			values.put("add_time", file.getTimestamp());

		if (isLocalFileHashSupported() && !TextUtils.isEmpty(file.getLocalFileHash())){
			values.put("local_file_hash", file.getLocalFileHash().toLowerCase());
		}
	}

	/**
	 * Reads the optional columns guarded by the same flags. The file's artist, track and cloud ext
	 * name must be set first, because the display name is built from them.
	 */
	private static void readOptionalColumns(Cursor cursor, CaltaBexFile file) {
		if (isFileNameSupported()) {
			String fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
			// With no stored name, the display name becomes "artist - track", for example "A - B",
			// and is also used as the file name. With a stored name, ".ext" is removed to form the
			// display name, for example "song.mp3" with ext "mp3" gives "song".
			if (TextUtils.isEmpty(fileName)) {
				file.setDisplayName(file.getArtistName() + " - " + file.getTrackName());
				file.setFileName(file.getDisplayName());
			} else {
				file.setFileName(fileName);
				file.setDisplayName(file.getFileName().replace("." + file.getCloudExtName(), ""));
			}
		}

		if (isAlbumIdSupported()) {
			// The album id is also stored as text in the fee album id.
			long albumId = cursor.getLong(cursor.getColumnIndexOrThrow("album_id"));
			file.setAlbumID(albumId);
			file.setFeeAlbumId(String.valueOf(albumId));
		}

		if (isAlbumNameSupported()) {
			file.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("album_name")));
		}

		if (isNewMixIdSupported())
			file.setNewMixId(cursor.getLong(cursor.getColumnIndexOrThrow("new_mix_id")));

		if (isKmrRiskLevelSupported())
			file.setKmrRiskLevel(cursor.getLong(cursor.getColumnIndexOrThrow("kmr_risk_level")));

		if (isAddTimeSupported())
			file.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("add_time")));
	}

	/**
	 * Same lazy detection rule as the other checks; a failed probe counts as absent and is retried
	 * on the next call.
	 */
	private static boolean isExtParamsSupported() {
		if (hasExtParamsColumn == null) {
			detectOptionalColumns();
		}
		if (hasExtParamsColumn == null) return false;
		return hasExtParamsColumn;
	}

	private static boolean isAddTimeSupported() {
		if (hasAddTimeColumn == null) {
			detectOptionalColumns();
		}
		if (hasAddTimeColumn == null) return false;
		return hasAddTimeColumn;
	}

	private static boolean isFileNameSupported() {
		if (hasFileNameColumn == null) {
			detectOptionalColumns();
		}
		if (hasFileNameColumn == null) return false;
		return hasFileNameColumn;
	}

	private static boolean isLocalFileHashSupported() {
		if (hasLocalFileHashColumn == null) {
			detectOptionalColumns();
		}
		if (hasLocalFileHashColumn == null) return false;
		return hasLocalFileHashColumn;
	}

	private static boolean isNewMixIdSupported() {
		if (hasNewMixIdColumn == null) {
			detectOptionalColumns();
		}
		if (hasNewMixIdColumn == null) return false;
		return hasNewMixIdColumn;
	}

	private static boolean isKmrRiskLevelSupported() {
		if (hasKmrRiskLevelColumn == null) {
			detectOptionalColumns();
		}
		if (hasKmrRiskLevelColumn == null) return false;
		return hasKmrRiskLevelColumn;
	}

	/**
	 * Builds one status-3 row per file and inserts them all with one bulkInsert. Returns the
	 * inserted count, or 0 when the list is empty or the insert throws IllegalArgumentException.
	 * Other exceptions are not caught here.
	 */
	public static int insertCloudFiles(ArrayList<CaltaBexFile> files) {
		int count = 0;

		ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();

		for(CaltaBexFile file : files){
			ContentValues values = buildCloudFileValues(file);
			contentValuesList.add(values);
		}

		if (contentValuesList.size() > 0) {
			ContentValues[] cvs2 = contentValuesList.toArray(new ContentValues[contentValuesList.size()]);
			try {
				ContentResolver resolver = AppState.getContext().getContentResolver();
				count = resolver.bulkInsert(CaltaBexContract.contentUriForClass, cvs2);

				if (DebugLog.anyLogEnabled) {
					DebugLog.logDebugPair("jdoe_mcloud", "count : " + count);
				}
			} catch (IllegalArgumentException e) {
				DebugLog.reportException(e);
			}
		} else {
			if (DebugLog.anyLogEnabled) {
				DebugLog.logDebugPair("jdoe_mcloud", "count + : " + count);
			}
		}
		return count;
	}

	/**
	 * Inserts one upload row per file in one batch, on top of the lower-cased base row.
	 * upload_status and upload_error come from retry count and progress, as in buildUploadValues.
	 * The full file JSON goes into ext_params only when that column exists.
	 */
	public static void insertUploadFiles(ArrayList<CaltaBexUploadFile> files) {
		ArrayList<ContentProviderOperation> array = new ArrayList<ContentProviderOperation>();

		for(CaltaBexUploadFile file : files){
			ContentValues values = buildLowerCaseValues(file);
			values.put("file_path", file.getFilePath());
			values.put("upload_status", file.getRetryCount());
			values.put("upload_error", file.getProgress());
			if (isExtParamsSupported()) {
				values.put("ext_params", file.toJsonString());
			}

			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(
					CaltaBexContract.contentUriForClass)
					.withValues(values);
			array.add(builder.build());
		}
		DBBatchUtil.applyBatch2(AppState.getContext(), array);
	}


}
