/*
 * Reads and writes play records at KugouMedia.PlayRecords.subUri, holding each row in a
 * DownloadTaskInfo whose fields are reused for the record columns. insertRecord and
 * cursorToRecords use the same pairing of columns to fields, in opposite directions. Failures are
 * reported through DebugLog and become -1, an empty list or a skipped update instead of being
 * thrown.
 */
package com.zaltatro.framework.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.context2.AppState;
import com.zaltatro.android.common.entity.DownloadTaskInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import statistics2.PlayRecordStatsTask;

import java.util.ArrayList;

public abstract class PlayRecordDao {

	/**
	 * filterIds goes inside the IN list exactly as given; for example, "3,5,8" gives _id in
	 * (3,5,8). A new play KPI session is stored only when at least one row was deleted.
	 */
	public static void deleteByIds(String filterIds) {
		if (DebugLog.anyLogEnabled)
			DebugLog.logDebugPair("PlayRecordTask", "deletePlayRecord: " + filterIds);
		String where = "_id in (" + filterIds + ")";
		if (AppState.getContext().getContentResolver().delete(KugouMedia.PlayRecords.subUri, where, null)>0){
			SettingPrefs.getInstance().setPlayKpiSession(PlayRecordStatsTask.genSession());
		}
	}

	/**
	 * A play_time of 1 matches records whose add_date falls on the current UTC day; any other
	 * value matches records from earlier days. add_date and now are both in milliseconds, so each
	 * is divided by 1000 before SQLite's date() reduces it to a day.
	 */
	public static ArrayList<DownloadTaskInfo> queryByDate(int play_time) {
		try {
			StringBuilder where = new StringBuilder();
			final long now = System.currentTimeMillis();
			where.append("date(add_date/1000,'unixepoch')");
			if (play_time == 1) {
				where.append("=");
			} else {
				where.append("<");
			}
			where.append("date(" + (now / 1000) + ",'unixepoch')");

			// If the query throws, cursor stays null and cursorToRecords returns an empty list.
			Cursor cursor = null;
			try {
				cursor = AppState.getContext().getContentResolver()
						.query(KugouMedia.PlayRecords.subUri,
								null, where.toString(),
								null,
								"_id");
			} catch (Exception e) {
			}
			return cursorToRecords(cursor);
		} catch (Exception e) {
			DebugLog.reportException(e);
			return new ArrayList<>();
		}
	}

	/**
	 * The pairing is: _id to state, audioid to downloadedBytes, type to retryCount, position to
	 * startTime, duration to endTime, ext1 to ext3 to filePath, fileName and fileUrl, and the two
	 * dates to createTime and updateTime. The cursor is closed after the pass.
	 */
	public static ArrayList<DownloadTaskInfo> cursorToRecords(Cursor cursor) {
		ArrayList<DownloadTaskInfo> result = new ArrayList<DownloadTaskInfo>();
		if (cursor != null) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				DownloadTaskInfo task = new DownloadTaskInfo();
				task.setState(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
				task.setDownloadedBytes(cursor.getLong(cursor.getColumnIndexOrThrow("audioid")));
				task.setRetryCount(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
				task.setStartTime(cursor.getLong(cursor.getColumnIndexOrThrow("position")));
				task.setEndTime(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
				task.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("ext1")));
				task.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("ext2")));
				task.setFileUrl(cursor.getString(cursor.getColumnIndexOrThrow("ext3")));
				task.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("add_date")));
				task.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("modified_date")));
				result.add(task);
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Returns the row id parsed from the returned URI. Returns -1 when the insert returns null or
	 * throws.
	 */
	public static long insertRecord(DownloadTaskInfo task) {
		try {
			ContentValues pp = new ContentValues();
			pp.put("audioid", task.getDownloadedBytes());
			pp.put("type", task.getRetryCount());
			pp.put("position", task.getStartTime());
			pp.put("duration", task.getEndTime());
			pp.put("ext1", task.getFilePath());
			pp.put("ext2", task.getFileName());
			pp.put("ext3", task.getFileUrl());
			pp.put("add_date", task.getCreateTime());
			pp.put("modified_date", task.getUpdateTime());
			Uri uri = AppState.getContext().getContentResolver()
					.insert(KugouMedia.PlayRecords.subUri, pp);
			if (uri != null) {
				return ContentUris.parseId(uri);
			}
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
		return -1;
	}

	/**
	 * This method and updateType each match one row by _id and change a single column. Exceptions
	 * are reported and the method returns normally.
	 */
	public static void updatePosition(long id, long position) {
		try {
			ContentValues pp = new ContentValues();
			pp.put("position", position);
			AppState.getContext().getContentResolver().update(KugouMedia.PlayRecords.subUri, pp, "_id = " + id, null);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

	public static void updateType(long id, int type) {
		try {
			ContentValues pp = new ContentValues();
			pp.put("type", type);
			AppState.getContext().getContentResolver().update(KugouMedia.PlayRecords.subUri, pp, "_id = " + id, null);
		} catch (Exception e) {
			DebugLog.reportException(e);
		}
	}

}
