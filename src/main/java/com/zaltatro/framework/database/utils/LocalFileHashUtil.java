/*
 * Returns audio file hashes, either directly from a path or for a stored file record looked up by
 * id. For a record with no normalized hash, it computes one from the file on disk, applies it to
 * the matching local music entry and pushes the new hash to the playback service. A separate
 * method toggles a flag in PreferenceHelper.
 */
package com.zaltatro.framework.database.utils;

import android.content.Context;
import android.text.TextUtils;

import app.download.manager.FileManagerFacade;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.mymusic.cloudtool.FixMusicManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

public class LocalFileHashUtil {
	/**
	 * 获取音频文件hash
	 */
	public static String getHash(String path) {
		// An empty or null path returns null without calling the file manager.
		if (TextUtils.isEmpty(path)) {

			return null;
		}
		return FileManagerFacade.getFileHash(path);
	}

	/**
	 * 获取文件 hash
	 */
	public synchronized static String getFileHash(Context ctx, long fileId) {
		// Synchronized on the class, so concurrent lookups compute and store a missing hash one at
		// a time.
		KGFile file = null;
		String result = "";
		file = KGFileDao.findById(fileId);
		if (file != null) {
			result = file.getNormalizedHash();
			if (TextUtils.isEmpty(result)) {
				// The hash is computed only when the stored one is empty, and it is written back
				// only if a LocalMusic row exists for this file id.
				result = FixMusicManager.calcHashOfFile(new PathFile(file.getFilePath()));
				LocalMusic music2 = LocalMusicDao.getMusicByFileId2(fileId);
				if (music2 != null) {
					music2.setKgFile(file);
					KGMusic music = FixMusicManager.applyHashToMusic(music2, result);
					PlaybackServiceUtil.updateTrackMeta(file.getFileId(), null, music.getHashValue());
				}
			}
		}
		// Returns the hash upper-cased; an unknown file id gives an empty string, and a null
		// computed hash stays null.
		return result != null ? result.toUpperCase() : result;
	}

	public static void setEnabled(boolean enable) {
		PreferenceHelper.getInstance().setEnabled(enable);
	}
}
