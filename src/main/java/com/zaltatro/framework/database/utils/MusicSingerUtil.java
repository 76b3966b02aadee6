/*
 * Copies singer data from a track wrapper's transfer parameters into a KGMusic and saves the new
 * singer string by mix id in a background task.
 */
package com.zaltatro.framework.database.utils;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.service.entity.KGTalleRel;

public class MusicSingerUtil {

	/**
	 * 更新数据库的歌手名字
	 */
	private static void updateSingersInDb(KGMusic kgm) {
		KugouSongsDao.updateSingersByMixId(kgm.getSingers(), kgm.getMixId());
	}

	/**
	 * 设置歌曲歌手
	 */
	public static void updateSingers(KGTalleRel kgmWrapper, KGMusic kgm) {
		// Nothing happens unless the wrapper, its transfer params, their user list and the music
		// are all present.
		if (kgmWrapper != null && kgmWrapper.getMusicTransParam() != null
				&& kgmWrapper.getMusicTransParam().getUsers() != null
				&& kgm != null) {
			kgm.setSingers(KGMusic.cylevelUserToJsonString(
					kgmWrapper.getMusicTransParam().getUsers(),
					kgmWrapper.getCylevelUser()));
			// The in-memory singers are set before the database write is queued, so the caller
			// sees them at once while TaskExecutor writes them later.
			TaskExecutor.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					updateSingersInDb(kgm);

				}
			});

		}
	}
}
