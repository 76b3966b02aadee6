/*
 * Raises the play counts held by song lists to a larger value taken from cloud records queried
 * through WelmeTraDao. Both methods skip a null list. They use cloud data only for a logged-in
 * user whose playCountWithCloud config is 1, which is also its default. They collect positive
 * mixIds, query them in batches and overwrite a song's count only when an undeleted record has a
 * higher count. The UI variant first loads local counts from RecentPlayDao, and the local variant
 * does not.
 */
package com.zaltatro.framework.mymusic

import app.welmetra.WelmeTraDao
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.common.entity.KGMusicForUI
import com.zaltatro.android.common.entity.LocalMusic
import com.zaltatro.framework.database.RecentPlayDao
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 播放次数应用器
 * 用于各个列表加载时应用最新的播放次数
 */
object PlayCountApplier {
  /**
   * 为歌曲列表应用最新的播放次数
   * 先从本地记录获取播放次数，云端记录的播放次数更大时以云端为准
   *
   * @param musicList 歌曲列表
   */
  fun applyPlayCountsForUi(musicList: List<KGMusicForUI?>?) {
    if (SwordSwitches.switches2 != null) {
        val fp = SwordProxy.proxy1Arg(musicList, this,
            164054866713620L)
      if (fp.isSupported) {
        return
      }
    }
    if (musicList == null) {
      return
    }

    // If the user is logged out or the config value differs from 1, only local counts are loaded
    // and cloud records are never queried.
    if (!CommonEnvManager.isLoggedIn() || ConfigManager2.getInstance().getInt(KGConfigKeysBase.playCountWithCloud,
    1) != 1) {
      // 从本地记录获取播放次数
      RecentPlayDao.loadPlayCountForMusic(musicList)
      return
    }
    val mixIdList = ArrayList<Long?>(10)
    for (song in musicList) {
      mixIdList.add(if (song != null) song.mixId else null)
    }

    // Null mixIds, which come from null songs, and ids of zero or below are left out of the query.
    val validMixIds = ArrayList<Long>()
    for (m in mixIdList) {
      if (m != null && m > 0) {
        validMixIds.add(m)
      }
    }

    val cloudMap = WelmeTraDao.queryRecordsInBatches(validMixIds)
    // 从本地记录获取播放次数
    RecentPlayDao.loadPlayCountForMusic(musicList)

    for (song in musicList) {
      if (song != null) {
        val historyRecord = cloudMap[song.mixId]
        // Cloud only wins when strictly larger. Local 3 with cloud 5 becomes 5. Local 7 with cloud
        // 5, an equal count or a deleted record keeps the local value.
        if (historyRecord != null && !historyRecord.isDelete() &&
          historyRecord.playCount > song.playCount
        ) {
          song.setPlayCount(historyRecord.playCount)
          // The count is written both to the song and to its music extra so the two agree.
          song.getMusicExtra().setPlayCount(historyRecord.playCount)
        }
      }
    }
  }

  /**
   * 为本地歌曲列表应用最新的播放次数
   * 云端记录的播放次数更大时以云端为准
   *
   * @param musicList 本地歌曲列表
   */
  fun applyPlayCountsForLocal(musicList: List<LocalMusic?>?) {
    if (SwordSwitches.switches2 != null) {
        val fp = SwordProxy.proxy1Arg(musicList, this,
            164067751615511L)
      if (fp.isSupported) {
        return
      }
    }
    if (musicList == null) {
      return
    }

    // Unlike the UI variant, this path leaves every count untouched when cloud data is not used.
    if (!CommonEnvManager.isLoggedIn() || ConfigManager2.getInstance().getInt(KGConfigKeysBase.playCountWithCloud,
    1) != 1) {
      return
    }

    val mixIdList = ArrayList<Long?>(10)
    for (localMusic in musicList) {
      mixIdList.add(if (localMusic != null) localMusic.mixId else null)
    }

    val validMixIds = ArrayList<Long>()
    for (m in mixIdList) {
      if (m != null && m > 0) {
        validMixIds.add(m)
      }
    }

    val cloudMap = WelmeTraDao.queryRecordsInBatches(validMixIds)

    for (localMusic in musicList) {
      if (localMusic != null) {
        val historyRecord = cloudMap[localMusic.mixId]
        // The same rule as for UI lists applies: the existing count on localMusic is replaced only
        // by a strictly higher count from an undeleted record.
        if (historyRecord != null && !historyRecord.isDelete() &&
          historyRecord.playCount > localMusic.getPlayCount()
        ) {
          localMusic.setPlayCount(historyRecord.playCount)
          localMusic.getMusicExtra().setPlayCount(historyRecord.playCount)
        }
      }
    }
  }
}
