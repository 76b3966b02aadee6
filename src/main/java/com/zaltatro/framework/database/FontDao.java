/*
 * Reads and writes one downloaded-font record through a content provider URI, mapping its columns
 * onto an AudioSettings object's fields. saveFont deletes every row before inserting, so getFont
 * reads back the latest saved record as the first row. getFont falls back to
 * AudioSettings.createDefault() when there is no cursor or row, when any column lookup fails, or
 * when a paid font is read for a user who is not SVIP. saveFont writes neither _id nor bid, though
 * getFont reads both.
 */
package com.zaltatro.framework.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import app.audio.settings.AudioSettings;
import app.context2.AppState;
import com.zaltatro.common.utils.IoCloseUtils;
import app.user.CommonEnvManager;

import com.zaltatro.common.utils.DebugLog;

public class FontDao {
    public static void clearFonts() {
        try {
            AppState.getContext().getContentResolver().delete(DownloadFontTable.downloadFontProviderUri, null, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public static AudioSettings getFont() {
        ContentResolver contentResolver = AppState.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(DownloadFontTable.downloadFontProviderUri, null, null, null, null);
            // Only the first row is read; a null cursor or an empty result gives the default.
            if (cursor == null || !cursor.moveToNext()) {
                return AudioSettings.createDefault();
            }
            AudioSettings font = new AudioSettings();
            // getColumnIndexOrThrow throws if a column is missing, which lands in the catch below
            // and ends in the default.
            font.setChannelCount(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
            font.setFormatType(cursor.getInt(cursor.getColumnIndexOrThrow("font_id")));
            font.setCodecName(cursor.getString(cursor.getColumnIndexOrThrow("category")));
            font.setRouteName(cursor.getString(cursor.getColumnIndexOrThrow("category2")));
            font.setProfileName(cursor.getString(cursor.getColumnIndexOrThrow("img")));
            font.setDeviceLabel(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            font.setSampleRate(cursor.getInt(cursor.getColumnIndexOrThrow("payment")));
            font.setBitDepth(cursor.getInt(cursor.getColumnIndexOrThrow("size")));
            font.setVolume(cursor.getInt(cursor.getColumnIndexOrThrow("bid")));
            // A paid font (payment == 1) is only kept for SVIP users; others get the default.
            if (font.getSampleRate() != 1 || CommonEnvManager.isSvipUserAnyTier()) {
                return font;
            }
            return AudioSettings.createDefault();
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            // Runs on every path, including the early returns, so the cursor is closed after the
            // return value is built.
            IoCloseUtils.closeCursor(cursor);
        }
        // Reached only after an exception was caught and reported.
        return AudioSettings.createDefault();
    }

    public static void saveFont(AudioSettings fontInfo) {
        try {
            // Clearing first makes the insert replace the old record; a failed delete is swallowed
            // inside clearFonts and the insert still runs.
            clearFonts();
            ContentValues contentValues = new ContentValues();
            contentValues.put("font_id", fontInfo.getFormatType());
            contentValues.put("category", fontInfo.getCodecName());
            contentValues.put("category2", fontInfo.getRouteName());
            contentValues.put("img", fontInfo.getProfileName());
            contentValues.put("name", fontInfo.getDeviceLabel());
            contentValues.put("payment", fontInfo.getSampleRate());
            contentValues.put("size", fontInfo.getBitDepth());
            AppState.getContext().getContentResolver().insert(DownloadFontTable.downloadFontProviderUri, contentValues);
        } catch (Exception e) {
            // Failures here are only printed, not passed to DebugLog.reportException as in the
            // other methods.
            e.printStackTrace();
        }
    }
}
